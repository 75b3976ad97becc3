/*
 * Extends the base dialog binding with the backpack list and the close button. The constructor
 * lets the base binding bind its views first, then binds mList and routes debounced clicks on
 * R.id.button_close to close(). unbind releases these before handing over to the base unbind.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseDialog_ViewBinding;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class BackpackDialog_ViewBinding extends BaseDialog_ViewBinding {
   private BackpackDialog target;
   private View closeButton;

   public BackpackDialog_ViewBinding(BackpackDialog target, View source) {
      // super runs first, so the base dialog's views are bound before this class's own.
      super(target, source);
      this.target = target;
      target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
      (this.closeButton = Utils.findRequiredView(source, R.id.button_close, "method 'close'")).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View view) {
            target.close();
         }
      });
   }

   @Override
   public final void unbind() {
      BackpackDialog target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mList = null;
         // Detaching the listener drops the button's callback into the dialog.
         this.closeButton.setOnClickListener(null);
         this.closeButton = null;
         // The base unbind comes last, after this binding's own field and listener are released.
         super.unbind();
      }
   }
}
