/*
 * Robolectric tests of SpecialActivity, which takes a Welcome object as its "data" extra and shows
 * the home, service and kc addresses in WebViews stacked in rl_root under a bottom navigation bar.
 * Each test starts ForecastServer and builds the Welcome from addresses taken from Answers' news
 * list. It then drives the bar or the activity lifecycle and checks the top WebView through its
 * Robolectric shadow. The first test checks which address each bar item loads, and that a reload
 * replaces and destroys the old WebView. The second test checks teardown while a page is still
 * loading.
 */
package com.norvonor.qingdaoforecast.wolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvonor.qingdaoforecast.R;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Answers;
import server.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

    @Before
    public void setUp() {
        ForecastServer.start();
    }

    @Test
    public void barItemsLoadTheirPages() {
        // Three news pages of the stand-in; the service address carries an HTML-escaped "&".
        List<?> news = (List<?>) Answers.GetSelectNews(Collections.singletonMap("areaflg", "青岛"));
        // Each news entry is a "$$"-separated string, and field 2 is used as a page address;
        // entries 0, 1 and 2 give the home, service and kc pages.
        String home = news.get(0).toString().split("\\$\\$")[2];
        String service = news.get(1).toString().split("\\$\\$")[2];
        String kc = news.get(2).toString().split("\\$\\$")[2];
        JsonObject data = new JsonObject();
        data.addProperty("home_url", home);
        // The "&amp;" in the query tests unescaping: after item 2 is clicked, the loaded address
        // must contain a plain "&".
        data.addProperty("service_url", service + "?a=1&amp;b=2");
        data.addProperty("kc_url", kc);
        JsonObject json = new JsonObject();
        json.add("data", data);
        Welcome welcome = new Gson().fromJson(json, Welcome.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class).putExtra("data", welcome);
        // setup() drives the activity to resumed, so the home page has already been loaded when
        // the first assertion runs.
        SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        assertEquals(home, shadowOf(page(activity)).getLastLoadedUrl());

        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(0);
        // The bar's item views are the children of the navigation view's first child, in order: 0
        // home, 1 back, 2 service, 3 kc, 4 reload.
        bar.getChildAt(2).performClick();
        assertEquals(service + "?a=1&b=2", shadowOf(page(activity)).getLastLoadedUrl());
        bar.getChildAt(3).performClick();
        assertEquals(kc, shadowOf(page(activity)).getLastLoadedUrl());
        // The page's history after a link from kc to home was followed; then back and reload.
        shadowOf(page(activity)).pushEntryToHistory(kc);
        // The shadow's history is now kc then home, so item 1 going back must leave getUrl at kc.
        shadowOf(page(activity)).pushEntryToHistory(home);
        bar.getChildAt(1).performClick();
        assertEquals(kc, page(activity).getUrl());
        WebView before = page(activity);
        // Reload swaps in a new WebView and destroys the old one, yet it still loads the current
        // address, kc.
        bar.getChildAt(4).performClick();
        assertNotSame(before, page(activity));
        assertTrue(shadowOf(before).wasDestroyCalled());
        assertEquals(kc, shadowOf(page(activity)).getLastLoadedUrl());
        bar.getChildAt(0).performClick();
        // After the home item, the page count below shows that earlier WebViews were removed
        // rather than stacked.
        assertEquals(home, shadowOf(page(activity)).getLastLoadedUrl());
        // Only the page on top stays.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_root)).getChildCount());
    }

    @Test
    public void closingWhileAPageLoadsClosesItsDialogAndThePage() {
        String home = ((List<?>) Answers.GetSelectNews(Collections.singletonMap("areaflg", "青岛"))).get(0).toString().split("\\$\\$")[2];
        Welcome welcome = new Gson().fromJson("{\"data\":{\"home_url\":\"" + home + "\"}}", Welcome.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class).putExtra("data", welcome);
        ActivityController<SpecialActivity> controller = Robolectric.buildActivity(SpecialActivity.class, intent).setup();
        WebView page = page(controller.get());
        // Calling the WebViewClient's onPageStarted by hand simulates a load starting; the
        // client's loading dialog is then the latest one ShadowDialog has recorded.
        shadowOf(page).getWebViewClient().onPageStarted(page, home, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Taking the activity through pause, stop and destroy must dismiss that dialog and destroy
        // the WebView.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    /** The WebView on top: each page opened from the bar gets a new one. */
    private static WebView page(SpecialActivity activity) {
        // Relies on each new WebView being added last to rl_root.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.rl_root);
        return (WebView) root.getChildAt(root.getChildCount() - 1);
    }
}
