/*
 * Shows the first login screen, with Facebook, Twitter and plain login buttons and a terms link.
 * It acts as the view for a LoginFragmentPresenterImpl created in onCreateView. Clicks and
 * social-login setup are delegated to that presenter, which calls back through the view methods to
 * show progress, toasts or the next screen. Activity results forwarded by the host activity are
 * fed to the Facebook callback manager and, for Twitter's request code, to the Twitter auth
 * handler. View fields are bound by ButterKnife in onCreateView and cleared in onDestroyView.
 */
package com.ixberel.swag.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.w;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginManager$1;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.login.LoginContract.LoginFragmentPresenter;
import com.ixberel.swag.ui.login.LoginContract.LoginFragmentView;
import com.ixberel.swag.ui.login.phone.PhoneInputFragment;
import com.ixberel.swag.ui.login.register.UsernameInputFragment;
import com.ixberel.swag.ui.main.MainActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.AuthHandler;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.l;

public class LoginFragment extends Fragment implements LoginFragmentView {
	private LoginFragmentPresenter presenter;
	/**
	 * Created in onCreateView; registerFacebookCallback and onActivityResult both use it, so
	 * neither may run before the view exists.
	 */
	private    CallbackManager callbackManager;
	/**
	 * Holds the last dialog from showProgress so that hideProgress can dismiss it.
	 */
	private  MaterialDialog progressDialog;
	/**
	 * Set in onCreateView and used in onDestroyView to clear the bound views.
	 */
	Unbinder unbinder;

	@BindView(R.id.button_facebook_login) LoginButton mButtonFacebookLogin;
	@BindView(R.id.button_login) TextView mButtonLogin;
	@BindView(R.id.button_twitter_login) TwitterLoginButton mButtonTwitterLogin;
	@BindView(R.id.image_logo) ImageView mImageLogo;
	@BindView(R.id.layout_terms) LinearLayout mLayoutTerms;
	@BindView(R.id.text_terms) TextView mTextTerms;


	@Override
	public final void attachView(Object presenter) {
		this.presenter = (LoginFragmentPresenter) presenter;
	}

	/**
	 * Attaches an empty arguments bundle so that getArguments() is non-null.
	 */
	public static LoginFragment newInstance() {
		LoginFragment fragment = new LoginFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skipped when there is no view, since the window token comes from the view.
		if (getView() != null) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		unbinder = ButterKnife.bind(this, view);

		// A new presenter is created on every view creation, replacing any one set through
		// attachView, and it is started before the listeners below are wired.
		presenter = new LoginFragmentPresenterImpl(ActivityComponent.from(getActivity()), this);
		presenter.start();

		// Created before setupFacebookLogin runs; registerFacebookCallback throws for anything
		// that is not a CallbackManagerImpl, null included, so it needs this field set first.
		callbackManager = new CallbackManagerImpl();
		mButtonFacebookLogin.setReadPermissions("email");
		mButtonFacebookLogin.setFragment(this);
		presenter.setupFacebookLogin();

		mTextTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View paramAnonymousView) {
				presenter.onTermsClicked();
			}
		});

		mButtonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View paramAnonymousView) {
				presenter.onLoginClicked();
			}
		});

		presenter.setupTwitterLogin();

		mButtonTwitterLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
		Drawable iconTwitter = ContextCompat.a(getActivity(), R.drawable.login_twitter);
		int diameter = GlobalContext.dpToPx(16);
		// setCompoundDrawables draws with the drawable's own bounds, so a 16dp square is set here;
		// without bounds the icon would not show.
		iconTwitter.setBounds(0, 0, diameter, diameter);

		mButtonTwitterLogin.setCompoundDrawables(iconTwitter, null, null, null);
		// Adds 64dp of horizontal padding on each side and none vertically.
		mButtonTwitterLogin.setPadding(GlobalContext.dpToPx(64), 0, GlobalContext.dpToPx(64), 0);

		return view;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook manager first; the Twitter branch below runs only for
		// Twitter's request code.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		TwitterLoginButton loginButtonTwitter = this.mButtonTwitterLogin;
		loginButtonTwitter.getTwitterAuthClient();
		if (requestCode == TwitterAuthConfig.a()) {

			TwitterAuthClient client = loginButtonTwitter.getTwitterAuthClient();
			l.c().a("Twitter", "onActivityResult called with " + requestCode + " " + resultCode);

			if (!client.b.isAuthorizeInProgress()) {
				l.c().c("Twitter", "Authorize not in progress", null);
			} else {
				AuthHandler authHandler = client.b.authHandlerRef.get();
				// The stored handler reference is cleared only when a handler is present and its
				// check returns true; otherwise the reference is kept.
				if (authHandler != null && authHandler.a(requestCode, resultCode, data)) {
					client.b.authHandlerRef.set(null);
				}
			}

		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears every bound view field, so none of them may be used after this point.
		unbinder.unbind();
	}

	@Override
	public final void openTerms() {
		GlobalContext.openLink((Context)getActivity(), getString(R.string.link_terms));
	}

	@Override
	public final void animateLogo() {
		// Moves the logo up 140 pixels from its current position over 1.2 seconds; each call moves
		// it a further 140.
		mImageLogo.animate().translationYBy(-140.0F).setDuration(1200L).start();
	}

	@Override
	public final void goToMain() {
		startActivity(new Intent(getActivity(), MainActivity.class));
		// Finishing the activity keeps back navigation from returning to the login screen.
		getActivity().finish();
	}

	@Override
	public final void showRegister() {
		getActivity().getSupportFragmentManager().beginTransaction()
				.b(R.id.login_container, UsernameInputFragment.newInstance(""))
				.b();
	}

	@Override
	public final void registerFacebookCallback(FacebookCallback<LoginResult> callback) {
		LoginButton loginButtonFacebook = this.mButtonFacebookLogin;
		CallbackManager manager = callbackManager;
		LoginManager loginManager = loginButtonFacebook.getLoginManager();
		// The instanceof test also fails for null, so calling this before onCreateView throws.
		if (!(manager instanceof CallbackManagerImpl)) {
			throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
		}
		CallbackManagerImpl callbackManager = (CallbackManagerImpl)manager;

		final int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
		LoginManager$1 converter = new LoginManager$1(loginManager, callback);
		w.a(converter, "callback");

		// The wrapped callback is stored keyed by the Facebook Login request code, which ties it
		// to that code's activity results.
		callbackManager.a.put(requestCode, converter);
	}

	@Override
	public final void setTwitterCallback(Callback<TwitterSession> callback) {
		this.mButtonTwitterLogin.setCallback(callback);
	}

	@Override
	public final  void showToast(String value) {
		Toast.makeText(this.getContext(), value, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void showProgress() {
		progressDialog = GlobalContext.showProgressDialog(getActivity());
	}

	@Override
	public final void hideProgress() {
		// Does nothing if showProgress was never called; the field is not cleared, so a repeat
		// call dismisses the same dialog again.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final void showPhoneInput() {
		getActivity().getSupportFragmentManager().beginTransaction()
				.a(R.id.login_container, new PhoneInputFragment())
				.b();
	}
}
