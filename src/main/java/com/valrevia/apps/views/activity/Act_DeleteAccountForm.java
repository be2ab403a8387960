/*
 * Shows the account-deletion screen (a confirmation checkbox, a delete button and an HTML warning
 * with tappable links) and sends a confirmed delete to UserPresenter. A click goes through
 * onClick, which requires the box to be checked. It then goes to deleteAccount, which checks the
 * stored customer's balance before asking the presenter to delete. The presenter answers through
 * the UserPresenter.View callbacks: showLoading and dismissLoading around the request,
 * onSuccessDeleteCustomer on success and showError on failure. userPresenter is created in
 * onViewReady, so deleteAccount relies on onViewReady having run first.
 */
package com.valrevia.apps.views.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_DeleteAccountForm extends BaseActivity implements UserPresenter.View {

    @BindView(R.id.rlDeleteAccount)
    RelativeLayout container;

    @BindView(R.id.btnDeleteAccount)
    Button btnDeleteAccount;

    @BindView(R.id.cbDeleteAccount)
    CheckBox cbDeleteAccount;

    @BindView(R.id.tvDeleteWarning)
    TextView tvDeleteWarning;

    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    private UserPresenter userPresenter;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_delete_account_form;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        userPresenter = new UserPresenter(this);

        // Clickability follows the checkbox, but onClick still checks isChecked itself, so the
        // confirmation rule holds even while the button is clickable with the box unchecked.
        cbDeleteAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnDeleteAccount.setClickable(isChecked);
            }
        });

        // Html.fromHtml with a flags argument exists only from API 24 (N), and older releases use
        // the single-argument form. Both branches carry the same markup, so a text change has to
        // be made in both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDeleteWarning.setText(Html.fromHtml("<html><body><p>Do you want to permanently delete your account and recover the remaining balance?</p><br/>" + "<p><b>1. Your account balance is under 20 CHF:</b></p><br/><p>You can spend the remaining amount by buying products from the Freshbox fridge or you can <a href='mailto:support@freshbox.example'> send us an e-mail</a> " + "with the account of your choice (a colleague, for example) to credit.</p><br/> " + "<p><b>2. Your account balance is over 20 CHF:</b></p><br/><p>Use this <a href='https://www.freshbox.example/remboursement'>online form</a> to enter your bank details " + "so we can process the refund. Careful! Without your postal address, we cannot refund you.</p></body></html>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvDeleteWarning.setText(Html.fromHtml("<html><body><p>Do you want to permanently delete your account and recover the remaining balance?</p><br/>" + "<p><b>1. Your account balance is under 20 CHF:</b></p><br/><p>You can spend the remaining amount by buying products from the Freshbox fridge or you can <a href='mailto:support@freshbox.example'> send us an e-mail</a> " + "with the account of your choice (a colleague, for example) to credit.</p><br/> " + "<p><b>2. Your account balance is over 20 CHF:</b></p><br/><p>Use this <a href='https://www.freshbox.example/remboursement'>online form</a> to enter your bank details " + "so we can process the refund. Careful! Without your postal address, we cannot refund you.</p></body></html>"));
        }

        // Without LinkMovementMethod the anchors in the rendered text are displayed but do not
        // react to taps.
        tvDeleteWarning.setMovementMethod(LinkMovementMethod.getInstance());

        if (getIntent() != null) {
            getIntent().getStringExtra(EXTRA_CONTENT);
        }
    }

    @OnClick(R.id.btnDeleteAccount)
    public void onClick(View view) {
        // The id check limits the delete action to the delete button even if this method receives
        // another view.
        if (view.getId() == R.id.btnDeleteAccount) {
            if (cbDeleteAccount.isChecked()) {
                deleteAccount();
            } else {
                showSnackbar(btnDeleteAccount, "Please confirm with the t&c first before deleting your account");
            }
        }
    }

    /**
     * Deletion is refused while a customer's credit balance is below zero; a balance of exactly 0
     * goes on to the request, and so does a user, who has no balance. The method returns early
     * only when neither a customer nor a user is stored.
     */
    public void deleteAccount() {
        if (LocalDataManager.getCustomer() == null && LocalDataManager.getUser() == null)
            return;

        if (LocalDataManager.getCustomer() != null && LocalDataManager.getCustomer().getCreditBalance() < 0) {
            showSnackbar(btnDeleteAccount, "Cannot delete because still have negative balance");
        } else {
            // The outcome arrives later through onSuccessDeleteCustomer or showError, not as a
            // return value.
            userPresenter.doDeleteWithoutPass();
        }
    }

    @Override
    public void showError(Throwable e) {
        // A RetrofitError body is decoded as JSON into SimpleResponse and its message shown. A
        // missing response (for example a network failure), a body that is not a TypedByteArray or
        // unparsable JSON throws inside the try and falls back to the generic message.
        if (e instanceof RetrofitError) {
            try {
                TypedByteArray byteArray = (TypedByteArray) ((RetrofitError) e).getResponse().getBody();
                String respBody = new String(byteArray.getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(respBody, SimpleResponse.class);
                showSnackbar(btnDeleteAccount, simpleResponse.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
                showSnackbar(btnDeleteAccount, "Something went wrong. Please try again later.");
            }
        } else {
            e.printStackTrace();
            showSnackbar(btnDeleteAccount, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Updating data");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    /**
     * Left empty, since this screen reacts only to the delete result among the presenter's success
     * callbacks.
     */
    @Override
    public void onSuccess(CustomerResponse data) {

    }

    @Override
    public void onSuccessGetProfile(CustomerResponse data) {

    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse data) {
        // The confirmation is shown first, then the application-wide logOut is invoked.
        showSnackbar(btnDeleteAccount, "Delete Success.");
        ValreviaApplication.pluck().logOut();
    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup data) {

    }
}
