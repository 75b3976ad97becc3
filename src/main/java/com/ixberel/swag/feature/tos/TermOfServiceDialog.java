/*
 * Shows the terms of service full-screen inside a dialog fragment. onAttach records the host
 * context and the listener, onCreateDialog builds the inner dialog from them, and the dialog loads
 * the terms page from the remote-config address or a string-resource fallback. The agree toggle
 * stays disabled until the page is scrolled; checking it reveals the next-step button, whose click
 * dismisses the dialog.
 */
package com.ixberel.swag.feature.tos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixberel.swag.R;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.UrlUtils;
import com.ixberel.swag.widget.ScrollDetectableWebView;

public class TermOfServiceDialog extends DialogFragment {

    public static final String TAG = TermOfServiceDialog.class.getName();
    /**
     * Host context from onAttach; onCreateDialog and the dialog's colour lookup both read it, so
     * both need attach to have run first.
     */
    Context context;

    private TosListener listener;

    public TermOfServiceDialog() {

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The listener cast that follows throws ClassCastException when the chosen host does not
        // implement TosListener.
        this.context = context;
        // The parent fragment receives the callbacks when present, otherwise the host context
        this.listener = (TosListener) (getParentFragment() != null ? getParentFragment() : context);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ContentDialog(context, listener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Sizes the window to match the parent both ways, making the dialog fill the screen.
        if (dialog.getWindow() != null) {
            //noinspection ConstantConditions
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface TosListener {

    }

    /**
     * Inner rather than static so getFragmentContext can reach the fragment's stored context.
     */
    class ContentDialog extends Dialog {

        @BindView(R.id.content)
        ScrollDetectableWebView mWebView;

        @BindView(R.id.button_agree)
        ToggleButton mButtonAgree;

        @BindView(R.id.button_next_step)
        Button mButtonNextStep;

        @BindView(R.id.view_group_panel_agree)
        LinearLayout mPanelAgree;

        Unbinder unbinder;

        @OnClick
        void onBtnAgreeClicked() {
            // Checked shows the next-step button; unchecked makes it INVISIBLE, which keeps its
            // space in the layout.
            mButtonNextStep.setVisibility(mButtonAgree.isChecked() ? View.VISIBLE : View.INVISIBLE);
        }

        @OnClick
        void onBtnNextClicked() {
            dismiss();
        }

        private final TosListener listener;

        public ContentDialog(@NonNull Context context, TosListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Android requires window features to be requested before content is set, so this must
            // come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_term_of_service);

            // Binding needs the inflated layout, and every view field used below is null until it
            // runs.
            unbinder = ButterKnife.bind(this, this);

            final String termOfServiceFromRemote = RemoteConfig.getTermsOfService();
            // A null or empty remote value falls back to the bundled address; either way the
            // result goes through formatUrl.
            final String url = UrlUtils.formatUrl(
                    TextUtils.isEmpty(termOfServiceFromRemote) ? getString(R.string.tos_url) : termOfServiceFromRemote);
            com.orhanobut.logger.Logger.d(url);
            mWebView.loadUrl(url);
            mWebView.setWebViewClient(new WebViewClient() {

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Load failures are only reported by a short toast; the dialog stays open.
                    Toast.makeText(view.getContext(), "Error: fail to open TOS page", Toast.LENGTH_SHORT).show();
                }
            });
            mWebView.setOnScrollChangedCallback(new AgreeScrollCallback(this));
            // Starts disabled so the user has to scroll before agreeing.
            mButtonAgree.setEnabled(false);
        }

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Releases the view references; unbinding twice throws, so this relies on detach
            // happening once per bind.
            unbinder.unbind();
        }

        Context getFragmentContext() {
            return TermOfServiceDialog.this.context;
        }
    }
}
