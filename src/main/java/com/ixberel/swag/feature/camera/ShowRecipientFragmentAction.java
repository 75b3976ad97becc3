package com.ixberel.swag.feature.camera;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ShowRecipientFragmentAction implements ActivityConsumer {
    private final SetMessagePointFragment fragment;

    ShowRecipientFragmentAction(SetMessagePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BaseActivity activity) {
        final SetMessagePointFragment fragment = this.fragment;
        // add() is used rather than replace(), so the existing fragment stays in the container,
        // and DetachFragmentAction later removes the picker by itself.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.camera_container, RecipientFragment.newInstance(fragment.message)).commit();
    }
}
