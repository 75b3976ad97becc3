/*
 * Click listener for a row's preview icon; it opens that row's pack preview through showPreview.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.view.View;

public final class PackItemClickListener implements View.OnClickListener {
    private final MessagePackItemView item;

    public final void onClick(View view) {
        // Reads packData at click time, so it follows the row's current binding.
        item.showPreview(item.packData.messagePack.getPreviewMessage());
    }

    public PackItemClickListener(MessagePackItemView item) {
        this.item = item;
    }
}
