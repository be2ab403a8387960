/*
 * Shows shelf products through a plain RecyclerView adapter over a list it holds; tapping a row
 * opens the product's detail screen. Each row has name, price, description, image, and either an
 * add-to-cart button or a quantity counter. Counter clicks change the shown count, write the new
 * count back into the model as a string, then notify the listener. As a result, the list returned
 * by getProductModels carries the current quantities. On each bind, the model's quantity decides
 * whether the counter or the add-to-cart button shows.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrevia.apps.R;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.views.activity.Act_DetailFood;

import java.util.List;

public class ShelfDetailAdapter extends RecyclerView.Adapter<ShelfDetailAdapter.MenuHolder> {

    private MinusPlusListener minusPlusListener;
    private Context context;
    /**
     * The list passed to the constructor, held by reference; getProductModels returns this same
     * list.
     */
    private List<ProductModel> productModels;
    /**
     * Static and shared by all instances; each constructor call reloads it from resources.
     */
    private static String currencySymbol;

    public interface MinusPlusListener{
        void minusPlusClicked(ProductModel model, boolean isPlus);

    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgFood)
        ImageView imgFood;
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtPoint)
        TextView txtPoint;
        @BindView(R.id.txtDesc)
        TextView txtDesc;
        @BindView(R.id.txtMinus)
        ImageView txtMinus;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.ivPlus)
        ImageView txtPlus;
        @BindView(R.id.ivAddToCart)
        ImageView txtAddToCart;

        @BindView(R.id.ivMinus)
        LinearLayout llPlusMinus;

        /**
         * The fields are assigned here with findViewById using the ids below, and the rest of the
         * holder works with these views.
         */
        public MenuHolder(View itemView) {
            super(itemView);

            imgFood = itemView.findViewById(R.id.imgFood);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPoint = itemView.findViewById(R.id.txtPoint);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtMinus = itemView.findViewById(R.id.ivMinus);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtPlus = itemView.findViewById(R.id.ivPlus);
            txtAddToCart = itemView.findViewById(R.id.ivAddToCart);
            llPlusMinus = itemView.findViewById(R.id.llPlusMinus);

        }

        /**
         * Sets the texts and image, installs the three button handlers, then sets the counter
         * state from the model; the handlers capture this model, so each bind replaces them for a
         * recycled row.
         */
        public void bind(ProductModel model, int position) {

            txtTitle.setText(model.getName());
            txtPoint.setText(currencySymbol + model.getPrice());

            // Loaded at 100x100 and center-cropped, with the placeholder shown until loading ends.
            Glide.with(context).load(model.getImageUrlHttp()).placeholder(R.drawable.img_placeholder).override(100, 100).centerCrop().into(imgFood);

            txtDesc.setText(model.getDescription());

            txtMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The count comes from the shown text, which must be a plain integer.
                    int qty = Integer.valueOf(txtQuantity.getText().toString());

                    if (qty > 0) {
                        txtQuantity.setText(String.valueOf(qty - 1));
                        // The model stores the quantity as a string and is updated before the
                        // listener sees it, so both stay in step with the text.
                        model.setQuantity(String.valueOf(qty - 1));
                        minusPlusListener.minusPlusClicked(model, false);
                    }

                    // After a decrement to 0, e.g. from 1, the counter hides and add-to-cart shows
                    // again.
                    if (Integer.valueOf(txtQuantity.getText().toString()) == 0) {
                        txtAddToCart.setVisibility(View.VISIBLE);
                        llPlusMinus.setVisibility(View.GONE);
                    }

                }
            });

            txtPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int qty = Integer.valueOf(txtQuantity.getText().toString());
                    txtQuantity.setText(String.valueOf(qty + 1));
                    // Plus raises both the text and the model by one with no upper limit, e.g. "2"
                    // becomes "3", and always shows the counter.
                    model.setQuantity(String.valueOf(qty + 1));
                    llPlusMinus.setVisibility(View.VISIBLE);
                    txtAddToCart.setVisibility(View.GONE);
                    minusPlusListener.minusPlusClicked(model, true);

                }
            });

            // Based on text still in the row from earlier; the quantity check below sets this
            // visibility again in both branches, so the model decides the final state.
            txtAddToCart.setVisibility(Integer.valueOf(txtQuantity.getText().toString()) > 0 ? View.GONE : View.VISIBLE);

            txtAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reuses the plus handler: the count goes from 0 to 1, the model is updated
                    // and the listener receives isPlus true.
                    txtPlus.performClick();

                }
            });

            // A null or non-positive quantity shows add-to-cart and resets the text to "0",
            // clearing any count left by a recycled row; a non-null quantity must parse as an
            // integer.
            if (model.getQuantity() != null && Integer.valueOf(model.getQuantity()) > 0) {

                txtAddToCart.setVisibility(View.GONE);
                llPlusMinus.setVisibility(View.VISIBLE);
                txtQuantity.setText(model.getQuantity());

            } else {

                llPlusMinus.setVisibility(View.GONE);
                txtAddToCart.setVisibility(View.VISIBLE);
                txtQuantity.setText("0");

            }

        }

        /**
         * Returns "" for null, text of up to 100 characters unchanged, and longer text cut to 97
         * characters plus "...", 100 in total.
         */
        public String trimWord(String word) {

            if (word == null) return "";

            if (word.length() <= 100) return word;

            String words = word.substring(0, 97);
            words += "...";

            return words;

        }

    }

    public List<ProductModel> getProductModels() {
        return productModels;
    }

    /**
     * context must be non-null for the resource lookup, and models must be non-null because
     * getItemCount and onBindViewHolder read it without checks.
     */
    public ShelfDetailAdapter(Context context, List<ProductModel> models, MinusPlusListener minusPlusListener) {
        this.context = context;
        this.minusPlusListener = minusPlusListener;
        this.productModels = models;

        currencySymbol = context.getString(R.string.currency_symbol);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder viewHolder, final int position) {

        // Opens Act_DetailFood with the model at this position under the "model" extra, started
        // from the adapter's context.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(v.getContext(), Act_DetailFood.class);
            i.putExtra("model", productModels.get(position));
            context.startActivity(i);
        });


        viewHolder.bind(productModels.get(position), position);

    }

    @Override
    public int getItemCount() {
        // The count reads the held list directly, so code that changes the list must notify the
        // adapter.
        return productModels.size();
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached, as RecyclerView requires
        // for item views.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_detail_shelf, viewGroup, false);
        return new MenuHolder(v);
    }

}
