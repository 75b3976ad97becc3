/*
 * Fills the backpack row holder's icon, name and description views from an inflated item view and
 * nulls them on unbind. BackpackDialog's ViewHolder triggers this through ButterKnife.bind in its
 * constructor.
 */
package com.ixberel.swag.feature.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class BackpackDialog$BackpackItemAdapter$ViewHolder_ViewBinding implements Unbinder {
   private BackpackDialog.BackpackItemAdapter.ViewHolder target;

   public BackpackDialog$BackpackItemAdapter$ViewHolder_ViewBinding(BackpackDialog.BackpackItemAdapter.ViewHolder target, View source) {
      this.target = target;
      // All three ids are required; a missing or mistyped view throws here, while the holder is
      // being created.
      target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mImageIcon'", ImageView.class);
      target.mTextItemName = Utils.findRequiredViewAsType(source, R.id.text_item_name, "field 'mTextItemName'", TextView.class);
      target.mTextItemDescription = Utils.findRequiredViewAsType(source, R.id.text_item_description, "field 'mTextItemDescription'", TextView.class);
   }

   @Override
   public final void unbind() {
      BackpackDialog.BackpackItemAdapter.ViewHolder target = this.target;
      // A binding can be cleared only once; a second unbind throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mImageIcon = null;
         target.mTextItemName = null;
         target.mTextItemDescription = null;
      }
   }
}
