package com.ixberel.swag.feature.login.phone.countrycode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

/**
 * Binds the fragment's title, list and back button from its root view, and clears them on unbind.
 * A missing id or a wrong view type makes the constructor throw. A second unbind throws
 * IllegalStateException, because the target is nulled before the fields are cleared.
 */
public class CountryCodeFragment_ViewBinding implements Unbinder {
  private CountryCodeFragment target;

  public CountryCodeFragment_ViewBinding(CountryCodeFragment target, View source) {
    this.target = target;

    target.mTextLoginTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
    target.mListCountryCode = Utils.findRequiredViewAsType(source, R.id.list_country_code, "field 'mListCountryCode'", RecyclerView.class);
    target.mButtonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
  }

  @Override
  public final void unbind() {
    CountryCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextLoginTitle = null;
    target.mListCountryCode = null;
    target.mButtonBack = null;
  }
}
