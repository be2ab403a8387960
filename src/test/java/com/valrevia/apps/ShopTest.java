package com.valrevia.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.valrevia.apps.api.FridgeService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.views.activity.Act_Scanner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the fridge, scanning and shopping tests: location, lists, taps and the camera. */
abstract class ShopTest extends AppTest {

    /** Location permission and a GPS fix at lat/lng, as the platform LocationManager reports it. */
    static void locatedAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The fridge as the server sends it (through the app's own call). */
    static FridgeModel fridge(int id) {
        for (FridgeModel f : FridgeService.pluck().getApi().all(LocalDataManager.getToken().getToken())
                .toBlocking().first().getData().getFridge()) {
            if (f.getId() == id) return f;
        }
        throw new AssertionError("no fridge " + id);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity, type, 0);
    }

    /** The i-th fragment of this type, in the order they were added. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int i) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && i-- == 0) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out on a tall screen and returns the row views. */
    static List<View> rowViews(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The visible texts of each row, joined with " | ". */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rowViews(list)) out.add(texts(row));
        return out;
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) out.append(out.length() > 0 ? " | " : "").append(t);
            }
        }
        return out.toString();
    }

    /** A user's tap: only on a view that is on screen and clickable. */
    static void tap(View view) {
        assertTrue("not tappable: " + view, view.isShown() && view.isClickable());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a QR code with this text to the screen's camera: zxing draws and decodes it. */
    static void showQr(Activity screen, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        Field callback = screen.getClass().getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(screen)).barcodeResult(
                new BarcodeResult(new MultiFormatReader().decode(image), null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric stacks every start here, newest on top (permission requests too, without a component). */
    static boolean scannerOnTop(Activity from) {
        ShadowActivity.IntentForResult top = shadowOf(from).peekNextStartedActivityForResult();
        return top != null && top.intent.getComponent() != null
                && top.intent.getComponent().getClassName().equals(Act_Scanner.class.getName());
    }

    /** The scanner that `from` opened reads the QR and hands its result back to `from`. */
    static void scanWith(Activity from, String text) throws Exception {
        waitFor(() -> scannerOnTop(from));
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Act_Scanner scanner = launch(Act_Scanner.class, request.intent);
        showQr(scanner, text);
        assertTrue(scanner.isFinishing());
        shadowOf(from).receiveResult(request.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog with this text (progress dialogs come and go before it). */
    static MaterialDialog dialogSaying(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static Intent withModel(android.os.Parcelable model) {
        return new Intent().putExtra("model", model);
    }
}
