/*
 * Builds the card form in onViewReady, and the Save button then runs addCard. addCard checks the
 * number and hands all six fields to CantaloupePresenter.tokenize. The result comes back through
 * the View callbacks. showLoading and dismissLoading frame the request, showError shows a failure
 * against the button, and onSuccessTokenize ends the screen. The remaining three callbacks belong
 * to the shared presenter interface and do nothing here.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.helper.creditCard.CreditCardUtility;
import com.valrevia.apps.helper.creditCard.CreditCardValidator;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.CantaloupePresenter;

/**
 * Registers the customer's card. The number is grouped and given its brand icon by
 * CreditCardValidator and checked by CreditCardUtility before it is sent; on success the returned
 * customer, which now carries the card, is stored and the screen closes.
 */
public class Act_AddCard extends BaseActivity implements CantaloupePresenter.View {

    private EditText editCardNumber, editExpiry, editCvv, editHolder, editAddress, editPostalCode;
    private Button btnSave;
    private CantaloupePresenter cantaloupePresenter;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_add_card;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Add Credit Card");
        showHomeButton();
        cantaloupePresenter = new CantaloupePresenter(this);
        editCardNumber = findViewById(R.id.editCardNumber);
        editExpiry = findViewById(R.id.editExpiry);
        editCvv = findViewById(R.id.editCvv);
        editHolder = findViewById(R.id.editHolder);
        editAddress = findViewById(R.id.editAddress);
        editPostalCode = findViewById(R.id.editPostalCode);
        btnSave = findViewById(R.id.btnSave);
        // The validator is a shared instance. Attaching it to the number field here is what makes
        // its isValidCard in addCard reflect what was typed.
        CreditCardValidator.getInstance().setValidator(editCardNumber, this);
        btnSave.setOnClickListener(view -> addCard());
    }

    private void addCard() {
        // The validator leaves group spaces in the text; the length check needs the digits only.
        String cardNumber = editCardNumber.getText().toString().replace(" ", "");
        // Both checks must pass: the validator's own state, and CreditCardUtility on the bare
        // digits. On failure a snackbar shows and nothing is sent.
        if (!CreditCardValidator.getInstance().isValidCard() || !CreditCardUtility.IsValidNumber(cardNumber)) {
            showSnackbar(btnSave, "Invalid credit card number");
            return;
        }
        // Expiry, CVV, holder, address and postal code go on as typed, with no check on this
        // screen.
        cantaloupePresenter.tokenize(cardNumber, editExpiry.getText().toString(), editCvv.getText().toString(),
                editHolder.getText().toString(), editAddress.getText().toString(), editPostalCode.getText().toString());
    }

    @Override
    public void onSuccessTokenize(CustomerResponse response) {
        // The customer is saved before finish, so later screens read the record that now carries
        // the card.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        // Closes the progress opened by showLoading before the activity ends.
        dismissProgress();
        finish();
    }

    /**
     * Unused here; required by CantaloupePresenter.View, as are the next two.
     */
    @Override
    public void onSuccessUpdateUser(CustomerResponse response) {
    }

    @Override
    public void onSuccessDeleteCard(SimpleResponse response) {
    }

    @Override
    public void onGetCard(CantaloupeCardResponse response) {
    }

    @Override
    public void showError(Throwable e) {
        showServerError(btnSave, e);
    }

    @Override
    public void showLoading() {
        showProgress("Registering Credit Card");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
