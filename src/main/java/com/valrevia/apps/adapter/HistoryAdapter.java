/*
 * Shows transaction history as one list that mixes header rows with transaction rows; the kind of
 * row comes from each entry's type. Entries live in a private copy made by setList, which both the
 * constructor and setmValues use, and setmValues also redraws the list. A transaction row shows
 * the time and locality, the item count with a trimmed summary, the total and the ID. Its checkbox
 * ticks are stored in checkedIds by transaction ID and reported to OnCheckBoxClick. Tapping a row
 * reports its bound position to OnItemClick.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevia.apps.R;
import com.valrevia.apps.helper.BackgroundSelector;
import com.valrevia.apps.model.ModelHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder matches on them.
     */
    private static final int VIEW_TYPE_MENU = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private OnItemClick onItemClick;
    /**
     * Only setList changes its contents. getmValues hands out this same list, so a caller's edits
     * reach the adapter without any redraw.
     */
    private List<ModelHistory> mValues = new ArrayList<>();
    private OnCheckBoxClick onCheckBoxClick;
    /** IDs of the ticked rows, so a recycled row shows its own transaction's tick. */
    private Set<Integer> checkedIds = new HashSet<>();

    public HistoryAdapter(Context c, List<ModelHistory> list, OnCheckBoxClick onCheckBoxClick, OnItemClick onItemClick) {
        setList(list);
        this.context = c;
        this.onItemClick = onItemClick;
        this.onCheckBoxClick = onCheckBoxClick;
    }

    @Override
    public int getItemViewType(int position) {

        // Only HEADER entries get the header layout; every other type is drawn as a transaction
        // row.
        if (mValues.get(position).getType() == ModelHistory.Type.HEADER)
            return VIEW_TYPE_HEADER;

        return VIEW_TYPE_MENU;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MENU) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            BackgroundSelector.setBackgroundResource(view);
            return new ViewHolderContent(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_header, parent, false);
            return new ViewHolderHeader(view);
        }
        // Not reached for codes from getItemViewType, which returns only the two codes handled
        // above.
        return null;
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position) {
        ModelHistory model = mValues.get(position);
        switch (model.getType()) {
            case HEADER:
                ViewHolderHeader headerHolder = (ViewHolderHeader) holder;
                headerHolder.txtHeader.setText(model.getTitle());
                break;

            default:
                final ViewHolderContent holder_content = (ViewHolderContent) holder;

                // Reset on every bind so that a reused row always shows both of these lines.
                holder_content.txtDesc.setVisibility(View.VISIBLE);
                holder_content.txtTime.setVisibility(View.VISIBLE);

                // The title is the time in 12-hour form, then a space, then the locality. If
                // getHourMinute cannot parse the date, it returns "", so the title begins with the
                // space.
                holder_content.txtTitle.setText(getHourMinute(model.getTransactionItemModel().getTransactionDate()) + " " + model.getTransactionItemModel().getLocality());
                // The summary passes through trimWord, so a null summary shows as empty and a long
                // one is cut to 100 characters.
                holder_content.txtDesc.setText(model.getTransactionItemModel().getTotalItems() + " items: " + trimWord(model.getTransactionItemModel().getItemSummary()));
                // %.2f rounds to two decimals in the default locale; for example, 12.5 shows as
                // "Total spent: 12.50".
                holder_content.txtPoint.setText("Total spent: " + String.format("%.2f",model.getTransactionItemModel().getAmount()));
                holder_content.txtTime.setText("Transaction ID: " + model.getTransactionItemModel().getTransactionId());
                // Replaces any listener from an earlier bind of this holder. The tick is set from
                // checkedIds, which each click updates.
                holder_content.checkBox.setChecked(checkedIds.contains(model.getTransactionItemModel().getTransactionId()));
                // By the time onClick runs, the checkbox has already toggled. So isChecked is the
                // new state: it adds or removes the ID and then passes that state to the callback.
                holder_content.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder_content.checkBox.isChecked()) checkedIds.add(model.getTransactionItemModel().getTransactionId());
                        else checkedIds.remove(model.getTransactionItemModel().getTransactionId());
                        onCheckBoxClick.onClick(model.getTransactionItemModel().getTransactionId(), holder_content.checkBox.isChecked());

                    }
                });
                // Reports the position this row had when it was bound. Callers can turn it into an
                // entry with getDataPosition.
                holder_content.view.setOnClickListener(view -> {
                    onItemClick.onClick(position);
                });

                break;

        }
    }

    /**
     * Parses a UTC timestamp shaped like yyyy-MM-dd'T'HH:mm:ss.SSS with a literal Z at the end. It
     * then formats the time as "hh:mm aa" in the device's default zone and locale; for example,
     * 14:05 UTC shows as "02:05 PM" on a device set to UTC. Text that does not match the pattern
     * gives "".
     */
    private String getHourMinute(String dateStr) {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZone);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(timeZone);
        simpleDateFormat.setCalendar(calendar);
        try {
            // The calendar round trip gives back the same instant that parse produced.
            calendar.setTime(simpleDateFormat.parse(dateStr));
            Date date = calendar.getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
            return sdf.format(date);
        } catch (ParseException e) {

            return "";
        }
    }

    /**
     * Null becomes "". A string longer than 100 characters becomes its first 97 characters plus
     * "..." (exactly 100 in all); for example, 120 characters become 100. Strings of 100
     * characters or fewer come back unchanged.
     */
    public String trimWord(String s) {
        if (s == null) {
            return "";
        }
        if (s.length() > 100) {
            s = s.substring(0, 97) + "...";
        }
        return s;
    }

    /**
     * indexOf relies on ModelHistory.equals. It returns -1 if the entry is absent and the first
     * match if there are duplicates.
     */
    public int getPosition(ModelHistory model) {
        return mValues.indexOf(model);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * A position outside 0 to getItemCount()-1 throws IndexOutOfBoundsException.
     */
    public ModelHistory getDataPosition(int position) {
        return mValues.get(position);
    }

    /**
     * ButterKnife.bind fills the annotated fields from the row view. The view field keeps the
     * whole row so the item-click listener can be attached to it.
     */
    static class ViewHolderContent extends ViewHolder {
        View view;
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtDesc)
        TextView txtDesc;
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.txtPoint)
        TextView txtPoint;
        @BindView(R.id.history_checkbox)
        CheckBox checkBox;

        public ViewHolderContent(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderHeader extends ViewHolder {
        @BindView(R.id.txtHeader)
        TextView txtHeader;
        View view;

        public ViewHolderHeader(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Common base type that lets one adapter hold both kinds of row. onBindViewHolder casts each
     * holder according to its entry's type.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Receives the row's transaction ID and the checkbox state after the click.
     */
    public interface OnCheckBoxClick {
        void onClick(Integer transactionId, boolean selected);
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    public List<ModelHistory> getmValues() {
        return mValues;
    }

    /**
     * Replaces the contents and redraws every row. checkedIds is not cleared, so ticks stay on any
     * IDs that are still in the new list.
     */
    public void setmValues(List<ModelHistory> list) {
        setList(list);
        notifyDataSetChanged();
    }

    /**
     * Copies the entries, so later changes to the caller's list never reach the adapter. The copy
     * is taken before clearing, so the adapter's own list may be passed back. A null list throws.
     */
    private void setList(List<ModelHistory> list) {
        List<ModelHistory> entries = new ArrayList<>(list);
        this.mValues.clear();
        this.mValues.addAll(entries);
    }
}
