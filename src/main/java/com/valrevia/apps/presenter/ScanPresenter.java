/*
 * Calls a door-opening URL that the caller supplies. openDoor caches the saved token, shows
 * loading and calls the given URL with that token. After dismissing loading, it reports the reply
 * to onSuccess or the error to showError.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.FridgeService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.OpenDoorResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

import timber.log.Timber;

public class ScanPresenter extends BenihPresenter<ScanPresenter.View> {
    TokenModel tokenModel;

    public ScanPresenter(View view) {
        super(view);
    }

    public void openDoor(String url) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        Timber.w("tokenModel", tokenModel);
        view.showLoading();
        // The full URL is passed as is, with the token as the second argument, so the caller
        // decides which endpoint is hit.
        FridgeService.pluck().getApi().openDoorUrl(url, tokenModel.getToken())
                .compose(BenihScheduler.<OpenDoorResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * Nothing is saved or restored, and only the tokenModel field lives across calls.
     */
    @Override
    public void loadState(Bundle bundle) {}

    @Override
    public void saveState(Bundle bundle) {}

    public interface View extends BenihPresenter.View {
        void onSuccess(OpenDoorResponse response);
    }
}
