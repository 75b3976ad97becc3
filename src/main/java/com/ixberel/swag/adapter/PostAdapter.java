/*
 * Feeds a RecyclerView with a mixed list of MessageParent items, all shown with the one
 * item_outbox_message row. Binding branches on each item's runtime type. An OutboxMessage shows a
 * server thumbnail, a shortened caption, an expiry pie and its post time, and opens
 * MessageDetailActivity on tap. A NewMessage shows a local file preview and its send state, with a
 * cancel button that removes it from the list while it is sending. The adapter holds the caller's
 * ArrayList itself, so removals made here are seen by the caller.
 */
package com.ixberel.swag.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.MessageParent;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.OutboxMessage;
import com.ixberel.swag.ui.activity.MessageDetailActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every PostAdapter instance; the pattern gives the short weekday and a 1-24 hour
     * clock, e.g. "Mon 14:05" in an English locale.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("EEE kk:mm", Locale.getDefault());

    private Context context;
    /**
     * The constructor replaces this with the caller's list; the cancel action removes from it
     * directly, so it has to be mutable.
     */
    public ArrayList<MessageParent> messages = new ArrayList<>();

    public PostAdapter(Context context, ArrayList<MessageParent> messages) {
        this.context = context;
        this.messages = messages;
        setHasStableIds(true);

        // Because the formatter is static, each new adapter sets the time zone for all instances
        // to the device default at that moment.
        timeFormat.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses this one layout whatever its type, and viewType is not consulted.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_outbox_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are reused across items of both types, so the branches below reset visibility,
        // text and listeners that a previous item may have set.
        final ViewHolder viewHolder = (ViewHolder) holder;

        if (messages.get(position) instanceof OutboxMessage) {
            OutboxMessage message = (OutboxMessage) messages.get(position);

            // Video badge and mask start hidden and are shown only for MP4 media, so a holder that
            // last showed a video does not keep its badge.
            viewHolder.mImageVideo.setVisibility(View.GONE);
            viewHolder.mMask.setVisibility(View.GONE);

            if (message.getMedia() != null && message.getMedia().getType() != null) {
                if (message.getMedia().getType() == Message.MediaType.MP4) {
                    viewHolder.mImageVideo.setVisibility(View.VISIBLE);
                    viewHolder.mMask.setVisibility(View.VISIBLE);
                }
            }

            // The outbox preview comes from the message id, not from a local file as in the
            // NewMessage branch.
            Glide.with(context).load(Message.getThumbnail(context, message.getMessageId(), 256, 256)).into(viewHolder.mImagePreview);

            if (message.getCaption() != null && !TextUtils.isEmpty(message.getCaption())) {
                // Captions over 30 characters are cut to their first 30 plus "...", so a
                // 45-character caption shows as 33 characters; shorter ones pass unchanged.
                String content = message.getCaption().length() > 30 ? message.getCaption().substring(0, 30) + "..." : message.getCaption();
                viewHolder.mTextContent.setText(content);
            } else {
                viewHolder.mTextContent.setText("");
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail screen gets only OutboxMessage ids, so the tapped item's index is
                    // recomputed within that filtered list: for [NewMessage, Outbox A, Outbox B],
                    // tapping B at adapter position 2 gives ids [A, B] and currentPosition 1.
                    ArrayList<String> messageIds = new ArrayList<>();
                    // The position is read at click time rather than at bind time, since the list
                    // may have changed; if the holder has no position (-1), clicked is null and
                    // currentPosition stays -1.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    int currentPosition = adapterPosition;
                    MessageParent clicked = adapterPosition >= 0 ? messages.get(adapterPosition) : null;
                    for (MessageParent parent : messages) {
                        if (parent instanceof OutboxMessage) {
                            // Compared by reference, so the match is the exact object at the
                            // tapped position.
                            if (parent == clicked) {
                                currentPosition = messageIds.size();
                            }
                            messageIds.add(((OutboxMessage) parent).getMessageId());
                        }
                    }

                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putStringArrayListExtra("messageList", messageIds);
                    intent.putExtra("currentPosition", currentPosition);
                    intent.putExtra("source", Message.Source.OUTBOX);
                    context.startActivity(intent);
                }
            });

            // remaining lifetime as a percentage of the expiry period
            double ratio = (message.getExpiresAt() * 1000L - System.currentTimeMillis()) / (InboxMessage.EXPIRE_TIME * 10d);
            // Clamped to 0..100 before the int cast; e.g. with EXPIRE_TIME 86400 and 43,200,000 ms
            // left, ratio is 43,200,000 / 864,000 = 50, while an already expired message gives a
            // negative value that becomes 0.
            if (ratio < 0) {
                ratio = 0;
            }
            if (ratio > 100d) {
                ratio = 100d;
            }
            viewHolder.mPieMessageTime.setProgress((int) ratio);
            viewHolder.mPieMessageTime.setVisibility(View.VISIBLE);

            // getPostedAt is multiplied by 1000 because Date takes milliseconds, so it is treated
            // as seconds; the NewMessage branch passes getPostAt unscaled.
            viewHolder.mTextTime.setText(timeFormat.format(new Date(message.getPostedAt() * 1000L)));
            viewHolder.mTextTime.setTextColor(Color.WHITE);
            viewHolder.mImageOutboxAction.setVisibility(View.GONE);
        } else if (messages.get(position) instanceof NewMessage) {

            final NewMessage message = (NewMessage) messages.get(position);
            // Clears a listener left by an outbox item, so pending messages do not open the detail
            // screen.
            viewHolder.itemView.setOnClickListener(null);

            String path = "";
            // Images preview their own file, while videos preview their thumbnail file and show
            // the video badge.
            if (message.getMedia().getType() == Message.MediaType.JPG || message.getMedia().getType() == Message.MediaType.PNG) {
                path = message.getMediaFile().getAbsolutePath();
                viewHolder.mImageVideo.setVisibility(View.GONE);
                viewHolder.mMask.setVisibility(View.GONE);
            } else if (message.getMedia().getType() == Message.MediaType.MP4) {
                if (message.getMediaThumbnailFile() != null) {
                    path = message.getMediaThumbnailFile().getAbsolutePath();
                    viewHolder.mImageVideo.setVisibility(View.VISIBLE);
                    viewHolder.mMask.setVisibility(View.VISIBLE);
                }
            }

            Glide.with(context).load(path).centerCrop().into(viewHolder.mImagePreview);

            // -1 means no icon change; only the ERROR and in-progress states pick a drawable, and
            // SENT hides the button instead.
            int resIdImageOutboxAction = -1;
            if (message.getStatus() == NewMessage.SendStatus.ERROR) {
                viewHolder.mTextTime.setText(R.string.outbox_upload_failed);
                viewHolder.mTextTime.setTextColor(ContextCompat.c(context, R.color.earnings_chatroom));
                resIdImageOutboxAction = R.drawable.chatroom_error;
                // The error icon is display only, so a cancel listener from an earlier bind is
                // removed.
                viewHolder.mImageOutboxAction.setOnClickListener(null);
                viewHolder.mImageOutboxAction.setVisibility(View.VISIBLE);
            } else if (message.getStatus() == NewMessage.SendStatus.SENDING ||
                    message.getStatus() == NewMessage.SendStatus.RETRY) {
                viewHolder.mTextTime.setText(R.string.outbox_uploading);
                viewHolder.mTextTime.setTextColor(ContextCompat.c(context, R.color.earnings_inbox));
                resIdImageOutboxAction = R.drawable.chatroom_cancel;
                // Cancel removes this message object from the shared list, then reports the
                // removal at the holder's current position so the row goes away and later rows
                // shift up.
                viewHolder.mImageOutboxAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messages.remove(message);
                        notifyItemRemoved(viewHolder.getAdapterPosition());
                    }
                });
                viewHolder.mImageOutboxAction.setVisibility(View.VISIBLE);
            } else if (message.getStatus() == NewMessage.SendStatus.SENT) {
                // A sent message shows its post time in white, matching outbox rows.
                viewHolder.mTextTime.setText(timeFormat.format(new Date(message.getPostAt())));
                viewHolder.mTextTime.setTextColor(Color.WHITE);
                viewHolder.mImageOutboxAction.setVisibility(View.GONE);
            }

            if (resIdImageOutboxAction != -1) {
                viewHolder.mImageOutboxAction.setImageDrawable(ContextCompat.a(context, resIdImageOutboxAction));
            }

            // Unlike outbox captions, this text is not shortened.
            if (message.getCaption() != null && !TextUtils.isEmpty(message.getCaption().getText())) {
                viewHolder.mTextContent.setText(message.getCaption().getText());
            } else {
                viewHolder.mTextContent.setText("");
            }

            // The expiry pie applies only to outbox items, so it is hidden here.
            viewHolder.mPieMessageTime.setVisibility(View.GONE);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor from the ids in the annotations.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_preview)
        RoundedImageView mImagePreview;
        @BindView(R.id.mask)
        RoundedImageView mMask;
        @BindView(R.id.image_video)
        ImageView mImageVideo;
        @BindView(R.id.layout_media)
        RelativeLayout mLayoutMedia;
        @BindView(R.id.text_message_time)
        TextView mTextTime;
        @BindView(R.id.pie_message_time)
        ProgressPieView mPieMessageTime;
        @BindView(R.id.text_content)
        TextView mTextContent;
        @BindView(R.id.image_outbox_action)
        ImageView mImageOutboxAction;
        @BindView(R.id.layout_item)
        RelativeLayout mLayoutItem;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the whole mixed list, so a removal by the cancel action lowers it at once.
        return messages.size();
    }
}
