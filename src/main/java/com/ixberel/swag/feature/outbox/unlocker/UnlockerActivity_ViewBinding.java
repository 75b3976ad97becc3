/*
 * Wires the unlocker screen's title, list and back button to the activity and undoes it in unbind.
 * Clicks on the back button go through a debouncing listener to the activity's close(). The button
 * is kept in a field only so unbind can detach that listener.
 */
package com.ixberel.swag.feature.outbox.unlocker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public final class UnlockerActivity_ViewBinding implements Unbinder {
   private UnlockerActivity target;
   private View backButton;

   public UnlockerActivity_ViewBinding(UnlockerActivity target, View source) {
      this.target = target;
      // Each lookup throws if its id is missing or has the wrong type, so the layout must contain
      // all three views.
      target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
      target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
      (this.backButton = Utils.findRequiredView(source, R.id.button_back, "method 'close'")).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View view) {
            target.close();
         }
      });
   }

   @Override
   public final void unbind() {
      UnlockerActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes a second unbind throw instead of touching null fields.
         this.target = null;
         target.mTextTitle = null;
         target.mList = null;
         // Removing the listener stops the button from holding a callback that calls into the
         // activity.
         this.backButton.setOnClickListener(null);
         this.backButton = null;
      }
   }
}
