/*
 * Presenter that registers the device's push token with the backend through UserService, tagged
 * with a fixed platform string, and reports the TokenResponse or the error to the View. The
 * session token is loaded once from LocalDataManager into tokenModel and reused by later calls.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.model.api.TokenResponse;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class GcmPresenter extends BenihPresenter<GcmPresenter.View> {
    public GcmPresenter(View view) {super(view);}

    public interface View extends BenihPresenter.View {

        void onSuccess(TokenResponse response);

    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }

    TokenModel tokenModel;
    /**
     * The platform is always sent as "android", followed by deviceToken. Precondition: a token
     * must be stored.
     */
    public void register(String deviceToken){
        if(tokenModel == null){tokenModel = LocalDataManager.getToken();}
        view.showLoading();

        UserService
                .pluck()
                .getApi()
                .deviceToken( tokenModel.getToken(), "android", deviceToken)
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    // Loading is dismissed before onSuccess or showError, so the View handles the
                    // outcome with no indicator shown.
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }
}
