/*
 * Stateless, shared dialog button listener that logs the user out through SettingsFragment.logout;
 * it is the logout confirmation's positive button.
 */
package com.ixberel.swag.feature.settings;

import android.content.DialogInterface;

final class LogoutClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new LogoutClickListener();

    private LogoutClickListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        SettingsFragment.logout();
    }
}
