/*
 * A plain dialog with no title that shows the revenue record layout and can be closed with back or
 * a tap outside.
 */
package com.ixberel.swag.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixberel.swag.R;

public final class RevenueRecordDialog extends Dialog {

    public RevenueRecordDialog(Context context) {
        super(context);
        // This must come before setContentView, since Android rejects window feature requests made
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_revenue_record);

        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

}
