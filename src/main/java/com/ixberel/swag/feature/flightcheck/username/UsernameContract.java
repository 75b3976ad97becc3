/*
 * Contract between the username step's fragment and presenter. The presenter suggests a random
 * name, validates typed names, loads and saves content preferences and saves the username. The
 * view answers with the suggested name, a loading state, the next button, an error or a toast, and
 * the preference buttons.
 */
package com.ixberel.swag.feature.flightcheck.username;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;

import java.util.List;

public final class UsernameContract {
    interface UsernamePresenter extends Disposer {
        void generateRandomUsername(String userInputUsername);

        void savePreferences(List<Boolean> preferenceSelections);

        void saveUsername(String username);

        void loadPreferences();

        void checkUsername(String inputUsername);
    }

    interface UsernameView extends MvpView<UsernameContract.UsernamePresenter> {
        void showNextButton();

        void showPreferences(String[] options);

        void setLoading(boolean isLoading);

        void hideKeyboard();

        void setUsername(String username);

        void showToastMessage(String error);

        void showErrorMessage(int errorMessage);
    }
}
