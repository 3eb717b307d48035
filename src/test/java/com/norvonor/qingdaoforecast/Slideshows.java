package com.norvonor.qingdaoforecast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Answers;
import server.ForecastServer;
import start.Screens;

/** Opens screens as the user does and drives the picture slideshows of the forecasts tab. */
public class Slideshows {
    /**
     * Static and shared by all cases: restore() must run after each one, or renamed keys leak into
     * later cases.
     */
    private static final Map<String, String> SAVED = new HashMap<String, String>();

    /** The screen that the forecasts tab's row starts. */
    public static Activity openFromForeTab(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_fore).performClick();
        // Lets the tab switch settle before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return started(main);
    }

    /** The activity that the given one started last, created and shown. */
    public static Activity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Fails with ClassCastException if the started component is not an Activity.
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
        // Waits for both a fetched picture and a drawable in the view, since either can come
        // first.
        Screens.waitUntil(() -> !fetched(dir).isEmpty() && ((ImageView) screen.findViewById(image)).getDrawable() != null);
        screen.findViewById(R.id.ib_pause).performClick();
        // Runs pending steps so the counter is final before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = (TextView) screen.findViewById(R.id.tv_page_numb);
        int shown = Integer.parseInt(counter.getText().toString().split("/")[0]);
        assertEquals(shown + "/" + listed.size(), counter.getText().toString());
        // Every picture up to the counter must have been fetched before next is pressed.
        Screens.waitUntil(() -> fetched(dir).size() >= shown);

        screen.findViewById(R.id.ib_next).performClick();
        Screens.waitUntil(() -> fetched(dir).size() > shown);
        // The fetches must be exactly the first shown + 1 listed addresses, in order. Example: at
        // 3/5, next gives the first 4 addresses.
        assertEquals(listed.subList(0, shown + 1), fetched(dir));
        assertEquals(shown + 1 + "/" + listed.size(), counter.getText().toString());
        return shown + 1;
    }

    /** The folder of the listed pictures' addresses. */
    public static String dir(List<String> listed) {
        // Keeps everything up to and including the last '/'. Example: "a/b/c.png" gives "a/b/".
        return listed.get(0).substring(0, listed.get(0).lastIndexOf('/') + 1);
    }

    /** Addresses of the pictures fetched from the stand-in under dir, in order. */
    public static List<String> fetched(String dir) {
        List<String> list = new ArrayList<String>();
        // Copies the recorded requests so the loop reads a snapshot while more requests may keep
        // arriving.
        for (String request : new ArrayList<String>(ForecastServer.start().requests())) {
            // Requests are recorded as paths. Prefixing the server address makes them comparable
            // with dir.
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
        // Elements are joined first, so a record may span list elements. add(0, …) reverses the
        // order. Example: "a,1$b,2$" with field 0 gives [b, a].
        for (String record : String.join("", (List<String>) answer).split("\\$")) {
            list.add(0, record.split(",")[field]);
        }
        return list;
    }

    /**
     * Waits for the product key's whole list to play, pauses, steps back to its last picture and
     * refreshes while the stand-in lists only count pictures: the show starts again at "1/count".
     */
    public static void refreshShorter(Activity screen, String key, int count) {
        // A spec's field 1 is the product's picture count.
        String spec = Answers.DATA.getProperty(key);
        String[] fields = spec.split(",");
        String all = fields[1];
        TextView counter = (TextView) screen.findViewById(R.id.tv_page_numb);
        // The whole list has loaded once the total after the slash equals that count.
        Screens.waitUntil(() -> counter.getText().toString().endsWith("/" + all));
        screen.findViewById(R.id.ib_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stepping back from n/total n times wraps to the last picture. Example: 3/5 goes to 2, 1,
        // then 5/5.
        for (int i = Integer.parseInt(counter.getText().toString().split("/")[0]); i > 0; i--) {
            screen.findViewById(R.id.ib_previous).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all + "/" + all, counter.getText().toString());
        fields[1] = String.valueOf(count);
        Answers.DATA.setProperty(key, String.join(",", fields));
        try {
            screen.findViewById(R.id.ib_refresh).performClick();
            Screens.waitUntil(() -> counter.getText().toString().equals("1/" + count));
        } finally {
            // Restored even if the shorter list never plays.
            Answers.DATA.setProperty(key, spec);
        }
    }

    /** Runs the steps while the stand-in answers a fault for the picture products keys, then restores them. */
    public static void failing(Runnable steps, String... keys) {
        String[] specs = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            specs[i] = Answers.DATA.getProperty(keys[i]);
            // A product without its picture count makes the answer throw, and the stand-in a fault.
            Answers.DATA.setProperty(keys[i], specs[i].split(",")[0]);
        }
        try {
            steps.run();
        } finally {
            for (int i = 0; i < keys.length; i++) {
                Answers.DATA.setProperty(keys[i], specs[i]);
            }
        }
    }

    /** Closes the playing screen: its counter stands still from then on. */
    public static void closeStops(ActivityController<? extends Activity> screen) {
        TextView counter = (TextView) screen.get().findViewById(R.id.tv_page_numb);
        // Runs the full lifecycle down to destroy, so any timer left running would still move the
        // counter.
        screen.pause().stop().destroy();
        standsStill(counter);
    }

    /** The counter shows the same for longer than the slideshow's 2 s step. */
    public static void standsStill(TextView counter) {
        shadowOf(Looper.getMainLooper()).idle();
        String shown = counter.getText().toString();
        // 2500 ms is one 2 s step plus a 500 ms margin.
        long end = System.currentTimeMillis() + 2500;
        Screens.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(shown, counter.getText().toString());
    }

    /**
     * Renames the picture products keys until restore(), so that their pictures are not already
     * fetched, nor cached by Glide, from another case.
     */
    public static void ownPictures(String... keys) {
        // A key must not be passed twice before restore(). Otherwise the saved value is already
        // prefixed and restore would not undo it.
        for (String key : keys) {
            SAVED.put(key, Answers.DATA.getProperty(key));
            Answers.DATA.setProperty(key, "own-" + SAVED.get(key));
        }
    }

    /** Puts back the products that ownPictures renamed. */
    public static void restore() {
        SAVED.forEach(Answers.DATA::setProperty);
        // Cleared so the next case starts with nothing to restore.
        SAVED.clear();
    }
}
