/*
 * A text view that shows the points balance and opens the diamond purchase screen when tapped.
 * Each constructor creates and subscribes a presenter, so the cached balance appears at once, and
 * registers the view with the default EventBus. A ClearInboxEvent then asks the presenter for a
 * forced, debounced reload, and the result comes back through setUpPoint. Errors and toasts
 * replace the view's text rather than appearing elsewhere. The EventBus registration is dropped
 * when the view leaves the window.
 */
package com.ixberel.swag.widget.currentpoint;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.feature.purchase.PurchaseDiamondsActivity;
import com.ixberel.swag.utils.StringResources;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CurrentPointView extends AppCompatTextView
        implements CurrentPointContract.View, View.OnClickListener {

    private CurrentPointContract.Presenter presenter;

    public CurrentPointView(Context context) {
        super(context);
        initialize();
    }

    public CurrentPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CurrentPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        initPresenter();
        setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    private void initPresenter() {
        // A new presenter is made only if none is set; either way subscribe runs, which shows the
        // cached balance and starts listening for reload requests.
        if (presenter == null) {
            presenter = new CurrentPointPresenterImpl(this, RepositoryProvider.createRepository());
        }
        presenter.subscribe();
    }

    @Override
    public void setPresenter(CurrentPointContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void showError(Throwable throwable) {
        throwable.printStackTrace();
        // The error text replaces the balance and stays until the next successful setUpPoint.
        setText(StringResources.getString(R.string.error_downloading));
    }

    @Override
    public final void showToast(String text) {
        setText(text);
    }

    @Override
    public void onClick(View v) {
        presenter.onPointsClick();
    }

    @Override
    public final void openPurchaseScreen() {
        Context context = getContext();
        Intent intent = new Intent(context, PurchaseDiamondsActivity.class);
        // Every tap opens the purchase screen with this flag set to true.
        intent.putExtra("com.ixberel.swag.EXTRA_SUFFICIENT", true);
        context.startActivity(intent);
    }

    @Override
    public void setUpPoint(String point) {
        setText(point);
    }

    @Subscribe
    public void onDiamondsSignalReceived(ClearInboxEvent event) {
        // With the default presenter, each event becomes a forced server fetch, and events
        // arriving within 500 ms of each other collapse into one fetch.
        presenter.onDiamondsSignal();
    }

    public final void setLoading(boolean loading) {
        // true asks for a server fetch and false redraws the cached balance; either way the
        // request is debounced by the presenter.
        presenter.setLoading(loading);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This undoes the registration made in the constructor, so the bus stops delivering
        // ClearInboxEvent to a detached view.
        EventBus.getDefault().unregister(this);
    }

}
