/*
 * A dialog that shows a promotion page in a WebView with JavaScript enabled and caching disabled.
 * setPromotionUrl must be called before show. show does nothing unless the URL is non-empty;
 * otherwise it logs an analytics event and loads the URL with the session token appended. Any
 * navigation from the page is logged, sent to DeepLinkRouter, and closes the dialog. The optional
 * hide button stores the URL in the "promotion" preferences before dismissing.
 */
package com.ixberel.swag.widget.dialog

import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import butterknife.BindView
import butterknife.OnClick

import com.ixberel.swag.R
import com.ixberel.swag.base.BaseDialog
import com.ixberel.swag.data.SessionManager
import com.ixberel.swag.utils.AnalyticsEvents
import com.ixberel.swag.utils.DeepLinkRouter
import com.ixberel.swag.utils.UrlUtils

class PromotionDialog(context: Context, showHideButton: Boolean) : BaseDialog(context, R.layout.dialog_promotion) {

    private var promotionUrl: String? = null
    @BindView(R.id.webview_content) lateinit var mWebViewContent: WebView
    @BindView(R.id.text_promotion_hide) lateinit var mButtonPromotionHide: Button

    /**
     * The bound views are used here, so they must already be bound when this block runs. Otherwise
     * the lateinit access throws.
     */
    init {

        setTitle(context.getString(R.string.promotion_title))
        setCloseButtonVisible(true)
        mWebViewContent.run {
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.setSupportZoom(true)
        }
        mButtonPromotionHide.visibility = if (showHideButton) View.VISIBLE else View.GONE
        mButtonPromotionHide.setOnClickListener { v ->
            promotionUrl?.let {
                if (it.isNotEmpty()) {
                    // The URL itself is the preference key and is set to true. A null or empty URL
                    // writes nothing, but the dialog is still dismissed.
                    this@PromotionDialog.context.getSharedPreferences("promotion", Context.MODE_PRIVATE).edit().putBoolean(promotionUrl, true).apply()
                }
            }
            dismiss()
        }
    }

    override fun show() {
        promotionUrl?.let {
            if (it.isNotEmpty()) {
                AnalyticsEvents.trackUrlEvent("popup", it)
                val session = SessionManager.getInstance(mWebViewContent.context)
                mWebViewContent.loadUrl(UrlUtils.appendToken(it, session.token))
                mWebViewContent.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        AnalyticsEvents.trackUrlEvent("popupClick", url)
                        val context = view.context
                        DeepLinkRouter.handleUrl(context, url)
                        dismiss()
                        // Returning true stops the WebView from loading the URL itself, so the
                        // router alone handles it.
                        return true
                    }

                    override fun onLoadResource(view: WebView, url: String) {
                    }
                }
                // The dialog appears only on this path, so a null or empty URL keeps it hidden.
                super.show()
            }
        }
    }

    fun setPromotionUrl(displayUrl: String) {
        promotionUrl = displayUrl
    }

    @OnClick(R.id.button_close)
    fun dismissPromotionDialog() {
        dismiss()
    }

}
