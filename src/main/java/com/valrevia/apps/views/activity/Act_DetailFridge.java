/*
 * Shows one fridge's products and lets the user open its door by scanning a code. onViewReady
 * reads the FridgeModel from the intent and creates four presenters, which answer through the View
 * callbacks in this class. initData then asks for the fridge's products and the customer profile.
 * Products grouped by type go either to a tabbed ViewPager of SKUFragments or to a single
 * scrolling list. The scan button may first check for a stored card, and the scanned text is cut
 * to a relative path for ScanPresenter.openDoor.
 */
package com.valrevia.apps.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.FridgeDetailAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CantaloupeCardDataModel;
import com.valrevia.apps.model.api.CantaloupeCardResponse;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.OpenDoorResponse;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.ProductResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.CantaloupePresenter;
import com.valrevia.apps.presenter.FridgeDetailPresenter;
import com.valrevia.apps.presenter.ScanPresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.util.UIUtil;
import com.valrevia.apps.views.fragment.SKUFragment;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_DetailFridge extends BaseActivity implements FridgeDetailPresenter.View, ScanPresenter.View, UserPresenter.View, CantaloupePresenter.View {
    @BindView(R.id.txtBalance)
    TextView txtBalance;

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.btnScan)
    Button btnScan;

    private UserPresenter userPresenter;
    private CantaloupePresenter cantaloupePresenter;

    private FridgeModel modelFridge;
    private FridgeDetailPresenter fridgeDetailPresenter;
    private ScanPresenter scanPresenter;
    private CustomerModel customerModel;

    private static final int REQ_SCANNER = 1;
    /**
     * Number of distinct product types found by the last setupAdapter call. SKUAdapter.getCount
     * returns it, so it must be set before the pager adapter is attached.
     */
    private int count;

    private FridgeDetailAdapter adapter;

    /**
     * Set by the scan button before the card list is fetched. onGetCard branches on it to decide
     * what to do with the cards.
     */
    private Act_TopUp.TypeRequest request;

    public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;


    @Override
    protected int getResourceLayout() {
        return R.layout.act_detail_fridge;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The caller must pass a FridgeModel under the key "model". Without it modelFridge is null
        // and the next line throws.
        modelFridge = getIntent().getParcelableExtra("model");
        setTitle(modelFridge.getLocality());
        if (modelFridge.getAddress() != null && !modelFridge.getAddress().isEmpty()) {
            setSubTitle(modelFridge.getAddress());
        }
        showHomeButton();
        fridgeDetailPresenter = new FridgeDetailPresenter(this);
        scanPresenter = new ScanPresenter(this);
        userPresenter = new UserPresenter(this);
        cantaloupePresenter = new CantaloupePresenter(this);
        initData();
    }

    /**
     * Also runs as the pull-to-refresh handler, so every refresh re-requests both products and
     * profile. The locally stored balance is shown at once, and onSuccessGetProfile replaces it
     * later with the two-decimal form.
     */
    private void initData() {
        fridgeDetailPresenter.product(modelFridge.getId(), "rfid");
        userPresenter.getProfile();
        customerModel = LocalDataManager.getCustomer();
        if (customerModel != null) {
            txtBalance.setText(customerModel.getCreditBalance() + "");
        }
    }

    /**
     * Groups products by getType in first-seen order and counts the distinct types in count.
     * Example: 12 products of types drink, snack, drink give count 2 with size 12, so the pager is
     * used. 8 products of two types, or 20 of one type, use the plain list.
     */
    private void setupAdapter(List<ProductModel> list) {
        count = 0;
        LinkedHashMap<String, ArrayList<ProductModel>> hashMapModel = new LinkedHashMap<>();

        for (int i = 0; i < list.size(); i++) {
            ProductModel model = list.get(i);
            if (!hashMapModel.containsKey(model.getType())) {
                ArrayList<ProductModel> item = new ArrayList<>();
                item.add(model);
                hashMapModel.put(model.getType(), item);
                count++;
            } else {
                ArrayList<ProductModel> item = hashMapModel.get(model.getType());
                item.add(model);
                // Putting an existing key again keeps its original position in a LinkedHashMap, so
                // tab order stays first-seen.
                hashMapModel.put(model.getType(), item);
            }
        }
        if (count >= 2 && list.size() >= 10) {
            recyclerview.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new SKUAdapter(getSupportFragmentManager(), hashMapModel));
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            // The list branch gets the ungrouped list, and only this branch sets up
            // pull-to-refresh and item clicks.
            adapter = new FridgeDetailAdapter(this, list, modelFridge.getType());
            recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
            recyclerview.setAdapter(adapter);
            recyclerview.setRefreshingColorResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
            recyclerview.setRefreshListener(() -> {
                initData();
            });
            adapter.setOnItemClickListener((itemView, position) -> {
                Intent intent = new Intent(this, Act_DetailFood.class);
                // The clicked position indexes the adapter's current data. That product is passed
                // as the "model" extra to the food detail screen.
                intent.putExtra("model", adapter.getData().get(position));
                startActivity(intent);
            });
        }

    }

    @Override
    public void onSuccess(ProductResponse response) {
        dismissLoading();
        // Each product response rebuilds the adapters from scratch, including the type count.
        setupAdapter(response.getData().getProduct());
    }

    @Override
    public void onSuccess(OpenDoorResponse response) {
        showSnackbar(btnScan, response.getData().getMessage());
    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {
        dismissLoading();
        // The profile is saved and shown only when a customer is already stored locally.
        if (LocalDataManager.getCustomer() != null) {
            LocalDataManager.saveCustomer(response.getData().getCustomer());
            CustomerModel customer = LocalDataManager.getCustomer();
            // %.2f gives two decimals, so a balance of 12.5 shows as 12.50.
            txtBalance.setText(String.format("%.2f", customer.getCreditBalance()));
        }
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        dismissLoading();
    }

    @Override
    public void showError(Throwable e) {
        dismissLoading();
        // For Retrofit errors the body is parsed as a JSON SimpleResponse and its message is
        // shown. Any exception on that path, such as no response, a body that is not a
        // TypedByteArray, or bad JSON, falls back to the generic text. Other throwable types get
        // the generic text too.
        if (e instanceof RetrofitError) {
            try {
                TypedByteArray typedByteArray = (TypedByteArray) ((RetrofitError) e).getResponse().getBody();
                String json = new String(typedByteArray.getBytes());
                final Gson gson = GsonUtil.getGson();
                final SimpleResponse responseError = gson.fromJson(json, SimpleResponse.class);
                showSnackbar(recyclerview, responseError.getMessage());
            } catch (Exception ex) {
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        } else {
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
        // Acts on RESULT_OK for any request code. The scanner's "result" extra is reduced to a
        // path relative to the API.
        if ((resultCode == Activity.RESULT_OK)) {
            String message = data.getStringExtra("result");
            // Strips the API base address, then the same address with http in place of https, then
            // a leading /v1/. For example, a scan of the base address followed by /v1/door/5
            // becomes door/5.
            message = message.replaceFirst("https://fridge.example/api", "");
            if (message.startsWith("http://")) {
                String url = "https://fridge.example/api";
                url = url.replaceFirst("https://", "http://");
                message = message.replaceFirst(url, "");
            }
            if (message.startsWith("/v1/")) {
                message = message.replaceFirst("/v1/", "");
            }
            scanPresenter.openDoor(message);
        }
    }

    @OnClick(R.id.btnScan)
    public void onClick() {
        // Marks the request as OTHER so onGetCard knows to open the scanner. With no stored
        // customer the scanner opens directly; otherwise the card list is fetched first.
        request = Act_TopUp.TypeRequest.OTHER;
        if (LocalDataManager.getCustomer() == null) {
            // Go to scanner
            startActivityForResult(new Intent(this, Act_Scanner.class), REQ_SCANNER);

        } else {

            cantaloupePresenter.getCreditCard();
        }
    }


    @Override
    public void onSuccessDeleteCustomer(SimpleResponse simpleResponse) {

    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse customerResponse) {
        LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
    }


    @Override
    public void onGetCard(CantaloupeCardResponse customerResponse) {
        dismissLoading();
        // Branches on the request type that was set before getCreditCard was called.
        if (request == Act_TopUp.TypeRequest.ADDCARD) {
            if (customerResponse.getData().getCantaloupeCardData().size() > 0) {
                CantaloupeCardDataModel modelCard = customerResponse.getData().getCantaloupeCardData().get(0);

            }
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            // At least one stored card opens the scanner. With none, a dialog is shown whose OK
            // opens the add-card screen.
            if (customerResponse.getData().getCantaloupeCardData().size() > 0) {
                startActivityForResult(new Intent(this, Act_Scanner.class), REQ_SCANNER);
            } else {
                showDialogPositive("Warning", "Please Add Credit Card", "OK", new BaseActivity.Onclick() {
                    @Override
                    public void onOK() {
                        dissmissDialog();
                        startActivity(new Intent(Act_DetailFridge.this, Act_AddCard.class));
                    }

                    @Override
                    public void onCANCEL() {
                        dismissProgress();
                    }
                });
            }
        }
    }


    @Override
    public void onSuccessTokenize(CustomerResponse customerResponse) {
        // Saves the returned customer and closes this screen.
        LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
        dismissProgress();
        finish();

    }

    @Override
    public void onSuccessDeleteCard(SimpleResponse simpleResponse) {

    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup customerResponseTopup) {

    }


    /**
     * Pager adapter with one SKUFragment page per product type, in the map's insertion order.
     * titles and lists share indices, so position n pairs the n-th title with the n-th product
     * group.
     */
    public class SKUAdapter extends FragmentStatePagerAdapter {

        ArrayList<ArrayList<ProductModel>> lists = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        LinkedHashMap<String, ArrayList<ProductModel>> map;

        public SKUAdapter(FragmentManager fm, LinkedHashMap<String, ArrayList<ProductModel>> map) {
            super(fm);
            this.map = map;
            List<String> list = new ArrayList<>(map.keySet());
            for (int i = 0; i < list.size(); i++) {
                titles.add(list.get(i));
                lists.add(map.get(list.get(i)));
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return UIUtil.capitalizeFirstLetter(titles.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created by position. FragmentStatePagerAdapter may destroy and recreate
            // them as the user pages away and back.
            return SKUFragment.newInstance(lists.get(position), modelFridge.getType());
        }

        @Override
        public int getCount() {
            // Uses the activity's count, which setupAdapter sets to the number of map keys before
            // building this adapter, so it equals titles.size() at that point.
            return count;
        }
    }
}
