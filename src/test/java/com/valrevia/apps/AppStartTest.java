/*
 * Checks both start-up paths. With nothing stored, the splash screen finishes and starts
 * Act_Login, which shows its sign-in panel and starts nothing further. With a session stored
 * through the login call, Act_Login finishes at once and starts Act_Main, whose pager has all five
 * pages.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valrevia.apps.views.activity.Act_Login;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_Splash;

import org.junit.Test;

public class AppStartTest extends AppTest {
    @Test
    public void withoutSessionTheSplashLeadsToTheSignInForm() {
        Act_Splash splash = launch(Act_Splash.class, null);
        Act_Login login = next(splash, Act_Login.class);
        assertTrue(splash.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.llSignIn).getVisibility());
        // With no session, the login screen stays on its form and does not forward anywhere.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withStoredSessionTheMainScreenShowsItsFivePages() {
        signIn("alice@example.com", "alice123");
        Act_Login login = launch(Act_Login.class, null);
        assertTrue(login.isFinishing());
        Act_Main main = next(login, Act_Main.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // All five fragments exist at once because Act_Main keeps every page alive through its
        // offscreen page limit.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
        assertNotNull(main.findViewById(R.id.recyclerview));
    }
}
