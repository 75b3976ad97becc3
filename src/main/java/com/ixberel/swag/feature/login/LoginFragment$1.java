package com.ixberel.swag.feature.login;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Twitter authorization callback. A session goes to onTwitterSession, and a TwitterException goes
 * to onLoginError, which labels it "Twitter".
 */
final class LoginFragment$1 extends com.twitter.sdk.android.core.Callback<TwitterSession> {

	final LoginFragment fragment;

	LoginFragment$1( LoginFragment loginFragment ) {
		fragment = loginFragment;
	}

	@Override
	public final void success( Result<TwitterSession> result ) {
		fragment.presenter.onTwitterSession( result );
	}

	@Override
	public final void failure( TwitterException exception ) {
		fragment.presenter.onLoginError( exception );
	}
}
