/*
 * Robolectric tests that follow the app from launch through the intro, the browser, the drawer and
 * the daily page. Helpers seed the "MyPref" flag, take the next intent an activity started and
 * find views by their visible text. Each test checks which activity a step starts, and what a
 * WebView last loaded.
 */
package com.evvatra.catlick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Start, intro, drawer menu and daily page, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * commit writes synchronously before the activity is built, so MainActivity sees "ended2" and
     * shows the browser instead of the intro.
     */
    static MainActivity startBrowser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("catlicked", "ended2").commit();
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Robolectric keeps started intents in a queue. Each call removes and returns the oldest one,
     * or null when none is left.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ArrayList<View> found(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so "Next" would also match a
        // longer label that contains it.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    static boolean shows(Activity activity, String text) {
        return !found(activity, text).isEmpty();
    }

    private static View withText(Activity activity, String text) {
        // Throws IndexOutOfBoundsException when nothing matches, so calling it alone asserts that
        // the text is on screen.
        return found(activity, text).get(0);
    }

    private static String catlicked() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("catlicked", "");
    }

    @Test
    public void firstStartOpensIntroThenBrowser() {
        // With no flag stored, the first launch must start AppIntro and be finishing.
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        assertEquals(AppIntro.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        WebView webView = startBrowser().findViewById(R.id.webView);
        assertEquals("file:///android_asset/catlicked/start.html",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void introShowsFourSlidesAndDoneEndsIt() {
        AppIntro intro = Robolectric.setupActivity(AppIntro.class);
        withText(intro, "Welcome to...");
        int slides = 1;
        // slides starts at 1 for the first slide and grows by one per click. Four slides give
        // clicks to slides 2, 3 and 4, and Next is hidden on the last, so the loop stops at 4.
        for (View next = withText(intro, "Next"); next.getVisibility() == View.VISIBLE; slides++) {
            next.performClick();
        }
        assertEquals(4, slides);
        withText(intro, "hold down on links to catlick them");
        withText(intro, "Done").performClick();
        assertEquals("ended2", catlicked());
        Intent main = nextStarted(intro);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building the browser from the intent the intro started checks that this intent really
        // opens a visible WebView.
        MainActivity browser = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void introSkipEndsIt() {
        AppIntro intro = Robolectric.setupActivity(AppIntro.class);
        withText(intro, "Skip").performClick();
        assertEquals("ended2", catlicked());
        assertEquals(MainActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void drawerOpensGalleryAndDailyPage() {
        MainActivity main = startBrowser();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Opening without animation lets the menu action run at once.
        drawer.openDrawer(GravityCompat.START, false);
        // performIdentifierAction invokes the navigation listener as a tap on that item would.
        nav.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertEquals(Gallery.class.getName(), nextStarted(main).getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_daily, 0);
        Intent daily = nextStarted(main);
        assertEquals(CatlickedDaily.class.getName(), daily.getComponent().getClassName());

        CatlickedDaily page = Robolectric.buildActivity(CatlickedDaily.class, daily).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/catlicked/daily.html",
                shadowOf(webView).getLastLoadedUrl());
        // The daily page's imageButton must finish it.
        page.findViewById(R.id.imageButton).performClick();
        assertTrue(page.isFinishing());
    }
}
