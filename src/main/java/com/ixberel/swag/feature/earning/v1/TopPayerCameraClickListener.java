/*
 * Click handler that builds an Intent for CameraActivity with the "type" extra set to
 * Message.Type.MESSAGE and passes it to the top-payer fragment's a.
 */
package com.ixberel.swag.feature.earning.v1;

import android.content.Intent;
import android.view.View;

import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.feature.camera.CameraActivity;

final class TopPayerCameraClickListener implements View.OnClickListener {

    private final TopPayerFragment fragment;

    TopPayerCameraClickListener(TopPayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(fragment.j(), CameraActivity.class);
        intent.putExtra("type", Message.Type.MESSAGE);
        fragment.a(intent);
    }

}
