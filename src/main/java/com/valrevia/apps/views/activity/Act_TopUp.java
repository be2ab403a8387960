/*
 * Runs the top-up screen. It shows the cached credit balance, lets the user add or remove one
 * saved card, and sends a top-up request of at least 10. Both presenters call back into this
 * activity. The `request` field records which kind of call is in flight, so showLoading can pick a
 * progress label, and most callbacks set it back to OTHER when they finish. The card on screen is
 * tracked by `idCard`, and that value decides whether the card button removes the card or opens
 * the add-card screen.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CantaloupeCardDataModel;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.CantaloupePresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_TopUp extends BaseActivity implements CantaloupePresenter.View,UserPresenter.View {

    @BindView(R.id.txtPoint)
    TextView txtPoint;
    @BindView(R.id.editTopup)
    EditText editTopup;

    @BindView(R.id.btnAddCard)
    ImageView btnAddCard;
    @BindView(R.id.btnConfirm)
    Button   btnConfirm;

    @BindView(R.id.txtCc)
    TextView txtCc;
    int MY_SCAN_REQUEST_CODE = 999;
    UserPresenter userPresenter;
    CantaloupePresenter cantaloupePresenter;
    CustomerModel             customer;
    /**
     * Kind of presenter call now running. showLoading reads it to choose a label, and
     * onSuccessUpdateUser reads it before resetting it.
     */
    TypeRequest request;
    /**
     * Id of the card on screen. Null or empty means no card, so btnAddCard opens Act_AddCard
     * instead of deleting.
     */
    String      idCard;
    String last4digit = null;
    @BindView(R.id.topup_desc)
    TextView tvTopup;

    String lastMessage = null;
    /**
     * When true, the next onResume skips the card fetch and clears the flag, so the skip happens
     * only once.
     */
    boolean scanCreditCard;
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Top-up");
        showHomeButton();
        cantaloupePresenter = new CantaloupePresenter(this);
        userPresenter = new UserPresenter(this);

        // The currency code is appended after the number, unlike the currency symbol placed before
        // it in topUp's message.
        String minimumTopup = "the minimum top-up amount is 10" + getResources().getString(R.string.currency_code);
        tvTopup.setText(minimumTopup);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The customer is re-read from the cache on every resume, so changes made on other screens
        // show up. The balance uses two decimals, e.g. 12.5 shows as "12.50".
        if (LocalDataManager.getCustomer() != null) {
            customer  = LocalDataManager.getCustomer();
            txtPoint.setText(String.format("%.2f",customer.getCreditBalance()));
        }

        if (!scanCreditCard){
            // OTHER is set before the fetch so showLoading shows "Checking Credit Card Data" for
            // it.
            setRequest(TypeRequest.OTHER);
            if (LocalDataManager.getCustomer() != null) {
                cantaloupePresenter.getCreditCard();
            }
        }else{
            scanCreditCard = false;
        }


    }


    @Override
    protected int getResourceLayout() {
        return R.layout.act_topup;
    }

    @OnClick({R.id.btnConfirm, R.id.btnAddCard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddCard:
                // A stored card is removed; otherwise a new one is added
                if (idCard != null && !idCard.isEmpty()) {
                    // DELETED is set first so the loading label reads "Deleting Credit Card". The
                    // hash update is sent right after the delete and does not wait for its result.
                    setRequest(TypeRequest.DELETED);
                    cantaloupePresenter.deleteCreditCard(idCard);
                    cantaloupePresenter.updateCreditCardHashNoloading("");
                } else {
                    // After the add-card screen closes, onResume fetches the card again and
                    // refreshes the row.
                    startActivity(new Intent(this,Act_AddCard.class));
                }
                break;
            case R.id.btnConfirm:
               topUp();
                break;
        }
    }

    public void topUp() {
        String minimumTopup = "Minimum top-up amount is "+ getResources().getString(R.string.currency_symbol) +"10";
        // Empty or non-numeric text makes parseDouble throw, and that case shows the same minimum
        // message. For example "9.99" is rejected and "10" is accepted.
        if (editTopup.getText() != null) {
            double amount;
            try {
                amount = Double.parseDouble(editTopup.getText().toString());
            } catch (NumberFormatException e) {
                showSnackbar(btnConfirm,minimumTopup);
                return;
            }
            if (amount <10){
                showSnackbar(btnConfirm,minimumTopup);
                return;
            }
            setRequest(TypeRequest.TOPUP);
            // The customer id is sent as a string. `customer` is only set in onResume, when the
            // cache holds a customer.
            userPresenter.topUp(amount, customer.getId()+"");
        }else{
            showSnackbar(btnConfirm,minimumTopup);

        }
    }

    @Override
    public void showError(Throwable e) {
        dismissProgress();
        // For a Retrofit error, the response body is read as a SimpleResponse JSON and its message
        // is shown. Any failure while doing so (no response, a body of another type, bad JSON)
        // falls back to the generic message.
        if (e instanceof RetrofitError) {
            try {
                String error = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(error, SimpleResponse.class);
                showSnackbar(btnConfirm, simpleResponse.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
                showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
            }
        } else {
            e.printStackTrace();
            showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
        }
        // The reset makes a later card fetch show the card-check label rather than a stale one.
        setRequest(TypeRequest.OTHER);
    }


    @Override
    public void showLoading() {

        // ADDCARD shows no progress, and a null request matches no branch, so nothing is shown.
        if (getRequest() == TypeRequest.TOPUP) {
            showProgress("Top-Up");
        } else if (getRequest() == TypeRequest.ADDCARD) {

        } else if (getRequest() == TypeRequest.DELETED) {
            showProgress("Deleting Credit Card");
        } else if (getRequest() == TypeRequest.OTHER) {
            showProgress("Checking Credit Card Data");
        }
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        // The response only replaces a customer already in the cache. When none is cached, it is
        // dropped.
        if (LocalDataManager.getCustomer() != null) {
            LocalDataManager.saveCustomer(response.getData().getCustomer());

        }

    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse response) {

    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {

    }

    @Override
    public void onSuccessTokenize(CustomerResponse response) {
        // Closes the screen once the updated customer is stored.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        dismissProgress();
       finish();
    }

    @Override
    public void onSuccessDeleteCard(SimpleResponse response) {
        // Clears the cached card text and puts the row back in its add state, matching the empty
        // branch of onGetCard.
        LocalDataManager.saveCcInfo(null);
        showSnackbar(btnConfirm, "Success deleted");
        setRequest(TypeRequest.OTHER);
        txtCc.setText("Credit Card");
        btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);
        idCard = null;
    }

    @Override
    public void onGetCard(CantaloupeCardResponse response) {
        // Only the first card in the list is used. The label is the brand followed by masked
        // digits, e.g. last4 "1234" makes it end in "•••• •••• •••• 1234". The same text is also
        // cached.
        if (response.getData().getCantaloupeCardData().size() > 0) {
            CantaloupeCardDataModel cardDataModel = response.getData().getCantaloupeCardData().get(0);
            LocalDataManager.saveCcInfo(cardDataModel.getBrand() + "   •••• •••• •••• " + cardDataModel.getLast4());
            txtCc.setText(cardDataModel.getBrand() + "   •••• •••• •••• " + cardDataModel.getLast4());
            btnAddCard.setImageResource(R.drawable.ic_remove_24dp);
            idCard = cardDataModel.getId();
        } else {
            txtCc.setText("Credit Card");
            btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);
            idCard = null;
        }
        setRequest(TypeRequest.OTHER);
    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup customerResponse) {
        showSnackbar(btnConfirm, "Successfully Top-up.");
        if (LocalDataManager.getCustomer() != null) {
            LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
            // The balance is read back from the cache rather than from the response object.
            CustomerModel customer = LocalDataManager.getCustomer();
            txtPoint.setText(String.format("%.2f", customer.getCreditBalance()));
        }
        setRequest(TypeRequest.OTHER);
    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse customerResponse) {
        dismissProgress();
        Log.d("UPDADE USER", "onSuccessUpdateUser");
        LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
        // A DELETED request is left in place. Any other request becomes OTHER, which sets the
        // label for the card fetch below.
        if (getRequest() != TypeRequest.DELETED) {
            setRequest(TypeRequest.OTHER);
        }
        // A pending message is shown once and then cleared.
        if (lastMessage != null) {
            showSnackbar(btnConfirm, lastMessage);
            lastMessage = null;
        }
        if (LocalDataManager.getCustomer() == null) {
            return;
        }else{
            // The card is fetched again only while a customer is cached.
            cantaloupePresenter.getCreditCard();
        }


    }

    public TextView getTxtPoint() {
        return txtPoint;
    }

    public void setTxtPoint(TextView txtPoint) {
        this.txtPoint = txtPoint;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    /**
     * Kinds of calls used to pick loading labels. Only TOPUP, DELETED and OTHER show progress.
     */
    public enum TypeRequest {
        TOPUP, ADDCARD,DELETED, OTHER
    }

    public TypeRequest getRequest() {
        return request;
    }

    public void setRequest(TypeRequest request) {
        this.request = request;
    }
}
