/*
 * Offers an app update and carries out whatever the presenter decides. Tapping update takes the
 * URL from the intent or remote config and hands it to the presenter, which calls back to open the
 * store, open a browser, or ask for storage permission and download; the finished APK comes back
 * to installApk. Not now goes to the main screen, back is ignored, and onDestroy stops any running
 * download.
 */
package com.ixberel.swag.feature.update;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.DeepLinkRouter;

import java.io.File;

public class UpdateActivity extends BaseActivity implements UpdateContract.UpdateView {

    /**
     * Also assigned through setPresenter, which the presenter's constructor calls.
     */
    private UpdateContract.UpdatePresenter presenter;
    @BindView(R.id.progress_app_update_download)
    ProgressBar mProgressAppUpdateDownload;
    @BindView(R.id.text_app_update_progress)
    TextView mTextAppUpdateProgress;
    @BindView(R.id.layout_progress)
    LinearLayout mLayoutProgress;
    @BindView(R.id.button_not_now)
    Button mButtonNotNow;
    @BindView(R.id.button_update_now)
    Button mButtonUpdateNow;

    private String updateUrl = "";

    @Override
    public void setPresenter(UpdateContract.UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RepositoryProvider.createRepository();
        presenter = new UpdatePresenterImpl(this);
        boolean isForceUpdate = getIntent().getBooleanExtra("isForceUpdate", false);
        // Null when the intent lacks this extra; updateNow then uses the remote-config page.
        updateUrl = getIntent().getStringExtra("com.ixberel.swag.KEY_UPGRADE_URL");
        //force update, hide "Not now" button
        mButtonNotNow.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
    }

    @OnClick
    public void updateNow() {
        // TextUtils.isEmpty treats null as empty, so both a missing and a blank extra fall back to
        // remote config.
        updateUrl = TextUtils.isEmpty(updateUrl) ? RemoteConfig.getPackageDownloadPage() : updateUrl;
        Logger.d("Update app url = " + updateUrl);
        presenter.handleUpdateUrl(updateUrl);
    }

    @OnClick
    public void notNow() {
        presenter.skipUpdate();
    }

    /**
     * Left empty so back does nothing and the user has to pick one of the buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Stops the download, whose progress would otherwise reach the unbound views.
        presenter.clearDisposables();
        super.onDestroy();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public final void showProgress(int progress) {
        // Progress arrives on the download thread, so the view changes are posted to the UI
        // thread.
        runOnUiThread(new ShowProgressTask(this, progress));
    }

    @Override
    public final void installApk(File file) {
        Logger.d(file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(this, "com.ixberel.swag.provider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The APK MIME type lets the package installer pick up the intent.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public final void navigateToMain() {
        // Finishing keeps this screen from staying behind the main screen.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public final void requestStorageAndDownload() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult; the download only
            // starts once the grant comes back.
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            presenter.downloadApk(updateUrl, getExternalCacheDir());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // A denied or cancelled request does nothing, leaving the buttons as they were.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.downloadApk(updateUrl, getExternalCacheDir());
        }
    }

    @Override
    public final void openInBrowser(String url) {
        DeepLinkRouter.INSTANCE.handleUrl(this, url);
    }

    @Override
    public final void openPlayStore() {
        // The market scheme opens the store app; when none is installed, the same listing opens on
        // the web.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=de.keyboardsurfer.mobile.app.android.widget.crouton")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=de.keyboardsurfer.mobile.app.android.widget.crouton")));
        }
    }
}
