package old;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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

import server.Answers;
import server.ForecastServer;
import start.Screens;

/** Each slideshow of NumberFore, with the areaname its WcfClient call sends. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NumberForeTest {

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
    public void playsTheListedPicturesAndRefreshShowsTheNext() {
        Activity menu = Slideshows.openFromForeTab(R.id.rl_fore_number);
        menu.findViewById(row).performClick();
        Activity screen = Slideshows.started(menu);
        @SuppressWarnings("unchecked")
        List<String> listed = (List<String>) Answers.GetNumericalPrediction(Map.of("areaname", areaname));
        int shown = Slideshows.pauseAndNext(screen, image, listed);

        screen.findViewById(R.id.ib_refresh).performClick();
        Screens.waitUntil(() -> Slideshows.fetched(Slideshows.dir(listed)).size() > shown);
        assertEquals(listed.subList(0, shown + 1), Slideshows.fetched(Slideshows.dir(listed)));
    }
}
