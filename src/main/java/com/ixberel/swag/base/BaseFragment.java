/*
 * Base DialogFragment that inflates the subclass's layout from getLayoutRes and binds its views
 * with ButterKnife. It strips the title when shown as a dialog. It holds the attached context from
 * onAttach until onDestroy, when it also disposes every subscription collected in disposables.
 * Toasts and errors reach the host only through attachTo, so they are silently dropped once the
 * fragment has no activity.
 */
package com.ixberel.swag.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseFragment extends android.support.v4.app.DialogFragment {

    protected Context context;

    @SuppressWarnings("NullableProblems")
    protected Unbinder unbinder;

    public Set<Disposable> disposables = new HashSet<>();

    @Override
    public final void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to its container
        // itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        // The returned Unbinder is kept so the bindings can be released later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public abstract int getLayoutRes();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The title is removed before any content is set, as requestFeature requires.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        // A snapshot is passed, so the live set is never iterated during disposal.
        HttpUtils.disposeAll(new ArrayList<>(disposables));
    }

    public final void attachTo(ActivityConsumer consumer) {
        // When getActivity() is null the consumer never runs. A non-BaseActivity result makes the cast
        // throw.
        if (getActivity() != null) {
            consumer.accept((BaseActivity) getActivity());
        }
    }

    public final void showError(Throwable t) {
        t.printStackTrace();
        showToast(t.getMessage());
    }

    public final void showToast(String text) {
        // Goes through attachTo, so no toast appears when the fragment is detached.
        attachTo(activity -> ToastUtils.show(activity, text));
    }
}
