/*
 * Tests the fridge detail screen: a large fridge splits its products into tabs by type, while a
 * small fridge shows one flat list, and it also tests the food detail and photo screens. Fridges
 * are opened either by tapping the main list or by launching Act_DetailFridge with
 * withModel(fridge(n)), and rows renders each product row as joined text. The recreate test checks
 * that after another fridge opens, a rebuilt fridge screen keeps its own row format and the other
 * screen keeps its own.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrevia.apps.views.activity.Act_DetailFood;
import com.valrevia.apps.views.activity.Act_DetailFridge;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.PhotoActivity;
import com.valrevia.apps.views.fragment.Frag_Fridges;
import com.valrevia.apps.views.fragment.SKUFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FridgeTest extends ShopTest {

    @Test
    public void fridgeFromTheListShowsItsProductsInTabsByTypeAndTheBalance() {
        signIn("alice@example.com", "alice123");
        locatedAt(1.2840, 103.8515);
        Act_Main main = launch(Act_Main.class, null);
        SuperRecyclerView list = (SuperRecyclerView) fragment(main, Frag_Fridges.class).getView();
        // Rows must exist before the first one can be tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tap(rowViews(list.getRecyclerView()).get(0));
        Act_DetailFridge fridge = next(main, Act_DetailFridge.class);
        ViewPager pager = fridge.findViewById(R.id.viewPager);
        TextView balance = fridge.findViewById(R.id.txtBalance);
        // The pager adapter and the balance both load asynchronously, so one wait covers both;
        // 50.00 is alice's balance.
        waitFor(() -> pager.getAdapter() != null && balance.getText().toString().equals("50.00"));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // Three tabs, in the order Drinks, Snacks, Meals.
        assertEquals("Drinks Snacks Meals", pager.getAdapter().getPageTitle(0) + " "
                + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        // The SKUFragment found here is the Drinks page, as its five drink rows show.
        SuperRecyclerView drinks = (SuperRecyclerView) fragment(fridge, SKUFragment.class).getView();
        // Rows read name, "Qty:" with stock count, then price.
        assertEquals(Arrays.asList("Cola | Qty: 8 | 1.8", "Green Tea | Qty: 6 | 2.2", "Orange Juice | Qty: 4 | 3.5",
                "Mineral Water | Qty: 10 | 1.2", "Iced Coffee | Qty: 5 | 3.8"), rows(drinks.getRecyclerView()));
    }

    @Test
    public void eachFridgesTabsKeepTheirOwnTypeWhenAnotherFridgeOpensAndTheFirstIsRecreated() {
        signIn("alice@example.com", "alice123");
        // Fridge 5 gets its own controller so it can be recreated later in the test.
        ActivityController<Act_DetailFridge> scan = Robolectric.buildActivity(Act_DetailFridge.class, withModel(fridge(5))).setup();
        waitFor(() -> ((ViewPager) scan.get().findViewById(R.id.viewPager)).getAdapter() != null);
        // Fridge 1 opens while fridge 5's activity is still alive.
        Act_DetailFridge fridge = launch(Act_DetailFridge.class, withModel(fridge(1)));
        waitFor(() -> ((ViewPager) fridge.findViewById(R.id.viewPager)).getAdapter() != null);
        // recreate destroys and rebuilds fridge 5's activity, restoring its fragments; idling the
        // looper lets the rebuilt pages attach.
        scan.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SuperRecyclerView drinks = (SuperRecyclerView) fragment(scan.get(), SKUFragment.class).getView();
        waitFor(() -> drinks.getAdapter() != null);
        // Fridge 5's rows have no quantity part, and they still lack it after fridge 1 opened and
        // fridge 5 was rebuilt.
        assertEquals("Cola | 1.8", rows(drinks.getRecyclerView()).get(0));
        RecyclerView other = ((SuperRecyclerView) fragment(fridge, SKUFragment.class).getView()).getRecyclerView();
        // Forcing fridge 1's list to rebind shows that its rows still carry the quantity, so
        // rebuilding fridge 5 did not change them.
        other.getAdapter().notifyDataSetChanged();
        assertEquals("Cola | Qty: 8 | 1.8", rows(other).get(0));
    }

    @Test
    public void productOfASmallFridgeListShowsItsDetailAndPhoto() {
        signIn("alice@example.com", "alice123");
        Act_DetailFridge fridge = launch(Act_DetailFridge.class, withModel(fridge(4)));
        SuperRecyclerView list = fridge.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // The small fridge hides the pager and shows all of its products in one list.
        assertEquals(View.GONE, fridge.findViewById(R.id.viewPager).getVisibility());
        // Items with a quantity of 0 are still listed.
        assertEquals(Arrays.asList("Cola | Qty: 2 | 1.8", "Orange Juice | Qty: 1 | 3.5", "Iced Coffee | Qty: 0 | 3.8",
                "Veggie Wrap | Qty: 2 | 5.8", "Salmon Salad | Qty: 1 | 8.9"), rows(list.getRecyclerView()));
        tap(rowViews(list.getRecyclerView()).get(0));
        Act_DetailFood food = next(fridge, Act_DetailFood.class);
        TextView name = food.findViewById(R.id.txtTitle);
        waitFor(() -> name.getText().length() > 0);
        // The detail shows the price with two decimals, "1.80", where the list showed "1.8".
        assertEquals("Cola | By Island Beverages Pte Ltd | 1.80 | Beverages", name.getText() + " | "
                + ((TextView) food.findViewById(R.id.txtMerchant)).getText() + " | "
                + ((TextView) food.findViewById(R.id.txtPoint)).getText() + " | "
                + ((TextView) food.findViewById(R.id.txtCategory)).getText());
        // Each nutrition row pairs a label with its amount and unit.
        assertEquals(Arrays.asList("Energy | 139 kcal", "Sugar | 35 g", "Sodium | 10 mg"),
                rows((RecyclerView) food.findViewById(R.id.recyclerView)));
        // Tapping the image opens PhotoActivity with the product's image URL in EXTRA_IMAGE_URL.
        tap(food.findViewById(R.id.imageView));
        assertEquals("http://images.example/products/cola.png",
                next(food, PhotoActivity.class).getIntent().getStringExtra(PhotoActivity.EXTRA_IMAGE_URL));
    }
}
