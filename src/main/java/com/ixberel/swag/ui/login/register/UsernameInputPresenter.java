/*
 * Backs the username registration step: builds a random name, checks a typed name against a
 * pattern and the server, registers the chosen name and saves the selected preferences. Checks and
 * registration share the status field: each server response code maps to a status, and the
 * completion or error handlers turn that status into a view call. generateUsername reads name.csv
 * from the app assets, while the server calls go through ApiHelper and report back through the
 * view contract. Analytics are sent only after a successful registration.
 */
package com.ixberel.swag.ui.login.register;

import android.app.Activity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.ui.login.LoginContract;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ApiRequestException;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public final class UsernameInputPresenter implements LoginContract.UsernameInputPresenterContract {

	/**
	 * Codes map as 404 to OK, 200 to DUPLICATE, 400 to INVALID, 403 to UPDATED, and anything else
	 * to EMPTY; PROFANITY is never assigned here.
	 */
	private enum UsernameStatus {
		EMPTY, DUPLICATE, INVALID, PROFANITY, UPDATED, OK
	}

	private LoginContract.UsernameInputViewContract view;
    /**
     * Written from the callbacks of checkUsernameAvailability and saveUsername and read by their
     * result handlers; null until the first check.
     */
    private UsernameStatus status;
	private UserSession dataManager;
	private Activity activity;

	/**
	 * Lowercase letters, digits, dot and underscore, 1 to 30 characters; checkUsernameAvailability
	 * also requires at least 3.
	 */
	public static final Pattern USERNAME_PATTERN =
			Pattern.compile("^[a-z0-9._]{1,30}$");

	public UsernameInputPresenter(Activity activity, LoginContract.UsernameInputViewContract view) {
		this.activity = activity;
		this.view = view;
		this.dataManager = ActivityComponent.getUserSession(activity);
	}
	@Override
	public final void start() {

	}

    @Override
	public final void generateUsername(String username) {
		BufferedReader reader = null;
		try {
			reader =
					new BufferedReader(new InputStreamReader(activity.getAssets().open("name.csv")));

			List<String> names = new ArrayList<>();

			String mLine;
			while ((mLine = reader.readLine()) != null) {
				names.add(mLine);
			}

            // Without a given suffix, append four random digits to the random name
            username = username.isEmpty() ? String.valueOf((int)(Math.random()*10)) + String.valueOf((int)(Math.random()*10)) + String.valueOf((int)(Math.random()*10)) + String.valueOf((int)(Math.random()*10)) : username;
			// Example: a line Anna with an empty suffix gives anna plus four digits such as
			// anna0472, each digit 0 to 9 with leading zeros kept; with suffix x it gives annax.
			view.setUsername(names.get((int)(Math.random() * names.size())).toLowerCase() + username);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed on both paths; a failure to close is only printed.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    @Override
    public final void saveUsername(final String username) {

        Map<String, RequestBody> body = new HashMap<>();
        // The name is sent as the username part of the profile update body.
        body.put("username", RequestBody.create(MediaType.a("text/plain"), username));

        final Observable<Response> register =
                ApiHelper.getApi(activity).updateProfile(body).b(Schedulers.io()).a(AndroidSchedulers.mainThread());

        register.subscribe(new Subscriber<Response>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.hideProgress();

                // On failure the view shows the result of the last availability check, not the
                // failure itself; with any other status only the progress is hidden.
                if (status == UsernameStatus.OK) {
                    view.showUsernameAvailable();
                } else if (status == UsernameStatus.INVALID) {
                    view.showUsernameError(R.string.notification_username_invalid);
                } else if (status == UsernameStatus.DUPLICATE) {
                    view.showUsernameError(R.string.notification_username_already_taken_format);
                }
            }

            @Override
            public void onNext(Response response) {
                // The same code-to-status mapping as the availability check, so an unsuccessful
                // update reaches onError with a freshly set status.
                if (response.code() == 404) {
                    status = UsernameStatus.OK;
                } else if (response.code() == 200) {
                    status = UsernameStatus.DUPLICATE;
                } else if (response.code() == 400) {
                    status = UsernameStatus.INVALID;
                } else if (response.code() == 403) {
                    status = UsernameStatus.UPDATED;
                } else {
                    status = UsernameStatus.EMPTY;
                }

                // Only 2xx responses log the sign-up, track the name, alias the analytics user and
                // move on via onRegistrationComplete.
                if (response.isSuccessful()) {
                    Answers.getInstance().logSignUp(new SignUpEvent()
                                    .putCustomAttribute("device_type", "Android")
                                    .putSuccess(true)
                    );

                    Map<String, Object> data = new HashMap<>();
                    data.put("username", username);
                    AnalyticsTracker.getInstance().track("register.username.success", data);
                    final MixpanelAPI m = AnalyticsTracker.getInstance().mixpanel;
                    if (m != null) {
                        m.alias(username, null);
                    }

                    view.onRegistrationComplete();
                    onCompleted();
                } else {
                    onError(new ApiRequestException(response.message()));
                }
            }
        });
	}

	@Override
	public final void checkUsernameAvailability(String username) {
		// Reached from the fragment's timer thread; because progress is hidden first, a name
		// rejected below leaves the spinner gone with no error shown.
		view.hideProgress();

		// find on this anchored pattern acts as a full match; example: Bob fails on the capital
		// letter and bo fails the length rule.
		if (!USERNAME_PATTERN.matcher(username).find() || username.length() < 3) {
			status = UsernameStatus.INVALID;
			return;
		}

		// EMPTY marks the check as pending until onNext or onError sets the outcome.
		status = UsernameStatus.EMPTY;
		final Observable<Response> usernameAvailable =
                ApiHelper.getApi(activity).isUserExist(username).b(Schedulers.io()).a(AndroidSchedulers.mainThread());

		usernameAvailable.a(new Action0() {
            @Override
            public void call() {
                // Turns the final status into a view call: OK shows next, INVALID and DUPLICATE
                // show an error, and UPDATED or EMPTY show nothing.
                view.hideProgress();

				if (status == UsernameStatus.OK) {
                    view.showUsernameAvailable();
                } else if (status == UsernameStatus.INVALID) {
                    view.showUsernameError(R.string.notification_username_invalid);
                } else if (status == UsernameStatus.DUPLICATE) {
                    view.showUsernameError(R.string.notification_username_already_taken_format);
                }
            }
		}).subscribe(new Subscriber<Response>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request sets OK, the same status a 404 gives.
                status = UsernameStatus.OK;
            }

            @Override
            public void onNext(Response response) {

				if (response.code() == 404) {
                    status = UsernameStatus.OK;
                } else if (response.code() == 200) {
                    status = UsernameStatus.DUPLICATE;
                } else if (response.code() == 400) {
                    status = UsernameStatus.INVALID;
                } else if (response.code() == 403) {
                    status = UsernameStatus.UPDATED;
                } else {
                    status = UsernameStatus.EMPTY;
                }
            }
        });
	}

	@Override
	public final void loadPreferences() {
		// Passes the stored choice array straight through; a null array makes the view hide the
		// preference block.
		view.showPreferences(UserSession.getPreferences());
	}

	@Override
	public final void savePreferences(List<Boolean> preferences) {
		// Flags match choices by position, so the flag list must not be longer than the array;
		// example: flags true, false with choices a, b send only a.
		final String[] choices = UserSession.getPreferences();

		Set<String> prefList = new HashSet<>();
		for (int i = 0; i< preferences.size(); ++i) {
			if (preferences.get(i)) {
				prefList.add(choices[i]);
			}
		}

		// Convert content values to json object
		Gson gson = new Gson();
		JsonObject body = new JsonObject();
		body.a("preferences", gson.a(prefList));

        // The result is ignored and errors are only printed.
        ApiHelper.getApi(activity).updateMySettings(body).a(AndroidSchedulers.mainThread()).b(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object o) {

            }
        });
	}
}
