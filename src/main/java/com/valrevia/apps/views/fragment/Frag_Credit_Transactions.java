/*
 * Shows the signed-in user's credit transactions in a vertical list. Once the view is ready, it
 * creates a presenter and asks it to fetch. The presenter reports back through showLoading,
 * onSuccess, showError and dismissLoading. On success the list gets a layout manager, an adapter
 * over the response data and a divider. For Retrofit errors, the response body is read as JSON and
 * its message is shown in a snackbar, with a generic text when that fails.
 */
package com.valrevia.apps.views.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.CreditTransactionsAdapter;
import com.valrevia.apps.model.api.CreditTransactionResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.CreditTransactionsPresenter;
import com.valrevia.apps.util.GsonUtil;

import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Credit_Transactions extends BaseFragment implements CreditTransactionsPresenter.View {
    @BindView(R.id.rvCreditTransactions)
    RecyclerView rvCreditTransactions;
    private CreditTransactionsPresenter creditTransactionsPresenter;

    /**
     * Creates the fragment with an empty arguments bundle, because no parameters are needed.
     */
    public static Frag_Credit_Transactions newInstance() {

        Bundle args = new Bundle();

        Frag_Credit_Transactions fragment = new Frag_Credit_Transactions();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_credit_transactions;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // A new presenter is built every time the view becomes ready, and the fetch starts
        // immediately.
        this.creditTransactionsPresenter = new CreditTransactionsPresenter(this);
        this.creditTransactionsPresenter.getCreditTransactions();
    }

    @Override
    public void onSuccess(CreditTransactionResponse transactionResponse) {
        // Closes the progress dialog before the list is filled.
        dismissProgress();

        rvCreditTransactions.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rvCreditTransactions.setAdapter(new CreditTransactionsAdapter(getContext(),transactionResponse.getData()));
        rvCreditTransactions.addItemDecoration(new DividerItemDecoration(getContext(),RecyclerView.VERTICAL));
    }

    /**
     * Reads the creditTransactions.json asset into a string. The buffer is sized from available(),
     * filled with one read, and decoded as UTF-8. Any IOException returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("creditTransactions.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void showError(Throwable e) {
        dismissProgress();
        // Only Retrofit errors carry a server body worth parsing; any other throwable gets the
        // generic message.
        if (e instanceof RetrofitError) {
            try {
                // A missing response, a body that is not a TypedByteArray, or JSON that cannot be
                // parsed all throw here and land in the catch. A null message is dropped by
                // showSnackbar.
                String Json = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
                SimpleResponse errorResponse = GsonUtil.getGson().fromJson(Json, SimpleResponse.class);
                showSnackbar(rvCreditTransactions, errorResponse.getMessage());
            } catch (Exception ee) {
                ee.printStackTrace();
                showSnackbar(rvCreditTransactions, "Something went wrong. Please try again later.");
            }
        } else {
            e.printStackTrace();
            showSnackbar(rvCreditTransactions, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        // The title is a fixed string, and the body comes from showProgress's "please wait"
        // resource.
        showProgress("Please wait...");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
