/*
 * Handles a tap on the locked media. If the user has too few points it opens the purchase screen.
 * Otherwise it cancels any earlier unlock request, disables the view and sends a new unlock
 * request. The result reaches the listener on the main thread, and the view is enabled again in
 * every case.
 */
package com.ixberel.swag.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;

final class UnlockClickListener implements View.OnClickListener {
    private final UnlockMediaView unlockMediaView;

    @Override
    public final void onClick(View view) {
        UnlockMediaView mediaView = this.unlockMediaView;
        // Without a user or a media id, the tap does nothing.
        if (mediaView.user != null && !TextUtils.isEmpty(mediaView.mediaId)) {
            // With a price of 10 and 5 points, the purchase screen opens. With a price of 0 and 0
            // points, neither branch runs.
            if (mediaView.user.getBalances().getPoints().intValue() < mediaView.unlockPrice) {
                IntentNavigator.openPurchase(mediaView.context, false);
            } else if (mediaView.user.getBalances().getPoints().intValue() > 0) {
                // 有足夠可用點數
                if (HttpUtils.isActive(mediaView.disposable)) {
                    // Disposing the earlier request keeps at most one unlock in flight for this
                    // view.
                    mediaView.disposable.dispose();
                }
                mediaView.setUnlockMediaViewEnable(false);
                Context context = mediaView.context;
                String mediaId = mediaView.mediaId;
                BackpackItem.Name name = BackpackItem.Name.DIAMONDS;
                UnlockEnableAction enableAction = new UnlockEnableAction(mediaView);
                UnlockSuccessAction successAction = new UnlockSuccessAction(mediaView);
                UnlockErrorConsumer errorConsumer = new UnlockErrorConsumer(mediaView);
                // name is always DIAMONDS, so the single-argument call is the one used. doFinally
                // enables the view again after success, error or disposal.
                mediaView.disposable = (name == BackpackItem.Name.DIAMONDS ? ApiHelper.getApi(context).unlockMessage(mediaId) : ApiHelper.getApi(context).unlockMessage(mediaId, name.getName())).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(enableAction).subscribe(successAction, errorConsumer);
            }
        }
    }

    UnlockClickListener(UnlockMediaView unlockMediaView) {
        this.unlockMediaView = unlockMediaView;
    }
}
