/*
 * Shows a list of fridges, one row per entry, with locality, address, a distance-or-postcode line
 * and a capacity icon. The constructor builds one shared Location from the caller's coordinates,
 * but only if both are given. Each holder's bind reads that location. The base adapter inflates
 * item_fridge for every row and passes the adapter's click listeners to each holder it creates.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.FridgeModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

public class FridgeAdapter extends BenihRecyclerAdapter<FridgeModel,
        FridgeAdapter.MenuHolder> {

    /**
     * Null when either coordinate was missing at construction. bind then shows the postal code
     * instead of a distance.
     */
    private Location currentLocation;

    public FridgeAdapter(Context context, List<FridgeModel> list, Double currentLat, Double currentLong) {
        super(context, list);

        if (currentLat != null && currentLong != null) {
            currentLocation = new Location("");
            currentLocation.setLatitude(currentLat);
            currentLocation.setLongitude(currentLong);
        }
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(getView(parent, viewType), itemClickListener,
                longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_fridge;
    }

    public class MenuHolder extends BenihItemViewHolder<FridgeModel> {

        private View itemView;

        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtDesc)
        TextView txtDesc;
        @BindView(R.id.txtDesc2)
        TextView txtDesc2;
        @BindView(R.id.imgStatus)
        ImageView imgStatus;
        @BindView(R.id.item_bg)
        ImageView itemBG;

        public MenuHolder(View itemView, OnItemClickListener listener, OnLongItemClickListener longClickListener) {
            super(itemView, listener, longClickListener);
            this.itemView = itemView;
        }

        public void bind(FridgeModel model) {
            txtTitle.setText(model.getLocality());
            txtDesc.setText(model.getAddress());

            // A latitude or longitude of exactly 0.0 counts as absent. So a fridge lying on the
            // equator or the prime meridian also falls back to the postal code.
            if (currentLocation != null && model.getLatitude() != 0.0 && model.getLongitude() != 0.0) {
                Location fridgeLocation = new Location("");
                fridgeLocation.setLatitude(model.getLatitude());
                fridgeLocation.setLongitude(model.getLongitude());

                double distanceInMeters = fridgeLocation.distanceTo(currentLocation);
                // There are 1609.344 metres in a mile. For example, 3218.688 m becomes 2.0, and
                // the line shows "2.00 miles". String.format uses the device's default locale, so
                // the decimal separator can vary.
                double distanceInMiles = distanceInMeters / 1609.344;
                txtDesc2.setText(String.format("%.2f", distanceInMiles)+" miles");

            } else {
                txtDesc2.setText(model.getPostalCode());
            }

            // Values 0, 1 and 2 each pick their own icon. Any other value, including negatives and
            // anything above 2, shows img_cap3.
            if (model.getUsedCapacity() == 0) {
                imgStatus.setImageResource(R.drawable.img_cap0);
            } else if (model.getUsedCapacity() == 1) {
                imgStatus.setImageResource(R.drawable.img_cap1);
            } else if (model.getUsedCapacity() == 2) {
                imgStatus.setImageResource(R.drawable.img_cap2);
            } else {
                imgStatus.setImageResource(R.drawable.img_cap3);
            }

        }

    }
}
