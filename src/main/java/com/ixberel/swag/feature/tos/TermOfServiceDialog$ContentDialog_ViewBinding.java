package com.ixberel.swag.feature.tos;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.ScrollDetectableWebView;

public class TermOfServiceDialog$ContentDialog_ViewBinding implements Unbinder {
  private TermOfServiceDialog.ContentDialog target;

  private View agreeView;
  private View nextStepView;

  public TermOfServiceDialog$ContentDialog_ViewBinding(final TermOfServiceDialog.ContentDialog target, View source) {
    this.target = target;

    View view;
    target.mWebView = b.b(source, R.id.content, "field 'mWebView'", ScrollDetectableWebView.class);
    view = b.a(source, R.id.button_agree, "field 'mButtonAgree' and method 'onBtnAgreeClicked'");
    target.mButtonAgree = b.c(view, R.id.button_agree, "field 'mButtonAgree'", ToggleButton.class);
    agreeView = view;
    view.setOnClickListener(new a_2() {
      public final void a(View p0) {
        target.onBtnAgreeClicked();
      }
    });
    view = b.a(source, R.id.button_next_step, "field 'mButtonNextStep' and method 'onBtnNextClicked'");
    target.mButtonNextStep = b.c(view, R.id.button_next_step, "field 'mButtonNextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new a_2() {
      public final void a(View p0) {
        target.onBtnNextClicked();
      }
    });
    target.mPanelAgree = b.b(source, R.id.view_group_panel_agree, "field 'mPanelAgree'", LinearLayout.class);
  }

  @Override
  public final void a() {
    TermOfServiceDialog.ContentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mButtonAgree = null;
    target.mButtonNextStep = null;
    target.mPanelAgree = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
