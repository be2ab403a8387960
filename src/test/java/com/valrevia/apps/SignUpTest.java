/*
 * Drives the sign-up panel of the login screen under Robolectric. One test registers a new
 * customer and checks the stored mobile number. It then sends a wrong verification code, expects
 * the rejection message, and sends the real code, which must open Act_Main with the new customer
 * saved locally. The other test opens the terms link and checks the web page's title and loaded
 * URL.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.views.activity.Act_Login;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_VerificationAccount;
import com.valrevia.apps.views.activity.WebviewActivity;

import me.philio.pinentry.PinEntryView;

import org.junit.Test;

/** Jobs on the sign-up panel: sign up with verification, terms of service. */
public class SignUpTest extends AppTest {
    private static void type(Act_Login login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void signUpSendsACodeByEmailAndTheCodeSignsIn_aWrongCodeShowsTheServerMessage() {
        Act_Login login = launch(Act_Login.class, null);
        // Tapping this view switches the same activity to its sign-up fields, which are then typed
        // into below.
        click(login.findViewById(R.id.sign_up_tv));
        type(login, R.id.etSignUpFullName, "Dave Koh");
        type(login, R.id.etSignUpEmail, "dave@example.com");
        type(login, R.id.etSignUpMobileNo, "81234567");
        type(login, R.id.etSignUpPassword, "dave123");
        click(login.findViewById(R.id.btnSignUp));
        Act_VerificationAccount verification = next(login, Act_VerificationAccount.class);
        // The typed 81234567 is stored as +6581234567, so a +65 prefix is added on the way to
        // storage.
        assertEquals("+6581234567", backend.customer("dave@example.com").get("mobileNo").getAsString());
        // verification_method is "Email"
        waitFor(() -> "A verification code has been sent to dave@example.com.".equals(snackbarText(verification)));
        String code = backend.verificationCode("dave@example.com");
        PinEntryView pin = verification.findViewById(R.id.txtVerificationCode);
        // Picks a code that surely differs from the real one: if the real code is "0000", "1111"
        // is sent, and otherwise "0000".
        pin.setText(code.equals("0000") ? "1111" : "0000");
        click(verification.findViewById(R.id.btnSubmitVerificationCode));
        waitFor(() -> "Invalid verification code.".equals(snackbarText(verification)));

        // The rejection keeps the verification screen open, so the same pin view is reused for the
        // real code.
        pin.setText(code);
        click(verification.findViewById(R.id.btnSubmitVerificationCode));
        next(verification, Act_Main.class);
        assertEquals("Dave Koh", LocalDataManager.getCustomer().getFullname());
    }

    @Test
    public void termsOfServiceOpenAWebPageWithTheirTitle() {
        Act_Login login = launch(Act_Login.class, null);
        click(login.findViewById(R.id.sign_up_tv));
        click(login.findViewById(R.id.tvSignUpTerms));
        WebviewActivity web = next(login, WebviewActivity.class);
        assertEquals("Terms of Service", web.getSupportActionBar().getTitle());
        assertEquals("https://www.fridgeapp.example/terms-of-service/",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
