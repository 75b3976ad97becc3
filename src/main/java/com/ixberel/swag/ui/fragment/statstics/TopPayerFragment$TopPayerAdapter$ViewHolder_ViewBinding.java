/*
 * Connects a top-payer row holder to its row layout. The constructor fills the holder's five view
 * fields from the given row view, each keyed by a layout ID and a field label, and remembers the
 * holder. unbind nulls those fields again and can succeed only once per binding; a second call
 * throws because the stored target is already null.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TopPayerFragment$TopPayerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopPayerFragment.TopPayerAdapter.ViewHolder target;

  public TopPayerFragment$TopPayerAdapter$ViewHolder_ViewBinding(TopPayerFragment.TopPayerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextOrder = Utils.b(source, R.id.text_order, "field 'mTextOrder'", TextView.class);
    target.mImageAvatar = Utils.b(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
    target.mTextUsername = Utils.b(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextMessagePoint = Utils.b(source, R.id.text_message_point, "field 'mTextMessagePoint'", TextView.class);
    target.mLayoutItem = Utils.b(source, R.id.layout_item, "field 'mLayoutItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TopPayerFragment.TopPayerAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes any repeated unbind fail at once rather than pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextOrder = null;
    target.mImageAvatar = null;
    target.mTextUsername = null;
    target.mTextMessagePoint = null;
    target.mLayoutItem = null;
  }
}
