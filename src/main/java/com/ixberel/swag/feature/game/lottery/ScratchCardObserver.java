/*
 * Receives the scratch card produced by startLotteryGame. onNext totals its prizes, records the
 * result event, shows the card and turns the game button into a restart button; onComplete then
 * schedules the delayed balance refresh. On error the animation is hidden and the error message
 * shown instead, so no refresh follows and the button is left as it was.
 */
package com.ixberel.swag.feature.game.lottery;

import android.text.TextUtils;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.ScratchCard;
import com.ixberel.swag.utils.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

final class ScratchCardObserver extends io.reactivex.observers.DisposableObserver<ScratchCard> {
    /**
     * Ticket index carried from the start click through StartGameAction to showResult.
     */
    final int index;
    final LotteryPresenter presenter;

    @Override
    public final void onNext(ScratchCard card) {
        // Sum of all prizes: prizes 10, 0 and 50 give 60, and an empty prize list gives 0.
        int total = 0;
        for(Integer prize : card.getPrizeList()) {
            total += prize;
        }

        int price = presenter.price;
        if (!TextUtils.isEmpty("scratchCard")) {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("type", "scratchCard");
            properties.put("price", price);
            Analytics.getInstance().trackEventWithProperties("gameGet", properties);
        }
        // The prize count and the total are both computed from the same list and passed with the
        // card and index.
        presenter.view.showResult(card, card.getPrizeList().size(), index, total);
        presenter.view.setGameButton(R.string.lottery_restart_game, R.color.button_lottery_start_game);
    }


    ScratchCardObserver(LotteryPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public final void onComplete() {
        // Waits 3 seconds after the card arrives, then ScratchCardFunction refetches the user
        // balance; the animation stays up until then. Leaving the screen ends the wait.
        presenter.view.getDisposables().add(Observable.just(Boolean.TRUE).delay(3L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new ScratchCardFunction(this)).subscribe());
    }

    @Override
    public final void onError(Throwable e) {
        // The animation must be hidden here because the delayed refresh that would otherwise hide
        // it is never scheduled on error.
        presenter.view.hideAnimation();
        presenter.view.showLongToast(e.getMessage());
    }
}
