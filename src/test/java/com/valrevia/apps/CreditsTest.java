/*
 * Tests the credits hub reached from the profile tab: its balance and tabs, the top-up amount
 * limits, transfer field checks and a successful transfer, and the transaction list seen from both
 * sides of a transfer. openHub signs in, puts the main screen on page 3 and taps the credits
 * entry, and type sets a field's text. row lays the list out so that view holders exist before
 * their text is read. Balances are checked on screen and in the backend's customer record; alice
 * starts at 50.00 and bob at 5.00.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrevia.apps.views.activity.Act_Credits;
import com.valrevia.apps.views.activity.Act_Main;

import org.junit.Test;

/** Credits hub, top-up, transfer and credit transactions, reached from the profile tab. */
public class CreditsTest extends AppTest {

    /**
     * Static because it only uses the base class's static helpers; each call signs in again, so
     * one test can open the hub as two users.
     */
    private static Act_Credits openHub(String email, String password) {
        signIn(email, password);
        Act_Main main = launch(Act_Main.class, null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Tapping the credits entry on the profile page opens the hub.
        click(main.findViewById(R.id.txtCredits));
        return next(main, Act_Credits.class);
    }

    /** A tap, then the main looper runs (Butter Knife's click debounce is released there). */
    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static String row(RecyclerView list, int position, int id) {
        // A RecyclerView creates view holders only during layout; an exact 1000 by 2000 pass lays
        // out enough rows that findViewHolderForAdapterPosition is not null for the first
        // positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static double balanceOnServer(String email) {
        // The persisted balance, compared with what the hub shows.
        return backend.customer(email).get("creditBalance").getAsDouble();
    }

    @Test
    public void theHubShowsTheBalanceAboveItsThreeTabs() {
        Act_Credits hub = openHub("alice@example.com", "alice123");
        // The balance is shown with two decimals.
        assertEquals("50.00", text(hub, R.id.txtBalance));
        TabLayout tabs = hub.findViewById(R.id.tabLayout);
        assertEquals("Top-up", tabs.getTabAt(0).getText());
        assertEquals("Transfer", tabs.getTabAt(1).getText());
        assertEquals("Transactions", tabs.getTabAt(2).getText());
    }

    @Test
    public void topUpChecksTheAmountThenAddsItOnTheServerAndToTheHub() {
        Act_Credits hub = openHub("alice@example.com", "alice123");
        // Each pair is the input and the expected snackbar: "." and "" have no numeric value and
        // get the minimum message, 9.99 falls just under S$10 and 100.01 just over S$100.
        String[][] refused = {{".", "Minimum top-up amount is S$10"}, {"", "Minimum top-up amount is S$10"},
                {"9.99", "Minimum top-up amount is S$10"}, {"100.01", "Maximum top-up amount is S$100"}};
        for (String[] c : refused) {
            type(hub, R.id.editTopup, c[0]);
            click(hub.findViewById(R.id.btnConfirm));
            // Each case waits for its exact message before the next input is typed.
            waitFor(() -> c[1].equals(snackbarText(hub)));
        }
        // The preset button only fills the field with "50"; confirming is a separate tap.
        click(hub.findViewById(R.id.btnSGD50));
        assertEquals("50", text(hub, R.id.editTopup));
        click(hub.findViewById(R.id.btnConfirm));
        // 50.00 plus the 50 top-up gives 100.00, shown once the request completes.
        waitFor(() -> "100.00".equals(text(hub, R.id.txtBalance)));
        assertEquals(100.0, balanceOnServer("alice@example.com"), 0.001);
        waitFor(() -> "Successfully Top-up.".equals(snackbarText(hub)));
    }

    @Test
    public void transferChecksItsFieldsThenMovesCreditToTheMobileNumbersOwner() {
        Act_Credits hub = openHub("alice@example.com", "alice123");
        type(hub, R.id.editTo, "+6598765432");
        click(hub.findViewById(R.id.btnTransfer));
        // A destination with an empty amount gets the minimum-transfer message.
        waitFor(() -> "Minimum transfer is S$1.00".equals(snackbarText(hub)));
        type(hub, R.id.editAmount, ".");
        click(hub.findViewById(R.id.btnTransfer));
        // An unparseable amount gets a message of its own, distinct from the empty case.
        waitFor(() -> "Invalid amount specified".equals(snackbarText(hub)));
        type(hub, R.id.editAmount, "5.50");
        type(hub, R.id.editTo, "");
        click(hub.findViewById(R.id.btnTransfer));
        // With a valid amount, an empty destination is refused.
        waitFor(() -> "Transfer destination is required".equals(snackbarText(hub)));

        type(hub, R.id.editTo, "+6598765432");
        click(hub.findViewById(R.id.btnTransfer));
        // The mobile number identifies bob: alice goes from 50.00 to 44.50 and bob from 5.00 to
        // 10.50.
        waitFor(() -> "Transfer complete".equals(snackbarText(hub)));
        waitFor(() -> "44.50".equals(text(hub, R.id.txtBalance)));
        assertEquals(44.5, balanceOnServer("alice@example.com"), 0.001);
        assertEquals(10.5, balanceOnServer("bob@example.com"), 0.001);
        // The amount field is cleared after a successful transfer.
        assertEquals("", text(hub, R.id.editAmount));
    }

    @Test
    public void creditTransactionsListTopUpsAndTransfersOutAndIn() {
        Act_Credits alice = openHub("alice@example.com", "alice123");
        RecyclerView list = alice.findViewById(R.id.rvCreditTransactions);
        waitFor(() -> list.getAdapter() != null);
        // Alice has two records in this order: the outgoing transfer, then the top-up.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("transfer", row(list, 0, R.id.txtAction));
        // Money going out is signed negative; the top-up below has no sign.
        assertEquals("-5.00", row(list, 0, R.id.txtAmount));
        assertEquals("To Bob Lim", row(list, 0, R.id.txtCounterpart));
        assertEquals("topup", row(list, 1, R.id.txtAction));
        assertEquals("50.00", row(list, 1, R.id.txtAmount));
        assertEquals("Top-up with Visa ending 4242", row(list, 1, R.id.txtRemarks));

        // Opening the hub again signs in as bob in the same test, so the other side of the
        // transfer can be read.
        Act_Credits bob = openHub("bob@example.com", "bob123");
        RecyclerView bobs = bob.findViewById(R.id.rvCreditTransactions);
        waitFor(() -> bobs.getAdapter() != null);
        // Bob sees the same 5.00 as incoming, unsigned, with the counterpart worded "From".
        assertEquals("5.00", row(bobs, 0, R.id.txtAmount));
        assertEquals("From Alice Tan", row(bobs, 0, R.id.txtCounterpart));
    }
}
