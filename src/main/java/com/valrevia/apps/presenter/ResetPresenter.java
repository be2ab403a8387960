/*
 * Requests a password reset for an email address. Unlike the other presenters here, no token is
 * read or sent, so the request carries only the email.
 */
package com.valrevia.apps.presenter;

import android.os.Bundle;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.model.api.SimpleResponse;

import id.zelory.benih.presenter.BenihPresenter;
import id.zelory.benih.util.BenihScheduler;

public class ResetPresenter extends BenihPresenter<ResetPresenter.View> {
    public ResetPresenter(View view) {
        super(view);
    }

    public void resetPassword(String email) {
        view.showLoading();
        UserService.pluck().getApi().resetPassword(email)
                .compose(BenihScheduler.<SimpleResponse>pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    // Here the view callback runs before dismissLoading, which is the reverse of
                    // the other presenters. The loading indicator is still up while onSuccess or
                    // showError runs.
                    view.onSuccess(response);
                    view.dismissLoading();
                }, e -> {
                    view.showError(e);
                    view.dismissLoading();
                });
    }

    @Override
    public void loadState(Bundle bundle) {}

    @Override
    public void saveState(Bundle bundle) {}

    public interface View extends BenihPresenter.View {
        void onSuccess(SimpleResponse response);
    }
}
