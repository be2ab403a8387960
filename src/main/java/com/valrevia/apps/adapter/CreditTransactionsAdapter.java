package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevia.apps.model.api.CreditTransactionModel;

import java.util.List;

public class CreditTransactionsAdapter extends RecyclerView.Adapter<CreditTransactionsAdapter.ViewHolder> {
    private final List<CreditTransactionModel> items;

    public CreditTransactionsAdapter(Context context, List<CreditTransactionModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
