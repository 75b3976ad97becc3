/*
 * Fills transaction rows with a local-time date, the signed point amount and a sentence chosen by
 * transaction type. Views come from createItemViewHolder, and bindItemViewHolder writes each row's
 * text from the Transaction at that position.
 */
package com.ixberel.swag.feature.journal.v1

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.Transaction
import com.ixberel.swag.utils.DateFormatUtil
import java.util.TimeZone
import kotlin.math.abs

class TransactionAdapter(private val mContext: Context) :
        BaseAdapter<Transaction>(mContext) {


    /**
     * Rows whose item is null are skipped, so their views are left unchanged.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds only for holders made by createItemViewHolder below. Any other holder
        // type throws ClassCastException.
        val viewHolder = holder as TransactionViewHolder
        val item = getItem(position)
        if (item != null) {
            // The timestamp is parsed with the shared ISO format and then shown through the
            // holder's display format.
            val date = DateFormatUtil.getIsoDateFormat().parse(item.timestamp)
            // The display format is shared through TransactionViewHolder's companion. Its zone is
            // reset to the device default on each bind, so the shown time follows the current
            // zone.
            with (TransactionViewHolder.dateFormat) {
                timeZone = TimeZone.getDefault()
                viewHolder.mTextDatetime.text = format(date.getTime())
            }

            val context = viewHolder.mTextContent.getResources()
            // The point column is filled before the abs below, so negative amounts still show
            // their sign here.
            viewHolder.mTextPoint.setText(context.getString(R.string.setting_transactions_points_key_format, item.context.points))
            // The point column keeps the sign, the description uses the absolute amount
            item.context.points = abs(item.context.points)
            val content: String
            // The type string is compared with each enum's toString. A type with no match falls
            // through to the default format.
            if (item.type == Transaction.Type.RECEIVED.toString()) {
                content = context.getString(R.string.setting_transactions_receive_free_bonus_points_format, item.context.points)
            } else if (item.type == Transaction.Type.SENT_UNLOCK.toString()) {
                // Branches that name the other user read target.user.username, so those types need
                // a target with a user.
                content = context.getString(R.string.setting_transactions_you_viewed_message_for_points_format, item.target.user.username, item.context.points)
            } else if (item.type == Transaction.Type.SENT_REPLY.toString()) {
                content = context.getString(R.string.setting_transactions_you_replied_message_for_points_format, item.target.user.username, item.context.points)
            } else if (item.type == Transaction.Type.RECEIVED_REPLY.toString()) {
                content = context.getString(R.string.setting_transactions_replied_you_message_for_points_format, item.target.user.username, item.context.points)

            } else if (item.type == Transaction.Type.SENT_GIFT.toString()) {
                content = context.getString(R.string.setting_transactions_you_gave_points_format, item.target.user.username, item.context.points)

            } else if (item.type == Transaction.Type.RECEIVED_GIFT.toString()) {
                content = context.getString(R.string.setting_transactions_gave_you_points_format, item.target.user.username, item.context.points)

            } else if (item.type == Transaction.Type.RECEIVED_PURCHASE.toString()) {
                content = context.getString(R.string.setting_transactions_you_purchased_points_format, item.context.points)

            } else if (item.type == Transaction.Type.RECEIVED_UNLOCK.toString()) {
                content = context.getString(R.string.setting_transactions_viewed_your_message_for_points_format, item.target.user.username, item.context.points)

            } else if (item.type == Transaction.Type.RECEIVED_CHAT.toString()) {

                // Received chats reuse the replied-to-you sentence, and sent chats below reuse the
                // you-replied sentence.
                content = context.getString(R.string.setting_transactions_replied_you_message_for_points_format, item.target.user.username, item.context.points)

            } else if (item.type == Transaction.Type.SENT_CHAT.toString()) {
                content = context.getString(R.string.setting_transactions_you_replied_message_for_points_format, item.target.user.username, item.context.points)

            }else if (item.type == Transaction.Type.RATING_INCENTIVE.toString()) {
                // Rating incentives share the free bonus points sentence with RECEIVED.
                content = context.getString(R.string.setting_transactions_receive_free_bonus_points_format, item.context.points)
            }else if (item.type == Transaction.Type.GAME_PAYMENT.toString()) {
                // Only this format receives the points as a String rather than as the number
                // itself.
                content = context.getString(R.string.userlogs_event_game_payment, item.context.points.toString())
            } else {
                content = context.getString(R.string.setting_transactions_default, item.context.points)

            }
            viewHolder.mTextContent.text = content
        }
    }

    override fun createItemViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // Inflated without attaching to the group, so the RecyclerView can attach the row itself.
        val itemView = LayoutInflater.from(group?.context).inflate(
                R.layout.item_transaction_record, group, false)
        return TransactionViewHolder(itemView)
    }
}
