/*
 * Runs a self-scan checkout screen for one fridge. A continuously decoding camera view reads QR or
 * UPC codes, and each new code is looked up through FoodScanPresenter. onScanSuccess then merges
 * the product into a SelfScanPayRequest that holds the cart. The cart is redrawn by setupAdapter
 * after every scan or plus/minus tap, and the pay button sends the whole request. onViewReady must
 * run first because it builds the request and the three presenters that later callbacks use, then
 * calls initData to load the fridge's products and refresh the stored customer profile.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.ScannedFoodAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.SelfScanPayRequest;
import com.valrevia.apps.model.SelfScanProduct;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.ProductDetailModel;
import com.valrevia.apps.model.api.ProductDetailResponse;
import com.valrevia.apps.model.api.ProductResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.presenter.FoodScanPresenter;
import com.valrevia.apps.presenter.FridgeDetailPresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_FoodQRScanner extends BaseActivity implements FoodScanPresenter.View, FridgeDetailPresenter.View, UserPresenter.View {
  public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;
  private static final int REQ_SCANNER = 1;
  @BindView(R.id.qrdecoderview)
  DecoratedBarcodeView mydecoderview;
  private FridgeModel modelFridge;

  @BindView(R.id.txtTotal)
  TextView txtTotal;
  @BindView(R.id.recyclerview)
  SuperRecyclerView recyclerview;
  @BindView(R.id.btnPay)
  Button btnPay;
  private FoodScanPresenter foodScanPresenter;
  private FridgeDetailPresenter fridgeDetailPresenter;
  private ScannedFoodAdapter adapter;
  private int count;
  /**
   * Starts true and nothing in this class assigns it, so scans take the adding branch of
   * onScanSuccess.
   */
  private boolean isAdd  = true;
  /**
   * Cart and payment payload shared by scans, plus/minus taps and the pay button; built in
   * onViewReady from the stored token and the fridge id.
   */
  private SelfScanPayRequest request;
  private UserPresenter userPresenter;
  private CustomerModel customerModel;
  private boolean isTorchOn  = false;
  /**
   * Text of the previous decoded code, kept so repeat reads of the same code can be dropped.
   */
  private String lastText;
  private BarcodeCallback   callback = new BarcodeCallback() {
    @Override
    public void barcodeResult(BarcodeResult result) {
      // Continuous decoding reports the same code on many frames, so a code equal to the previous
      // one is ignored. Scanning A, A gives one lookup, while A, B, A gives three, so a second
      // unit of the same item in a row has to come from the plus button.
      if (result.getText() == null || result.getText()
        .equals(lastText)) {
        return;
      }
      lastText = result.getText();
      foodScanPresenter.getProductByQR(result.getText());
    }
  };

  @Override
  protected void onViewReady(Bundle savedInstanceState) {
    // Expects the fridge under the "model" extra; its locality becomes the title, and its address
    // becomes the subtitle only when that address is non-empty.
    modelFridge = getIntent().getParcelableExtra("model");
    setTitle(modelFridge.getLocality());
    if (modelFridge.getAddress() != null && !modelFridge.getAddress()
      .isEmpty()) {
      setSubTitle(modelFridge.getAddress());
    }
    showHomeButton();
    // On a fresh instance request is still null, so the else branch runs and seeds an empty
    // product list with the saved session token.
    if (request != null) {
      request.setFridgeId(modelFridge.getId());
    }
    else {
      TokenModel model = LocalDataManager.getToken();
      request = new SelfScanPayRequest(model.getToken(), modelFridge.getId(), new ArrayList<SelfScanProduct>());
    }
    // Restricts decoding to QR and UPC formats, so other symbologies never reach the callback.
    List<BarcodeFormat> supportedFormat = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
      BarcodeFormat.UPC_EAN_EXTENSION);
    mydecoderview.getBarcodeView()
      .setDecoderFactory(new DefaultDecoderFactory(supportedFormat));
    mydecoderview.initializeFromIntent(getIntent());
    // Starts frame-by-frame decoding into callback; onResume and onPause then resume and pause the
    // camera along with the activity.
    mydecoderview.decodeContinuous(callback);
    mydecoderview.getStatusView()
      .setVisibility(View.GONE);
    // Without a stored customer the same button and handler are used, and only the label changes
    // to SUBMIT.
    if (LocalDataManager.getCustomer() == null) {
      btnPay.setText("SUBMIT");
    }
    foodScanPresenter = new FoodScanPresenter(this);
    fridgeDetailPresenter = new FridgeDetailPresenter(this);
    userPresenter = new UserPresenter(this);
    initData();
  }

  @Override
  protected int getResourceLayout() {
    return R.layout.act_food_scanner;
  }

  @Override
  protected void onResume() {
    super.onResume();
    mydecoderview.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mydecoderview.pause();
  }

  /**
   * Reads the currency code from resources and falls back to USD when that string is empty.
   */
  private String getCurrency() {
    String currencyCode = this.getResources()
      .getString(R.string.currency_code);

    if (!currencyCode.isEmpty()) {
      return currencyCode;
    }
    else {
      return "USD";
    }

  }

  private void initData() {
    fridgeDetailPresenter.product(modelFridge.getId(), "scan");
    userPresenter.getProfile();
    customerModel = LocalDataManager.getCustomer();
    // Shows, for example, "USD 0.00" until the first scan produces a total.
    txtTotal.setText(getCurrency() + " 0.00");
  }

  /**
   * Builds a new adapter from the given list on every call instead of updating the old one. The
   * plus/minus listener changes request and then calls this method again, so the list and total
   * reflect request after each tap.
   */
  private void setupAdapter(ArrayList<SelfScanProduct> data) {
    recyclerview.setVisibility(View.VISIBLE);
    adapter = new ScannedFoodAdapter(this, data, new ScannedFoodAdapter.MinusPlusListener() {
      @Override
      public void minusPlusClicked(int productId, boolean isPlus) {
        if (isPlus) {
          request.addProduct(productId);
        }
        else {
          request.removeProduct(productId);
        }
        setupAdapter(request.getSelfScanProducts());
      }
    });
    recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
    recyclerview.setAdapter(adapter);
    // The total is read from request rather than from the data argument, so callers pass request's
    // own product list.
    txtTotal.setText(getCurrency() + " " + String.valueOf(request.getTotalPrice()));
  }

  @Override
  public void onSuccess(ProductResponse productResponse) {
    dismissLoading();
  }

  @Override
  public void showError(Throwable e) {
    dismissLoading();
    //Check for an error
    if (e instanceof RetrofitError) {
      // The error body is read as raw bytes and parsed into SimpleResponse to show the server's
      // message. A missing response, another body type or bad JSON throws and falls back to the
      // generic text.
      try {
        String errorResponse = new String(((TypedByteArray) ((RetrofitError) e).getResponse()
          .getBody()).getBytes());
        SimpleResponse response = GsonUtil.getGson()
          .fromJson(errorResponse, SimpleResponse.class);
        showSnackbar(recyclerview, response.getMessage());

      }
      catch (Exception e1) {
        showSnackbar(recyclerview, "Something went wrong. Please try again later.");
      }
    }
    else {
      showSnackbar(recyclerview, "Something went wrong. Please try again later.");
    }
  }

  @Override
  public void showLoading() {
    showProgress("Loading...");
  }

  @Override
  public void dismissLoading() {
    dismissProgress();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @OnClick(R.id.btnPay)
  public void onClickPay() {
    // Sends the whole cart as built so far; the outcome arrives in onPaySuccess or showError.
    foodScanPresenter.selfScanPay(request);
  }

  @Override
  public void onPaySuccess(SimpleResponse s) {
    dismissLoading();
    showSnackbar(recyclerview, "Purchase Success.");
    // Leaves the scanner once payment succeeds.
    onBackPressed();

  }

  @Override
  public void onScanSuccess(ProductDetailResponse productDetailResponse) {
    dismissLoading();
    ProductDetailModel data = productDetailResponse.getData()
      .getProduct();
    final int id = data.getId();
    // A product already in the cart only has its count changed through request by id. Only a
    // product not yet in the cart gets a new SelfScanProduct built from the lookup data.
    if (request.GetProductById(id) != null) {
      if (isAdd) {
        request.addProduct(id);
      }
      else {
        request.removeProduct(id);
      }
    }
    else {
      SelfScanProduct product;
      if (isAdd) {
        product = new SelfScanProduct(data.getId(), data.getName(), 1, data.getBasePrice(), data.getImageUrl(), "add");
      }
      else {
        // A new product in removing mode starts at quantity -1 tagged "remove", but when a
        // customer is stored it is replaced by quantity 0 tagged "add".
        product = new SelfScanProduct(data.getId(), data.getName(), -1, data.getBasePrice(), data.getImageUrl(), "remove");

        if (LocalDataManager.getCustomer() != null) {
          product = new SelfScanProduct(data.getId(), data.getName(), 0, data.getBasePrice(), data.getImageUrl(), "add");
        }
      }
      request.addProduct(product);
    }
    setupAdapter(request.getSelfScanProducts());
  }

  @Override
  public void onSuccess(CustomerResponse customerResponse) {
    dismissLoading();
  }

  @Override
  public void onSuccessGetProfile(CustomerResponse customerResponse) {
    dismissLoading();
    // Overwrites the cached customer only when one is already stored, so a session saved without a
    // customer does not gain one here.
    if (LocalDataManager.getCustomer() != null) {
      LocalDataManager.saveCustomer(customerResponse.getData()
        .getCustomer());
    }
  }

  @Override
  public void onSuccessTopUp(CustomerResponseTopup topUpResponse) {
    dismissLoading();
  }

  @Override
  public void onSuccessDeleteCustomer(SimpleResponse response) {

  }

}
