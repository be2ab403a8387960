/*
 * Shows the stored customer's or user's profile: name, credit balance, reload amount, payment mode
 * and saved card. It reads these from LocalDataManager and sends network work to UserPresenter
 * (profile, reload amount) and CantaloupePresenter (card deletion). onViewReady sets the
 * visibility of views and creates the presenters. onResume fills the fields from storage, and
 * setUserVisibleHint triggers profile fetches whose results are saved and redrawn in
 * onSuccessGetProfile. The request field chooses the progress label and whether onResume redraws
 * the card. idCard records the card on screen and decides whether the card button adds a card or
 * removes one.
 */
package com.valrevia.apps.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.model.api.UserModel;
import com.valrevia.apps.presenter.CantaloupePresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_AutoReloadAmount;
import com.valrevia.apps.views.activity.Act_Credits;
import com.valrevia.apps.views.activity.Act_DeleteAccountForm;
import com.valrevia.apps.views.activity.Act_EditProfile;
import com.valrevia.apps.views.activity.Act_PaymentMode;
import com.valrevia.apps.views.activity.Act_QRCode;
import com.valrevia.apps.views.activity.Act_TopUp.TypeRequest;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Profile extends BaseFragment implements UserPresenter.View, CantaloupePresenter.View {

    public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;
    /**
     * Request code for the reload-amount screen; onActivityResult acts only on results carrying
     * it.
     */
    private static final int REQ_AMOUNT = 1;
    private UserPresenter userPresenter;
    private CantaloupePresenter cantaloupePresenter;

    /**
     * Stays false until the first visible hint; after that every hint triggers a profile fetch.
     */
    private boolean dataLoaded = false;

    @BindView(R.id.rlPersonalDetails)
    RelativeLayout rlPersonalDetails;

    @BindView(R.id.rlPaymentMode)
    RelativeLayout rlPaymentMode;

    @BindView(R.id.txtName)
    TextView txtName;

    @BindView(R.id.txtCredits)
    TextView txtCredits;

    @BindView(R.id.cntBalance)
    LinearLayout containerBalance;

    @BindView(R.id.txtBalance)
    TextView txtBalance;
    @BindView(R.id.txtAmount)
    TextView txtAmount;

    @BindView(R.id.llCc)
    LinearLayout llCc;
    @BindView(R.id.ltyAmount)
    LinearLayout ltyAmount;
    @BindView(R.id.txtCC)
    TextView txtCC;
    @BindView(R.id.ltyPaymentMode)
    LinearLayout ltyPaymentMode;
    @BindView(R.id.ll_payment_mode)
    LinearLayout llPaymentMode;
    @BindView(R.id.paymentMode)
    TextView paymentMode;
    @BindView(R.id.llPayment)
    LinearLayout llPayment;
    @BindView(R.id.rlDeleteAccount)
    RelativeLayout rlDeleteAccount;
    @BindView(R.id.llDeleteAccount)
    LinearLayout llDeleteAccount;
    @BindView(R.id.btnAddCard)
    ImageView btnAddCard;
    @BindView(R.id.btnLogout)
    Button btnLogout;

    private String last4digit = null;
    /**
     * Current card operation. showLoading uses it to pick the progress label, and onResume skips
     * its card redraw while it is ADDCARD.
     */
    private TypeRequest request;

    private String lastMessage = null;
    private boolean autoreload;
    /**
     * Hash of the card now displayed. displayCardData sets it, and card deletion or a reset clears
     * it. When it is null or empty, btnAddCard opens the add-card screen instead of deleting.
     */
    private String idCard;

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_profile;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setupView();
    }

    public void setupView()
    {
        llPaymentMode.setVisibility(View.VISIBLE);

        // These four views are visible only when no user record is stored, and hidden when one
        // exists.
        llCc.setVisibility(LocalDataManager.getUser() == null ? View.VISIBLE : View.GONE);
        txtBalance.setVisibility(LocalDataManager.getUser() == null ? View.VISIBLE : View.GONE);
        txtAmount.setVisibility(LocalDataManager.getUser() == null ? View.VISIBLE : View.GONE);
        txtCredits.setVisibility(LocalDataManager.getUser() == null ? View.VISIBLE : View.GONE);

        // Presenters are created lazily, so repeated setupView calls reuse the existing instances.
        if (userPresenter == null) userPresenter = new UserPresenter(this);
        if (cantaloupePresenter == null) cantaloupePresenter = new CantaloupePresenter(this);


        llDeleteAccount.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Trace: the first visible hint only sets dataLoaded and fetches nothing. After that, any
        // hint, visible or hidden, fetches the profile. A hidden hint before the first visible one
        // does nothing.
        if (isVisibleToUser && !dataLoaded) {
            dataLoaded = true;
        } else if (dataLoaded) {
            // Covers a hint that arrives before onViewReady has created the presenter.
            if (userPresenter == null)
                userPresenter = new UserPresenter(this);
            userPresenter.getProfile();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

            // A stored customer takes precedence. A user alone only fills in the name.
            if (LocalDataManager.getCustomer() != null) {
                CustomerModel model = LocalDataManager.getCustomer();
                txtName.setText(model.getFullname());
                // For example, a balance of 12.5 is shown as "12.50", formatted with the default
                // locale.
                txtBalance.setText(String.format("%.2f", model.getCreditBalance()));
                String currency = getResources().getString(R.string.currency_symbol);
                txtAmount.setText(currency + model.getReloadAmount());

                autoreload = model.isEnableAutoReloadAmount();
                // The auto-reload flag picks the payment-mode label and shows the amount row only
                // when it is on.
                if (autoreload) {
                    paymentMode.setText("Auto reload");
                    ltyAmount.setVisibility(View.VISIBLE);
                } else {
                    paymentMode.setText("Pay as you go");
                    ltyAmount.setVisibility(View.GONE);

                }
            } else if (LocalDataManager.getUser() != null) {
                UserModel model = LocalDataManager.getUser();
                txtName.setText(model.getFullname());
            }


        // While an add-card request is pending the card display is left alone. Otherwise request
        // resets to OTHER and the card is redrawn from the stored hash. An empty or null hash
        // skips displayCardData, so whatever was shown before stays.
        if (request != TypeRequest.ADDCARD)
        {
            request = TypeRequest.OTHER;
            if (LocalDataManager.getCustomer() != null)
            {
                String idCard = LocalDataManager.getCustomer().getCreditCardHash();
                if (idCard != null)
                {
                    if (!idCard.equals(""))
                    {
                        displayCardData(idCard, LocalDataManager.getCustomer().getCreditCardBrand());
                    }
                }
            }
        }
    }

    @OnClick({R.id.rlQR, R.id.rlPersonalDetails, R.id.btnLogout, R.id.ltyAmount, R.id.rlPaymentMode, R.id.ltyPaymentMode, R.id.btnAddCard, R.id.rlDeleteAccount, R.id.txtCredits})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlQR:
                TokenModel model = LocalDataManager.getToken();
                if (model != null) {
                    Intent i = new Intent(getActivity(), Act_QRCode.class);
                    i.putExtra(Act_QRCode.EXTRA_CONTENT, model.getToken());
                    startActivity(i);
                }
                break;
            case R.id.rlPersonalDetails:
                // Does nothing when neither a customer nor a user is stored.
                if(LocalDataManager.getCustomer() == null && LocalDataManager.getUser() == null) return;
                Intent personIntent = new Intent(getActivity(), Act_EditProfile.class);
                startActivity(personIntent);
                break;
            case R.id.btnLogout:
                ValreviaApplication.pluck().logOut();
                break;
            case R.id.ltyAmount:
                Intent amountIntent = new Intent(getActivity(), Act_AutoReloadAmount.class);
                // The chosen amount comes back through onActivityResult with REQ_AMOUNT.
                startActivityForResult(amountIntent, REQ_AMOUNT);
                break;
            case R.id.ltyPaymentMode:
                Intent modePayment = new Intent(getActivity(), Act_PaymentMode.class);
                startActivity(modePayment);
                break;
            case R.id.rlPaymentMode: {
                Intent payment = new Intent(getActivity(), Act_PaymentMode.class);
                startActivity(payment);
                break;
            }
            case R.id.btnAddCard:
                // A stored card is removed; otherwise a new one is added
                if(idCard == null || idCard.isEmpty())
                {
                    startActivity(new Intent(getActivity(), Act_AddCard.class));
                } else {
                    // Set before the call so showLoading shows the deleting label. The result is
                    // handled in onSuccessDeleteCard.
                    request = TypeRequest.DELETED;
                    cantaloupePresenter.deleteCreditCard("");
                }
                break;
            case R.id.rlDeleteAccount:
                if(LocalDataManager.getCustomer() == null && LocalDataManager.getUser() == null) return;
                Intent deleteAccount = new Intent(getActivity(), Act_DeleteAccountForm.class);
                startActivity(deleteAccount);
                break;
            case R.id.txtCredits:
                Intent intent = new Intent(getActivity(), Act_Credits.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_AMOUNT && resultCode == Activity.RESULT_OK) {
            // Expects a numeric string in the "amount" extra. For example, "20" shows the currency
            // symbol followed by 20 and sends 20.0 to the presenter. parseDouble throws on null or
            // non-numeric text.
            String reloadAmount = data.getStringExtra("amount");
            String currency = getResources().getString(R.string.currency_symbol);
            txtAmount.setText(currency + reloadAmount);
            userPresenter.reloadAmount(Double.parseDouble(reloadAmount));
        }
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        // With a stored customer, the customer is replaced by the response's customer and the
        // fields are redrawn. Otherwise the response's fields are copied into the stored user,
        // which keeps its other fields.
        if (LocalDataManager.getCustomer() != null) {
            showSnackbar(txtName, "Your profile is updated successfully.");
            LocalDataManager.saveCustomer(response.getData().getCustomer());
            CustomerModel model = LocalDataManager.getCustomer();
            txtName.setText(model.getFullname());
            txtBalance.setText(String.format("%.2f", model.getCreditBalance()));
            String currency = getResources().getString(R.string.currency_symbol);
            txtAmount.setText(currency + model.getReloadAmount());
        } else if (LocalDataManager.getUser() != null) {
            UserModel model = LocalDataManager.getUser();
            CustomerModel customerModel = response.getData().getCustomer();
            model.setId(customerModel.getId());
            model.setEmail(customerModel.getEmail());
            model.setFullname(customerModel.getFullname());
            model.setGender(customerModel.getGender());
            model.setMobileNo(customerModel.getMobileNo());
            model.setCreatedAt(customerModel.getCreatedAt());
            model.setUpdatedAt(customerModel.getUpdatedAt());
            model.setDeletedAt(customerModel.getDeletedAt());
            model.setGender(customerModel.getGender());
            LocalDataManager.saveUser(model);
            txtName.setText(model.getFullname());
        }
    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup topup) {

    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse response) {
    }

    @Override
    public void onGetCard(CantaloupeCardResponse response) {

    }

    /**
     * Saves the response's customer, then reads it back from storage to draw. Views are touched
     * only while the fragment is added and bound, because the callback can arrive after they are
     * released.
     */
    private void saveCustomerProfile(CustomerResponse response)
    {
        LocalDataManager.saveCustomer(response.getData().getCustomer());

        CustomerModel model = LocalDataManager.getCustomer();
        if (isAdded() && txtName != null && txtBalance != null && txtAmount != null)
        {
            txtName.setText(model.getFullname());
            txtBalance.setText(String.format("%.2f", model.getCreditBalance()));

            String currency = getResources().getString(R.string.currency_symbol);
            txtAmount.setText(currency + model.getReloadAmount());
        }

        // An empty or null hash, or unbound views, leave the card display unchanged.
        String creditCardHash = model.getCreditCardHash();
        // A non-empty hash with bound views redraws the card through displayCardData.
        if (creditCardHash != null)
        {
            if (!creditCardHash.equals("") && txtCC != null) displayCardData(creditCardHash, model.getCreditCardBrand());
        }
    }

    /**
     * Copies the server's customer fields onto the stored UserModel and saves it. Fields the
     * response does not carry keep their old values.
     */
    private void saveUserProfile(CustomerResponse response)
    {
        UserModel model = LocalDataManager.getUser();
        CustomerModel customerModel = response.getData().getCustomer();
        model.setId(customerModel.getId());
        model.setEmail(customerModel.getEmail());
        model.setFullname(customerModel.getFullname());
        model.setGender(customerModel.getGender());
        model.setMobileNo(customerModel.getMobileNo());
        model.setCreatedAt(customerModel.getCreatedAt());
        model.setUpdatedAt(customerModel.getUpdatedAt());
        model.setDeletedAt(customerModel.getDeletedAt());
        model.setGender(customerModel.getGender());
        LocalDataManager.saveUser(model);

        if (isAdded() && txtName != null)
        {
            txtName.setText(model.getFullname());
        }
    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {
        // A stored customer is always refreshed as a customer. Otherwise the verification code
        // decides: null saves the response as a user, and non-null saves it as a customer.
        if (LocalDataManager.getCustomer() != null)
        {
            saveCustomerProfile(response);
        }
        else
        {
            if (response.getData().getCustomer().getVerificationCode() == null)
            {
                saveUserProfile(response);
            }
            else if (response.getData().getCustomer().getVerificationCode() != null)
            {
                saveCustomerProfile(response);
            }
            else if (response.getData().getCustomer().getVerificationCode() == null)
            {
                saveUserProfile(response);
            }
        }
    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse response) {

    }

    @Override
    public void showLoading() {
        // Only ADDCARD and DELETED show a progress dialog. For OTHER or null nothing is shown,
        // though dismissLoading still calls dismissProgress.
        if (request == TypeRequest.ADDCARD) {
            showProgress("Registering Credit Card");
        } else if(request == TypeRequest.DELETED) {
            showProgress("Deleting Credit Card");
        }
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void showError(Throwable e) {
        // Same handling as the history screen: the Retrofit error body is parsed as a
        // SimpleResponse and its message shown, the expired-token text logs the user out, and any
        // failure in parsing falls back to the generic message.
        if (e instanceof RetrofitError)
        {
            try
            {
                String errorResponse = new String(((TypedByteArray)((RetrofitError) e).getResponse().getBody()).getBytes());
                SimpleResponse response = GsonUtil.getGson().fromJson(errorResponse, SimpleResponse.class);
                showSnackbar(txtName, response.getMessage());
                if (response.getMessage().contains("Invalid accessToken."))
                {
                    Toast.makeText(getContext(), R.string.session_expired_text, Toast.LENGTH_LONG).show();
                    ValreviaApplication.pluck().logOut();
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                showSnackbar(txtName, "Something went wrong. Please try again later.");
            }
        }
        else
        {
            e.printStackTrace();
            showSnackbar(txtName, "Something went wrong. Please try again later.");
        }
    }

    public void onSuccess(SimpleResponse response) {
        // While last4digit is set, the server's message is kept in lastMessage and last4digit is
        // cleared. Otherwise the progress dialog is dismissed.
        if (last4digit != null) {
            lastMessage = response.getData().getMessage();
            last4digit = null;
        } else {
            dismissProgress();
        }
    }

    /**
     * With a non-empty hash, the masked text is shown and stored, the button switches to the
     * remove icon and idCard is recorded. For example, brand "Brand" and hash "4242" give "Brand
     * •••• •••• •••• 4242". A null or empty hash falls through to the reset below, whose null
     * checks allow it to run while views are unbound.
     */
    public void displayCardData(String idCard, String brandCard) {
        if (idCard != null)
        {
            if (!idCard.equals(""))
            {
                llPaymentMode.setVisibility(View.VISIBLE);

                LocalDataManager.saveCcInfo(brandCard + "   •••• •••• •••• " + idCard);
                txtCC.setText(brandCard + "   •••• •••• •••• " + idCard);
                btnAddCard.setImageResource(R.drawable.ic_remove_24dp);
                this.idCard = idCard;
                llPayment.setVisibility(View.VISIBLE);

                return;
            }
        }

        if (llPaymentMode != null)
        {
            llPaymentMode.setVisibility(View.GONE);
        }

        if (txtCC != null)
        {
            txtCC.setText("No credit card record");
        }

        if (btnAddCard != null)
        {
            btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);
        }

        this.idCard = null;

        if(llPayment != null) {
            llPayment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessTokenize(CustomerResponse response) {
        // Stores the customer returned after tokenizing and closes the progress dialog. The card
        // display is not redrawn here.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        dismissProgress();
    }

    @Override
    public void onSuccessDeleteCard(SimpleResponse response) {
        LocalDataManager.saveCcInfo(null);
        // The stored customer forgets the card too, so the next onResume does not redraw it.
        CustomerModel customer = LocalDataManager.getCustomer();
        customer.setCreditCardHash("");
        LocalDataManager.saveCustomer(customer);
        showSnackbar(btnAddCard, "Successfully deleted credit card");
        // Resetting to OTHER lets later onResume calls redraw the card again. The view changes
        // below match the empty-card branch of displayCardData.
        request = TypeRequest.OTHER;
        txtCC.setText("No credit card record");
        llPayment.setVisibility(View.GONE);
        btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);
        idCard = null;
    }
}
