/*
 * Presenter for card operations. It fetches and deletes stored cards and tokenizes a new card
 * through CantaloupeService, and it saves a card hash to the user through UserService. Each method
 * loads the stored session token into tokenModel on first use and reuses it afterwards, then runs
 * one request and reports the result or the error to the View. Only getCreditCard checks that a
 * token exists; the other methods dereference it, so a token must be stored before they are
 * called. saveState and loadState keep nothing, so a recreated presenter reads the token again.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.CantaloupeService;
import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TokenModel;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class CantaloupePresenter extends BenihPresenter<CantaloupePresenter.View> {

    public CantaloupePresenter(View view) {
        super(view);
    }

    public interface View extends BenihPresenter.View {
        void onSuccessUpdateUser(CustomerResponse response);

        void onSuccessTokenize(CustomerResponse response);

        void onSuccessDeleteCard(SimpleResponse response);

        void onGetCard(CantaloupeCardResponse response);
    }

    @Override
    public void saveState(Bundle state) {

    }

    @Override
    public void loadState(Bundle state) {

    }


    /**
     * Read from LocalDataManager on first use and then kept. A token stored later is not picked up
     * while this presenter exists.
     */
    TokenModel tokenModel;

    public void getCreditCard() {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        // With no stored token this method returns silently: no loading indicator is shown and no
        // View callback is made.
        if (tokenModel != null) {
            view.showLoading();
            CantaloupeService
                    .pluck()
                    .getApi()
                    .getCards(tokenModel.getToken())
                    .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                    .subscribe(cantaloupeCardResponse -> {
                        // Loading is dismissed before the result is handed over, so the View's
                        // handler runs with the indicator already gone. The error path keeps the
                        // same order.
                        view.dismissLoading();
                        view.onGetCard(cantaloupeCardResponse);
                    }, throwable -> {
                        view.dismissLoading();
                        view.showError(throwable);
                    });
        }
    }

    public void deleteCreditCard(String cardToken) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        CantaloupeService
                .pluck()
                .getApi()
                .delCards(tokenModel.getToken())
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessDeleteCard(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void tokenize(String cardNumber, String expiryDate, String securityCode, String cardHolder, String billingAddress, String billingPostalCode) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        CantaloupeService
                .pluck()
                .getApi()
                .tokenize(tokenModel.getToken(), cardNumber, expiryDate, securityCode, cardHolder, billingAddress, billingPostalCode)
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(customerResponse -> {
                    view.dismissLoading();
                    view.onSuccessTokenize(customerResponse);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void updateCreditCardHash(String creditCardHash) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        UserService
                .pluck()
                .getApi()
                .updateCreditCardHash(tokenModel.getToken(), creditCardHash)
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(customerResponse -> {
                    view.dismissLoading();
                    view.onSuccessUpdateUser(customerResponse);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * Makes the same request and the same callbacks as updateCreditCardHash, but never shows or
     * dismisses the loading indicator, so the View's loading state is left as it was.
     */
    public void updateCreditCardHashNoloading(String creditCardHash) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        UserService
                .pluck()
                .getApi()
                .updateCreditCardHash(tokenModel.getToken(), creditCardHash)
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(customerResponse -> {
                    view.onSuccessUpdateUser(customerResponse);
                }, throwable -> {
                    view.showError(throwable);
                });
    }

}
