/*
 * Shows one shelf's products and keeps a cart of them until checkout. The shelf id comes from a
 * parcelled model or a plain id extra. FridgeDetailPresenter loads the products, and onSuccess
 * lays them out either as type tabs of SKUShelfFragment pages or as one list. Each +1 or -1 in a
 * row reaches onMessageEvent as an UpdateCartEvent, which updates the cart and the total line.
 * Checkout hands the cart and shelf id to Act_ShelfCheckout, and a paid result opens the
 * transaction and closes this screen.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.ShelfDetailAdapter;
import com.valrevia.apps.event.UpdateCartEvent;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.ProductResponse;
import com.valrevia.apps.presenter.FridgeDetailPresenter;
import com.valrevia.apps.util.UIUtil;
import com.valrevia.apps.views.fragment.SKUShelfFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One open shelf's products with add-to-cart counters. The cart follows UpdateCartEvent, whose
 * model carries the new count in quantity; checkout reads qty, so both are kept equal here.
 */
public class Act_DetailShelf extends BaseActivity implements FridgeDetailPresenter.View {
    public static final String EXTRA_SHELF_ID = "EXTRA_SHELF_ID", EXTRA_LAUNCH_FROM_SCANNER = "EXTRA_LAUNCH_FROM_SCANNER";
    /**
     * Request code that onActivityResult matches to recognise the checkout's answer.
     */
    private static final int REQ_CHECKOUT = 1;

    private SuperRecyclerView recyclerview;
    private ViewPager viewPager;
    private TextView txtTotal;

    private FridgeDetailPresenter fridgeDetailPresenter;
    private int shelfId;
    /**
     * Cart lines, at most one per product id, each with qty above 0. They are the same objects the
     * rows change, and the cart is sent to checkout as it is.
     */
    private final ArrayList<ProductModel> cart = new ArrayList<>();

    @Override
    protected int getResourceLayout() {
        return R.layout.act_detail_shelf;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // A shelf row passes its model; a scanned shelf code passes only the id.
        FridgeModel model = getIntent().getParcelableExtra("model");
        if (model != null) {
            shelfId = model.getId();
            setTitle(model.getLocality());
            if (model.getAddress() != null && !model.getAddress().isEmpty()) {
                setSubTitle(model.getAddress());
            }
        } else {
            // With neither a model nor an id extra, shelfId is 0 and that id is still requested.
            shelfId = getIntent().getIntExtra(EXTRA_SHELF_ID, 0);
            setTitle("Shelf");
        }
        showHomeButton();
        recyclerview = findViewById(R.id.recyclerview);
        viewPager = findViewById(R.id.viewPager);
        txtTotal = findViewById(R.id.txtTotal);
        findViewById(R.id.txtCheckout).setOnClickListener(v -> {
            Intent intent = new Intent(this, Act_ShelfCheckout.class);
            // The cart goes as it stands at the tap; an empty cart is not blocked here.
            intent.putParcelableArrayListExtra(Act_ShelfCheckout.EXTRA_CHECKOUT_PRODUCT_LIST, cart);
            intent.putExtra(Act_ShelfCheckout.EXTRA_CHECKOUT_SHELF_ID, shelfId);
            startActivityForResult(intent, REQ_CHECKOUT);
        });
        // Registered before any row can post. onDestroy unregisters it so the bus keeps no
        // reference to a finished screen.
        EventBus.getDefault().register(this);
        fridgeDetailPresenter = new FridgeDetailPresenter(this);
        fridgeDetailPresenter.product(shelfId, "shelf");
        // Shows a zero total right away, before the products arrive.
        showTotal();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(ProductResponse response) {
        List<ProductModel> list = response.getData().getProduct();
        // quantity is the counter the rows start from, so a fresh list starts with an empty cart.
        for (ProductModel product : list) {
            product.setQuantity("0");
        }
        // Clearing the cart along with the counters keeps it in step with the rows when the list
        // loads again.
        cart.clear();
        showTotal();
        // Grouped by type as on the fridge screen: tabs with at least 2 types and 10 products.
        LinkedHashMap<String, ArrayList<ProductModel>> byType = new LinkedHashMap<>();
        // Keys keep the order in which each type first appears, which becomes the tab order. For
        // example, 12 products of types drink and snack give two tabs, while 12 of one type, or 8
        // of two types, stay in one list.
        for (ProductModel product : list) {
            if (!byType.containsKey(product.getType())) {
                byType.put(product.getType(), new ArrayList<>());
            }
            byType.get(product.getType()).add(product);
        }
        if (byType.size() >= 2 && list.size() >= 10) {
            recyclerview.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new ShelfSKUAdapter(getSupportFragmentManager(), byType));
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            recyclerview.setAdapter(new ShelfDetailAdapter(this, list,
                    (product, isPlus) -> EventBus.getDefault().post(new UpdateCartEvent(product, isPlus))));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateCartEvent event) {
        ProductModel product = event.getModel();
        // The row has already written the new count into quantity as text. qty mirrors it as an
        // int for the total and checkout, e.g. "2" gives qty 2.
        product.setQty(Integer.valueOf(product.getQuantity()));
        int index = -1;
        for (int i = 0; i < cart.size(); i++) {
            if (cart.get(i).getId() == product.getId()) {
                index = i;
            }
        }
        // In cart with a count above 0 is replaced, in cart with 0 is removed, new with a count
        // above 0 is added, and new with 0 is ignored.
        if (index >= 0 && product.getQty() > 0) {
            cart.set(index, product);
        } else if (index >= 0) {
            cart.remove(index);
        } else if (product.getQty() > 0) {
            cart.add(product);
        }
        showTotal();
    }

    private void showTotal() {
        double total = 0;
        for (ProductModel item : cart) {
            // Recomputed from scratch each time, e.g. 2 at 1.50 plus 1 at 0.99 gives 3.99 after
            // the currency symbol.
            total += item.getQty() * item.getPrice();
        }
        txtTotal.setText("Total: " + getString(R.string.currency_symbol) + String.format("%.2f", total));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A paid cart closes the shelf and shows the new transaction.
        if (requestCode == REQ_CHECKOUT && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, Act_TransactionDetail.class);
            // Passes on the String transaction id that the checkout returned.
            intent.putExtra("transactionid", data.getStringExtra("transactionid"));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showError(Throwable e) {
        showServerError(recyclerview, e);
    }

    @Override
    public void showLoading() {
        showProgress("Loading...");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    /**
     * One SKUShelfFragment page per product type, titled with the type.
     */
    public class ShelfSKUAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<String> titles;
        private final LinkedHashMap<String, ArrayList<ProductModel>> map;

        public ShelfSKUAdapter(FragmentManager fm, LinkedHashMap<String, ArrayList<ProductModel>> map) {
            super(fm);
            this.map = map;
            // Titles follow the map's insertion order, so page positions match the grouping.
            // Products with a null type form their own group, whose title stays null.
            this.titles = new ArrayList<>(map.keySet());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return UIUtil.capitalizeFirstLetter(titles.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets only its type's products, the same objects kept in the map, so their
            // cart events update this screen's cart.
            return SKUShelfFragment.newInstance(map.get(titles.get(position)));
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
