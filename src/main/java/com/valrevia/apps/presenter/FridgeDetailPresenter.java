/*
 * Presenter that loads one product's details through FridgeService for a given id and item type,
 * then passes the response or any error to the View. The token is fetched from LocalDataManager on
 * first use and kept in tokenModel for later calls.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.FridgeService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.ProductResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class FridgeDetailPresenter extends BenihPresenter<FridgeDetailPresenter.View> {
    public FridgeDetailPresenter(View view) {super(view);}

    public interface View extends BenihPresenter.View {

        void onSuccess(ProductResponse response);

    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }

    TokenModel tokenModel;
    /**
     * The arguments go to the API as id, then the token, then itemType. Precondition: a token
     * must be stored.
     */
    public void product(int id, String itemType){
        // Only the first call reads LocalDataManager. Later calls reuse the kept token even if the
        // stored one has changed.
        if(tokenModel == null){tokenModel = LocalDataManager.getToken();}
        view.showLoading();
        FridgeService
                .pluck()
                .getApi()
                .product(id,tokenModel.getToken(),itemType)
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    // dismissLoading runs before onSuccess, so the View's handler finds the
                    // indicator already gone.
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }
}
