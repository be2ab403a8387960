/*
 * Drives the sign-in screen under Robolectric and checks both the screens that follow and the
 * state left behind. Most tests type an email and password, press sign-in, then poll with waitFor
 * until snackbar text or the activity finishing shows that the reply arrived. Only after that do
 * they check the next activity, the session in LocalDataManager, or what the backend holds. The
 * helpers launch, click, next, waitFor and snackbarText, and the backend field, are inherited from
 * AppTest. The last test runs login replies through repeated Parcel round trips.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.EditText;

import com.google.android.gms.iid.InstanceID;
import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.gcm.GcmIntentService;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.views.activity.Act_Login;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_ResetPassword;
import com.valrevia.apps.views.activity.Act_VerificationAccount;

import java.util.ArrayList;

import me.philio.pinentry.PinEntryView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs on the sign-in form: sign in, unverified account, push registration, password reset. */
public class SignInTest extends AppTest {
    /**
     * Opens a fresh login screen, fills both fields and presses sign-in, then returns at once
     * without waiting for the reply; callers must poll for the outcome themselves.
     */
    private static Act_Login submit(String email, String password) {
        Act_Login login = launch(Act_Login.class, null);
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        click(login.findViewById(R.id.btnSignIn));
        return login;
    }

    @Test
    public void signInOpensMainAndStoresTheSession_aWrongPasswordShowsTheServerMessage() {
        Act_Login wrong = submit("alice@example.com", "nope");
        // The failed login is only visible as snackbar text, so waiting for it ensures the reply
        // has been handled before checking that no session was stored.
        waitFor(() -> "Invalid email or password.".equals(snackbarText(wrong)));
        assertNull(LocalDataManager.getToken());

        // The same account is then signed in with the right password on a new screen, so the
        // earlier failure cannot leave state that makes this pass.
        Act_Login login = submit("alice@example.com", "alice123");
        waitFor(login::isFinishing);
        next(login, Act_Main.class);
        // The stored token is used for a live profile call, so the test proves the server accepts
        // the saved session and not just that a value was kept locally.
        String token = LocalDataManager.getToken().getToken();
        assertEquals("Alice Tan", LocalDataManager.getCustomer().getFullname());
        assertEquals("alice@example.com",
                UserService.pluck().getApi().getProfile(token).toBlocking().first().getData().getCustomer().getEmail());
    }

    @Test
    public void anUnverifiedAccountShowsTheMessageThenVerifiesAndSignsIn() {
        Act_Login login = submit("carol@example.com", "carol123");
        // An unverified account shows this message and then moves on to the verification screen
        // instead of Act_Main.
        waitFor(() -> "Please verify your account".equals(snackbarText(login)));
        Act_VerificationAccount verification = next(login, Act_VerificationAccount.class);

        // The pending code is read only after the verification screen has shown a snackbar, so any
        // reply that screen receives on opening has already arrived.
        waitFor(() -> snackbarText(verification) != null);
        ((PinEntryView) verification.findViewById(R.id.txtVerificationCode))
                .setText(backend.verificationCode("carol@example.com"));
        click(verification.findViewById(R.id.btnSubmitVerificationCode));
        next(verification, Act_Main.class);
        assertEquals("Carol Ng", LocalDataManager.getCustomer().getFullname());
    }

    @Test
    public void afterSignInTheBackendHoldsTheDevicesPushToken() {
        Act_Login login = submit("bob@example.com", "bob123");
        waitFor(login::isFinishing);
        // Robolectric records started services instead of running them, so the registration intent
        // is fetched and its service is built and started by hand.
        Intent register = shadowOf(login).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), register.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, register).create().startCommand(0, 1);

        // This is the same InstanceID token the service obtains for this package and the "GCM"
        // scope. The upload is asynchronous, so the backend value is polled until it matches.
        String deviceToken = InstanceID.getInstance(login).getToken(login.getPackageName(), "GCM");
        waitFor(() -> deviceToken.equals(backend.deviceToken("bob@example.com")));
    }

    @Test
    public void resetPasswordShowsTheServerMessageOrItsErrMsg() {
        Act_Login login = launch(Act_Login.class, null);
        // The forgot-password link on the login screen opens the reset screen, and the email field
        // there is reused for both requests.
        click(login.findViewById(R.id.txtForgot));
        Act_ResetPassword reset = next(login, Act_ResetPassword.class);
        EditText email = reset.findViewById(R.id.edtEmail);

        email.setText("alice@example.com");
        click(reset.findViewById(R.id.btnReset));
        waitFor(() -> "Instructions to reset your password have been sent to alice@example.com."
                .equals(snackbarText(reset)));
        // An unknown address gets an error reply, and its text is what the snackbar shows.
        email.setText("nobody@example.com");
        click(reset.findViewById(R.id.btnReset));
        waitFor(() -> "No account found for nobody@example.com.".equals(snackbarText(reset)));
    }

    @Test
    public void aCustomersAndAStaffUsersSignInReplyPassThroughIntents() {
        ArrayList<Parcelable> passed = new ArrayList<>();
        // One customer account and one staff account are used, so both reply shapes go through the
        // parcel loop.
        for (String[] account : new String[][] {{"alice@example.com", "alice123"}, {"staff@example.com", "staff123"}}) {
            LoginResponse login = UserService.pluck().getApi()
                    .doLogin(account[0], account[1], "web", ":)", "password").toBlocking().first();
            // Each of the 12 rounds writes the previous round's result into an Intent and reads it
            // back. A field lost in any round therefore stays lost and shows up in the final
            // checks.
            for (int i = 0; i < 12; i++) {
                Parcel parcel = Parcel.obtain();
                new Intent().putExtra("login", login).writeToParcel(parcel, 0);
                // Rewinding to position 0 makes the read start where the Intent was written;
                // without it, reading would start at the end of the data.
                parcel.setDataPosition(0);
                login = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("login");
                passed.add(login.getData());
                // Only one of customer and user is expected to be set for a given account, so null
                // entries are collected too.
                passed.add(login.getData().getCustomer());
                passed.add(login.getData().getUser());
            }
            LoginResponse.Data data = login.getData();
            // Whichever of customer or user the reply carries must still hold the login email
            // after all 12 round trips.
            assertEquals(account[0], data.getCustomer() != null ? data.getCustomer().getEmail() : data.getUser().getEmail());
        }
        // An Intent whose extras claim file descriptors is refused when an activity is started.
        assertFalse(new Intent().putParcelableArrayListExtra("passed", passed).hasFileDescriptors());
    }
}
