/*
 * Runs the server-side flight check and walks the user through whatever step the server asks for.
 * start calls requestFlightCheck; a 2xx response passes, while a 403 carries link headers naming
 * one step (upgrade, username, birthdate or the buy-diamonds tutorial) that the manager opens by
 * deep link or by loading tutorial data. The birthday and username screens call back into
 * onBirthdayConfirmed or onBack, which repeat the check, so the flow loops until it passes, fails
 * or finishes. The checking, fragmentTag and finishOnPass fields carry state across those repeated
 * requests, whose results arrive on the main thread.
 */
package com.ixberel.swag.feature.flightcheck;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.api.FixedRetryDelay;
import com.ixberel.swag.feature.flightcheck.birthday.BirthdayDialogFragment;
import com.ixberel.swag.feature.flightcheck.username.UsernameInputFragment;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.observer.CallbackObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.util.Map;

import retrofit2.Response;

public final class FlightCheckManager implements BirthdayDialogFragment.Callback, UsernameInputFragment.UsernameBackListener {

    FlightCheckCallback listener;
    /**
     * Holds tutorial progress; -1 in unlockPrice or unlockProgress marks data not yet loaded, and
     * TutorialBuyDiamondsConsumer fills it in.
     */
    TutorialUnlockManager flightState;

    BaseActivity activity;
    Repository repository;
    FragmentManager fragmentManager;

    /**
     * Tag of the dialog last opened by this flow; dismissDialog looks it up and then resets it to
     * empty.
     */
    String fragmentTag = "";
    /**
     * Set by start and cleared by a pass, an error or finishFlow; while it is set, start does
     * nothing.
     */
    boolean checking = false;
    /**
     * When false, onPassed and onFailed are not reported; onFinished is reported either way.
     */
    boolean finishOnPass = false;

    public Disposable flightCheckSubscription;
    public Disposable inboxSubscription;

