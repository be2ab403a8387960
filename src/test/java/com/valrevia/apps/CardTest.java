/*
 * Drives the card, payment-mode and reload-plan screens from the main screen's profile tab, and
 * checks each change on screen and in the customer record read back from the test backend.
 * openProfile signs in, builds Act_Main and keeps its controller in a field. backToProfile later
 * pauses and resumes that same activity to stand for the return from a child screen. Each test
 * opens a child activity with next, acts on it, then uses waitFor to poll until the asynchronous
 * result shows before asserting.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.helper.creditCard.CreditCardUtility;
import com.valrevia.apps.presenter.CantaloupePresenter;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_AutoReloadAmount;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_PaymentMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The card, the payment mode and the reload amount, from the profile tab of the main screen. */
public class CardTest extends AppTest {
    /**
     * A field rather than a local because backToProfile needs the controller to replay the
     * lifecycle, so openProfile must run first in each test that uses it.
     */
    private ActivityController<Act_Main> main;

    private Act_Main openProfile(String email, String password) {
        signIn(email, password);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the pager is switched.
        main = Robolectric.buildActivity(Act_Main.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(3);
        // Idling the main looper runs the page change and any posted work before the profile's
        // views (txtCC, paymentMode) are read from page 3.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** The user comes back to the main screen from another one. */
    private void backToProfile() {
        // Pause then resume replays what the profile goes through when a child screen closes, so
        // anything it reloads on resume is re-read from current data.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the stored customer, so assertions check what was persisted and not only what a screen
     * shows.
     */
    private static JsonObject server(String email) {
        return backend.customer(email);
    }

    @Test
    public void aCardIsCheckedByTheAppThenStoredOnTheServerAndShownOnTheProfile() {
        Act_Main profile = openProfile("bob@example.com", "bob123");
        // Bob starts with no stored card.
        assertEquals("No credit card record", text(profile, R.id.txtCC));
        click(profile.findViewById(R.id.btnAddCard));
        Act_AddCard add = next(profile, Act_AddCard.class);
        EditText number = add.findViewById(R.id.editCardNumber);
        number.setText("4242424242424241");
        // The field regroups the digits as they are set: 16 digits become four groups of four
        // separated by spaces.
        assertEquals("4242 4242 4242 4241", number.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable; the field must show one once
        // this number is entered.
        assertNotNull(number.getCompoundDrawables()[2]);
        ((TextView) add.findViewById(R.id.editExpiry)).setText("12/30");
        ((TextView) add.findViewById(R.id.editCvv)).setText("123");
        ((TextView) add.findViewById(R.id.editHolder)).setText("Bob Lim");
        click(add.findViewById(R.id.btnSave));
        // This number differs from the accepted one below only in its last digit; it is refused
        // with a snackbar, and the empty hash on the next line shows nothing reached the server.
        waitFor(() -> "Invalid credit card number".equals(snackbarText(add)));
        assertEquals("", server("bob@example.com").get("creditCardHash").getAsString());

        number.setText("4242424242424242");
        click(add.findViewById(R.id.btnSave));
        // Waiting for the screen to finish orders the server reads after the save has completed.
        waitFor(add::isFinishing);
        // The stored hash is the last four digits, and the expiry is stored exactly as typed.
        assertEquals("4242", server("bob@example.com").get("creditCardHash").getAsString());
        assertEquals("12/30", server("bob@example.com").get("creditCardExpiry").getAsString());
        backToProfile();
        // The label is matched exactly: brand, three spaces, then three masked groups and the last
        // four digits.
        assertEquals("Visa   •••• •••• •••• 4242", text(profile, R.id.txtCC));
    }

    @Test
    public void aNumberAsTheFieldGroupsItIsValidAndAGivenCardHashIsStored() {
        Act_Main profile = openProfile("bob@example.com", "bob123");
        click(profile.findViewById(R.id.btnAddCard));
        Act_AddCard add = next(profile, Act_AddCard.class);
        EditText number = add.findViewById(R.id.editCardNumber);
        number.setText("4242424242424242");
        // The grouped text "4242 4242 4242 4242" read back from the field is accepted, so the
        // inserted spaces do not make validation fail.
        assertTrue(CreditCardUtility.IsValidNumber(number.getText().toString()));

        // The presenter is called directly with the add screen as its view, bypassing the form;
        // the update is asynchronous, hence the polling wait.
        new CantaloupePresenter(add).updateCreditCardHashNoloading("4242");
        waitFor(() -> "4242".equals(server("bob@example.com").get("creditCardHash").getAsString()));
    }

    @Test
    public void aRemovedCardIsForgottenByTheServerAndStaysGoneAfterResume() {
        Act_Main profile = openProfile("alice@example.com", "alice123");
        // Alice starts with a stored Visa ending 4242.
        assertEquals("Visa   •••• •••• •••• 4242", text(profile, R.id.txtCC));
        // With a card on file the same button deletes it instead of opening Act_AddCard, which is
        // why no next call follows.
        click(profile.findViewById(R.id.btnAddCard));
        waitFor(() -> "Successfully deleted credit card".equals(snackbarText(profile)));
        assertEquals("", server("alice@example.com").get("creditCardHash").getAsString());
        assertEquals("No credit card record", text(profile, R.id.txtCC));
        backToProfile();
        // Checked again after a resume so that returning to the profile does not bring the deleted
        // card back.
        assertEquals("No credit card record", text(profile, R.id.txtCC));
    }

    @Test
    public void switchingToAutoReloadIsSavedOnTheServerAndShownOnTheProfile() {
        Act_Main profile = openProfile("alice@example.com", "alice123");
        // Alice starts in pay-as-you-go mode.
        assertEquals("Pay as you go", text(profile, R.id.paymentMode));
        click(profile.findViewById(R.id.rlPaymentMode));
        Act_PaymentMode mode = next(profile, Act_PaymentMode.class);
        click(mode.findViewById(R.id.lytAutoReload));
        // Saving is a toolbar menu action, so it is dispatched through the shadow's clickMenuItem.
        shadowOf(mode).clickMenuItem(R.id.action_save);
        waitFor(() -> server("alice@example.com").get("enableAutoReloadAmount").getAsBoolean());
        // The server update and the confirmation snackbar may land at different times, so each
        // gets its own wait.
        waitFor(() -> "Your profile is updated successfully.".equals(snackbarText(mode)));
        // On the same screen, back to pay as you go and then auto reload again: each save is sent.
        click(mode.findViewById(R.id.lytPayAsYouGo));
        shadowOf(mode).clickMenuItem(R.id.action_save);
        // The locally cached customer is polled here; the server value is then asserted directly,
        // since both must agree.
        waitFor(() -> !LocalDataManager.getCustomer().isEnableAutoReloadAmount());
        assertFalse(server("alice@example.com").get("enableAutoReloadAmount").getAsBoolean());
        click(mode.findViewById(R.id.lytAutoReload));
        shadowOf(mode).clickMenuItem(R.id.action_save);
        waitFor(() -> LocalDataManager.getCustomer().isEnableAutoReloadAmount());
        // Closing the mode screen before resuming the profile mirrors the user's path back.
        mode.onBackPressed();
        backToProfile();
        assertEquals("Auto reload", text(profile, R.id.paymentMode));
        // The amount row must be visible once auto reload is the saved mode.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ltyAmount).getVisibility());
    }

    @Test
    public void aReloadPlanPickedFromThePaymentModeScreenIsSavedAndShown() {
        Act_Main profile = openProfile("alice@example.com", "alice123");
        click(profile.findViewById(R.id.rlPaymentMode));
        Act_PaymentMode mode = next(profile, Act_PaymentMode.class);
        click(mode.findViewById(R.id.chooseTopUpPlanTv));
        // peek leaves the intent queued so next can still open the plan screen, and keeps the
        // request intent for receiveResult below.
        Intent request = shadowOf(mode).peekNextStartedActivity();
        Act_AutoReloadAmount plans = next(mode, Act_AutoReloadAmount.class);
        ListView list = plans.findViewById(R.id.lvPlans);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        // Position 2 is the third of three plans; its label gives the price, the base credit and
        // the bonus.
        assertEquals("S$100 = 100 + 25 (bonus)", list.getItemAtPosition(2));
        shadowOf(list).performItemClick(2);
        // Picking a plan finishes the plan screen at once, with no wait needed.
        assertTrue(plans.isFinishing());
        // Robolectric does not hand a finished activity's result back to its caller, so the result
        // code and data are delivered to the mode screen by hand, with the original request.
        shadowOf(mode).receiveResult(request, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        // Picking the S$100 plan stores a reload amount of 100.0.
        waitFor(() -> server("alice@example.com").get("reloadAmount").getAsDouble() == 100.0);
        assertEquals("S$100 = 100 + 25 (bonus)", text(mode, R.id.chooseTopUpPlanTv));
    }
}
