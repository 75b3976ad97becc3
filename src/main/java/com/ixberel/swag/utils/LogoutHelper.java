/*
 * Ends the user session: it records a logout event, clears repository data and tutorial unlocks,
 * signs out of Facebook login and resets Mixpanel, then opens the login screen.
 */
package com.ixberel.swag.utils;

import android.content.Intent;

import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.feature.login.LoginAction;
import com.ixberel.swag.feature.login.LoginActivity;

public final class LogoutHelper {

    public static void logout() {
        Analytics.getInstance().trackEvent("logout");
        RepositoryProvider.createRepository().clear();
        RepositoryProvider.createUserRepository();
        TutorialUnlockManager.reset();

        com.facebook.login.LoginManager.getInstance().logOut();
        Analytics.getInstance().mixpanel.reset();
        Intent intent = new Intent(GlobalContext.getInstance(), LoginActivity.class);
        // NEW_TASK is needed because this starts from the application context. CLEAR_TASK removes
        // the existing activities, so Back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("action", LoginAction.LOGIN);
        GlobalContext.getInstance().startActivity(intent);

    }
}
