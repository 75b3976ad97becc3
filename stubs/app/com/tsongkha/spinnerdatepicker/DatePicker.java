// Stand-in for spinnerdatepicker's picker view (library not served here): the platform date picker in its
// spinner form.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePicker extends android.widget.DatePicker {
    public DatePicker(Context context) {
        super(context, null, 0, android.R.style.Widget_DatePicker);
    }
}
