/*
 * Shows one list that mixes posted outbox messages with new messages that are still uploading.
 * getItemViewType returns a layout resource id for each item, createItemViewHolder inflates that
 * id and picks the holder class from it, and bindItemViewHolder fills the holder according to the
 * item's class. Posted items load their unlock stats from the repository in the background, and
 * each subscription is added to that holder's disposables. Pending items show their upload state
 * and offer cancel, which removes them from the adapter, or retry, which hands the message to
 * SendBroadcastService.
 */
package com.ixberel.swag.feature.outbox.posts

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.bumptech.glide.Glide
import com.filippudak.ProgressPieView.ProgressPieView
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseAdapter
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.api.model.BaseMessage
import com.ixberel.swag.data.api.model.Message
import com.ixberel.swag.data.api.model.NewMessage
import com.ixberel.swag.data.api.model.NewMessage.SendStatus
import com.ixberel.swag.data.api.model.OutboxMessage
import com.ixberel.swag.services.SendBroadcastService
import com.ixberel.swag.utils.IntentNavigator
import com.ixberel.swag.utils.StringResources

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Items come from BaseAdapter as BaseMessage, and only OutboxMessage and NewMessage are drawn.
 */
class OutboxAdapter(context: Context) : BaseAdapter<BaseMessage>(context) {

