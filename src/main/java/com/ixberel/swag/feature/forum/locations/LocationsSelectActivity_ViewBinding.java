/*
 * Binds the location list into the activity and routes clicks on the back image to
 * onImageBackClicked through a debouncing listener. The constructor does every lookup and throws
 * if a view is absent or of the wrong type. unbind clears the list field and detaches the
 * listener, and it can run once; later calls throw IllegalStateException.
 */
package com.ixberel.swag.feature.forum.locations;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public final class LocationsSelectActivity_ViewBinding implements Unbinder {
  private LocationsSelectActivity target;

  /**
   * Kept only so unbind can remove the click listener; the image itself is not stored on the
   * target.
   */
  private View imageBackView;

  public LocationsSelectActivity_ViewBinding(final LocationsSelectActivity target, View source) {
    this.target = target;

    target.mListLocation = Utils.findRequiredViewAsType(source, R.id.list_location, "field 'mListLocation'", SuperRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.image_back, "method 'onImageBackClicked'");
    imageBackView = view;
    // The debouncing listener ignores clicks that arrive before the first one has been handled, so
    // a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onImageBackClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    LocationsSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListLocation = null;

    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
