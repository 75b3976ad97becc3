/*
 * Lets the user choose an unlock price for a NewMessage with a SwagPoints slider. The slider's
 * maximum comes from Firebase Remote Config and depends on the message type and the media type.
 * The price lives in unlockPrice, and only the slider listener and the type setup change it.
 * goNext writes the price into the message and then continues by type. MESSAGE opens the recipient
 * picker, REPLY starts SendBroadcastService, and CHAT sends through SendChatService. For REPLY and
 * CHAT the activity is finished afterwards.
 */
package com.ixberel.swag.feature.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.eventbus.LogoutEvent;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.widget.SwagPoints;

import org.greenrobot.eventbus.EventBus;

public class SetMessagePointFragment extends BaseFragment2 {

    @BindView(R.id.text_title) TextView mTitleSetPoint;
    @BindView(R.id.text_set_point) TextView mTextSetPoint;
    @BindView(R.id.text_set_point_description1) TextView mTextDescription1;
    @BindView(R.id.text_set_point_description2) TextView mTextDescription2;
    @BindView(R.id.button_back_bottom) ImageView mButtonBackBottom;
    @BindView(R.id.button_send_reply) Button mButtonSendReply;
    @BindView(R.id.button_next) Button mButtonNext;
    @BindView(R.id.seekbar_point) SwagPoints mSeekbarPoint;
    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.layout_next_step) RelativeLayout mLayoutNextStep;

    /**
     * Read from the arguments in onCreate. onViewCreated and goNext both dereference it.
     */
    NewMessage message;
    /**
     * Holds the current price. A value of 0 is shown as the free label.
     */
    int unlockPrice = 0;

    public static SetMessagePointFragment newInstance(NewMessage newMessage) {
        SetMessagePointFragment fragment = new SetMessagePointFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("newMessage", newMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getParcelable("newMessage");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_point;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A broadcast message starts from its stored price, so a price chosen earlier is kept.
        // Replies and chats always start at 0.
        if (message.getMessageType().equals(Message.Type.MESSAGE)){
            unlockPrice = message.getUnlockPrice();

            mTitleSetPoint.setTextColor(ContextCompat.getColor(context, R.color.green));
            mTitleSetPoint.setText(R.string.camera6price_title);
            mButtonBack.setVisibility(View.GONE);

            // Only photo types (JPG, PNG) and MP4 get a remote maximum. Any other media type keeps
            // the slider's existing range.
            if (message.getMedia().getType() == Message.MediaType.JPG || message.getMedia().getType() == Message.MediaType.PNG) {
                mSeekbarPoint.setMin(0);
                // The remote long is narrowed with intValue, which keeps only the low 32 bits of
                // the value.
                mSeekbarPoint.setMax(Long.valueOf(FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_BROADCAST_PHOTO")).intValue());

            }else if (message.getMedia().getType() == Message.MediaType.MP4){
                mSeekbarPoint.setMin(0);
                mSeekbarPoint.setMax(Long.valueOf(FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_BROADCAST_VIDEO")).intValue());

            }
        }
        else if (message.getMessageType().equals(Message.Type.REPLY) || message.getMessageType().equals(Message.Type.CHAT)){
            // Replies and chats hide the next-step section and show the send button. That button
            // calls goNext, the same handler as the next button.
            mLayoutNextStep.setVisibility(View.GONE);
            mButtonSendReply.setVisibility(View.VISIBLE);

            // Default price
            unlockPrice = 0;

            if (message.getMedia().getType() == Message.MediaType.PNG || message.getMedia().getType() == Message.MediaType.JPG) {
                mSeekbarPoint.setMin(0);
                mSeekbarPoint.setMax(Long.valueOf(FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_REPLY_PHOTO")).intValue());

            }else if (message.getMedia().getType() == Message.MediaType.MP4){
                mSeekbarPoint.setMin(0);
                mSeekbarPoint.setMax(Long.valueOf(FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_REPLY_VIDEO")).intValue());

            }

            mSeekbarPoint.setProgress(0);
            mTitleSetPoint.setText(R.string.camera6price_title);
            mTitleSetPoint.setTextColor(ContextCompat.getColor(context, R.color.green));
            mButtonBack.setVisibility(View.GONE);
        }

        // A price of 25 is shown as "25", and 0 is shown as the general_free string.
        mTextSetPoint.setText((unlockPrice > 0) ? String.valueOf(unlockPrice) : getString(R.string.general_free));
        mSeekbarPoint.setProgress(unlockPrice);
        mSeekbarPoint.setOnSwagPointsChangeListener(new SwagPoints.OnSwagPointsChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                // unlockPrice follows the slider live, so goNext reads the price the user last
                // chose.
                unlockPrice = progress;
                mTextSetPoint.setText((unlockPrice > 0) ? String.valueOf(unlockPrice) : getString(R.string.general_free));
            }
        });
    }

    @OnClick
    public void goBack(){
        withActivity(new DetachMessagePointAction(this));
        // Every back press posts a LogoutEvent to the default EventBus in addition to detaching.
        EventBus.getDefault().post(new LogoutEvent());
    }

    @OnClick
    public void goNext(){
        // Each branch writes the price into the message before handing it on. A type other than
        // these three does nothing.
        if (message.getMessageType().equals(Message.Type.MESSAGE)) {
            message.setUnlockPrice(unlockPrice);
            if (message.getMessageType().equals(Message.Type.MESSAGE)){
                withActivity(new ShowRecipientFragmentAction(this));
            }else{
                return;
            }
        }else if (message.getMessageType().equals(Message.Type.REPLY)){
            message.setUnlockPrice(unlockPrice);
            // The message goes into the intent extras under "newMessage". The service is started
            // before the activity finishes.
            Intent intent = new Intent(getActivity(),SendBroadcastService.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("newMessage" , message);
            intent.putExtras(bundle);
            withActivity(activity -> {
                activity.startService(intent);
                activity.finish();
            });

        }else if(message.getMessageType().equals(Message.Type.CHAT)){
            message.setUnlockPrice(unlockPrice);
            // A chat is sent straight through the static helper, and no service intent is built
            // here.
            SendChatService.sendMediaMessage(getActivity(), message);
            withActivity(activity -> {
                activity.finish();
            });
        }

    }
}
