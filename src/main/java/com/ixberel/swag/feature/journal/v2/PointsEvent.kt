/*
 * Gson target for the points events that JournalResponse.parseEvent routes here: quest rewards,
 * points received or withdrawn, and completed purchases. Gson fills the annotated fields from the
 * context JSON. JournalResponse reads mPoints for the amount and mChannel for the title and
 * description; the other fields only take part in equality, hashing and printing.
 */
package com.ixberel.swag.feature.journal.v2

import com.google.gson.annotations.SerializedName

class PointsEvent : JournalEvent {
    constructor() {

    }

    @SerializedName("points")
    var mPoints: Int = 0
    /**
     * If the JSON carries no channel, the field stays uninitialized and any read, including from
     * equals, hashCode and toString, throws UninitializedPropertyAccessException.
     */
    @SerializedName("channel")
    lateinit var mChannel: String
    @SerializedName("tags")
    private var mTags: List<String>? = null
    @SerializedName("wallet_transaction_id")
    private var mWalletTransactionId: String? = null
    @SerializedName("objective_id")
    private var mObjectiveId: String? = null
    @SerializedName("quest_id")
    private var mQuestId: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PointsEvent) {
            if (mPoints == other.mPoints
                    && mChannel == other.mChannel
                    && mTags == other.mTags
                    && mWalletTransactionId == other.mWalletTransactionId
                    && mObjectiveId == other.mObjectiveId
                    && mQuestId == other.mQuestId) {
                return true
            }
        }
        return false
    }

    /**
     * Hashes the same six fields that equals compares, with null fields counting as 0.
     */
    override fun hashCode(): Int {
        var result = mPoints
        result = 31 * result + mChannel.hashCode()
        result = 31 * result + (mTags?.hashCode() ?: 0)
        result = 31 * result + (mWalletTransactionId?.hashCode() ?: 0)
        result = 31 * result + (mObjectiveId?.hashCode() ?: 0)
        result = 31 * result + (mQuestId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PointsEvent(mPoints=$mPoints, mChannel=$mChannel, mTags=$mTags, mWalletTransactionId=$mWalletTransactionId, mObjectiveId=$mObjectiveId, mQuestId=$mQuestId)"
    }
}
