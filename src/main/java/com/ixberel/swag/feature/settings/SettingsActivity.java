/*
 * Shows the settings screen. onCreate sets the title and places a SettingsFragment in the settings
 * container, and the back button finishes the activity.
 */
package com.ixberel.swag.feature.settings;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView mTextTitle;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextTitle.setText(getString(R.string.setting_title));
        // replace swaps out any fragment already in the container, so one settings fragment is
        // left there after the commit.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
    }

    @OnClick
    public void goBack() {
        finish();
    }
}
