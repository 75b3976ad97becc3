/*
 * Watches page changes in the message detail pager, requests more messages before the user reaches
 * the end, and then refreshes the page indicator. Archive pages are fetched directly from the API
 * with a cursor. Other sources post a MessageSourceEvent, and the answer arrives in the activity's
 * EventBus subscribers. The activity's loadingMore flag allows only one request at a time.
 */
package com.ixberel.swag.feature.message.detail;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.eventbus.MessageSourceEvent;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.DialogFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MessageDetailActivity activity;

    PageChangeListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        if(activity.source == Message.Source.ARCHIVE) {
            if(this.activity.loadingMore) {
                return;
            }

            // Load the next archive page when close to the end
            if(position >= this.activity.pagerAdapter.messageIds.size() - 4 && !TextUtils.isEmpty(this.activity.nextCursor) && !this.activity.loadingMore) {
                activity.loadingMore = true;
                // Runs on the IO scheduler and is tracked in the activity's disposables.
                // ResetFlagAction runs when the stream terminates, whether it succeeds or fails.
                activity.getDisposables().add(ApiHelper.get(activity, activity.nextCursor).subscribeOn(Schedulers.io()).doOnTerminate(new ResetFlagAction(this)).subscribe(new MessageListParser(this), new ErrorLogConsumer(this)));
            }
        } else if(position >= activity.pagerAdapter.messageIds.size() - 3 && !activity.loadingMore) {
            if(activity.loadingMore) {
                return;
            }

            activity.loadingMore = true;
            EventBus.getDefault().post(new MessageSourceEvent(activity.source));
        }

        // While the tutorial is enabled and complete, every page change tracks and shows the
        // completion dialog.
        if(activity.account.progress.tutorialEnabled && activity.account.isComplete()) {
            AnalyticsEvents.trackTutorialPopup("complete");
            DialogFactory.createTutorialCompleteDialog(this.activity, new FinishAfterEventAction(this));
        }

        // The early return taken while an archive page is loading skips this refresh.
        this.activity.updateIndicator();
    }
}
