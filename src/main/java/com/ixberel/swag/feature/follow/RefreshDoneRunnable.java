/*
 * Hides the first-page progress, and shows the list only when the RecyclerView has an adapter set
 * and the activity adapter's items list is not null.
 */
package com.ixberel.swag.feature.follow;

final class RefreshDoneRunnable implements Runnable {
    private final FollowListActivity activity;

    RefreshDoneRunnable(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mList.hideProgress();

        if (activity.mList.getAdapter() != null && activity.adapter.getItems() != null) {
            activity.mList.showRecycler();
        }
    }
}
