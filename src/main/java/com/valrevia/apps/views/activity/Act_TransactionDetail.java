/*
 * Shows one transaction's location, date, time, total, tax, comment and purchased items in a
 * two-column grid. setData reads the id from the "transactionid" extra, or else from a parcelled
 * model under "model", and asks the presenter for details. onSuccessTransactionDetail then fills
 * the views. The comment button saves a comment through TransactionPresenter, and the feedback row
 * opens an email chooser with the transaction id and locality. The model is kept across saved
 * instance state.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.PurchasedItemAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.PurchasedItem;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TransactionDetail;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionItemModel;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;
import com.valrevia.apps.presenter.TransactionPresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_TransactionDetail extends BaseActivity implements TransactionPresenter.View, UserPresenter.View {


    @BindView(R.id.txtLocation)
    TextView txtLocation;

    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtTotal)
    TextView txtTotal;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.txtTax)
    TextView txtTax;

    PurchasedItemAdapter        adapter;
    TransactionPresenter        transactionPresenter;
    @BindView(R.id.comment_et)
    EditText comment_et;
    @BindView(R.id.comment_btn)
    Button comment_btn;
    @BindView(R.id.feedback_ll)
    LinearLayout feedback_ll;
    @BindView(R.id.txtComment)
    TextView txtComment;

    /**
     * Set when the screen opens without a "transactionid" extra, or when state is restored. It
     * supplies the id and locality when the fields are null.
     */
    TransactionItemModel model;
    UserPresenter userPresenter;
    /**
     * Comes from the intent extra. The feedback click may fill it from the model.
     */
    private String transactionId;
    private String transactionLocality;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Transaction History");
        showHomeButton();
        transactionPresenter = new TransactionPresenter(this);
        userPresenter = new UserPresenter(this);
        setData();
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local copy is used, so this click leaves the field as it is, unlike the
                // feedback click. It falls back to the model's id.
                String trxId = transactionId;
                if (transactionId == null && model != null) {
                    trxId = String.valueOf(model.getTransactionId());
                }

                // trxId must be a decimal integer string, or Integer.valueOf throws. The progress
                // shown here is dismissed in onSuccessComment.
                if (comment_et.getText() == null || trxId == null) {
                    showSnackbar(txtLocation, "Transaction not found. Please try again later.");
                    return;
                }

                showProgress("Saving your comment...");
                transactionPresenter.updateComment(Integer.valueOf(trxId), comment_et.getText().toString());


            }
        });

        feedback_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fallbacks are stored in the fields, so later clicks reuse them.
                if (transactionId == null && model != null) {
                    transactionId = String.valueOf(model.getTransactionId());
                }

                if (transactionLocality == null && model != null) {
                    transactionLocality = String.valueOf(model.getLocality());
                }

                if (transactionId == null || transactionLocality == null) {
                    showSnackbar(txtLocation, "Transaction not found. Please try again later.");
                    return;
                }

                // For example, id 42 and locality "Downtown" give "Transaction ID: 42, Location:
                // Downtown".
                String text = "Transaction ID: " + transactionId;
                text += ", Location: " + transactionLocality;
                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@store.example"});
                i.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(i, "Send email to support"));
            }
        });
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_transaction_detail;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is null when the screen was opened with a "transactionid" extra, so null is
        // stored then.
        outState.putParcelable("transactionItemModel", model);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                model = savedInstanceState.getParcelable("transactionItemModel");

            } catch (Exception e) {
                showSnackbar(findViewById(R.id.content), e.getMessage());
            }

        }
    }

    private void setData() {
        if (getIntent() != null) {
            this.transactionId = getIntent().getStringExtra("transactionid");
        }

        // Without an id extra, the "model" extra must be present. Its id is turned into a string
        // by appending it to "".
        if (this.transactionId != null) {
            transactionPresenter.transactionDetail(transactionId);
        } else {
            model = getIntent().getParcelableExtra("model");
            transactionPresenter.transactionDetail(model.getTransactionId() + "");
        }

    }

    private void setupAdapter(List<PurchasedItem> items) {
        adapter = new PurchasedItemAdapter(this, items);
        // Items are laid out two per row.
        recyclerview.setLayoutManager(new GridLayoutManager(recyclerview.getContext(), 2));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onSuccessTransaction(TransactionResponse response) {

    }

    @Override
    public void onSuccessTransactionDetail(TransactionDetailResponse response) {
        TransactionDetail detail = response.getData().getTransactionDetail();
        txtLocation.setText(detail.getTransaction().getLocality());
        txtDate.setVisibility(View.VISIBLE);
        // The same timestamp string feeds both the day and the time label.
        txtDate.setText(getDay(detail.getTransaction().getTransactionDate()));
        txtTime.setVisibility(View.VISIBLE);
        txtTime.setText(getTime(detail.getTransaction().getTransactionDate()));
        // The total uses two decimals, e.g. 7.5 shows as "7.50".
        txtTotal.setText(String.format("%.2f", detail.getTransaction().getAmount()));
        txtComment.setText("Comment: " + detail.getTransaction().getComment());

        String currencySign = getResources().getString(R.string.currency_symbol);
        // The tax line is hidden when tax is zero, negative or NaN. For example, tax 1.5 shows
        // "(inclusive of " + symbol + "1.50 sales tax)".
        if (detail.getTransaction().getTax() == 0 || !(detail.getTransaction().getTax() > 0.0)) {
            txtTax.setVisibility(View.GONE);
        } else {
            txtTax.setVisibility(View.VISIBLE);
            String taxInfo = "(inclusive of " + currencySign + String.format("%.2f", detail.getTransaction().getTax()) + " sales tax)";
            txtTax.setText(taxInfo);
        }

        // A new adapter is built on each successful load, replacing the previous list.
        setupAdapter(detail.getPurchasedItems());

    }

    @Override
    public void onSuccess(CustomerResponse response) {

    }

    @Override
    public void onSuccessDeleteCustomer(SimpleResponse response) {

    }

    @Override
    public void showError(Throwable e) {
        // Error handling matches Act_TopUp, but this version does not dismiss progress or track a
        // request kind.
        if (e instanceof RetrofitError) {
            try {
                String error = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(error, SimpleResponse.class);
                showSnackbar(txtLocation, simpleResponse.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
                showSnackbar(txtLocation, "Something went wrong. Please try again later.");
            }
        } else {
            e.printStackTrace();
            showSnackbar(txtLocation, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {

        showProgress("Get Detail Transaction");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    /**
     * Parses a UTC timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and formats it as "dd MMM
     * yyyy" in the device's default time zone. The quoted 'Z' is read as plain text, so UTC comes
     * from setTimeZone. Text that does not match, such as a timestamp without milliseconds,
     * returns "".
     */
    private String getDay(String data) {
        Date date;
        String value = "";
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZone);
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat.setTimeZone(timeZone);
        isoFormat.setCalendar(calendar);
        try {
            calendar.setTime(isoFormat.parse(data));

            date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            value = sdf.format(date);
        } catch (ParseException e) {


        }


        return value;
    }

    /**
     * Same parsing as getDay, but output is 12-hour "hh:mm aa" in the default time zone. A parse
     * failure returns "".
     */
    private String getTime(String data) {
        Date date;
        String value = "";
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The parser takes UTC from the calendar it is given, which takes the place of the
        // explicit setTimeZone used in getDay.
        isoFormat.setCalendar(calendar);

        try {
            calendar.setTime(isoFormat.parse(data));

            date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
            value = sdf.format(date);
        } catch (ParseException e) {


        }
        return value;
    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {
        dismissLoading();
        // The cached customer is replaced only if one already exists.
        if (LocalDataManager.getCustomer() != null) {

            LocalDataManager.saveCustomer(response.getData().getCustomer());

        }
    }

    @Override
    public void onSuccessComment(UpdateCommentResponse response) {

        dismissLoading();
        // The label shows the text the user entered, not a value read back from the response.
        if (comment_et.getText() != null) {
            txtComment.setText("Comment: " + comment_et.getText().toString());
        }
        Toast.makeText(this, "Your comment has been saved", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccessEmail(EmailReceiptResponse response) {

    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup customerResponse) {

    }
}
