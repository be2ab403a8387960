/*
 * Presenter that loads the signed-in user's credit transactions through UserService and hands the
 * response to the View, with a loading indicator shown while the request runs. The session token
 * is read from LocalDataManager on the first call and kept in tokenModel, so a token must be
 * stored beforehand.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CreditTransactionResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class CreditTransactionsPresenter extends BenihPresenter<CreditTransactionsPresenter.View> {
    /**
     * Stays set for the life of the presenter. saveState and loadState do not keep it, so a new
     * instance reads it again.
     */
    private TokenModel tokenModel;
    public CreditTransactionsPresenter(View view) {
        super(view);
    }

    public interface View extends BenihPresenter.View {
        void onSuccess(CreditTransactionResponse response);
    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }

    public void getCreditTransactions() {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        UserService
                .pluck()
                .getApi()
                .getCreditTransactions(tokenModel.getToken())
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }
}
