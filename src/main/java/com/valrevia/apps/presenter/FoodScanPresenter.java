/*
 * Presenter for scanning and paying. getProductByQR looks up a product from scanned QR text
 * through ProductService, and selfScanPay submits a SelfScanPayRequest through InventoryService.
 * Both read the stored session token once into tokenModel, log it as a warning through Timber and
 * show loading. They dismiss loading before passing the response or the error to the matching View
 * callback. A token must be stored before either call, since neither checks for null.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.InventoryService;
import com.valrevia.apps.api.ProductService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.SelfScanPayRequest;
import com.valrevia.apps.model.api.ProductDetailResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

import timber.log.Timber;

public class FoodScanPresenter extends BenihPresenter<FoodScanPresenter.View> {

    public FoodScanPresenter(View view) {
        super(view);
    }

    public interface View extends BenihPresenter.View {
        void onScanSuccess(ProductDetailResponse response);

        void onPaySuccess(SimpleResponse response);
    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }

    TokenModel tokenModel;

    public void getProductByQR(String qr) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        Timber.w("tokenModel", tokenModel);
        view.showLoading();
        ProductService
                .pluck()
                .getApi()
                .getProductByQR(qr, tokenModel.getToken())
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onScanSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void selfScanPay(SelfScanPayRequest request) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        Timber.w("tokenModel", tokenModel);
        view.showLoading();
        InventoryService
                .pluck()
                .getApi()
                .selfScanPay(request, tokenModel.getToken())
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onPaySuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }
}
