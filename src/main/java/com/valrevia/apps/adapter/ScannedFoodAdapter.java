/*
 * Shows scanned products as rows with name, price, image and a quantity counter whose minus and
 * plus buttons report the product id to a listener supplied by the owner. The adapter never
 * changes the quantity itself: the shown count is set only from the model on each bind. The
 * listener's owner must therefore update the model and refresh the list for a click to become
 * visible. Row inflation and item clicks come from BenihRecyclerAdapter, with the layout chosen by
 * getItemResourceLayout.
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
import com.valrevia.apps.model.SelfScanProduct;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.ArrayList;

public class ScannedFoodAdapter extends BenihRecyclerAdapter<SelfScanProduct, ScannedFoodAdapter.MenuHolder> {

    /**
     * Kept so bind can hand it to Glide for image loading.
     */
    private Context context;
    private MinusPlusListener minusPlusListener;

    /**
     * Callback for the counter buttons; isPlus is true for plus and false for minus.
     */
    public interface MinusPlusListener {
        void minusPlusClicked(int productId, boolean isPlus);
    }

    public class MenuHolder extends BenihItemViewHolder<SelfScanProduct> {



        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtPoint)
        TextView txtPoint;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.txtDesc)
        TextView txtDesc;
        @BindView(R.id.imgFood)
        ImageView imgFood;
        @BindView(R.id.ivMinus)
        ImageView ivMinus;

        @BindView(R.id.llPlusMinus)
        LinearLayout llPlusMinus;

        @BindView(R.id.ivPlus)
        ImageView ivPlus;

        public MenuHolder(@NonNull View itemView, @Nullable OnItemClickListener itemClickListener, @Nullable OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);

        }

        @Override
        public void bind(SelfScanProduct model) {

            txtTitle.setText(model.getProductName());
            // Always two decimals, e.g. a price of 3.5 shows as "3.50"; String.format uses the
            // default locale, so the decimal separator can differ.
            txtPoint.setText(String.format("%.2f",model.getProductPrice()));


            // Resized to 100x100 and center-cropped, with the placeholder shown until the image
            // loads.
            Glide.with(context).load(model.getImageUrl()).placeholder(R.drawable.img_placeholder).override(100, 100).centerCrop().into(imgFood);
            txtQuantity.setText(String.valueOf(model.getQty()));

            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the count from the text set from the model during bind; the text must
                    // be a plain integer or parsing throws.
                    int qty = Integer.valueOf(txtQuantity.getText().toString());

                    // At zero the click is ignored, so the listener never receives a decrease
                    // below 0; plus has no upper limit.
                    if (qty>0){

                        minusPlusListener.minusPlusClicked(model.getProductId(),false);

                    }

                }
            });

            ivPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    minusPlusListener.minusPlusClicked(model.getProductId(),true);

                }
            });

        }


    }

    /**
     * models may be null per the annotation; the listener must be non-null because both button
     * handlers call it without a check.
     */
    public ScannedFoodAdapter(Context context, @Nullable ArrayList<SelfScanProduct> models, MinusPlusListener minusPlusListener) {
        super(context, models);
        this.context = context;
        this.minusPlusListener=minusPlusListener;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row view comes from the base adapter's getView; the item click and long-click
        // listeners are the base adapter's fields.
        return new MenuHolder(getView(viewGroup, i), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_checkout_qr;
    }

}
