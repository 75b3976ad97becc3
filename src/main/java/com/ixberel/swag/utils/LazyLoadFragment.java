package com.ixberel.swag.utils;

import android.os.Bundle;
import android.view.View;

import com.ixberel.swag.base.BaseFragment2;

/**
 * Calls onLazyLoad(true) whenever the fragment becomes visible once its view exists. Calls
 * onLazyLoad(false) once per hide that follows a show.
 */
public abstract class LazyLoadFragment extends BaseFragment2 {
    private static final String TAG = "n";

    private boolean pendingFirstShow;
    private boolean isVisibleNotified;
    private View rootView;
    private boolean useCachedView;

    @Override
    public final void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // Ignore visibility changes until the view has been created
        if (rootView == null) return;
        if (pendingFirstShow && isFragmentVisible) {
            pendingFirstShow = false;
        }
        if (isFragmentVisible) {
            onLazyLoad(true);
            isVisibleNotified = true;
        } else if (isVisibleNotified) {
            isVisibleNotified = false;
            onLazyLoad(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each new view is captured. rootView is cleared in onDestroyView, so a view recreated
        // after onDestroyView triggers a load here when visible.
        if (rootView == null) {
            rootView = view;
            // Covers a fragment already visible before its view existed, since
            // setUserVisibleHint ignored it then.
            if (getUserVisibleHint()) {
                if (pendingFirstShow) {
                    pendingFirstShow = false;
                }
                onLazyLoad(true);
                isVisibleNotified = true;
            }
        }
        // The superclass always gets the view that was just created.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resetState();
    }

    /**
     * Runs on create and on detach, so a reattached fragment starts as never shown.
     */
    private void resetState() {
        pendingFirstShow = true;
        isVisibleNotified = false;
        rootView = null;
        useCachedView = true;
    }

    public void onLazyLoad(boolean isFirstShow) { }
}
