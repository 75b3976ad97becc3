package com.lanrinex.smoothdaterangepicker.date;

/**
 * Callbacks from the date range picker to its views.
 */
public interface DatePickerListener {

    interface OnYearChangeListener {
        /**
         * The selected year changed; the view shows and scrolls to it again.
         */
        void updateYears();
    }
}
