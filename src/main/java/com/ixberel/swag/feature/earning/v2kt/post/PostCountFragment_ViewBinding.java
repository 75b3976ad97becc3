/*
 * Binds the post count fragment's paginated recycler view into mList, and clears it again in
 * unbind.
 */
package com.ixberel.swag.feature.earning.v2kt.post;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.pagination.PaginationRecyclerView;

public final class PostCountFragment_ViewBinding implements Unbinder {
  private PostCountFragment target;

  public PostCountFragment_ViewBinding(PostCountFragment target, View source) {
    this.target = target;

    // This throws if the layout has no list id or holds another view type there.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", PaginationRecyclerView.class);
  }

  @Override
  public final void unbind() {
    PostCountFragment target = this.target;
    // A repeated call throws here, since target was nulled by the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
