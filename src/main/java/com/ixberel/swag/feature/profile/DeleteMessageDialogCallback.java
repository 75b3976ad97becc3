package com.ixberel.swag.feature.profile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.eventbus.TimestampEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

final class DeleteMessageDialogCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * Fixed when the dialog opens; used both to pick the message id and for the later removal.
     */
    private final int position;
    private final UserPostsMessageListPresenter presenter;

    @Override
    public final void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        ApiHelper.getApi(dialog.getContext())
                .deleteMessage(presenter.view.getAdapter().getItem(position).getMessageId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public final void onComplete() {
                        // The row is removed only after the delete completes; the event is then
                        // posted to other listeners.
                        presenter.view.getAdapter().removeItemAt(position);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TimestampEvent());
                    }

                    @Override
                    public final void onError(Throwable ex) {
                        // Failures are only printed, and the row stays in the list.
                        ex.printStackTrace();
                    }
                });
    }

    DeleteMessageDialogCallback(final UserPostsMessageListPresenter presenter, final int position) {
        super();
        this.presenter = presenter;
        this.position = position;
    }
}
