/*
 * Lists a shelf's products with a ShelfDetailAdapter built from the product list in the arguments.
 * When the adapter reports a product selected or deselected, this fragment posts an
 * UpdateCartEvent on the default EventBus. The cart is changed only by subscribers to that event,
 * and this fragment holds no reference to it.
 */
package com.valrevia.apps.views.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.ShelfDetailAdapter;
import com.valrevia.apps.event.UpdateCartEvent;
import com.valrevia.apps.model.api.ProductModel;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SKUShelfFragment extends BaseFragment {

    public static final String EXTRA_PRODUCT_LIST = "EXTRA_PRODUCT_LIST";

    @BindView(R.id.recyclerview) SuperRecyclerView recyclerview;

    public static SKUShelfFragment newInstance(ArrayList<ProductModel> products) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_PRODUCT_LIST, products);
        SKUShelfFragment fragment = new SKUShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getResourceLayout() {
        return R.layout.fragment_shelf_sku;
    }

    @Override protected void onViewReady(Bundle savedInstanceState) {
        ShelfDetailAdapter adapter;

        // Without arguments, no adapter is set and the list stays empty.
        if (getArguments() != null) {
            ArrayList<ProductModel> models = getArguments().getParcelableArrayList(EXTRA_PRODUCT_LIST);
            // The callback forwards the model and its selected flag unchanged, so each toggle in
            // the list produces one event.
            adapter = new ShelfDetailAdapter(getContext(), models, (model, selected) -> {
                EventBus.getDefault().post(new UpdateCartEvent(model, selected));
            });
            recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
            recyclerview.setAdapter(adapter);
            recyclerview.setRefreshingColorResources(
                    R.color.colorAccent,
                    R.color.colorAccent,
                    R.color.colorAccent,
                    R.color.colorAccent
            );
        }


    }
}
