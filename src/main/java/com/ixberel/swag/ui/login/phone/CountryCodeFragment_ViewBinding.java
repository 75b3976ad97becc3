/*
 * Wires the country screen's title, list and back button from its inflated layout into
 * CountryCodeFragment, and nulls those fields again on unbind.
 */
package com.ixberel.swag.ui.login.phone;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class CountryCodeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; it is null afterwards, which is how a repeat
   * unbind is detected.
   */
  private CountryCodeFragment target;

  public CountryCodeFragment_ViewBinding(CountryCodeFragment target, View source) {
    this.target = target;

    // Each assignment passes Utils.b the view id, a field description and the expected view class.
    target.mTextLoginTitle = Utils.b(source, R.id.text_title, "field 'mTextLoginTitle'", TextView.class);
    target.mListCountryCode = Utils.b(source, R.id.list_country_code, "field 'mListCountryCode'", RecyclerView.class);
    target.mButtonBack = Utils.b(source, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CountryCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextLoginTitle = null;
    target.mListCountryCode = null;
    target.mButtonBack = null;
  }
}
