/*
 * Binds the outbox fragment's list view from an inflated layout and nulls it again in unbind,
 * which may run only once per binding.
 */
package com.ixberel.swag.feature.outbox.posts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public final class OutboxFragment_ViewBinding implements Unbinder {
   private OutboxFragment target;

   public OutboxFragment_ViewBinding(OutboxFragment target, View source) {
      this.target = target;
      // The lookup throws, naming field 'mList', if the layout has no R.id.list or that view is
      // not a SuperRecyclerView.
      target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
   }

   @Override
   public final void unbind() {
      OutboxFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target before the fields makes any second unbind hit the exception above.
         this.target = null;
         target.mList = null;
      }
   }
}
