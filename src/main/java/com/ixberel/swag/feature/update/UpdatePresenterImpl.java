/*
 * Decides what an update URL means and runs the APK download, keeping its subscription so the
 * activity can cancel it.
 */
package com.ixberel.swag.feature.update;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public final class UpdatePresenterImpl implements UpdateContract.UpdatePresenter {
    /**
     * Package-visible so ApkDownloader can report progress through it.
     */
    final UpdateContract.UpdateView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public UpdatePresenterImpl(UpdateContract.UpdateView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public final void handleUpdateUrl(String updateUrl) {
        if ("https://play.google.com/store/apps/details?id=de.keyboardsurfer.mobile.app.android.widget.crouton".equals(updateUrl)) {
            view.openPlayStore();
        } else if (updateUrl.toLowerCase().trim().endsWith(".apk")) {
            view.requestStorageAndDownload();
        } else if (updateUrl.toLowerCase().trim().startsWith("http")) {
            view.openInBrowser(updateUrl);
        }
    }

    @Override
    public final void downloadApk(String url, File cacheDir) {
        // Zero progress is shown first, which hides the buttons before the network call starts.
        view.showProgress(0);
        // Runs ApkDownloader on the IO scheduler and delivers the file or the error on the main
        // thread, where installApk and showError then run.
        disposables.add(Observable
                .<File>create(new ApkDownloader(this, url, cacheDir))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(view::installApk, view::showError));
    }

    @Override
    public final void skipUpdate() {
        view.navigateToMain();
    }

    @Override
    public final void subscribe() {

    }

    @Override
    public final void clearDisposables() {
        // clear disposes the current downloads but, unlike dispose, still lets later ones be
        // added.
        disposables.clear();
    }
}
