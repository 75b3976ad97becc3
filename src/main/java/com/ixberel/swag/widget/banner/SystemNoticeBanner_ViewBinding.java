/*
 * Binds the system notice banner's three views and wires its close button to closeSystemNotice. On
 * unbind it clears those fields and the button's listener.
 */
package com.ixberel.swag.widget.banner;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class SystemNoticeBanner_ViewBinding implements Unbinder {
    private SystemNoticeBanner systemNoticeBanner;
    private View closeButton;

    public SystemNoticeBanner_ViewBinding(final SystemNoticeBanner target, View view) {
        this.systemNoticeBanner = target;

        target.mViewGroupSystemNotice = Utils.findRequiredViewAsType(view, R.id.view_group_system_notice, "field 'mViewGroupSystemNotice'", ConstraintLayout.class);
        target.mImageSystemNotice = Utils.findRequiredViewAsType(view, R.id.image_background, "field 'mImageSystemNotice'", ImageView.class);
        target.mTextSystemNotice = Utils.findRequiredViewAsType(view, R.id.text_notification, "field 'mTextSystemNotice'", TextView.class);
        // The close button is kept in a field only so that unbind can remove its listener.
        View view2 = Utils.findRequiredView(view, R.id.button_close, "method 'closeSystemNotice'");
        this.closeButton = view2;

        // DebouncingOnClickListener drops repeated clicks that arrive too close together, so a
        // quick double tap closes the banner only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSystemNotice();
            }
        });
    }

    @Override
    public final void unbind() {
        SystemNoticeBanner target = this.systemNoticeBanner;

        // A second unbind throws instead of running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.systemNoticeBanner = null;
            target.mViewGroupSystemNotice = null;
            target.mImageSystemNotice = null;
            target.mTextSystemNotice = null;
            // The listener is removed before the reference is dropped, so the button no longer
            // calls into the banner.
            this.closeButton.setOnClickListener(null);
            this.closeButton = null;
        }
    }
}
