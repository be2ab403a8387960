/*
 * Fetches one product's details for a screen. getProduct loads the saved token once, shows loading
 * and sends the request through BenihScheduler's IO scheduling. It then dismisses loading and
 * passes the response to onSuccess or the error to showError.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.ProductService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.ProductDetailResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class ProductDetailPresenter extends BenihPresenter<ProductDetailPresenter.View> {
    TokenModel tokenModel;

    public ProductDetailPresenter(View view) {
        super(view);
    }

    public void getProduct(int productId) {
        // The token is read from LocalDataManager only while the field is null, so later calls
        // reuse the cached one.
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        // The int id goes out as a decimal string, so 42 becomes "42".
        ProductService.pluck().getApi().getProduct(tokenModel.getToken(), productId + "")
                .compose(BenihScheduler.<ProductDetailResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    @Override
    public void loadState(Bundle bundle) {}

    @Override
    public void saveState(Bundle bundle) {}

    public interface View extends BenihPresenter.View {
        void onSuccess(ProductDetailResponse response);
    }
}
