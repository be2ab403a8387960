/*
 * Drives the payment-card and payment-session screens. Each public method lazily caches the saved
 * token and issues one request, which most of them wrap in showLoading and dismissLoading. Each
 * then routes the reply to its own View callback or the error to showError. Most requests go
 * through StripeService, while both credit-card-hash updates go through UserService. The presenter
 * holds no state but the token, so calls don't depend on each other.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.StripeService;
import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.model.api.StripeClientSecretResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class StripePresenter extends BenihPresenter<StripePresenter.View> {
    /**
     * Shared by every method. Whichever method runs first fills it from LocalDataManager, and
     * later calls reuse it.
     */
    TokenModel tokenModel;

    public StripePresenter(View view) {
        super(view);
    }

    public void getClientSecret() {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        // The reply goes to onGetClientSecretSuccess rather than onSuccess, so the view can tell
        // it apart from card changes.
        StripeService.pluck().getApi().getClientSecret(tokenModel.getToken())
                .compose(BenihScheduler.<StripeClientSecretResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onGetClientSecretSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void regCards(String cardToken) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        // cardToken is sent as given. Success uses the same onSuccess as deleteCreditCard, so the
        // view can't tell these two apart by callback alone.
        StripeService.pluck().getApi().regCards(tokenModel.getToken(), cardToken)
                .compose(BenihScheduler.<SimpleResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void updateCreditCardHash(String hash) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // This goes through UserService rather than StripeService and answers with the updated
        // customer, which is passed to onSuccessUpdateUser.
        UserService.pluck().getApi().updateCreditCardHash(tokenModel.getToken(), hash)
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessUpdateUser(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * Sends the same request as updateCreditCardHash but never calls showLoading or
     * dismissLoading. Results still reach onSuccessUpdateUser or showError.
     */
    public void updateCreditCardHashNoloading(String hash) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        UserService.pluck().getApi().updateCreditCardHash(tokenModel.getToken(), hash)
                .compose(BenihScheduler.<CustomerResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.onSuccessUpdateUser(response);
                }, e -> {
                    view.showError(e);
                });
    }

    public void deleteCreditCard(String cardId) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // cardId picks the card to remove, and on success the view gets onSuccess with a
        // SimpleResponse.
        StripeService.pluck().getApi().delCards(tokenModel.getToken(), cardId)
                .compose(BenihScheduler.<SimpleResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void getCreditCard() {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        // Unlike the other methods, a null token ends the call here: no loading is shown and no
        // View callback fires.
        if (tokenModel != null) {
            view.showLoading();
            StripeService.pluck().getApi().getCards(tokenModel.getToken())
                    .compose(BenihScheduler.<StripeCardResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                    .subscribe(response -> {
                        view.dismissLoading();
                        view.onGetCard(response);
                    }, e -> {
                        view.dismissLoading();
                        view.showError(e);
                    });
        }
    }

    public void getPaymentSession(String returnUrl, double amount) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        // The fixed strings "Android" and "SG" are sent along with the token and returnUrl.
        StripeService.pluck().getApi().getPaymentSession(tokenModel.getToken(), returnUrl, "Android", "SG")
                .compose(BenihScheduler.<AdyenPaymentSessionResponse> pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onGetPaymentSession(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void verifyAdyenPaymentResult(String redirectResult, String payload, double amount) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        // amount is forwarded with the redirect result and payload. The verdict comes back as a
        // SimpleResponse through onVerifyAdyenPaymentResult, separate from onSuccess.
        StripeService.pluck().getApi().verifyAdyenPaymentResult(tokenModel.getToken(), redirectResult, payload, amount)
                .compose(BenihScheduler.<SimpleResponse> pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onVerifyAdyenPaymentResult(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * Both hooks are empty, so no state passes through the bundle.
     */
    @Override
    public void loadState(Bundle bundle) {}

    @Override
    public void saveState(Bundle bundle) {}

    /**
     * Each request has its own callback, with two exceptions. regCards and deleteCreditCard share
     * onSuccess, and the two credit-card-hash updates share onSuccessUpdateUser.
     */
    public interface View extends BenihPresenter.View {
        void onGetClientSecretSuccess(StripeClientSecretResponse response);

        void onSuccess(SimpleResponse response);

        void onSuccessUpdateUser(CustomerResponse response);

        void onGetCard(StripeCardResponse response);

        void onGetPaymentSession(AdyenPaymentSessionResponse response);

        void onVerifyAdyenPaymentResult(SimpleResponse response);
    }
}
