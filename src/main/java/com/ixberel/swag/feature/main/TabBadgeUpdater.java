/*
 * Updates one tab's badge on the activity's CommonTabLayout. A positive count resizes the badge
 * view to a dot, colors it and moves it next to the tab title; zero or less hides it. The child
 * index comes from the tab's enum ordinal, capped at mTab.d - 1. Any RuntimeException, such as a
 * missing child or a failed cast, ends the update silently.
 */
package com.ixberel.swag.feature.main;

import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.ixberel.swag.R;

final class TabBadgeUpdater implements Runnable {

    private final MainActivity activity;
    private final int count;
    private final MainContract.Tab tab;

    @Override
    public final void run() {
        try {
            // A positive count shows a plain dot without the number; zero or below hides the badge.
            if (count > 0) {
                CommonTabLayout mTab = activity.mTab;
                int ordinal = tab.ordinal();
                // Ordinals at or past mTab.d fall back to d - 1. For example, with d = 4, ordinal
                // 5 uses child 3 while ordinal 2 uses child 2.
                int badgeIndex = (ordinal >= mTab.d) ? mTab.d - 1 : ordinal;
                MsgView msgView = (MsgView) mTab.c_3.getChildAt(badgeIndex).findViewById(com.ixberel.swag.R.id.rtv_msg_tip);
                // A tab without a badge view has nothing to update.
                if (msgView == null) {
                    return;
                }
                // Show the badge as a plain dot
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
                DisplayMetrics displayMetrics = msgView.getResources().getDisplayMetrics();
                // The text is cleared so only the dot shows, never a number.
                msgView.setVisibility(View.VISIBLE);
                msgView.setText("");
                // Converts 14 dp to pixels and truncates: at density 2.75 this is 38.5, stored as
                // 38.
                layoutParams.width = (int) (14 * displayMetrics.density);
                layoutParams.height = (int) (14 * displayMetrics.density);
                msgView.setLayoutParams(layoutParams);
                CommonTabLayout tabLayout = activity.mTab;
                int childIndex = tab.ordinal();
                // Uses the same cap as badgeIndex, so childAt is the same tab child as above.
                if (childIndex >= tabLayout.d) {
                    childIndex = tabLayout.d - 1;
                }
                View childAt = tabLayout.c_3.getChildAt(childIndex);
                MsgView indicatorView = (MsgView) childAt.findViewById(com.ixberel.swag.R.id.rtv_msg_tip);
                if (indicatorView != null) {
                    // Place the dot next to the tab title, taking the icon into account
                    TextView titleView = (TextView) childAt.findViewById(com.ixberel.swag.R.id.tv_tab_title);
                    tabLayout.k.setTextSize(tabLayout.e);
                    tabLayout.k.measureText(titleView.getText().toString());
                    // Ascent is negative, so descent minus ascent is the full text height. For
                    // example, ascent -30 and descent 8 give 38.
                    float textHeight = tabLayout.k.descent() - tabLayout.k.ascent();
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
                    float iconHeight = tabLayout.h;
                    float iconOffset = 0.0f;
                    // When tabLayout.f is set, a non-positive tabLayout.h is replaced by the
                    // selected icon drawable's intrinsic height, and tabLayout.i becomes the
                    // offset. Otherwise both stay out of the margin math.
                    if (tabLayout.f) {
                        if (iconHeight <= 0.0f) {
                            iconHeight = tabLayout.a.getResources().getDrawable(tabLayout.b_3.get(childIndex).getTabSelectedIcon()).getIntrinsicHeight();
                        }
                        iconOffset = tabLayout.i;
                    }
                    // With Gravity.TOP or Gravity.BOTTOM icon and title stack, so their heights add;
                    // otherwise only the taller one counts.
                    if (tabLayout.g == Gravity.TOP || tabLayout.g == Gravity.BOTTOM) {
                        marginParams.leftMargin = tabLayout.a(-12.0f);
                        // If tabLayout.j is positive, the cast applies before the integer halving.
                        // For example, j 100, text 38, icon 24 and offset 4 give 34 / 2 = 17,
                        // minus a(6.0f); otherwise the margin is a(6.0f).
                        marginParams.topMargin = (tabLayout.j > 0 ? (int) (tabLayout.j - textHeight - iconHeight - iconOffset) / 2 - tabLayout.a(6.0f) : tabLayout.a(6.0f));
                    } else {
                        marginParams.leftMargin = tabLayout.a(-12.0f);
                        // For example, j 100, text 38 and icon 24 give (100 - 38) / 2 = 31, minus
                        // a(6.0f).
                        marginParams.topMargin = (tabLayout.j > 0 ? (int) (tabLayout.j - Math.max(textHeight, iconHeight)) / 2 - tabLayout.a(6.0f) : tabLayout.a(6.0f));
                    }
                    indicatorView.setLayoutParams(marginParams);
                }
                // Fill and stroke are set after sizing, on the same badge view.
                msgView.setBackgroundColor(ContextCompat.getColor(activity, R.color.green));
                msgView.setStrokeColor(ContextCompat.getColor(activity, R.color.darkblue));
                msgView.setStrokeWidth(3);
            } else {
                CommonTabLayout mTab = activity.mTab;
                int ordinal = tab.ordinal();
                int badgeIndex = (ordinal >= mTab.d) ? mTab.d - 1 : ordinal;
                MsgView msgView = (MsgView) mTab.c_3.getChildAt(badgeIndex).findViewById(com.ixberel.swag.R.id.rtv_msg_tip);
                if (msgView != null) {
                    // GONE also removes the badge from layout, not just from sight.
                    msgView.setVisibility(View.GONE);
                }
            }
        } catch (RuntimeException ex) {
            return;
        }
    }

    TabBadgeUpdater(MainActivity activity, int count, MainContract.Tab tab) {
        this.activity = activity;
        this.count = count;
        this.tab = tab;
    }
}
