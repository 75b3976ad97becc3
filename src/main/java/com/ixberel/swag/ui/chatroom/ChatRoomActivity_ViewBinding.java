/*
 * Connects a ChatRoomActivity to the views under a source view. The constructor fills the
 * activity's view fields and puts debouncing click listeners on four buttons, which call the
 * activity's openCamera, sendMessage, goBack and showMore. unbind reverses this work. The four
 * button views are kept in fields so that unbind can detach their listeners. unbind may run only
 * once: after the first call target is null, and a second call throws IllegalStateException.
 */
package com.ixberel.swag.ui.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ChatRoomActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; a null value marks bindings that
     * have already been released.
     */
    private ChatRoomActivity target;
    private View viewButtonCamera;
    private View viewButtonSend;
    private View viewButtonMore;
    private View viewButtonBack;

    public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", ViewGroup.class);
        target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
        // This view is both a field of the activity and a click target, so it is also kept in
        // viewButtonCamera for listener removal in unbind.
        view = Utils.findRequiredView(source, R.id.button_camera, "field 'mButtonCamera' and method 'openCamera'");
        target.mButtonCamera = Utils.c(view, R.id.button_camera, "field 'mButtonCamera'", ImageButton.class);
        viewButtonCamera = view;
        // The Butterknife debouncing base filters rapid repeated clicks before doClick forwards to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_send, "field 'mButtonSend' and method 'sendMessage'");
        target.mButtonSend = Utils.c(view, R.id.button_send, "field 'mButtonSend'", ImageButton.class);
        viewButtonSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendMessage();
            }
        });
        target.mInputChat = Utils.b(source, R.id.input_chat, "field 'mInputChat'", EditText.class);
        target.mTextToast = Utils.b(source, R.id.text_chatroom_toast, "field 'mTextToast'", TextView.class);
        // The back and more buttons are bound only for clicks, so the activity gets no field for
        // them, only this binding's own reference.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
        viewButtonBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_more, "method 'showMore'");
        viewButtonMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMore();
            }
        });
    }

    @Override
    public void unbind() {
        ChatRoomActivity target = this.target;
        // A second call fails here because the first call nulled the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTextTitle = null;
        target.mList = null;
        target.mButtonCamera = null;
        target.mButtonSend = null;
        target.mInputChat = null;
        target.mTextToast = null;

        // Each listener holds the activity through the captured target, so detaching it releases
        // that reference from the views.
        viewButtonCamera.setOnClickListener(null);
        viewButtonCamera = null;
        viewButtonSend.setOnClickListener(null);
        viewButtonSend = null;
        viewButtonBack.setOnClickListener(null);
        viewButtonBack = null;
        viewButtonMore.setOnClickListener(null);
        viewButtonMore = null;
    }
}
