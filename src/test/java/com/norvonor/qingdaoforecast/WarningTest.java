/*
 * Tests of the Warning list screen, its three type tabs, and the WarnImaActivity and WarnMap
 * picture screens that a warning opens. The expected rows come from Answers.GetEachWarning_0823
 * directly. Counting Volley's dispatcher threads shows whether a closed picture screen leaves its
 * loading threads running, or whether any start without a network. The refresh case removes the
 * "warnings.青岛" entry and puts it back in finally before the second refresh.
 */
package com.norvonor.qingdaoforecast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import old.WarnImaActivity;
import old.WarnMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answers;
import server.ForecastServer;
import start.Screens;
import view.ZoomImageView;

@RunWith(RobolectricTestRunner.class)
public class WarningTest {

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @Test
    public void tabsListTheirWarningsAndARowOpensItsPicture() {
        List<?> answer = (List<?>) Answers.GetEachWarning_0823(Collections.singletonMap("areaflg", "青岛"));
        Warning warning = (Warning) Slideshows.openFromForeTab(R.id.rl_fore_warning);
        ListView list = (ListView) warning.findViewById(R.id.lv_warning);
        Screens.waitUntil(() -> list.getAdapter() != null);

        // These are three parallel arrays indexed by t: the tab's view id, the prefix its entries
        // start with, and the text shown when the tab is empty.
        int[] tabs = {R.id.warn_storm, R.id.warn_wave, R.id.warn_seaice};
        String[] types = {"风暴", "海浪", "海冰"};
        String[] empty = {"近期没有风暴潮警报", "近期没有海浪警报", "近期没有海冰警报"};
        TextView noinfo = (TextView) warning.findViewById(R.id.noinfo);
        for (int t = 0; t < tabs.length; t++) {
            warning.findViewById(tabs[t]).performClick();
            List<String> expected = new ArrayList<String>();
            for (Object entry : answer) {
                // A tab lists, in answer order, the entries whose text starts with its type. Each
                // entry's text is its title, time and picurl joined by commas, as built below.
                if (entry.toString().startsWith(types[t])) {
                    expected.add(entry.toString());
                }
            }
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
                shown.add(row.get("title") + "," + row.get("time") + "," + row.get("picurl"));
            }
            assertEquals(expected, shown);
            // noinfo is visible exactly when the tab has no entries.
            assertEquals(expected.isEmpty(), noinfo.getVisibility() == View.VISIBLE);
            if (expected.isEmpty()) {
                assertEquals(empty[t], noinfo.getText().toString());
            }
        }

        // The wave tab's first row is opened, so the data needs at least one wave warning.
        warning.findViewById(R.id.warn_wave).performClick();
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(warning).getNextStartedActivity();
        String picurl = ((Map<?, ?>) list.getAdapter().getItem(0)).get("picurl").toString();
        // The picture screen gets its address through the "url" extra.
        assertEquals(picurl, opened.getStringExtra("url"));
        WarnImaActivity picture = Robolectric.buildActivity(WarnImaActivity.class, opened).setup().get();
        ZoomImageView image = (ZoomImageView) picture.findViewById(R.id.warn_ima);
        Screens.waitUntil(() -> {
            // Volley's ImageLoader hands its answers over after 100 ms of the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The downloaded picture replaces the "downloading" one, which comes from a resource.
            return image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
        });
        // requests() holds paths, so the server address prefix is cut off picurl before the
        // lookup.
        assertTrue(ForecastServer.start().requests().contains(picurl.substring(ForecastServer.address().length())));

        picture.findViewById(R.id.ib_share).performClick();
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshWithNoWarningsEmptiesTheListAndTheNextFillsItAgain() {
        Warning warning = (Warning) Slideshows.openFromForeTab(R.id.rl_fore_warning);
        ListView list = (ListView) warning.findViewById(R.id.lv_warning);
        TextView noinfo = (TextView) warning.findViewById(R.id.noinfo);
        Screens.waitUntil(() -> list.getAdapter() != null);
        // remove returns the old value, which is kept so finally can put it back.
        String warnings = (String) Answers.DATA.remove("warnings.青岛");
        try {
            warning.findViewById(R.id.ib_refresh).performClick();
            Screens.waitUntil(() -> noinfo.getVisibility() == View.VISIBLE);
            assertEquals("近期没有预警报", noinfo.getText().toString());
            // With no warnings the adapter is cleared to null, not just emptied.
            assertNull(list.getAdapter());
        } finally {
            Answers.DATA.setProperty("warnings.青岛", warnings);
        }
        warning.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> list.getAdapter() != null);
        // noinfo returns to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, noinfo.getVisibility());
    }

    @Test
    public void closedPictureScreensLetGoOfTheirLoads() {
        // Splitting the list's text on commas, field 2 is the first warning's picture URL.
        String url = Answers.GetEachWarning_0823(Collections.singletonMap("areaflg", "青岛")).toString().split(",")[2];
        // The baseline count is taken first, since other cases may leave Volley threads alive.
        long dispatchers = dispatchers();
        Robolectric.buildActivity(WarnImaActivity.class, picture(WarnImaActivity.class, url)).setup().pause().stop().destroy();
        // Once the screen is fully closed, its dispatcher threads must end, bringing the count
        // back to the baseline.
        Screens.waitUntil(() -> dispatchers() == dispatchers);

        // A map closed as soon as it was created, then the same map left open: once the open one shows the picture, the closed one has not.
        WarnMap closed = Robolectric.buildActivity(WarnMap.class, picture(WarnMap.class, url)).create().destroy().get();
        // Both maps load the same url, so the open one finishing shows the closed one had time
        // enough to load too.
        WarnMap open = Robolectric.buildActivity(WarnMap.class, picture(WarnMap.class, url)).setup().get();
        Screens.waitUntil(() -> ((SubsamplingScaleImageView) open.findViewById(R.id.warn_ima)).hasImage());
        assertFalse(((SubsamplingScaleImageView) closed.findViewById(R.id.warn_ima)).hasImage());
    }

    @Test
    public void noNetworkOpensNoNetActivityWithoutLoading() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        long dispatchers = dispatchers();
        for (Activity screen : asList(Robolectric.buildActivity(Warning.class).create().get(),
                Robolectric.buildActivity(WarnImaActivity.class, picture(WarnImaActivity.class, ForecastServer.address() + "/none.png")).create().get())) {
            assertEquals(NoNetActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(ShadowDialog.getLatestDialog());
        // An unchanged count means no Volley queue was started.
        assertEquals(dispatchers, dispatchers());
    }

    /**
     * Both picture screens read the address from the "url" extra.
     */
    private static Intent picture(Class<? extends Activity> screen, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url);
    }

    /** Volley's live dispatcher threads. */
    private static long dispatchers() {
        // This scans every live thread and counts those of Volley's two dispatcher classes.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher || t instanceof NetworkDispatcher).count();
    }
}
