/*
 * A single Robolectric run that drives the app and prints text rather than asserting. Every wait
 * goes through Screens.waitUntil, which idles the main looper until a condition holds, so
 * background loads have landed before a screen's text is read. The enter click only records the
 * next intent, so the test builds MainActivity from that intent itself.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvonor.qingdaoforecast.MainActivity;
import com.norvonor.qingdaoforecast.R;
import com.norvonor.qingdaoforecast.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ForecastServer;

/**
 * The start: runs the app in Robolectric, its host, against the server stand-in. It launches Splash,
 * pages to the last welcome picture, presses Enter and goes through MainActivity's three tabs,
 * printing each screen's visible text. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ForecastServer.start();
        System.out.println("server stand-in at " + ForecastServer.address());

        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_splash);
        // getAdapter() can still be null after setup, and the next line calls getCount on it.
        Screens.waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Screens.waitUntil(() -> splash.findViewById(R.id.bt_enter).getVisibility() == View.VISIBLE);
        print("Splash", Screens.visibleText(splash));

        splash.findViewById(R.id.bt_enter).performClick();
        // Under Robolectric a started activity is only recorded, not launched, so the next screen
        // is built from this intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.ll_tab_home, R.id.ll_tab_fore, R.id.ll_tab_setting};
        String[] names = {"home", "forecasts", "settings"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            pause(i == 0 ? 3000 : 300);
            print("MainActivity, " + names[i] + " tab", Screens.visibleText(main));
        }
    }

    /**
     * Waits by polling the clock through waitUntil, so the main looper keeps running posted work
     * meanwhile; waitUntil's 20 s limit also caps it.
     */
    private static void pause(long millis) {
        final long end = System.currentTimeMillis() + millis;
        Screens.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static void print(String screen, String text) {
        System.out.println("===== " + screen + " =====");
        System.out.println(text);
    }
}
