/*
 * Shows nutrition entries, one row each, with the entry's type as the name and "value unit" as the
 * description. The description's background alternates between two greens by row position. The
 * adapter holds the caller's list itself rather than a copy, so later changes to that list show up
 * only after the list is redrawn.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.NutritionModel;

import java.util.List;

public class NutritionItemAdapter extends RecyclerView.Adapter<NutritionItemAdapter.MenuHolder> {
    /**
     * The caller's list itself, not a copy. A null list makes getItemCount throw.
     */
    private List<NutritionModel> models;
    private Context context;

    public NutritionItemAdapter(Context c, List<NutritionModel> models) {
        this.context = c;
        this.models = models;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nutrion, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        holder.bind(models.get(position), position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtDesc;

        public MenuHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtDesc = itemView.findViewById(R.id.txtDesc);

        }

        public void bind(NutritionModel model, int position) {
            txtName.setText(model.getType());
            txtDesc.setText(model.getValue() + " " + model.getUnitType());
            // Even positions (0, 2, 4 and so on) get dark_green and odd positions get mid_green.
            // The colours are resolved through the adapter's context.
            txtDesc.setBackgroundColor(position % 2 == 0 ? ContextCompat.getColor(context, R.color.dark_green) : ContextCompat.getColor(context, R.color.mid_green));
        }
    }


}
