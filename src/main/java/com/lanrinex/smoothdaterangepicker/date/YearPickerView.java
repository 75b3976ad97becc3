/*
 * Scrolling list of year labels from the controller's minimum to maximum year, inclusive. It
 * registers with the controller as a year-change listener; a tap moves the circular indicator to
 * the tapped row and reports the parsed year back to the controller. Each row bind recolours the
 * label and sets its indicator by comparing the row's year with the controller's selected date.
 * updateYears rebinds the rows and scrolls the selected year into view, while reloadYears rebuilds
 * the labels after the range changes.
 */
package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixberel.swag.R;

import java.util.ArrayList;
import java.util.List;

public final class YearPickerView extends ListView
        implements AdapterView.OnItemClickListener, DatePickerListener.OnYearChangeListener {

    private final PickerController controller;

    private YearAdapter adapter;
    private int yearLabelHeight;
    private int itemHeight;
    private int accentColor;
    private TextViewWithCircularIndicator selectedView;

    public YearPickerView(Context context, PickerController picker) {
        super(context);
        this.controller = picker;
        // Registering here makes the controller call updateYears when the year changes.
        this.controller.registerListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        Resources res = context.getResources();
        itemHeight = res.getDimensionPixelOffset(R.dimen.mdtp_date_picker_view_animator_height);
        yearLabelHeight = res.getDimensionPixelOffset(R.dimen.mdtp_year_label_height);
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(yearLabelHeight / 3);
        // Must run before updateYears at the end of the constructor, which uses the adapter.
        populateYears(context);
        setOnItemClickListener(this);
        // An empty selector removes the list's own highlight; the selection is shown by the
        // circular indicator instead.
        setSelector(new StateListDrawable());
        setDividerHeight(0);
        updateYears();
    }

    private void populateYears(Context context) {
        List<String> years = new ArrayList<>();
        // Inclusive range, so min 1900 and max 2100 give 201 rows with position = year - min; if
        // max is below min the list is empty.
        for (int year = controller.getMinYear();
             year <= controller.getMaxYear(); year++) {
            years.add(String.format("%d", year));
        }
        adapter = new YearAdapter(context, R.layout.sdrp_year_label_text_view, years);
        setAdapter(adapter);
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The controller is told of the click before the null check, so it is notified even when
        // no row view is passed.
        controller.onYearViewClicked();
        TextViewWithCircularIndicator clickedView = (TextViewWithCircularIndicator) view;
        if (clickedView == null) {
            return;
        }
        // Clears the indicator on the previously selected row and draws it on the tapped one,
        // re-laying out both.
        if (clickedView != selectedView) {
            if (selectedView != null) {
                selectedView.drawIndicator = false;
                selectedView.requestLayout();
            }
            clickedView.drawIndicator = true;
            clickedView.requestLayout();
            selectedView = clickedView;
        }
        controller.setSelectedYear(parseYear(clickedView));
        // Rebinding runs getView again, which recomputes each row's indicator from the
        // controller's selected date.
        adapter.notifyDataSetChanged();
    }

    private static int parseYear(TextView yearTextView) {
        // Reads back the text written by String.format("%d"); non-numeric text throws
        // NumberFormatException.
        return Integer.valueOf(yearTextView.getText().toString());
    }

    private final class YearAdapter extends ArrayAdapter<String> {

        public YearAdapter(Context context,
                           int resId,
                           List<String> objects) {
            super(context, resId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout must inflate a TextViewWithCircularIndicator, or this cast throws
            // ClassCastException.
            TextViewWithCircularIndicator v = (TextViewWithCircularIndicator) super.getView(position, convertView, parent);
            int color = accentColor;
            boolean darkTheme = controller.isDarkTheme();
            v.indicatorColor = color;
            v.indicatorPaint.setColor(v.indicatorColor);
            // text colours for the pressed, selected and default states
            int[][] states = new int[3][];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[]{android.R.attr.state_selected};
            states[2] = new int[0];
            // ColorStateList takes the first matching state set, so the empty set must come last;
            // in a light theme a pressed row shows the accent colour, a selected row white and any
            // other row black, with black and white swapped in a dark theme.
            int[] colors = darkTheme
                    ? new int[]{color, Color.BLACK, Color.WHITE}
                    : new int[]{color, Color.WHITE, Color.BLACK};
            v.setTextColor(new ColorStateList(states, colors));
            v.requestLayout();
            int year = parseYear(v);
            // Set on every bind, so recycled views do not carry over an old indicator; the
            // matching row also becomes selectedView.
            v.drawIndicator = controller.getSelectedDate().year == year;
            if (v.drawIndicator) {
                selectedView = v;
            }
            return v;
        }
    }

    public void scrollToPosition(final int position, final int top) {
        // Posted so the scroll runs after pending layout; setSelectionFromTop places the row top
        // pixels below the list's top.
        post(new Runnable() {
            @Override
            public void run() {
                setSelectionFromTop(position, top);
                requestLayout();
            }
        });
    }

    public int getFirstPositionOffset() {
        final View first = getChildAt(0);
        if (first == null) {
            // No child is laid out yet, for example before the first layout pass.
            return 0;
        }
        return first.getTop();
    }

    @Override
    public void updateYears() {
        adapter.notifyDataSetChanged();
        // With selected year 2020, min 1900, itemHeight 300 and label height 60, this scrolls to
        // position 120 placed 120 pixels from the top, centring the label within the item height.
        scrollToPosition(controller.getSelectedDate().year - controller.getMinYear(), itemHeight / 2 - yearLabelHeight / 2);
    }

    /**
     * Scroll events report no item indices.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Scroll events are given from and to indices of 0.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            event.setFromIndex(0);
            event.setToIndex(0);
        }
    }

    public void reloadYears() {
        // Rebuilds the labels from the current range but does not scroll; updateYears does that.
        adapter.clear();
        for (int year = controller.getMinYear();
             year <= controller.getMaxYear(); year++) {
            adapter.add(String.format("%d", year));
        }
        adapter.notifyDataSetChanged();
    }

}
