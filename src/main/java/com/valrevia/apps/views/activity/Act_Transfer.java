/*
 * Lets the user send credit to another account: it shows the stored customer's credit balance,
 * checks the typed amount and destination, and passes them to UserPresenter.transfer. The
 * presenter answers through the UserPresenter.View callbacks; only onSuccess and showError act,
 * clearing the form or showing the server's message, while the profile, top-up and delete
 * callbacks are left empty. doTransfer uses the presenter created in onViewReady, and the balance
 * is re-read from LocalDataManager on every resume.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_Transfer extends BaseActivity implements UserPresenter.View {

    @BindView(R.id.txtPoint)
    TextView txtPoint;
    @BindView(R.id.editAmount)
    EditText editAmount;
    @BindView(R.id.editTo)
    EditText editTo;
    @BindView(R.id.btnTransfer)
    Button btnTransfer;

    UserPresenter userPresenter;
    CustomerModel customer;
    String idCard;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_transfer;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Top-up");
        showHomeButton();

        userPresenter = new UserPresenter(this);
    }

    @OnClick({R.id.btnTransfer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTransfer:
                doTransfer();
                break;
        }
    }

    /**
     * Runs four checks in order and stops at the first failure with a snackbar: the amount must
     * parse as a double, be at least 1, have at most two digits after the point, and the
     * destination must be non-empty. The text as typed, not the parsed double, is what goes to the
     * presenter.
     */
    private void doTransfer() {
        String point;
        String to;

        if (editAmount.getText() == null)
            point = "";
        else
            point = editAmount.getText().toString();

        double amount;
        try {
            // An empty field gives an empty string, which throws here and is reported as an
            // invalid amount.
            amount = Double.parseDouble(point);
        } catch (NumberFormatException e) {
            showSnackbar(btnTransfer, "Invalid amount specified");
            return;
        }

        if (amount < 1) {
            showSnackbar(btnTransfer, "Minimum transfer is SGD 1.00");
            return;
        }

        // Counts the characters from the point to the end: "10.12" gives 5 - 2 = 3 and passes,
        // while "10.125" gives 6 - 2 = 4 and is rejected.
        if (point.indexOf(".") > -1) {
            if (point.length() - point.indexOf(".") > 3) {
                showSnackbar(btnTransfer, "Invalid amount specified");
                return;
            }
        }

        if (editTo.getText() == null)
            to = "";
        else
            to = editTo.getText().toString();

        if (to.isEmpty()) {
            showSnackbar(btnTransfer, "Transfer destination is required");
            return;
        }

        userPresenter.transfer(to, point);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If no customer is stored, the balance text keeps whatever it showed before.
        if (LocalDataManager.getCustomer() != null) {
            customer = LocalDataManager.getCustomer();
            txtPoint.setText(String.valueOf(customer.getCreditBalance()));
        }
    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {
        // Nothing todo
    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup response) {
        // Nothing todo
    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse response) {
        // Nothing todo
    }

    /**
     * The returned CustomerResponse is not read, so the balance on screen only changes on the next
     * onResume.
     */
    @Override
    public void onSuccess(CustomerResponse response) {
        dismissProgress();
        showSnackbar(btnTransfer, "Transfer complete");

        editAmount.setText("");
        editTo.setText("");
    }

    /**
     * Tries to show the server's own message by decoding the error body as SimpleResponse JSON.
     * Any exception on that path, such as a missing response, a body that is not a TypedByteArray,
     * or JSON Gson cannot map, falls back to the generic message, as does any error that is not a
     * RetrofitError.
     */
    @Override
    public void showError(Throwable error) {
        dismissProgress();

        if (error instanceof RetrofitError) {
            try {
                TypedByteArray typedbyte = (TypedByteArray) ((RetrofitError) error).getResponse().getBody();
                // The bytes are decoded with the platform default charset.
                String json = new String(typedbyte.getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(btnTransfer, simpleResponse.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(btnTransfer, "Something went wrong. Please try again later.");
            }
        } else {
            error.printStackTrace();
            showSnackbar(btnTransfer, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        // Maps the presenter's loading hooks onto BaseActivity's progress dialog.
        showProgress("Please wait...");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
