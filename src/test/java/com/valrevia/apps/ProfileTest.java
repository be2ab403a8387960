/*
 * Signs users in, opens the main screen's pager on the Profile or Support page, and checks what
 * those pages show and start. Profile shows the stored customer and hides customer-only rows for
 * staff. It also opens the QR code, edit-profile and support-email flows. A changed mobile number
 * must pass a verification screen that is fed the code the backend issued. showPage idles the main
 * looper after each switch so the fragment's work has run before any assertion, and page() then
 * finds the fragment's view by type.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrevia.apps.api.UserService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.views.activity.Act_EditProfile;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_QRCode;
import com.valrevia.apps.views.activity.Act_VerificationUpdateProfile;
import com.valrevia.apps.views.custom.MyTextInputLayout;
import com.valrevia.apps.views.fragment.Frag_Profile;
import com.valrevia.apps.views.fragment.Frag_Support;

import me.philio.pinentry.PinEntryView;

import org.junit.Test;

/** Jobs on the main screen's Profile and Support pages: profile, QR code, edit profile, support. */
public class ProfileTest extends AppTest {
    /**
     * Pager indexes of the two pages under test; the refresh test switches to SUPPORT and back so
     * that Profile is shown again.
     */
    private static final int PROFILE = 3;
    private static final int SUPPORT = 4;

    /** Act_Main after sign-in, on the given page as a tab tap would select it. */
    private static Act_Main main(String email, String password, int page) {
        signIn(email, password);
        Act_Main main = launch(Act_Main.class, null);
        showPage(main, page);
        return main;
    }

    private static void showPage(Act_Main main, int page) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Runs the queued main-looper tasks so the selected fragment's view and callbacks exist
        // before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first fragment of that type; an AssertionError names the missing
     * type rather than letting a null view fail later.
     */
    private static View page(Act_Main main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void profileShowsTheStoredCustomerAndRefreshesWhenShownAgain() {
        Act_Main main = main("alice@example.com", "alice123", PROFILE);
        View page = page(main, Frag_Profile.class);
        assertEquals("Alice Tan", text(page, R.id.txtName));
        assertEquals("50.00", text(page, R.id.txtBalance));
        // The same 50 shows two ways: txtBalance with two decimals and no prefix, txtAmount with
        // S$ and one decimal.
        assertEquals("S$50.0", text(page, R.id.txtAmount));
        assertEquals("Pay as you go", text(page, R.id.paymentMode));
        assertEquals("Visa   •••• •••• •••• 4242", text(page, R.id.txtCC));

        // Changes the amount behind the app's back, so the page can show S$100.0 only by fetching
        // again after the page switch below.
        UserService.pluck().getApi().reloadAmount(LocalDataManager.getToken().getToken(), 100).toBlocking().first();
        showPage(main, SUPPORT);
        showPage(main, PROFILE);
        waitFor(() -> "S$100.0".equals(text(page, R.id.txtAmount)));
    }

    @Test
    public void forAStaffUserTheCustomerRowsAreHidden() {
        View page = page(main("staff@example.com", "staff123", PROFILE), Frag_Profile.class);
        assertEquals("Sam Staff", text(page, R.id.txtName));
        // Balance, credits, card row and amount must each be GONE for staff, not merely invisible.
        for (int id : new int[]{R.id.txtBalance, R.id.txtCredits, R.id.llCc, R.id.txtAmount}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void myQrCodeDecodesToTheSessionToken() throws Exception {
        Act_Main main = main("alice@example.com", "alice123", PROFILE);
        click(page(main, Frag_Profile.class).findViewById(R.id.rlQR));
        Act_QRCode qr = next(main, Act_QRCode.class);
        // The QR image is read back from the ImageView's BitmapDrawable; any other drawable type
        // fails the cast.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qr)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels with stride w copies the bitmap row by row into the ARGB array that zxing's
        // luminance source reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String decoded = new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        // The decoded text must equal the stored session token exactly.
        assertEquals(LocalDataManager.getToken().getToken(), decoded);
    }

    @Test
    public void editProfileSavesANameDirectlyAndAChangedMobileNumberThrough2FA() {
        Act_Main main = main("alice@example.com", "alice123", PROFILE);
        click(page(main, Frag_Profile.class).findViewById(R.id.rlPersonalDetails));
        Act_EditProfile edit = next(main, Act_EditProfile.class);
        MyTextInputLayout name = edit.findViewById(R.id.edtName);
        assertEquals("Alice Tan", name.getText());
        name.setText("Alice Lee");
        // clickMenuItem fires the toolbar's save action as a tap would.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor(() -> "Your profile is updated successfully.".equals(snackbarText(edit)));
        // Both the server's copy and the locally stored customer must carry the new name.
        assertEquals("Alice Lee", backend.customer("alice@example.com").get("fullname").getAsString());
        assertEquals("Alice Lee", LocalDataManager.getCustomer().getFullname());

        ((MyTextInputLayout) edit.findViewById(R.id.edtPhone)).setText("+6590000000");
        // Once the mobile number has changed, save opens the verification screen instead of saving
        // at once.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        Act_VerificationUpdateProfile verification = next(edit, Act_VerificationUpdateProfile.class);
        // The message names +6591234567, not the number being entered.
        waitFor(() -> "A verification code has been sent to +6591234567.".equals(snackbarText(verification)));
        ((PinEntryView) verification.findViewById(R.id.txtVerificationCode))
                .setText(backend.verificationCode("alice@example.com"));
        // The code was taken from the test backend and typed into the PIN view before this submit.
        click(verification.findViewById(R.id.btnSubmitVerificationCode));
        // The verification screen finishing marks the change as done; only then are the server and
        // local copies checked.
        waitFor(verification::isFinishing);
        assertEquals("+6590000000", backend.customer("alice@example.com").get("mobileNo").getAsString());
        assertEquals("+6590000000", LocalDataManager.getCustomer().getMobileNo());
    }

    @Test
    public void aStaffUserConfirmsAChangedMobileNumberThrough2FA() {
        // Staff open the edit screen directly, and their new number is checked on the stored user
        // rather than on a customer.
        signIn("staff@example.com", "staff123");
        Act_EditProfile edit = launch(Act_EditProfile.class, null);
        ((MyTextInputLayout) edit.findViewById(R.id.edtPhone)).setText("+6590000001");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        Act_VerificationUpdateProfile verification = next(edit, Act_VerificationUpdateProfile.class);
        // The staff flow waits only until the backend has issued a code, not for a snackbar text.
        waitFor(() -> backend.verificationCode("staff@example.com") != null);
        ((PinEntryView) verification.findViewById(R.id.txtVerificationCode))
                .setText(backend.verificationCode("staff@example.com"));
        click(verification.findViewById(R.id.btnSubmitVerificationCode));
        waitFor(verification::isFinishing);
        assertEquals("+6590000001", LocalDataManager.getUser().getMobileNo());
    }

    @Test
    public void supportPageShowsItsTextAndEmailsSupport() {
        Act_Main main = main("bob@example.com", "bob123", SUPPORT);
        View page = page(main, Frag_Support.class);
        assertEquals(page.getContext().getString(R.string.support_text), text(page, R.id.textView));
        assertEquals(View.GONE, page.findViewById(R.id.btnCall).getVisibility());

        page.findViewById(R.id.btnEmail).performClick();
        // The email button starts a chooser that wraps the real send intent, so that intent is
        // read from EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send email to support", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The wrapped intent is a send with an email MIME type, and its only recipient is the
        // support address.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@store.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
