/*
 * Robolectric tests of MainActivity's home tab and of the tide chart views it uses, each run
 * against the ForecastServer started in setUp. Expected texts are read straight from the server's
 * Forecasts and Answers data and compared with the views once Screens.waitUntil sees them filled.
 * ShadowToday can fix the "MM-dd" date that picks the season card, and tearDown clears it so no
 * fixed date leaks into later tests. The chart tests draw on an off-screen bitmap and intercept
 * drawText to recover the y at which each tide level was plotted.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonor.qingdaoforecast.MainActivity;
import com.norvonor.qingdaoforecast.News;
import com.norvonor.qingdaoforecast.R;
import com.norvonor.qingdaoforecast.Warning;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.CityEntity;
import entity.RefineEntity;
import old.TyphoonPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answers;
import server.Forecasts;
import server.ForecastServer;
import start.Screens;
import utils.DensityUtils;
import view.OceanForeView;
import view.PretictionView;
import view.QDView;

/**
 * ShadowToday is installed for every test in this class, but it changes behaviour only while today
 * is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeFragmentTest.ShadowToday.class)
public class HomeFragmentTest {

    /** HomeFragment.getCurrTime ("MM-dd", from new Date()) set by a test; the real one otherwise. */
    @Implements(HomeFragment.class)
    public static class ShadowToday {
        /**
         * Static, so it is shared by every HomeFragment in the test run; null means the real date
         * is used.
         */
        static String today;

        @Implementation
        protected static String getCurrTime() {
            // directlyOn calls HomeFragment's own static getCurrTime and bypasses this shadow, so
            // the call does not recurse.
            return today != null ? today : Shadow.<String, HomeFragment>directlyOn(HomeFragment.class, "getCurrTime");
        }
    }

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @After
    public void tearDown() {
        ShadowToday.today = null;
    }

    @Test
    public void homeTabShowsTheServerWeatherWarningsAndTyphoon() {
        MainActivity main = home();
        // Element 0 of the answer is the weather JSON; the temperature is read from
        // result.data.realtime.weather.
        String weather = (String) ((List<?>) Forecasts.GetCityWeather(Collections.singletonMap("weather", "青岛"))).get(0);
        int temperature = JSON.parseObject(weather).getJSONObject("result").getJSONObject("data")
                .getJSONObject("realtime").getJSONObject("weather").getIntValue("temperature");
        assertEquals(String.valueOf(temperature), text(main, R.id.tv_home_tem));

        String marquee = text(main, R.id.tv_home_warn1);
        for (Object warning : (List<?>) Answers.GetEachWarning(Collections.singletonMap("areaflg", "青岛"))) {
            // Each warning is comma-separated; the marquee must contain field 1, then ", 预警:",
            // then field 0, for every warning in the list.
            String[] w = warning.toString().split(",");
            assertTrue(marquee, marquee.contains(w[1] + ", 预警:" + w[0]));
        }
        List<?> typhoons = (List<?>) Answers.GetTyphoonList(Collections.singletonMap("Typhoonyear", String.valueOf(LocalDate.now().getYear())));
        // The banner must quote field 1 of the last entry in this year's typhoon list.
        String typhoon = typhoons.get(typhoons.size() - 1).toString().split(",")[1];
        assertTrue(text(main, R.id.tv_home_warn2).contains("\"" + typhoon + "\""));

        // opened clicks a row and returns the class of the Activity that the click started.
        assertEquals(Warning.class.getName(), opened(main, R.id.rl_gundong1));
        assertEquals(TyphoonPath.class.getName(), opened(main, R.id.rl_gundong2));
        assertEquals(News.class.getName(), opened(main, R.id.rl_home_news));
    }

    @Test
    public void seasonCardShowsBeachesFrom0630To0929AndOffshoreOtherwise() {
        // Boundary days: 06-29 and 09-30 must show the offshore card, and 06-30 and 09-29 the
        // beach card, so both cut-offs are inclusive.
        String[] days = {"06-29", "06-30", "09-29", "09-30"};
        boolean[] beaches = {false, true, true, false};
        for (int i = 0; i < days.length; i++) {
            ShadowToday.today = days[i];
            // A fresh activity for each day, so each one starts with that day already fixed.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.ll_tab_home).performClick();
            // Checked before and after a refresh, so a reload keeps the same card; idling the main
            // looper runs the work the refresh posted.
            for (int load = 0; load < 2; load++) {
                assertEquals(days[i], beaches[i] ? View.VISIBLE : View.GONE, main.findViewById(R.id.ocean_sum).getVisibility());
                assertEquals(days[i], beaches[i] ? View.GONE : View.VISIBLE, main.findViewById(R.id.ocean_nosum).getVisibility());
                main.findViewById(R.id.ib_refresh).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void refreshShowsTheWarningsOnce() {
        MainActivity main = home();
        TextView marquee = (TextView) main.findViewById(R.id.tv_home_warn1);
        String first = marquee.getText().toString();
        // Clearing the text lets the wait detect the refreshed text, and equality with the first
        // text shows the warnings were not appended a second time.
        marquee.setText("");
        main.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> marquee.getText().length() > 0);
        assertEquals(first, marquee.getText().toString());
    }

    @Test
    public void weatherErrorShowsTheReasonUntilTheWeatherComesBack() {
        // Without the 青岛 entry, the server's weather answer carries a reason, which the app must
        // toast; the finally block puts the entry back.
        String qingdao = (String) Forecasts.DATA.remove("weather.青岛");
        String reason;
        MainActivity main;
        try {
            reason = JSON.parseObject((String) ((List<?>) Forecasts.GetCityWeather(Collections.singletonMap("weather", "青岛"))).get(0))
                    .getString("reason");
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.waitUntil(() -> ShadowToast.showedToast(reason));
            // While there is no weather, the chart container must be hidden and the temperature
            // must be empty.
            assertEquals(View.GONE, main.findViewById(R.id.rl_zhexian).getVisibility());
            assertEquals("", text(main, R.id.tv_home_tem));
        } finally {
            Forecasts.DATA.setProperty("weather.青岛", qingdao);
        }
        // Once the entry is restored, a refresh must bring back the temperature and show the chart
        // again.
        main.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> !text(main, R.id.tv_home_tem).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_zhexian).getVisibility());
    }

    @Test
    public void refreshAfterTheViewIsRecreatedLeavesNoProgressDialogOpen() {
        MainActivity main = home();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment home = fragments.findFragmentById(R.id.id_content);
        // Detaching and reattaching recreates the fragment's view, so the refresh runs on new
        // views; every dialog shown must then be dismissed.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        main.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void tideChartsDrawFourEqualLevels() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888));
        OceanForeView ocean = new OceanForeView(main);
        // OceanForeView and QDView are drawn only to show that all-equal levels do not throw;
        // PretictionView is then checked with twelve levels of 150.
        ocean.setNum(new int[]{200, 200, 200, 200});
        ocean.draw(canvas);
        QDView qingdao = new QDView(main);
        qingdao.setCity(new CityEntity("2020/3/5 08:00,,0.5,12#$0230,150,0830,150,1430,150,2030,150"));
        qingdao.draw(canvas);
        int[] levels = new int[12];
        Arrays.fill(levels, 150);
        assertLevelsBetweenTopAndZeroLine(main, levels);
    }

    @Test
    public void tideChartScalesFromItsLowestLevelOfMinusOne() {
        // Even with a lowest level of -1, every level must be plotted between the top and the zero
        // line.
        assertLevelsBetweenTopAndZeroLine(Robolectric.buildActivity(Activity.class).setup().get(),
                -1, 350, 20, 380, 30, 360, 40, 370, 25, 355, 35, 375);
    }

    /** Draws the given tides as three days of four (low, high, low, high) and checks the y of each level. */
    private static void assertLevelsBetweenTopAndZeroLine(Activity main, int... levels) {
        List<RefineEntity> days = new ArrayList<>();
        for (int day = 0; day < 3; day++) {
            RefineEntity refine = new RefineEntity();
            refine.tides = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Map<String, String> tide = new HashMap<>();
                // The four tides of a day fall at 0200, 0800, 1400 and 2000; for example, i = 3
                // gives 2 + 18 = 20, formatted as "2000".
                tide.put("time", String.format("%02d00", 2 + 6 * i));
                // Day d, tide i reads levels[4d + i], so the twelve levels are used in order
                // across the three days.
                tide.put("level", String.valueOf(levels[4 * day + i]));
                tide.put("type", i % 2 == 0 ? "LOW" : "HIGH");
                refine.tides.add(tide);
            }
            days.add(refine);
        }
        List<Float> levelYs = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A low's label sits 10 dp above the y of its level, a high's 12 dp below it.
                if (text.matches("-?\\d+cm")) {
                    // Labels alternate low, high, so the count so far picks the offset: an even
                    // count is a low (+10 dp) and an odd count is a high (-12 dp).
                    levelYs.add(y + DensityUtils.dp2px(main, levelYs.size() % 2 == 0 ? 10 : -12));
                }
            }
        };
        PretictionView chart = new PretictionView(main);
        chart.setList(days);
        chart.draw(canvas);
        // One "cm" label per level shows that every tide was drawn.
        assertEquals(levels.length, levelYs.size());
        for (float y : levelYs) {
            // Each y must lie between 0 and 56 dp (64 - 8), with 0.01 px of slack for float
            // rounding.
            assertTrue(levelYs.toString(), y >= 0 && y <= DensityUtils.dp2px(main, 64 - 8) + 0.01f);
        }
    }

    /** MainActivity on its home tab, once the weather, warnings and typhoon banner have come. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_home).performClick();
        // Tests start only after all three texts are filled.
        Screens.waitUntil(() -> !text(main, R.id.tv_home_tem).isEmpty() && !text(main, R.id.tv_home_warn1).isEmpty()
                && !text(main, R.id.tv_home_warn2).isEmpty());
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity consumes the Intent it returns, so each call sees the start
        // caused by its own click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
