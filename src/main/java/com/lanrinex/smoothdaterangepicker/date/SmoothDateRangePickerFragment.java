package com.lanrinex.smoothdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixberel.swag.R;

import java.util.Calendar;

/**
 * Dialog that picks a date range: a start and an end day, both kept between the min and max dates.
 * Months are zero-based, as in Calendar.
 */
public class SmoothDateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener listener;
    private Calendar minDate;
    private Calendar maxDate;
    private int accentColor;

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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        final DatePicker start = createPicker(context);
        final DatePicker end = createPicker(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createLabel(context, R.string.date_range_start));
        layout.addView(start);
        layout.addView(createLabel(context, R.string.date_range_end));
        layout.addView(end);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(scrollView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // An end before the start is taken as the same range given the other way round.
                        DatePicker from = start, to = end;
                        if (dayOf(end) < dayOf(start)) {
                            from = end;
                            to = start;
                        }
                        if (listener != null) {
                            listener.onDateRangeSet(SmoothDateRangePickerFragment.this, from.getYear(), from.getMonth(),
                                    from.getDayOfMonth(), to.getYear(), to.getMonth(), to.getDayOfMonth());
                        }
                    }
                })
                .create();
        if (accentColor != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                }
            });
        }
        return dialog;
    }

    private DatePicker createPicker(Context context) {
        DatePicker picker = new DatePicker(context);
        if (minDate != null) picker.setMinDate(minDate.getTimeInMillis());
        if (maxDate != null) picker.setMaxDate(maxDate.getTimeInMillis());
        return picker;
    }

    private static TextView createLabel(Context context, int textRes) {
        TextView label = new TextView(context);
        label.setText(textRes);
        label.setPadding(32, 24, 32, 0);
        return label;
    }

    private static int dayOf(DatePicker picker) {
        return (picker.getYear() * 12 + picker.getMonth()) * 31 + picker.getDayOfMonth();
    }
}
