/*
 * Full-screen activity without transitions that reads a push message from its launching intent and
 * acts on the message's event field. A "purchase.successful" event shows the success dialog
 * fragment with the order id in its arguments. A "purchase.failed" event builds a red failure
 * popup whose button finishes the activity through FinishOnDismissListener. The activity finishes
 * when no message is passed in, when its root view is clicked, or when the success fragment
 * reports dismissal through DismissCallback.
 */
package com.ixberel.swag.feature.purchase.stripe.result;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.RemoteMessage;
import com.ixberel.swag.R;
import com.ixberel.swag.feature.purchase.stripe.result.main.PurchaseSuccessDialogFragment;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.widget.dialog.SwagDialog;

public class StripePurchaseResultActivity extends AppCompatActivity
        implements PurchaseSuccessDialogFragment.DismissCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens the activity without a transition, and the same call
        // follows each finish below.
        overridePendingTransition(0, 0);
        // Android requires window features before setContentView, so this request and the
        // fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_stripe_purchase_result);
        // Binds the click on the root view to onRootClicked through the generated binding class.
        ButterKnife.bind(this);
        setTitle("");

        // Retrieve the notification details.
        RemoteMessage data = getIntent().getParcelableExtra("result");

        if (data == null) { // no notification passed in, just close.
            finish();
            return;
        }

        // The message data is a string map, and "order_id" is read once here so both branches can
        // use it.
        final String orderId = data.getData().get("order_id");

        if (data.getData().get("event").equals("purchase.successful")) {
            PurchaseSuccessDialogFragment fragment = new PurchaseSuccessDialogFragment();

            Bundle args = new Bundle();
            // The fragment reads this same key back in onCreateDialog.
            args.putString("com.ixberel.swag.EXTRA_ORDER_ID", orderId);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), PurchaseSuccessDialogFragment.TAG);
        } else if (data.getData().get("event").equals("purchase.failed")) {
            SwagDialog.Builder builder = new SwagDialog.Builder(this);
            builder.title = StringResources.INSTANCE.getLokaliseString("purchase_failed_popup_title");
            builder.iconRes = R.drawable.ic_popup_fail;
            builder.contentLayoutRes = R.layout.view_stripe_purchase_fail;
            builder.colorRes = R.color.dark_red;
            builder.positiveText = StringResources.INSTANCE.getLokaliseString("i_see");
            builder.positiveBackgroundRes = R.drawable.button_border_dark_red;
            builder.positiveListener = new FinishOnDismissListener(this);

            SwagDialog dialog = builder.build();

            // These views belong to the content layout inside the built dialog, so build must run
            // before the lookups.
            TextView textViewOrderId = dialog.findViewById(R.id.text_order_id);
            TextView textViewMessage = dialog.findViewById(R.id.text_message);

            textViewOrderId.setText(getString(R.string.order_id, orderId));
            textViewMessage.setText(StringResources.INSTANCE.getLokaliseString("purchase_failed_popup_message"));


        }
    }

    @OnClick
    public void onRootClicked() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onDismissed() {
        finish();
        overridePendingTransition(0, 0);
    }
}
