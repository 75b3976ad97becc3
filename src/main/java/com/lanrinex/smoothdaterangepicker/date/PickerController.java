package com.lanrinex.smoothdaterangepicker.date;

/**
 * What the picker's views read from and report to the picker.
 */
public interface PickerController {

    void registerListener(DatePickerListener.OnYearChangeListener listener);

    void onYearViewClicked();

    void setSelectedYear(int year);

    int getMinYear();

    int getMaxYear();

    boolean isDarkTheme();

    CalendarDay getSelectedDate();

    /**
     * A day; month is zero-based like Calendar's.
     */
    final class CalendarDay {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
