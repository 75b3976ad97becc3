/*
 * ButterKnife binding for ExploreFragment, which takes the search button as an ImageButton. The
 * parent binding runs first in the constructor and last in unbind.
 */
package com.ixberel.swag.ui.explore;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.ListFragment_ViewBinding;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ExploreFragment_ViewBinding extends ListFragment_ViewBinding {
  private ExploreFragment target6;

  public ExploreFragment_ViewBinding(ExploreFragment target6, View source) {
    super(target6, source);

    this.target6 = target6;

    // findRequiredViewAsType fails when the layout has no view with this id or the view has a
    // different type.
    target6.mButtonSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'mButtonSearch'", ImageButton.class);
    target6.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
  }

  @Override
  public final void unbind() {
    ExploreFragment target6 = this.target6;
    // This guards against unbinding twice.
    if (target6 == null) throw new IllegalStateException("Bindings already cleared.");

    this.target6 = null;

    target6.mButtonSearch = null;
    target6.mList = null;

    super.unbind();
  }
}
