/*
 * Builds the app's dialogs. Three are indeterminate progress dialogs that MaterialDialog builds
 * and shows at once and that the user cannot cancel. Four are SwagDialogs: tutorial progress,
 * tutorial completion and two info pop-ups. The two tutorial dialogs hand their positive button to
 * package-level listeners, which log an analytics click, dismiss the dialog and then call the
 * caller's ConfirmCallback. SwagDialog.Builder is set up partly through chained setters and partly
 * by writing its public fields directly.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.widget.dialog.SwagDialog;

public final class DialogFactory {
    public interface DialogCallback {
        void onDismissed();
    }

    public interface ConfirmCallback {
        void onConfirmed();
    }

    /**
     * show() builds and displays in one step, so the returned dialog is already visible. Because
     * cancelable(false) blocks back-press and outside taps, the caller has to dismiss it when the
     * upload ends.
     */
    public static MaterialDialog createUploadingDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .content(R.string.uploading)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /**
     * Same setup as the uploading dialog; only the content string differs.
     */
    public static MaterialDialog createLoadingDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .content(R.string.loading)
                .progress(true, 0)
                .cancelable(false)
                .show();

    }

    /**
     * Same setup as the uploading dialog, showing the updating text.
     */
    public static MaterialDialog createUpdatingDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .content(R.string.updating)
                .progress(true, 0)
                .cancelable(false)
                .show();

    }

    public static SwagDialog showTutorialMissionDialog(String source, Context context, ConfirmCallback listener) {
        // A null or empty source falls back to "inbox" before it is sent to analytics.
        source = TextUtils.isEmpty(source) ? "inbox" : source;
        AnalyticsEvents.trackFakeViewOpened(source);
        // The repository is used only for its tutorial progress numbers, which are read after the
        // dialog is built.
        TutorialUnlockManager unlockManager = RepositoryProvider.createUserRepository();
        SwagDialog.Builder builder = new SwagDialog.Builder(context)
                .setTitle(R.string.tutorial_mission_header);
        builder.colorRes = R.color.yellow;
        builder.contentLayoutRes = R.layout.dialog_tutorial_progress;
        // messageRes receives a dimension resource, the large text size, not a string.
        builder.messageRes = R.dimen.text_large_size;
        // The positive-button fields below are set on the builder that setPositiveText returns,
        // and that builder is the one built.
        SwagDialog.Builder positiveBuilder = builder.setPositiveText(R.string.tutorial_mission_confirm);
        positiveBuilder.positiveBackgroundRes = R.drawable.button_border_yellow;
        // Confirming logs a "block" click, dismisses the dialog, opens MainActivity on the inbox
        // tab and then calls listener.
        positiveBuilder.positiveListener = new InboxRedirectListener(context, listener);
        SwagDialog dialog = positiveBuilder.build();
        // The lookup runs on the built dialog, so the dialog_tutorial_progress content must
        // already be inflated for the text view to be found.
        TextView tutorialText = dialog.findViewById(R.id.text_tutorial_progress);
        // Trades left is the unlock target minus current progress; for example, 5 − 2 = 3 becomes
        // the subtitle argument "3". Nothing clamps the result, so progress past the target shows
        // a negative number.
        final int leftTrades =
                unlockManager.progress.unlockProgress - unlockManager.progress.getCurrentProgress();
        tutorialText.setText(
                context.getString(R.string.tutorial_mission_subtitle, String.valueOf(leftTrades)));
        return dialog;
    }

    /**
     * Builds the tutorial-complete dialog. Confirming logs a "complete" click, dismisses it and
     * calls listener. No progress is read here.
     */
    public static SwagDialog createTutorialCompleteDialog(Context context, ConfirmCallback listener) {
        SwagDialog.Builder builder = new SwagDialog.Builder(context)
                .setTitle(R.string.tutorial_completed_header);
        builder.colorRes = R.color.yellow;
        builder.contentLayoutRes = R.layout.dialog_tutorial_complete;
        builder.messageRes = R.dimen.text_large_size;
        SwagDialog.Builder positiveBuilder = builder.setPositiveText(R.string.tutorial_completed_confirm);
        positiveBuilder.positiveBackgroundRes = R.drawable.button_border_yellow;
        positiveBuilder.positiveListener = new TutorialCompleteListener(listener);
        return positiveBuilder.build();
    }

    /**
     * Builds an info pop-up with an icon and a light blue colour. No positive text or listener is
     * set on this builder.
     */
    public static SwagDialog createCpRevenueInfoDialog(Context context) {
        SwagDialog.Builder builder = new SwagDialog.Builder(context);
        builder.iconRes = R.drawable.popup_info;
        SwagDialog.Builder titledBuilder = builder.setTitle(R.string.illustrate_title);
        titledBuilder.contentLayoutRes = R.layout.dialog_cp_revenue_info;
        titledBuilder.colorRes = R.color.light_blue;
        return titledBuilder.build();
    }

    /**
     * Same as the CP revenue info dialog, but with the payer info layout as its content.
     */
    public static SwagDialog createPayerInfoDialog(Context context) {
        SwagDialog.Builder builder = new SwagDialog.Builder(context);
        builder.iconRes = R.drawable.popup_info;
        SwagDialog.Builder titledBuilder = builder.setTitle(R.string.illustrate_title);
        titledBuilder.colorRes = R.color.light_blue;
        titledBuilder.contentLayoutRes = R.layout.dialog_payer_info;
        return titledBuilder.build();
    }
}
