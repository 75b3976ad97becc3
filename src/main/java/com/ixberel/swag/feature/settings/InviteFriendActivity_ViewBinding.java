/*
 * Binds an InviteFriendActivity to its layout. The constructor finds the share grid, the title
 * text and the close button, puts the two views on the activity and makes the button call close,
 * and unbind undoes all of it. unbind works once per instance, and a second call throws because
 * target is already null.
 */
package com.ixberel.swag.feature.settings;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
    private InviteFriendActivity target;

    private View closeButton;

    public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
        this.target = target;

        View view;
        target.mGridShareButtons = Utils.findRequiredViewAsType(source, R.id.grid_share_buttons, "field 'mGridShareButtons'", GridView.class);
        target.mTextInviteFriend = Utils.findRequiredViewAsType(source, R.id.text_invite_friend, "field 'mTextInviteFriend'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_close, "method 'close'");
        closeButton = view;
        // Repeated taps in quick succession trigger close only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public final void unbind() {
        InviteFriendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridShareButtons = null;
        target.mTextInviteFriend = null;

        // Detaching the listener releases the activity reference it captured.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
