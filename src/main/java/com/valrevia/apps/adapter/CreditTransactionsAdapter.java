/*
 * Binds a list of credit movements to rows of item_credit_transaction. Each bind compares the
 * sender's id with the stored customer's id, which sets the sign of the amount and whether the
 * counterpart line reads To or From. Dates are converted from UTC text into the device's zone.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CreditTransactionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * One row per credit movement: date, action, amount (negative when the stored customer sent it),
 * remarks and the other member.
 */
public class CreditTransactionsAdapter extends RecyclerView.Adapter<CreditTransactionsAdapter.ViewHolder> {
    private final List<CreditTransactionModel> items;

    /**
     * The context argument is not kept; the list is held by reference, not copied.
     */
    public CreditTransactionsAdapter(Context context, List<CreditTransactionModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CreditTransactionModel item = items.get(position);
        // Counts as sent only when transferredBy is present and its id equals the stored
        // customer's id.
        boolean sent = item.getTransferredBy() != null
                && item.getTransferredBy().getId() == LocalDataManager.getCustomer().getId();
        holder.txtDate.setText(getDate(item.getCreatedAt()));
        holder.txtAction.setText(item.getActionType());
        // For example, a credit of 12.5 shows as -12.50 when sent and 12.50 when received, using
        // the default locale's decimal separator.
        holder.txtAmount.setText(String.format("%.2f", sent ? -item.getCredit() : item.getCredit()));
        holder.txtRemarks.setText(item.getRemarks());
        // When the expected party is missing the line is emptied, which also clears text left over
        // in a recycled row.
        if (sent && item.getTransferredTo() != null) {
            holder.txtCounterpart.setText("To " + item.getTransferredTo().getFullname());
        } else if (!sent && item.getTransferredBy() != null) {
            holder.txtCounterpart.setText("From " + item.getTransferredBy().getFullname());
        } else {
            holder.txtCounterpart.setText("");
        }
    }

    /**
     * Reads the API's UTC text and prints it in the device's zone; unparseable text is shown as is.
     */
    private String getDate(String createdAt) {
        // Requires milliseconds and a literal Z; text without them fails to parse and is shown
        // unchanged.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("dd MMM yyyy hh:mm aa").format(parser.parse(createdAt));
        } catch (ParseException e) {
            return createdAt;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so binding does no findViewById.
         */
        final TextView txtDate, txtAction, txtAmount, txtRemarks, txtCounterpart;

        ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtAction = itemView.findViewById(R.id.txtAction);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtRemarks = itemView.findViewById(R.id.txtRemarks);
            txtCounterpart = itemView.findViewById(R.id.txtCounterpart);
        }
    }
}
