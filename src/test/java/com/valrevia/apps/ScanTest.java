/*
 * Tests the camera flows: scanning fridge-door and shelf-payment QR codes from the scanner page or
 * a fridge screen, and scanning product codes on the self-scan screen to build a list and pay.
 * ShopTest helpers stand in for the camera. scanWith opens the Act_Scanner the screen asked for,
 * feeds it a QR code made by zxing, and hands the result back. showQr feeds a code straight to a
 * screen that scans for itself. A last case round-trips SelfScanProduct through a Parcel.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrevia.apps.model.SelfScanProduct;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_DetailFridge;
import com.valrevia.apps.views.activity.Act_FoodQRScanner;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.fragment.Frag_Scanner;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScanTest extends ShopTest {

    /** The main screen with the camera allowed, after a tap on the scanner page's Scan button. */
    private static Act_Main tapScan(String email, String password) {
        signIn(email, password);
        // Granting the camera before launch makes the Scan tap open the scanner rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Act_Main main = launch(Act_Main.class, null);
        tap(fragment(main, Frag_Scanner.class).getView().findViewById(R.id.btnScan));
        return main;
    }

    @Test
    public void doorQrOnTheScannerPageShowsTheMessageAndOpensTheFridgesScreen() throws Exception {
        Act_Main main = tapScan("alice@example.com", "alice123");
        // A relative door path works as well as the full URL used below; fridge 2 leads to the
        // self-scan screen and fridge 1 to the fridge screen.
        scanWith(main, "fridge/2/door/open");
        Act_FoodQRScanner selfScan = next(main, Act_FoodQRScanner.class);
        assertEquals("Door opened at Orchard. Scan your items before you pay.", snackbarText(main));
        assertEquals("Orchard", selfScan.getSupportActionBar().getTitle());

        // A second scan needs a fresh tap, since each tap starts a single scanner request.
        tap(fragment(main, Frag_Scanner.class).getView().findViewById(R.id.btnScan));
        scanWith(main, "https://app.example/api/v1/fridge/1/door/open");
        assertEquals("Raffles Place", next(main, Act_DetailFridge.class).getSupportActionBar().getTitle());
    }

    @Test
    public void aShelfCodeWithoutANumberShowsAMessageAndADoorReplyAfterThePageIsGoneStillOpensTheFridge() throws Exception {
        Act_Main main = tapScan("alice@example.com", "alice123");
        // A non-numeric shelf id in a pay URL shows a generic error instead of opening a screen.
        scanWith(main, "https://app.example/api/v1/fridge/abc/pay");
        assertEquals("Something went wrong. Please try again later.", snackbarText(main));

        // The scanner page's views are unbound while the door request runs.
        tap(fragment(main, Frag_Scanner.class).getView().findViewById(R.id.btnScan));
        // The scanner is requested before the page is detached, so the scan result arrives after
        // the page's views are gone.
        waitFor(() -> scannerOnTop(main));
        // commitNow detaches at once, so the views are already unbound when the scan result comes
        // in.
        main.getSupportFragmentManager().beginTransaction().detach(fragment(main, Frag_Scanner.class)).commitNow();
        scanWith(main, "fridge/1/door/open");
        assertEquals("Raffles Place", next(main, Act_DetailFridge.class).getSupportActionBar().getTitle());
    }

    @Test
    public void customerWithoutCardIsAskedToAddOneBeforeScanning() {
        Act_Main main = tapScan("bob@example.com", "bob123");
        // Bob has no card, so Scan shows this dialog, and its positive button leads to adding one.
        MaterialDialog dialog = dialogSaying("Please Add Credit Card");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        next(main, Act_AddCard.class);
    }

    @Test
    public void doorFromTheFridgeScreensScanButtonShowsTheMessage() throws Exception {
        signIn("alice@example.com", "alice123");
        Act_DetailFridge fridge = launch(Act_DetailFridge.class, withModel(fridge(1)));
        tap(fridge.findViewById(R.id.btnScan));
        scanWith(fridge, "fridge/1/door/open");
        // The fridge screen's door message differs from the main screen's: it says to take items,
        // not to scan them.
        waitFor(() -> snackbarText(fridge) != null);
        assertEquals("Door opened at Raffles Place. Take what you like and close the door.", snackbarText(fridge));
    }

    @Test
    public void selfScanBuildsTheListAndPayLowersTheBalance() throws Exception {
        signIn("alice@example.com", "alice123");
        Act_FoodQRScanner scanner = launch(Act_FoodQRScanner.class, withModel(fridge(2)));
        SuperRecyclerView list = scanner.findViewById(R.id.recyclerview);
        TextView total = scanner.findViewById(R.id.txtTotal);
        // An unknown code shows a message and adds nothing, which is why the first valid scan
        // below totals exactly 2.0.
        showQr(scanner, "VR/P099");
        waitFor(() -> snackbarText(scanner) != null);
        assertEquals("No product found for code VR/P099.", snackbarText(scanner));
        // Running totals: chips give 2.0, rice at 6.5 brings it to 8.5, and a second chips scan
        // gives 10.5 by raising the chips row to 2 instead of adding a row.
        for (String[] scan : new String[][] {{"VR/P006", "SGD 2.0"}, {"VR/P010", "SGD 8.5"}, {"VR/P006", "SGD 10.5"}}) {
            showQr(scanner, scan[0]);
            waitFor(() -> total.getText().toString().equals(scan[1]));
        }
        assertEquals(Arrays.asList("Potato Chips | 2.00 | 2", "Chicken Rice | 6.50 | 1"), rows(list.getRecyclerView()));
        // Minus on chips (1 × 2.00) and plus on rice (2 × 6.50) give 2.0 + 13.0 = 15.0.
        tap(rowViews(list.getRecyclerView()).get(0).findViewById(R.id.ivMinus));
        tap(rowViews(list.getRecyclerView()).get(1).findViewById(R.id.ivPlus));
        assertEquals(Arrays.asList("Potato Chips | 2.00 | 1", "Chicken Rice | 6.50 | 2"), rows(list.getRecyclerView()));
        assertEquals("SGD 15.0", total.getText().toString());
        tap(scanner.findViewById(R.id.btnPay));
        waitFor(scanner::isFinishing);
        // Paying 15.0 from Alice's 50.00 leaves 35.0 on the server.
        assertEquals(35.0, backend.customer("alice@example.com").get("creditBalance").getAsDouble(), 0.001);
    }

    @Test
    public void scannedProductsComeBackWholeFromAParcel() {
        Parcel parcel = Parcel.obtain();
        // The second product carries quantity -1 and state "remove", so a negative quantity and a
        // non-default state must both survive.
        parcel.writeTypedArray(new SelfScanProduct[] {new SelfScanProduct(6, "Potato Chips", 2, 2.0, "chips.png", "add"),
                new SelfScanProduct(10, "Chicken Rice", -1, 6.5, "rice.png", "remove")}, 0);
        // The parcel must be rewound before reading, or createTypedArray would start reading at
        // the end of the written data.
        parcel.setDataPosition(0);
        Parcelable[] back = parcel.createTypedArray(SelfScanProduct.CREATOR);
        assertEquals(2, back.length);
        SelfScanProduct rice = (SelfScanProduct) back[1];
        assertEquals("Chicken Rice x -1 at 6.5 remove", rice.getProductName() + " x " + rice.getQty()
                + " at " + rice.getProductPrice() + " " + rice.getState());
    }
}
