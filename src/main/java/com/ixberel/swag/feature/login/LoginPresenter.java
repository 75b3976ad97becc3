/*
 * Drives social login for LoginFragment. It turns a Facebook LoginResult or a Twitter session into
 * a server login through Repository, and routes button choices back to the view's SDK starters.
 * Each server request runs on the io scheduler, reports on the main thread, calls onLoginFailure
 * when it ends and is delivered to a SocialLoginSubscriber; loginRequests holds these requests
 * until dispose clears them. SDK-side errors go to onLoginError, which builds the message the view
 * shows.
 */
package com.ixberel.swag.feature.login;

import com.orhanobut.logger.Logger;
import com.facebook.FacebookException;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.request.AuthRequest;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

public final class LoginPresenter implements LoginContract.SocialLoginPresenter {
	private final Repository repository;
	private final LoginContract.SocialLoginView view;
	/** The callback registered with the Facebook LoginManager; it receives the LoginResult. */
	FacebookCallback<LoginResult> facebookCallback;
	/** The login requests in flight, disposed with the view. */
	private final io.reactivex.disposables.CompositeDisposable loginRequests = new io.reactivex.disposables.CompositeDisposable();

	public LoginPresenter( Repository repository, LoginContract.SocialLoginView view ) {
		this.repository = repository;
		this.view = view;
	}

	/**
	 * This only asks the view to animate its logo and leaves loginRequests untouched.
	 */
	@Override
	public final void clearDisposables() {
		view.animateLogo();
	}

	@Override
	public final void onFacebookResult( com.facebook.CallbackManager callbackManager ) {
		com.facebook.login.LoginManager loginManager = com.facebook.login.LoginManager.getInstance();
		facebookCallback = new FacebookCallback<LoginResult>() {
			@Override
			public final void onSuccess( LoginResult response ) {
				LoginResult loginResponse = response;
				// A null result is ignored: no request is made and no error is shown.
				if( loginResponse != null ) {
					AuthRequest request = new AuthRequest();
					// Only the access token string is sent, as the request code.
					request.setCode( loginResponse.getAccessToken().getToken() );
					// Fires as soon as the SDK token exists, before the server answers; the server
					// outcome arrives later through the subscriber.
					view.onLoginSuccess();
					// doOnTerminate fires on both completion and error, so onLoginFailure runs
					// after every finished request, successful ones too. A request cleared by
					// dispose never terminates and skips it.
					loginRequests.add( repository.loginFacebook( request ).subscribeOn( io.reactivex.schedulers.Schedulers.io() )
							.observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() ).doOnTerminate( view::onLoginFailure )
							.subscribeWith( new SocialLoginSubscriber( view, SocialLoginSubscriber.SocialLogin.FACEBOOK ) ) );
				}
			}

			@Override
			public final void onCancel() {
			}

			@Override
			public final void onError( FacebookException exception ) {
				onLoginError( exception );
				// Logging out after an error drops any partial Facebook session, so the next
				// attempt starts fresh.
				com.facebook.login.LoginManager.getInstance().logOut();
			}
		};

		// The callback is stored in the callback manager under the Login request code.
		loginManager.registerCallback( callbackManager, facebookCallback );
	}

	@Override
	public final void cancelLogin() {
		view.openTermsOfService();
	}

	@Override
	public final void onTwitterSession( Result<TwitterSession> result ) {
		// result.data must hold a session. The token key and secret are sent as a JSON object
		// under access_token_key and access_token_secret.
		TwitterAuthToken authToken = result.data.getAuthToken();
		String tokenKey = authToken.token;
		String tokenSecret = authToken.secret;
		JsonObject json = new JsonObject();
		json.addProperty( "access_token_key", tokenKey );
		json.addProperty( "access_token_secret", tokenSecret );
		view.onLoginSuccess();
		loginRequests.add( repository.loginTwitter( json ).subscribeOn( io.reactivex.schedulers.Schedulers.io() )
				.observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() ).doOnTerminate( view::onLoginFailure )
				.subscribeWith( new SocialLoginSubscriber( view, SocialLoginSubscriber.SocialLogin.TWITTER ) ) );
	}

	@Override
	public final void onLoginError( Exception exception ) {
		exception.printStackTrace();
		Logger.e( exception, exception.getMessage() );
		// For example, a FacebookException with message "x" is tracked as ("facebook", "x") and
		// shown as "FB : x", while any other exception gives " : x" and is not tracked.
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
		// A null way throws NullPointerException at this switch.
		switch( way ) {
			case FACEBOOK:
				view.onFacebookLoginClick();
				return;
			case TWITTER:
				view.onTwitterLoginClick();
				return;
			// PHONE calls onPhoneLoginClick and then falls into default, which does nothing.
			case PHONE:
				view.onPhoneLoginClick();
			default:
				break;
		}
	}

	@Override
	public final void startSocialLogin() {
		view.onLoginCancel();
	}

	public final void hideSocialLogin() { }

	@Override
	public final void dispose() {
		// clear disposes every pending request but leaves the container usable, so later logins
		// from the same presenter can still be added.
		loginRequests.clear();
	}

	@Override
	public final void subscribe() { }

	public enum LoginWay {
		FACEBOOK, TWITTER, PHONE
	}
}
