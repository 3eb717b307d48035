package com.norvonor.qingdaoforecast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Answers;
import server.ForecastServer;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @Test
    public void radarPlaysTheListedPictures() {
        Activity radar = Slideshows.openFromForeTab(R.id.rl_fore_radar);
        List<String> listed = Slideshows.records(Answers.GetRadarImages_20170807(Map.of("cityname", "青岛")), 0);
        int shown = Slideshows.pauseAndNext(radar, R.id.iv_radar, listed);

        // Refresh plays the new list on; pause stops it again.
        radar.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> Slideshows.fetched(Slideshows.dir(listed)).size() > shown);
        radar.findViewById(R.id.ib_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = (TextView) radar.findViewById(R.id.tv_page_numb);
        String paused = counter.getText().toString();
        long end = System.currentTimeMillis() + 2500;
        Screens.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(paused, counter.getText().toString());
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
        int shown = Slideshows.pauseAndNext(map, R.id.iv_weathermap, Slideshows.records(korea, 0));
        assertEquals(Slideshows.records(korea, 1).get(shown - 1), time.getText().toString());

        map.findViewById(R.id.rl_tv_fby).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        Object japan = Answers.GetWeatherMap_20170807(Map.of("flg", "日本"));
        shown = Slideshows.pauseAndNext(map, R.id.iv_weathermap, Slideshows.records(japan, 0));
        assertEquals("日本", ((TextView) map.findViewById(R.id.tv_fby)).getText().toString());
        assertEquals(Slideshows.records(japan, 1).get(shown - 1), time.getText().toString());
    }
}
