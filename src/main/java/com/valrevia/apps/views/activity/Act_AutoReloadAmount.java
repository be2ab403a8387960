package com.valrevia.apps.views.activity;

import android.os.Bundle;

import com.valrevia.apps.R;

public class Act_AutoReloadAmount extends BaseActivity {
    @Override
    protected int getResourceLayout() {
        return R.layout.act_auto_reload_amount;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
    }
}
