/*
 * Binds the row's location text and check image to the target's fields when constructed, and
 * clears them in unbind. Both lookups are required, so a missing id or a wrong view type throws
 * during construction.
 */
package com.ixberel.swag.feature.forum.locations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class LocationItemView_ViewBinding implements Unbinder {
  private LocationItemView target;

  public LocationItemView_ViewBinding(LocationItemView target, View source) {
    this.target = target;

    target.mTextLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'mTextLocation'", TextView.class);
    target.mImageCheck = Utils.findRequiredViewAsType(source, R.id.image_check, "field 'mImageCheck'", ImageView.class);
  }

  @Override
  public final void unbind() {
    LocationItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the null check instead of nulling
    // fields again.
    this.target = null;

    target.mTextLocation = null;
    target.mImageCheck = null;
  }
}
