package com.ixberel.swag.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.Unbinder
import com.ixberel.swag.utils.HttpUtils
import com.ixberel.swag.utils.ToastUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses supply getLayoutId(); the view is bound to it and the activity is registered on the
 * EventBus for its whole created lifetime.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Subscriptions added here are disposed together in onDestroy.
     */
    val disposables: MutableSet<Disposable> = HashSet()

    private var unbinder: Unbinder? = null

    // get layout resource for content view
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // ButterKnife finds views in the inflated layout, so this must follow setContentView.
        unbinder = ButterKnife.bind(this)
        // EventBus rejects a class with no @Subscribe method; initEventBus provides one.
        EventBus.getDefault().register(this)
    }

    final override fun onSupportNavigateUp(): Boolean {
        // forward back button press event to onBackPressed()
        onBackPressed()
        // True marks the up navigation as handled.
        return true
    }

    //unbind views,
    //dispose Disposables, and unregister from the event bus
    override fun onDestroy() {
        super.onDestroy()
        unbinder!!.unbind()

        HttpUtils.disposeAll(disposables)
        EventBus.getDefault().unregister(this)
    }

    open fun showError(e: Throwable) {
        e.printStackTrace()
        // A null message becomes an empty toast.
        showToast(e.message.orEmpty())
    }

    fun showToast(message: String) {
        ToastUtils.show(this@BaseActivity, message)
    }

    @Subscribe
    fun initEventBus(signal: EventSignal) {

    }
}
