/*
 * Custom LinearLayout that inflates the payment layout, binds its views with ButterKnife and
 * creates its own presenter. It relays user actions to the presenter, and the presenter calls back
 * to restyle the checkout view. Checkout clicks are debounced by 300 ms and routed through
 * CheckoutConsumer, and row clicks go through PaymentPositionListener. A pick reaches
 * selectSource, which drives PaymentMethodUiUpdater and ShowPaymentViewAction. startCheckout must
 * set the cart, and a source must be selected, before a checkout click does anything; detaching
 * unbinds views, disposes subscriptions and dismisses tracked dialogs.
 */
package com.ixberel.swag.widget.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.wallet.PaymentData;
import com.jakewharton.rxbinding2.view.RxView;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;
import com.ixberel.swag.feature.purchase.marker.PurchaseMarker;
import com.ixberel.swag.feature.purchase.stripe.checkout.newcard.AddNewCreditCardActivity;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.CurrencyUtils;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.ScreenUtil;
import com.ixberel.swag.utils.ToastUtils;
import com.ixberel.swag.widget.ExpandableLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.parceler.Parcels;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.ixberel.swag.utils.RecyclerDividerProvider.createDivider;
import static com.ixberel.swag.utils.StringResources.getColor;
import static com.ixberel.swag.utils.ViewAnimations.hideView;
import static com.ixberel.swag.utils.ViewAnimations.showView;
import static com.ixberel.swag.widget.payment.PaymentMethod.ALIPAY;
import static com.ixberel.swag.widget.payment.PaymentMethod.GENERAL_CARD;
import static com.ixberel.swag.widget.payment.PaymentMethod.GOOGLE_PAY;
import static com.ixberel.swag.widget.payment.PaymentMethod.NEW;
import static com.ixberel.swag.widget.payment.PaymentMethod.UNION_PAY;

public class PaymentWidget extends LinearLayout implements ExpandableLayout.ExpandListener, PaymentContract.View {

    @BindView(R.id.root_payment_widget)
    RelativeLayout mViewPayment;
    @BindView(R.id.payment_selection)
    ExpandableLayout mPaymentSelection;
    @BindView(R.id.list_paymentMethod)
    RecyclerView mListPaymentMethod;
    @BindView(R.id.button_toggle)
    Button mButtonToggle;
    @BindView(R.id.image_payment_icon)
    ImageView mImagePaymentIcon;
    @BindView(R.id.text_payment_description)
    TextView mTextPaymentDescription;
    @BindView(R.id.view_checkout)
    LinearLayout mViewCheckout;
    @BindView(R.id.progress_checkout)
    ProgressBar mProgressCheckout;
    @BindView(R.id.image_arrow)
    ImageView mImageArrow;

    @BindView(R.id.view_current_payment)
    ConstraintLayout mViewCurrentPayment;

    /**
     * Every non-null dialog in this set is dismissed in onDetachedFromWindow. The field is
     * package-private, so other classes in the package can add to it.
     */
    Set<Dialog> dialogs = new HashSet<>();

    //data
    PaymentContract.Presenter presenter;
    final Context context;
    PaymentMethodAdapter paymentAdapter;
    /**
     * Set by startCheckout. The checkout, confirm and add-card paths all read the cart from here,
     * and it stays null until startCheckout runs.
     */
    ShoppingCart<ShoppingCart.Product> cart;
    /**
     * This is the source last passed to selectSource. CheckoutConsumer skips checkout while it is
     * null, and ConfirmPaymentListener passes it on without a check.
     */
    StripeSource selectedSource;
    StateChangeListener stateChangeListener;

    private Unbinder unbinder;
    /**
     * Holds the debounced checkout-click subscription, which is disposed on detach.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private PurchaseMarker googlePayCallback;

    /**
     * Notified after ResetPaymentViewTask has hidden and reset the widget.
     */
    public interface StateChangeListener {
        void onStateChanged();
    }

    public PaymentWidget(Context context) {
        this(context,null);
    }

    public PaymentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with a null parent and then adding the result makes the layout a single child
        // of this LinearLayout, and the bound ids are found in that subtree.
        addView(inflate(context, R.layout.view_payment_widget, null));

        // The bound view fields stay null until this call, so it must come before anything below
        // touches them.
        unbinder = ButterKnife.bind(this);

