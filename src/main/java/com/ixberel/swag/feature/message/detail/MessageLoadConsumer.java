/*
 * Fills the detail view once a single message has loaded. It stores the message, keys its event
 * with the source, loads the sender's avatar and shows the posting time for some sources. It then
 * resets the fragment's state and asks the repository for the sender's cached profile. A detached
 * fragment ignores the response, and a failed response is thrown as ApiRequestException.
 */
package com.ixberel.swag.feature.message.detail;

import android.view.View;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.ApiRequestException;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class MessageLoadConsumer implements Consumer<Response<InboxMessage>> {
    private final MessageDetailFragment fragment;

    MessageLoadConsumer(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Response<InboxMessage> response) {
        if (this.fragment.getActivity() != null) {
            if (response.isSuccessful()) {
                this.fragment.message = response.body();
                this.fragment.message.getEvent().setKey(this.fragment.source.toString());
                // The avatar is loaded from the sender id with a placeholder, and tapping it goes
                // to AvatarClickListener.
                Glide.with(this.fragment.getActivity()).load(User.getAvatar(this.fragment.message.getSender())).placeholder(R.drawable.msg_detail_userphoto_placeholder).into(this.fragment.mImageAvatar);
                this.fragment.mImageAvatar.setOnClickListener(new MessageDetailFragment.AvatarClickListener(this.fragment));
                if (!(this.fragment.getActivity() == null || this.fragment.message == null)) {
                    // The time view starts hidden. It is shown only when hideTime is false, the
                    // source is not one of the excluded ones, and isIncomingSource accepts it.
                    this.fragment.mTextTime.setVisibility(View.GONE);
                    if (!(this.fragment.hideTime || this.fragment.source == Message.Source.ARCHIVE || this.fragment.source == Message.Source.FAVORITE || this.fragment.source == Message.Source.CHAT || this.fragment.source == Message.Source.FEATURED_COLLECTION)) {
                        // The pattern gives the abbreviated weekday and 24-hour time in the
                        // device's zone, for example Tue 14:05.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE HH:mm");
                        dateFormat.setTimeZone(TimeZone.getDefault());
                        this.fragment.mTextTime.setText(dateFormat.format(this.fragment.message.getPostedAt()));
                        this.fragment.mTextTime.setVisibility(MessageDetailFragment.isIncomingSource(this.fragment.source) ? View.VISIBLE : View.GONE);
                        // With the message-id scope, the message id is added on a second line
                        // under the time, for example Tue 14:05 followed by the id.
                        if (this.fragment.repository.getAuthManager().hasMessageIdScope()) {
                            StringBuilder sb = new StringBuilder(this.fragment.mTextTime.getText().toString());
                            sb.append("\n").append(this.fragment.messageId);
                            this.fragment.mTextTime.setText(sb.toString());
                        }
                    }
                }
                // resetState runs before the sender profile is requested, and SenderObserver
                // receives that profile.
                this.fragment.resetState();
                this.fragment.repository.getUserProfileCached(this.fragment.message.getSender(), new MessageDetailFragment.SenderObserver(this.fragment));
                return;
            }
            throw new ApiRequestException(response);
        }
    }
}
