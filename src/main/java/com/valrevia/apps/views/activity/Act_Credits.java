package com.valrevia.apps.views.activity;

import android.os.Bundle;

import com.valrevia.apps.R;

public class Act_Credits extends BaseActivity {
    @Override
    protected int getResourceLayout() {
        return R.layout.act_credits;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
    }
}
