/*
 * Lists products for shelf checkout. Each row shows name, price with a currency symbol, a
 * shortened description and an image, plus either an add-to-cart button or a minus/count/plus
 * counter. The row keeps its running count in the quantity text: the handlers read it, change it
 * by one, switch between the button and the counter, and pass the whole model with the direction
 * to the listener. Each bind resets the counter from the model's quantity, so the listener's owner
 * must update the model for a change to survive rebinding.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrevia.apps.R;
import com.valrevia.apps.model.api.ProductModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

public class ShelfCheckoutAdapter extends BenihRecyclerAdapter<ProductModel, ShelfCheckoutAdapter.MenuHolder> {


    private MinusPlusListener minusPlusListener;
    /**
     * Static, so it is shared by all instances and reloaded from resources whenever an adapter is
     * constructed.
     */
    private static String currencySymbol;

    /**
     * Receives the row's model and whether the count went up (true) or down (false).
     */
    public interface MinusPlusListener {
        void minusPlusClicked(ProductModel model, boolean isPlus);
    }

    public class MenuHolder extends BenihItemViewHolder<ProductModel> {

        @BindView(R.id.imgFood)
        ImageView imgFood;
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtPoint)
        TextView txtPoint;
        @BindView(R.id.txtDesc)
        TextView txtDesc;
        @BindView(R.id.txtMinus)
        TextView txtMinus;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.txtPlus)
        TextView txtPlus;

        @BindView(R.id.txtAddToCart)
        TextView txtAddToCart;

        @BindView(R.id.llPlusMinus)
        LinearLayout llPlusMinus;

        public MenuHolder(@NonNull View itemView, @Nullable OnItemClickListener itemClickListener, @Nullable OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);

        }

        @Override
        public void bind(ProductModel model) {

            txtTitle.setText(model.getName());
            // The symbol is prefixed with no space, and the price is concatenated as is, so its
            // format follows the price's own string conversion.
            txtPoint.setText(currencySymbol + model.getPrice());

            Glide.with(context).load(model.getImageUrlHttp()).placeholder(R.drawable.img_placeholder).override(300, 300).centerCrop().into(imgFood);

            // Descriptions longer than 100 characters are cut by trimWord.
            txtDesc.setText(trimWord(model.getDescription()));
            Glide.with(context).load(model.getImageUrlHttp()).placeholder(R.drawable.img_placeholder).override(300, 300).centerCrop().into(imgFood);

            txtMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While the row is on screen, the shown text is the count's source, so it must
                    // always hold a plain integer.
                    int qty = Integer.valueOf(txtQuantity.getText().toString());

                    // At zero nothing changes and the listener is not called, so the count never
                    // goes negative.
                    if (qty > 0) {
                        txtQuantity.setText(String.valueOf(qty - 1));
                        minusPlusListener.minusPlusClicked(model, false);
                    }

                    // Re-read after the possible decrement: going from 1 to 0 hides the counter
                    // and brings back add-to-cart.
                    if (Integer.valueOf(txtQuantity.getText().toString()) == 0) {
                        txtAddToCart.setVisibility(View.VISIBLE);
                        llPlusMinus.setVisibility(View.GONE);
                    }

                }
            });

            txtPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Plus has no upper limit; showing the counter here matters when the click
                    // arrives from add-to-cart at 0.
                    int qty = Integer.valueOf(txtQuantity.getText().toString());
                    txtQuantity.setText(String.valueOf(qty + 1));
                    llPlusMinus.setVisibility(View.VISIBLE);
                    txtAddToCart.setVisibility(View.GONE);
                    minusPlusListener.minusPlusClicked(model, true);

                }
            });

            // A non-zero model quantity sets the count and shows the counter. A zero quantity
            // resets a recycled row to 0 and shows the add-to-cart button.
            if (model.getQty() != 0) {

                txtQuantity.setText(String.valueOf(model.getQty()));
                llPlusMinus.setVisibility(View.VISIBLE);
                txtAddToCart.setVisibility(View.GONE);

            } else {
                txtQuantity.setText("0");
                llPlusMinus.setVisibility(View.GONE);
                txtAddToCart.setVisibility(View.VISIBLE);
            }

            txtAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reuses the plus handler, so the count goes from 0 to 1, the counter appears
                    // and the listener gets isPlus true.
                    txtPlus.performClick();

                }
            });

        }

        /**
         * Returns "" for null, text of up to 100 characters unchanged, and longer text cut to 97
         * characters plus "...", so the result is exactly 100; e.g. 150 characters become the
         * first 97 and "...".
         */
        public String trimWord(String word) {

            if (word == null) return "";

            if (word.length() <= 100) return word;

            String words = word.substring(0, 97);
            words += "...";

            return words;

        }

    }

    public ShelfCheckoutAdapter(Context context, @Nullable List<ProductModel> models, MinusPlusListener minusPlusListener) {
        super(context, models);
        this.minusPlusListener = minusPlusListener;
        // Overwrites the shared static symbol; context must be non-null for this lookup.
        currencySymbol = context.getString(R.string.currency_symbol);
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MenuHolder(getView(viewGroup, i), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        // This layout must contain every id the binding class looks up.
        return R.layout.item_checkout_shelf;
    }

}
