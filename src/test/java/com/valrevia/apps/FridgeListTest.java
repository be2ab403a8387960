/*
 * Tests which fridges the main screen lists for customers and staff, how location permission and a
 * location fix change that list, and the nearby screen. fridgeList waits until the Frag_Fridges
 * list has rows. rows turns each row into "name | address | distance or code" strings that are
 * compared in order. A customer with a fix sees nearby fridges with distances in miles, and staff
 * see nine fridges. A customer with permission but no fix gets a toast and three fallback rows;
 * without permission the list stays empty and the permission is requested.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.material.tabs.TabLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.views.activity.Act_DetailFridge;
import com.valrevia.apps.views.activity.Act_DetailShelf;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_Nearby;
import com.valrevia.apps.views.fragment.Frag_Fridges;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FridgeListTest extends ShopTest {

    /** The main screen's fridge list once it has loaded. */
    private static SuperRecyclerView fridgeList(Act_Main main) {
        // The fragment's root view is the SuperRecyclerView itself.
        SuperRecyclerView list = (SuperRecyclerView) fragment(main, Frag_Fridges.class).getView();
        // This waits for at least one row, so the no-permission test, whose list stays empty,
        // waits for the adapter alone instead.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void customerWithLocationSeesTheFridgesWithinTheRadiusWithTheirDistance() {
        signIn("alice@example.com", "alice123");
        // At 1.2840, 103.8515 Raffles Place is 0.00 miles away; the expected rows run 0.00, 0.65,
        // 1.97, nearest first.
        locatedAt(1.2840, 103.8515);
        List<String> rows = rows(fridgeList(launch(Act_Main.class, null)).getRecyclerView());
        assertEquals(Arrays.asList(
                "Raffles Place | 1 Raffles Place, #B1-10 | 0.00 miles",
                "Tanjong Pagar | 7 Wallich Street, Level 2 Pantry | 0.65 miles",
                "Orchard | 391 Orchard Road, #B2-05 | 1.97 miles"), rows);
    }

    @Test
    public void staffUserSeesAllFridges() {
        signIn("staff@example.com", "staff123");
        List<String> rows = rows(fridgeList(launch(Act_Main.class, null)).getRecyclerView());
        // Staff need no location; all nine fridges are listed.
        assertEquals(9, rows.size());
        // Without a distance, the third column holds the fridge's code.
        assertEquals("Base Camp Store | Research Base, Block C | 000003", rows.get(8));
    }

    @Test
    public void customerWithoutFixGetsToastAndFallbackSearch() {
        signIn("alice@example.com", "alice123");
        // Permission is granted but locatedAt is not called, so no fix is available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> rows = rows(fridgeList(launch(Act_Main.class, null)).getRecyclerView());
        assertEquals("Unable to find current location", ShadowToast.getTextOfLatestToast());
        // The fallback search lists three rows with codes in place of distances.
        assertEquals(Arrays.asList("Base Camp Canteen | Research Base, Block A | 000001",
                "Base Camp Lab | Research Base, Block B | 000002",
                "Base Camp Store | Research Base, Block C | 000003"), rows);
    }

    @Test
    public void customerWithoutPermissionGetsEmptyListAndIsAskedForIt() {
        signIn("bob@example.com", "bob123");
        Act_Main main = launch(Act_Main.class, null);
        SuperRecyclerView list = (SuperRecyclerView) fragment(main, Frag_Fridges.class).getView();
        waitFor(() -> list.getAdapter() != null);
        // Without permission the list loads empty rather than waiting for a location.
        assertEquals(0, list.getAdapter().getItemCount());
        // The request uses code 101; the grant below is delivered with the same code, as the
        // system would.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The user grants it: the fridges around the user's position are fetched and listed.
        locatedAt(1.2840, 103.8515);
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Raffles Place | 1 Raffles Place, #B1-10 | 0.00 miles", rows(list.getRecyclerView()).get(0));
    }

    @Test
    public void nearbyScreenListsNearestFirstAndOpensTheRightDetail() {
        signIn("alice@example.com", "alice123");
        // From 1.2764, 103.8458 Tanjong Pagar is 0.00 miles and Raffles Place 0.65, the same
        // distance as in the first test seen from the other end.
        locatedAt(1.2764, 103.8458);
        Act_Main main = launch(Act_Main.class, null);
        fridgeList(main);
        shadowOf(main).clickMenuItem(R.id.action_nearby);
        // The nearby menu action starts Act_Nearby.
        assertEquals(Act_Nearby.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The main screen's control: the Fridges tab selected again.
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        Act_Nearby nearby = next(main, Act_Nearby.class);
        SuperRecyclerView list = nearby.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // The nearby screen lists only these two, nearest first.
        assertEquals(Arrays.asList("Tanjong Pagar | 7 Wallich Street, Level 2 Pantry | 0.00 miles",
                "Raffles Place | 1 Raffles Place, #B1-10 | 0.65 miles"), rows(list.getRecyclerView()));
        // Row 0 is Tanjong Pagar; it opens the shelf detail with the fridge (id 3) as the "model"
        // extra, not the fridge detail.
        tap(rowViews(list.getRecyclerView()).get(0));
        Intent shelf = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Act_DetailShelf.class.getName(), shelf.getComponent().getClassName());
        assertEquals(3, shelf.<FridgeModel>getParcelableExtra("model").getId());
        tap(rowViews(list.getRecyclerView()).get(1));
        // Row 1, Raffles Place, opens the fridge detail, titled with the fridge's name.
        Act_DetailFridge fridge = next(nearby, Act_DetailFridge.class);
        assertEquals("Raffles Place", fridge.getSupportActionBar().getTitle());
        // Nothing further is queued once next has taken the fridge detail, so each tap started
        // exactly one screen.
        assertTrue(shadowOf(nearby).getNextStartedActivity() == null);
    }
}
