/*
 * Attaches the update screen's views and buttons: the constructor finds each view by id in the
 * root, assigns the activity's fields and sets debounced click handlers that call notNow and
 * updateNow, and unbind clears the fields and listeners again.
 */
package com.ixberel.swag.feature.update;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View notNowView;
  private View updateNowView;

  public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view has the
    // wrong type.
    target.mProgressAppUpdateDownload = Utils.findRequiredViewAsType(source, R.id.progress_app_update_download, "field 'mProgressAppUpdateDownload'", ProgressBar.class);
    target.mTextAppUpdateProgress = Utils.findRequiredViewAsType(source, R.id.text_app_update_progress, "field 'mTextAppUpdateProgress'", TextView.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_not_now, "field 'mButtonNotNow' and method 'notNow'");
    target.mButtonNotNow = Utils.castView(view, R.id.button_not_now, "field 'mButtonNotNow'", Button.class);
    // Kept so unbind can still detach the listener after the activity's field is nulled.
    notNowView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one tap
    // runs a handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View p0) {
        target.notNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_update_now, "field 'mButtonUpdateNow' and method 'updateNow'");
    target.mButtonUpdateNow = Utils.castView(view, R.id.button_update_now, "field 'mButtonUpdateNow'", Button.class);
    updateNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View p0) {
        target.updateNow();
      }
    });
  }

  @Override
  public final void unbind() {
    UpdateActivity target = this.target;
    // A second unbind fails because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressAppUpdateDownload = null;
    target.mTextAppUpdateProgress = null;
    target.mLayoutProgress = null;
    target.mButtonNotNow = null;
    target.mButtonUpdateNow = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    notNowView.setOnClickListener(null);
    notNowView = null;
    updateNowView.setOnClickListener(null);
    updateNowView = null;
  }
}
