/*
 * A chat reply bar with a text input, a send button and a camera button. It sends a paid reply to
 * one message. Callers set the public replyMessageId and coupon fields and call setReceiver.
 * canReply gates each network and send action on the first two. getReplyingPrice fetches the
 * message detail, stores its reply price, enables the input and shows the price in the hint. The
 * send paths then check the user's points against that price. The text path posts the reply
 * through the API. The camera path hands a prepared NewMessage to CameraActivity.
 */
package com.ixberel.swag.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.feature.camera.CameraActivity;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SendMessageView extends LinearLayout {
    @BindView(R.id.edit_text_send_message_view_chat_input) public EditText mEditTextChatInput;
    @BindView(R.id.image_button_send_message_view_send) public ImageButton mImageButtonSend;

    /**
     * Together with coupon, this id must be set before any action runs. canReply needs a non-empty
     * id and a non-null coupon, and both go into each NewMessage built here.
     */
    public String replyMessageId;
    public BackpackItem.Name coupon;
    private OnSendMessageViewListener listener;
    private User receiver;
    /**
     * Stays 0 until getReplyingPrice succeeds. A send before that passes the points check with any
     * non-negative balance and sends a price of 0.
     */
    private int replyPrice = 0;
    /**
     * Also cast to Activity when a text send fails, so the view must be created with an Activity
     * context or that path throws ClassCastException.
     */
    private final Context context;

    public SendMessageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SendMessageView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SendMessageView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's children to this LinearLayout.
        // ButterKnife.bind must run next, before setupTextWatcher, because it fills
        // mEditTextChatInput and mImageButtonSend.
        LayoutInflater.from(context).inflate(R.layout.layout_send_message_view, this);
        ButterKnife.bind(this, this);
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_left_right_feed_item_bottom_container);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        mEditTextChatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The send button shows only while the input holds text: typing one character
                // makes it visible, and deleting it hides it again.
                mImageButtonSend.setVisibility(TextUtils.isEmpty(mEditTextChatInput.getText().toString()) ? View.GONE : VISIBLE);
            }
        });
    }

    public void setOnSendMessageViewListener(OnSendMessageViewListener listener) {
        this.listener = listener;
    }

    public void setChatInput(String chatInput) {
        mEditTextChatInput.setText(chatInput);
    }

    public String getChatInput() {
        return mEditTextChatInput.getText().toString();
    }

    public EditText getChatInputEditText() {
        return mEditTextChatInput;
    }

    /**
     * Does nothing unless canReply holds. The request runs on the io scheduler and its callbacks
     * on the main thread, so the view can be changed directly inside them.
     */
    public void getReplyingPrice() {
        if (!canReply()) {
            return;
        }

        ApiHelper.getApi(context)
                .getMessageDetail(replyMessageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<InboxMessage>() {
                    @Override
                    public void onNext(InboxMessage value) {
                        replyPrice =  value.getReplyPrice();
                        // Uses empty strings for name and id when setReceiver has not been called
                        // yet.
                        AnalyticsEvents.trackEditChatMessage(SendMessageView.this.replyPrice, receiver != null ? receiver.getUsername() : "", receiver != null ? receiver.getUserId() : "");
                        mEditTextChatInput.setEnabled(true);
                        mEditTextChatInput.setHint(StringResources.spanImages(StringResources.getFormattedString(R.string.chat_input_placeholder, replyPrice)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();

                        // On failure the input stays disabled, so no text reply can be typed until
                        // a later call succeeds.
                        mEditTextChatInput.setEnabled(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    @OnClick(R.id.image_button_send_message_view_camera)
    public void sendMediaMessage() {
        if (!canReply()) {
            return;
        }

        // When points fall short, the purchase screen opens instead and nothing is sent.
        if (!hasEnoughPoints()) {
            IntentNavigator.openPurchase(context, false);
            return;
        }

        // receiver is dereferenced without a check here, so setReceiver must be called before the
        // camera button is used.
        String username = receiver.getUsername();
        String userId = receiver.getUserId();

        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("type", Message.Type.REPLY);
        intent.putExtra("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", "broadcast");

        // Unlike the text path, this message has no caption but carries the receiver's name and
        // id. CameraActivity gets it under the newMessage extra.
        NewMessage newMessage = new NewMessage(Message.Type.REPLY, null);
        newMessage.setRepliedMessageId(replyMessageId);
        newMessage.setReplyPrice(replyPrice);
        newMessage.setCoupon(coupon.getName());
        newMessage.setReceiverName(username);
        newMessage.setReceiverId(userId);
        intent.putExtra("newMessage", newMessage);

        context.startActivity(intent);
    }

    private boolean canReply() {
        return !TextUtils.isEmpty(replyMessageId) && coupon != null;
    }

    /**
     * Compares the current user's point balance with replyPrice: 5 points against a price of 10
     * gives false, while 10 against 10 gives true.
     */
    private boolean hasEnoughPoints() {
        RepositoryProvider.createRepository();
        return Repository.getCurrentUser().getBalances().getPoints() >= replyPrice;
    }

    @OnClick(R.id.image_button_send_message_view_send)
    public void sendTextMessage() {
        if (!canReply()) {
            return;
        }

        if (!hasEnoughPoints()) {
            IntentNavigator.openPurchase(context, false);
            return;
        }

        io.reactivex.observers.DisposableObserver<Response<?>> observer = new io.reactivex.observers.DisposableObserver<Response<?>>() {
            @Override
            public void onNext(Response<?> value) {
                // Only a 2xx response counts as sent. Any other code becomes an
                // ApiRequestException carrying the status code and goes to onError.
                if (value.isSuccessful()) {
                    AnalyticsEvents.trackChatMessageSent(replyPrice, receiver.getUsername(), receiver.getUserId());
                    Toast.makeText(context, R.string.notification_message_on_its_way, Toast.LENGTH_LONG).show();
                } else {
                    // Disposed first, so the completion that follows is not delivered.
                    dispose();
                    onError(new ApiRequestException(String.valueOf(value.code())));
                }
            }

            @Override
            public void onComplete() {
                // This runs once the request completes after a 2xx response; a non-2xx one keeps
                // the input for another try.
                mEditTextChatInput.setText("");
                EventBus.getDefault().post(new ClearInboxEvent());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Re-shows the send button, and the typed text is left in place for another try.
                mImageButtonSend.setVisibility(View.VISIBLE);
                ToastUtils2.show((Activity) context, R.string.info_send_message_fail);
            }
        };

        // Fields are copied into locals before the message is built. coupon is non-null here
        // because canReply passed.
        String repliedMessageId = replyMessageId;
        int extraPrice = replyPrice;
        BackpackItem.Name coupon = this.coupon;
        String caption = mEditTextChatInput.getText().toString();

        NewMessage newMessage = new NewMessage(Message.Type.REPLY, null);
        newMessage.setRepliedMessageId(repliedMessageId);
        newMessage.setReplyPrice(extraPrice);
        newMessage.setCoupon(coupon.getName());

        Message.Caption captionObject = new Message.Caption(caption);
        newMessage.setCaption(captionObject);

        // The reply is posted to the replied message's id with the message as JSON. The call is
        // asynchronous, so the lines after it run before any response arrives.
        ApiHelper.getApi(context)
                .replyMessage(newMessage.getRepliedMessageId(),
                        newMessage.toJson())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // The listener and keyboard hiding run right after the request starts, whether or not it
        // later succeeds.
        if (listener != null) {
            listener.onMessageSent();
        }

        ToastUtils2.hideKeyboard(context, this.mEditTextChatInput);
    }

    /**
     * Called once per send that passes the canReply and points checks, at the moment the request
     * is started.
     */
    public interface OnSendMessageViewListener {
        void onMessageSent();
    }
}
