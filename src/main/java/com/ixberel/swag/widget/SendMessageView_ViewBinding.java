/*
 * Connects SendMessageView to its layout. The constructor looks up the input and send button by id
 * into the view's fields and attaches click listeners that call sendTextMessage and
 * sendMediaMessage; unbind undoes all of it. The listed ids must exist in the source view, since
 * the required lookups throw when one is missing.
 */
package com.ixberel.swag.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class SendMessageView_ViewBinding implements Unbinder {
    private SendMessageView target;

    private View sendView;
    private View cameraView;

    public SendMessageView_ViewBinding(final SendMessageView target, View source) {
        this.target = target;

        View view;
        target.mEditTextChatInput = Utils.findRequiredViewAsType(source, R.id.edit_text_send_message_view_chat_input, "field 'mEditTextChatInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.image_button_send_message_view_send, "field 'mImageButtonSend' and method 'sendTextMessage'");
        target.mImageButtonSend = Utils.castView(view, R.id.image_button_send_message_view_send, "field 'mImageButtonSend'", ImageButton.class);
        sendView = view;
        // The debouncing listener filters rapid repeat clicks before calling sendTextMessage.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendTextMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_button_send_message_view_camera, "method 'sendMediaMessage'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMediaMessage();
            }
        });
    }

    @Override
    public void unbind() {
        SendMessageView target = this.target;
        // A second unbind throws, since target is cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextChatInput = null;
        target.mImageButtonSend = null;

        // Removing the listeners stops the buttons from holding references to the cleared target.
        sendView.setOnClickListener(null);
        sendView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
