/*
 * Loads the top payers for a day, week or month range and pages through further results.
 * handleResult turns the request's range into start and end times, fetches the first page, stores
 * the next-page link from the response headers in nextPageUrl and hands the list to the view.
 * reset then fetches the page at that link, guarded by the loading flag that showLoading sets and
 * the chain's termination clears. Every subscription goes into one set so clearDisposables can
 * reach them together.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import android.text.TextUtils;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.stats.DayRange;
import com.ixberel.swag.data.api.model.stats.EarningRequest;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.HttpUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class EarningPayerPresenter extends TopPayerContract.Presenter {

    private Repository repository;
    private Set<Disposable> subscriptions = new HashSet<>();

    TopPayerContract.View view;

    public EarningPayerPresenter(Repository repository, TopPayerContract.View view) {
        this.repository = repository;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public final void handleResult(EarningRequest earningRequest) {
        // Both calendars start at local midnight today; each range branch then moves one edge.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // DAY runs from today's midnight to tomorrow's; WEEK from midnight seven days ago to
        // today's midnight, so today is left out; MONTH from the 1st of this month to the 1st of
        // the next, so on the 15th it covers the whole month. A range matching none of these
        // leaves start and end at the same midnight.
        if (earningRequest.getDayRange() == DayRange.DAY) {
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        } else if (earningRequest.getDayRange() == DayRange.WEEK) {
            startCalendar.add(Calendar.DAY_OF_MONTH, -7);
        } else if (earningRequest.getDayRange() == DayRange.MONTH) {
            startCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR));
            startCalendar.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH));
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);

            endCalendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR));
            endCalendar.set(Calendar.MONTH, endCalendar.get(Calendar.MONTH));
            endCalendar.set(Calendar.DAY_OF_MONTH, 1);
            endCalendar.add(Calendar.MONTH, 1);
        }

        String first = String.format("**%s, %s (%s), %s (%s)",
                earningRequest.getDayRange(),
                DateFormatUtil.RelativeTimeFormatter.formatDate(startCalendar.getTimeInMillis(), "yyyy/MM/dd"),
                startCalendar.getTimeInMillis(),
                DateFormatUtil.RelativeTimeFormatter.formatDate(endCalendar.getTimeInMillis(), "yyyy/MM/dd"),
                endCalendar.getTimeInMillis());

        // Both edges go out as epoch milliseconds; the call runs on the io scheduler and results
        // arrive on the main thread.
        Disposable s = repository.getTopPayers(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // Runs on the main thread because observeOn comes before flatMap; reset
                    // reads this link.
                    nextPageUrl = HttpUtils.getNextLink(response.headers());
                    // The response goes on unchanged to PayerResponseConsumer, which checks its
                    // status and body.
                    return Observable.just(response);
                })
                .subscribe(new PayerResponseConsumer(this), new PayerErrorConsumer(this));

        // Kept so clearDisposables can dispose it.
        subscriptions.add(s);
    }

    @Override
    public final void reset() {
        // Skips when there is no next link or a page request is still running, so repeated calls
        // do not stack requests.
        if (!TextUtils.isEmpty(nextPageUrl) && !loading) {
            Disposable s = repository.getApiResponse(nextPageUrl)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new PayerTopPayerMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new PayerLoadingStarter(this))
                    .doOnTerminate(() -> {
                        // Runs on completion or error, after observeOn so on the main thread, and
                        // clears the flag so the next reset can proceed.
                        view.setLoading(false);
                        loading = false;
                    })
                    .subscribe(new PayerListConsumer(this), new PayerRetryErrorConsumer(this));

            subscriptions.add(s);
        }
    }

    @Override
    public final void clearDisposables() {
        HttpUtils.disposeAll(subscriptions);
    }

    @Override
    public final void subscribe() {
    }

    /**
     * Runs when each reset (next page) request is subscribed; reset checks loading.
     */
    final void showLoading() throws Exception {
        view.setLoading(true);
        loading = true;
    }

}
