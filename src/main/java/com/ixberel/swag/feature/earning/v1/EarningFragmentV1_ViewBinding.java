/*
 * Connects EarningFragmentV1 to its inflated layout. The tab bar is stored in mTablayout, and the
 * back, top-post and top-payer buttons get click listeners that call goBack, openTopPostPage and
 * openTopPayerPage. The buttons are kept in fields so unbind can detach their listeners.
 */
package com.ixberel.swag.feature.earning.v1;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class EarningFragmentV1_ViewBinding implements Unbinder {

    private EarningFragmentV1 target;

    public EarningFragmentV1_ViewBinding(EarningFragmentV1 target, View source) {

        this.target = target;

        target.mTablayout = Utils.b(source, R.id.tabs, "field 'mTablayout'", TabLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
        buttonBack = view;
        // DebouncingOnClickListener drops a click that follows too closely on another, so a double
        // tap does not open two pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_top_post, "method 'openTopPostPage'");
        buttonTopPost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTopPostPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_top_payer, "method 'openTopPayerPage'");
        buttonTopPayer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTopPayerPage();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and throws. Otherwise the three listeners are cleared,
        // so no click can reach the fragment after its views are released.
        EarningFragmentV1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTablayout = null;
            buttonBack.setOnClickListener(null);
            this.buttonBack = null;
            buttonTopPost.setOnClickListener(null);
            this.buttonTopPost = null;
            buttonTopPayer.setOnClickListener(null);
            this.buttonTopPayer = null;
        }
    }

    private View buttonBack;
    private View buttonTopPost;
    private View buttonTopPayer;

}
