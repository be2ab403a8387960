package com.valrevia.apps.views.activity;

import android.os.Bundle;

import com.valrevia.apps.R;

public class Act_DetailShelf extends BaseActivity {
    public static final String EXTRA_SHELF_ID = "EXTRA_SHELF_ID", EXTRA_LAUNCH_FROM_SCANNER = "EXTRA_LAUNCH_FROM_SCANNER";

    @Override
    protected int getResourceLayout() {
        return R.layout.act_detail_shelf;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
    }
}
