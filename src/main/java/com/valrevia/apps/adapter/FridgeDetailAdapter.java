/*
 * Lists the products held in a fridge, one row each, with name, price and an image loaded by
 * Glide. The quantity is shown only when the adapter was built with type "Fridge". The type comes
 * in through the constructor and is shared by all holders of the adapter. The base adapter
 * inflates item_detail_fridge and gives each holder the click listeners.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrevia.apps.R;
import com.valrevia.apps.model.api.ProductModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

public class FridgeDetailAdapter extends BenihRecyclerAdapter<ProductModel,
        FridgeDetailAdapter.MenuHolder> {
    /**
     * Each adapter keeps the type it was built with.
     */
    private String fridgeType = "Fridge";

    public FridgeDetailAdapter(Context context, List<ProductModel> list, String type) {
        super(context, list);
        // bind calls equals on this value, so the type passed in must not be null.
        fridgeType = type;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(getView(parent, viewType), itemClickListener,
                longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_detail_fridge;
    }


    public class MenuHolder extends BenihItemViewHolder<ProductModel> {

        @BindView(R.id.imgFood)
        ImageView imgFood;
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtDesc)
        TextView txtDesc;
        @BindView(R.id.txtPoint)
        TextView txtPoint;

        public MenuHolder(View itemView, OnItemClickListener listener, OnLongItemClickListener longClickListener) {
            super(itemView, listener, longClickListener);
        }

        public void bind(ProductModel model) {
            txtTitle.setText(model.getName());

            // The match is case-sensitive. Any other type blanks the description and makes it
            // INVISIBLE, which still keeps its space in the row.
            if (fridgeType.equals("Fridge")) {
                txtDesc.setText("Qty: " + model.getQuantity());
            } else {
                txtDesc.setText("");
                txtDesc.setVisibility(View.INVISIBLE);
            }

            // Appending an empty string turns the price into its default string form, with no
            // fixed number of decimals.
            txtPoint.setText(model.getPrice() + "");
            // Glide loads the image asynchronously and shows the placeholder until it arrives. It
            // scales the image to 300x300 pixels and centre-crops it into imgFood.
            Glide.with(context)
                    .load(model.getImageUrlHttp())
                    .placeholder(R.drawable.img_placeholder)
                    .override(300, 300)
                    .centerCrop()
                    .into(imgFood);
        }

        /**
         * A string longer than 100 characters becomes its first 97 characters plus "...", so it
         * ends at exactly 100; for example, 150 characters become 100. A null argument throws on
         * length().
         */
        public String trimWord(String s) {
            if (s.length() > 100) {
                s = s.substring(0, 97) + "...";
            }
            return s;
        }
    }
}
