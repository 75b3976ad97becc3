/*
 * Connects LoginFragment's six view fields to the views in an inflated layout and disconnects them
 * again. The constructor looks up each view by its resource id, passing a field description and
 * the expected class, and stores it in the matching fragment field. unbind nulls those fields and
 * forgets the fragment.
 */
package com.ixberel.swag.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.login.widget.LoginButton;
import com.ixberel.swag.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class LoginFragment_ViewBinding implements Unbinder {
	private LoginFragment target;

	public LoginFragment_ViewBinding(LoginFragment fragment, View source) {
		target = fragment;

		fragment.mImageLogo = butterknife.internal.b.b(source, R.id.image_logo, "field 'mImageLogo'", ImageView.class);
		fragment.mTextTerms = butterknife.internal.b.b(source, R.id.text_terms, "field 'mTextTerms'", TextView.class);
		fragment.mLayoutTerms = butterknife.internal.b.b(source, R.id.layout_terms, "field 'mLayoutTerms'", LinearLayout.class);
		fragment.mButtonLogin = butterknife.internal.b.b(source, R.id.button_login, "field 'mButtonLogin'", TextView.class);
		fragment.mButtonFacebookLogin = butterknife.internal.b.b(source, R.id.button_facebook_login, "field 'mButtonFacebookLogin'", LoginButton.class);
		fragment.mButtonTwitterLogin = butterknife.internal.b.b(source, R.id.button_twitter_login, "field 'mButtonTwitterLogin'", TwitterLoginButton.class);
	}

	@Override
	public final void unbind() {
		LoginFragment localLoginFragment = target;
		// A second unbind finds target already null and throws instead of clearing twice.
		if (localLoginFragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is cleared first so that the check above catches any later call.
		target = null;
		localLoginFragment.mImageLogo = null;
		localLoginFragment.mTextTerms = null;
		localLoginFragment.mLayoutTerms = null;
		localLoginFragment.mButtonLogin = null;
		localLoginFragment.mButtonFacebookLogin = null;
		localLoginFragment.mButtonTwitterLogin = null;
	}
}
