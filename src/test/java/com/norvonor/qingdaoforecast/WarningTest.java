package com.norvonor.qingdaoforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import old.WarnImaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

        int[] tabs = {R.id.warn_storm, R.id.warn_wave, R.id.warn_seaice};
        String[] types = {"风暴", "海浪", "海冰"};
        String[] empty = {"近期没有风暴潮警报", "近期没有海浪警报", "近期没有海冰警报"};
        TextView noinfo = (TextView) warning.findViewById(R.id.noinfo);
        for (int t = 0; t < tabs.length; t++) {
            warning.findViewById(tabs[t]).performClick();
            List<String> expected = new ArrayList<String>();
            for (Object entry : answer) {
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
            assertEquals(expected.isEmpty(), noinfo.getVisibility() == View.VISIBLE);
            if (expected.isEmpty()) {
                assertEquals(empty[t], noinfo.getText().toString());
            }
        }

        warning.findViewById(R.id.warn_wave).performClick();
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(warning).getNextStartedActivity();
        String picurl = ((Map<?, ?>) list.getAdapter().getItem(0)).get("picurl").toString();
        assertEquals(picurl, opened.getStringExtra("url"));
        WarnImaActivity picture = Robolectric.buildActivity(WarnImaActivity.class, opened).setup().get();
        ZoomImageView image = (ZoomImageView) picture.findViewById(R.id.warn_ima);
        Screens.waitUntil(() -> {
            // Volley's ImageLoader hands its answers over after 100 ms of the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The downloaded picture replaces the "downloading" one, which comes from a resource.
            return image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
        });
        assertTrue(ForecastServer.start().requests().contains(picurl.substring(ForecastServer.address().length())));

        picture.findViewById(R.id.ib_share).performClick();
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
    }
}
