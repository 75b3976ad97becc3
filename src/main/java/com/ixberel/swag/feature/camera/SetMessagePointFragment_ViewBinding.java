/*
 * Binds SetMessagePointFragment's views and its four click targets. The two back buttons both call
 * goBack, and the next and send-reply buttons both call goNext, so one fragment method serves each
 * pair. unbind nulls all ten fields, removes each stored listener, and may run only once.
 */
package com.ixberel.swag.feature.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.SwagPoints;

public class SetMessagePointFragment_ViewBinding implements Unbinder {
    /**
     * Nulled on the first unbind. A second unbind then reaches the IllegalStateException.
     */
    private SetMessagePointFragment target;

    /**
     * These four views are kept so that unbind can detach the listeners it attached. Fields alone
     * would not be enough, because unbind sets those fields to null.
     */
    private View buttonBackBottomView;
    private View buttonNextView;
    private View buttonSendReplyView;
    private View buttonBackView;

    public SetMessagePointFragment_ViewBinding(final SetMessagePointFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView is used before the cast, because the same view instance also gets a
        // click listener.
        view = Utils.findRequiredView(source, R.id.button_back_bottom, "field 'mButtonBackBottom' and method 'goBack'");
        target.mButtonBackBottom = Utils.castView(view, R.id.button_back_bottom, "field 'mButtonBackBottom'", ImageView.class);
        buttonBackBottomView = view;
        // Each listener is a DebouncingOnClickListener, which ignores a click that arrives while
        // another click is still being handled. A fast double tap therefore does not run goBack or
        // goNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack();
            }
        });

        // View-only fields are looked up and cast in one call, since they take no listener.
        target.mTitleSetPoint = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleSetPoint'", TextView.class);

        view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'goNext'");
        target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
        buttonNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goNext();
            }
        });

        target.mLayoutNextStep = Utils.findRequiredViewAsType(source, R.id.layout_next_step, "field 'mLayoutNextStep'", RelativeLayout.class);
        target.mSeekbarPoint = Utils.findRequiredViewAsType(source, R.id.seekbar_point, "field 'mSeekbarPoint'", SwagPoints.class);
        target.mTextSetPoint = Utils.findRequiredViewAsType(source, R.id.text_set_point, "field 'mTextSetPoint'", TextView.class);
        target.mTextDescription1 = Utils.findRequiredViewAsType(source, R.id.text_set_point_description1, "field 'mTextDescription1'", TextView.class);
        target.mTextDescription2 = Utils.findRequiredViewAsType(source, R.id.text_set_point_description2, "field 'mTextDescription2'", TextView.class);

        // Send-reply reaches the same goNext as the next button. goNext decides what to do from
        // the message type, not from which button was pressed.
        view = Utils.findRequiredView(source, R.id.button_send_reply, "field 'mButtonSendReply' and method 'goNext'");
        target.mButtonSendReply = Utils.castView(view, R.id.button_send_reply, "field 'mButtonSendReply'", Button.class);
        buttonSendReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goNext();
            }
        });

        // The top back button shares goBack with the bottom one, so both detach the fragment and
        // post a LogoutEvent.
        view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'goBack'");
        target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
        buttonBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack();
            }
        });
    }

    @Override
    public void unbind() {
        SetMessagePointFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before the listeners are detached, while the stored view references
        // are still available.
        target.mButtonBackBottom = null;
        target.mTitleSetPoint = null;
        target.mButtonNext = null;
        target.mLayoutNextStep = null;
        target.mSeekbarPoint = null;
        target.mTextSetPoint = null;
        target.mTextDescription1 = null;
        target.mTextDescription2 = null;
        target.mButtonSendReply = null;
        target.mButtonBack = null;

        // Each stored view has its listener removed and is then dropped, so no click can reach the
        // fragment after unbind.
        buttonBackBottomView.setOnClickListener(null);
        buttonBackBottomView = null;
        buttonNextView.setOnClickListener(null);
        buttonNextView = null;
        buttonSendReplyView.setOnClickListener(null);
        buttonSendReplyView = null;
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
    }
}
