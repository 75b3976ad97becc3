/*
 * Builds a dialog around any layout that has an icon, a title bar, title text and a close button,
 * and binds those four views by id in the constructor. The constructor removes the window's own
 * title and background, inflates the layout, binds the views, then sets the title text colour from
 * android.R.color.white and the bar colour from R.color.green. After that, the setters switch
 * between a left title with icon and a centred title with close button, replace the text, or
 * recolour the bar.
 */
package com.ixberel.swag.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.support.v4.content.ContextCompat;

import com.ixberel.swag.R;

public class BaseDialog extends Dialog {
  @BindView(R.id.image_icon) protected ImageView mImageIcon;
  @BindView(R.id.layout_title) protected ViewGroup mLayoutTitle;
  @BindView(R.id.text_title) protected TextView mTextTitle;
  @BindView(R.id.button_close) protected ImageButton mButtonClose;

  public BaseDialog(@NonNull Context context, @LayoutRes int layout) {
    super(context);
    // Must come before setContentView, because Android rejects window feature requests once
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (getWindow() != null) {
      // A transparent window background lets the layout's own shape show in place of the default
      // dialog frame.
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    setContentView(layout);
    // Binding looks the views up in the inflated content, so it has to follow setContentView;
    // binding earlier would leave the fields unset.
    ButterKnife.bind(this);

    final int textColor = ContextCompat.c(context, android.R.color.white);
    mTextTitle.setTextColor(textColor);

    final int backgroundColor = ContextCompat.c(context, R.color.green);
    setTitleBackgroundColor(backgroundColor);
  }

  public final void setTitleCentered(boolean centered) {
    // Centred mode hides the icon and shows the close button; left mode does the reverse.
    mImageIcon.setVisibility(centered ? View.GONE : View.VISIBLE);
    mButtonClose.setVisibility(centered ? View.VISIBLE : View.GONE);
    final RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) mTextTitle.getLayoutParams();
    if (centered) {
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
    mTextTitle.setLayoutParams(layoutParams);
  }

  public final void setTitle(String title) {
    // An empty string hides the view and also clears its text; null hides it but keeps whatever
    // text was set before.
    mTextTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    if (title != null) mTextTitle.setText(title);
  }

  public final void setTitleBackgroundColor(@ColorInt int color) {
    mLayoutTitle.setBackgroundColor(color);
  }
}
