/*
 * Wires the terms dialog's views and clicks: the constructor looks up each view by id in the given
 * root, stores it in the dialog's fields and attaches debounced click handlers that call the
 * dialog's agree and next-step methods, and unbind reverses all of it.
 */
package com.ixberel.swag.feature.tos;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.ScrollDetectableWebView;

public class TermOfServiceDialog$ContentDialog_ViewBinding implements Unbinder {
  private TermOfServiceDialog.ContentDialog target;

  private View agreeView;
  private View nextStepView;

  public TermOfServiceDialog$ContentDialog_ViewBinding(final TermOfServiceDialog.ContentDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent or the view has
    // another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mWebView'", ScrollDetectableWebView.class);
    view = Utils.findRequiredView(source, R.id.button_agree, "field 'mButtonAgree' and method 'onBtnAgreeClicked'");
    target.mButtonAgree = Utils.castView(view, R.id.button_agree, "field 'mButtonAgree'", ToggleButton.class);
    // The clicked view is kept here so unbind can still remove its listener after the dialog's
    // field is cleared.
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View p0) {
        target.onBtnAgreeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next_step, "field 'mButtonNextStep' and method 'onBtnNextClicked'");
    target.mButtonNextStep = Utils.castView(view, R.id.button_next_step, "field 'mButtonNextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View p0) {
        target.onBtnNextClicked();
      }
    });
    target.mPanelAgree = Utils.findRequiredViewAsType(source, R.id.view_group_panel_agree, "field 'mPanelAgree'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    TermOfServiceDialog.ContentDialog target = this.target;
    // A second unbind call fails here, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mButtonAgree = null;
    target.mButtonNextStep = null;
    target.mPanelAgree = null;

    // Removing the listeners stops later clicks from calling into the dialog.
    agreeView.setOnClickListener(null);
    agreeView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
