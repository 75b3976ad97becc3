/*
 * Handles a tap on a country row: it records the row's index and passes the chosen country to both
 * listeners.
 */
package com.ixberel.swag.feature.login.phone.countrycode;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orhanobut.logger.Logger;

import org.json.JSONException;

final class CountryItemClickListener implements View.OnClickListener {

    private final CountryCodeFragment.CountryAdapter adapter;
    private final RecyclerView.ViewHolder holder;

    CountryItemClickListener(CountryCodeFragment.CountryAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // If the holder has no adapter position, this is -1, and getJSONObject then throws. The
        // catch below handles it, so neither listener is called.
        adapter.fragment.selectedPosition = holder.getAdapterPosition();
        try {
            Logger.d(adapter.countries.getJSONObject(adapter.fragment.selectedPosition).toString());
            if (adapter.fragment.loginListener != null) {
                // The screen-close request goes out before countrySelectListener receives the
                // country.
                adapter.fragment.loginListener.closeCountryCodeScreen(adapter.fragment);
            }
            if (adapter.fragment.countrySelectListener != null) {
                // The select buttons of rows already on screen change only when those rows are
                // next bound, because nothing here notifies the adapter.
                adapter.fragment.countrySelectListener.onCountrySelected(adapter.countries.getJSONObject(adapter.fragment.selectedPosition));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
