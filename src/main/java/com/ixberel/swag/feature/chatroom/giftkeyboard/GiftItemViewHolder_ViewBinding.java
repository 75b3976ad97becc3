/*
 * Binds the three views of a gift row into its holder at construction. It releases them on unbind.
 * Each view is required, so a missing id or the wrong view type fails during binding.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class GiftItemViewHolder_ViewBinding implements Unbinder {
    private GiftItemViewHolder target;

    public GiftItemViewHolder_ViewBinding(GiftItemViewHolder target, View source) {
        this.target = target;
        target.mGiftImageView = Utils.findRequiredViewAsType(source, R.id.gift_image, "field 'mGiftImageView'", ImageView.class);
        target.mGiftName = Utils.findRequiredViewAsType(source, R.id.gift_name, "field 'mGiftName'", TextView.class);
        target.mGiftPrice = Utils.findRequiredViewAsType(source, R.id.gift_price, "field 'mGiftPrice'", TextView.class);
    }

    @Override
    public final void unbind() {
        GiftItemViewHolder target = this.target;
        // Unbinding is allowed only once. A second call throws, because the target was cleared by
        // the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the view fields lets the holder stop referencing views after unbind.
        target.mGiftImageView = null;
        target.mGiftName = null;
        target.mGiftPrice = null;
    }
}
