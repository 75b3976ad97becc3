/*
 * Gson target for the message sent, message unlocked and gift sent events that
 * JournalResponse.parseEvent routes here. Gson fills the fields from the context JSON.
 * JournalResponse reads the sender, receiver or unlocker to name the other party, mAmount for the
 * shown amount and mProductId to look up a gift name. mId and mAmountType only take part in
 * equality, hashing and printing.
 */
package com.ixberel.swag.feature.journal.v2

import com.google.gson.annotations.SerializedName
import com.ixberel.swag.data.api.model.User

class UseEvent : JournalEvent {
    @SerializedName("id")
    private var mId: String? = null
    /**
     * If the JSON has no sender, this stays uninitialized and any read, including from equals,
     * hashCode and toString, throws UninitializedPropertyAccessException.
     */
    @SerializedName("sender")
    lateinit var mSender: User
    /**
     * Receiver and unlocker are nullable and may be absent from the JSON; the titles fall back to
     * placeholder text when they are missing.
     */
    @SerializedName("receiver")
    var mReceiver: User? = null
    @SerializedName("unlocker")
    var mUnlocker: User? = null
    @SerializedName("amount")
    var mAmount: Int = 0
    @SerializedName("amount_type")
    private var mAmountType: String? = null
    @SerializedName("product_id")
    var mProductId: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is UseEvent) {
            if (mId == other.mId
                    && mSender == other.mSender
                    && mReceiver == other.mReceiver
                    && mUnlocker == other.mUnlocker
                    && mAmount == other.mAmount
                    && mAmountType == other.mAmountType
                    && mProductId == other.mProductId) {
                return true
            }
        }
        return false
    }

    /**
     * Hashes the same seven fields that equals compares, with null fields counting as 0.
     */
    override fun hashCode(): Int {
        var result = mId?.hashCode() ?: 0
        result = 31 * result + mSender.hashCode()
        result = 31 * result + (mReceiver?.hashCode() ?: 0)
        result = 31 * result + (mUnlocker?.hashCode() ?: 0)
        result = 31 * result + mAmount
        result = 31 * result + (mAmountType?.hashCode() ?: 0)
        result = 31 * result + (mProductId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UseEvent(mId=$mId, mSender=$mSender, mReceiver=$mReceiver, mUnlocker=$mUnlocker, mAmount=$mAmount, mAmountType=$mAmountType, mProductId=$mProductId)"
    }
}
