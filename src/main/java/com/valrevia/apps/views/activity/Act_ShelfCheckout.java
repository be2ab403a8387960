/*
 * Shows the products passed in by intent as an editable cart with a running total, then pays for
 * them in one request to the shelf API and returns the transaction id to the caller. A checkout
 * tap asks the presenter for saved cards. The presenter answers through onGetCard, which either
 * posts payment for this shelf id or asks the user to add a card. A scanned code returned through
 * onActivityResult takes the same payment path, using a path cut from the scan. The field request
 * records which flow asked for cards, and txtCheckout stays unclickable after a tap until payment
 * succeeds, an error arrives or the no-card prompt appears.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.ShelfCheckoutAdapter;
import com.valrevia.apps.api.PayShelfService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.OpenProduct;
import com.valrevia.apps.model.OpenProductsRequest;
import com.valrevia.apps.model.api.CantaloupeCardDataModel;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.PayShelfResponse;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.presenter.CantaloupePresenter;
import com.valrevia.apps.util.GsonUtil;
import com.google.android.material.snackbar.Snackbar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import id.zelory.benih.util.BenihScheduler;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

import rx.functions.Action1;

public class Act_ShelfCheckout extends BaseActivity implements CantaloupePresenter.View {

    public static final String EXTRA_CHECKOUT_PRODUCT_LIST = "EXTRA_CHECKOUT_PRODUCT_LIST";
    /**
     * Intent extra with the shelf id used to build the payment path; fridgeId stays 0 when it is
     * absent.
     */
    public static final String EXTRA_CHECKOUT_SHELF_ID = "EXTRA_CHECKOUT_SHELF_ID";
    public static final int REQUEST_CODE_SCANNER = 100;
    public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;

    @BindView(R.id.txtTotal)
    TextView txtTotal;
    @BindView(R.id.txtCheckout)
    TextView txtCheckout;
    @BindView(R.id.comment_et)
    TextView comment_et;

    private ShelfCheckoutAdapter adapter;
    /**
     * The cart: the list read from the intent, handed to the adapter, edited in place by the
     * plus/minus listener and sent by postPayShelf.
     */
    private ArrayList<ProductModel> productModels;
    private CantaloupePresenter cantaloupePresenter;
    /**
     * Loaded from LocalDataManager on the first payment and reused after that.
     */
    private TokenModel tokenModel;
    private int fridgeId = 0;
    /**
     * Set to OTHER on a checkout tap; onGetCard branches on it, and while it is null neither
     * branch runs.
     */
    private Act_TopUp.TypeRequest request;

    public static final boolean PAY_WITHOUT_SCAN = true;

    @Override
    protected int getResourceLayout() {
        return R.layout.activity_act_shelf_checkout;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        cantaloupePresenter = new CantaloupePresenter(this);
        if (getIntent() != null) {
            productModels = getIntent().getParcelableArrayListExtra(EXTRA_CHECKOUT_PRODUCT_LIST);
            fridgeId = getIntent().getIntExtra(EXTRA_CHECKOUT_SHELF_ID, 0);
            // The adapter, total and list setup only happen when at least one product was passed
            // in.
            if (productModels.size() > 0) {
                adapter = new ShelfCheckoutAdapter(this, productModels, new ShelfCheckoutAdapter.MinusPlusListener() {
                    @Override
                    public void minusPlusClicked(ProductModel productModel, boolean isIncrement) {
                        // Every item whose id matches is changed by one; a minus that reaches 0
                        // removes the item, so qty 1 minus one drops the row.
                        boolean addToProductModels = true;
                        if (productModels.size() > 0) {
                            Iterator<ProductModel> iter = productModels.iterator();
                            while (iter.hasNext()) {
                                ProductModel productModelItr = iter.next();
                                if (productModelItr.getId() == productModel.getId()) {
                                    int qty = productModelItr.getQty();
                                    if (isIncrement) {
                                        productModelItr.setQty(qty + 1);
                                    } else {
                                        productModelItr.setQty(qty - 1);
                                    }
                                    if (productModelItr.getQty() == 0) {
                                        iter.remove();
                                    }
                                    addToProductModels = false;
                                }
                            }

                            // Reached with the flag still set only when no item had this id: a
                            // plus adds the product at quantity 1, and a minus on an absent
                            // product changes nothing.
                            if (addToProductModels && isIncrement) {
                                productModel.setQty(1);
                                productModels.add(productModel);
                            }
                        } else {
                            if (isIncrement) {
                                productModel.setQty(1);
                                productModels.add(productModel);
                            }
                        }

                        // The total and the rows are refreshed after every click, removals
                        // included.
                        calculateTotalCost(productModels);
                        adapter.notifyDataSetChanged();
                    }
                });

                calculateTotalCost(productModels);
                recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
                recyclerview.setAdapter(adapter);
                recyclerview.setRefreshingColorResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
                // Pull-to-refresh reloads nothing; it only hides the spinner after 3000 ms.
                recyclerview.setRefreshListener(() -> new Handler().postDelayed(() -> recyclerview.setRefreshing(false), 3000));

                adapter.setOnItemClickListener((view, position) -> {
                    Intent intent = new Intent(this, Act_DetailFood.class);
                    intent.putExtra("model", adapter.getData().get(position));
                    startActivity(intent);
                });
            }
        }

        txtCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps can't start a second payment. showError, the
                // no-card prompt and the payment success path turn it back on.
                txtCheckout.setClickable(false);
                showLoading();
                // Marks this card lookup as being for payment; the answer comes later through the
                // presenter's View callbacks.
                request = Act_TopUp.TypeRequest.OTHER;
                cantaloupePresenter.getCreditCard();
            }
        });
    }

    /**
     * Sums quantity times price over the cart: 2 × 1.50 plus 1 × 0.99 gives 3.99, shown as "Total:
     * " followed by the currency symbol and "3.99". An empty cart shows 0.00. String.format uses
     * the default locale, so the decimal mark follows it.
     */
    private void calculateTotalCost(ArrayList<ProductModel> productModels) {
        double totalCost = 0;

        if (productModels.size() > 0) {
            for (ProductModel pm : productModels) {
                totalCost += (pm.getQty() * pm.getPrice());
            }
        }

        String currencySymbol = getResources().getString(R.string.currency_symbol);
        txtTotal.setText("Total: " + currencySymbol + String.format("%.2f", totalCost));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataResult) {
        super.onActivityResult(requestCode, resultCode, dataResult);
        // Any request code is handled as a scan; a cancelled result or one without data does
        // nothing.
        if (resultCode == RESULT_OK && dataResult != null) {
            String pathUrl = scannedPayPath(dataResult.getStringExtra("result"));
            if (pathUrl != null) {
                postPayShelf(pathUrl);
            } else {
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        }
    }

    /**
     * Turns scanned text into a relative payment path, or returns null. A scan ending in
     * "api/v1/fridge/7/pay" gives "/v1/fridge/7/pay" after the split, and dropping the first
     * character leaves "v1/fridge/7/pay".
     */
    private static String scannedPayPath(String scanned) {
        if (scanned == null) {
            return null;
        }
        // split cuts at every "api", but only the text between the first and the second occurrence
        // is used.
        String[] parts = scanned.split("api");
        if (parts.length < 2 || parts[1].length() < 2) {
            return null;
        }
        String path = parts[1].substring(1);
        // After one character is dropped, the path must not start with a slash or hold a
        // backslash, a query or a fragment.
        if (path.startsWith("/") || path.contains("\\") || path.contains("?") || path.contains("#")) {
            return null;
        }
        // Each segment is checked case-insensitively for dot segments and for percent-encoded dots
        // or slashes; any match rejects the whole scan.
        for (String segment : path.split("/")) {
            String lower = segment.toLowerCase();
            if (lower.equals("..") || lower.equals(".") || lower.contains("%2e") || lower.contains("%2f")) {
                return null;
            }
        }
        return path;
    }

    /**
     * Sends the cart, the token and the comment to the given path. On success it returns the
     * result to the caller and closes the screen; failures go to showError, which re-enables
     * checkout.
     */
    private void postPayShelf(String pathUrl) {
        if (tokenModel == null) {
            tokenModel = LocalDataManager.getToken();
        }

        ArrayList<OpenProduct> openProducts = new ArrayList<>();

        if (productModels != null) {
            if (productModels.size() > 0) {
                // Each cart item becomes an OpenProduct of id and quantity; a null or empty cart
                // sends an empty list.
                for (ProductModel pm : productModels) {
                    openProducts.add(new OpenProduct(pm.getId(), pm.getQty()));
                }
            }
        }

        String comment = comment_et.getText().toString();

        PayShelfService payShealfService =
                new PayShelfService("https://fridge.example/api");
        // The token goes both as a call argument and inside the request body, along with the
        // free-text comment.
        payShealfService.getApi().payShelf(pathUrl, tokenModel.getToken(),
                new OpenProductsRequest(tokenModel.getToken(), openProducts, comment))
                .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                .subscribe(new Action1<PayShelfResponse>() {
                    @Override
                    public void call(PayShelfResponse payShelfResponse) {
                        Intent returnIntent = new Intent();
                        // The caller receives the transaction id under "transactionid" with
                        // RESULT_OK.
                        returnIntent.putExtra("transactionid", payShelfResponse.getData().getTransactionId());
                        dismissLoading();
                        txtCheckout.setClickable(true);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }, throwable -> showError(throwable));
    }

    @Override
    public void onSuccessTokenize(CustomerResponse response) {
        // Stores the returned customer locally, then closes the screen.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        dismissProgress();
        finish();
    }

    @Override
    public void onSuccessDeleteCard(SimpleResponse response) {
        dismissLoading();
        Snackbar.make(txtCheckout, response.getData().getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCard(CantaloupeCardResponse response) {
        if (request == Act_TopUp.TypeRequest.ADDCARD) {
            dismissLoading();
            if (response.getData().getCantaloupeCardData().size() > 0) {
                CantaloupeCardDataModel cardDataModel = response.getData().getCantaloupeCardData().get(0);
            }
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            // Payment needs at least one saved card and goes to this screen's shelf id, so id 7
            // gives "v1/fridge/7/pay".
            if (response.getData().getCantaloupeCardData().size() > 0) {
                postPayShelf("v1/fridge/" + fridgeId + "/pay");
            } else {
                // With no card, checkout is re-enabled, and the dialog's OK opens the add-card
                // screen while this screen stays open.
                txtCheckout.setClickable(true);
                showDialogPositive("Warning",
                        "Please Add Credit Card",
                        "OK",
                        new Onclick() {
                            @Override
                            public void onOK() {

                                dissmissDialog();
                                startActivity(new Intent(Act_ShelfCheckout.this, Act_AddCard.class));

                            }

                            @Override
                            public void onCANCEL() {
                                // Cancel only closes the progress dialog that was opened on the
                                // checkout tap.
                                dismissProgress();
                            }
                        });
            }
        }
    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse response) {
        // Only stores the updated customer; nothing on screen changes.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
    }

    @Override
    public void showError(Throwable error) {
        dismissLoading();
        txtCheckout.setClickable(true);
        // A RetrofitError's body is parsed as a SimpleResponse so the server's message can be
        // shown. A missing response, a body of another type or bad JSON throws inside the try and
        // falls back to the generic text.
        if (error instanceof RetrofitError) {
            RetrofitError err = (RetrofitError) error;
            try {
                String json = new String(((TypedByteArray) err.getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(recyclerview, simpleResponse.getMessage());
            } catch (Exception ex) {
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(recyclerview, "Something went wrong. Please try again later.");
        }
    }

    /**
     * The presenter's loading hooks map onto BaseActivity's progress dialog.
     */
    @Override
    public void showLoading() {
        showProgress("Loading...");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
