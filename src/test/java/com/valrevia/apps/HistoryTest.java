/*
 * Tests the History tab of the main screen, receipts emailed for ticked rows, and the transaction
 * detail screen. openHistory selects page 2 and returns the inner RecyclerView of the page found
 * by historyPage. row lays that list out so view holders exist, and pullToRefresh calls the
 * refresh listener directly. The list mixes day-header rows with transaction rows, so adapter
 * positions count both. Dates and times are formatted in UTC, set before every test.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrevia.apps.api.InventoryService;
import com.valrevia.apps.api.TransactionService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.SelfScanPayRequest;
import com.valrevia.apps.model.SelfScanProduct;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.TransactionModel;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_DetailFood;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_TransactionDetail;
import com.valrevia.apps.views.fragment.Frag_History;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Purchase history (the main screen's History tab), receipts and a transaction's detail. */
public class HistoryTest extends AppTest {

    @Before
    public void utc() {
        // Fixes the default zone so day headers and times do not depend on the machine;
        // TimeZone.setDefault is JVM-wide and stays set for later tests in the same JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /** The History tab's page (the fridges page has its own list with the same id). */
    private static View historyPage(Act_Main main) {
        // Scans the main screen's fragments for the history page.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof Frag_History) return page.getView();
        }
        // Fails the test if the history page has not been created.
        throw new AssertionError("no history page");
    }

