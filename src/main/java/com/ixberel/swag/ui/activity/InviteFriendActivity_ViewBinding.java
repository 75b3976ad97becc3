/*
 * Binds the share grid and title fields of InviteFriendActivity and routes close-button clicks to
 * close through a debouncing listener. The close button is looked up only for its click and is not
 * stored on the activity. unbind clears the fields and the listener, and throws if called a second
 * time.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
    private InviteFriendActivity activity;
    private View closeButtonView;

    public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
        this.activity = target;
        target.mGridShareButtons = Utils.findRequiredViewAsType(source, R.id.grid_share_buttons, "field 'mGridShareButtons'", GridView.class);
        target.mTextInviteFriend = Utils.findRequiredViewAsType(source, R.id.text_invite_friend, "field 'mTextInviteFriend'", TextView.class);
        // The description string names the bound method and is used in the error raised if the
        // view is missing.
        View buttonClose = Utils.findRequiredView(source, R.id.button_close, "method 'close'");
        closeButtonView = buttonClose;
        buttonClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendActivity target = this.activity;
        // A null activity means unbind already ran.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mGridShareButtons = null;
            target.mTextInviteFriend = null;
            // Removing the listener releases its hold on the activity.
            this.closeButtonView.setOnClickListener(null);
            this.closeButtonView = null;
        }
    }
}
