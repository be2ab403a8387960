/*
 * Presenter for sign-in and sign-up through UserService. Unlike the other presenters it needs no
 * stored session token. Each call shows loading, sends fixed extra literals along with the user's
 * input, and returns the LoginResponse or the error to the View.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.model.api.LoginResponse;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class LoginPresenter extends BenihPresenter<LoginPresenter.View> {
    public LoginPresenter(View view) {
        super(view);
    }

    public interface View extends BenihPresenter.View {
        void loginResponse(LoginResponse response);
        void signupResponse(LoginResponse response);
    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }

    public void doLogin(String email, String password) {
        view.showLoading();

        UserService
                .pluck()
                .getApi()
                .doLogin(email, password, "web", ":)", "password" )
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.loginResponse(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void doSignup(String fullname, String email, String password, String phoneNumber) {
        view.showLoading();
        UserService
                .pluck()
                .getApi()
                .doSignup(fullname, email, password, password, phoneNumber, "web", ":)")
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    // Here the View is called before dismissLoading, the reverse of doLogin, so
                    // the result handler runs while the indicator is still shown.
                    view.signupResponse(response);
                    view.dismissLoading();

                }, throwable -> {
                    view.showError(throwable);
                    view.dismissLoading();
                });

    }
}
