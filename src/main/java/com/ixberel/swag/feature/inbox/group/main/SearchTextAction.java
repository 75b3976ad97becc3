/*
 * Holds a fragment and a query string. When accepted with an activity, it shows the query text as
 * a toast on the fragment's own activity.
 */
package com.ixberel.swag.feature.inbox.group.main;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.ToastUtils;

final class SearchTextAction implements ActivityConsumer {

    private final GroupInboxFragment fragment;
    private final String query;

    SearchTextAction(GroupInboxFragment fragment,String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void accept(BaseActivity value) {
        ToastUtils.show(fragment.getActivity(), query);
    }
}
