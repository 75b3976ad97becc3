package com.ixberel.swag.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import com.ixberel.swag.utils.HttpUtils
import com.ixberel.swag.utils.ToastUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers on the EventBus from onAttach until onDestroy and binds views per created view.
 */
abstract class BaseFragment2 : Fragment() {

    val disposables: MutableSet<Disposable> = HashSet()

    private var unbinder: Unbinder? = null
    private var viewCache: HashMap<Any, Any>? = null

    // get the layout resource id
    abstract fun getLayoutId(): Int

    // context of the host while attached
    @JvmField
    var context: Context? = null

    /**
     * Runs only while attached; the host must be a BaseActivity, otherwise the cast throws.
     */
    fun withActivity(listener: ActivityConsumer) {
        if (activity != null) {
            listener.accept(activity as BaseActivity)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Kept until onDestroy, where it is set back to null.
        context.let { this.context = it }
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        val view = inflater.inflate(getLayoutId(), container, false)

        unbinder = ButterKnife.bind(this, view)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the host reference so it is not held after destroy.
        this.context = null

        // unbind views, and dispose Disposables
        unbinder?.unbind()
        EventBus.getDefault().unregister(this)
        HttpUtils.disposeAll(disposables)
    }

    open fun showError(e: Throwable) {
        e.printStackTrace()
        // The message may be null and is passed on unchanged.
        showToast(e.message)
    }

    open fun showToast(message: String?) {
        withActivity(
                ToastListener(message)
        )
    }

    // clear the view cache
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Fragment 的事件接收器
     */
    @Subscribe
    fun initEventBus(signal: EventSignal) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached entries belong to the destroyed view, so they are dropped with it.
        clearViewCache()
    }

    /**
     * Nested, not inner, so it holds only the message and never the fragment.
     */
    private class ToastListener internal constructor(private val message: String?) : ActivityConsumer {

        override fun accept(activity: BaseActivity) {
            ToastUtils.show(activity, message)
        }

    }
}
