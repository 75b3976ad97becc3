/*
 * Assigns the list field of a ListFragment from a root view and clears it on unbind. A second
 * unbind throws IllegalStateException, because the target reference is dropped before the field is
 * nulled.
 */
package com.ixberel.swag.ui.base;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  @UiThread
  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    ListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
