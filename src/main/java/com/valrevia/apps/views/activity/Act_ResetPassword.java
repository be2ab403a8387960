/*
 * Sends the typed email to ResetPresenter.resetPassword when the reset button is tapped, and shows
 * the outcome in a snackbar anchored to the button. The presenter is created in onViewReady and
 * reports back through showLoading, dismissLoading, onSuccess and showError.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.ResetPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_ResetPassword extends BaseActivity implements ResetPresenter.View {

    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.btnReset)
    Button btnReset;
    ResetPresenter resetPresenter;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Reset Password");
        showHomeButton();

        resetPresenter = new ResetPresenter(this);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_forgot_password;
    }

    @OnClick(R.id.btnReset)
    public void onClick() {
        // The text is sent as typed; nothing here checks for an empty or malformed address.
        resetPresenter.resetPassword(edtEmail.getText().toString());
    }

    @Override
    public void onSuccess(SimpleResponse simpleResponse) {
        // The success message is read from the response's data object.
        showSnackbar(btnReset, simpleResponse.getData().getMessage());
    }

    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            try {
                String jsonError = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(jsonError, SimpleResponse.class);
                // Errors use the error-message field, unlike success, which reads the data
                // message. Any failure while reading or parsing the body shows the generic text.
                showSnackbar(btnReset, simpleResponse.getErrMsg());
            } catch (Exception e) {
                showSnackbar(btnReset, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(btnReset, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Reset Password");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
