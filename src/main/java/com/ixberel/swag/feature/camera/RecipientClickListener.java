package com.ixberel.swag.feature.camera;

import android.view.View;

import com.ixberel.swag.data.api.model.User;

final class RecipientClickListener implements View.OnClickListener {
    private final RecipientFragment.RecipientAdapter adapter;
    private final User user;
    private final RecipientFragment.RecipientAdapter.ViewHolder holder;
    private final int position;

    RecipientClickListener(RecipientFragment.RecipientAdapter adapter,
                                  User user,
                                  RecipientFragment.RecipientAdapter.ViewHolder holder,
                                  int position) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        RecipientFragment.RecipientAdapter adapter = this.adapter;
        User user = this.user;
        RecipientFragment.RecipientAdapter.ViewHolder holder = this.holder;
        int position = this.position;
        // Only the presence of the username in selectedUserIds decides the branch; the include
        // list, the check mark and the user's flag are all set to match that decision.
        if (adapter.fragment.selectedUserIds.contains(user.getUsername())) {
            adapter.fragment.message.getIncludeList().remove(user.getUserId());
            adapter.fragment.selectedUserIds.remove(user.getUsername());
            holder.mImageSelected.setVisibility(View.INVISIBLE);
            user.setRecipientSelected(false);
        } else {
            adapter.fragment.message.getIncludeList().add(user.getUserId());
            adapter.fragment.selectedUserIds.add(user.getUsername());
            holder.mImageSelected.setVisibility(View.VISIBLE);
            user.setRecipientSelected(true);
        }
        // Rebinds the row at the position captured when this listener was created, so that
        // position must still belong to this user.
        adapter.notifyItemChanged(position);
        adapter.fragment.refreshSelection();
    }
}
