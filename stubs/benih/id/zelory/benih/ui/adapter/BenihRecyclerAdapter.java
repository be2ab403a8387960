/*
 * Stand-in for the Benih library (id.zelory.benih), written for this project from the app's own
 * callers. Benih is not served by any registry; only the members the app uses are here.
 */
package id.zelory.benih.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list owned by the caller: the list passed in is kept as it is (not
 * copied), so changes the caller makes to it show after notifyDataSetChanged. A null list counts
 * as empty.
 * <p>
 * Subclasses create their holders with getView(parent, viewType) and pass on itemClickListener and
 * longItemClickListener, so the listeners must be set before the holders are created.
 */
public abstract class BenihRecyclerAdapter<T, VH extends BenihItemViewHolder<T>>
        extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected OnItemClickListener itemClickListener;
    protected OnLongItemClickListener longItemClickListener;
    private final List<T> data;

    public BenihRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract int getItemResourceLayout(int viewType);

    /**
     * Inflates the row layout for viewType into parent, without attaching it.
     */
    protected View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext())
                .inflate(getItemResourceLayout(viewType), parent, false);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(View view, int position);
    }
}
