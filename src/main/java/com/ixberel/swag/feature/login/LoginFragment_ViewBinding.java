/*
 * Binds LoginFragment's logo, terms text, terms layout and login button as fields. The Twitter and
 * Facebook buttons are bound both as fields and as debounced click sources that call
 * onClickTwitterLoginButton and onClickFacebookLoginButton. Those two views are also kept here so
 * that unbind can detach their listeners after clearing every field; unbind is valid once.
 */
package com.ixberel.swag.feature.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class LoginFragment_ViewBinding implements Unbinder {

	private LoginFragment target;

	private View twitterLoginButtonView;

	private View facebookLoginButtonView;

	public LoginFragment_ViewBinding( final LoginFragment target, View source ) {
		this.target = target;

		View view;
		target.mImageLogo = Utils.findRequiredViewAsType( source, R.id.image_logo, "field 'mImageLogo'", ImageView.class );
		target.mTextTerms = Utils.findRequiredViewAsType( source, R.id.text_terms, "field 'mTextTerms'", TextView.class );
		target.mLayoutTerms = Utils.findRequiredViewAsType( source, R.id.layout_terms, "field 'mLayoutTerms'", LinearLayout.class );
		target.mButtonLogin = Utils.findRequiredViewAsType( source, R.id.button_login, "field 'mButtonLogin'", TextView.class );
		// Each social button needs a field and a click handler, so its view is found once, cast
		// for the field and reused for the listener. The failure message names both uses.
		view = Utils.findRequiredView( source, R.id.button_login_twitter,
				"field 'mButtonTwitterLogin' and method 'onClickTwitterLoginButton'"
		);
		// castView fails if the found view is not a Button.
		target.mButtonTwitterLogin = Utils.castView( view, R.id.button_login_twitter, "field 'mButtonTwitterLogin'", Button.class );
		twitterLoginButtonView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts one login.
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public final void doClick( View view ) {
				target.onClickTwitterLoginButton();
			}
		} );
		view = Utils.findRequiredView( source, R.id.button_login_facebook,
				"field 'mButtonFacebookLogin' and method 'onClickFacebookLoginButton'"
		);
		target.mButtonFacebookLogin = Utils.castView( view, R.id.button_login_facebook, "field 'mButtonFacebookLogin'", Button.class );
		facebookLoginButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public final void doClick( View view ) {
				target.onClickFacebookLoginButton();
			}
		} );
	}

	@Override
	public final void unbind() {
		final LoginFragment target = this.target;
		if( target == null ) {
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mImageLogo = null;
		target.mTextTerms = null;
		target.mLayoutTerms = null;
		target.mButtonLogin = null;
		target.mButtonTwitterLogin = null;
		target.mButtonFacebookLogin = null;
		// Detaching the listeners drops the anonymous classes that capture target.
		twitterLoginButtonView.setOnClickListener( null );
		twitterLoginButtonView = null;
		facebookLoginButtonView.setOnClickListener( null );
		facebookLoginButtonView = null;
	}
}
