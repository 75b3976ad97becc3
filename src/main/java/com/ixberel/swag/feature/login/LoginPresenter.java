package com.ixberel.swag.feature.login;

import com.orhanobut.logger.Logger;
import com.facebook.FacebookException;
import com.facebook.g;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.y;
import com.facebook.login.d$1;
import com.google.gson.JsonObject;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.request.AuthRequest;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.j;
import com.twitter.sdk.android.core.s;

/**
 * Drives social login. It registers the Facebook callback, turns a Twitter session into a request,
 * reports errors and maps each LoginWay to a view action.
 */
public final class LoginPresenter implements LoginContract.SocialLoginView {
	private final Repository repository;
	private final LoginContract.SocialLoginPresenter view;

	public LoginPresenter( Repository repository, LoginContract.SocialLoginPresenter view ) {
		this.repository = repository;
		this.view = view;
	}

	@Override
	public final void clearDisposables() {
		view.animateLogo();
	}

	@Override
	public final void onFacebookResult( com.facebook.d callbackManager ) {
		com.facebook.login.d loginManager = com.facebook.login.d.a();
		g callback = new g() {
			@Override
			public final void a( Object response ) {
				com.facebook.login.e loginResponse = (com.facebook.login.e)response;
				// A null Facebook response is ignored: there is no request and no error.
				if( loginResponse != null ) {
					AuthRequest request = new AuthRequest();
					request.setCode( loginResponse.a.d );
					// The view is told first, before the request starts. doOnTerminate runs
					// onLoginFailure on both success and error, and in the fragment that only
					// dismisses the dialog.
					view.onLoginSuccess();
					repository.loginFacebook2( request ).subscribeOn( io.reactivex.schedulers.Schedulers.io() )
							.observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() ).doOnTerminate( view::onLoginFailure )
							.subscribe( new SocialLoginSubscriber( view, SocialLoginSubscriber.SocialLogin.FACEBOOK ) );
				}
			}

			@Override
			public final void a( FacebookException exception ) {
				onLoginError( exception );
				com.facebook.login.d.a().b();
			}
		};

		// Only CallbackManagerImpl works here, because the callback is stored in its map under the
		// Login request code.
		if( !(callbackManager instanceof CallbackManagerImpl) ) {
			throw new FacebookException( "Unexpected CallbackManager, please use the provided Factory." );
		}

		CallbackManagerImpl impl = (CallbackManagerImpl)callbackManager;
		int toRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
		d$1 facebookCallback = new d$1( loginManager, callback );
		y.a( facebookCallback, "callback" );
		impl.a.put( toRequestCode, facebookCallback );
	}

	@Override
	public final void onStop() {
		view.openTermsOfService();
	}

	@Override
	public final void onTwitterSession( j<s> result ) {
		// The token key and secret are sent as access_token_key and access_token_secret.
		TwitterAuthToken authToken = result.a.a;
		String tokenKey = authToken.b;
		String tokenSecret = authToken.c;
		JsonObject json = new JsonObject();
		json.addProperty( "access_token_key", tokenKey );
		json.addProperty( "access_token_secret", tokenSecret );
		view.onLoginSuccess();
		repository.loginTwitter2( json ).subscribeOn( io.reactivex.schedulers.Schedulers.io() )
				.observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() ).doOnTerminate( view::onLoginFailure )
				.subscribe( new SocialLoginSubscriber( view, SocialLoginSubscriber.SocialLogin.TWITTER ) );
	}

	@Override
	public final void onLoginError( Exception exception ) {
		exception.printStackTrace();
		Logger.d( exception, exception.getMessage() );
		// Other exception types get an empty label and no analytics event. For example, a
		// FacebookException with the message "cancelled" becomes "FB : cancelled", while any other
		// exception becomes " : cancelled".
		String socialNetwork = "";
		String error = exception.getMessage();
		if( exception instanceof FacebookException ) {
			socialNetwork = "FB";
			AnalyticsEvents.trackLoginFailed( "facebook", error );
		} else if( exception instanceof TwitterException ) {
			socialNetwork = "Twitter";
			AnalyticsEvents.trackLoginFailed( "twitter", error );
		}

		view.showError( new ApiRequestException( socialNetwork + " : " + error ) );
	}

	@Override
	public final void onLoginWay( LoginPresenter.LoginWay way ) {
		switch( way ) {
			case FACEBOOK:
				view.onFacebookLoginClick();
				return;
			case TWITTER:
				view.onTwitterLoginClick();
				return;
			// PHONE calls onGoogleLoginClick and then falls into default, which does nothing.
			case PHONE:
				view.onGoogleLoginClick();
			default:
				break;
		}
	}

	@Override
	public final void showSocialLogin() {
		view.onLoginCancel();
	}

	@Override
	public final void hideSocialLogin() { }

	public enum LoginWay {
		FACEBOOK, TWITTER, PHONE
	}
}
