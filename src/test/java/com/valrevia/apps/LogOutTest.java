/*
 * Drives the app through three ways a session ends and checks that each lands in the same place: a
 * sign-in screen started as a new task, with the stored token and customer cleared. Deleting an
 * account and tapping log out on the profile page start it from the UI. A token ended on the
 * server starts it when the main screen next uses that token. The shared check,
 * waitForSignInAsNewTask, must run after the action, because it takes started intents off
 * Robolectric's queue as it reads them.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.views.activity.Act_DeleteAccountForm;
import com.valrevia.apps.views.activity.Act_Login;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.fragment.Frag_Profile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;

/** Jobs that end the session: delete account, log out, expired session. */
public class LogOutTest extends AppTest {
    /** Waits for logOut's sign-in screen: a new task that replaces every screen, with no session. */
    private static void waitForSignInAsNewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found intent back out.
        Intent[] started = new Intent[1];
        // Other pages' requests (e.g. the location permission) are skipped.
        waitFor(() -> {
            // Each getNextStartedActivity call removes one intent, so the loop drains the queue
            // until it meets Act_Login; any intent skipped here is gone for later checks.
            for (Intent i; started[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (new ComponentName(app, Act_Login.class).equals(i.getComponent())) started[0] = i;
            }
            return started[0] != null;
        });
        Intent intent = started[0];
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking keeps only the two task flags, so other flags on the intent don't fail the
        // check, while a missing one does.
        assertEquals(flags, intent.getFlags() & flags);
        assertNull(LocalDataManager.getToken());
        assertNull(LocalDataManager.getCustomer());
        // Starting the sign-in screen with the very intent it was given checks that it stays open
        // when no session is stored.
        assertFalse(launch(Act_Login.class, intent).isFinishing());
    }

    private static boolean refused(String token) {
        try {
            // Any successful reply means the server still accepts the token.
            UserService.pluck().getApi().getProfile(token).toBlocking().first();
            return false;
        } catch (RetrofitError e) {
            // Only an HTTP 401 counts as refused; an error without a response returns false, so
            // the caller's waitFor keeps polling.
            return e.getResponse() != null && e.getResponse().getStatus() == 401;
        }
    }

    @Test
    public void deleteAccountNeedsTheTermsTicked_thenDeletesItAndOpensSignIn() {
        // A staff user has no balance to check: the request goes out and the server's answer shows.
        signIn("staff@example.com", "staff123");
        Act_DeleteAccountForm staff = launch(Act_DeleteAccountForm.class, null);
        click(staff.findViewById(R.id.cbDeleteAccount));
        click(staff.findViewById(R.id.btnDeleteAccount));
        waitFor(() -> "Staff accounts cannot be deleted from the app.".equals(snackbarText(staff)));

        signIn("bob@example.com", "bob123");
        Act_DeleteAccountForm form = launch(Act_DeleteAccountForm.class, null);
        click(form.findViewById(R.id.btnDeleteAccount));
        // Without the box ticked, only the message appears and the backend still holds the
        // customer.
        waitFor(() -> "Please confirm with the t&c first before deleting your account".equals(snackbarText(form)));
        assertNotNull(backend.customer("bob@example.com"));

        click(form.findViewById(R.id.cbDeleteAccount));
        click(form.findViewById(R.id.btnDeleteAccount));
        waitForSignInAsNewTask();
        assertNull(backend.customer("bob@example.com"));
    }

    @Test
    public void logOutOpensSignInAsANewTaskAndTheServerRefusesTheOldToken() {
        signIn("alice@example.com", "alice123");
        String token = LocalDataManager.getToken().getToken();
        Act_Main main = launch(Act_Main.class, null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Page 3 of the pager is the profile page; the loop clicks logout in whichever
        // Frag_Profile the fragment manager holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Frag_Profile) click(f.getView().findViewById(R.id.btnLogout));
        }
        waitForSignInAsNewTask();
        // Polls the old token until the server answers 401, so logging out must also end the
        // session on the server, not just locally.
        waitFor(() -> refused(token));
    }

    @Test
    public void aScreenToldInvalidAccessTokenLogsOutWithTheSessionExpiredToast() {
        signIn("alice@example.com", "alice123");
        // The session ends elsewhere (e.g. on another device).
        UserService.pluck().getApi().doLogOut(LocalDataManager.getToken().getToken()).toBlocking().first();
        // Only launching is needed: the main screen's own request with the ended token gets the
        // invalid-token answer and logs out.
        Act_Main main = launch(Act_Main.class, null);
        waitForSignInAsNewTask();
        assertEquals(main.getString(R.string.session_expired_text), ShadowToast.getTextOfLatestToast());
    }
}
