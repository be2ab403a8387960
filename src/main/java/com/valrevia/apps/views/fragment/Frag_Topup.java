/*
 * Lets the user add money to their wallet balance. The preset buttons only fill in the amount
 * field. Confirm checks the stored customer's balance and then the amount range, and asks
 * UserPresenter to top up. The success callbacks save the returned customer in LocalDataManager
 * and post an UpdateBalanceEvent so subscribers can show the new balance. The request field
 * records which operation is running, so that showLoading can choose its progress label.
 * onViewReady creates both presenters, so it must run before topUp.
 */
package com.valrevia.apps.views.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.UpdateBalanceEvent;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.CantaloupePresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.util.UIUtil;
import com.valrevia.apps.views.activity.Act_TopUp;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Topup extends BaseFragment implements CantaloupePresenter.View, UserPresenter.View {

    @BindView(R.id.editTopup) EditText editTopup;
    @BindView(R.id.btnConfirm) Button btnConfirm;
    @BindView(R.id.btnSGD20) TextView btnSGD20;
    @BindView(R.id.btnSGD35) TextView btnSGD35;
    @BindView(R.id.btnSGD50) TextView btnSGD50;
    @BindView(R.id.btnSGD100) TextView btnSGD100;
    @BindView(R.id.topup_desc) TextView tvTopup;

    private CantaloupePresenter cantaloupePresenter;
    private UserPresenter userPresenter;

    private CustomerModel customer;
    private String idCard;

    int MY_SCAN_REQUEST_CODE = 999;
    boolean scanCreditCard;

    String last4digit = null;
    String lastMessage = null;

    /**
     * Chooses the showLoading label. topUp sets it to TOPUP, and success or error sets it back to
     * OTHER. While it is null, showLoading shows nothing.
     */
    Act_TopUp.TypeRequest request;

    public static Frag_Topup newInstance() {
        Bundle args = new Bundle();

        Frag_Topup fragment = new Frag_Topup();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getResourceLayout() {
        return R.layout.frag_topup;
    }

    @OnClick({
            R.id.btnConfirm,
            R.id.btnSGD20,
            R.id.btnSGD35,
            R.id.btnSGD50,
            R.id.btnSGD100,
    })
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnConfirm:
                UIUtil.avoidMultipleClicks(btnConfirm);
                topUp();
                break;
            case R.id.btnSGD20:
                // Each preset only writes digits into the field. The amount is still checked and
                // sent only when the user presses Confirm.
                editTopup.setText("20");
                break;
            case R.id.btnSGD35:
                editTopup.setText("35");
                break;
            case R.id.btnSGD50:
                editTopup.setText("50");
                break;
            case R.id.btnSGD100:
                editTopup.setText("100");
                break;
        }

    }

    @Override protected void onViewReady(Bundle savedInstanceState) {
        cantaloupePresenter = new CantaloupePresenter(this);
        userPresenter = new UserPresenter(this);

        // The currency code is appended with no space, so the 20 button reads "20" followed by the
        // code.
        String currencyCode = getResources().getString(R.string.currency_code);
        String msg = "the minimum top-up amount: 10"+currencyCode;
        tvTopup.setText(msg);

        btnSGD20.setText("20"+currencyCode);
        btnSGD35.setText("35"+currencyCode);
        btnSGD50.setText("50"+currencyCode);
        btnSGD100.setText("100"+currencyCode);
    }


    @Override public void onResume() {
        super.onResume();
    }

    public void topUp(){
        String currencySymbol = getResources().getString(R.string.currency_symbol);
        String msgMax = "Maximum top-up amount is "+currencySymbol+"100";
        String msgMin = "Minimum top-up amount is "+currencySymbol+"10";

        // A null or empty field falls through to the else branch and shows the minimum-amount
        // message.
        if(editTopup.getText() != null && !editTopup.getText().toString().isEmpty()) {
            double topUp;
            try {
                topUp = Double.parseDouble(editTopup.getText().toString());
            } catch (NumberFormatException e) {
                // Text that is not a number, such as a lone ".", counts as no amount.
                showSnackbar(btnConfirm, msgMin);
                return;
            }
            //get Customer
            customer = LocalDataManager.getCustomer();
            if(customer != null){
                // This check runs before the amount range check, so a balance of 100 or more
                // blocks any amount. For example, a balance of exactly 100 rejects even a top-up
                // of 10.
                if(customer.getCreditBalance() >= 100) {
                    //block
                    showSnackbar(btnConfirm, "You have sufficient balance in your wallet");
                    return;
                }

            }

            // Both bounds are inclusive: 10 and 100 pass, while 100.5 and 9.99 are rejected.
            if(topUp > 100){
                showSnackbar(btnConfirm, msgMax);
                return;
            }

            if(topUp < 10){
                showSnackbar(btnConfirm, msgMin);
                return;
            }

            // Set before the presenter call, so that any showLoading it triggers displays
            // "Top-Up".
            request = Act_TopUp.TypeRequest.TOPUP;
            // With no stored customer, nothing is sent and no message is shown, and request stays
            // TOPUP.
            if(customer != null)
                userPresenter.topUp(topUp, ""+customer.getId());
        }else{
            showSnackbar(btnConfirm, msgMin);
        }

    }

    /**
     * Tries to read a server message from the error body as a SimpleResponse. Any exception on
     * that path, such as a missing response, a body of another type or JSON that doesn't parse,
     * falls back to the generic message. In every case request returns to OTHER.
     */
    @Override public void showError(Throwable e) {
        dismissProgress();
        if (e instanceof RetrofitError){
            try {
                String json = new String(((TypedByteArray)((RetrofitError) e).getResponse()
                                                                             .getBody()).getBytes());
                SimpleResponse model = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(btnConfirm, model.getMessage());
            }catch (Exception ex){
                ex.printStackTrace();
                showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
            }
        } else {
            e.printStackTrace();
            showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
        }
        request = Act_TopUp.TypeRequest.OTHER;
    }

    /**
     * Maps each request state to its own progress text, so the same presenter callback serves
     * top-up, card registration, deletion and card checks.
     */
    @Override public void showLoading() {
        if(request == Act_TopUp.TypeRequest.TOPUP) {
            showProgress("Top-Up");
        }else if(request == Act_TopUp.TypeRequest.ADDCARD){
            showProgress("Registering Credit Card");
        }else if(request == Act_TopUp.TypeRequest.DELETED){
            showProgress("Deleting Credit Card");
        }else if(request== Act_TopUp.TypeRequest.OTHER){
            showProgress("Checking Credit Card Data");
        }
    }

    @Override public void dismissLoading() {
        dismissProgress();
    }

    @Override public void onSuccessGetProfile(CustomerResponse response) {

    }

    @Override public void onSuccess(CustomerResponse model) {

        LocalDataManager.saveCustomer(model.getData().getCustomer());
    }

    @Override public void onGetCard(CantaloupeCardResponse response) {}

    @Override public void onSuccessDeleteCard(SimpleResponse response) {

    }

    @Override public void onSuccessDeleteCustomer(SimpleResponse response) {}

    /**
     * Saves the returned customer and then reads it back from LocalDataManager to get the balance
     * for the event. The event is posted after the save, so subscribers that read storage see the
     * new data.
     */
    @Override public void onSuccessTopUp(CustomerResponseTopup response) {
        showSnackbar(btnConfirm, "Successfully Top-up.");

        LocalDataManager.saveCustomer(response.getData().getCustomer());

        CustomerModel customer = LocalDataManager.getCustomer();
        EventBus.getDefault().post(new UpdateBalanceEvent(customer.getCreditBalance()));
        request = Act_TopUp.TypeRequest.OTHER;
    }

    @Override public void onSuccessTokenize(CustomerResponse model) {
        LocalDataManager.saveCustomer(model.getData().getCustomer());
        dismissProgress();
    }

    /**
     * Keeps DELETED but otherwise resets request to OTHER, so the card fetch below runs under the
     * matching state. A pending lastMessage is shown once and then cleared. The card is fetched
     * only while a customer is stored.
     */
    @Override public void onSuccessUpdateUser(CustomerResponse response) {
        dismissProgress();
        Log.d("UPDADE USER", "onSuccessUpdateUser");
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        if(request!= Act_TopUp.TypeRequest.DELETED){
            request = Act_TopUp.TypeRequest.OTHER;
        }
        if(lastMessage != null){
            showSnackbar(btnConfirm, lastMessage);
            lastMessage = null;
        }
        if(LocalDataManager.getCustomer() != null){
            cantaloupePresenter.getCreditCard();
        }
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public Act_TopUp.TypeRequest getRequest() {
        return request;
    }

    public void setRequest(Act_TopUp.TypeRequest request) {
        this.request = request;
    }

    public enum TypeRequest {
        TOPUP,
        ADDCARD,
        DELETED,
        OTHER
    }

    public boolean isScanCreditCard() {
        return scanCreditCard;
    }

    public void setScanCreditCard(boolean scanCreditCard) {
        this.scanCreditCard = scanCreditCard;
    }
}
