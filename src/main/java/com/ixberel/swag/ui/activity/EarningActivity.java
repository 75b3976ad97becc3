/*
 * Shows the earning screen by setting the activity_earning layout and, on first creation only,
 * handing a new EarningFragment and the container id to a fragment transaction.
 */
package com.ixberel.swag.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.fragment.statstics.EarningFragment;

public class EarningActivity extends AppCompatActivity {
    public EarningActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_earning);
        // The transaction runs only on a fresh start, not when savedInstanceState holds restored
        // state.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().a(R.id.container, EarningFragment.newInstance()).b();
        }
    }
}
