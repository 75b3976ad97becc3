/*
 * Hosts the login flow in one container. LoginFragment comes first and is replaced by
 * PhoneInputFragment on the phone path; the country list and SMS verification screens are added on
 * top and removed when done. A LoginActionSubscriber presenter built from the "action" extra is
 * registered in onCreate, subscribed on each resume and unregistered on destroy. currentFragment
 * tracks the base screen so a selected country can be forwarded to the phone input. Activity
 * results are passed to each non-null fragment, so the social login clients in LoginFragment
 * receive them.
 */
package com.ixberel.swag.feature.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.orhanobut.logger.Logger;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.feature.login.phone.countrycode.CountryCodeFragment;
import com.ixberel.swag.feature.login.phone.phoneinput.PhoneInputFragment;
import com.ixberel.swag.feature.login.phone.verifysms.VerifySmsFragment;
import com.ixberel.swag.feature.main.MainActivity;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LoginContract.LoginActionView, LoginFlowView, CountryCodeFragment.CountrySelectListener {

	private LoginContract.LoginActionPresenter presenter;
	/**
	 * Holds the base screen in login_container, either LoginFragment or PhoneInputFragment;
	 * overlays added by showCountryCodeScreen or showPhoneNumber are never stored here.
	 */
	private Fragment currentFragment;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void setPresenter( LoginContract.LoginActionPresenter presenter ) {
		this.presenter = (LoginContract.LoginActionPresenter)presenter;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// A missing extra gives a null action, and a value that is not a LoginAction fails this
		// cast with ClassCastException.
		presenter = new LoginActionSubscriber( this, (LoginAction)getIntent().getSerializableExtra( "action" ) );
		presenter.register();
		// Only a fresh start adds LoginFragment. After recreation the fragment manager restores
		// the fragments itself, and adding again would stack a second copy.
		if( savedInstanceState == null ) {
			currentFragment = LoginFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add( R.id.login_container, currentFragment ).commit();
		} else {
			// The restored screen is found again; a country list or SMS screen may lie above it.
			for( Fragment item : getSupportFragmentManager().getFragments() ) {
				// If both kinds were restored, the one later in getFragments wins.
				if( item instanceof LoginFragment || item instanceof PhoneInputFragment )
					currentFragment = item;
			}
		}
	}

	@Override
	protected void onResume() {
		// subscribe runs on every resume, before super, while register and unregister pair with
		// create and destroy.
		presenter.subscribe();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.unregister();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		Logger.d( "HERE" );
		// Entries in the list may be null and are skipped. Forwarding by hand is how LoginFragment
		// hands results to its Facebook and Twitter clients.
		for( Fragment item : getSupportFragmentManager().getFragments() ) {
			if( item != null )
				item.onActivityResult( requestCode, resultCode, data );
		}
	}

	@Override
	public final void openMain() {
		Intent intent = new Intent( this, MainActivity.class );
		// CLEAR_TOP reuses an existing MainActivity by clearing what lies above it, and finish
		// removes this screen so Back does not return to login.
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity( intent );
		finish();
	}

	@Override
	public final void showLoginScreen() {
		currentFragment = LoginFragment.newInstance();
		replaceLoginFragment();
	}

	/**
	 * replace removes every fragment in login_container, overlays included, before adding
	 * currentFragment, so callers must set currentFragment first.
	 */
	private void replaceLoginFragment() {
		Logger.d( "Current Login fragment = " + currentFragment.toString() );
		getSupportFragmentManager().beginTransaction().replace( R.id.login_container, currentFragment ).commit();
	}

	@Override
	public final void showPhoneInputScreen() {
		currentFragment = new PhoneInputFragment();
		replaceLoginFragment();
	}

	@Override
	public final void showCountryCodeScreen() {
		CountryCodeFragment fragment = CountryCodeFragment.newInstance();
		fragment.countrySelectListener = this;
		// The country list is added over the current screen rather than replacing it, so the phone
		// input keeps its state and later gets the choice through onCountrySelected.
		getSupportFragmentManager().beginTransaction().add( R.id.login_container, fragment ).commit();
	}

	@Override
	public final void showPhoneNumber( Phonenumber.PhoneNumber phoneNumber ) {
		VerifySmsFragment fragment = VerifySmsFragment.newInstance( phoneNumber );
		// VerifySmsFragment is added on top of the phone input with the parsed number;
		// showVerifySmsScreen later removes that same instance.
		getSupportFragmentManager().beginTransaction().add( R.id.login_container, fragment ).commit();
	}

	@Override
	public final void closeCountryCodeScreen( CountryCodeFragment countryCodeFragment ) {
		// Only the given instance is removed, and the screen below stays as it was.
		getSupportFragmentManager().beginTransaction().remove( countryCodeFragment ).commit();
	}

	@Override
	public final void showVerifySmsScreen( VerifySmsFragment fragment ) {
		getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
	}

	@Override
	public final void onCountrySelected( JSONObject data ) {
		// A selection that arrives while the base screen is LoginFragment is dropped.
		if( !(currentFragment instanceof PhoneInputFragment) )
			return;
		PhoneInputFragment fragment = (PhoneInputFragment)currentFragment;
		fragment.onCountrySelected( data );
	}

}