    /**
     * viewType is the layout resource id from getItemViewType, so it can be inflated directly. Any
     * id other than the delivered layout gets a NewMessageViewHolder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_outbox_message_delivered -> OutboxMessageViewHolder(view)
            else -> NewMessageViewHolder(view)
        }
    }

    /**
     * The holder casts depend on getItemViewType choosing the layout from the same item class. An
     * item that is neither OutboxMessage nor NewMessage leaves its holder unbound.
     */
    override fun bindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is OutboxMessage -> {
                val holder = viewHolder as OutboxMessageViewHolder
                val outboxMessage = item

                // Reset both overlays first, because a recycled holder may still show them from an
                // earlier MP4 item.
                holder.mImageVideo.visibility = View.GONE
                holder.mMask.visibility = View.GONE

                if (outboxMessage.media?.type == Message.MediaType.MP4) {
                    holder.mImageVideo.visibility = View.VISIBLE
                    holder.mMask.visibility = View.VISIBLE
                }
                // The thumbnail is requested by message id at 256x256.
                Glide.with(holder.mImagePreview.context)
                        .load(Message.getThumbnail(holder.mImagePreview.context, outboxMessage.messageId, 256, 256))
                        .into(holder.mImagePreview)

                val caption = outboxMessage.caption
                if (caption != null && !TextUtils.isEmpty(caption)) {
                    // Captions longer than 30 characters keep their first 30 and gain "...". A
                    // 45-character caption therefore shows 33 characters.
                    val shownCaption = if (caption.length > 30) caption.substring(0, 30) + "..." else caption
                    holder.mTextCaption.setText(shownCaption)
                } else {
                    holder.mTextCaption.setText("")
                }

                // The listener is rebuilt on every bind and reads the id list and adapterPosition
                // at click time, so it follows later changes to the list.
                val itemClickListener = View.OnClickListener { v ->
                    val messageIds = arrayListOf<String>()
                    // offset counts every item in the list that is not an OutboxMessage and is
                    // subtracted from the adapter position. For items [New, New, A, B], clicking B
                    // at position 3 gives index 3 - 2 = 1, which is B's id.
                    var offset = 0

                    (0 until items.size).forEach { index ->
                        val item = items[index]
                        if (item is OutboxMessage) {
                            messageIds.add(item.messageId)
                        } else {
                            offset++
                        }
                    }

                    // A tap on the row opens the unlocker for this single id. A tap on the media
                    // card opens the detail view with every outbox id and this item's index as the
                    // start.
                    if (v == holder.itemView) {
                        IntentNavigator.openUnlocker(context, messageIds[holder.adapterPosition - offset])
                    } else if (v == holder.mLayoutMedia) {
                        IntentNavigator.openMessageDetailByIds(
                                context,
                                messageIds,
                                holder.adapterPosition - offset,
                                Message.Source.OUTBOX
                        )
                    }
                }

                holder.itemView.setOnClickListener(itemClickListener)
                holder.mLayoutMedia.setOnClickListener(itemClickListener)

                // Both timestamps must be non-null, or `!!` throws. They are multiplied by 1000 to
                // compare with currentTimeMillis, so they are taken as seconds.
                val expires = outboxMessage.expiresAt!!
                val posted = outboxMessage.postedAt!!
                // This gives the remaining share of the lifetime as a percentage: remaining
                // milliseconds divided by one percent of the total lifetime. For example, with
                // posted 0, expires 1000 and now 750 s: 250000 / (1000000 / 100) = 25.
                var milliTime = (expires * 1000L - System.currentTimeMillis()).toDouble()
                val totalTime = (expires - posted) * 1000L
                milliTime /= totalTime / 100L

                // Clamp to 0..100, so an expired post shows an empty pie and a clock earlier than
                // postedAt shows a full one.
                if (milliTime < 0) {
                    milliTime = 0.0
                } else if (milliTime > 100) {
                    milliTime = 100.0
                }
                holder.mPieMessageTime.progress = milliTime.toInt()

                val messageId = outboxMessage.messageId
                // Stats are fetched on the io scheduler and written to the views on the main
                // thread. The Disposable goes into the collection returned for this holder.
                getHolderDisposables(holder).add(
                        repository.getUnlockStats(messageId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        { unlockStats ->
                                            holder.mTextUnlockCount.text = NumberFormat.getInstance().format(unlockStats.unlockCount())
                                            // INVISIBLE rather than GONE keeps the points view's
                                            // space in the layout when there are no earnings.
                                            if (unlockStats.unlockEarnings() > 0) {
                                                holder.mTextPoints.text = NumberFormat.getInstance().format(unlockStats.unlockEarnings())
                                                holder.mTextPoints.visibility = View.VISIBLE
                                            } else {
                                                holder.mTextPoints.visibility = View.INVISIBLE
                                            }

                                        },
                                        { throwable ->
                                            throwable.printStackTrace()
                                            // On failure both counters show "--" and the error is
                                            // only printed.
                                            holder.mTextUnlockCount.text = "--"
                                            holder.mTextPoints.text = "--"
                                        }
                                )
                )
            }
            is NewMessage -> {
                val newMessage = item
                val holder = viewHolder as NewMessageViewHolder

                // statusIcon -1 means the action image is not replaced. path is filled only for
                // JPG/PNG media and for MP4 media that has a thumbnail file.
                var path = ""
                var statusIcon = -1
                val media = newMessage.media

                // Still images load straight from the local media file, and the video overlay
                // stays hidden.
                if (media.type == Message.MediaType.JPG || media.type == Message.MediaType.PNG) {
                    val file = newMessage.mediaFile
                    path = file.absolutePath

                    holder.mImageVideo.visibility = View.GONE
                    holder.mMask.visibility = View.GONE
                } else {
                    holder.mImageVideo.visibility = View.GONE
                    holder.mMask.visibility = View.GONE
                    // Video shows its thumbnail file with the play overlay. Any other case leaves
                    // both overlays hidden.
                    if (media.type == Message.MediaType.MP4 && newMessage.mediaThumbnailFile != null) {
                        val file = newMessage.mediaThumbnailFile
                        path = file.absolutePath

                        holder.mImageVideo.visibility = View.VISIBLE
                        holder.mMask.visibility = View.VISIBLE
                    }
                }

                Glide.with(holder.mImagePreview.context).load(path).centerCrop().into(holder.mImagePreview)

                // Statuses other than SENDING, RETRY, ERROR and SENT leave the text and action
                // image as the recycled holder had them.
                when (newMessage.status) {
                    SendStatus.SENDING, SendStatus.RETRY -> {
                        holder.mTextTime.setText(R.string.outbox_uploading)
                        holder.mTextTime.setTextColor(ContextCompat.getColor(holder.mTextTime.context, R.color.earnings_inbox))

                        statusIcon = R.drawable.chatroom_cancel

                        // Cancel only removes the object from this adapter and redraws the whole
                        // list.
                        holder.mImageOutboxAction.setOnClickListener {
                            removeItemObject(newMessage)
                            notifyDataSetChanged()
                        }
                        holder.mImageOutboxAction.visibility = View.VISIBLE
                    }
                    SendStatus.ERROR -> {
                        holder.mTextTime.setText(R.string.outbox_upload_failed)
                        holder.mTextTime.setTextColor(StringResources.getColor(R.color.earnings_chatroom))

                        statusIcon = R.drawable.chatroom_error
                        holder.mImageOutboxAction.visibility = View.VISIBLE

                        // Retry sets the status to RETRY before parcelling it under the
                        // "newMessage" key, so the service receives RETRY. The status change is
                        // not redrawn here.
                        holder.mImageOutboxAction.setOnClickListener {
                            val intentService = Intent(holder.mImageOutboxAction.context, SendBroadcastService::class.java)
                            val bundle = Bundle()
                            newMessage.status = SendStatus.RETRY
                            bundle.putParcelable("newMessage", newMessage)
                            intentService.putExtras(bundle)
                            holder.mImageOutboxAction.context.startService(intentService)
                        }
                    }
                    // postAt goes straight into Date, so it is used as milliseconds, and shows as
                    // short weekday plus hour and minute. No icon is set because the action image
                    // is hidden.
                    SendStatus.SENT -> {
                        holder.mTextTime.setText(SimpleDateFormat("EEE HH:mm", Locale.getDefault()).format(Date(newMessage.postAt)))
                        holder.mTextTime.setTextColor(Color.WHITE)

                        holder.mImageOutboxAction.visibility = View.GONE
                    }
                    else -> {}
                }

                // The drawable is loaded through the adapter's context only when one of the states
                // above chose an icon.
                if (statusIcon != -1) {
                    holder.mImageOutboxAction.setImageDrawable(ContextCompat.getDrawable(context, statusIcon))
                }

                val caption = newMessage.caption
                // Unlike OutboxMessage, the caption here is an object whose text is checked. It is
                // shown in full without truncation.
                if (caption != null && !TextUtils.isEmpty(caption.text)) {
                    holder.mTextCaption.setText(caption.text)
                } else {
                    holder.mTextCaption.setText("")
                }
            }
        }
    }

    /**
     * Layout ids double as view types, which is what createItemViewHolder inflates and switches
     * on.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is OutboxMessage) R.layout.item_outbox_message_delivered else R.layout.item_outbox_message_upload
    }

    inner class NewMessageViewHolder(itemView: View) : BaseViewHolder<NewMessage>(itemView) {

        @BindView(R.id.image_preview)
        lateinit var mImagePreview: ImageView
        @BindView(R.id.mask)
        lateinit var mMask: View
        @BindView(R.id.image_video)
        lateinit var mImageVideo: ImageView
        @BindView(R.id.layout_media)
        lateinit var mLayoutMedia: CardView
        @BindView(R.id.text_message_time)
        lateinit var mTextTime: TextView
        @BindView(R.id.text_caption)
        lateinit var mTextCaption: TextView
        @BindView(R.id.image_outbox_action)
        lateinit var mImageOutboxAction: ImageView
        @BindView(R.id.layout_item)
        lateinit var mLayoutItem: ConstraintLayout
    }

    inner class OutboxMessageViewHolder(itemView: View) : BaseViewHolder<OutboxMessage>(itemView) {

        @BindView(R.id.image_preview)
        lateinit var mImagePreview: ImageView
        @BindView(R.id.mask)
        lateinit var mMask: View
        @BindView(R.id.image_video)
        lateinit var mImageVideo: ImageView
        @BindView(R.id.layout_media)
        lateinit var mLayoutMedia: CardView
        @BindView(R.id.text_caption)
        lateinit var mTextCaption: TextView
        @BindView(R.id.pie_message_time)
        lateinit var mPieMessageTime: ProgressPieView
        @BindView(R.id.text_unlock_count)
        lateinit var mTextUnlockCount: TextView
        @BindView(R.id.text_points)
        lateinit var mTextPoints: TextView
        @BindView(R.id.view)
        lateinit var mView: View
        @BindView(R.id.layout_item)
        lateinit var mLayoutItem: ConstraintLayout
    }
}