    private static RecyclerView openHistory(Act_Main main) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The SuperRecyclerView wraps the real RecyclerView, which holds the adapter and the view
        // holders.
        RecyclerView list = ((SuperRecyclerView) historyPage(main).findViewById(R.id.recyclerview)).getRecyclerView();
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A 4000-pixel height lays out all five rows, so findViewHolderForAdapterPosition is not
        // null up to position 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user pulls the history list down. */
    private static void pullToRefresh(Act_Main main) throws Exception {
        SwipeRefreshLayout pull = ((SuperRecyclerView) historyPage(main).findViewById(R.id.recyclerview)).getSwipeToRefresh();
        // SwipeRefreshLayout has no public way to fire its listener, so reflection reads the
        // private mListener field and calls onRefresh as a pull gesture would; this depends on
        // that field's name in androidx.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    @Test
    public void historyShowsDayHeadersAndRowsAndPullToRefreshReloads() throws Exception {
        signIn("alice@example.com", "alice123");
        Act_Main main = launch(Act_Main.class, null);
        RecyclerView list = openHistory(main);
        // Five items: the 12 Jan header, two transactions, the 10 Jan header and one more
        // transaction.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("12 Jan 2025", text(row(list, 0), R.id.txtHeader));
        // The title is a 12-hour time followed by the fridge location.
        assertEquals("06:05 PM Orchard", text(row(list, 1), R.id.txtTitle));
        assertEquals("1 items: 1 x Chicken Rice", text(row(list, 1), R.id.txtDesc));
        assertEquals("Total spent: 6.50", text(row(list, 1), R.id.txtPoint));
        assertEquals("Transaction ID: 1003", text(row(list, 1), R.id.txtTime));
        assertEquals("10 Jan 2025", text(row(list, 3), R.id.txtHeader));

        // A purchase made meanwhile appears after the user pulls the list down.
        ArrayList<SelfScanProduct> cart = new ArrayList<>();
        cart.add(new SelfScanProduct(1, "Cola", 1, 1.8, "", "add"));
        // A purchase is made through the API with the stored token; toBlocking().first() waits for
        // the reply before the refresh.
        InventoryService.pluck().getApi().selfScanPay(new SelfScanPayRequest("", 1, cart),
                LocalDataManager.getToken().getToken()).toBlocking().first();
        pullToRefresh(main);
        // Five items become seven: the new purchase brings its own day header and row, and
        // transaction 1004 lands at position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("Transaction ID: 1004", text(row(list, 1), R.id.txtTime));
    }

    @Test
    public void tickedRowsAreEmailedAndTheServersMessageShows() {
        signIn("alice@example.com", "alice123");
        Act_Main main = launch(Act_Main.class, null);
        RecyclerView list = openHistory(main);
        View email = main.findViewById(R.id.btnEmail);
        assertEquals(View.GONE, email.getVisibility());
        // Positions 1 and 4 are transactions; headers have no checkbox.
        click(row(list, 1).findViewById(R.id.history_checkbox));
        click(row(list, 4).findViewById(R.id.history_checkbox));
        // The email button appears once any row is ticked.
        assertEquals(View.VISIBLE, email.getVisibility());
        click(email);
        waitFor(() -> "Receipts sent to alice@example.com".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTickStaysWithItsTransactionWhenTheRowIsRecycledAndARefreshClearsTheTicks() throws Exception {
        signIn("alice@example.com", "alice123");
        Act_Main main = launch(Act_Main.class, null);
        RecyclerView list = openHistory(main);
        click(row(list, 1).findViewById(R.id.history_checkbox));
        // Rebinding one holder to position 2 and back to 1 shows that the tick follows the
        // transaction, not the recycled view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        CheckBox tick = holder.itemView.findViewById(R.id.history_checkbox);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 2);
        assertFalse(tick.isChecked());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 1);
        assertTrue(tick.isChecked());

        // The adapter is kept so the wait below can detect its replacement, which marks the
        // refresh as done.
        RecyclerView.Adapter<?> ticked = list.getAdapter();
        pullToRefresh(main);
        waitFor(() -> list.getAdapter() != ticked);
        // The refresh clears every tick, so the email button hides again.
        assertEquals(View.GONE, main.findViewById(R.id.btnEmail).getVisibility());
    }

    @Test
    public void aRowOpensItsDetailWithCommentItemsAndSupportLink() {
        signIn("alice@example.com", "alice123");
        Act_Main main = launch(Act_Main.class, null);
        RecyclerView list = openHistory(main);
        // Position 2 is transaction 1002 at Tanjong Pagar.
        click(row(list, 2));
        Act_TransactionDetail detail = next(main, Act_TransactionDetail.class);
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.txtLocation).isEmpty());
        View page = detail.getWindow().getDecorView();
        assertEquals("Tanjong Pagar", text(page, R.id.txtLocation));
        assertEquals("12 Jan 2025", text(page, R.id.txtDate));
        assertEquals("12:30 PM", text(page, R.id.txtTime));
        assertEquals("5.60", text(page, R.id.txtTotal));
        // The 0.46 tax is included in the 5.60 total, not added to it.
        assertEquals("(inclusive of S$0.46 sales tax)", text(page, R.id.txtTax));
        assertEquals("Comment: Great snacks", text(page, R.id.txtComment));
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        // Two line items; the second costs 3.20.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Granola Bar", text(row(items, 0), R.id.txtDesc));
        assertEquals("3.20", text(row(items, 1), R.id.txtPoint));

        ((TextView) detail.findViewById(R.id.comment_et)).setText("Cold and fresh");
        // Saving the comment updates the label and the server; the API is read back to confirm
        // what was stored.
        click(detail.findViewById(R.id.comment_btn));
        waitFor(() -> "Your comment has been saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Comment: Cold and fresh", text(page, R.id.txtComment));
        assertEquals("Cold and fresh", TransactionService.pluck().getApi()
                .transactionDetail("1002", LocalDataManager.getToken().getToken()).toBlocking().first()
                .getData().getTransactionDetail().getTransaction().getComment());

        // Tapping an item's image opens the food detail for that product, id 8.
        click(row(items, 0).findViewById(R.id.imgFood));
        Intent food = shadowOf(detail).getNextStartedActivity();
        assertEquals(Act_DetailFood.class.getName(), food.getComponent().getClassName());
        assertEquals(8, ((ProductModel) food.getParcelableExtra("model")).getId());

        click(detail.findViewById(R.id.feedback_ll));
        // Feedback starts a chooser; the ACTION_SEND intent inside carries the support address and
        // a body naming the transaction ID and location.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@store.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Transaction ID: 1002, Location: Tanjong Pagar", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recordsWithoutDateOrTimeStillListAndPassThroughAnIntent() {
        signIn("alice@example.com", "alice123");
        Act_Main main = launch(Act_Main.class, null);
        RecyclerView list = openHistory(main);
        // Twenty-four records that have only an empty item list, with no date, time or ID.
        String records = String.join(",", Collections.nCopies(24, "{\"transactionItems\": []}"));
        TransactionResponse reply = GsonUtil.getGson()
                .fromJson("{\"data\": {\"transaction\": [" + records + "]}}", TransactionResponse.class);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // The reply is fed straight into the fragment's success callback, skipping the
            // network.
            if (page instanceof Frag_History) ((Frag_History) page).onSuccessTransaction(reply);
        }
        // The count equals the number of records, so no day-header rows are added for records
        // without dates.
        assertEquals(24, list.getAdapter().getItemCount());
        List<TransactionModel> sorted = reply.getData().getTransaction();
        // Two undated records compare equal instead of throwing.
        assertEquals(0, sorted.get(0).compareTo(sorted.get(1)));
        // An Intent whose extras claim file descriptors is refused when an activity is started.
        assertFalse(new Intent().putParcelableArrayListExtra("records", new ArrayList<>(sorted)).hasFileDescriptors());
    }
}
