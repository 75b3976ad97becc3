/*
 * Click handler that builds a CameraActivity Intent with "type" set to Message.Type.MESSAGE;
 * TopPostFragment attaches it to the empty view's send-message button when there are no top posts.
 */
package com.ixberel.swag.feature.earning.v1;

import android.content.Intent;
import android.view.View;

import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.feature.camera.CameraActivity;

final class TopPostCameraClickListener implements View.OnClickListener {

    private final TopPostFragment fragment;

    TopPostCameraClickListener(TopPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(fragment.j(), CameraActivity.class);
        intent.putExtra("type", Message.Type.MESSAGE);
        fragment.a(intent);
    }

}
