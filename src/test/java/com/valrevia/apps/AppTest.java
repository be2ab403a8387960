package com.valrevia.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.R;
import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 and api.url points the app at
 * it; every test starts from its seed data and from an empty app state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("api.url", backend.url());
        }
        backend.reset();
    }

    /**
     * Lets the calls this test's screens still have running answer now. Answered after the next
     * test's reset, they would find their session gone and log that test's user out.
     */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            pause();
            quiet = callRunning() ? 0 : quiet + 1;
        }
    }

    /** Retrofit names its thread after the call while one runs, and "Retrofit-Idle" between them. */
    private static boolean callRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle")) return true;
        }
        return false;
    }

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; calls answer on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            pause();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a session the way sign-in does, through the app's own login call. */
    protected static void signIn(String email, String password) {
        LoginResponse login = UserService.pluck().getApi()
                .doLogin(email, password, "web", ":)", "password").toBlocking().first();
        LocalDataManager.saveToken(login.getData().getToken());
        LocalDataManager.saveCustomer(login.getData().getCustomer());
        LocalDataManager.saveUser(login.getData().getUser());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Waits until the given activity starts one of this type (Robolectric stacks starts, newest on top), and launches it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent top = shadowOf(from).peekNextStartedActivity();
            return top != null && top.getComponent() != null && type.getName().equals(top.getComponent().getClassName());
        });
        return launch(type, shadowOf(from).getNextStartedActivity());
    }

    /** A user's tap, with the main looper run after it. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String snackbarText(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
