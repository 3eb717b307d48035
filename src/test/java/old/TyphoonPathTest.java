/*
 * Robolectric tests of TyphoonPath, the map screen behind the home tab's typhoon banner, and of
 * the TyphoonInfo and TyphoonQuery readers. Expected data are fetched directly from the server's
 * TFServices.ashx feed through feed. Each assertion compares the spinners, title, markers,
 * polylines and info panel with that raw answer. The year spinner runs from this year back to
 * 1945, and the typhoon spinner lists a year's typhoons newest first, led by a current-typhoon row
 * for this year. Screens.waitUntil is used wherever the screen updates after a load.
 */
package old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import Typhoon.TyphoonInfo;
import Typhoon.TyphoonQuery;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.marine.mweather.R;
import com.norvonor.qingdaoforecast.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import server.ForecastServer;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class TyphoonPathTest {

    /**
     * The expected years and lists depend on this value, which is read once for each test
     * instance.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void startServer() {
        ForecastServer.start();
    }

    @Test
    public void bannerOpensMapThatListsYearAndDrawsChosenTyphoon() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.rl_gundong2);
        Screens.waitUntil(banner::isShown);
        banner.performClick();
        TyphoonPath path = Robolectric.buildActivity(TyphoonPath.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Spinner years = (Spinner) path.findViewById(R.id.spinner);
        // Years run from this year down to 1945 inclusive, so the count is year - 1944.
        assertEquals(year - 1944, years.getCount());
        assertEquals(String.valueOf(year), years.getItemAtPosition(0));
        assertEquals("1945", years.getItemAtPosition(years.getCount() - 1));
        waitOpened(path);

        // Robolectric's setSelection(int) calls the listener itself besides the layout's call.
        years.setSelection(1, false);
        List<String> listed = yearList(year - 1);
        Screens.waitUntil(() -> rows(path).equals(listed));
        // A year change shows the first row's typhoon; the first six characters of a row are its
        // number, which is sent as tfbh.
        waitTitle(path, feed("type=tflb&tfbh=" + listed.get(0).substring(0, 6)));
        String details = feed("type=tflb&tfbh=" + listed.get(1).substring(0, 6));
        ((Spinner) path.findViewById(R.id.spinner1)).setSelection(1, false);
        waitTitle(path, details);
        assertDrawn(map(path), details);

        // Record 3 of the track section: fields 0 and 1 give the position, 2 the arrival time, 7
        // the force and 8 the seven-level radius.
        String[] point = details.split("\\$")[0].split("#")[3].split(",");
        map(path).performMarkerClick(markerAt(map(path), point[0], point[1]));
        // A track marker opens the detail panel without the forecast-source line.
        assertTrue(path.findViewById(R.id.showtfxqq).isShown());
        assertFalse(path.findViewById(R.id.TFname).isShown());
        assertEquals("位置:  N " + point[0] + "  E " + point[1], text(path, R.id.TFloc));
        assertEquals("到达时间 :  " + point[2], text(path, R.id.TFavt));
        assertEquals("中心风力 : " + point[7] + " 级", text(path, R.id.TFzxfl));
        assertEquals("七级风圈 : " + point[8] + " (公里)", text(path, R.id.TFqjfq));

        // Forecast record 4: fields 3 and 4 give the position, 0 the source, 1 the issue time and
        // 2 the arrival time.
        String[] forecast = details.split("\\$")[1].split("#")[4].split(",");
        map(path).performMarkerClick(markerAt(map(path), forecast[3], forecast[4]));
        assertEquals("预报来源 : " + forecast[0], text(path, R.id.TFname));
        assertEquals("发布时间 :  " + forecast[1], text(path, R.id.TFavt));
        assertEquals("到达时间 : " + forecast[2], text(path, R.id.TFydsd));
    }

    @Test
    public void currentYearListLeadsWithCurrentTyphoon() throws IOException {
        TyphoonPath path = open();
        List<String> listed = waitOpened(path);
        Spinner typhoons = (Spinner) path.findViewById(R.id.spinner1);
        typhoons.setSelection(2, false);
        // Rows after the current-typhoon row map to the feed's numbers, while row 0 loads the
        // lasttfinfo answer.
        waitTitle(path, feed("type=tflb&tfbh=" + listed.get(2).substring(0, 6)));
        typhoons.setSelection(0, false);
        waitTitle(path, feed("type=lasttfinfo"));
    }

    @Test
    public void yearsWithoutTyphoonsListNone() throws IOException {
        TyphoonPath path = open();
        waitOpened(path);
        Spinner years = (Spinner) path.findViewById(R.id.spinner);

        // 2004 is answered at once, without asking the feed.
        years.setSelection(year - 2004, false);
        Screens.waitUntil(() -> "抱歉，这一年无数据...".equals(ShadowToast.getTextOfLatestToast()));
        // The previous year's typhoons are no longer listed.
        Screens.waitUntil(() -> rows(path).isEmpty());
        Spinner typhoons = (Spinner) path.findViewById(R.id.spinner1);
        // Kept so the next wait can tell when the next year choice installs a new adapter.
        Adapter none = typhoons.getAdapter();
        years.setSelection(3, false);
        Screens.waitUntil(() -> typhoons.getAdapter() != none && rows(path).isEmpty());
        // The request log must not contain year=2004, which shows that the answer came without a
        // feed call.
        assertFalse(ForecastServer.start().requests().toString().contains("year=2004"));
    }

    @Test
    public void noTrackShowsNoTyphoon() {
        String server = System.getProperty("qdforecast.server");
        // The feed at a path the stand-in does not serve gives no track.
        System.setProperty("qdforecast.server", server + "/none");
        try {
            TyphoonPath path = open();
            Screens.waitUntil(() -> "当前无台风..".equals(text(path, com.gyf.barlibrary.R.id.title)));
            // With no track, no markers are drawn.
            assertTrue(map(path).getMapScreenMarkers().isEmpty());
        } finally {
            // Restored in finally so later tests reach the feed again.
            System.setProperty("qdforecast.server", server);
        }
    }

    @Test
    public void feedReadsAnswerEachCallAlone() throws IOException {
        String[] listed = feed("type=tflb&year=" + (year - 1)).split("#");
        String first = "tflb&tfbh=" + listed[0].substring(0, 6);
        String second = "tflb&tfbh=" + listed[1].substring(0, 6);
        String[] details = feed("type=" + second).split("\\$");
        TyphoonInfo info = new TyphoonInfo();
        // An empty answer (no such typhoon) first, then two typhoons on the same instance.
        assertNull(info.getTFinfo("tflb&tfbh=000000"));
        assertNull(info.getYBLJ("tflb&tfbh=000000"));
        info.getTFinfo(first);
        info.getYBLJ(first);
        assertEquals(details[0].split("#").length, info.getTFinfo(second).size());
        assertEquals(details[1].split("#").length, info.getYBLJ(second).size());
        TyphoonQuery query = new TyphoonQuery();
        query.getTyphoonList(year - 1);
        // Called twice, and the second result must still have the feed's entry count, so lists do
        // not accumulate.
        assertEquals(listed.length, query.getTyphoonList(year - 1).size());
    }

    @Test
    public void layerAndLegendButtonsToggle() throws IOException {
        TyphoonPath path = open();
        waitOpened(path);
        View satellite = path.findViewById(R.id.change_layer_sf);
        View normal = path.findViewById(R.id.change_layer2);
        satellite.performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map(path).getMapType());
        assertTrue(normal.isShown() && !satellite.isShown());
        normal.performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map(path).getMapType());
        assertTrue(satellite.isShown() && !normal.isShown());

        View legend = path.findViewById(R.id.show_YBGJ);
        legend.performClick();
        // getCreatedFromResId identifies the drawable that the background was created from.
        assertEquals(R.drawable.tftl, shadowOf(legend.getBackground()).getCreatedFromResId());
        legend.performClick();
        assertEquals(R.drawable.tftl_btn, shadowOf(legend.getBackground()).getCreatedFromResId());
    }

    /** Opens the map with the Intent the home tab's typhoon banner sends. */
    private static TyphoonPath open() {
        return Robolectric.buildActivity(TyphoonPath.class, new Intent(RuntimeEnvironment.getApplication(), TyphoonPath.class)).setup().get();
    }

    /** Waits for this year's list, led by the current typhoon's row and selected, and the current track; returns the rows. */
    private List<String> waitOpened(TyphoonPath path) throws IOException {
        List<String> listed = yearList(year);
        // The current-typhoon row heads this year's list, ahead of the feed's rows.
        listed.add(0, "当前台风");
        Spinner typhoons = (Spinner) path.findViewById(R.id.spinner1);
        // A non-empty polyline list means the current track has been drawn.
        Screens.waitUntil(() -> rows(path).equals(listed) && typhoons.getSelectedView() != null
                && !map(path).getPolylines().isEmpty());
        return listed;
    }

    private static String feed(String query) throws IOException {
        try (InputStream in = new URL(ForecastServer.address() + "/SHSWPDA/NewTF/TFServices.ashx?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The typhoon spinner's rows the feed's year list should give: newest first, number and name. */
    private static List<String> yearList(int year) throws IOException {
        List<String> rows = new ArrayList<>();
        for (String entry : feed("type=tflb&year=" + year).split("#")) {
            // Inserting at the front reverses the feed's order to newest first; the row joins the
            // number to the text after index 6, dropping that character.
            rows.add(0, entry.substring(0, 6) + entry.substring(7));
        }
        return rows;
    }

    private static List<String> rows(TyphoonPath path) {
        Adapter adapter = ((Spinner) path.findViewById(R.id.spinner1)).getAdapter();
        List<String> rows = new ArrayList<>();
        // A null adapter counts as no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((String) ((Map<?, ?>) adapter.getItem(i)).get("title"));
        }
        return rows;
    }

    private static void waitTitle(TyphoonPath path, String details) {
        // The title shows field 1 of the details' third section.
        String title = "台风名称：" + details.split("\\$")[2].split(",")[1];
        Screens.waitUntil(() -> title.equals(text(path, com.gyf.barlibrary.R.id.title)));
    }

    private static String text(TyphoonPath path, int id) {
        return ((TextView) path.findViewById(id)).getText().toString();
    }

    private static AMap map(TyphoonPath path) {
        return ((MapView) path.findViewById(R.id.map_t)).getMap();
    }

    private static String at(LatLng latLng) {
        // Compared as text with the feed's fields, so it relies on Double's string form matching
        // the feed's digits, such as 20.5.
        return latLng == null ? null : latLng.latitude + "," + latLng.longitude;
    }

    private static Marker markerAt(AMap map, String lat, String lon) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (at(marker.getPosition()).equals(lat + "," + lon)) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat + "," + lon);
    }

    /** Markers at the track and forecast points, iconed by force (the newest point animated); a line per source from the newest point. */
    private static void assertDrawn(AMap map, String details) {
        String[] sections = details.split("\\$");
        String[] track = sections[0].split("#");
        // Keeps the first two comma fields of the newest track record, which are its latitude and
        // longitude.
        String newest = track[track.length - 1].replaceAll("^([^,]*,[^,]*),.*", "$1");
        Map<String, List<Integer>> icons = new HashMap<>();
        for (String record : track) {
            String[] f = record.split(",");
            // Each track point's icon follows its force in field 7; the newest point is then
            // overwritten with the four animation frames.
            icons.put(f[0] + "," + f[1], List.of(icon(Integer.parseInt(f[7]))));
        }
        icons.put(newest, List.of(R.drawable.tflj_tb1, R.drawable.tflj_tb2, R.drawable.tflj_tb3, R.drawable.tflj_tb4));
        Map<String, List<String>> lines = new HashMap<>();
        for (String record : sections[1].split("#")) {
            String[] f = record.split(",");
            icons.put(f[3] + "," + f[4], List.of(icon(Integer.parseInt(f[9]))));
            // Each source in field 0 gets one line, which starts at the newest track point and
            // then passes through its forecast points in feed order.
            lines.computeIfAbsent(f[0], k -> new ArrayList<>(List.of(newest))).add(f[3] + "," + f[4]);
        }
        Map<String, List<Integer>> drawn = new HashMap<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            List<Integer> ids = new ArrayList<>();
            for (BitmapDescriptor icon : marker.getOptions().getIcons()) {
                ids.add(shadowOf(icon.getBitmap()).getCreatedFromResId());
            }
            drawn.put(at(marker.getPosition()), ids);
        }
        // drawn is keyed by position, so equal sizes show that no two markers share a position.
        assertEquals(map.getMapScreenMarkers().size(), drawn.size());
        assertEquals(icons, drawn);
        Set<List<String>> drawnLines = new HashSet<>();
        for (PolylineOptions line : map.getPolylines()) {
            drawnLines.add(line.getPoints().stream().map(TyphoonPathTest::at).collect(Collectors.toList()));
        }
        // Compared as sets, so the order in which lines are drawn does not matter.
        assertEquals(new HashSet<>(lines.values()), drawnLines);
    }

    private static int icon(int force) {
        // Above 15 gives red, 14–15 cyan, 12–13 dark yellow, 10–11 yellow, 8–9 blue, and 7 or less
        // green; for example, force 12 fails the > 13 test and picks dark yellow.
        return force > 15 ? R.drawable.tflj_red : force > 13 ? R.drawable.tflj_cyan : force > 11 ? R.drawable.tflj_darkyellow
                : force > 9 ? R.drawable.tflj_yellow : force > 7 ? R.drawable.tflj_blue : R.drawable.tflj_green;
    }
}
