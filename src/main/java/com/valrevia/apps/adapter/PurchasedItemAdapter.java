/*
 * Lists purchased items, one row each, with the product name, the price to two decimals, and an
 * image loaded by Glide. Tapping the image opens the food detail screen for that product. The base
 * adapter inflates item_history_detail and gives each holder the adapter's click listeners. The
 * holder's bind fills the row and sets up the image tap.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrevia.apps.R;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.PurchasedItem;
import com.valrevia.apps.views.activity.Act_DetailFood;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

public class PurchasedItemAdapter extends BenihRecyclerAdapter<PurchasedItem, PurchasedItemAdapter.MenuHolder> {
    /**
     * Also handed to the base class. Used here for Glide loading and for starting the detail
     * screen.
     */
    private Context context;

    public PurchasedItemAdapter(Context c, List<PurchasedItem> items) {
        super(c, items);
        this.context = c;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(getView(parent, viewType), itemClickListener,
                longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_history_detail;
    }

    public class MenuHolder extends BenihItemViewHolder<PurchasedItem> {

        @BindView(R.id.imgFood)
        ImageView imgFood;
        @BindView(R.id.txtDesc)
        TextView txtDesc;
        @BindView(R.id.txtPoint)
        TextView txtPoint;

        public MenuHolder(View itemView, OnItemClickListener listener, OnLongItemClickListener longClickListener) {
            super(itemView, listener, longClickListener);
        }

        public void bind(PurchasedItem model) {
            txtDesc.setText(model.getProductName());
            // %.2f rounds to two decimals in the default locale; for example, 3.5 shows as "3.50".
            txtPoint.setText(String.format("%.2f",model.getProductPrice()));
            Glide.with(context)
                    .load(model.getImageUrl())
                    .placeholder(R.drawable.img_placeholder)
                    .centerCrop()
                    .into(imgFood);

            // The listener is replaced on every bind, so a reused holder opens the product it
            // currently shows.
            imgFood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the product ID is filled in here. The detail screen receives this
                    // object as the "model" extra.
                    ProductModel product = new ProductModel();
                    product.setId(model.getProductId());
                    Intent i = new Intent(context, Act_DetailFood.class);
                    i.putExtra("model", product);
                    context.startActivity(i);

                }
            });
        }


    }
}
