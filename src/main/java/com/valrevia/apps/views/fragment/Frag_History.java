/*
 * Loads the transaction history through TransactionPresenter, shows it in a SuperRecyclerView as a
 * date header followed by that transaction's items, and lets the user tick items so their receipts
 * can be emailed. onViewReady creates the presenter and asks for transactions. The answer arrives
 * in onSuccessTransaction, which sorts and flattens the data and hands it to setupAdapter.
 * Pull-to-refresh repeats the same request and path. The ticked IDs live in transactionIDs, which
 * the checkbox callback fills and the email button sends. Errors from any request go to showError.
 */
package com.valrevia.apps.views.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.R;
import com.valrevia.apps.adapter.HistoryAdapter;
import com.valrevia.apps.model.ModelHistory;
import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionItemModel;
import com.valrevia.apps.model.api.TransactionModel;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;
import com.valrevia.apps.presenter.TransactionPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_TransactionDetail;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_History extends BaseFragment implements TransactionPresenter.View {

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;
    @BindView(R.id.btnEmail)
    Button btnEmail;
    private HistoryAdapter adapter;
    /**
     * IDs of the ticked item rows, in the order they were ticked. add does not check for
     * duplicates. The list is cleared each time a new transaction list arrives, because the
     * rebuilt adapter shows every row unticked.
     */
    private List<Integer> transactionIDs = new ArrayList<>();

    TransactionPresenter transactionPresenter;

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_history;
    }

    boolean dataLoaded = false;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The presenter must exist before the button listener or the refresh listener can call it;
        // both reuse this one instance.
        transactionPresenter = new TransactionPresenter(this);
        transactionPresenter.transaction();
        dataLoaded = true;

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current list as it stands. The button is only visible while the list
                // is non-empty.
                transactionPresenter.emailReceipt(transactionIDs);
            }
        });
    }

    @Override
    public void onSuccessEmail(EmailReceiptResponse response) {
        Toast.makeText(getContext(), ""+response.getData().getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setupAdapter(List<ModelHistory> s)
    {
        // A null list returns early, leaving the previous adapter and the old rows on screen.
        if (s == null)return;
        // A fresh adapter is built on every load, so tick state is never carried over from the
        // previous rows.
        adapter = new HistoryAdapter(getActivity(), s, new HistoryAdapter.OnCheckBoxClick() {
            @Override
            public void onClick(Integer transactionId, boolean checked) {
                if (checked)
                {
                    transactionIDs.add(transactionId);
                }
                else
                {
                    // transactionId is an Integer, so this calls remove(Object) and drops the
                    // first equal value rather than treating it as an index.
                    transactionIDs.remove(transactionId);
                }

                // For example, tick two rows and the button shows; untick both and it hides again.
                btnEmail.setVisibility(transactionIDs.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, position -> {
            /**
             *  Open Transaction Detail Activity
             * */
            Intent i = new Intent(getActivity(), Act_TransactionDetail.class);
            // getDataPosition maps the clicked row back to its ModelHistory, and that row's item
            // model is passed to the detail screen under the key "model".
            i.putExtra("model", adapter.getDataPosition(position).getTransactionItemModel());
            startActivity(i);
        });
        // Falls back to the fragment's context when the view's context is null.
        Context context = recyclerview.getContext();
        if (context == null) {
            context = getContext();
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);

        recyclerview.setRefreshingColorResources(R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent);
        // The refresh result comes back through onSuccessTransaction, which stops the spinner and
        // calls this method again with the new rows.
        recyclerview.setRefreshListener(() -> {
            recyclerview.setRefreshing(true);
            transactionPresenter.transaction();
        });
        // Added once: a refresh calls this method again on the same list view.
        if (recyclerview.getRecyclerView().getItemDecorationCount() == 0)
            recyclerview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onSuccessTransactionDetail(TransactionDetailResponse response) {
    }

    @Override
    public void onSuccessTransaction(TransactionResponse response) {
        // Stops the spinner only when a pull-to-refresh started it. The first load from
        // onViewReady never turns it on.
        if(recyclerview.getSwipeToRefresh().isRefreshing())
        {
            recyclerview.setRefreshing(false);
        }
        List<TransactionModel> list = response.getData().getTransaction();
        // Sorts the response's own list in place, using TransactionModel's natural ordering.
        Collections.sort(list);

        // Flattens the list into one HEADER row per transaction, carrying its date, followed by
        // one CONTENT row per item. For example, two transactions with 3 and 1 items give 6 rows.
        // The new rows start unticked, so the ticked IDs and the email button start over too.
        transactionIDs.clear();
        btnEmail.setVisibility(View.GONE);
        List<ModelHistory> value = new ArrayList<>();
        for (TransactionModel model : list) {
            value.add(new ModelHistory(ModelHistory.Type.HEADER, model.getTransactionDate()));
            
            // Each transaction's items are sorted by their own natural ordering before their rows
            // are added, so rows follow that order under each header.
            Collections.sort(model.getTransactionItems());

            for (TransactionItemModel model2 : model.getTransactionItems()) {
                value.add(new ModelHistory(ModelHistory.Type.CONTENT, model2));
            }
        }
        setupAdapter(value);
    }

    @Override
    public void onSuccessComment(UpdateCommentResponse response) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(Throwable e) {
        // For a Retrofit error, the raw error body is read as JSON into a SimpleResponse and its
        // message is shown. If that message contains the expired-token text, the user is logged
        // out. A missing response, a body of another type, bad JSON or a null message throws, and
        // the catch falls back to the generic snackbar.
        if (e instanceof RetrofitError)
        {
            try
            {
                String errorResponse = new String(((TypedByteArray)((RetrofitError) e).getResponse().getBody()).getBytes());
                SimpleResponse response = GsonUtil.getGson().fromJson(errorResponse, SimpleResponse.class);
                showSnackbar(recyclerview, response.getMessage());
                if (response.getMessage().contains("Invalid accessToken."))
                {
                    Toast.makeText(getContext(), R.string.session_expired_text, Toast.LENGTH_LONG).show();
                    ValreviaApplication.pluck().logOut();
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        }
        else
        {
            e.printStackTrace();
            showSnackbar(recyclerview, "Something went wrong. Please try again later.");
        }
    }
}
