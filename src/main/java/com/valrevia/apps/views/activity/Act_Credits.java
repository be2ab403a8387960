/*
 * onViewReady shows the stored balance, builds a three-page pager with tabs from TITLES, and
 * registers on the default EventBus. onDestroy unregisters. Each UpdateBalanceEvent then replaces
 * the shown balance on the main thread, so the text follows posted balances rather than rereading
 * the stored customer.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.UpdateBalanceEvent;
import com.valrevia.apps.views.fragment.Frag_Credit_Transactions;
import com.valrevia.apps.views.fragment.Frag_Topup;
import com.valrevia.apps.views.fragment.Frag_Transfer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Credits hub: the customer's balance above tabs for top-up, transfer and credit transactions.
 * The balance follows the UpdateBalanceEvent that a top-up or a transfer posts.
 */
public class Act_Credits extends BaseActivity {
    /**
     * Its length sets the page count, and its order must match the cases in getItem: 0 is top-up,
     * 1 is transfer, anything else is transactions.
     */
    private static final String[] TITLES = {"Top-up", "Transfer", "Transactions"};

    private TextView txtBalance;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_credits;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Credits");
        showHomeButton();
        txtBalance = findViewById(R.id.txtBalance);
        // Shows the last stored balance until an event brings a newer one.
        showBalance(LocalDataManager.getCustomer().getCreditBalance());

        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of length minus one keeps all three pages alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return Frag_Topup.newInstance();
                    case 1:
                        return Frag_Transfer.newInstance();
                    // The default case covers position 2, the last title.
                    default:
                        return Frag_Credit_Transactions.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // Registered after txtBalance is found, so a delivered event always has a view to update.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onViewReady. Without it the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBalanceEvent event) {
        showBalance(event.getBalance());
    }

    private void showBalance(double balance) {
        // Two decimals in the default locale, for example 12.5 shows as "12.50".
        txtBalance.setText(String.format("%.2f", balance));
    }
}
