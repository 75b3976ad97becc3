/*
 * Binds the country row's four views into a ViewHolder, and clears them on unbind.
 */
package com.ixberel.swag.feature.login.phone.countrycode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class CountryCodeFragment$CountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryCodeFragment.CountryAdapter.ViewHolder target;

  public CountryCodeFragment$CountryAdapter$ViewHolder_ViewBinding(CountryCodeFragment.CountryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or the view has a different type. The
    // field name string appears only in that error message.
    target.mButtonCountrySelect = Utils.findRequiredViewAsType(source, R.id.button_country_select, "field 'mButtonCountrySelect'", ImageButton.class);
    target.mTextCountryName = Utils.findRequiredViewAsType(source, R.id.text_country_name, "field 'mTextCountryName'", TextView.class);
    target.mTextCountryCode = Utils.findRequiredViewAsType(source, R.id.text_country_code, "field 'mTextCountryCode'", TextView.class);
    target.mLayoutCountryCode = Utils.findRequiredViewAsType(source, R.id.layout_country_code, "field 'mLayoutCountryCode'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    CountryCodeFragment.CountryAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so a repeated call fails at
    // the check above.
    this.target = null;

    target.mButtonCountrySelect = null;
    target.mTextCountryName = null;
    target.mTextCountryCode = null;
    target.mLayoutCountryCode = null;
  }
}
