/*
 * Robolectric test of the offshore screen opened from the forecast tab. Once its time label is
 * filled, the two date labels and the four areas' wave and water-temperature labels are compared
 * with the first issue of the server's offshore forecast for 青岛.
 */
package old;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.norvonor.qingdaoforecast.R;
import com.norvonor.qingdaoforecast.Slideshows;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ForecastServer;
import server.Forecasts;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class OffshoreForeTest {

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @Test
    public void showsTheFourAreasOfTheFirstIssueWithItsNextTwoDays() {
        Activity offshore = Slideshows.openFromForeTab(R.id.rl_fore_offshore);
        Screens.waitUntil(() -> text(offshore, R.id.time).length() > 0);

        // The first issue's first section: "date time$area,wave,temperature#..."
        String[] seas = ((List<?>) Forecasts.GetQD_OffshoreForecast(Map.of("areaflg", "青岛"))).get(0).toString().split("#\\$")[0].split("\\$");
        // The pattern yyyy/M/d also accepts unpadded months and days, such as "2020/3/5".
        LocalDate issued = LocalDate.parse(seas[0].split(" ")[0], DateTimeFormatter.ofPattern("yyyy/M/d"));
        DateTimeFormatter label = DateTimeFormatter.ofPattern("M月d日20时");
        // The labels are the two days after the issue date at 20时; for example, an issue on
        // 2020/3/5 gives 3月6日20时 and 3月7日20时.
        assertEquals(issued.plusDays(1).format(label), text(offshore, R.id.time));
        assertEquals(issued.plusDays(2).format(label), text(offshore, R.id.time1));
        int[][] views = {{R.id.qingdao_wave_heigh, R.id.qingdao_water_temp}, {R.id.jimo_wave_heigh, R.id.jimo_water_temp},
                {R.id.jiao_wave_height, R.id.jiao_water_temp}, {R.id.huang_wave_heigh, R.id.huang_water_temp}};
        // Areas come in the same order as the rows of views; fields 1 and 2 of each area go to its
        // wave and temperature labels.
        String[] areas = seas[1].split("#");
        for (int i = 0; i < views.length; i++) {
            String[] area = areas[i].split(",");
            assertEquals(area[1], text(offshore, views[i][0]));
            assertEquals(area[2], text(offshore, views[i][1]));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
