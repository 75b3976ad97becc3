/*
 * Stateless listener that closes the dialog it is attached to through
 * ProfileFragment.dismissDialog, whichever button was pressed.
 */
package com.ixberel.swag.feature.profile;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * One instance serves every dialog because the listener keeps no state.
     */
    static final DialogInterface.OnClickListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int ignored) {
        ProfileFragment.dismissDialog(dialog);
    }

}
