/*
 * Lets the user pick an unlock price, in points, for a new message and then moves the message on
 * according to its type. newInstance puts the message into the arguments bundle, onCreate reads it
 * back, and onCreateView sets the slider range from Firebase Remote Config keys chosen by message
 * type and media type and seeds the price. The slider listener keeps price and its label in step.
 * goNext writes price into the message and either opens a RecipientFragment for MESSAGE, or starts
 * sending and finishes the activity for REPLY and CHAT.
 */
package com.ixberel.swag.ui.fragment.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.ui.SwagPoints;
import com.ixberel.swag.ui.eventbus.FragmentClosedEvent;

import org.greenrobot.eventbus.EventBus;

public class SetMessagePointFragment extends Fragment {

    @BindView(R.id.button_next)
    Button mButtonNext;

    @BindView(R.id.layout_next_step)
    RelativeLayout mLayoutNextStep;

    @BindView(R.id.text_title)
    TextView mTitleSetPoint;

    @BindView(R.id.seekbar_point)
    SwagPoints mSeekbarPoint;

    @BindView(R.id.text_set_point)
    TextView mTextSetPoint;

    @BindView(R.id.text_set_point_description1)
    TextView mTextDescription1;

    @BindView(R.id.text_set_point_description2)
    TextView mTextDescription2;

    @BindView(R.id.button_send_reply)
    Button mButtonSendReply;

    @BindView(R.id.button_back)
    ImageButton mButtonBack;

    @BindView(R.id.button_back_bottom)
    ImageView mButtonBackBottom;


    /**
     * Set from the arguments in onCreate; onCreateView and goNext dereference it without a check,
     * so the fragment must be created through newInstance.
     */
    private NewMessage message;
    /**
     * Current unlock price in points: seeded in onCreateView, updated by the slider listener, and
     * copied into message by goNext; 0 is shown as the general_free string.
     */
    int price = 0;

    public static SetMessagePointFragment newInstance(NewMessage message) {
        SetMessagePointFragment fragment = new SetMessagePointFragment();
        Bundle args = new Bundle();
        // The key "newMessage" must match the one read in onCreate.
        args.putParcelable("newMessage", message);
        fragment.setArguments(args);
        return fragment;
    }

    public SetMessagePointFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getParcelable("newMessage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_point, container, false);

        // Binding must come before any view field below is used, since those fields are null until
        // then.
        ButterKnife.bind(this, view);

        // For MESSAGE the message's existing unlock price becomes the starting value, whereas
        // REPLY and CHAT always start at 0.
        if (message.getMessageType().equals(Message.Type.MESSAGE)) {

            price = message.getUnlockPrice();

            mTitleSetPoint.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            mTitleSetPoint.setText(R.string.camera6price_title);

            mButtonBack.setVisibility(View.GONE);

            // Photos and videos read different Remote Config keys for the slider maximum, and the
            // long is narrowed to int; any other media type leaves the slider range unchanged.
            if (message.getMedia().getType() == Message.MediaType.JPG || message.getMedia().getType() == Message.MediaType.PNG) {
                mSeekbarPoint.setMin(0);
                mSeekbarPoint.setMax((int) FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_BROADCAST_PHOTO"));
            } else if (message.getMedia().getType() == Message.MediaType.MP4) {
                mSeekbarPoint.setMin(0);
                mSeekbarPoint.setMax((int) FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_BROADCAST_VIDEO"));
            }

        } else if(message.getMessageType().equals(Message.Type.REPLY) || message.getMessageType().equals(Message.Type.CHAT)) {

            // REPLY and CHAT hide the next-step layout and show the send-reply button instead;
            // both buttons invoke goNext.
            mLayoutNextStep.setVisibility(View.GONE);
            mButtonSendReply.setVisibility(View.VISIBLE);

            price = 0;

            //這邊判定Max最大值要餵給firebase來設定
            if (message.getMedia().getType() == Message.MediaType.PNG || message.getMedia().getType() == Message.MediaType.JPG) {
                mSeekbarPoint.setMin(0);
                mSeekbarPoint.setMax((int) FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_REPLY_PHOTO"));
            } else if (message.getMedia().getType() == Message.MediaType.MP4) {
                mSeekbarPoint.setMin(0);
                mSeekbarPoint.setMax((int) FirebaseRemoteConfig.getInstance().getLong("MESSAGE_MAX_PRICE_UNLOCK_REPLY_VIDEO"));
            }
            mSeekbarPoint.setProgress(0);
            mTitleSetPoint.setText(R.string.camera6price_title);
            mTitleSetPoint.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));

            mButtonBack.setVisibility(View.GONE);

        }

        // Label and slider are synced to price after either branch, e.g. price 5 shows "5" and
        // price 0 shows general_free; a message type outside the three handled leaves price
        // unchanged.
        mTextSetPoint.setText(price > 0 ? String.valueOf(price) : getString(R.string.general_free));
        mSeekbarPoint.setProgress(price);
        mSeekbarPoint.setOnSwagPointsChangeListener(new SwagPoints.ChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Only the field and label change here; message receives the value later in
                // goNext.
                price =  progress;
                mTextSetPoint.setText(price > 0 ? String.valueOf(price) : getString(R.string.general_free));
            }
        });

        return view;
    }

    @OnClick
    public void goBack() {
        // The transaction calls on this fragment run before the FragmentClosedEvent is posted to
        // the default EventBus.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.a(SetMessagePointFragment.this);
        transaction.b();
        EventBus.getDefault().post(new FragmentClosedEvent());
    }

    @OnClick
    public void goNext() {
        // Each branch copies price into message first, so the recipient screen or the sending
        // service receives the chosen unlock price.
        if (message.getMessageType().equals(Message.Type.MESSAGE)) {

            message.setUnlockPrice(price);

            if (message.getMessageType().equals(Message.Type.MESSAGE)) {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                RecipientFragment recipientFragment = RecipientFragment.newInstance(message);
                // The recipient screen is placed in camera_container with the updated message;
                // this path does not finish the activity.
                transaction.a(R.id.camera_container, recipientFragment);

                transaction.b();

            }
        } else if(message.getMessageType().equals(Message.Type.REPLY)) {

            message.setUnlockPrice(price);

            // The message travels as a Parcelable extra under "newMessage", the same key
            // newInstance uses; the activity is finished right after startService, so sending
            // continues in the service.
            Intent sendIntent = new Intent(getActivity(), SendBroadcastService.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("newMessage", message);
            sendIntent.putExtras(bundle);

            getActivity().startService(sendIntent);

            getActivity().finish();

        } else if(message.getMessageType().equals(Message.Type.CHAT)) {

            message.setUnlockPrice(price);
            // CHAT hands the message to SendChatService.send instead of building an Intent here,
            // then finishes the activity as REPLY does.
            SendChatService.send(getActivity(), message);

            getActivity().finish();
        }
    }
}
