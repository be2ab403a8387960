/*
 * Runs the QR scanning flow and acts on the scanned code. The scan button first passes through the
 * camera permission check. It then scans at once when no customer is stored; otherwise it fetches
 * the customer's cards, and onGetCard either asks the user to add a card or starts scanning. The
 * scan result has its base URL and version prefix stripped. Shelf codes open a shelf screen, and
 * any other code goes to ScanPresenter.openDoor, whose success may open a fridge screen chosen by
 * the fridge type. The request field set in startScan picks the loading text and the onGetCard
 * branch. An EventBus event can start the scan through the button while the fragment is
 * registered.
 */
package com.valrevia.apps.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.ScannerClickedEvent;
import com.valrevia.apps.model.api.CantaloupeCardDataModel;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.OpenDoorResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.CantaloupePresenter;
import com.valrevia.apps.presenter.ScanPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_DetailFridge;
import com.valrevia.apps.views.activity.Act_DetailShelf;
import com.valrevia.apps.views.activity.Act_FoodQRScanner;
import com.valrevia.apps.views.activity.Act_Scanner;
import com.valrevia.apps.views.activity.Act_TopUp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class Frag_Scanner extends BaseFragment implements ScanPresenter.View, CantaloupePresenter.View {
    /**
     * Request code for the Act_Scanner result. It is checked in onActivityResult, which is a
     * separate callback from the permission request code in the dispatcher.
     */
    private static final int REQ_SCANNER = 1;
    public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;
    @BindView(R.id.btnScan)
    Button btnScan;
    @BindView(R.id.txtResult)
    TextView txtResult;

    private ScanPresenter scanPresenter;
    private CantaloupePresenter cantaloupePresenter;
    /**
     * Null until startScan first runs; showLoading and onGetCard branch on it.
     */
    private Act_TopUp.TypeRequest request;

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_scanner;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // Both presenters report back through this fragment's View callbacks, so they are created
        // once the view is ready.
        scanPresenter = new ScanPresenter(this);
        cantaloupePresenter = new CantaloupePresenter(this);
    }

    @OnClick(R.id.btnScan)
    public void onClick() {
        // startScan runs only once CAMERA is granted; otherwise the dispatcher asks for it and
        // resumes through onRequestPermissionsResult.
        Frag_ScannerPermissionsDispatcher.startScanWithPermissionCheck(this);
    }

    public void startScan() {
        request = Act_TopUp.TypeRequest.OTHER;
        // With no stored customer, the scanner opens at once. With a customer, the cards are
        // fetched first and onGetCard decides what happens.
        if (LocalDataManager.getCustomer() == null) {
            startActivityForResult(new Intent(getActivity(), Act_Scanner.class), REQ_SCANNER);
        } else {
            cantaloupePresenter.getCreditCard();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Act_Scanner results with RESULT_OK are handled; a cancelled scan falls through and
        // does nothing.
        if (requestCode == REQ_SCANNER && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("result");
            code = code.replaceFirst("https://app.example/api", "");
            if (code.startsWith("http://")) {
                // For an http link, the same base with its scheme switched to http is stripped
                // instead.
                code = code.replaceFirst("https://app.example/api".replaceFirst("https://", "http://"), "");
            }
            if (code.startsWith("/v1/")) {
                // Only the first "/v1/" is removed, and only when the code starts with it.
                code = code.replaceFirst("/v1/", "");
            }

            /*
             * Shelf QR codes have the form fridge/{{shelf_id}}/pay
             * e.g. fridge/1/pay
             */

            if (code.startsWith("fridge") && code.endsWith("pay")) {
                // "fridge/1/pay" yields 1. A non-numeric middle segment such as "fridge/abc/pay"
                // gets the generic message and opens nothing.
                int shelfId;
                try {
                    shelfId = Integer.valueOf(code.replaceFirst("fridge/", "").replaceFirst("/pay", ""));
                } catch (NumberFormatException e) {
                    showSnackbar(btnScan, "Something went wrong. Please try again later.");
                    return;
                }
                Intent detail = new Intent(getActivity(), Act_DetailShelf.class);
                detail.putExtra(Act_DetailShelf.EXTRA_SHELF_ID, shelfId);
                detail.putExtra(Act_DetailShelf.EXTRA_LAUNCH_FROM_SCANNER, true);
                startActivity(detail);
            } else {
                // The wait text stays until reset clears it in onSuccess or showError.
                if (txtResult != null)
                    txtResult.setText("Please Wait... ");
                // Any code that is not a shelf code is sent as it is after stripping, including
                // paths that were not recognised.
                scanPresenter.openDoor(code);
            }
        }
    }

    @Override
    public void onSuccess(OpenDoorResponse response) {
        // txtResult is null once the view has been unbound.
        if (txtResult != null)
            txtResult.setText(response.getData().getMessage());
        // The message goes to txtResult and the snackbar, but reset empties txtResult straight
        // after, so the snackbar is what the user sees.
        showSnackbar(btnScan, response.getData().getMessage());
        reset();

        if (response.getData().getSmartFridge() != null) {
            FridgeModel model = response.getData().getSmartFridge();
            Intent intent;
            // The match is exact and case-sensitive: only "Scan" opens the food QR scanner, and
            // any other type opens the fridge detail.
            if (model.getType().equals("Scan")) {
                intent = new Intent(getActivity(), Act_FoodQRScanner.class);
            } else {
                intent = new Intent(getActivity(), Act_DetailFridge.class);
            }

            // The FridgeModel goes as an extra under "model", which needs it to be Serializable or
            // Parcelable.
            intent.putExtra("model", model);
            startActivity(intent);
        }

    }

    @Override
    public void showError(Throwable e) {
        // The server's message is read from the body of a RetrofitError. If there is no response,
        // the body is not a TypedByteArray, or the JSON does not parse, the exception lands in the
        // catch and the generic message is shown.
        if (e instanceof RetrofitError) {
            try {
                RetrofitError error = (RetrofitError) e;
                Response response = error.getResponse();
                TypedByteArray byteArray = (TypedByteArray) response.getBody();
                // Decodes with the platform default charset.
                String json = new String(byteArray.getBytes());
                SimpleResponse errorResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(btnScan, errorResponse.getMessage());
                if (txtResult != null)
                    txtResult.setText(errorResponse.getMessage());
            } catch (Exception ex) {
                showSnackbar(btnScan, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(btnScan, "Something went wrong. Please try again later.");
        }
        // Runs on both paths so the "Please Wait..." text never stays after a failure.
        reset();
    }

    @Override
    public void showLoading() {
        // ADDCARD and OTHER both show "Loading..."; any other value, including null before the
        // first scan, shows "Opening door".
        if (request == Act_TopUp.TypeRequest.ADDCARD) {
            showProgress("Loading...");
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            showProgress("Loading...");
        } else {
            showProgress("Opening door");
        }
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    public void reset() {
        if (txtResult != null)
            txtResult.setText("");
    }

    void onCameraDenied() {
    }

    void onCameraNeverAskAgain() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets the dispatcher run startScan once the user grants CAMERA.
        Frag_ScannerPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onGetCard(CantaloupeCardResponse response) {
        if (request == Act_TopUp.TypeRequest.ADDCARD) {
            if (response.getData().getCantaloupeCardData().size() > 0) {
                CantaloupeCardDataModel model = response.getData().getCantaloupeCardData().get(0);
            }
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            // With no cards and a stored customer, a dialog asks for a card instead of scanning.
            // In every other case, the scanner opens.
            if (response.getData().getCantaloupeCardData().size() <= 0 && LocalDataManager.getCustomer() != null) {
                showDialogPositive("Warning", "Please Add Credit Card", "OK", new Onclick() {
                    @Override
                    public void onOK() {
                        dismissDialog();
                        // Act_AddCard is started without a result, so scanning does not resume;
                        // the user has to press scan again.
                        startActivity(new Intent(getActivity(), Act_AddCard.class));
                    }

                    @Override
                    public void onCANCEL() {
                        dismissDialog();
                    }
                });
            } else {
                startActivityForResult(new Intent(getActivity(), Act_Scanner.class), REQ_SCANNER);
            }
        }
    }

    @Override
    public void onSuccessDeleteCard(SimpleResponse response) {

    }

    @Override
    public void onSuccessTokenize(CustomerResponse response) {
        // Saving the customer changes which branch startScan takes on the next scan.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        dismissProgress();
    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse response) {
        LocalDataManager.saveCustomer(response.getData().getCustomer());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Registration lasts until onDestroy, past the view's lifetime, so handlers must allow for
        // views that are already unbound.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * MAIN delivery is required because the handler touches a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScannerClickedEvent event) {
        // performClick goes through the bound click listener, so the permission check still
        // applies.
        if (btnScan != null)
            btnScan.performClick();
    }
}
