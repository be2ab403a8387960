/*
 * Tests shelf shopping: opening a shelf from a scanned pay QR code, from the nearby fridge list or
 * by id, filling a cart, and checking out with or without a card. The shelf opens checkout for a
 * result. So checkout() takes the recorded request from the shelf's shadow, the test launches
 * Act_ShelfCheckout with that intent itself, and receiveResult passes the outcome back to the
 * shelf. loadedList waits until a list's adapter has rows before any row is read or tapped. The
 * last test round-trips cart lines through a Parcel.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrevia.apps.api.CantaloupeService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.OpenProduct;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_DetailShelf;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_ShelfCheckout;
import com.valrevia.apps.views.activity.Act_TransactionDetail;
import com.valrevia.apps.views.fragment.Frag_Fridges;
import com.valrevia.apps.views.fragment.Frag_Scanner;
import com.valrevia.apps.views.fragment.SKUShelfFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ShelfTest extends ShopTest {

    private static RecyclerView loadedList(Activity screen) {
        // The cast requires the screen's recyclerview id to be a SuperRecyclerView.
        return loadedList((SuperRecyclerView) screen.findViewById(R.id.recyclerview));
    }

    private static RecyclerView loadedList(SuperRecyclerView list) {
        // A list that stays empty keeps this wait going, so use it only on lists expected to fill.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list.getRecyclerView();
    }

    private static String total(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtTotal)).getText().toString();
    }

    /** Taps the view with this id in the given row of the list. */
    private static void tapIn(RecyclerView list, int row, int id) {
        tap(rowViews(list).get(row).findViewById(id));
    }

    /** Taps checkout on the shelf; returns the request that opened the checkout screen. */
    private static ShadowActivity.IntentForResult checkout(Act_DetailShelf shelf) {
        tap(shelf.findViewById(R.id.txtCheckout));
        // Robolectric records the start without running the screen, so the caller launches the
        // checkout itself with this intent.
        ShadowActivity.IntentForResult request = shadowOf(shelf).getNextStartedActivityForResult();
        assertEquals(Act_ShelfCheckout.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    @Test
    public void shelfQrCartCheckoutWithCommentPaysAndOpensTheTransaction() throws Exception {
        signIn("alice@example.com", "alice123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Act_Main main = launch(Act_Main.class, null);
        tap(fragment(main, Frag_Scanner.class).getView().findViewById(R.id.btnScan));
        // Shelf 3's pay URL opens the shelf screen directly.
        scanWith(main, "https://app.example/api/v1/fridge/3/pay");
        Act_DetailShelf shelf = next(main, Act_DetailShelf.class);
        RecyclerView list = loadedList(shelf);
        assertEquals("Potato Chips | Sea salt potato chips, 60 g. | S$2.0", rows(list).get(0));
        tapIn(list, 0, R.id.ivAddToCart);
        tapIn(list, 0, R.id.ivPlus);
        // Row 0 at 2.0 taken twice plus row 3 at 3.2 gives 7.20; the minus below drops it to 2.0 +
        // 3.2 = 5.20.
        tapIn(list, 3, R.id.ivAddToCart);
        assertEquals("Total: S$7.20", total(shelf));
        tapIn(list, 0, R.id.ivMinus);
        assertEquals("Total: S$5.20", total(shelf));

        ShadowActivity.IntentForResult request = checkout(shelf);
        Act_ShelfCheckout checkout = launch(Act_ShelfCheckout.class, request.intent);
        RecyclerView cart = loadedList(checkout);
        // Only the two products with a quantity reach checkout, each at quantity 1 after the
        // minus.
        assertEquals(Arrays.asList("Potato Chips | Sea salt potato chips, 60 g. | S$2.0 | \u2212 | 1 | +",
                "Mixed Nuts | Roasted almonds, cashews and walnuts, 50 g. | S$3.2 | \u2212 | 1 | +"), rows(cart));
        // Plus on Mixed Nuts gives 2.0 + 2 × 3.2 = 8.40.
        tapIn(cart, 1, R.id.txtPlus);
        assertEquals("Total: S$8.40", total(checkout));
        ((EditText) checkout.findViewById(R.id.comment_et)).setText("No bag please");
        tap(checkout.findViewById(R.id.txtCheckout));
        waitFor(checkout::isFinishing);
        // Hands checkout's result code and intent to the shelf as the platform would, which makes
        // the shelf open the transaction and finish.
        shadowOf(shelf).receiveResult(request.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        Act_TransactionDetail detail = next(shelf, Act_TransactionDetail.class);
        assertTrue(shelf.isFinishing());
        TextView comment = detail.findViewById(R.id.txtComment);
        // The comment arrives with the transaction's data, so the test waits for text before
        // comparing.
        waitFor(() -> comment.getText().length() > 0);
        assertEquals("Comment: No bag please", comment.getText().toString());
        // Paying 8.40 from Alice's 50.00, the balance the profile test reads, leaves 41.60.
        assertEquals(41.60, backend.customer("alice@example.com").get("creditBalance").getAsDouble(), 0.001);
    }

    @Test
    public void withoutCardCheckoutAsksForOneAndWorksOnceItIsAdded() {
        signIn("bob@example.com", "bob123");
        // Gives the fridge list a location; with this fix its first row is Tanjong Pagar.
        locatedAt(1.2764, 103.8458);
        Act_Main main = launch(Act_Main.class, null);
        tap(rowViews(loadedList((SuperRecyclerView) fragment(main, Frag_Fridges.class).getView())).get(0));
        Act_DetailShelf shelf = next(main, Act_DetailShelf.class);
        assertEquals("Tanjong Pagar", shelf.getSupportActionBar().getTitle());
        tapIn(loadedList(shelf), 0, R.id.ivAddToCart);
        ShadowActivity.IntentForResult request = checkout(shelf);
        Act_ShelfCheckout checkout = launch(Act_ShelfCheckout.class, request.intent);
        // Without a card, checkout shows the add-card dialog instead of paying.
        tap(checkout.findViewById(R.id.txtCheckout));
        MaterialDialog dialog = dialogSaying("Please Add Credit Card");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        next(checkout, Act_AddCard.class);
        // The card is added as the add-card screen does it; then the user comes back.
        LocalDataManager.saveCustomer(CantaloupeService.pluck().getApi().tokenize(LocalDataManager.getToken().getToken(),
                "4111111111111111", "12/30", "123", "Bob", "1 Road", "123456").toBlocking().first().getData().getCustomer());
        // With the tokenized card now saved locally, the same checkout pays and ends with
        // RESULT_OK.
        tap(checkout.findViewById(R.id.txtCheckout));
        waitFor(checkout::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertEquals(3.00, backend.customer("bob@example.com").get("creditBalance").getAsDouble(), 0.001);
    }

    @Test
    public void tenProductsOfSeveralTypesShowAsTabsWhoseRowsFillOneCart() {
        signIn("alice@example.com", "alice123");
        // Shelf 6 is opened by id through the extra, with no scan.
        Act_DetailShelf shelf = launch(Act_DetailShelf.class, new Intent().putExtra(Act_DetailShelf.EXTRA_SHELF_ID, 6));
        ViewPager pager = shelf.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The shelf's products split into four tabs, and tab 1 is titled Snacks.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Snacks", pager.getAdapter().getPageTitle(1));
        tapIn(loadedList(tab(shelf, 0)), 0, R.id.ivAddToCart);
        tapIn(loadedList(tab(shelf, 1)), 0, R.id.ivAddToCart);
        // One product from each of the first two tabs fills a single cart totalling 3.80.
        assertEquals("Total: S$3.80", total(shelf));
        // The checkout intent carries the cart as a parcelable list, here ordered Cola from tab 0,
        // then Potato Chips from tab 1.
        ArrayList<ProductModel> cart = checkout(shelf).intent
                .getParcelableArrayListExtra(Act_ShelfCheckout.EXTRA_CHECKOUT_PRODUCT_LIST);
        assertEquals(Arrays.asList("Cola", "Potato Chips"), Arrays.asList(cart.get(0).getName(), cart.get(1).getName()));
        assertEquals(1, cart.get(1).getQty());
    }

    /** The list of the shelf's i-th tab. */
    private static SuperRecyclerView tab(Act_DetailShelf shelf, int i) {
        // Counts SKUShelfFragment instances in the order they were added, so i matches the tab
        // only if the tabs were added in order.
        return fragment(shelf, SKUShelfFragment.class, i).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void cartLinesComeBackWholeFromAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(new OpenProduct[] {new OpenProduct(1, 1), new OpenProduct(3, 2)}, 0);
        // The parcel must be rewound to 0 before reading the array back.
        parcel.setDataPosition(0);
        Parcelable[] back = parcel.createTypedArray(OpenProduct.CREATOR);
        assertEquals(2, back.length);
        // toJsonString writes productId and qty, so the 3 and 2 show the second line came back
        // intact.
        assertEquals("{\"productId\":3,\"qty\":2}", ((OpenProduct) back[1]).toJsonString());
    }
}
