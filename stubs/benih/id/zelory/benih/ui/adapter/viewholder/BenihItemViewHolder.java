/*
 * Stand-in for the Benih library (id.zelory.benih), written for this project from the app's own
 * callers. Benih is not served by any registry; only the members the app uses are here.
 */
package id.zelory.benih.ui.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;

/**
 * Row holder: binds the row's views with Butter Knife and reports taps (and long taps, when a
 * listener is given) on the whole row with the row's adapter position.
 */
public abstract class BenihItemViewHolder<T> extends RecyclerView.ViewHolder {

    public BenihItemViewHolder(View itemView,
                               final BenihRecyclerAdapter.OnItemClickListener itemClickListener,
                               final BenihRecyclerAdapter.OnLongItemClickListener longItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (itemClickListener != null) {
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        if (longItemClickListener != null) {
            itemView.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                longItemClickListener.onLongItemClick(v, position);
                return true;
            });
        }
    }

    public abstract void bind(T t);
}
