/*
 * Tests of the Splash welcome screen. Its pager pages come from the server's welcome list, its
 * Enter and skip buttons open MainActivity, and a remembered skip is tied to the saved list. When
 * a different list is saved, the pages show again. Before each case the server is started and
 * welcome is read straight from Answers, so page counts and paths follow the served data. Cases
 * that edit the "welcome" entry put it back in finally. lastPage is the shared step: it waits for
 * the pager, moves to its last page and checks the counter and Enter.
 */
package com.norvonor.qingdaoforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Answers;
import server.ForecastServer;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private ForecastServer server;
    /**
     * The picture URLs the server lists for the welcome request, one per expected page.
     */
    private List<?> welcome;

    @Before
    public void setUp() {
        server = ForecastServer.start();
        // The welcome request takes no parameters, hence the empty map.
        welcome = (List<?>) Answers.GetWelcomeImage(Collections.<String, String>emptyMap());
    }

    @Test
    public void showsTheServerPicturesAndEnterOpensMain() {
        // Fetched afresh, not cached or requested by an earlier test.
        ImageLoader.getInstance().clearDiskCache();
        // Clearing the recorded requests means the contains checks below see only this case's
        // fetches.
        server.requests().clear();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ViewPager pager = lastPage(splash);
        // The pager has exactly one page per listed picture.
        assertEquals(welcome.size(), pager.getAdapter().getCount());
        for (Object url : welcome) {
            // requests() records paths, so only each URL's path is compared, without host and
            // port.
            String path = URI.create(url.toString()).getPath();
            Screens.waitUntil(() -> server.requests().contains(path));
        }

        splash.findViewById(R.id.bt_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Enter also finishes the splash, so Back cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipIsRememberedUntilTheListChanges() {
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        lastPage(first);
        // Skip is pressed on the last page, and the next part shows it is remembered.
        first.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Same list: straight to MainActivity, no pages.
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        // peek leaves the intent in place for getNextStartedActivity on the next line.
        Screens.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A null adapter means the pages were never built.
        assertNull(((ViewPager) again.findViewById(R.id.vp_splash)).getAdapter());

        // Another list saved: the pages show again and the reminder is back on.
        prefs(Splash.IMAGEURL).edit().putString(Splash.IMAGEURL, "old$").apply();
        Splash changed = Robolectric.buildActivity(Splash.class).setup().get();
        lastPage(changed);
        // No activity has started: the pages wait for the user.
        assertNull(shadowOf(changed).getNextStartedActivity());
        // The default -1 makes a missing value fail rather than pass.
        assertEquals(Splash.REMINDER_YES, prefs(Splash.DATA).getInt(Splash.CONTENT, -1));
    }

    @Test
    public void aSinglePictureOrAFailedListStillLeadsToMain() {
        String spec = Answers.DATA.getProperty("welcome");
        try {
            // The first field is kept and the count is set to 1, so lastPage must find one page
            // with counter "1/1" and Enter shown.
            Answers.DATA.setProperty("welcome", spec.split(",")[0] + ",1");
            Splash single = Robolectric.buildActivity(Splash.class).setup().get();
            lastPage(single);
            single.findViewById(R.id.bt_enter).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());

            // The service fails to answer the list.
            Answers.DATA.remove("welcome");
            Splash failed = Robolectric.buildActivity(Splash.class).setup().get();
            // With no list to show, the splash must still move on by itself; peek keeps the intent
            // for the assertion.
            Screens.waitUntil(() -> shadowOf(failed).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
            // A failed list still finishes the splash.
            assertTrue(failed.isFinishing());
        } finally {
            Answers.DATA.setProperty("welcome", spec);
        }
    }

    @Test
    public void noNetworkOpensNoNetActivity() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NoNetActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Waits for the pages, goes to the last one and checks its counter and Enter. */
    private ViewPager lastPage(Splash splash) {
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_splash);
        Screens.waitUntil(() -> pager.getAdapter() != null);
        int count = pager.getAdapter().getCount();
        // The last item is count - 1: with 3 pages it is item 2, and the counter must read "3/3".
        pager.setCurrentItem(count - 1);
        // Enter becomes visible on the last page, so this wait holds until the page change has
        // taken effect.
        Screens.waitUntil(() -> splash.findViewById(R.id.bt_enter).getVisibility() == View.VISIBLE);
        assertEquals(count + "/" + count, ((TextView) splash.findViewById(R.id.splash_page_numb)).getText().toString());
        return pager;
    }

    /**
     * Splash.IMAGEURL serves both as a preferences file name and as a key inside it.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
