/*
 * Maps a tap in the camera mode list dialog to a gallery call on CameraActivity: item 0 calls
 * openGallery(3), item 1 calls openGallery(4). Any other position does nothing, and the dialog is
 * dismissed after every selection.
 */
package com.ixberel.swag.feature.camera;

import com.afollestad.materialdialogs.MaterialDialog;

final class CameraModeDialogListener implements MaterialDialog.ListCallback {
    private final CameraActivity activity;

    CameraModeDialogListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(MaterialDialog dialog, android.view.View itemView, int which, CharSequence text) {
        switch (which) {
            case 0:
                activity.openGallery(3);
                break;
            case 1:
                activity.openGallery(4);
                break;
            default:
                break;
        }

        dialog.dismiss();
    }
}
