/*
 * Robolectric tests of the radar, satellite cloud and weather map slideshows, driven through the
 * Slideshows helper against the local ForecastServer. Some cases open a screen from the forecasts
 * tab and check that the fetched pictures match the listed addresses in order. Others build the
 * screen directly while Answers.DATA entries are edited, so that its list fails or shortens. Keys
 * renamed by ownPictures stay renamed until tearDown calls Slideshows.restore. That call runs
 * after every case, even a failed one, so no renamed product leaks into the next.
 */
package com.norvonor.qingdaoforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answers;
import server.ForecastServer;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @After
    public void tearDown() {
        // Cases that never called ownPictures leave nothing saved, so here nothing changes.
        Slideshows.restore();
    }

    @Test
    public void radarPlaysTheListedPictures() {
        Activity radar = Slideshows.openFromForeTab(R.id.rl_fore_radar);
        // Field 0 of each record is a picture address, and records returns them oldest first, as
        // the screen plays them.
        List<String> listed = Slideshows.records(Answers.GetRadarImages_20170807(Map.of("cityname", "青岛")), 0);
        // The returned number is the counter after one next step, which equals the count of
        // pictures fetched so far.
        int shown = Slideshows.pauseAndNext(radar, R.id.iv_radar, listed);

        // Refresh plays the new list on; pause stops it again.
        radar.findViewById(R.id.ib_refresh).performClick();
        // Playing must resume after refresh: more pictures under the same folder get fetched than
        // the paused count.
        Screens.waitUntil(() -> Slideshows.fetched(Slideshows.dir(listed)).size() > shown);
        radar.findViewById(R.id.ib_pause).performClick();
        // standsStill waits 2.5 s of wall clock, longer than one 2 s step, so a counter still
        // moving fails it.
        Slideshows.standsStill((TextView) radar.findViewById(R.id.tv_page_numb));
    }

    @Test
    public void radarShowsAFailedListThenPlaysAShorterOneAndStopsWhenClosed() {
        // The key must be the Answers.DATA entry that this screen's list request reads.
        failedShorterClosed(Robolectric.buildActivity(RadarMap.class), "radar.青岛");
    }

    @Test
    public void satelliteShowsAFailedListThenPlaysAShorterOneAndStopsWhenClosed() {
        failedShorterClosed(Robolectric.buildActivity(SatelliteCloudPic.class), "cloud.中国");
    }

    /**
     * Opens the screen while its list fails: the dialog closes, the error shows, and pause and next
     * do nothing. Refresh then plays the list, a shorter list starts again at its first picture, and
     * closing the screen stops the show.
     */
    private static void failedShorterClosed(ActivityController<? extends BaseActivity> screen, String key) {
        // The key is renamed first, so failing saves and restores the renamed value, and tearDown
        // later returns the original.
        Slideshows.ownPictures(key);
        Slideshows.failing(() -> {
            screen.setup();
            // setup must run inside failing because its first list request is the one meant to
            // fail. The wait ends only on this exact error text.
            Screens.waitUntil(() -> ShadowToast.showedToast("错误:连接超时，请关闭后重试"));
        }, key);
        // After the failure the progress dialog must be closed, not left showing.
        assertFalse(screen.get().mProgressDialog.isShowing());
        // Pause and next are pressed with no list loaded, and they must not throw.
        screen.get().findViewById(R.id.ib_pause).performClick();
        screen.get().findViewById(R.id.ib_next).performClick();
        // With the key restored, refresh loads the full list, which refreshShorter then waits to
        // see play through.
        screen.get().findViewById(R.id.ib_refresh).performClick();
        // 2 is the shorter length, so the counter must restart at "1/2".
        Slideshows.refreshShorter(screen.get(), key, 2);
        Slideshows.closeStops(screen);
    }

    @Test
    public void satellitePlaysTheListedPictures() {
        Activity cloud = Slideshows.openFromForeTab(R.id.rl_fore_satellite);
        Slideshows.pauseAndNext(cloud, R.id.iv_satellite, Slideshows.records(Answers.GetSatelliteCloud_ZG_20170807(Map.of("flg", "中国")), 0));
    }

    @Test
    public void weatherMapPlaysKoreanThenChosenJapaneseCharts() {
        Activity map = Slideshows.openFromForeTab(R.id.rl_fore_weathermap);
        TextView time = (TextView) map.findViewById(R.id.tv_weatime);
        Object korea = Answers.GetWeatherMap_20170807(Map.of("flg", "韩国"));
        // Field 1 of the same records is the chart's time text. The counter is 1-based, so the
        // label must match index shown - 1.
        int shown = Slideshows.pauseAndNext(map, R.id.iv_weathermap, Slideshows.records(korea, 0));
        assertEquals(Slideshows.records(korea, 1).get(shown - 1), time.getText().toString());

        // After switching to Japan, pauseAndNext checks the fetches under Japan's own folder,
        // apart from Korea's.
        choose(map, 1);
        Object japan = Answers.GetWeatherMap_20170807(Map.of("flg", "日本"));
        shown = Slideshows.pauseAndNext(map, R.id.iv_weathermap, Slideshows.records(japan, 0));
        assertEquals("日本", ((TextView) map.findViewById(R.id.tv_fby)).getText().toString());
        assertEquals(Slideshows.records(japan, 1).get(shown - 1), time.getText().toString());
    }

    @Test
    public void weatherMapStepsWithoutListsThenPlaysShorterListsAndStopsWhenClosed() {
        // The map is only built here, so that setup runs inside failing with both keys broken.
        ActivityController<WeatherMap> map = Robolectric.buildActivity(WeatherMap.class);
        Slideshows.ownPictures("map.韩国", "map.日本");
        Slideshows.failing(() -> {
            map.setup();
            // One error toast comes for the Korean list; choosing Japan below must bring a second
            // one for its failed list.
            Screens.waitUntil(() -> ShadowToast.shownToastCount() == 1);
            map.get().findViewById(R.id.ib_pause).performClick();
            map.get().findViewById(R.id.ib_next).performClick();
            choose(map.get(), 1);
            Screens.waitUntil(() -> ShadowToast.shownToastCount() == 2);
            map.get().findViewById(R.id.ib_next).performClick();
            // Idling runs anything the last next press posted before failing restores the keys.
            shadowOf(Looper.getMainLooper()).idle();
        }, "map.韩国", "map.日本");
        // Japan is still chosen, so this refresh loads Japan's restored list, which refreshShorter
        // then cuts to 1.
        map.get().findViewById(R.id.ib_refresh).performClick();
        Slideshows.refreshShorter(map.get(), "map.日本", 1);
        // Switching back to Korea makes refreshShorter shorten the Korean list to 2.
        choose(map.get(), 0);
        Slideshows.refreshShorter(map.get(), "map.韩国", 2);

        // Pause, refresh, back out of its dialog and refresh again: both lists come, one loop plays.
        TextView counter = (TextView) map.get().findViewById(R.id.tv_page_numb);
        map.get().findViewById(R.id.ib_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the paused position before the two refreshes.
        int shown = Integer.parseInt(counter.getText().toString().split("/")[0]);
        map.get().findViewById(R.id.ib_refresh).performClick();
        map.get().onBackPressed();
        map.get().findViewById(R.id.ib_refresh).performClick();
        // The counter must step exactly two past the paused number on the 4-picture list. For
        // example, paused at 1 it waits for "3/4".
        Screens.waitUntil(() -> counter.getText().toString().equals(shown + 2 + "/4"));
        Slideshows.closeStops(map);
    }

    @Test
    public void noNetworkOnlyOpensNoNetActivity() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network each screen should redirect in onCreate.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends BaseActivity> cls : List.of(RadarMap.class, SatelliteCloudPic.class, WeatherMap.class)) {
            ActivityController<? extends BaseActivity> screen = Robolectric.buildActivity(cls).create();
            assertEquals(NoNetActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            // A null mProgressDialog shows the dialog was never even created.
            assertNull(screen.get().mProgressDialog);
            // Each screen is destroyed so the next one in the loop starts without a live
            // predecessor.
            screen.destroy();
        }
    }

    /** Picks the weather map's source in its chooser: 0 Korea, 1 Japan. */
    private static void choose(Activity map, int source) {
        // This row opens the source chooser, and the newest dialog is taken to be its AlertDialog.
        map.findViewById(R.id.rl_tv_fby).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
    }
}
