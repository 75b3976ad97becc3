package com.ixberel.swag.feature.profile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.eventbus.TimestampEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

final class DeleteMessageDialogCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * Fixed when the dialog opens; picks the message, whose row is found again once the delete
     * completes.
     */
    private final int position;
    private final UserPostsMessageListPresenter presenter;

    @Override
    public final void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        final com.ixberel.swag.adapter.messageList.MessageListAdapter.WrappedMessageData message = presenter.view.getAdapter().getItem(position);
        ApiHelper.getApi(dialog.getContext())
                .deleteMessage(message.getMessageId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public final void onComplete() {
                        // The row is removed only after the delete completes, found again by its
                        // message as rows may have moved; the event is then posted to other listeners.
                        presenter.view.getAdapter().removeItemObject(message);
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
