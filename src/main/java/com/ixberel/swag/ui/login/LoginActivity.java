/*
 * Hosts the login screen. onCreate builds a LoginPresenter from the LoginAction in the intent's
 * "action" extra and initializes it, and the activity then drives that presenter through onResume
 * (start) and onDestroy (release). The presenter talks back through the LoginView methods, and
 * attachView lets it replace the reference. Activity results are handed on to every hosted
 * fragment.
 */
package com.ixberel.swag.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.login.LoginContract.LoginPresenterContract;
import com.ixberel.swag.ui.login.LoginContract.LoginView;
import com.ixberel.swag.ui.login.register.UsernameInputFragment;
import com.ixberel.swag.utils.AnalyticsTracker;

public class LoginActivity extends AppCompatActivity implements LoginView {
	private LoginPresenterContract	presenter;

	@Override
	public final void attachView(Object paramObject) {
		this.presenter = (LoginPresenterContract) paramObject;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		AnalyticsTracker.getInstance().logEvent("login");

		Intent intent = getIntent();
		presenter = new LoginPresenter(this, (LoginAction) intent.getSerializableExtra("action"));
		presenter.initialize();

		// This runs only on a fresh start (null bundle); after recreation the fragment manager
		// restores the fragments it held.
		if (paramBundle == null) {
			getSupportFragmentManager().beginTransaction()
					.a(R.id.login_container, LoginFragment.newInstance()).c();
		}
	}

	@Override
	protected void onResume() {
		// The presenter is started before the framework's own onResume work runs.
		presenter.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d((Object) "HERE");
		// Forward the result to the hosted fragments (Facebook / Twitter login buttons)
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			// getFragments can hold null slots, hence the check before forwarding.
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public final void showUsernameInput() {
		getSupportFragmentManager().beginTransaction()
				.b(R.id.login_container, UsernameInputFragment.newInstance(""))
				.b();
	}
}
