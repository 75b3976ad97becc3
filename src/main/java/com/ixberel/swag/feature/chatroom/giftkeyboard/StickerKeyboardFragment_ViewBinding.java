/*
 * Binds the keyboard fragment's four views and wires the try-again button to tryAgain. Unbind
 * clears the views and the button's listener. A missing id or the wrong view type fails during
 * construction.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class StickerKeyboardFragment_ViewBinding implements Unbinder {
    private StickerKeyboardFragment target;
    private View tryAgainButton;

    public StickerKeyboardFragment_ViewBinding(StickerKeyboardFragment target, View source) {
        this.target = target;
        target.mKeyboardConatiner = Utils.findRequiredViewAsType(source, R.id.keyboard_container, "field 'mKeyboardConatiner'", ConstraintLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.gift_category_tab, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // The error view is looked up as a plain View, without a type check.
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        View button = Utils.findRequiredView(source, R.id.button_try_again, "method 'tryAgain'");
        this.tryAgainButton = button;
        // The debouncing listener drops rapid repeat clicks, so one burst of taps starts only one
        // reload.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.tryAgain(clickedView);
            }
        });
    }

    @Override
    public final void unbind() {
        StickerKeyboardFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mKeyboardConatiner = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mErrorView = null;
        // Removing the listener keeps the button from calling into the fragment after unbind.
        // Unbind also throws if it is called a second time.
        this.tryAgainButton.setOnClickListener(null);
        this.tryAgainButton = null;
    }
}
