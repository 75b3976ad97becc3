package com.ixberel.swag.feature.main;

import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.ixberel.swag.R;

/**
 * Sets or clears the dot badge on one tab of activity.mTab; posted as a Runnable so the view work
 * happens when it runs.
 */
final class TabBadgeUpdater implements Runnable {

    private final MainActivity activity;
    private final int position;
    private final MainContract.Tab tab;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int position = this.position;
        MainContract.Tab tab = this.tab;
        try {
            // A positive position shows a plain dot with no count; zero or below hides the badge.
            if (position > 0) {
                CommonTabLayout mTab = activity.mTab;
                int ordinal = tab.ordinal();
                // Clamps the tab index to d - 1 so a tab ordinal beyond d still maps to an
                // existing child.
                int i = (ordinal >= mTab.d) ? mTab.d - 1 : ordinal;
                MsgView msgView = (MsgView) mTab.c_3.getChildAt(i).findViewById(com.ixberel.swag.R.id.rtv_msg_tip);
                if (msgView == null) {
                    return;
                }
                // Show the badge as a plain dot
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
                DisplayMetrics displayMetrics = msgView.getResources().getDisplayMetrics();
                // 0 is View.VISIBLE; the text is cleared so only the dot shows, never a number.
                msgView.setVisibility(0);
                msgView.setText("");
                // Size is 14 dp in pixels, truncated; at density 2.0 this is 28 px.
                layoutParams.width = (int) (14 * displayMetrics.density);
                layoutParams.height = (int) (14 * displayMetrics.density);
                msgView.setLayoutParams(layoutParams);
                CommonTabLayout tabLayout = activity.mTab;
                int ordinal1 = tab.ordinal();
                if (ordinal1 >= tabLayout.d) {
                    ordinal1 = tabLayout.d - 1;
                }
                // The same child and badge are looked up again, using the same clamped index as
                // above.
                View childAt = tabLayout.c_3.getChildAt(ordinal1);
                MsgView indicatorView = (MsgView) childAt.findViewById(com.ixberel.swag.R.id.rtv_msg_tip);
                if (indicatorView != null) {
                    // Place the dot next to the tab title, taking the icon into account
                    TextView titleView = (TextView) childAt.findViewById(com.ixberel.swag.R.id.tv_tab_title);
                    tabLayout.k.setTextSize(tabLayout.e);
                    tabLayout.k.measureText(titleView.getText().toString());
                    float textHeight = tabLayout.k.descent() - tabLayout.k.ascent();
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
                    float iconHeight = tabLayout.h;
                    float iconOffset = 0.0f;
                    // When f is set, the icon height is added, falling back to the drawable's
                    // intrinsic height if h is not positive, plus the gap i.
                    if (tabLayout.f) {
                        if (iconHeight <= 0.0f) {
                            iconHeight = tabLayout.a.getResources().getDrawable(tabLayout.b_3.get(ordinal1).getTabSelectedIcon()).getIntrinsicHeight();
                        }
                        iconOffset = tabLayout.i;
                    }
                    // 48 and 80 match Gravity.TOP and Gravity.BOTTOM, where icon and title stack,
                    // so their heights add; otherwise only the taller one counts.
                    if (tabLayout.g == 48 || tabLayout.g == 80) {
                        marginParams.leftMargin = tabLayout.a(-12.0f);
                        // The cast applies before the division, so it is integer division: j 100,
                        // text 20, icon 30, gap 10 gives 40 / 2 = 20, minus a(6.0f).
                        marginParams.topMargin = (tabLayout.j > 0 ? (int) (tabLayout.j - textHeight - iconHeight - iconOffset) / 2 - tabLayout.a(6.0f) : tabLayout.a(6.0f));
                    } else {
                        marginParams.leftMargin = tabLayout.a(-12.0f);
                        marginParams.topMargin = (tabLayout.j > 0 ? (int) (tabLayout.j - Math.max(textHeight, iconHeight)) / 2 - tabLayout.a(6.0f) : tabLayout.a(6.0f));
                    }
                    indicatorView.setLayoutParams(marginParams);
                }
                msgView.setBackgroundColor(ContextCompat.getColor(activity, R.color.green));
                msgView.setStrokeColor(ContextCompat.getColor(activity, R.color.darkblue));
                msgView.setStrokeWidth(3);
            } else {
                CommonTabLayout mTab = activity.mTab;
                int ordinal = tab.ordinal();
                int i = (ordinal >= mTab.d) ? mTab.d - 1 : ordinal;
                MsgView msgView = (MsgView) mTab.c_3.getChildAt(i).findViewById(com.ixberel.swag.R.id.rtv_msg_tip);
                if (msgView != null) {
                    msgView.setVisibility(8);
                }
            }
        } catch (RuntimeException ex) {
            return;
        }
    }

    TabBadgeUpdater(MainActivity activity, int position, MainContract.Tab tab) {
        this.activity = activity;
        this.position = position;
        this.tab = tab;
    }
}
