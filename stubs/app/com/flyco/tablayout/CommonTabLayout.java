// Stand-in for FlycoTabLayout's CommonTabLayout (library not served here): a row of tabs, each an icon over a
// title with a badge view beside it. The one-letter fields are the library's internals that the app reads
// directly (see feature/main/TabBadgeUpdater); their meaning is given beside each.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.ixberel.swag.R;

import java.util.ArrayList;

/**
 * This stub has no onDraw, so none of the library's indicator, underline or divider is drawn; a
 * selected tab differs only by its title colour and icon.
 */
public class CommonTabLayout extends FrameLayout {
    public Context a;                                          // context
    public ArrayList<CustomTabEntity> b_3 = new ArrayList<>(); // tab entities
    public LinearLayout c_3;                                   // tabs container
    public int d;                                              // tab count
    public float e;                                            // title text size, px
    public boolean f = true;                                   // icon visible
    public int g = Gravity.TOP;                                // icon gravity: above the title
    public float h;                                            // icon height, px (0: the drawable's own)
    public float i;                                            // icon to title margin, px
    public float j;                                            // layout height, px
    public Paint k = new Paint(Paint.ANTI_ALIAS_FLAG);         // title paint
    private int currentTab;
    private OnTabSelectListener listener;

    /**
     * No tl_ attributes are read from attrs, so text size, colours and icon settings stay at the
     * defaults set here, where the library takes them from the layout.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = context;
        e = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        i = a(2.5f);
        c_3 = new LinearLayout(context);
        addView(c_3, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** dp to px. */
    public int a(float dp) {
        return (int) (dp * a.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An empty list is accepted and leaves no tabs, while the library's setTabData throws
     * IllegalStateException for a null or empty list; here null fails at addAll.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        b_3.clear();
        b_3.addAll(tabEntities);
        c_3.removeAllViews();
        d = b_3.size();
        for (int position = 0; position < d; position++) {
            RelativeLayout tab = new RelativeLayout(a);
            LinearLayout box = new LinearLayout(a);
            box.setId(R.id.ll_tap);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(a);
            icon.setId(R.id.iv_tab_icon);
            box.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h > 0 ? (int) h : ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(a);
            title.setId(R.id.tv_tab_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, e);
            title.setText(b_3.get(position).getTabTitle());
            title.setVisibility(title.getText().length() == 0 ? GONE : VISIBLE);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = (int) i;
            box.addView(title, titleParams);
            RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(box, boxParams);
            MsgView badge = new MsgView(a);
            badge.setId(R.id.rtv_msg_tip);
            badge.setVisibility(GONE);
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            badgeParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_tap);
            tab.addView(badge, badgeParams);
            final int index = position;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != index) {
                        setCurrentTab(index);
                        if (listener != null) listener.onTabSelect(index);
                    } else if (listener != null) {
                        listener.onTabReselect(index);
                    }
                }
            });
            c_3.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int position = 0; position < d; position++) {
            View tab = c_3.getChildAt(position);
            boolean selected = position == currentTab;
            TextView title = tab.findViewById(R.id.tv_tab_title);
            title.setTextColor(selected ? 0xFFFFFFFF : 0xAAFFFFFF);
            ImageView icon = tab.findViewById(R.id.iv_tab_icon);
            icon.setVisibility(f ? VISIBLE : GONE);
            CustomTabEntity entity = b_3.get(position);
            icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        }
    }

    @Override
    protected void onSizeChanged(int w, int height, int oldw, int oldh) {
        super.onSizeChanged(w, height, oldw, oldh);
        j = height;
    }
}
