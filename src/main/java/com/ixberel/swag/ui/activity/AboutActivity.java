/*
 * About screen. onCreate binds the views, fills the version line from the installed package's
 * versionName and sets the title. Tapping the website text opens the text it shows through
 * GlobalContext.openLink. Tapping the support text offers a chooser for a plain-text send intent
 * addressed to the support mail string. The back button finishes the activity.
 */
package com.ixberel.swag.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;

/**
 * This is the page of about message.
 */
public class AboutActivity extends AppCompatActivity {

    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_app_version)
    TextView mTextVersion;
    @BindView(R.id.text_official_website)
    TextView mTextOfficialWebsite;
    @BindView(R.id.text_support_link)
    TextView mTextSupportLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        try {
            // Flag 0 asks only for basic package info, which already includes versionName.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            mTextVersion.setText(getString(R.string.setting_about_version1, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mTextVersion.setVisibility(View.GONE);
        }
        mTextTitle.setText(getString(R.string.setting_about));
        mTextOfficialWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opened is the text the view shows, so changing the displayed text also
                // changes the destination.
                GlobalContext.openLink(AboutActivity.this, mTextOfficialWebsite.getText().toString());
            }
        });
        mTextSupportLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // EXTRA_EMAIL expects a String array of recipients, hence the one-element array.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.setting_about_support_mail)});
                startActivity(Intent.createChooser(i, getString(R.string.setting_support)));
            }
        });
    }

    @OnClick(R.id.button_back)
    public void goBack() {
        finish();
    }
}
