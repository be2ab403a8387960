/*
 * Lists transactions, loads one transaction's detail, updates a comment and emails receipts.
 * transaction and transactionDetail cache the saved token and show loading before their request.
 * emailReceipt and updateComment neither read the token nor show loading, so one of the first two
 * must have run on this instance first. Every request dismisses loading when it ends and routes
 * the reply to its own View callback or the error to showError.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.TransactionService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

import java.util.List;

public class TransactionPresenter extends BenihPresenter<TransactionPresenter.View> {
    /**
     * Only transaction and transactionDetail set this field; the other two methods read it as it
     * stands.
     */
    TokenModel tokenModel;

    public TransactionPresenter(View view) {
        super(view);
    }

    public void emailReceipt(List<Integer> transactionIds) {
        // transactionIds is sent as one list, so several ids, such as [12, 15], go in a single
        // request. The reply goes to onSuccessEmail.
        TransactionService.pluck().getApi().emailReceipt(tokenModel.getToken(), transactionIds)
                .compose(BenihScheduler.<EmailReceiptResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessEmail(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void updateComment(Integer transactionId, String comment) {
        // Same token precondition as emailReceipt. transactionId and comment are sent unchanged.
        TransactionService.pluck().getApi().updateComment(tokenModel.getToken(), transactionId, comment)
                .compose(BenihScheduler.<UpdateCommentResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessComment(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void transaction() {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }
        view.showLoading();
        // Fetches the whole list with just the token, and the reply goes to onSuccessTransaction.
        TransactionService.pluck().getApi().transaction(tokenModel.getToken())
                .compose(BenihScheduler.<TransactionResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessTransaction(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    public void transactionDetail(String id) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        view.showLoading();
        // The id comes first and the token second here, which is the reverse of the other requests
        // in this class.
        TransactionService.pluck().getApi().transactionDetail(id, tokenModel.getToken())
                .compose(BenihScheduler.<TransactionDetailResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessTransactionDetail(response);
                }, e -> {
                    view.dismissLoading();
                    view.showError(e);
                });
    }

    /**
     * Empty, so the cached token isn't saved. On a new instance, emailReceipt and updateComment
     * still need a prior transaction or transactionDetail call.
     */
    @Override
    public void loadState(Bundle bundle) {}

    @Override
    public void saveState(Bundle bundle) {}

    /**
     * Each request has its own callback and its own response type, so no two results share a
     * handler.
     */
    public interface View extends BenihPresenter.View {
        void onSuccessTransaction(TransactionResponse resp);

        void onSuccessTransactionDetail(TransactionDetailResponse resp);

        void onSuccessComment(UpdateCommentResponse resp);

        void onSuccessEmail(EmailReceiptResponse resp);
    }
}
