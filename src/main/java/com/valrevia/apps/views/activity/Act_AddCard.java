package com.valrevia.apps.views.activity;

import android.os.Bundle;

import com.valrevia.apps.R;

public class Act_AddCard extends BaseActivity {
    @Override
    protected int getResourceLayout() {
        return R.layout.act_add_card;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
    }
}