        // The presenter is created here, so setPresenter only replaces this instance.
        presenter = new PaymentPresenter(this, RepositoryProvider.createRepository(), CurrencyUtils.createWalletClient(context));
        mPaymentSelection.setExpandViewListener(this);
        paymentAdapter = new PaymentMethodAdapter(context, new PaymentPositionListener(this));

        mListPaymentMethod.setLayoutManager(new LinearLayoutManager(context));
        mListPaymentMethod.addItemDecoration(createDivider());
        mListPaymentMethod.setAdapter(paymentAdapter);

        disposables = new io.reactivex.disposables.CompositeDisposable();
        // debounce emits a click only after 300 ms without another, so two taps 100 ms apart yield
        // one checkout 300 ms after the second tap. debounce emits on RxJava's computation
        // scheduler by default, and observeOn moves the consumer back to the main thread for view
        // access.
        disposables.add(RxView.clicks(mViewCheckout)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckoutConsumer(this)));
    }

    @Override
    public final void onExpanded() {
        mImageArrow.animate().rotation(180).start();
    }

    @Override
    public final void onCollapsed() {
        mImageArrow.animate().rotation(0).start();
    }

    /**
     * This is the untyped override from the view contract. A presenter of any other type throws
     * ClassCastException in the cast.
     */
    @Override
    public void setPresenter(Object presenter) {
        setPresenter((PaymentContract.Presenter) presenter);
    }

    public void setPresenter(PaymentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setStateChangeCallback(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setGooglePayCallback(PurchaseMarker callback) {
        this.googlePayCallback = callback;
    }

    public final void onGooglePayData(PaymentData data) {
        presenter.processGooglePay(data);
    }

    public final void startCheckout(ShoppingCart<ShoppingCart.Product> cart, Class checkoutClass) {
        this.cart = cart;
        presenter.startCheckout(this.cart, checkoutClass);
    }

    @OnClick(R.id.image_arrow)
    public void onButtonSelectPaymentMethodClicked() {
        presenter.onSelectPaymentMethodClicked();
    }

    /**
     * The list is collapsed and the adapter cleared before appending, so the adapter ends up
     * holding only the given payments. The arrow that opens the list is hidden for zero or one
     * method, since there is nothing to choose between; three methods, for example, leave it
     * visible.
     */
    public void setAvailablePaymentMethods(List<StripeSource> payments) {
        collapseSelection();

        // The bound views are null after unbind, so a call arriving after detach does nothing
        // beyond the collapse guard.
        if (mImageArrow != null && paymentAdapter != null) {
            mImageArrow.setVisibility(payments.isEmpty() || payments.size() == 1 ? GONE : VISIBLE);
            paymentAdapter.appendItems(payments);
            mPaymentSelection.setShouldRequestLayout(true);
        }
    }

    public final void selectSource(StripeSource source) {
        this.selectedSource = source;
        setToCurrentMethod(source);
    }

    private void setToCurrentMethod(StripeSource source) {
        if (mViewCheckout == null) {
            return;
        }

        // mutate gives this view its own drawable state, so the colours set later do not spread to
        // other views that share the background resource. The cast requires the layout's
        // background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) mViewCheckout.getBackground().mutate();

        // This is a one-item observable. The updater restyles on the main thread, errors are shown
        // as a toast by showError, and on completion ShowPaymentViewAction reveals the payment
        // view unless the source type is "new".
        io.reactivex.Observable.just(source)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PaymentMethodUiUpdater(this, source, drawable), this::showError, new ShowPaymentViewAction(this, source));
    }

    /**
     * Clears the description text but keeps its previous colour, and does not reassign the
     * background.
     */
    void setCurrentMethodToGooglePay(GradientDrawable drawable) {
        collapseIfExpanded();

        // Draws a 1 dp black stroke on white. The updater clears the stroke before each pick, so
        // this redraws it every time Google Pay is chosen.
        drawable.setStroke(ScreenUtil.DensityUtil.dpToPx(1), getColor(android.R.color.black));
        drawable.setColor(getColor(R.color.white));
        mImagePaymentIcon.setImageDrawable(GOOGLE_PAY.getIcon());
        mTextPaymentDescription.setText("");
    }

    void setCurrentMethodToUnionPay(GradientDrawable drawable) {
        collapseIfExpanded();
        drawable.setStroke(ScreenUtil.DensityUtil.dpToPx(1), getColor(android.R.color.black));
        drawable.setColor(getColor(R.color.white));
        mViewCheckout.setBackground(drawable);
        mImagePaymentIcon.setImageDrawable(UNION_PAY.getIcon());
        mTextPaymentDescription.setText(UNION_PAY.getInfo());
        mTextPaymentDescription.setTextColor(getColor(R.color.grey4));
    }

    void setCurrentMethodToGeneralCreditCard(GradientDrawable drawable) {
        collapseIfExpanded();
        drawable.setColor(getColor(R.color.background_card));
        mViewCheckout.setBackground(drawable);
        mImagePaymentIcon.setImageDrawable(GENERAL_CARD.getIcon());
        mTextPaymentDescription.setText(GENERAL_CARD.getInfo());
        mTextPaymentDescription.setTextColor(Color.WHITE);
    }

    /**
     * A null context yields an empty string, so String.format still receives an argument.
     */
    static String getCardLast4(StripeSource.Context context) {
        if (context == null) {
            return "";
        } else {
            return context.getLast4();
        }
    }

    /**
     * Sets no stroke, so Alipay shows without the border cleared by the updater.
     */
    void setCurrentMethodToAliPay(GradientDrawable drawable) {
        collapseIfExpanded();
        drawable.setColor(getColor(R.color.background_card));
        mImagePaymentIcon.setImageDrawable(ALIPAY.getIcon());
        mTextPaymentDescription.setText("");
        mTextPaymentDescription.setTextColor(Color.WHITE);
    }

    void setCurrentMethodToAddNewCard(GradientDrawable drawable) {
        collapseIfExpanded();
        drawable.setColor(getColor(R.color.text_color_purchase_success_dialog_green));
        mImagePaymentIcon.setImageDrawable(NEW.getIcon());
        mTextPaymentDescription.setText(NEW.getInfo());
        mTextPaymentDescription.setTextColor(Color.WHITE);
    }

    /**
     * toggleSelection fires the toggle button's attached click listener through callOnClick. The
     * collapse therefore happens only if that listener toggles the ExpandableLayout.
     */
    final void collapseIfExpanded() {
        if (mPaymentSelection.expanded) toggleSelection();
    }

    public final void toggleSelection() {
        mButtonToggle.callOnClick();
    }

    /**
     * Starts the add-card screen. The current cart goes under the extra "shoppingCart", and the
     * Parceler-wrapped order goes under "order".
     */
    public final void openAddNewCard(StripeOrder order) {
        Intent intent = new Intent(context, AddNewCreditCardActivity.class);
        intent.putExtra("shoppingCart", cart);
        intent.putExtra("order", Parcels.wrap(order));
        context.startActivity(intent);
    }

    /**
     * Makes the payment root visible if it is hidden, then shows or hides only the progress bar.
     * It returns early once the views are unbound.
     */
    public void setButtonProgress(boolean show) {
        if (mViewPayment == null) {
            return;
        }

        if (mViewPayment.getVisibility() != VISIBLE) {
            showView(mViewPayment);
        }

        if (show) {
            showView(mProgressCheckout);
        } else {
            hideView(mProgressCheckout);
        }
    }

    @Override
    public final void showError(Throwable e) {
        // Shows the exception's message as a toast. An exception without a message passes null on
        // to ToastUtils.
        showToast(e.getMessage());
    }

    @Override
    public final void showToast(String message) {
        ToastUtils.show(context, message);
    }

    public final void resetPaymentView() {
        // Runs the reset later on the UI thread through the view's message queue, so callers such
        // as dialog callbacks return first.
        post(new ResetPaymentViewTask(this));
    }

    /**
     * Both ResetPaymentViewTask and setAvailablePaymentMethods call this so they start from a
     * collapsed, empty list.
     */
    final void collapseSelection() {
        if (mPaymentSelection == null || paymentAdapter == null) {
            return;
        }

        mPaymentSelection.collapse();
        paymentAdapter.clearItems();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Views are unbound first, so later callbacks that check for null views, such as
        // setButtonProgress, do nothing. The presenter is told it is detached before its
        // subscriptions are disposed. A disposed CompositeDisposable stays disposed, and the click
        // subscription is created only in the constructor, so checkout clicks stay inactive if the
        // widget is attached again.
        super.onDetachedFromWindow();

        // unbinder is nulled so a second detach does not call unbind again, which would throw
        // "Bindings already cleared."
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        presenter.onDetached();
        HttpUtils.disposeAll(presenter.getDisposables());
        disposables.dispose();

        for (Dialog dialog : dialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
