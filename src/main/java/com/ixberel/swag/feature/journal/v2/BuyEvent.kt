/*
 * Holds one purchase journal event that Gson fills from the JSON keys named in @SerializedName.
 * equals, hashCode and toString all cover the same seven fields, including the private custom
 * transaction id, so two events read from identical JSON compare and hash as equal.
 */
package com.ixberel.swag.feature.journal.v2

import com.google.gson.annotations.SerializedName

class BuyEvent : JournalEvent {

    @SerializedName("amount")
    var amount: Int = 0
    @SerializedName("currency")
    var currency: String? = null
    @SerializedName("channel")
    var channel: String? = null
    @SerializedName("product_types")
    var productTypes: List<String>? = null
    @SerializedName("product_names")
    var productNames: List<String>? = null
    @SerializedName("custom_transaction_id")
    private var customTransactionId: String? = null
    @SerializedName("id")
    var id: String? = null

    /**
     * Two events are equal only when every field matches. Lists compare element by element through
     * their own equals, and two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BuyEvent) return false

        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (channel != other.channel) return false
        if (productTypes != other.productTypes) return false
        if (productNames != other.productNames) return false
        if (customTransactionId != other.customTransactionId) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from amount and folds in each field as 31 * result + hash, with a null adding 0,
        // so events equal under equals get equal hashes; e.g. amount 2 with all else null gives 2
        // * 31^6.
        var result = amount
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (productTypes?.hashCode() ?: 0)
        result = 31 * result + (productNames?.hashCode() ?: 0)
        result = 31 * result + (customTransactionId?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BuyEvent(mAmount=$amount, mCurrency=$currency, mChannel=$channel, mProductTypes=$productTypes, mProductNames=$productNames, mCustomTransactionId=$customTransactionId, mId=$id)"
    }
}
