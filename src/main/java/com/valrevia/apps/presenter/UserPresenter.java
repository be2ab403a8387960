/*
 * Handles the signed-in customer's account: profile reads and edits, account deletion, balance
 * reload, top-up, the auto-reload switch and credit transfer. Each method takes the cached token,
 * loading it from LocalDataManager when the field is null. It then shows loading and sends one
 * request through UserService. After dismissing loading, it hands the reply to a View callback or
 * the error to showError. A non-null token supplied through setTokenModel is used instead of the
 * saved one. Most methods answer with a CustomerResponse through onSuccess, so the view handles
 * those replies the same way.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class UserPresenter extends BenihPresenter<UserPresenter.View> {
    /**
     * Null until the first request or a call to setTokenModel, and every method reuses it after
     * that.
     */
    TokenModel tokenModel;

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    /**
     * Setting null makes the next request reload the token from LocalDataManager.
     */
    public void setTokenModel(TokenModel tokenModel) {
        this.tokenModel = tokenModel;
    }

    public UserPresenter(View view) {
        super(view);
    }

    /**
     * Sends the name, email, date of birth, gender and password. The result goes to onSuccess.
     */
    public void doUpdate(String fullname, String email, String dateOfBirth, String gender, String password) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // The parameters are sent in their declared order after the token, password included.
        UserService.pluck().getApi().doUpdate(tokenModel.getToken(), fullname, email,
                dateOfBirth, gender, password)
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * Differs from doUpdate by sending mobileNo and profileImageUrl instead of a password.
     */
    public void doUpdateWithoutPass(String fullname, String mobileNo, String email,
                                    String dateOfBirth, String gender, String profileImageUrl) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        UserService.pluck().getApi().doUpdateWithoutPass(tokenModel.getToken(), fullname, mobileNo, email, dateOfBirth, gender, profileImageUrl)
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void doUpdateWith2FA(String fullname, String mobileNo, String email,
                                String dateOfBirth, String gender, String profileImageUrl, String code) {

        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // code is sent right after the token, ahead of the profile fields, even though it comes
        // last in the parameter list.
        UserService.pluck().getApi().doUpdateWith2FA(tokenModel.getToken(), code, fullname, mobileNo, email, dateOfBirth, gender, profileImageUrl)
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void doDeleteWithoutPass() {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // Only the token is sent. The reply is a SimpleResponse, routed to onSuccessDeleteCustomer
        // rather than onSuccess.
        UserService.pluck().getApi().doDeleteWithoutPass(tokenModel.getToken())
                .compose(BenihScheduler.<SimpleResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessDeleteCustomer(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void enableAutoReloadAmount(boolean auto_topup) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // auto_topup is sent as a boolean. The reply is the updated customer, which goes to
        // onSuccess just as a profile edit does.
        UserService.pluck().getApi().enableAutoReloadAmount(tokenModel.getToken(), auto_topup)
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void reloadAmount(double amount) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // amount is a double, such as 20.0, sent with just the token. topUp, by contrast, also
        // sends a paymentId.
        UserService.pluck().getApi().reloadAmount(tokenModel.getToken(), amount)
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe((response) -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void topUp(double amount, String paymentId) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // Sends amount and paymentId. The reply type is CustomerResponseTopup, so it goes to
        // onSuccessTopUp, the only callback for that type.
        UserService.pluck().getApi().topUpWithId(tokenModel.getToken(), amount, paymentId)
                .compose(BenihScheduler.<CustomerResponseTopup>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(topup -> {
                    view.dismissLoading();
                    view.onSuccessTopUp(topup);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * amount arrives as a string and is passed on unparsed, so the presenter does no numeric check
     * before sending.
     */
    public void transfer(String toPurse, String amount) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // amount stays a string and is sent before toPurse, with the fixed string "customer". The
        // reply carries the sender's customer after the transfer, which goes to onSuccess.
        UserService.pluck().getApi().transferCredits(tokenModel.getToken(), amount, toPurse, "customer")
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void getProfile() {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // Returns the same CustomerResponse type as the updates but through onSuccessGetProfile,
        // so the view can treat a plain read differently from a change.
        UserService.pluck().getApi().getProfile(tokenModel.getToken())
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe((response) -> {
                    view.dismissLoading();
                    view.onSuccessGetProfile(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * No state passes through the bundle, so tokenModel isn't saved, even one set through
     * setTokenModel.
     */
    @Override
    public void loadState(Bundle bundle) {}

    @Override
    public void saveState(Bundle bundle) {}

    /**
     * onSuccess serves six methods: the three profile updates, enableAutoReloadAmount,
     * reloadAmount and transfer.
     */
    public interface View extends BenihPresenter.View {
        void onSuccess(CustomerResponse response);

        void onSuccessTopUp(CustomerResponseTopup response);

        void onSuccessGetProfile(CustomerResponse response);

        void onSuccessDeleteCustomer(SimpleResponse response);
    }
}
