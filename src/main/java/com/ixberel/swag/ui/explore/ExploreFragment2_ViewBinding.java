/*
 * ButterKnife binding for ExploreFragment2. The constructor first lets the ListFragment binding
 * bind its views, then looks up the search Button and the list by id. unbind clears both fields
 * before calling the parent's unbind.
 */
package com.ixberel.swag.ui.explore;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.ListFragment_ViewBinding;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ExploreFragment2_ViewBinding extends ListFragment_ViewBinding {
  private ExploreFragment2 target5;

  public ExploreFragment2_ViewBinding(ExploreFragment2 target5, View source) {
    super(target5, source);

    this.target5 = target5;

    target5.mButtonSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'mButtonSearch'", Button.class);
    target5.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
  }

  @Override
  public final void unbind() {
    ExploreFragment2 target5 = this.target5;
    // A second unbind throws, because the first one cleared target5.
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");

    this.target5 = null;

    target5.mButtonSearch = null;
    target5.mList = null;

    super.unbind();
  }
}
