/*
 * Sends part of the wallet balance to a destination the user types in. doTransfer checks the
 * amount text and then the destination, and passes both as strings to UserPresenter.transfer. On
 * success it clears the form, saves the returned customer and posts an UpdateBalanceEvent with the
 * new balance. On error it shows the server's message from the response body, or a generic message
 * if that body can't be read.
 */
package com.valrevia.apps.views.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.UpdateBalanceEvent;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Transfer extends BaseFragment implements UserPresenter.View {

	@BindView(R.id.btnTransfer) Button btnTransfer;
	@BindView(R.id.editAmount) EditText editAmount;
	@BindView(R.id.editTo) EditText editTo;

	private UserPresenter userPresenter;

	public static Frag_Transfer newInstance() {
		Bundle args = new Bundle();

		Frag_Transfer fragment = new Frag_Transfer();
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected int getResourceLayout() {
		return R.layout.frag_transfer;
	}

	@Override protected void onViewReady(Bundle savedInstanceState) {
		userPresenter = new UserPresenter(this);

		String currencyCode = getResources().getString(R.string.currency_code);
        String hint = "Transfer Amount ("+currencyCode+")";
		editAmount.setHint(hint);
	}

	@OnClick({ R.id.btnTransfer })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnTransfer:
				doTransfer();
				break;
		}
	}

	private void doTransfer() {
		String strAmount = "";
		if (editAmount.getText() != null)
			strAmount = editAmount.getText().toString();
		// An empty field counts as 0, so it gets the minimum-amount message. Text that is not a
		// number, such as a lone ".", is an invalid amount.
		double amount;
		try {
			amount = strAmount.isEmpty() ? 0 : Double.parseDouble(strAmount);
		} catch (NumberFormatException e) {
			showSnackbar(btnTransfer, "Invalid amount specified");
			return;
		}

        // For example, "0.5" or an empty field, which counts as 0, is rejected with the minimum
        // message.
        if(amount < 1){
            String currencySymbol = getResources().getString(R.string.currency_symbol);
            String msg = "Minimum transfer is "+currencySymbol+"1.00";
            showSnackbar(btnTransfer, msg);
            return;
        }

        // at most two decimal places
        if(strAmount.indexOf(".") > -1){
            // Counts the characters from the first dot to the end. For "12.345" the length is 6
            // and the dot is at 2, so the result is 4 and the amount is rejected. "12.34" gives 3
            // and "12." gives 1, and both pass.
            int digit = strAmount.length()-strAmount.indexOf(".");
            if(digit > 3) {
                showSnackbar(btnTransfer, "Invalid amount specified");
                return;
            }
        }

		String id = "";
		if (editTo.getText() != null)
			id = editTo.getText().toString();
		// The destination is checked only after the amount passes, so an invalid amount is
		// reported first.
		if (id.isEmpty()) {
			showSnackbar(btnTransfer, "Transfer destination is required");
			return;
		}

		// The amount goes out exactly as typed, for example "5.50", not as the parsed double.
		userPresenter.transfer(id, strAmount);
	}

	@Override public void onSuccessGetProfile(CustomerResponse model) {

	}

	/**
	 * The new balance is taken straight from the response, not reread from LocalDataManager.
	 */
	@Override public void onSuccess(CustomerResponse model) {
		dismissProgress();
		showSnackbar(btnTransfer, "Transfer complete");
		editAmount.setText("");
		editTo.setText("");

		LocalDataManager.saveCustomer(model.getData().getCustomer());
		EventBus.getDefault().post(new UpdateBalanceEvent(model.getData().getCustomer().getCreditBalance()));
	}

	@Override public void onSuccessTopUp(CustomerResponseTopup response) {

	}

	@Override public void onSuccessDeleteCustomer(SimpleResponse response) {

	}

	/**
	 * Follows the same error path as the top-up screen, but there is no request state to reset.
	 */
	@Override public void showError(Throwable e) {
        dismissProgress();
		if (e instanceof RetrofitError){
			try {
				String json = new String(((TypedByteArray)((RetrofitError) e).getResponse()
				                                                             .getBody()).getBytes());
				SimpleResponse model = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
				showSnackbar(btnTransfer, model.getMessage());
			}catch (Exception ex){
				ex.printStackTrace();
				showSnackbar(btnTransfer, "Something went wrong. Please try again later.");
			}
		} else {
			e.printStackTrace();
			showSnackbar(btnTransfer, "Something went wrong. Please try again later.");
		}
	}

	@Override public void showLoading() {
		showProgress("Please wait...");
	}

	@Override public void dismissLoading() {
		dismissProgress();
	}
}
