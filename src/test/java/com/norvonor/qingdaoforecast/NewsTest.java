/*
 * Robolectric tests of the News screen against the local ForecastServer, which is started before
 * each case. The first case builds the expected rows from the server's own news answer and
 * compares them with the list adapter's maps. It then follows a row click into NewsInfo and
 * presses its share button. The second case edits Answers.DATA entries to shorten and then empty
 * the list across refreshes, putting the saved copy back in finally. The third removes the network
 * and expects a redirect to NoNetActivity with no dialog.
 */
package com.norvonor.qingdaoforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answers;
import server.ForecastServer;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @Test
    public void listShowsTheNewsAndARowOpensItsPage() {
        // The answer is read straight from Answers for 青岛, so the expected rows follow the served
        // data rather than fixed text.
        List<?> answer = (List<?>) Answers.GetSelectNews(Collections.singletonMap("areaflg", "青岛"));
        News news = (News) Slideshows.openFromForeTab(R.id.rl_fore_news);
        ListView list = (ListView) news.findViewById(R.id.lv_news);
        Screens.waitUntil(() -> list.getAdapter() != null);

        List<String> expected = new ArrayList<String>();
        for (Object entry : answer) {
            // Each entry splits on "$$", and fields 0, 3, 2 and 4 are joined in the same order as
            // the shown title, time, webviewurl and picurl. For example, "t$$x$$u$$d$$p" becomes
            // "t,d,u,p".
            String[] s = entry.toString().split("\\$\\$");
            expected.add(s[0] + "," + s[3] + "," + s[2] + "," + s[4]);
        }
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            shown.add(row.get("title") + "," + row.get("time") + "," + row.get("webviewurl") + "," + row.get("picurl"));
        }
        assertEquals(expected, shown);

        // Position 1 is the second row, so the served list needs at least two entries. The page it
        // opens must load field 2 of expected.get(1), its webviewurl.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(news).getNextStartedActivity();
        NewsInfo info = Robolectric.buildActivity(NewsInfo.class, opened).setup().get();
        WebView page = (WebView) info.findViewById(R.id.webview);
        assertEquals(expected.get(1).split(",")[2], shadowOf(page).getLastLoadedUrl());

        info.findViewById(R.id.ib_share).performClick();
        // Pressing share in this environment is expected to end in the cancel toast.
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAsksAgainAndShowsTheNewListEvenAnEmptyOne() {
        News news = (News) Slideshows.openFromForeTab(R.id.rl_fore_news);
        ListView list = (ListView) news.findViewById(R.id.lv_news);
        Screens.waitUntil(() -> list.getAdapter() != null);
        int shown = list.getAdapter().getCount();
        // The clone lets finally put back every key removed below, including all "news." keys, so
        // later tests see the full list.
        Properties saved = (Properties) Answers.DATA.clone();
        try {
            // Removing the entry keyed by the current count must shorten the refreshed list by
            // exactly one.
            Answers.DATA.remove("news." + shown);
            news.findViewById(R.id.ib_refresh).performClick();
            Screens.waitUntil(() -> list.getAdapter().getCount() == shown - 1);
            // With every "news." key gone the answer lists nothing, and a refresh must still
            // replace the rows, leaving zero.
            Answers.DATA.keySet().removeIf(key -> key.toString().startsWith("news."));
            news.findViewById(R.id.ib_refresh).performClick();
            Screens.waitUntil(() -> list.getAdapter().getCount() == 0);
        } finally {
            Answers.DATA.putAll(saved);
        }
    }

    @Test
    public void noNetworkOpensNoNetActivityWithoutLoading() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Only create() runs, so the redirect must already happen in onCreate.
        News news = Robolectric.buildActivity(News.class).create().get();
        assertEquals(NoNetActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        // No dialog at all means no load was started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
