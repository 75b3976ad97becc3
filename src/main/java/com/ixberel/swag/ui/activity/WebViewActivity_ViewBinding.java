/*
 * Connects WebViewActivity to its title, dismiss image and WebView. The view obtained for the
 * dismiss id serves both as the mImageDismiss field and as the click target, with a ButterKnife
 * debouncing listener that calls dismissWebViewActivity. It is kept in dismissView so unbind can
 * take the listener off; unbind clears all three fields and the target, and throws on a second
 * call.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View dismissView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.b(source, R.id.text_webview_title, "field 'mTextTitle'", TextView.class);
    view = Utils.a(source, R.id.image_webview_dismiss, "field 'mImageDismiss' and method 'dismissWebViewActivity'");
    target.mImageDismiss = Utils.c(view, R.id.image_webview_dismiss, "field 'mImageDismiss'", ImageView.class);
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissWebViewActivity();
      }
    });
    target.mWebView = Utils.b(source, R.id.webview_content, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mImageDismiss = null;
    target.mWebView = null;

    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
