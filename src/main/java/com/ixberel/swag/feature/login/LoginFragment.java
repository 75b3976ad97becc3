/*
 * Shows the social login screen and relays events between the presenter and the Facebook and
 * Twitter SDKs. onViewCreated builds a LoginPresenter, starts the logo animation through it and
 * registers the Facebook callback on a fresh callback manager. Button clicks go to
 * presenter.onLoginWay, which calls back onFacebookLoginClick, onTwitterLoginClick or
 * onPhoneLoginClick. SDK results reach onActivityResult through the host activity and are handed
 * to both clients, and a successful server login ends in navigator.openMain.
 */
package com.ixberel.swag.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.internal.CallbackManagerImpl;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.ToastUtils;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Collections;

public class LoginFragment extends BaseFragment2 implements LoginContract.SocialLoginView {

	private LoginFlowView navigator;
	private com.facebook.CallbackManager callbackManager;
	/*package*/ com.twitter.sdk.android.core.identity.TwitterAuthClient twitterAuthClient;
	@BindView(com.ixberel.swag.R.id.image_logo)
	ImageView mImageLogo;
	@BindView(com.ixberel.swag.R.id.text_terms)
	TextView mTextTerms;
	@BindView(com.ixberel.swag.R.id.layout_terms)
	LinearLayout mLayoutTerms;
	@BindView(com.ixberel.swag.R.id.button_login_twitter)
	Button mButtonTwitterLogin;
	@BindView(com.ixberel.swag.R.id.button_login_facebook)
	Button mButtonFacebookLogin;
	@BindView(com.ixberel.swag.R.id.button_login)
	TextView mButtonLogin;

	LoginContract.SocialLoginPresenter presenter;
	MaterialDialog dialog;

	public static LoginFragment newInstance() {
		LoginFragment fragment = new LoginFragment();
		fragment.setArguments( new Bundle() );
		return fragment;
	}

	@Override
	public final int getLayoutId() {
		return com.ixberel.swag.R.layout.fragment_login;
	}

	@Override
	public void setPresenter( LoginContract.SocialLoginPresenter presenter ) {
		this.presenter = presenter;
	}

	@Override
	public final void onAttach( Context context ) {
		super.onAttach( context );
		// The host activity must implement LoginFlowView; any other host throws ClassCastException
		// on attach.
		navigator = (LoginFlowView)context;
	}

	@Override
	public final void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		if( getView() != null ) {
			withActivity( new HideKeyboardAction( this ) );
		}
	}

	@Override
	public final void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		// A new presenter is made for each created view and replaces any presenter given through
		// setPresenter.
		presenter = new LoginPresenter( RepositoryProvider.createRepository(), this );
		// On LoginPresenter this call only triggers animateLogo back on this fragment.
		presenter.clearDisposables();
		if( Build.VERSION.SDK_INT >= 21 ) {
			mButtonTwitterLogin.setAllCaps( false );
		}
		// onActivityResult relies on both clients being set here, so it needs onViewCreated to
		// have run first.
		callbackManager = new CallbackManagerImpl();
		twitterAuthClient = new com.twitter.sdk.android.core.identity.TwitterAuthClient();

		// Registers the presenter's FacebookCallback with this manager, so Facebook results fed in
		// through onActivityResult reach it.
		presenter.onFacebookResult( callbackManager );

		// The terms text and the main login button use helper listener classes that hold this
		// fragment; the generated binding wires the Twitter and Facebook buttons instead.
		mTextTerms.setOnClickListener( new LoginSecondaryClickListener( this ) );
		mButtonLogin.setOnClickListener( new LoginPrimaryClickListener( this ) );
	}

	@Override
	public final void onDestroyView() {
		// A login still running ends with the view, so no answer reaches the gone screen.
		presenter.dispose();
		super.onDestroyView();
	}

	@Override
	public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		callbackManager.onActivityResult( requestCode, resultCode, data );
		// Hand the result to the pending Twitter authorization, if any
		twitterAuthClient.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public final void showError( Throwable throwable ) {
		// The toast text is the throwable's message prefixed with "ERROR: ". For a Facebook error
		// with message "x", the presenter's message makes this "ERROR: FB : x".
		withActivity( activity -> ToastUtils.show( activity, "ERROR: " + throwable.getMessage() ) );
	}

	@Override
	public final void openTermsOfService() {
		// The terms URL comes from remote config and is opened through the app's deep link router.
		withActivity( activity -> DeepLinkRouter.INSTANCE.handleUrl( activity, RemoteConfig.getTermsOfService() ) );
	}

	@Override
	public final void animateLogo() {
		// translationYBy is relative, so each call moves the logo a further 140 pixels up, taking
		// 1.2 seconds.
		mImageLogo.animate().translationYBy( -140.0F )
				.setDuration( 1200L ).start();
	}

	@Override
	public final void onLoginCompleted() {
		// navigator is set in onAttach; the null check covers a fragment that is not attached.
		if( navigator != null )
			navigator.openMain();
	}

	@Override
	public final void onLoginSuccess() {
		// The presenter calls this as soon as an SDK token exists, before the server login request
		// is sent.
		withActivity( new LoginFragmentInitializer( this ) );
	}

	@Override
	public final void onLoginFailure() {
		// This runs from doOnTerminate after the server request ends either way, and dialog may be
		// null, hence the check.
		if( dialog != null )
			dialog.dismiss();
	}

	@Override
	public final void onFacebookLoginClick() {
		// Asks only for the email permission; the outcome returns through onActivityResult to
		// callbackManager.
		com.facebook.login.LoginManager.getInstance().logInWithReadPermissions( this, Collections.singletonList( "email" ) );
	}

	@Override
	public final void onTwitterLoginClick() {
		withActivity( new TwitterLoginStarter( this ) );
	}

	@Override
	public final void onPhoneLoginClick() {
		// The phone path: showPhoneInputScreen makes the activity show PhoneInputFragment.
		if( navigator != null )
			navigator.showPhoneInputScreen();
	}

	@Override
	public final void onLoginCancel() {
		// A cancel falls back to the phone path, because PHONE leads through the presenter to
		// onPhoneLoginClick.
		presenter.onLoginWay( LoginPresenter.LoginWay.PHONE );
	}

	@OnClick(com.ixberel.swag.R.id.button_login_twitter)
	public void onClickTwitterLoginButton() {
		presenter.onLoginWay( LoginPresenter.LoginWay.TWITTER );
	}

	@OnClick(com.ixberel.swag.R.id.button_login_facebook)
	public void onClickFacebookLoginButton() {
		presenter.onLoginWay( LoginPresenter.LoginWay.FACEBOOK );
	}

	/**
	 * Forwards a Twitter authorization outcome to the presenter: a session goes to
	 * onTwitterSession, and a failure goes to onLoginError, which tags it "Twitter".
	 */
	static final class TwitterLoginCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {

		final LoginFragment fragment;

		TwitterLoginCallback( LoginFragment loginFragment ) {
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
}
