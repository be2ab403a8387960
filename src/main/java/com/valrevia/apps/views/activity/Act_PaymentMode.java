/*
 * Lets the signed-in customer choose between pay-as-you-go and auto-reload, and pick or view the
 * auto-reload top-up amount. setupView reads the cached customer from LocalDataManager to set the
 * check marks and the plan text. A ReloadAmountPresenter then fetches the top-up plans: the first
 * plan becomes the default amount, and the plan matching the customer's saved reload amount is
 * displayed. Tapping the plan text opens Act_AutoReloadAmount, and the amount it returns is
 * displayed and sent through UserPresenter.reloadAmount. The save menu action sends the
 * auto-reload flag only when it differs from the cached customer, and a successful profile
 * response replaces both the cache and the customer field.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TopUpPlanModel;
import com.valrevia.apps.model.api.TopUpPlanResponse;
import com.valrevia.apps.presenter.ReloadAmountPresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_PaymentMode extends BaseActivity implements UserPresenter.View, ReloadAmountPresenter.View {

    /**
     * Request code that links the plan-picker launch in onClick to its result in onActivityResult.
     */
    private static final int REQ_AMOUNT = 1;
    @BindView(R.id.checkPayAsYouGo)
    ImageView checkPayAsYouGo;
    @BindView(R.id.lytPayAsYouGo)
    LinearLayout lytPayAsYouGo;
    @BindView(R.id.checkAutoReload)
    ImageView checkAutoReload;
    @BindView(R.id.lytAutoReload)
    LinearLayout lytAutoReload;
    @BindView(R.id.chooseTopUpPlanTv)
    TextView chooseTopUpPlanTv;

    /**
     * Snapshot of the cached customer, taken in setupView and replaced after each successful
     * update; saveData compares the current selection against it.
     */
    CustomerModel customer;
    /**
     * Created in setupView, which runs from onViewReady, so it exists before the clicks and
     * results that use it.
     */
    UserPresenter userPresenter;
    /**
     * The choice currently on screen: true for auto-reload, false for pay-as-you-go. setCheckMark
     * renders it and saveData sends it.
     */
    Boolean autoReload = false;
    /**
     * Credit and bonus of the first plan in the top-up plan list. Both stay zero until the plans
     * arrive, and while the credit is zero onClick applies no default.
     */
    double defaultAutoReloadAmount = 0, defaultExtraAmount = 0;
    /**
     * Ensures the first plan's values are kept: once the defaults are taken, later plans in the
     * loop and later responses do not overwrite them.
     */
    boolean defaultAutoReloadAmountRetrieved = false;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_payment_choice;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Payment Mode");
        showHomeButton();
        setupView();
        // Plans load asynchronously, so the defaults stay zero until onSuccess(TopUpPlanResponse)
        // runs; an auto-reload tap before then sets no default amount.
        ReloadAmountPresenter reloadAmountPresenter = new ReloadAmountPresenter(this);
        reloadAmountPresenter.topUpConfig();
    }

    @Override
    public void onSuccess(TopUpPlanResponse response) {
        // A null or empty plan list hides the plan text; otherwise every plan is checked against
        // the customer's reload amount.
        if(response.getData().getTopupPlan() != null && !response.getData().getTopupPlan().isEmpty()) {
            for (TopUpPlanModel topUpPlanModel : response.getData().getTopupPlan()) {
                if (!defaultAutoReloadAmountRetrieved) {
                    defaultAutoReloadAmount = topUpPlanModel.getTopupCredit();
                    defaultExtraAmount = topUpPlanModel.getExtraCredit();
                    defaultAutoReloadAmountRetrieved = true;
                }
                double topUpCredit = topUpPlanModel.getTopupCredit(), extraCredit = topUpPlanModel.getExtraCredit();
                String currency = getResources().getString(R.string.currency_symbol);
                String summary;
                // Only a plan whose credit exactly equals the saved reload amount is displayed. If
                // no plan matches, the text keeps what setupView put there.
                if (topUpCredit == LocalDataManager.getCustomer().getReloadAmount()) {
                    if (extraCredit != 0) {
                        // The int casts drop fractions, so a credit of 50.0 with a bonus of 5.0
                        // shows as currency + "50 = 50 + 5 (bonus)".
                        summary = currency + (int) topUpCredit + " = " + (int) topUpCredit + " + " + (int) extraCredit + " (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(summary);
                    } else {
                        summary = currency + (int) topUpCredit + " = " + (int) topUpCredit + " + 0 (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(summary);
                    }
                }
            }
        }else{
            chooseTopUpPlanTv.setVisibility(View.GONE);
        }
    }

    /**
     * Required by the presenter view interfaces; this screen takes no action on these callbacks.
     */
    @Override
    public void onSuccessGetProfile(CustomerResponse response) {

    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse response) {

    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup customerResponseTopup) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick counts; a cancelled picker returns another result code and leaves
        // the screen unchanged.
        if (requestCode == REQ_AMOUNT && resultCode == RESULT_OK) {
            // The picker returns the amount and bonus as strings, which are shown as given,
            // without the int formatting used in onSuccess.
            String amount = data.getStringExtra("amount");
            String extra = data.getStringExtra("extra");
            String summary;
            String currency = getResources().getString(R.string.currency_symbol);
            chooseTopUpPlanTv.setText(currency + amount);
            // A missing, empty or "0" bonus prints as "+ 0". For example, amount "100" with extra
            // "10" shows currency + "100 = 100 + 10 (bonus)".
            if (extra != null && !extra.isEmpty() && !extra.equals("0")) {
                summary = currency + amount + " = " + amount + " + " + extra + " (bonus)";
                chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                chooseTopUpPlanTv.setText(summary);
            } else {
                summary = currency + amount + " = " + amount + " + 0 (bonus)";
                chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                chooseTopUpPlanTv.setText(summary);
            }

            // Sends the picked amount to the server; the string must parse as a number, e.g. "100"
            // becomes 100.0.
            userPresenter.reloadAmount(Double.parseDouble(amount));
        }
    }

    @OnClick({R.id.lytAutoReload, R.id.lytPayAsYouGo, R.id.chooseTopUpPlanTv})
    public void onClick(View view) {
        // Handles the three views bound in Act_PaymentMode_ViewBinding; each click reaches here
        // through a debouncing listener.
        switch (view.getId()) {
            case R.id.lytAutoReload:
                // Selecting auto-reload here only changes the on-screen choice; saveData sends the
                // flag to the server later.
                autoReload = true;
                setCheckMark();
                CustomerModel customer = LocalDataManager.getCustomer();
                if (customer != null && userPresenter != null) {
                    // When the customer has no reload amount yet and the plans have loaded, the
                    // first plan is sent as the reload amount and displayed. Unlike onSuccess, the
                    // doubles are joined unformatted, so 50.0 and 5.0 show as currency + "50.0 =
                    // 50.0 + 5.0 (bonus)".
                    if (customer.getReloadAmount() == 0){
                        if(defaultAutoReloadAmount != 0) {
                            userPresenter.reloadAmount(defaultAutoReloadAmount);
                            String summary;
                            final String currency = getResources().getString(R.string.currency_symbol);
                            if (defaultExtraAmount != 0.0) {
                                summary = currency + defaultAutoReloadAmount + " = " + defaultAutoReloadAmount + " + " + defaultExtraAmount + " (bonus)";
                                chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                                chooseTopUpPlanTv.setText(summary);
                            } else {
                                summary = currency + defaultAutoReloadAmount + " = " + defaultAutoReloadAmount + " + 0 (bonus)";
                                chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                                chooseTopUpPlanTv.setText(summary);
                            }
                        }
                    }
                }
                break;
            // Pay-as-you-go only flips the check marks; the reload amount and the plan text stay
            // as they are.
            case R.id.lytPayAsYouGo:
                autoReload = false;
                setCheckMark();
                break;
            case R.id.chooseTopUpPlanTv:
                Intent intent = new Intent(this, Act_AutoReloadAmount.class);
                // The picked amount comes back in onActivityResult under REQ_AMOUNT.
                startActivityForResult(intent, REQ_AMOUNT);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the profile-edit menu; its action_save item triggers saveData.
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    /**
     * Must run before any click or result handler, because it creates userPresenter and loads
     * customer. Without a cached customer, the customer field stays null and the check marks keep
     * their layout state.
     */
    public void setupView() {
        userPresenter = new UserPresenter(this);
        if (LocalDataManager.getCustomer() != null) {
            customer = LocalDataManager.getCustomer();
            this.autoReload = customer.isEnableAutoReloadAmount();
            setCheckMark();
            //show description of top up plan
            if(customer.getTopUpPlanDescription() != null && !customer.getTopUpPlanDescription().isEmpty()){
                chooseTopUpPlanTv.setText(customer.getTopUpPlanDescription());
            }
        }
    }

    /**
     * Exactly one of the two check icons is visible, matching autoReload.
     */
    public void setCheckMark() {
        if (this.autoReload) {
            checkAutoReload.setVisibility(View.VISIBLE);
            checkPayAsYouGo.setVisibility(View.GONE);
        } else {
            checkAutoReload.setVisibility(View.GONE);
            checkPayAsYouGo.setVisibility(View.VISIBLE);
        }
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

    public void saveData() {
        // An unchanged selection just closes the screen. After a successful update,
        // onSuccess(CustomerResponse) keeps the returned customer, so the next save compares with
        // it, and the screen stays open.
        if (this.autoReload != customer.isEnableAutoReloadAmount()) {
            userPresenter.enableAutoReloadAmount(this.autoReload);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onSuccess(CustomerResponse customerResponse) {
        showSnackbar(findViewById(android.R.id.content), "Your profile is updated successfully.");
        // Stores the customer returned by the server rather than the local flag, so the cache
        // reflects what the server accepted.
        LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
        customer = customerResponse.getData().getCustomer();
    }

    @Override
    public void showError(Throwable throwable) {
        // For a Retrofit error, the response body is read as JSON and its message is shown. A
        // missing response, a body that is not a byte array, or unparsable JSON falls through to
        // the generic message.
        if (throwable instanceof RetrofitError) {
            try {
                String jsonError = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(jsonError, SimpleResponse.class);
                showSnackbar(findViewById(android.R.id.content), simpleResponse.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(findViewById(android.R.id.content), "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(findViewById(android.R.id.content), "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Updating Payment Mode");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
