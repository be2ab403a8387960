package com.valrevia.apps.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.TokenResponse;
import com.valrevia.apps.presenter.GcmPresenter;

import timber.log.Timber;

/**
 * Registers this device for push messages after a sign-in: started with the extra
 * "key"="register", it sends the device token to the server for the stored session. Nothing is
 * shown; the outcome is only logged.
 */
public class GcmIntentService extends IntentService implements GcmPresenter.View {
    /**
     * The instance-id scope for GCM messages.
     */
    private static final String SCOPE_GCM = "GCM";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Skipped without a stored session token, which GcmPresenter needs (a sign-in can store none).
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"register".equals(intent.getStringExtra("key"))) {
            return;
        }
        if (LocalDataManager.getToken() == null) {
            Timber.w("No session token stored; device token not registered");
            return;
        }
        // The app has no GCM sender id, so its package name stands for the authorized entity.
        String deviceToken = InstanceID.getInstance(this).getToken(getPackageName(), SCOPE_GCM);
        new GcmPresenter(this).register(deviceToken);
    }

    @Override
    public void onSuccess(TokenResponse response) {
        Timber.d("Device token registered");
    }

    @Override
    public void showLoading() {
        Timber.d("Registering device token");
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(Throwable throwable) {
        Timber.w(throwable, "Device token registration failed");
    }
}
