package com.ixberel.swag.feature.camera;

import java.util.List;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

/**
 * Posts setUsers to the UI thread with the list captured at construction, passed on as given.
 */
final class ShowListAction implements ActivityConsumer {
    private final RecipientFragment fragment;
    private final List list;

    ShowListAction(RecipientFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void accept(BaseActivity activity) {
        activity.runOnUiThread(() -> fragment.setUsers(list));
    }
}
