package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.SimpleResponse;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

/**
 * Account verification codes: sending one for a new account, checking one, and asking for a new
 * one for the stored session.
 */
public class VerificationPresenter extends BenihPresenter<VerificationPresenter.View> {
    public VerificationPresenter(View view) {
        super(view);
    }

    public interface View extends BenihPresenter.View {
        void onSuccessVerification(SimpleResponse response);

        void onSuccessResend(LoginResponse response);
    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }

    /**
     * Sends a code to an account that is not signed in yet. type is "email" or "sms"; mobileNo may
     * be null, in which case Retrofit leaves it out of the query.
     */
    public void resendVerificationCode(String email, String mobileNo, String type) {
        view.showLoading();
        UserService
                .pluck()
                .getApi()
                .resendVerificationCode(email, mobileNo, type)
                .compose(BenihScheduler.<LoginResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessResend(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * Only the code is sent; no token is needed.
     */
    public void submitVerificationCode(String code) {
        view.showLoading();
        UserService
                .pluck()
                .getApi()
                .submitVerificationCode(code)
                .compose(BenihScheduler.<SimpleResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessVerification(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * Asks for a new code for the stored session. Precondition: a token must be stored.
     */
    public void getNewVerificationCode() {
        view.showLoading();
        UserService
                .pluck()
                .getApi()
                .getNewVerificationCode(LocalDataManager.getToken().getToken())
                .compose(BenihScheduler.<LoginResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessResend(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }
}
