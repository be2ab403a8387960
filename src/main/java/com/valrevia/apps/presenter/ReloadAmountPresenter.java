/*
 * Loads the top-up plan configuration. topUpConfig takes the saved token, shows loading and
 * requests the plans with it. After dismissing loading, it passes the reply to onSuccess or the
 * error to showError.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.model.api.TopUpPlanResponse;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class ReloadAmountPresenter extends BenihPresenter<ReloadAmountPresenter.View> {
    TokenModel tokenModel;

    public ReloadAmountPresenter(View view) {
        super(view);
    }

    public void topUpConfig() {
        // Once the token is cached, repeated calls don't go back to LocalDataManager.
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        UserService.pluck().getApi().topUpConfig(tokenModel.getToken())
                .compose(BenihScheduler.<TopUpPlanResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * Both state hooks are empty, so nothing goes into or comes out of the bundle, and the cached
     * token is not part of saved state.
     */
    @Override
    public void loadState(Bundle bundle) {}

    @Override
    public void saveState(Bundle bundle) {}

    public interface View extends BenihPresenter.View {
        void onSuccess(TopUpPlanResponse response);
    }
}
