/*
 * Full-screen, untitled screen that reads a push RemoteMessage from the "result" intent extra and,
 * depending on its "event" data value, shows a success or a failure dialog. Both dialogs put the
 * message's "order_id" into their text_order_id view, and tapping the root view finishes the
 * activity through the generated binding.
 */
package com.ixberel.swag.ui.purchase.stripe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.firebase.messaging.RemoteMessage;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.SwagDialog;

public class StripePurchaseResultActivity extends AppCompatActivity {

    /**
     * Wired to R.id.root by StripePurchaseResultActivity_ViewBinding, so a tap on the root view
     * closes this screen.
     */
    @OnClick
    public void onRootClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the no-title feature to be requested before setContentView, which is
        // why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stripe_purchase_result);
        setTitle("");
        // Both branches read this message's data map; an event value other than the two handled
        // ones shows no dialog at all.
        RemoteMessage message = getIntent().getParcelableExtra("result");
        // Each dialog's content layout must contain text_order_id, because the built dialog is
        // searched for it and cast to TextView; the id is inserted through the order_id format
        // string.
        if (message.getData().get("event").equals("purchase.successful")) {
            ((TextView) new SwagDialog.Builder(this)
                    .setTitle(R.string.purchase_succeeded_popup_title)
                    .setIconRes(R.drawable.ic_popup_success)
                    .setContentLayoutRes(R.layout.view_stripe_purchase_complete)
                    .setTitleColor(R.color.grass_green)
                    .setPositiveText(R.string.i_see)
                    .setPositiveButtonBackgroundRes(R.drawable.button_border_grass_green)
                    .setPositiveCallback(new PurchaseSuccessClickListener(this))
                    .build()
                    .findViewById(R.id.text_order_id)).setText(getString(R.string.order_id,
                    message.getData().get("order_id")));
        } else if (message.getData().get("event").equals("purchase.failed")) {
            ((TextView) new SwagDialog.Builder(this)
                    .setTitle(R.string.purchase_failed_popup_title)
                    .setIconRes(R.drawable.ic_popup_fail)
                    .setContentLayoutRes(R.layout.view_stripe_purchase_fail)
                    .setTitleColor(R.color.dark_red)
                    .setPositiveText(R.string.i_see)
                    .setPositiveButtonBackgroundRes(R.drawable.button_border_dark_red)
                    .setPositiveCallback(new PurchaseFailClickListener(this))
                    .build()
                    .findViewById(R.id.text_order_id)).setText(getString(R.string.order_id,
                    message.getData().get("order_id")));
        }
    }
}
