/*
 * Each test opens one forecast screen, mostly through Slideshows.openFromForeTab, waits until the
 * watched TextViews are filled, and compares what the screen shows with values computed from the
 * Forecasts answers for the same requests, so no forecast data is written into the expectations.
 * Chart views are checked by drawing them onto a bitmap canvas and reading the text Robolectric
 * records. setToday moves the clock to choose which ocean table shows, and the error tests break
 * the data or the server address and restore it in a finally block.
 */
package com.norvonor.qingdaoforecast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import old.OceanFore2;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ForecastServer;
import server.Forecasts;
import start.Screens;

/** The forecasts tab's weather, ocean and beach screens, each opened from its row, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// OceanFore takes today from System.currentTimeMillis(); instrumented, the app reads Robolectric's clock.
@Config(instrumentedPackages = "com.norvonor.qingdaoforecast")
public class ForecastsTabTest {
    /**
     * The request parameters shared by the ocean, tide, refined-forecast and beach lookups.
     */
    private static final Map<String, String> QINGDAO = Collections.singletonMap("areaflg", "青岛");
    /**
     * Prefixes for the four tide events; field names are built by appending TIME, WAVEHOUR,
     * WAVEMINUTE or WAVETIDEDATA.
     */
    private static final String[] TIDES = {"FIRSTHIGH", "FIRSTLOW", "SECONDHIGH", "SECONDLOW"};

    @Before
    public void setUp() {
        // Started before every test, since each one opens screens that call it.
        ForecastServer.start();
    }

    @Test
    public void weatherShowsTheCurrentWeatherPm25AndFiveDays() {
        Activity a = Slideshows.openFromForeTab(R.id.rl_fore_weather);
        // Waits on the fifth day's wind level field as the sign that the answer has been applied.
        waitFor(a, R.id.tv_windlev5);
        // Expected values come from the first string of the GetCityWeather answer, parsed as JSON
        // down to result.data.
        JSONObject data = JSON.parseObject(first(Forecasts.GetCityWeather(Collections.singletonMap("weather", "青岛"))))
                .getJSONObject("result").getJSONObject("data");
        JSONObject pm = data.getJSONObject("pm25").getJSONObject("pm25");
        assertEquals(asList(data.getJSONObject("realtime").getJSONObject("weather").getString("info"),
                pm.getString("curPm"), pm.getString("pm25"), pm.getString("quality")),
                texts(a, R.id.tv_currinfo, R.id.tv_curr_pm, R.id.tv_pm25, R.id.tv_curr_qua));
        List<String> chart = new ArrayList<>();
        List<String> nights = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            JSONObject d = data.getJSONArray("weather").getJSONObject(i);
            JSONArray day = d.getJSONObject("info").getJSONArray("day");
            String n = String.valueOf(i + 1);
            // The shown date drops the first five characters; the day array gives weather at index
            // 1, wind at 3 and wind level at 4.
            assertEquals(asList(d.getString("week"), d.getString("date").substring(5), day.getString(1), day.getString(3),
                    day.getString(4)),
                    texts(a, id(a, "tv_day" + n), id(a, "tv_week" + n + "_date"), id(a, "tv_week" + n + "_wea"),
                            id(a, "tv_wind" + n), id(a, "tv_windlev" + n)));
            // The chart draws the five day temperatures (index 2) first and then the five night
            // ones, each with a degree sign, so nights are appended after the loop.
            chart.add(day.getString(2) + "°");
            nights.add(d.getJSONObject("info").getJSONArray("night").getString(2) + "°");
        }
        chart.addAll(nights);
        assertEquals(chart, drawn(a, R.id.weather_view));
    }

    @Test
    public void oceanOffSeasonShowsOffshoreTableTideChartsAndRefinedForecasts() {
        // June 29, the day before the beach table starts in the next test, is out of season, so
        // ocean_sum is hidden and the offshore table shows.
        setToday(6, 29);
        Activity a = Slideshows.openFromForeTab(R.id.rl_fore_ocean);
        waitFor(a, R.id.huang_water_temp, R.id.qdsq_time, R.id.djkyg_time);
        assertEquals(View.GONE, a.findViewById(R.id.ocean_sum).getVisibility());
        // The answer splits on "#$", and part 1 holds area records separated by "*", each a comma
        // list; record 0 gives fields 2..7 and records 1..3 fields 2..3 each, twelve texts in all.
        String[] seas = first(Forecasts.GetQDBinhai_1020(Collections.singletonMap("areaflg", "北海"))).split("#\\$")[1].split("\\*");
        List<String> offshore = new ArrayList<>(asList(seas[0].split(",")).subList(2, 8));
        for (int i = 1; i < 4; i++) {
            offshore.addAll(asList(seas[i].split(",")).subList(2, 4));
        }
        assertEquals(offshore, texts(a, R.id.qingdao_wave_heigh_24, R.id.qingdao_water_temp_24, R.id.qingdao_wave_heigh_48,
                R.id.qingdao_water_temp_48, R.id.qingdao_wave_heigh_72, R.id.qingdao_water_temp_72, R.id.jimo_wave_heigh,
                R.id.jimo_water_temp, R.id.jiao_wave_height, R.id.jiao_water_temp, R.id.huang_wave_heigh, R.id.huang_water_temp));

        // Tide charts: the dates, and today's tide labels of 青岛 (Tidetime1) and 金沙滩 (Tidetime, Tide).
        JSONObject tide = JSON.parseObject((String) Forecasts.GetAstronomicalTide_1020(QINGDAO));
        JSONArray days = tide.getJSONArray("Astronomicaltide");
        // Entries 2 and 5 of Astronomicaltide, date part before the space, head the two tide
        // charts.
        assertEquals(asList(days.getJSONObject(2).getString("PREDICTIONDATE").split(" ")[0],
                days.getJSONObject(5).getString("PREDICTIONDATE").split(" ")[0]), texts(a, R.id.qdsq_time, R.id.jst_time));
        JSONObject qd = tide.getJSONArray("Tidetime1").getJSONObject(2);
        JSONObject goldTime = tide.getJSONArray("Tidetime").getJSONObject(2);
        JSONObject goldLevel = tide.getJSONArray("Tide").getJSONObject(2);
        // The 青岛 level names do not follow the time names (SECONDHEIGHTLEVEL), so they are listed
        // separately.
        String[] qdLevels = {"FIRSTHIGHLEVEL", "FIRSTLOWLEVEL", "SECONDHEIGHTLEVEL", "SECONDLOWLEVEL"};
        // Sets, because only which labels appear matters, not the order they are drawn in.
        Set<String> qdLabels = new HashSet<>();
        Set<String> goldLabels = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            String time = qd.getString(TIDES[i] + "TIME");
            // A time of "-" draws no label; otherwise the four digits become HH:MM, so "0932"
            // gives "09:32".
            if (!time.equals("-")) {
                qdLabels.addAll(asList(qd.getString(qdLevels[i]) + "cm", time.substring(0, 2) + ":" + time.substring(2)));
            }
            String hour = goldTime.getString("SDOSCT" + TIDES[i] + "WAVEHOUR");
            if (!hour.equals("-")) {
                goldLabels.addAll(asList(goldLevel.getString(TIDES[i] + "WAVETIDEDATA") + "cm",
                        hour + ":" + goldTime.getString("SDOSCT" + TIDES[i] + "WAVEMINUTE")));
            }
        }
        // firstDay skips the chart's first drawn text and stops at the next label ending in 日.
        assertEquals(qdLabels, firstDay(drawn(a, R.id.qds_view)));
        assertEquals(goldLabels, firstDay(drawn(a, R.id.jst_view)));

        // Refined forecasts: each day's wave and water temperature in the two charts.
        JSONObject refined = JSON.parseObject((String) Forecasts.GetRefinedForecast(QINGDAO));
        String[] areas = {"DJKYG", "DYYG"};
        int[] charts = {R.id.djkyg_view, R.id.dyyg_view};
        for (int k = 0; k < 2; k++) {
            // Only the first entry of each area is used, and of it the first three days.
            JSONObject area = refined.getJSONArray(areas[k]).getJSONObject(0);
            List<String> sea = new ArrayList<>();
            for (int d = 0; d < 3; d++) {
                sea.add("浪高:" + area.getJSONArray("wave").getJSONObject(d).getString("WAVEHEIGHT") + "m");
                sea.add("水温:" + area.getJSONArray("temperature").getJSONObject(d).getString("WATERTEMPERATURE") + "℃");
            }
            List<String> chart = drawn(a, charts[k]);
            // Other drawn texts are dropped before comparing.
            chart.removeIf(s -> !s.startsWith("浪高:") && !s.startsWith("水温:"));
            assertEquals(sea, chart);
        }
    }

    @Test
    public void oceanShowsTheBeachTableFrom0630AndRefreshShowsTheOffshoreTableFrom0930() {
        // June 30 is the first day the beach table is shown.
        setToday(6, 30);
        Activity a = Slideshows.openFromForeTab(R.id.rl_fore_ocean);
        waitFor(a, R.id.gold_warn);
        assertEquals(View.GONE, a.findViewById(R.id.ocean_nosum).getVisibility());
        // Fields 1..12 are the four beaches' wave height, water temperature and warning in screen
        // order; field 0 is not shown here.
        String[] beaches = first(Forecasts.GetYuchangforcast_QD(QINGDAO)).split(",");
        assertEquals(asList(beaches).subList(1, 13), texts(a, R.id.first_wave_heigh, R.id.first_water_temp, R.id.first_warn,
                R.id.six_wave_heigh, R.id.six_water_temp, R.id.six_warn, R.id.old_wave_heigh, R.id.old_water_temp, R.id.old_warn,
                R.id.gold_wave_heigh, R.id.gold_water_temp, R.id.gold_warn));

        // From September 30 the offshore table shows again; the refresh rereads the date, so the
        // same activity switches both panels.
        setToday(9, 30);
        a.findViewById(R.id.ib_refresh).performClick();
        waitFor(a, R.id.huang_water_temp);
        assertEquals(asList(View.GONE, View.VISIBLE),
                asList(a.findViewById(R.id.ocean_sum).getVisibility(), a.findViewById(R.id.ocean_nosum).getVisibility()));
    }

    @Test
    public void beachShowsTwoPlacesTidesAndFourBeaches() {
        Activity a = Slideshows.openFromForeTab(R.id.rl_fore_beach);
        waitFor(a, R.id.gold_warn);
        String[] fields = first(Forecasts.GetBathsForecast(QINGDAO)).split(",");
        // Field 0 holds a date and more after a space; only its first word appears in time1.
        assertEquals(fields[0].split(" ")[0], texts(a, R.id.time1).get(0));
        // Fields 1..22 map in order onto two places' tide rows, a name and four times each, then
        // four beaches' three values each.
        assertEquals(asList(fields).subList(1, 23), texts(a, R.id.beachA, R.id.tv_qingdaofirstg, R.id.tv_qingdaofirstd,
                R.id.tv_qingdaotwog, R.id.tv_qingdaotwod, R.id.beachB, R.id.tv_goldfirstg, R.id.tv_goldfirstd, R.id.tv_goldtwog,
                R.id.tv_goldtwod, R.id.first_wave_heigh, R.id.first_water_temp, R.id.first_warn, R.id.six_wave_heigh,
                R.id.six_water_temp, R.id.six_warn, R.id.old_wave_height, R.id.old_water_temp, R.id.old_warn,
                R.id.gold_wave_heigh, R.id.gold_water_temp, R.id.gold_warn));
    }

    @Test
    public void weatherErrorShowsTheReasonUntilTheWeatherComesBack() {
        // Removing the 青岛 weather entry makes GetCityWeather answer with an error, whose reason is
        // the toast text the screen must show.
        String qingdao = (String) Forecasts.DATA.remove("weather.青岛");
        Activity a;
        try {
            String reason = JSON.parseObject(first(Forecasts.GetCityWeather(Collections.singletonMap("weather", "青岛")))).getString("reason");
            a = Slideshows.openFromForeTab(R.id.rl_fore_weather);
            Screens.waitUntil(() -> ShadowToast.showedToast(reason));
            assertEquals(asList(View.GONE, View.GONE), asList(a.findViewById(R.id.rl_temp).getVisibility(),
                    a.findViewById(R.id.rl_zhexian).getVisibility()));
        } finally {
            // Restored in finally so a failed assertion does not leave later tests without the
            // weather entry.
            Forecasts.DATA.setProperty("weather.青岛", qingdao);
        }
        // With the data back, a refresh must show both panels again.
        a.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> a.findViewById(R.id.rl_temp).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_zhexian).getVisibility());
    }

    @Test
    public void oceanRefreshThatFailsClosesItsDialog() {
        Activity a = Slideshows.openFromForeTab(R.id.rl_fore_ocean);
        waitFor(a, R.id.qdsq_time, R.id.djkyg_time);
        String server = System.getProperty("qdforecast.server");
        // Appending /none to the server base puts every request under that path, so each of the
        // screen's calls fails.
        System.setProperty("qdforecast.server", server + "/none");
        try {
            a.findViewById(R.id.ib_refresh).performClick();
            // Each of its three requests fails with a message.
            Screens.waitUntil(() -> ShadowToast.shownToastCount() == 3);
            // The dialog the refresh opened must be closed once all three failures are in.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("qdforecast.server", server);
        }
    }

    @Test
    public void noNetworkOpensNoNetActivityWithoutLoading() {
        // start() returns the server; its requests() log is cleared so only this test's requests
        // are counted.
        ForecastServer server = ForecastServer.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The old network info is kept so the ocean screen below can load again.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.requests().clear();
        for (Class<? extends Activity> screen : asList(WeatherFore.class, OceanFore.class, OceanFore2.class)) {
            // create() alone must already hand over to NoNetActivity.
            Activity a = Robolectric.buildActivity(screen).create().get();
            assertEquals(NoNetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // None of the three screens may have opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // The ocean screen with a network: once it shows its answers, no request was asked twice.
        shadowOf(cm).setActiveNetworkInfo(network);
        waitFor(Robolectric.buildActivity(OceanFore.class).setup().get(), R.id.qdsq_time, R.id.djkyg_time);
        // A repeated request would make the set smaller than the logged list.
        assertEquals(new HashSet<>(server.requests()).size(), server.requests().size());
    }

    private static void setToday(int month, int day) {
        // Keeps the current year and uses noon, so a time-zone conversion cannot move the date to
        // a neighbouring day.
        SystemClock.setCurrentTimeMillis(LocalDate.now().withMonth(month).withDayOfMonth(day).atTime(12, 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private static void waitFor(Activity a, int... ids) {
        // An empty TextView means its answer is not shown yet; the wait ends once none of the ids
        // is empty.
        Screens.waitUntil(() -> !texts(a, ids).contains(""));
    }

    private static List<String> texts(Activity a, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) a.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static int id(Activity a, String name) {
        // Resolves ids built from strings, such as tv_day3, which a loop cannot name as R
        // constants; an unknown name gives 0.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static String first(Object answer) {
        // Each Forecasts answer here is a list whose first element is the string the screen reads.
        return (String) ((List<?>) answer).get(0);
    }

    /** The texts a chart view draws, in order. */
    private static List<String> drawn(Activity a, int id) {
        View view = a.findViewById(id);
        // Drawing onto a fresh canvas the view's size lets ShadowCanvas record each drawn text,
        // which is read back in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** A tide chart's labels between its first and second day ("d日"). */
    private static Set<String> firstDay(List<String> drawn) {
        // Starts at 1 to skip the first drawn text and walks to the next one ending in 日; ["3日",
        // "08:10", "310cm", "4日"] gives {"08:10", "310cm"}.
        int end = 1;
        while (!drawn.get(end).endsWith("日")) {
            end++;
        }
        return new HashSet<>(drawn.subList(1, end));
    }
}
