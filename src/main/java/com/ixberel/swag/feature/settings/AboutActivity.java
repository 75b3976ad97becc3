/*
 * Shows the about screen. onCreate fills in the title and a version line, then hands clicks on the
 * website and support text views to separate listeners, and the back button just finishes the
 * activity. The bound TextView fields are read right after super.onCreate, so they must already be
 * bound by then. They are package-visible so the binding class and the listeners can reach them.
 */
package com.ixberel.swag.feature.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_app_version)
    TextView mTextVersion;
    @BindView(R.id.text_official_website)
    TextView mTextOfficialWebsite;
    @BindView(R.id.text_support_link)
    TextView mTextSupportLink;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageInfo pInfo;
        try {
            // Flags 0 asks for no extra package details, because only versionName is used.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // For versionName "1.2", the line is the setting_about_version1 text formatted with
            // "1.2", followed by a space and the fixed tag in parentheses.
            mTextVersion.setText(String.format("%s (%s)",getString(R.string.setting_about_version1,version), "f7610666e"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package can't be found, the version row is removed from the layout
            // rather than shown empty.
            mTextVersion.setVisibility(View.GONE);
        }
        mTextTitle.setText(getString(R.string.setting_about));

        mTextOfficialWebsite.setOnClickListener(new AboutWebsiteClickListener(this));
        mTextSupportLink.setOnClickListener(new SupportLinkClickListener(this));
    }

    @OnClick
    public void goBack() {
        finish();
    }
}
