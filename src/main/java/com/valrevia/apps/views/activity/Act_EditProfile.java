/*
 * Lets the signed-in person edit their details and sends them through one of two save paths.
 * onViewReady fills the form from the stored record and keeps its image url in a field, so it must
 * run before saveData. saveData then either starts the verification screen with the form values as
 * extras or calls the presenter directly. The presenter answers through the UserPresenter.View
 * callbacks: a success shows a snackbar and hands the response to
 * Act_VerificationUpdateProfile.saveProfile, and a failure shows the server error.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.UserModel;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.views.custom.MyTextInputLayout;

/**
 * Edits the stored customer's, or else staff user's, personal details. Save sends them at once,
 * unless the email or mobile number changed: then Act_VerificationUpdateProfile confirms the
 * change with a 2FA code and saves it. The profile image url is sent back unchanged.
 */
public class Act_EditProfile extends BaseActivity implements UserPresenter.View {

    private MyTextInputLayout edtName;
    private MyTextInputLayout edtPhone;
    private MyTextInputLayout edtEmail;
    private MyTextInputLayout edtDateOfBirth;
    private MyTextInputLayout edtGender;

    /**
     * Created in onViewReady with this screen as its view, so its results come back through the
     * callbacks below.
     */
    private UserPresenter userPresenter;
    /**
     * Taken from whichever record filled the form and passed unchanged on both save paths; stays
     * null when neither a customer nor a user is stored.
     */
    private String profileImageUrl;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_edit_profile;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Personal Details");
        showHomeButton();
        userPresenter = new UserPresenter(this);

        edtName = findViewById(R.id.edtName);
        edtPhone = findViewById(R.id.edtPhone);
        edtEmail = findViewById(R.id.edtEmail);
        edtDateOfBirth = findViewById(R.id.edtDateOfBirth);
        edtGender = findViewById(R.id.edtGender);

        // Frag_Profile opens this screen only when a customer or a user is stored.
        CustomerModel customer = LocalDataManager.getCustomer();
        UserModel user = LocalDataManager.getUser();
        // The customer takes precedence over the user; saveData reads the stored values in the
        // same order.
        if (customer != null) {
            edtName.setText(customer.getFullname());
            edtPhone.setText(customer.getMobileNo());
            edtEmail.setText(customer.getEmail());
            edtDateOfBirth.setText(customer.getDateOfBirth());
            edtGender.setText(customer.getGender());
            profileImageUrl = customer.getProfileImageUrl();
        } else if (user != null) {
            edtName.setText(user.getFullname());
            edtPhone.setText(user.getMobileNo());
            edtEmail.setText(user.getEmail());
            edtDateOfBirth.setText(user.getDateOfBirth());
            edtGender.setText(user.getGender());
            profileImageUrl = user.getProfileImageUrl();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                saveData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Compares with the record stored now, so after a confirmed change a later save goes straight
     * to the server.
     */
    public void saveData() {
        CustomerModel customer = LocalDataManager.getCustomer();
        UserModel user = LocalDataManager.getUser();
        // One of the two records must be stored, since user is dereferenced whenever customer is
        // null.
        String storedEmail = customer != null ? customer.getEmail() : user.getEmail();
        String storedPhone = customer != null ? customer.getMobileNo() : user.getMobileNo();

        if (!TextUtils.equals(edtEmail.getText(), storedEmail) || !TextUtils.equals(edtPhone.getText(), storedPhone)) {
            // The extras Act_VerificationUpdateProfile reads; it sends them with the code.
            Intent intent = new Intent(this, Act_VerificationUpdateProfile.class);
            intent.putExtra("edtName", edtName.getText());
            intent.putExtra("edtPhone", edtPhone.getText());
            intent.putExtra("edtEmail", edtEmail.getText());
            // The birth date goes under this key rather than an "edt" one; the keys must match
            // what the verification screen reads.
            intent.putExtra("dateToBeUploaded", edtDateOfBirth.getText());
            intent.putExtra("edtGender", edtGender.getText());
            intent.putExtra("originalImageID", profileImageUrl);
            startActivity(intent);
        } else {
            // Nothing that needs verifying changed, so the update goes straight to the server;
            // showLoading and dismissLoading wrap the call.
            userPresenter.doUpdateWithoutPass(edtName.getText(), edtPhone.getText(), edtEmail.getText(),
                    edtDateOfBirth.getText(), edtGender.getText(), profileImageUrl);
        }
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        // Shown before saveProfile runs, anchored to the name field.
        showSnackbar(edtName, "Your profile is updated successfully.");

        Act_VerificationUpdateProfile.saveProfile(response);
    }

    /**
     * This and the next two callbacks are required by UserPresenter.View; this screen only calls
     * doUpdateWithoutPass, so they stay empty.
     */
    @Override
    public void onSuccessTopUp(CustomerResponseTopup response) {

    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {

    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse response) {

    }

    @Override
    public void showError(Throwable throwable) {
        // Update failures from the direct path surface here.
        showServerError(edtName, throwable);
    }

    @Override
    public void showLoading() {
        showProgress("Updating Profile");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
