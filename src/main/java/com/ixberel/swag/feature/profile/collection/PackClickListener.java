/*
 * Opens a message-list dialog for the clicked pack. The dialog's presenter is a
 * PurchasedPackFragment built from that pack, and the dialog is shown through the fragment's
 * manager.
 */
package com.ixberel.swag.feature.profile.collection;

import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.feature.profile.collection.messagepack.PurchasedPackFragment;
import com.ixberel.swag.widget.dialog.messagelist.MessageListDialog;

import java.util.Objects;

final class PackClickListener implements BaseAdapter.OnItemClickListener {

    PackClickListener(CollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        final MessageListDialog dialog = new MessageListDialog();

        // position indexes the adapter's current items, so the adapter must still exist and the
        // position must be within range.
        final PurchasedPackFragment purchasedPackFragment = new PurchasedPackFragment(
                dialog,
                fragment.adapter.getItems().get(position)
        );

        dialog.presenter = purchasedPackFragment;
        // requireNonNull throws at once if the fragment manager is null instead of passing null on.
        dialog.show(Objects.requireNonNull(fragment.getFragmentManager()), CollectionsFragment.class.getSimpleName());
    }

    private final CollectionsFragment fragment;
}
