/*
 * Pairs the update screen's view and presenter: the presenter routes the chosen URL and runs the
 * download, and the view performs each resulting screen action.
 */
package com.ixberel.swag.feature.update;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;

import java.io.File;

public interface UpdateContract {

    interface UpdateView extends MvpView<UpdatePresenter> {

        void installApk(File file);

        void openInBrowser(String url);

        /**
         * May be called off the UI thread.
         */
        void showProgress(int progress);

        void navigateToMain();

        void requestStorageAndDownload();

        void openPlayStore();
    }

    interface UpdatePresenter extends Disposer {

        void handleUpdateUrl(String url);

        void downloadApk(String updateUrl, File cacheDir);

        void skipUpdate();
    }

}
