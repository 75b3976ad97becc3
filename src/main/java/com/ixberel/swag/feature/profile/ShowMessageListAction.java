/*
 * Opens the message list dialog with a UserPostsMessageListPresenter for the given user. The
 * presenter is assigned before show, so the dialog already has it when it starts. noCache makes
 * its first-page request send the no-cache value, and the fragment's simple class name serves as
 * the dialog's tag.
 */
package com.ixberel.swag.feature.profile;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.widget.dialog.messagelist.MessageListDialog;

final class ShowMessageListAction implements ActivityConsumer {

    private final ProfileFragment profileFragment;
    private final User user;
    private final boolean noCache;

    @Override
    public final void accept(BaseActivity activity) {
        final MessageListDialog messageListDialog = new MessageListDialog();
        messageListDialog.presenter = new UserPostsMessageListPresenter(messageListDialog, user,
                noCache);
        messageListDialog.show(activity.getSupportFragmentManager(),
                profileFragment.getClass().getSimpleName());
    }

    ShowMessageListAction(final ProfileFragment profileFragment, final User user,
                          final boolean noCache) {
        super();
        this.profileFragment = profileFragment;
        this.user = user;
        this.noCache = noCache;
    }
}
