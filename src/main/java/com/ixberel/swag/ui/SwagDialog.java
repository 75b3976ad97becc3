/*
 * Builds and shows a fixed-layout dialog with a colored title bar, an optional icon, a
 * caller-supplied content layout and up to two buttons. Callers fill a Builder through its setters
 * and public fields, and build() hands it to the private constructor. That constructor applies
 * each setting to the views bound from dialog_swag and calls show() itself, so building the dialog
 * also displays it. Resource fields use -1 for unset, and a button appears only when its text is
 * non-null.
 */
package com.ixberel.swag.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import android.support.v4.content.ContextCompat;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.BaseDialog;

public class SwagDialog extends BaseDialog {

    /**
     * Icon, content layout, callbacks and button background are set as public fields; the setters
     * cover the text values that need a Context to resolve.
     */
    public static final class Builder {
        public int iconRes = -1;
        /**
         * Set to green in the constructor; -1 leaves both the title bar and the positive button
         * text uncolored.
         */
        public int titleColor = -1;
        /**
         * The dialog applies no -1 check to this field, so a real layout id must be set before
         * build.
         */
        public int contentLayoutRes = -1;
        public ButtonCallback positiveCallback;
        public ButtonCallback negativeCallback;
        public int positiveBackgroundRes = -1;

        private Context context;
        String title;
        String positiveText;
        String negativeText;

        public Builder(Context context) {
            this.context = context;

            // default
            titleColor = R.color.green;
        }

        public final Builder setTitle(int titleRes) {
            title = context.getString(titleRes);
            return this;
        }

        /**
         * Passing -1 leaves positiveText null, which hides the positive button.
         */
        public final Builder setPositiveText(int positiveTextRes) {
            if (positiveTextRes != -1) {
                positiveText = context.getString(positiveTextRes);
            }
            return this;
        }

        /**
         * The only way to set negativeText; without this call the negative button stays hidden.
         */
        public final Builder useNextTimeNegative() {
            negativeText = context.getString(R.string.general_next_time);
            return this;
        }

        public final SwagDialog build() {
            return new SwagDialog(context, this);
        }
    }

    /**
     * A click only calls the callback, and the dialog is not cancelable, so the callback has to
     * dismiss it.
     */
    public interface ButtonCallback {
        void onAction(SwagDialog dialog);
    }

    @BindView(R.id.layout_content) FrameLayout mLayoutContent;
    @BindView(R.id.button_positive) Button mButtonPositive;
    @BindView(R.id.button_negative) Button mButtonNegative;

    /**
     * mTextTitle, mImageIcon and mLayoutTitle are inherited and must already be bound when super
     * returns.
     */
    private SwagDialog(Context context, Builder builder) {
        super(context, R.layout.dialog_swag);

        mTextTitle.setText(builder.title);

        Integer iconRes = builder.iconRes;
        if (iconRes != -1) {
            mImageIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
            mImageIcon.setVisibility(View.VISIBLE);
        } else mImageIcon.setVisibility(View.GONE);

        setTitleCentered(false);
        setCancelable(false);

        if (builder.titleColor != -1) {
            mLayoutTitle.setBackgroundColor(ContextCompat.getColor(context, builder.titleColor));
        }

        // Inflated with no parent, so the root's layout_ attributes are not applied and the
        // FrameLayout's default params are used.
        mLayoutContent.addView(LayoutInflater.from(context).inflate(builder.contentLayoutRes, null));

        if (builder.positiveText != null) {
            mButtonPositive.setVisibility(View.VISIBLE);
            mButtonPositive.setText(builder.positiveText);

            if (builder.titleColor != -1) {
                mButtonPositive.setTextColor(ContextCompat.getColor(context, builder.titleColor));
            }
            if (builder.positiveBackgroundRes != -1) {
                mButtonPositive.setBackground(ContextCompat.getDrawable(context, builder.positiveBackgroundRes));
            }
            // positiveCallback must be non-null whenever positiveText is set, because the click
            // calls it without a check.
            mButtonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.positiveCallback.onAction(SwagDialog.this);
                }
            });
        } else {
            mButtonPositive.setVisibility(View.GONE);
        }

        if (builder.negativeText != null) {
            mButtonNegative.setVisibility(View.VISIBLE);
            mButtonNegative.setText(builder.negativeText);
            // negativeCallback must likewise be non-null once useNextTimeNegative was called.
            mButtonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.negativeCallback.onAction(SwagDialog.this);
                }
            });
        } else {
            mButtonNegative.setVisibility(View.GONE);
        }

        show();
    }
}
