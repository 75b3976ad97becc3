/*
 * Shows a country dial-code list sorted by name and remembers which row is selected. onViewCreated
 * loads the codes, sorts them into a new JSONArray and hands that array to CountryAdapter. A row
 * click goes through CountryItemClickListener, which writes selectedPosition and notifies
 * loginListener and countrySelectListener. The selected index is saved and restored across state
 * changes under the "selectPosition" key.
 */
package com.ixberel.swag.feature.login.phone.countrycode;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.feature.login.LoginFlowView;
import com.ixberel.swag.utils.CountryCodeLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeFragment extends BaseFragment2 {
    @BindView(R.id.text_title) TextView mTextLoginTitle;
    @BindView(R.id.list_country_code) RecyclerView mListCountryCode;
    @BindView(R.id.button_back) ImageButton mButtonBack;

    /**
     * Set from the attaching context. It stays null before attachment, so every caller checks it.
     */
    LoginFlowView loginListener;
    /**
     * Index into the sorted list whose row shows the select button. The same default is used as
     * the fallback when state is restored.
     */
    int selectedPosition = 209;
    /**
     * Public and set by outside code. It may be null, and the click handler skips it in that case.
     */
    public CountrySelectListener countrySelectListener;

    public static CountryCodeFragment newInstance() {
        return new CountryCodeFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement LoginFlowView.
        this.loginListener = (LoginFlowView) context;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_country_code;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextLoginTitle.setText(getResources().getString(R.string.login3_title));
        mButtonBack.setOnClickListener(new BackClickListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListCountryCode.setLayoutManager(layoutManager);
        JSONArray jsonArray = CountryCodeLoader.loadCountryCodes();
        // When the loader returns null, no adapter is set and the list stays empty.
        if(jsonArray != null){
            JSONArray sortedJsonArray = new JSONArray();
            List<JSONObject> jsonValues = new ArrayList<>();
            for(int i = 0 ; i < jsonArray.length() ; i++){
                try {
                    // An entry that is not a JSON object is skipped after printing its trace. The
                    // sorted list can then be shorter than the loaded array, and later indices
                    // shift down.
                    jsonValues.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sorts ascending by "name" using String.compareTo, so the order is case-sensitive and
            // "Brazil" comes before "Canada". If a name is missing, the comparator returns 1.
            Collections.sort(jsonValues, (a, b) -> {
                try {
                    return a.getString("name").compareTo(b.getString("name"));
                } catch (JSONException e) {
                    return 1;
                }
            });
            // Copies the sorted objects into a new JSONArray, because the adapter indexes a
            // JSONArray by position.
            for(int i = 0; i < jsonValues.size(); i++){
                sortedJsonArray.put(jsonValues.get(i));
            }
            mListCountryCode.setAdapter(new CountryAdapter(sortedJsonArray));
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hide the soft keyboard once the fragment's view exists
        if (getView() != null) {
            // The null check above matters because the action reads getView() without checking it.
            withActivity(new CountryCodeHideKeyboardAction(this));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key and the default must match the read in onViewStateRestored.
        outState.putInt("selectPosition", selectedPosition);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            // onBindViewHolder reads selectedPosition each time a row is bound, so rows bound
            // after this point use the restored value.
            selectedPosition = savedInstanceState.getInt("selectPosition", 209);
        }
    }

    /**
     * Adapter over the sorted array. Its fragment field exposes the outer instance to
     * CountryItemClickListener.
     */
    final class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final JSONArray countries;
        final CountryCodeFragment fragment = CountryCodeFragment.this;

        public CountryAdapter(JSONArray countries){
            this.countries = countries;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the parent for layout params but not attached, since
            // RecyclerView adds it itself.
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(CountryCodeFragment.this.getActivity()).inflate(R.layout.item_country_code, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // If "name" is missing, the exception skips the dial-code line too, so the row keeps
            // the text it showed before.
            try {
                viewHolder.mTextCountryName.setText(countries.getJSONObject(position).getString("name"));
                viewHolder.mTextCountryCode.setText(countries.getJSONObject(position).getString("dial_code"));
            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }
            // Only the selected row shows its button. The other rows use INVISIBLE rather than
            // GONE, so the layout keeps its space.
            if(selectedPosition == position){
                viewHolder.mButtonCountrySelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mButtonCountrySelect.setVisibility(View.INVISIBLE);
            }
            // The listener gets the holder rather than the position, so a click reads the holder's
            // current adapter position.
            viewHolder.mLayoutCountryCode.setOnClickListener(new CountryItemClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return countries.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.button_country_select) ImageButton mButtonCountrySelect;
            @BindView(R.id.text_country_name) TextView mTextCountryName;
            @BindView(R.id.text_country_code) TextView mTextCountryCode;
            @BindView(R.id.layout_country_code) LinearLayout mLayoutCountryCode;

            ViewHolder(View itemView) {
                super(itemView);
                // Fills the four fields through the generated binding class for this holder.
                ButterKnife.bind(this, itemView);
            }

        }
    }

    /**
     * Receives the JSON object of the row the user tapped.
     */
    public interface CountrySelectListener {
        void onCountrySelected(JSONObject countryCode);
    }
}
