/*
 * Presenter for the login-action view that stores the latest LoginAction posted on the default
 * EventBus. Events reach subscribeLoginAction only between register() and unregister(), so these
 * two calls must be paired.
 */
package com.ixberel.swag.feature.login;

import com.ixberel.swag.feature.login.LoginContract.LoginActionPresenter;
import com.ixberel.swag.feature.login.LoginContract.LoginActionView;

import org.greenrobot.eventbus.Subscribe;

public final class LoginActionSubscriber implements LoginActionPresenter {

    private final LoginActionView view;
    private LoginAction loginAction;

    public LoginActionSubscriber(LoginActionView view, LoginAction loginAction) {
        this.view = view;
        this.loginAction = loginAction;
        // Hands this presenter to the view during construction, so the view can reach it as soon
        // as the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void register() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void subscribeLoginAction(LoginAction action) {
        // Each event that is delivered replaces the action passed to the constructor.
        loginAction = action;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void clearDisposables() {

    }

}