    public FlightCheckManager(BaseActivity activity, Repository repository, FlightCheckCallback listener) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.repository = repository;
        this.flightState = RepositoryProvider.createUserRepository();
        this.listener = listener;
    }

    public final void start(boolean finishOnPass) {
        // A second start while a check or its follow-up step is pending is ignored, including its
        // finishOnPass value.
        if (checking) {
            return;
        }

        checking = true;
        this.finishOnPass = finishOnPass;
        requestFlightCheck();
    }

    private void requestFlightCheck() {
        // Repeats from the birthday or username step come through here, so a request still running
        // is disposed before a new one replaces it.
        if (HttpUtils.isActive(flightCheckSubscription)) {
            flightCheckSubscription.dispose();
        }

        // Failed requests are resubscribed as FixedRetryDelay decides; the call runs on the io
        // scheduler and the result is delivered on the main thread, where the fragment work below
        // must happen.
        flightCheckSubscription = repository.flightCheck()
                .retryWhen(new FixedRetryDelay())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackObserver<Response>() {

                    @Override
                    public void onItem(Response response) {
                        if (response.isSuccessful()) {
                            Logger.d("FlightCheckManager, Pass flight check");
                            Analytics.getInstance().trackEvent("user.flightcheck");
                            // Clearing checking lets a later start run again; any open step dialog
                            // is then closed and the tutorial turned off.
                            checking = false;
                            flightState.setTutorialEnabled(false);
                            dismissDialog();
                            if (finishOnPass && listener != null) {
                                listener.onPassed();
                            }
                        } else if (HttpURLConnection.HTTP_FORBIDDEN == response.code()) {
                            Logger.d("FlightCheckManager, Not pass, need to fill some information");
                            // The parsed Link headers map step names to URLs, as the keys tested
                            // below show.
                            Map<String, String> headers = HttpUtils.parseLinkHeaders(response.headers());
                            // A 403 without usable links cannot be acted on, so it is reported as
                            // an error carrying the status, for example "403".
                            if (headers == null || headers.isEmpty()) {
                                onError(new ApiRequestException(String.valueOf(response.code())));
                                return;
                            }

                            // Each branch returns, so only the first recognised key in the map's
                            // iteration order is handled; a key such as underage matches no branch
                            // and is read directly by the birthdate branch.
                            for (Map.Entry<String, String> header : headers.entrySet()) {
                                Logger.d("FlightCheckManager, " + header.getKey() + ",  " + header.getValue());
                                String key = header.getKey();
                                String value = header.getValue();
                                if ("upgrade".equals(key)) {
                                    AnalyticsEvents.trackFlightcheckFailed(key);
                                    IntentNavigator.openUpdate(activity, value, true, false);
                                    dismissDialog();
                                    return;
                                }

                                if ("username".equals(key)) {
                                    AnalyticsEvents.trackFlightcheckFailed(key);
                                    // Opens the username screen with this manager as listener so
                                    // it can call onBack; dismissDialog must run before the tag is
                                    // stored, because it closes the dialog under the old tag and
                                    // then clears the field.
                                    DeepLinkRouter.INSTANCE.handleUrlWithListener(activity, value, FlightCheckManager.this);
                                    dismissDialog();
                                    fragmentTag = UsernameInputFragment.TAG;
                                    return;
                                }

                                if ("birthdate".equals(key)) {
                                    AnalyticsEvents.trackFlightcheckFailed(key);
                                    String underage = headers.get("underage");

                                    android.support.v4.app.DialogFragment fragment = (android.support.v4.app.DialogFragment) fragmentManager.findFragmentByTag(fragmentTag);
                                    // A birthday dialog still showing from an earlier round means
                                    // the date just submitted was rejected, so it is switched to
                                    // its under-18 EXIT state instead of opening a new one: a
                                    // first 403 opens it, the user submits, onBirthdayConfirmed
                                    // repeats the check, and a second birthdate 403 lands here.
                                    if (fragment instanceof BirthdayDialogFragment) {
                                        BirthdayDialogFragment dialog = (BirthdayDialogFragment) fragment;
                                        // A missing underage link becomes an empty string, which
                                        // the dialog treats as nothing to open on exit.
                                        if (TextUtils.isEmpty(underage)) {
                                            underage = "";
                                        }
                                        Logger.d(BirthdayDialogFragment.class.getSimpleName() + ", You are under 18");
                                        dialog.underageMessage = underage;
                                        dialog.mTextViewYouAreUnder18.setVisibility(View.VISIBLE);
                                        dialog.hideProgress();
                                        dialog.updateActionButton(BirthdayDialogFragment.ActionButtonState.EXIT);
                                    } else {
                                        // First round: open the birthday screen by deep link and
                                        // remember its tag for later lookup and dismissal.
                                        DeepLinkRouter.INSTANCE.handleUrlWithListener(activity, value, FlightCheckManager.this);
                                        dismissDialog();
                                        fragmentTag = BirthdayDialogFragment.className;
                                    }
                                    return;
                                }

                                if ("tutorials/buy-diamonds".equals(key)) {
                                    Logger.d(flightState.progress.toString());
                                    flightState.setTutorialEnabled(true);
                                    dismissDialog();
                                    // tutorial data is already loaded
                                    if (flightState.progress.unlockPrice != -1
                                            && flightState.progress.unlockProgress != -1) {
                                        finishFlow(false);
                                    } else {
                                        if (HttpUtils.isActive(inboxSubscription)) {
                                            inboxSubscription.dispose();
                                        }

                                        // doOnNext runs on the io thread before the main-thread
                                        // consumer, so progress is stored and saved before
                                        // FlightCheckResponseConsumer calls finishFlow(true); an
                                        // exception in either ends in handleError.
                                        inboxSubscription = repository.getTutorialBuyDiamonds()
                                                .doOnNext(new TutorialBuyDiamondsConsumer(FlightCheckManager.this))
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new FlightCheckResponseConsumer(FlightCheckManager.this), throwable -> handleError((Throwable) throwable));
                                    }
                                    return;
                                }
                            }
                            // A 403 whose links name no known step is reported as an error with
                            // the status code.
                            onError(new ApiRequestException(String.valueOf(response.code())));
                        } else {
                            // Any other status, such as 500, is reported the same way.
                            onError(new ApiRequestException(String.valueOf(response.code())));
                        }
                    }

                    @Override
                    public void onFailure(final Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Clears checking so the flow can be restarted; the listener hears of the failure, with the
     * exception message, only when started with finishOnPass.
     */
    final void handleError(Throwable e) {
        Logger.d("FlightCheckManager, Flight check error");
        e.printStackTrace();
        checking = false;
        if (finishOnPass && listener != null) {
            listener.onFailed(e.getMessage());
        }
    }

    /**
     * Because the tag is reset afterwards, a second call finds nothing to close.
     */
    final void dismissDialog() {
        android.support.v4.app.DialogFragment fragment = (android.support.v4.app.DialogFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragment.dismiss();
        }
        fragmentTag = "";
    }

    /**
     * Reported whatever finishOnPass is; true follows a fresh tutorial load, false means tutorial
     * data was already present.
     */
    final void finishFlow(boolean hasPassedFlightCheck) {
        checking = false;
        if (listener != null) {
            listener.onFinished(hasPassedFlightCheck);
        }
    }

    // BirthdayDialogFragment.Callback
    @Override
    public final void onBirthdayConfirmed() {
        Logger.d("FlightCheckManager, onUpdateBirthdaySuccess()");
        // Called after the birthday dialog saves the date; the repeated check passes, asks for the
        // next step or rejects the date.
        requestFlightCheck();
    }

    // UsernameInputFragment.UsernameBackListener
    @Override
    public final void onBack() {
        Logger.d("FlightCheckManager, onUpdateUsernameSuccess()");
        // Called when the username screen goes back; the repeated check lets the server confirm
        // the name or ask for the next step.
        requestFlightCheck();
    }

    // BackPressedListener
    @Override
    public final void onBackPressed() {
        // Back from a step dialog only asks the listener to refresh; no state here changes.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public interface FlightCheckCallback {

        void onPassed();

        void onFailed(String message);

        void onRefresh();

        void onFinished(boolean hasPassedFlightCheck);
    }
}
