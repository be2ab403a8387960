/*
 * Lists a fridge's products in a SuperRecyclerView. newInstance stores the product list and fridge
 * type in the arguments, and onViewReady reads them back to build a FridgeDetailAdapter. Tapping a
 * row opens Act_DetailFood with the tapped product under the extra "model".
 */
package com.valrevia.apps.views.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.FridgeDetailAdapter;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.views.activity.Act_DetailFood;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

public class SKUFragment extends BaseFragment {

    public static final String EXTRA_PRODUCT_LIST = "EXTRA_PRODUCT_LIST";
    public static final String EXTRA_FRIDGE_TYPE = "EXTRA_FRIDGE_TYPE";
    /**
     * The type used when the arguments carry none. Each instance keeps its own type in its
     * arguments, so it survives recreation.
     */
    private static String defaultFridgeType = "Fridge";

    @BindView(R.id.recyclerview) SuperRecyclerView recyclerview;

    public static SKUFragment newInstance(ArrayList<ProductModel> products, String type) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_PRODUCT_LIST, products);
        args.putString(EXTRA_FRIDGE_TYPE, type);
        SKUFragment fragment = new SKUFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getResourceLayout() {
        return R.layout.fragment_sku;
    }

    @Override protected void onViewReady(Bundle savedInstanceState) {
        FridgeDetailAdapter adapter;

        // Without arguments, no adapter or layout manager is set and the list stays empty.
        if (getArguments() != null) {
            ArrayList<ProductModel> models = getArguments().getParcelableArrayList(EXTRA_PRODUCT_LIST);
            // getString with a default returns defaultFridgeType when the key is absent or holds
            // null, so newInstance(products, null) still gets "Fridge".
            adapter = new FridgeDetailAdapter(getActivity(), models, getArguments().getString(EXTRA_FRIDGE_TYPE, defaultFridgeType));
            recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
            recyclerview.setAdapter(adapter);
            recyclerview.setRefreshingColorResources(
                    R.color.colorAccent,
                    R.color.colorAccent,
                    R.color.colorAccent,
                    R.color.colorAccent
            );
            adapter.setOnItemClickListener((view, position) -> {
                Intent intent = new Intent(getActivity(), Act_DetailFood.class);
                // Reads from the adapter's current data at click time, so position indexes the
                // list the adapter is showing.
                intent.putExtra("model", adapter.getData().get(position));
                startActivity(intent);
            });
        }
    }
}
