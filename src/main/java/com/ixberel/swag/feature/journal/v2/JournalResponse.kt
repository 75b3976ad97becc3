/*
 * Wraps one journal entry as the API sends it (id, event name, timestamp in seconds, raw JSON
 * context) and turns it into display strings for a journal list. parseEvent picks a target class
 * from the event name, deserializes the context with Gson into a BuyEvent, UseEvent or
 * PointsEvent, and stores the result in cachedEvent. The title, amount, description, content and
 * status getters all read that cached object and cast it by the same event names, so parseEvent
 * must run first or they return empty strings. Text comes from string resources, and User.isCp()
 * decides which side of a message or gift the viewer sees.
 */
package com.ixberel.swag.feature.journal.v2

import com.orhanobut.logger.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixberel.swag.R
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.utils.DateFormatUtil
import com.ixberel.swag.utils.StringResources
import java.text.NumberFormat

/**
 * The constructor fields are filled from the JSON keys in the annotations; mTimestamp holds
 * seconds, which is why getTime multiplies it by 1000.
 */
class JournalResponse(@SerializedName("id") private val mId: String,
                      @SerializedName("event") private val mEvent: String,
                      @SerializedName("timestamp") val mTimestamp: Long,
                      @SerializedName("context") private val mContext: JsonObject) : JournalItem {
    companion object {
        /**
         * One shared Gson instance serves the parseEvent call of every entry.
         */
        private val gson: Gson = Gson()
        private fun prefixWithAt(username: String) = "@$username"

        /**
         * Turns a channel or tag into display text. Order and stripe tags keep their text but get
         * a line break after the prefix, so "stripe::abc" becomes "stripe::\nabc". Known fixed
         * tags map to localized strings, with the three official-transfer tags sharing one string
         * and both lottery spellings sharing another. Any other tag is returned unchanged.
         */
        private fun localizeTag(tag: String) = when {
            tag.startsWith("swag::shop.order:") -> tag.replace("swag::shop.order:", "swag::shop.order:\n")
            tag.startsWith("stripe::") -> tag.replace("stripe::", "stripe::\n")
            else -> when (tag) {
                "scratchcard.prize" -> StringResources.getString(R.string.journal_scratch_card)
                "payment.direct" -> StringResources.getString(R.string.journal_official_line_at)
                "daily.login" -> StringResources.getString(R.string.journal_login_reward)
                "signup" -> StringResources.getString(R.string.journal_signup_reward)
                "cash-out" -> StringResources.getString(R.string.journal_official)
                "internal.deposit" -> StringResources.getString(R.string.journal_official)
                "internal.withdraw" -> StringResources.getString(R.string.journal_official)
                "lucklottery.prize", "luckylottery.prize" -> StringResources.getString(R.string.journal_lucky_lotto)
                else -> tag
            }
        }
    }


    /**
     * Set from outside to choose the time format in getTime; null and every value other than DATE
     * give the clock format.
     */
    override var dataType: JournalAdapterDataType? = null
    /**
     * Holds the result of the last parseEvent call. It is null before the first call, for an
     * unknown event name, or when Gson fails.
     */
    private var cachedEvent: JournalEvent? = null
    /**
     * Re-parses on every call and overwrites cachedEvent, so call it once per entry before reading
     * any display getter.
     */
    fun parseEvent(): JournalEvent? {
        cachedEvent = when (mEvent) {
            "purchase.paid", "purchase.fulfilled"
            -> try {
                // The event name decides the target class. getTitle, getAmount, getDescription and
                // getContent cast cachedEvent by the same names, so a new event name must map to
                // the same class in every one of them.
                gson.fromJson(mContext.toString(), BuyEvent::class.java)
            } catch (e: Exception) {
                // On a parse failure the raw context JSON is logged and the entry is left without
                // an event, so every getter that needs the event returns an empty string.
                Logger.e(mContext.toString())
                null
            }
            "message.sent", "message.unlocked", "gift.sent"
            -> try {
                gson.fromJson(mContext.toString(), UseEvent::class.java)
            } catch (e: Exception) {
                Logger.e(mContext.toString())
                null
            }
            "quest.rewarded", "points.received", "points.withdrawn", "purchase.complete"
            -> try {
                gson.fromJson(mContext.toString(), PointsEvent::class.java)
            } catch (e: Exception) {
                Logger.e(mContext.toString())
                null
            }
            else -> null
        }
        return cachedEvent
    }

    override fun getId(): String {
        return mId
    }

    override fun getTitle(): String {
        // An unparsed entry yields an empty title.
        return cachedEvent?.let {
            when (mEvent) {
                "purchase.paid", "purchase.fulfilled"
                -> {
                    val bEvent = it as BuyEvent
                    val productTypes = bEvent.productTypes
                    // This return leaves getTitle directly from inside the let. Only the first
                    // product type is checked; a null or empty list, or an unknown first type,
                    // falls back to the generic purchase label.
                    return productTypes?.let { types ->
                        if (types.isEmpty()) {
                            StringResources.getString(R.string.journal_category_purchaser)
                        } else {
                            when (types[0]) {
                                "Product.MessagePackProduct" -> StringResources.getString(R.string.journal_buy_message_pack)
                                "Product.DiamondPackProduct" -> StringResources.getString(R.string.buy_points)
                                else -> StringResources.getString(R.string.journal_category_purchaser)
                            }
                        }
                    } ?: StringResources.getString(R.string.journal_category_purchaser)
                }
                "message.sent"
                -> {
                    val uEvent = it as UseEvent
                    // The same message reads differently depending on User.isCp(). That branch
                    // names the sender; the other names the receiver, with a fixed placeholder
                    // when the receiver is absent.
                    if (User.isCp()) {
                        //reply
                        StringResources.getFormattedString(R.string.journal_event_been_replied, prefixWithAt(uEvent.mSender.username))
                    } else {//user
                        StringResources.getFormattedString(R.string.journal_event_reply, prefixWithAt(uEvent.mReceiver?.username ?: "SomethingMissing!!"))
                    }
                }
                "message.unlocked"
                -> {
                    val uEvent = it as UseEvent
                    // For an unlock, the isCp side names whoever unlocked the message and the
                    // other side names the sender.
                    if (User.isCp()) {
                        //been unlocked
                        StringResources.getFormattedString(R.string.journal_event_been_unlocked, prefixWithAt(uEvent.mUnlocker?.username ?: ""))
                    } else {
                        //unlock
                        StringResources.getFormattedString(R.string.journal_event_unlock, prefixWithAt(uEvent.mSender.username ?: "SomethingMissing!!"))
                    }
                }
                "quest.rewarded"
                -> StringResources.getString(R.string.journal_event_get_diamonds)
                "points.received"
                -> StringResources.getString(R.string.journal_event_get_diamonds)
                "gift.sent"
                -> {
                    val uEvent = it as UseEvent
                    // For a gift, the isCp side names the sender and the other side names the
                    // receiver, or a bare "@" when no receiver came back.
                    if (User.isCp()) {
                        //received
                        StringResources.getFormattedString(R.string.journal_event_receive_gift, prefixWithAt(uEvent.mSender.username))
                    } else {
                        //send
                        StringResources.getFormattedString(R.string.journal_event_send_gift, prefixWithAt(uEvent.mReceiver?.username ?: ""))
                    }
                }
                "points.withdrawn"
                -> {
                    // Withdrawals are labelled by channel: cash-out has its own label, the three
                    // game-cost channels share an activity label, and every other channel reads as
                    // revoked.
                    when ((it as PointsEvent).mChannel) {
                        "cash-out" -> StringResources.getString(R.string.journal_event_cash_out)
                        "goldenfinger",
                        "scratchcard.cost",
                        "luckylottery.cost"
                        -> StringResources.getString(R.string.journal_event_activity_consumption)
                        else
                        -> StringResources.getString(R.string.journal_event_revoke)
                    }
                }
                "purchase.complete"
                -> StringResources.getString(R.string.journal_event_get_diamonds)
                else -> ""
            }
        } ?: ""
    }

    override fun getAmount(): String {
        // Numbers use the default locale's NumberFormat, so grouping separators follow the device
        // locale.
        return cachedEvent?.let {
            when (mEvent) {
                "purchase.paid", "purchase.fulfilled"
                -> {
                    val bEvent = it as BuyEvent
                    var amount = NumberFormat.getInstance().format(bEvent.amount)
                    // When a currency code is present it is upper-cased and put in front: amount
                    // 1500 with currency "usd" gives "USD 1,500" in an English locale.
                    bEvent.currency?.let {
                        val currency = it.toUpperCase()
                        amount = String.format("%s %s", currency, amount)
                    }
                    return amount
                }
                "message.sent", "message.unlocked", "gift.sent"
                -> "\$%^${NumberFormat.getInstance().format((it as UseEvent).mAmount)}"
                "quest.rewarded", "points.received", "points.withdrawn", "purchase.complete"
                -> "\$%^${NumberFormat.getInstance().format((it as PointsEvent).mPoints)}"
                else -> ""
            }
        } ?: ""
    }

    override fun getDescription(): String {
        return cachedEvent?.let {
            // Purchases and points events describe their channel through localizeTag; message
            // events have no description.
            when (mEvent) {
                "purchase.paid", "purchase.fulfilled"
                -> localizeTag((it as BuyEvent).channel ?: "") ?: ""
                "message.sent", "message.unlocked"
                -> ""
                "gift.sent"
                -> (it as UseEvent).mProductId?.let {
                    // The gift name is a resource looked up by the key giftname_ plus the product
                    // id, and is empty when no such resource exists.
                    StringResources.getStringOrDefault("giftname_$it", "")
                } ?: ""
                "quest.rewarded", "points.received", "points.withdrawn", "purchase.complete"
                -> localizeTag((it as PointsEvent).mChannel) ?: ""
                else -> ""
            }
        } ?: ""

    }

    override fun getContent(): String {
        return cachedEvent?.let {
            when (mEvent) {
                "purchase.paid", "purchase.fulfilled"
                -> {
                    val bEvent = it as BuyEvent
                    val productTypes = bEvent.productTypes
                    // A null or empty product type list gives empty content.
                    if (productTypes?.isEmpty() ?: true) {
                        return ""
                    }
                    when (productTypes?.get(0)) {
                        "Product.MessagePackProduct"
                        -> {
                            val productNames = bEvent.productNames
                            if (productNames == null) {
                                ""
                            } else {
                                // Message packs list the order id, then each product name on its
                                // own line: id "o1" with names ["A", "B"] gives "o1\nA\nB".
                                val buffer = StringBuilder(bEvent.id)
                                for (name in productNames) {
                                    buffer.append("\n").append(name)
                                }
                                return buffer.toString()
                            }
                        }
                        "Product.DiamondPackProduct"
                        -> return bEvent.id ?: ""
                        else
                        -> ""
                    }
                }
                else -> ""
            }
        } ?: ""
    }

    override fun getTime(): String {
        // The formatter takes milliseconds, so the seconds value is scaled by 1000: 1_700_000_000
        // becomes 1_700_000_000_000.
        return when (dataType) {
            null -> DateFormatUtil.RelativeTimeFormatter.formatDate(mTimestamp * 1000, "HH:mm")
            JournalAdapterDataType.DATE -> DateFormatUtil.RelativeTimeFormatter.formatDate(mTimestamp * 1000, "yyyy/MM/dd")
            else -> DateFormatUtil.RelativeTimeFormatter.formatDate(mTimestamp * 1000, "HH:mm")
        }
    }

    override fun getStatus(): String {
        // The status depends only on the event name, but it still needs a successful parseEvent;
        // only the two purchase events have one.
        if (cachedEvent == null) {
            return ""
        }
        return when (mEvent) {
            "purchase.paid" -> StringResources.getString(R.string.journal_paid_succeed)
            "purchase.fulfilled" -> StringResources.getString(R.string.journal_order_succeed)
            else -> ""
        }
    }

    /**
     * Equality covers only the four JSON fields and ignores dataType and cachedEvent, so two
     * entries that were parsed or displayed differently still compare equal. The context is
     * compared with Gson's JsonObject equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is JournalResponse) {
            if (mId == other.mId
                    && mEvent == other.mEvent
                    && mTimestamp == other.mTimestamp
                    && mContext == other.mContext) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the same four fields as equals, using the usual multiplier of 31, so equal
        // entries hash alike.
        var result = mId.hashCode()
        result = 31 * result + mEvent.hashCode()
        result = 31 * result + mTimestamp.hashCode()
        result = 31 * result + mContext.hashCode()
        return result
    }

    override fun toString(): String {
        return "JournalResponse(mId=$mId, mEvent=$mEvent, mTimestamp=$mTimestamp, mContext=$mContext)"
    }
}
