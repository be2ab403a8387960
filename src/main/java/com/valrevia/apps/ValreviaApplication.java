package com.valrevia.apps;

import android.app.Application;
import android.content.Intent;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.views.activity.Act_Login;

import id.zelory.benih.util.BenihScheduler;
import timber.log.Timber;

/**
 * The app's Application (named in the manifest). It is the Context behind LocalDataManager and
 * ends the session on logOut.
 */
public class ValreviaApplication extends Application {
    private static ValreviaApplication instance;

    public static ValreviaApplication pluck() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Under Robolectric a new Application is created for every test, while Timber's trees are
        // static, so one tree is planted at most.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    /**
     * Tells the server (without waiting, and ignoring any error), forgets the stored session and
     * opens the sign-in screen as a new task, closing every other screen. Call on the main thread.
     */
    public void logOut() {
        TokenModel token = LocalDataManager.getToken();
        if (token != null) {
            UserService.pluck()
                    .getApi()
                    .doLogOut(token.getToken())
                    .compose(BenihScheduler.pluck().applySchedulers(BenihScheduler.Type.IO))
                    .subscribe(response -> {
                    }, throwable -> {
                    });
        }

        // The token must go, or Act_Login forwards straight back to the main screen.
        LocalDataManager.saveToken(null);
        LocalDataManager.saveCustomer(null);
        LocalDataManager.saveUser(null);
        LocalDataManager.saveCcInfo(null);

        Intent intent = new Intent(this, Act_Login.class);
        // NEW_TASK is required when starting from the Application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
