/*
 * A parameterized Robolectric test, run once for each of NumberFore's eight rows, each with its
 * image view and the areaname its pictures are listed under. Each run opens the slideshow from the
 * forecast tab and plays and steps it through the Slideshows helpers. It checks that refresh and
 * previous fetch the right pictures, then forces a failed load and checks that the screen recovers
 * on refresh and stands still after destroy. The area's Answers.DATA entry is edited and restored
 * in try/finally, so later runs see the original list.
 */
package old;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norvonor.qingdaoforecast.R;
import com.norvonor.qingdaoforecast.Slideshows;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answers;
import server.ForecastServer;
import start.Screens;

/** Each slideshow of NumberFore, with the areaname its WcfClient call sends. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NumberForeTest {

    /**
     * name = "{2}" labels each run with its areaname.
     */
    @Parameters(name = "{2}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {R.id.rl_number_tidal, R.id.iv_tidal, "潮流预报"},
                {R.id.rl_number_wave, R.id.iv_wave, "海浪"},
                {R.id.rl_number_tide, R.id.iv_tide, "潮位预报"},
                {R.id.rl_number_circula, R.id.iv_circula, "环流预报"},
                {R.id.rl_number_storm, R.id.iv_storm, "风暴潮预报"},
                {R.id.rl_number_sst, R.id.iv_sst, "海面温度预报"},
                {R.id.rl_number_visibility, R.id.iv_visibility, "能见度"},
                {R.id.rl_number_seawind, R.id.iv_seawind, "海面风场"}});
    }

    private final int row;
    private final int image;
    private final String areaname;

    /**
     * Arguments arrive in the order of each row returned by screens().
     */
    public NumberForeTest(int row, int image, String areaname) {
        this.row = row;
        this.image = image;
        this.areaname = areaname;
    }

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @Test
    public void playsStepsAndRefreshesThePicturesAndRecoversFromAFailedLoad() {
        Activity screen = open();
        @SuppressWarnings("unchecked")
        List<String> listed = (List<String>) Answers.GetNumericalPrediction(Map.of("areaname", areaname));
        int n = listed.size();
        // pauseAndNext returns the picture number the counter showed; after the refresh, exactly
        // the first shown + 1 listed pictures must have been fetched, in list order.
        int shown = Slideshows.pauseAndNext(screen, image, listed);

        screen.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> Slideshows.fetched(Slideshows.dir(listed)).size() > shown);
        assertEquals(listed.subList(0, shown + 1), Slideshows.fetched(Slideshows.dir(listed)));

        // Previous goes back one picture a press: as many presses as the counter read wrap round to the last.
        TextView counter = (TextView) screen.findViewById(R.id.tv_page_numb);
        // For example, if the counter reads 2, one press goes to 1 and the second wraps round to
        // n.
        for (int i = 0; i < shown; i++) {
            screen.findViewById(R.id.ib_previous).performClick();
        }
        Screens.waitUntil(() -> Slideshows.fetched(Slideshows.dir(listed)).contains(listed.get(n - 1)));
        assertEquals(n + "/" + n, counter.getText().toString());

        // Next shows the first again; a refresh that lists one picture starts over from it.
        screen.findViewById(R.id.ib_next).performClick();
        String key = "numerical." + areaname;
        String spec = Answers.DATA.getProperty(key);
        // Replaces the first ",digits," field of the area's spec with ",1,", so that the area
        // lists a single picture.
        Answers.DATA.setProperty(key, spec.replaceFirst(",\\d+,", ",1,"));
        try {
            screen.findViewById(R.id.ib_refresh).performClick();
            Screens.waitUntil(() -> counter.getText().toString().equals("1/1"));
        } finally {
            // Restored in finally so the remaining runs and later tests see the full list.
            Answers.DATA.setProperty(key, spec);
        }

        // A failed load says so and leaves no dialog; the buttons wait for a refresh, which plays
        // again until the screen closes.
        Activity[] failed = new Activity[1];
        // While the lambda runs, loads for this key fail, so the screen opens straight into the
        // timeout toast.
        Slideshows.failing(() -> {
            failed[0] = open();
            Screens.waitUntil(() -> ShadowToast.showedToast("错误:连接超时，请关闭后重试"));
        }, key);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Every control is pressed before any data has loaded; the refresh that follows must still
        // start from picture 1.
        for (int button : new int[] {R.id.ib_pause, R.id.ib_previous, R.id.ib_next, R.id.ib_play}) {
            failed[0].findViewById(button).performClick();
        }
        TextView failedCounter = (TextView) failed[0].findViewById(R.id.tv_page_numb);
        failed[0].findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> failedCounter.getText().toString().startsWith("1/"));
        failed[0].findViewById(R.id.ib_play).performClick();
        // Play moving the counter to 2 shows that the timer runs after recovery.
        Screens.waitUntil(() -> failedCounter.getText().toString().startsWith("2/"));
        // Destroying through the instrumentation runs onDestroy; standsStill then checks that the
        // counter stops changing.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(failed[0]);
        Slideshows.standsStill(failedCounter);
    }

    private Activity open() {
        // Opens NumberFore from the forecast tab, clicks this run's row and builds the Activity
        // that the click started.
        Activity menu = Slideshows.openFromForeTab(R.id.rl_fore_number);
        menu.findViewById(row).performClick();
        return Slideshows.started(menu);
    }
}
