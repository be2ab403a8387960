package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valrevia.apps.R;

public class Act_Splash extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_splash;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        beginRedirect();
    }

    private void beginRedirect() {
        // Waits 3000 ms off the main thread, then opens login and closes the splash, unless the
        // user has left it meanwhile. Any exception silently skips the redirect.
        new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    if (isFinishing()) return;
                    Intent i = new Intent(Act_Splash.this, Act_Login.class);
                    startActivity(i);
                    finish();
                } catch (Exception e) {

                }
            }
        }.start();
    }
}
