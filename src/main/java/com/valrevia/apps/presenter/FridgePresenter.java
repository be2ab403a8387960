/*
 * Presenter that lists fridges through FridgeService, either all of them or those within a radius
 * of a point. Both calls keep the stored token in tokenModel after the first read, show loading,
 * and dismiss it before the result or the error reaches the View. The two requests report through
 * separate callbacks, onSuccessAll and onSuccess, though both carry a FridgeResponse, so the View
 * knows which list it received by the callback alone.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.FridgeService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.FridgeResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class FridgePresenter extends BenihPresenter<FridgePresenter.View> {
    public FridgePresenter(View view) {super(view);}

    public interface View extends BenihPresenter.View {
        void onSuccessAll(FridgeResponse response);

        void onSuccess(FridgeResponse response);

    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }

    /**
     * Shared by all and nearby: it is read once and then reused.
     */
    TokenModel tokenModel;
    public void all(){
        // A token must already be stored, because a null from LocalDataManager would fail at
        // getToken below.
        if(tokenModel == null){tokenModel = LocalDataManager.getToken();}
        view.showLoading();
        FridgeService
                .pluck()
                .getApi()
                .all(tokenModel.getToken())
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessAll(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * latitude, longitude and radius follow the token in this same order in the API call. Swapping
     * them changes the query.
     */
    public void nearby(double latitude, double longitude, double radius){
        if(tokenModel == null){tokenModel = LocalDataManager.getToken();}
        view.showLoading();
        FridgeService
                .pluck()
                .getApi()
                .nearby(tokenModel.getToken(), latitude, longitude, radius)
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
