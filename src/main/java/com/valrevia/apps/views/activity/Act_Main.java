package com.valrevia.apps.views.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valrevia.apps.R;
import com.valrevia.apps.event.LoadNearbyEvent;
import com.valrevia.apps.event.ScannerClickedEvent;
import com.valrevia.apps.views.fragment.Frag_Fridges;
import com.valrevia.apps.views.fragment.Frag_History;
import com.valrevia.apps.views.fragment.Frag_Profile;
import com.valrevia.apps.views.fragment.Frag_Scanner;
import com.valrevia.apps.views.fragment.Frag_Support;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen: fridges, scanner, history, profile and support pages in a pager with tabs. The
 * pager's adapter calls setUserVisibleHint, which the profile and history pages refresh through.
 * The scan button opens the scanner page and starts a scan; tapping the selected fridges tab
 * again opens the nearby screen.
 */
public class Act_Main extends BaseActivity {
    private static final int PAGE_FRIDGES = 0;
    private static final int PAGE_SCANNER = 1;
    private static final String[] TITLES = {"Fridges", "Scan", "History", "Profile", "Support"};

    private ViewPager viewPager;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_main;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.viewPager);
        // Every page stays alive, so each fragment's EventBus registration exists before an event
        // is posted to it.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case PAGE_FRIDGES:
                        return new Frag_Fridges();
                    case PAGE_SCANNER:
                        return new Frag_Scanner();
                    case 2:
                        return new Frag_History();
                    case 3:
                        return new Frag_Profile();
                    default:
                        return new Frag_Support();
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
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == PAGE_FRIDGES) EventBus.getDefault().post(new LoadNearbyEvent());
            }
        });
        findViewById(R.id.btnMainScan).setOnClickListener(v -> {
            viewPager.setCurrentItem(PAGE_SCANNER);
            EventBus.getDefault().post(new ScannerClickedEvent());
        });
    }

    /**
     * The fridges and support pages ask for permissions through this activity, so their results
     * arrive here and are handed on to every page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
