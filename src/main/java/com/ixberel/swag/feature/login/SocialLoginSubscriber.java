/*
 * Receives the server's answer to a Facebook or Twitter login. A User records an analytics login
 * event named after the network and tells the view the login is done, and a failure is shown as an
 * error.
 */
package com.ixberel.swag.feature.login;

import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.observer.CallbackObserver;

public final class SocialLoginSubscriber extends CallbackObserver {

	private final LoginContract.SocialLoginView view;
	private final SocialLoginSubscriber.SocialLogin socialLogin;

	@Override
	public final void onCompleted() { }

	@Override
	public final void onFailure( Throwable throwable ) {
		view.showError( throwable );
	}

	@Override
	public final void onItem( Object data ) {
		// A null item goes to onError with a new ApiRequestException rather than being treated as
		// a user.
		if( (User)data == null ) {
			onError( new ApiRequestException() );
		} else {
			String way = "";
			// socialLogin picks the analytics name, and a null socialLogin leaves it empty.
			if( socialLogin == SocialLoginSubscriber.SocialLogin.FACEBOOK ) {
				way = "facebook";
			} else if( socialLogin == SocialLoginSubscriber.SocialLogin.TWITTER ) {
				way = "twitter";
			}

			// With no view, a successful login records nothing and opens nothing.
			if( view != null ) {
				AnalyticsEvents.trackLogin( way );
				view.onLoginCompleted();
			}
		}
	}

	public SocialLoginSubscriber( LoginContract.SocialLoginView view, SocialLoginSubscriber.SocialLogin socialLogin ) {
		this.view = view;
		this.socialLogin = socialLogin;
	}

	public enum SocialLogin {
		FACEBOOK, TWITTER
	}
}
