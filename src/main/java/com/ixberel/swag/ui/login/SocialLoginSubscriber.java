/*
 * Handles the result of a Facebook or Twitter login, delivered as an Rx stream of User objects. A
 * user with a non-empty username is sent to the main screen and one without is sent to
 * registration; a null user or an error ends in a toast. Success and failure are each logged to
 * analytics per login type.
 */
package com.ixberel.swag.ui.login;

import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.login.LoginContract.LoginFragmentView;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ApiRequestException;

import rx.Subscriber;

public final class SocialLoginSubscriber extends Subscriber {
	@Override
	public final void onCompleted() {
	}

	@Override
	public final void onError(Throwable throwable) {
		com.google.a.a.a.a.a.a_2.a(throwable);
		// With a null loginType no failure event is logged, but the toast still shows.
		if (loginType == SocialLoginSubscriber.SocialLogin.FACEBOOK) {
			AnalyticsTracker.getInstance().logEvent("login.facebook.failure");
		} else if (loginType == SocialLoginSubscriber.SocialLogin.TWITTER) {
			AnalyticsTracker.getInstance().logEvent("login.twitter.failure");
		}
		view.showToast(throwable.getMessage());
	}

	@Override
	public final void onNext(Object object) {
		User user = (User)object;
		if (user == null) {
			onError(new ApiRequestException());
		} else {
			if (loginType == SocialLoginSubscriber.SocialLogin.FACEBOOK) {
				AnalyticsTracker.getInstance().logEvent("login.facebook.success");
			} else if (loginType == SocialLoginSubscriber.SocialLogin.TWITTER) {
				AnalyticsTracker.getInstance().logEvent("login.twitter.success");
			}
			// This reduces to a username that is non-null and non-empty: "abc" goes to main, while
			// null or "" leads to registration.
			if ((user.getUsername() != null) && ((user.getUsername() == null) || (!user.getUsername().isEmpty()))) {
				view.goToMain();
			} else {
				// No username yet: the user still has to register one
				AnalyticsTracker.getInstance().logEvent("register");
				AnalyticsTracker.setUser(user);
				view.showRegister();
			}
		}
	}

	public SocialLoginSubscriber(LoginFragmentView view, SocialLoginSubscriber.SocialLogin type) {
		this.view = view;
		loginType = type;
	}

	private LoginFragmentView view;
	private SocialLoginSubscriber.SocialLogin loginType;

	public static enum SocialLogin {
		FACEBOOK, TWITTER
	}
}
