/*
 * Wires BackpackDialog's list field and close button on top of the base dialog's bindings. The
 * constructor lets BaseDialog_ViewBinding bind first, assigns mList through Utils.b, and attaches
 * a debounced listener to the close view that calls close(). unbind clears the list field and that
 * listener before delegating to the parent, and throws if called twice.
 */
package com.ixberel.swag.ui.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.BaseDialog_ViewBinding;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class BackpackDialog_ViewBinding extends BaseDialog_ViewBinding {
  private BackpackDialog target;

  /**
   * Kept so unbind can detach the click listener, which holds a reference to the dialog.
   */
  private View viewButtonClose;

  public BackpackDialog_ViewBinding(final BackpackDialog target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'close'");
    viewButtonClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    BackpackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;

    viewButtonClose.setOnClickListener(null);
    viewButtonClose = null;

    super.unbind();
  }
}
