/*
 * Builds its view tree in code. Two buttons choose which end, start or end, is edited, and the
 * year list and the calendar write into that end. After each change keepOrder keeps the two
 * Calendars in order. The edit method refreshes the calendar, both buttons and every registered
 * year listener, and OK hands both ends to the listener before dismissing.
 */
package com.lanrinex.smoothdaterangepicker.date;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import com.ixberel.swag.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dialog that picks a date range: the two buttons choose which end is edited, the year list and
 * the calendar set that end, and OK reports both ends (months zero-based, as in Calendar).
 */
public class SmoothDateRangePickerFragment extends DialogFragment implements PickerController {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener listener;
    private final List<DatePickerListener.OnYearChangeListener> yearListeners = new ArrayList<>();
    /**
     * Both ends start at the moment the fragment is created, keeping that time of day. Start is
     * set first, so at first end is not earlier.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * Null means no bound. Both are read when the view is created, so they must be set before
     * that.
     */
    private Calendar minDate;
    private Calendar maxDate;
    private int accentColor;
    private boolean editingEnd;
    private Button startButton;
    private Button endButton;
    private CalendarView calendarView;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ends = new LinearLayout(getContext());
        startButton = new Button(getContext());
        endButton = new Button(getContext());
        startButton.setOnClickListener(v -> edit(false));
        endButton.setOnClickListener(v -> edit(true));
        ends.addView(startButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ends.addView(endButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(ends);

        YearPickerView yearPicker = new YearPickerView(getContext(), this);
        yearPicker.setAccentColor(accentColor);
        // The year list is three year rows high.
        root.addView(yearPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.mdtp_year_label_height) * 3));

        calendarView = new CalendarView(getContext());
        if (minDate != null) calendarView.setMinDate(minDate.getTimeInMillis());
        if (maxDate != null) calendarView.setMaxDate(maxDate.getTimeInMillis());
        // Only the edited end changes here. The calendar is not moved again, since it already
        // shows the picked day.
        calendarView.setOnDateChangeListener((view, year, month, day) -> {
            current().set(year, month, day);
            keepOrder();
            showEnds();
        });
        root.addView(calendarView);

        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDateRangeSet(this, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                        end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
            }
            dismiss();
        });
        root.addView(ok);
        // Comes last, because edit uses the calendar and both buttons and needs them created.
        // Editing starts with the start end.
        edit(false);
        return root;
    }

    private Calendar current() {
        return editingEnd ? end : start;
    }

    private void edit(boolean end) {
        editingEnd = end;
        // No animation, and the day is centred in the calendar.
        calendarView.setDate(current().getTimeInMillis(), false, true);
        showEnds();
        for (DatePickerListener.OnYearChangeListener l : yearListeners) l.updateYears();
    }

    /**
     * The start never comes after the end: moving one past the other moves the other along.
     */
    private void keepOrder() {
        // Example: editing the end with start at 2020/05/10, picking 2020/05/03 moves the start to
        // 2020/05/03 as well, time of day included.
        if (start.after(end)) {
            if (editingEnd) start.setTimeInMillis(end.getTimeInMillis());
            else end.setTimeInMillis(start.getTimeInMillis());
        }
    }

    private void showEnds() {
        // The %< flags reuse the same Calendar. %tm prints the month one-based and padded, so
        // Calendar month 4 shows as 05.
        startButton.setText(String.format(Locale.getDefault(), "%tY/%<tm/%<td", start));
        endButton.setText(String.format(Locale.getDefault(), "%tY/%<tm/%<td", end));
        // The end being edited shows in the accent color, the other in grey.
        startButton.setTextColor(editingEnd ? 0xFF757575 : accentColor);
        endButton.setTextColor(editingEnd ? accentColor : 0xFF757575);
    }

    @Override
    public void registerListener(DatePickerListener.OnYearChangeListener listener) {
        // Listeners stay registered and are each told on every edit call.
        yearListeners.add(listener);
    }

    @Override
    public void onYearViewClicked() {
        // Gives haptic feedback only; the year itself is applied in setSelectedYear.
        calendarView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    @Override
    public void setSelectedYear(int year) {
        Calendar day = current();
        day.set(Calendar.YEAR, year);
        // Clamped to the bounds. Example: with minDate 2019/06/01 and the start at 2020/03/15,
        // picking 2019 gives 2019/03/15. That is before the bound, so it becomes 2019/06/01.
        if (minDate != null && day.before(minDate)) day.setTimeInMillis(minDate.getTimeInMillis());
        if (maxDate != null && day.after(maxDate)) day.setTimeInMillis(maxDate.getTimeInMillis());
        keepOrder();
        // Runs edit again for the same end, so the calendar, buttons and year list show the new
        // date.
        edit(editingEnd);
    }

    @Override
    public int getMinYear() {
        // Without bounds the year list runs from 1900 to 2100.
        return minDate == null ? 1900 : minDate.get(Calendar.YEAR);
    }

    @Override
    public int getMaxYear() {
        return maxDate == null ? 2100 : maxDate.get(Calendar.YEAR);
    }

    @Override
    public boolean isDarkTheme() {
        return false;
    }

    @Override
    public CalendarDay getSelectedDate() {
        // The date of the end being edited, with month zero-based.
        Calendar day = current();
        return new CalendarDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }
}
