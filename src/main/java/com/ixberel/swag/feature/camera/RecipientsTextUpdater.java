package com.ixberel.swag.feature.camera;

import com.ixberel.swag.R;

import java.util.Locale;

final class RecipientsTextUpdater implements Runnable {
    private final RecipientFragment fragment;

    RecipientsTextUpdater(RecipientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int total = this.fragment.selectedUserIds.size();
        // Exactly one selection shows that username instead of a count.
        if (total == 1) {
            this.fragment.mTextRecipient.setText(this.fragment.selectedUserIds.get(0));
            return;
        }
        total = this.fragment.selectedUserIds.size();
        // When nothing is selected, the known total is shown instead. For example, 0 selected with
        // totalCount 120 gives 120, 3 selected gives 3, and 0 selected with a null totalCount
        // gives 0.
        int followerCount = (this.fragment.selectedUserIds.isEmpty() && this.fragment.totalCount != null) ?
                this.fragment.totalCount : total;
        this.fragment.mTextRecipient.setText(String.format(
                Locale.getDefault(),
                "%s %d %s",
                this.fragment.getString(R.string.recipients2_all_followers_format0),
                followerCount,
                this.fragment.getString(R.string.recipients2_all_followers_format1)
        ));
    }
}
