/*
 * Verifies a newly registered account and then signs the user in. onViewReady reads email,
 * mobileNo and password from the launching intent and at once asks VerificationPresenter to send a
 * code; the user types it into the PIN view and submits. A successful verification calls
 * LoginPresenter.doLogin with the same credentials, and loginResponse stores the returned customer
 * or user with the token in LocalDataManager, starts GcmIntentService and opens Act_Main as a new
 * task. Errors from both presenters arrive in the shared showError.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.gcm.GcmIntentService;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.LoginPresenter;
import com.valrevia.apps.presenter.VerificationPresenter;
import com.valrevia.apps.util.GsonUtil;

import me.philio.pinentry.PinEntryView;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_VerificationAccount extends BaseActivity implements VerificationPresenter.View, LoginPresenter.View {

    @BindView(R.id.txtSendAgain)
    Button txtSendAgain;
    @BindView(R.id.btnSubmitVerificationCode)
    Button btnSubmitVerificationCode;
    @BindView(R.id.txtVerificationCode)
    PinEntryView txtVerificationCode;
    @BindView(R.id.txtVerifyThroughEmail)
    TextView txtVerifyThroughEmail;

    private VerificationPresenter verificationPresenter;
    private LoginPresenter loginPresenter;

    /**
     * Filled from intent extras in onViewReady; email and password are later passed unchanged to
     * doLogin.
     */
    private String email;
    private String password;
    private String mobileNo;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_verification_account;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Verification Account");
        verificationPresenter = new VerificationPresenter(this);
        loginPresenter = new LoginPresenter(this);

        email = getIntent().getStringExtra("email");
        mobileNo = getIntent().getStringExtra("mobileNo");
        password = getIntent().getStringExtra("password");

        // The first code is requested without showing a progress dialog.
        sendVerificationDefault();

        showHomeButton();
    }

    @Override
    public void onSuccessVerification(SimpleResponse response) {
        // The progress dialog shown on submit stays up through the login call and is dismissed in
        // loginResponse or showError.
        loginPresenter.doLogin(email, password);
    }

    @Override
    public void signupResponse(LoginResponse response) {

    }

    @Override
    public void onSuccessResend(LoginResponse response) {
        dismissProgress();
        showSnackbar(btnSubmitVerificationCode, response.getData().getMessage());
    }

    @Override
    public void loginResponse(LoginResponse response) {
        dismissProgress();
        // Customer and staff user are stored one at a time: saving one stores null for the other.
        // If the response carries neither, nothing is saved but the app still registers and
        // continues to Act_Main.
        if(response.getData().getCustomer() != null){
            LocalDataManager.saveCustomer(response.getData().getCustomer());
            LocalDataManager.saveToken(response.getData().getToken());
            LocalDataManager.saveUser(null);
        }else if(response.getData().getUser()!=null){
            LocalDataManager.saveCustomer(null);
            LocalDataManager.saveToken(response.getData().getToken());
            LocalDataManager.saveUser(response.getData().getUser());
        }
        registerGCM();
        Intent i = new Intent(this, Act_Main.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen cannot
        // return to verification.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    private void registerGCM() {
        Intent intent = new Intent(this, GcmIntentService.class);
        intent.putExtra("key", "register");
        startService(intent);
    }

    @Override
    public void showError(Throwable error) {
        // Same decoding as other screens: the server's SimpleResponse message if the error body
        // can be read, otherwise the generic text.
        dismissProgress();

        if (error instanceof RetrofitError) {
            try {
                TypedByteArray typedbyte = (TypedByteArray) ((RetrofitError) error).getResponse().getBody();
                String json = new String(typedbyte.getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(btnSubmitVerificationCode, simpleResponse.getMessage());
            } catch (Exception e) {
                showSnackbar(btnSubmitVerificationCode, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(btnSubmitVerificationCode, "Something went wrong. Please try again later.");
        }
    }

    /**
     * Left empty because this screen drives its dialog directly with showProgress and
     * dismissProgress.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @OnClick({R.id.txtSendAgain, R.id.btnSubmitVerificationCode, R.id.txtVerifyThroughEmail})
    public void onClick(View view) {
        switch (view.getId()) {
            // "Send again" resends through the configured method; "verify through email" always
            // sends by email.
            case R.id.txtSendAgain:
                showProgress("Resend Verification code");
                sendVerificationDefault();
                break;
            case R.id.txtVerifyThroughEmail:
                showProgress("Resend Verification code");
                verificationPresenter.resendVerificationCode(email, mobileNo, "email");
                break;
            case R.id.btnSubmitVerificationCode:
                showProgress("Verify your account");
                // The PIN text is sent as is; its length is not checked here.
                verificationPresenter.submitVerificationCode(txtVerificationCode.getText().toString());
                break;
        }
    }

    private void sendVerificationDefault() {
        // The comparison is exact and case-sensitive: only the value "Email" selects email, and
        // any other value of verification_method sends by SMS.
        if (getResources().getString(R.string.verification_method).equals("Email")) {
            verificationPresenter.resendVerificationCode(email, mobileNo, "email");
        } else {
            verificationPresenter.resendVerificationCode(email, mobileNo, "sms");
        }
    }
}
