/*
 * Drives the username step. It suggests a name from a random line of the name.csv asset plus a
 * suffix. Typed names are checked locally against USERNAME_PATTERN and then remotely through
 * repository.isUserExist, and the HTTP code is mapped to a UsernameStatus that updateStatus turns
 * into a view state. It also loads preference options from Repository and posts the chosen subset
 * and the username through ApiHelper. Subscriptions go to the shared Disposer.DisposableHolder.
 */
package com.ixberel.swag.feature.flightcheck.username;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public final class UsernameInputPresenter implements UsernameContract.UsernamePresenter {
    final UsernameContract.UsernameView view;
    private final Activity activity;
    private final Repository repository;

    @Override
    public final void clearDisposables() {
    }

    /**
     * Result of a username check. Only OK, INVALID and DUPLICATE change what updateStatus shows;
     * the others just stop the spinner.
     */
    enum UsernameStatus {
        EMPTY,
        DUPLICATE,
        INVALID,
        PROFANITY,
        UPDATED,
        OK
    }

    /**
     * Last check result, read by updateStatus; null until the first check.
     */
    UsernameStatus status;

    public UsernameInputPresenter(Activity activity,
                                  UsernameContract.UsernameView view) {
        this.activity = activity;
        this.view = view;
        this.repository = RepositoryProvider.createRepository();
    }

    @Override
    public final void generateRandomUsername(String userInputUsername) {
        // try-with-resources closes the reader and the asset stream even when reading fails. An
        // IOException is only printed, and no name is set.
        try (InputStream inputStream = activity.getAssets().open("name.csv");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            List<String> names = new ArrayList<>();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                names.add(line);
            }
            // Without a user input, a random four-digit suffix is appended
            if (userInputUsername.isEmpty())
                userInputUsername = ((int) (Math.random() * 10))
                        + String.valueOf((int) (Math.random() * 10))
                        + (int) (Math.random() * 10)
                        + (int) (Math.random() * 10);
            // The chosen line is lowercased and the input appended. For example, line "Falcon"
            // with empty input and digits 4, 0, 7, 1 gives "falcon4071"; with input "x" it gives
            // "falconx".
            view.setUsername(names.get(((int) (Math.random() * names.size()))).toLowerCase() + userInputUsername);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void saveUsername(String username) {
        Map<String, RequestBody> body = new HashMap<>();
        // The username is sent as a single text/plain part named "username" in the profile update.
        body.put("username", RequestBody.create(MediaType.parse("text/plain"), username));

        Disposer.DisposableHolder.getDisposables().add(ApiHelper.getApi(activity).updateProfile(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignUpResponseConsumer(this), new SignUpErrorConsumer(this))
        );
    }

    @Override
    public final void checkUsername(String inputUsername) {
        view.setLoading(true);

        boolean inputUsernameValid = true;

        Matcher matcher = USERNAME_PATTERN.matcher(inputUsername);

        // find() on an anchored pattern checks the whole name. Together with the length test, a
        // valid name has 3 to 30 characters from a-z, 0-9, dot or underscore; for example, "ab"
        // and "Abc" fail and "a.b_1" passes.
        if (!matcher.find() || inputUsername.length() < 3) {
            inputUsernameValid = false;
        }

        if (inputUsernameValid) {
            // Cleared first, so a failed check shows no earlier name's status.
            status = UsernameStatus.EMPTY;
            // updateStatus is hooked to the request's termination. On success,
            // updateStatusFromResponse records the code, and errors go to StatusOkConsumer.
            Disposer.DisposableHolder.getDisposables()
                    .add(repository.isUserExist(inputUsername).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .doOnTerminate(this::updateStatus).subscribe(this::updateStatusFromResponse, new StatusOkConsumer(this))
                    );
        } else {
            // An invalid name never reaches the server; its error shows right away.
            status = UsernameStatus.INVALID;
            updateStatus();
        }
    }

    final void updateStatusFromResponse(Response response) {
        // 200 means the name exists (DUPLICATE) and 404 that it is free (OK). 400 maps to INVALID,
        // 403 to UPDATED, and any other code to EMPTY.
        switch (response.code()) {
            case 200:
                status = UsernameStatus.DUPLICATE;
                break;

            case 404:
                status = UsernameStatus.OK;
                break;

            case 400:
                status = UsernameStatus.INVALID;
                break;

            case 403:
                status = UsernameStatus.UPDATED;
                break;

            default:
                status = UsernameStatus.EMPTY;
                break;
        }
    }

    final void updateStatus() {
        view.setLoading(false);

        if (status == UsernameStatus.OK) {
            view.showNextButton();
            return;
        }
        if (status == UsernameStatus.INVALID) {
            view.showErrorMessage(R.string.notification_username_invalid);
            return;
        }
        if (status == UsernameStatus.DUPLICATE) {
            view.showErrorMessage(R.string.notification_username_already_taken_format);
        }
    }

    @Override
    public final void loadPreferences() {
        String[] options = Repository.getCpPreferenceOptions();

        view.showPreferences(options);
    }

    @Override
    public final void savePreferences(List<Boolean> preferenceSelections) {
        String[] options = Repository.getCpPreferenceOptions();
        Set<String> optionsList = new HashSet<>();

        // Selection i pairs with options[i]. Chosen options go into a HashSet, so duplicates
        // collapse and order is lost; for example, options ["a","b"] with [true,false] sends
        // {"preferences":["a"]}.
        for (int i = 0; i < preferenceSelections.size(); i++) {
            if (preferenceSelections.get(i)) {
                optionsList.add(options[i]);
            }
        }

        Gson gson = new Gson();
        JsonObject body = new JsonObject();
        body.add("preferences", gson.toJsonTree(optionsList));

        // Completion needs no action; only failures are handed to ErrorMessageConsumer.
        Disposer.DisposableHolder.getDisposables()
                .add(ApiHelper.getApi(activity).updateMySettings(body)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(() -> {}, new ErrorMessageConsumer(this))
        );
    }

    @Override
    public final void subscribe() {
    }

    /**
     * Allows lowercase letters, digits, dot and underscore, 1 to 30 characters; checkUsername adds
     * the 3-character minimum.
     */
    public static final Pattern USERNAME_PATTERN = Pattern.compile("^[a-z0-9._]{1,30}$");
}
