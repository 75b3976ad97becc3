/*
 * Builds and shows a dialog from a Builder: a title, an optional icon, an accent color, an
 * inflated content layout, and up to two buttons whose taps go to the builder's listeners. The
 * constructor both configures and shows the dialog, so build() returns a dialog that is already
 * visible. Integer resource fields use -1 to mean "not set", and a null button text hides that
 * button.
 */
package com.ixberel.swag.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseDialog;

public class SwagDialog extends BaseDialog {

    @BindView(R.id.layout_content)
    FrameLayout mLayoutContent;
    @BindView(R.id.button_positive)
    Button mButtonPositive;
    @BindView(R.id.button_negative)
    Button mButtonNegative;

    protected SwagDialog(Context context, Builder builder) {
        super(context, R.layout.dialog_swag);
        mTextTitle.setText(builder.title);
        // An iconRes of -1 passes null to setIcon instead of leaving the icon untouched.
        if (builder.iconRes != -1) {
            setIcon(builder.iconRes);
        } else {
            setIcon(null);
        }

        setCloseButtonVisible(false);
        setCancelable(builder.cancelable);
        if (builder.messageRes != -1) {
            // The messageRes value is applied as the title text size only when it is not -1.
            setTitleTextSize(builder.messageRes);
        }

        // colorRes defaults to R.color.green in Builder, so the title bar and positive text are
        // tinted green unless a caller sets it to -1.
        if (builder.colorRes != -1) {
            mLayoutTitle.setBackgroundColor(ContextCompat.getColor(context, builder.colorRes));
        }

        // Because no parent is given when inflating, layout_ attributes on the content layout's
        // root are not applied.
        mLayoutContent.addView(LayoutInflater.from(context).inflate(builder.contentLayoutRes, null));

        if (builder.positiveText != null) {
            mButtonPositive.setVisibility(View.VISIBLE);
            mButtonPositive.setText(builder.positiveText);
            if (builder.colorRes != -1) {
                mButtonPositive.setTextColor(ContextCompat.getColor(context, builder.colorRes));
            }

            if (builder.positiveBackgroundRes != -1) {
                mButtonPositive.setBackground(ContextCompat.getDrawable(context, builder.positiveBackgroundRes));
            }
            // The listener reads builder.positiveListener at tap time, so a listener assigned on
            // the builder after build still receives the tap.
            mButtonPositive.setOnClickListener(new PositiveClickListener(this, builder));
        } else {
            mButtonPositive.setVisibility(View.GONE);
        }

        if (builder.negativeText != null) {
            mButtonNegative.setVisibility(View.VISIBLE);
            mButtonNegative.setText(builder.negativeText);
            mButtonNegative.setOnClickListener(new NegativeClickListener(this, builder));
        } else {
            mButtonNegative.setVisibility(View.GONE);
        }

        // The dialog is shown here, so any setup done after build() happens on a visible dialog.
        show();
    }


    public static final class Builder {
        private final Context context;
        public String title;
        public int iconRes = -1;
        public int messageRes = -1;
        public int contentLayoutRes = -1;
        public int colorRes;
        public int positiveBackgroundRes = -1;
        public String positiveText;
        public ActionListener positiveListener;
        /**
         * negativeText is package-private and is set only by setNegativeNextTime, so the negative
         * button appears only after that call.
         */
        String negativeText;
        public ActionListener negativeListener;
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
            // This default tints the dialog green when the caller does not choose a color.
            this.colorRes = R.color.green;
        }

        public final Builder setTitle(int titleRes) {
            this.title = context.getString(titleRes);
            return this;
        }

        public final Builder setPositiveText(int positiveRes) {
            // Passing -1 leaves positiveText null, which hides the positive button.
            if (positiveRes != -1) {
                this.positiveText = context.getString(positiveRes);
            }
            return this;
        }

        public final Builder setNegativeNextTime() {
            this.negativeText = context.getString(R.string.general_next_time);
            return this;
        }

        public final SwagDialog build() {
            return new SwagDialog(context, this);
        }
    }

    public interface ActionListener {
        void onAction(SwagDialog dialog);
    }
}
