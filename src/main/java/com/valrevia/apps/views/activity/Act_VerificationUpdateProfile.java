/*
 * Confirms a profile edit with a code before saving it. The edited name, phone, email, birth date,
 * gender and image id arrive as intent extras; onViewReady then asks VerificationPresenter for a
 * new code. Submitting passes those values and the typed code together to
 * UserPresenter.doUpdateWith2FA, and onSuccess writes the returned profile into LocalDataManager
 * and leaves the screen. Resend requests use the stored account's contact details, and both
 * presenters report errors through the shared showError.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.UserModel;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.presenter.VerificationPresenter;
import com.valrevia.apps.util.GsonUtil;

import me.philio.pinentry.PinEntryView;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_VerificationUpdateProfile extends BaseActivity implements VerificationPresenter.View, UserPresenter.View {

    @BindView(R.id.txtSendAgain)
    Button txtSendAgain;
    @BindView(R.id.btnSubmitVerificationCode)
    Button btnSubmitVerificationCode;
    @BindView(R.id.txtVerificationCode)
    PinEntryView txtVerificationCode;
    @BindView(R.id.txtVerifyThroughEmail)
    TextView txtVerifyThroughEmail;

    private VerificationPresenter verificationPresenter;
    private UserPresenter userPresenter;

    /**
     * Read once from the intent in onViewReady and passed unchanged to the update request.
     */
    private String edtName;
    private String edtPhone;
    private String edtEmail;
    private String dateToBeUploaded;
    private String edtGender;
    private String originalImageID;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_verification_update_profile;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("SMS 2FA");
        verificationPresenter = new VerificationPresenter(this);
        userPresenter = new UserPresenter(this);

        edtName = getIntent().getStringExtra("edtName");
        edtPhone = getIntent().getStringExtra("edtPhone");
        edtEmail = getIntent().getStringExtra("edtEmail");
        dateToBeUploaded = getIntent().getStringExtra("dateToBeUploaded");
        edtGender = getIntent().getStringExtra("edtGender");
        originalImageID = getIntent().getStringExtra("originalImageID");

        // Uses getNewVerificationCode for the first code; the buttons later use
        // resendVerificationCode.
        verificationPresenter.getNewVerificationCode();

        showHomeButton();
    }

    /**
     * Empty because the code is checked as part of the update request; submitVerificationCode is
     * not called on this screen.
     */
    @Override
    public void onSuccessVerification(SimpleResponse response) {
        //Nothing to do
    }

    /**
     * Also dismisses the dialog shown by either resend button.
     */
    @Override
    public void onSuccessResend(LoginResponse response) {
        dismissProgress();
        showSnackbar(btnSubmitVerificationCode, response.getData().getMessage());
    }

    @Override
    public void showError(Throwable error) {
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

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @OnClick({R.id.txtSendAgain, R.id.btnSubmitVerificationCode, R.id.txtVerifyThroughEmail})
    public void onClick(View view) {
        // Resends go to the stored customer's (else the staff user's) email and mobile, not the
        // edited values from the intent.
        CustomerModel customer = LocalDataManager.getCustomer();
        String email = customer != null ? customer.getEmail() : LocalDataManager.getUser().getEmail();
        String mobileNo = customer != null ? customer.getMobileNo() : LocalDataManager.getUser().getMobileNo();
        switch (view.getId()) {
            case R.id.txtVerifyThroughEmail:
                showProgress("Resend Verification code");
                verificationPresenter.resendVerificationCode(email, mobileNo, "email");
                break;
            case R.id.txtSendAgain:
                showProgress("Resend Verification code");
                // Unlike the account verification screen, "send again" here always uses SMS rather
                // than the configured method.
                verificationPresenter.resendVerificationCode(email, mobileNo, "sms");
                break;
            case R.id.btnSubmitVerificationCode:
                showProgress("Verifying code");
                // The PIN text is sent as is with the edited fields; its length is not checked
                // here.
                userPresenter.doUpdateWith2FA(edtName, edtPhone, edtEmail, dateToBeUploaded, edtGender, originalImageID, txtVerificationCode.getText().toString());
                break;
        }
    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {

    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup response) {

    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse response) {

    }

    @Override
    public void onSuccess(CustomerResponse response) {
        dismissProgress();
        showSnackbar(btnSubmitVerificationCode, "Your profile is updated successfully.");
        // The profile is saved before onBackPressed, so the previous screen finds the updated data
        // when it resumes.
        saveProfile(response);

        onBackPressed();
    }

    /**
     * Writes an updated profile to whichever account type is stored. A stored customer is replaced
     * outright by the response's customer; for a stored staff user, the response customer's id,
     * email, name, gender, mobile and timestamp fields are copied onto the existing UserModel, so
     * its other fields are kept. If neither is stored, nothing is saved.
     */
    static void saveProfile(CustomerResponse response) {
        if (LocalDataManager.getCustomer() != null) {
            LocalDataManager.saveCustomer(response.getData().getCustomer());
        } else if (LocalDataManager.getUser() != null) {
            UserModel userModel = LocalDataManager.getUser();
            CustomerModel customer = response.getData().getCustomer();
            userModel.setId(customer.getId());
            userModel.setEmail(customer.getEmail());
            userModel.setFullname(customer.getFullname());
            userModel.setGender(customer.getGender());
            userModel.setMobileNo(customer.getMobileNo());
            userModel.setCreatedAt(customer.getCreatedAt());
            userModel.setUpdatedAt(customer.getUpdatedAt());
            userModel.setDeletedAt(customer.getDeletedAt());

            userModel.setGender(customer.getGender());
            LocalDataManager.saveUser(userModel);
        }
    }
}
