/*
 * Gives dialogs a shared header: a title bar with an optional icon, title text and a close button,
 * placed in whatever layout the subclass passes in. The constructor strips the system title, makes
 * the window background transparent, inflates the layout and binds the four header views. It then
 * applies white title text on the green bar color. The setters afterwards change the visibility,
 * size, color and RelativeLayout rules of those views. The title text must therefore sit in a
 * RelativeLayout, or the layout-param casts throw ClassCastException.
 */
package com.ixberel.swag.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AutoResizeTextView;

public class BaseDialog extends Dialog {

    @BindView(R.id.image_icon)
    ImageView mImageIcon;

    @BindView(R.id.layout_title)
    protected ViewGroup mLayoutTitle;

    @BindView(R.id.text_title)
    protected AutoResizeTextView mTextTitle;

    @BindView(R.id.button_close)
    protected ImageButton mButtonClose;

    public BaseDialog(Context context, int layoutResID) {
        super(context);
        // This must come before setContentView; Android throws if window features are requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // Clears the default frame so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(layoutResID);
        // Runs after setContentView so the bound views exist. A layout lacking any of the four ids
        // fails here.
        ButterKnife.bind(this);

        int defaultColor = ContextCompat.getColor(context, android.R.color.white);
        mTextTitle.setTextColor(defaultColor);
        setTitleBackgroundColor(ContextCompat.getColor(context, R.color.green));
    }

    public final void setTitle(String title) {
        // A null or empty title hides the text. A null title also leaves the previous text in
        // place.
        mTextTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (title != null) {
            mTextTitle.setText(title);
        }
    }

    public final void setIcon(Integer iconId) {
        if (iconId != null) {
            mImageIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
            mImageIcon.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams titleLayoutParams =
                    (RelativeLayout.LayoutParams) mTextTitle.getLayoutParams();
            // With an icon, the title is laid out between the icon and the close button.
            titleLayoutParams.addRule(RelativeLayout.END_OF, R.id.image_icon);
            titleLayoutParams.addRule(RelativeLayout.START_OF, R.id.button_close);
            mTextTitle.setLayoutParams(titleLayoutParams);
        } else {
            mImageIcon.setVisibility(View.GONE);

            RelativeLayout.LayoutParams titleLayoutParams =
                    (RelativeLayout.LayoutParams) mTextTitle.getLayoutParams();
            // Here -1 is RelativeLayout.TRUE, which centers the title when no icon is shown.
            titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            mTextTitle.setLayoutParams(titleLayoutParams);
        }
    }

    public final void setTitleBackgroundColor(int color) {
        mLayoutTitle.setBackgroundColor(color);
    }

    public final void setTitleTextSize(int dimenResId) {
        // -1 means keep the current size, so callers can pass it when no dimension resource is
        // chosen.
        if (dimenResId == -1) {
            return;
        }
        // getDimensionPixelSize already returns pixels, hence the PX unit.
        mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimensionPixelSize(dimenResId));
    }

    @SuppressWarnings("ConstantConditions")
    public final void setCloseButtonVisible(boolean visible) {
        mButtonClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) mTextTitle.getLayoutParams();
        // Only the visible case adds centering. Hiding the button leaves the title's rules as they
        // were.
        if (visible) {
            viewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        mTextTitle.setLayoutParams(viewLayoutParams);
    }
}
