/*
 * Asks ReloadAmountPresenter for the plans once the view is ready. onSuccess turns the plans into
 * text rows and sets a click listener, and a tap on a row ends the screen with that plan's values.
 * The loading and error callbacks show a progress dialog or a server error over the list.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.TopUpPlanModel;
import com.valrevia.apps.model.api.TopUpPlanResponse;
import com.valrevia.apps.presenter.ReloadAmountPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the top-up plans. A tap returns RESULT_OK with the plan's "amount" and "extra" as whole
 * numbers ("50", "10"); the caller saves the amount.
 */
public class Act_AutoReloadAmount extends BaseActivity implements ReloadAmountPresenter.View {

    private ListView lvPlans;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_auto_reload_amount;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Auto Reload Amount");
        showHomeButton();
        lvPlans = findViewById(R.id.lvPlans);
        new ReloadAmountPresenter(this).topUpConfig();
    }

    @Override
    public void onSuccess(TopUpPlanResponse response) {
        List<TopUpPlanModel> plans = response.getData().getTopupPlan();
        String currency = getResources().getString(R.string.currency_symbol);
        List<String> rows = new ArrayList<>();
        for (TopUpPlanModel plan : plans) {
            // Each credit is cast to int, which drops any fraction. For example, a plan of 50.0
            // with 10.0 bonus gives the currency symbol followed by "50 = 50 + 10 (bonus)".
            rows.add(currency + (int) plan.getTopupCredit() + " = " + (int) plan.getTopupCredit() + " + " + (int) plan.getExtraCredit() + " (bonus)");
        }
        lvPlans.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lvPlans.setOnItemClickListener((parent, view, position, id) -> {
            // Row positions match the plans list, because the rows were built from it in the same
            // order.
            TopUpPlanModel plan = plans.get(position);
            Intent result = new Intent();
            // Uses the same int truncation as the row text, so a credit of 12.5 is returned as
            // "12".
            result.putExtra("amount", String.valueOf((int) plan.getTopupCredit()));
            result.putExtra("extra", String.valueOf((int) plan.getExtraCredit()));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    @Override
    public void showError(Throwable throwable) {
        showServerError(lvPlans, throwable);
    }

    @Override
    public void showLoading() {
        showProgress("Loading Top-up Plans");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
