/*
 * Butter Knife binding for a pack row. It looks up each annotated view by ID, assigns it to the
 * row's fields, and wires the cover container's click to onCoverImageClicked. unbind clears the
 * fields and the click listener and may be called only once.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.message.pack.actionbutton.MessagePackSelectButton;
import com.ixberel.swag.widget.ReadMoreTextView;

public class MessagePackItemView_ViewBinding implements Unbinder {
  private MessagePackItemView target;

  /**
   * Kept so unbind can remove the click listener set here.
   */
  private View coverClickView;

  /**
   * target is final so the click listener below can call it.
   */
  public MessagePackItemView_ViewBinding(final MessagePackItemView target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing or the view has another type. The quoted
    // text names the field or method in that error.
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
    target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'mImagePreview'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'mTextTitle'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.description_content, "field 'mTextContent'", ReadMoreTextView.class);
    target.viewGroupTag = Utils.findRequiredViewAsType(source, R.id.view_tag, "field 'viewGroupTag'", LinearLayout.class);
    target.mTextDiscount = Utils.findRequiredViewAsType(source, R.id.text_discount_countdown, "field 'mTextDiscount'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mSelectButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'mSelectButton'", MessagePackSelectButton.class);
    View view;
    // The click is bound on the view_image_cover container, not on image_cover itself.
    view = Utils.findRequiredView(source, R.id.view_image_cover, "method 'onCoverImageClicked'");
    coverClickView = view;
    // The debouncing listener drops clicks that arrive before the first one has been handled, so a
    // fast double tap opens one preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCoverImageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessagePackItemView target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCover = null;
    target.mImagePreview = null;
    target.mTextTitle = null;
    target.mTextContent = null;
    target.viewGroupTag = null;
    target.mTextDiscount = null;
    target.mTextPrice = null;
    target.mSelectButton = null;

    // Removing the listener drops its captured reference to the row.
    coverClickView.setOnClickListener(null);
    coverClickView = null;
  }
}
