/*
 * Shows a name-sorted list of countries with their dial codes and reports the tapped one to
 * whoever opened the screen. The caller passes a CountryPickListener to newInstance, which stores
 * it in the argument Bundle, and onCreate reads it back. onCreateView reads the application's
 * country array, sorts a copy and hands it to CountryAdapter. A row click records
 * selectedPosition, calls the listener and then runs a fragment transaction on this fragment.
 * selectedPosition is shared by the fragment and the adapter, and it survives recreation through
 * the saved-state Bundle.
 */
package com.ixberel.swag.ui.login.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.utils.AnalyticsTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeFragment extends Fragment {

    @BindView(R.id.text_title) TextView mTextLoginTitle;
    @BindView(R.id.list_country_code) RecyclerView mListCountryCode;
    @BindView(R.id.button_back)
    ImageButton mButtonBack;

    /**
     * Set only when the fragment has arguments; a fragment created without arguments leaves it
     * null.
     */
    private CountryPickListener listener;

    /**
     * Index into the sorted list of the row whose select button is shown; 209 is also the fallback
     * when state is restored.
     */
    private int selectedPosition = 209;

    public CountryCodeFragment() {
        // Required empty public constructor
    }

    public static CountryCodeFragment newInstance(CountryPickListener listener) {
        CountryCodeFragment fragment = new CountryCodeFragment();
        Bundle args = new Bundle();
        // The listener is stored as a Serializable, which is why CountryPickListener extends
        // Serializable.
        args.putSerializable("listener", listener);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listener = (CountryPickListener) getArguments().getSerializable("listener");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_country_code, container, false);
        ButterKnife.bind(this, v);

        mTextLoginTitle.setText(getResources().getString(R.string.login3_title));

        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the same transaction on this fragment as a row click does, but reports no
                // country.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .a(CountryCodeFragment.this).b();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListCountryCode.setLayoutManager(linearLayoutManager);
        JSONArray list = ((GlobalContext) getActivity().getApplicationContext()).getCountryCodes();
        JSONArray sortList = new JSONArray();

        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        // Copies the entries into a List so Collections.sort can order them; an entry that is not
        // a JSON object goes to a_2.a and is left out of the list.
        for (int i = 0; i < list.length(); i++) {
            try {
                jsonValues.add(list.getJSONObject(i));
            } catch (JSONException e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }
        }

        // Sort by country name; entries without a name compare as greater
        Collections.sort(jsonValues, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int result = 1;
                try {
                    // String.compareTo orders by UTF-16 code unit, so case matters: "Zambia" (Z =
                    // 90) sorts before "chad" (c = 99).
                    result = a.getString("name").compareTo(b.getString("name"));
                } catch (JSONException e) {
                }

                return result;
            }
        });

        // The adapter takes a JSONArray, so the sorted list is copied into a new one; adapter
        // positions and selectedPosition refer to this sorted order.
        for (int i = 0; i < jsonValues.size(); i++) {
            sortList.put(jsonValues.get(i));
        }

        mListCountryCode.setAdapter(new CountryAdapter(sortList));

        AnalyticsTracker.getInstance().track("login.phone.country-code");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard for this view's window, and is skipped when onCreateView
        // produced no view.
        if (this.getView() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "selectPosition" and read back with the same key in onViewStateRestored,
        // which falls back to 209 when the key is absent.
        outState.putInt("selectPosition", selectedPosition);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selectPosition", 209);
        }
    }

    /**
     * Binds each row from the countries array by position; it reads and writes the outer
     * selectedPosition and calls the outer listener, so it is an inner, non-static class.
     */
    final class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private JSONArray countries;

        class ViewHolder extends  RecyclerView.ViewHolder {
            @BindView(R.id.button_country_select) ImageButton mButtonCountrySelect;
            @BindView(R.id.text_country_name) TextView mTextCountryName;
            @BindView(R.id.text_country_code) TextView mTextCountryCode;
            @BindView(R.id.layout_country_code) LinearLayout mLayoutCountryCode;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public CountryAdapter(JSONArray list) {
            super();
            this.countries = list;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_country_code, parent, false));
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ViewHolder keyHolder = (ViewHolder) holder;
            try {
                // Both labels are read by position; if "name" is missing, the exception also skips
                // the dial code, so the recycled holder keeps whatever it showed before.
                keyHolder.mTextCountryName.setText(countries.getJSONObject(position).getString("name"));
                keyHolder.mTextCountryCode.setText(countries.getJSONObject(position).getString("dial_code"));
            } catch (JSONException e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }

            // The select button's visibility is decided at bind time from selectedPosition;
            // INVISIBLE keeps its space in the row layout, unlike GONE.
            if (selectedPosition == position) {
                keyHolder.mButtonCountrySelect.setVisibility(View.VISIBLE);
            } else {
                keyHolder.mButtonCountrySelect.setVisibility(View.INVISIBLE);
            }

            keyHolder.mLayoutCountryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than taken from onBindViewHolder,
                    // so it follows later moves. If the holder is no longer bound, the position is
                    // -1 (NO_POSITION), getJSONObject throws JSONException, and neither the
                    // listener nor the transaction runs.
                    selectedPosition = holder.getAdapterPosition();
                    try {
                        Logger.d(countries.getJSONObject(selectedPosition).toString());
                        // The listener is called before the transaction on this fragment is
                        // started.
                        listener.onCountrySelected(countries.getJSONObject(selectedPosition));
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .a(CountryCodeFragment.this).b();
                    } catch (JSONException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }
                }
            });
        }

        @Override
        public final int getItemCount() {
            return countries.length();
        }
    }

    /**
     * Extends Serializable so that an implementation can be stored in the argument Bundle by
     * newInstance.
     */
    public interface CountryPickListener extends Serializable {
        void onCountrySelected(JSONObject country);
    }
}
