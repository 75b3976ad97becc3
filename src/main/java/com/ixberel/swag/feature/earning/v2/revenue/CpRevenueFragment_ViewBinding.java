/*
 * Connects CpRevenueFragment's four view fields to its layout and routes taps on the date range
 * button to onDatePickerClicked, then undoes both on unbind. Each lookup throws if the id is
 * missing or the view has another type. The button view is kept in its own field because unbind
 * must remove its click listener after the target's fields are cleared; a second unbind throws.
 */
package com.ixberel.swag.feature.earning.v2.revenue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.ixberel.swag.R;

public class CpRevenueFragment_ViewBinding implements Unbinder{
    private CpRevenueFragment target;

    private View dateRangeView;

    public CpRevenueFragment_ViewBinding(CpRevenueFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_date_range, "field 'mButtonDateRange' and method 'onDatePickerClicked'");
        target.mButtonDateRange = Utils.castView(view, R.id.button_date_range, "field 'mButtonDateRange'", ImageButton.class);
        dateRangeView = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onDatePickerClicked();
            }
        });

        target.mTabDate = Utils.findRequiredViewAsType(source, R.id.tab_date, "field 'mTabDate'", PagerSlidingTabStrip.class);
        target.mTextDateRange = Utils.findRequiredViewAsType(source, R.id.text_date_range, "field 'mTextDateRange'", TextView.class);
        target.mPagerPayer = Utils.findRequiredViewAsType(source, R.id.pager_payer, "field 'mPagerPayer'", ViewPager.class);
    }

    @Override
    public final void unbind() {
        CpRevenueFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mButtonDateRange = null;
            target.mTabDate = null;
            target.mTextDateRange = null;
            target.mPagerPayer = null;

            // Removing the listener drops the view's reference to this binding and, through it, to
            // the fragment.
            dateRangeView.setOnClickListener(null);
            dateRangeView = null;
        }
    }

}
