/*
 * Dialog that shows a completed purchase. On creation it builds its own presenter with a new
 * repository, asks it to load the order, and fills the title and button text from localized
 * strings. Loaded rows arrive through showProducts, which installs a fresh adapter. The collection
 * button goes through the presenter and back to dismissToCollection, which closes the dialog and
 * opens the collection tab.
 */
package com.ixberel.swag.feature.purchase.stripe.result.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.feature.purchase.stripe.result.adapter.PurchaseProductItem;
import com.ixberel.swag.feature.purchase.stripe.result.adapter.PurchaseProductsAdapter;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.ToastUtils;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.util.List;

public class StripePurchaseSuccessDialog extends Dialog
        implements PurchaseSuccessContract.View {
    private final Context context;
    /**
     * This may be empty, in which case loadOrder closes the dialog right away.
     */
    private final String orderId;

    @BindView(R.id.button_purchase_success_dialog_go_to_collection)
    Button mButtonDone;
    @BindView(R.id.super_recycler_view_purchase_success_dialog_products)
    public SuperRecyclerView mSuperRecyclerViewProducts;
    @BindView(R.id.text_view_purchase_success_dialog_title)
    public TextView mTextViewTitle;

    /**
     * onCreate replaces this field, so a presenter set earlier through setPresenter is not kept.
     */
    private PurchaseSuccessContract.Presenter presenter;


    public StripePurchaseSuccessDialog(Context context, String orderId) {
        super(context);
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void setPresenter(PurchaseSuccessContract.Presenter p) {
        this.presenter = (PurchaseSuccessContract.Presenter) p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog background.
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // This must come before setContentView, because Android requires window features to be
        // requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_purchase_success_dialog);
        ButterKnife.bind(this, this);

        Repository repository = RepositoryProvider.createRepository();

        presenter = new PurchaseSuccessPresenter(this, repository);
        // The result is posted back to the main thread, so it arrives after onCreate has set the
        // layout manager below.
        presenter.loadOrder(orderId);

        mTextViewTitle.setText(StringResources.INSTANCE.getLokaliseString("purchase_succeeded_popup_title"));
        mButtonDone.setText(StringResources.INSTANCE.getLokaliseString("message_packs_bought"));

        mSuperRecyclerViewProducts.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public final void showError(Throwable error) {
        ToastUtils.show(context, error.getLocalizedMessage());
    }

    @Override
    public final void showToast(String message) {
        ToastUtils.show(context, message);
    }

    @Override
    public final void closeDialog() {
        dismiss();
    }

    @Override
    public final void showProducts(List<PurchaseProductItem> data) {
        // Each call makes a new adapter that replaces any earlier list instead of adding to it.
        PurchaseProductsAdapter adapter = new PurchaseProductsAdapter(context);
        adapter.items.addAll(data);
        mSuperRecyclerViewProducts.setAdapter(adapter);
    }

    @Override
    public final void dismissToCollection() {
        // The dialog is dismissed before navigation, and the collection tab is then opened from
        // the stored context.
        dismiss();
        IntentNavigator.openCollectionTab(context);
    }

    @OnClick
    public void onClickGoToCollectionButton() {
        presenter.onCollectionClicked();
    }
}
