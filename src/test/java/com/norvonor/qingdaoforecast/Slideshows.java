package com.norvonor.qingdaoforecast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import server.ForecastServer;
import start.Screens;

/** Opens screens as the user does and drives the picture slideshows of the forecasts tab. */
public class Slideshows {

    /** The screen that the forecasts tab's row starts. */
    public static Activity openFromForeTab(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_fore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return started(main);
    }

    /** The activity that the given one started last, created and shown. */
    public static Activity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the playing slideshow's first picture in the image view, pauses it and presses
     * next: the pictures fetched so far must be the first of the listed addresses, in order, and
     * the counter must move on by one. Returns the counter's new number.
     */
    public static int pauseAndNext(Activity screen, int image, List<String> listed) {
        String dir = dir(listed);
        Screens.waitUntil(() -> !fetched(dir).isEmpty() && ((ImageView) screen.findViewById(image)).getDrawable() != null);
        screen.findViewById(R.id.ib_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = (TextView) screen.findViewById(R.id.tv_page_numb);
        int shown = Integer.parseInt(counter.getText().toString().split("/")[0]);
        assertEquals(shown + "/" + listed.size(), counter.getText().toString());
        Screens.waitUntil(() -> fetched(dir).size() >= shown);

        screen.findViewById(R.id.ib_next).performClick();
        Screens.waitUntil(() -> fetched(dir).size() > shown);
        assertEquals(listed.subList(0, shown + 1), fetched(dir));
        assertEquals(shown + 1 + "/" + listed.size(), counter.getText().toString());
        return shown + 1;
    }

    /** The folder of the listed pictures' addresses. */
    public static String dir(List<String> listed) {
        return listed.get(0).substring(0, listed.get(0).lastIndexOf('/') + 1);
    }

    /** Addresses of the pictures fetched from the stand-in under dir, in order. */
    public static List<String> fetched(String dir) {
        List<String> list = new ArrayList<String>();
        for (String request : new ArrayList<String>(ForecastServer.start().requests())) {
            String address = ForecastServer.address() + request;
            if (address.startsWith(dir)) {
                list.add(address);
            }
        }
        return list;
    }

    /** Field field of each "$"-separated record of a list answer, oldest first as the screens play them. */
    @SuppressWarnings("unchecked")
    public static List<String> records(Object answer, int field) {
        List<String> list = new ArrayList<String>();
        for (String record : String.join("", (List<String>) answer).split("\\$")) {
            list.add(0, record.split(",")[field]);
        }
        return list;
    }
}
