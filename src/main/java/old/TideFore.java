/*
 * Downloads a list of picture URLs on a background thread through WcfClient and plays them as a
 * slideshow in a zoomable image view, one picture every two seconds. Every display goes through
 * handler: any thread sends a message whose what is 0 and whose arg1 is an index, and on the main
 * thread the handler asks Glide to load that URL into target, which sets the bitmap. currentUrl,
 * guarded by sync, holds the index to show next and is shared by the loop thread and the button
 * clicks, while isanimal records whether playback should run. Pause, previous, next and refresh
 * stop the loop, play restarts it, and refresh downloads the list again and shows the current
 * index.
 */
package old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norvonor.qingdaoforecast.BaseActivity;
import com.norvonor.qingdaoforecast.MyApplication;
import com.norvonor.qingdaoforecast.NoNetActivity;
import com.marine.mweather.R;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParserException;

import service.WcfClient;

import utils.NetUtils;

import view.ZoomImageView;

public class TideFore extends BaseActivity {

    private ImageButton back;
    private TextView title;
    private ZoomImageView imageView;
    private TextView tv_pagenumb;

    private ImageButton pause;
    private ImageButton play;
    private ImageButton previous;
    private ImageButton next;
    private ImageButton refresh;

    /**
     * Index of the picture to show next, one past the one on screen; the loop and the previous and
     * next buttons read and move it inside sync and wrap it to stay below IMAGE.length.
     */
    private int currentUrl = 0;
    /**
     * Lock that keeps one show-and-advance step on currentUrl from interleaving with another
     * between the loop thread and the main thread.
     */
    private final Object sync = new Object();
    /**
     * Picture URLs, null until the first download succeeds; a refresh replaces the whole array.
     */
    private String[] IMAGE;
    /**
     * Starts true so the first finished download starts the loop; onStopNow clears it and
     * onStartNow sets it again.
     */
    private boolean isanimal = true;
    /**
     * The what code for an error toast; 0 is the code for showing the picture at arg1.
     */
    public static final int ERROR = 1;
    /**
     * Executor that runs the slideshow; stays null until loopPlayPic is first called.
     */
    private ScheduledExecutorService mLoop;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there, and
     * the Glide loads and view updates asked for by the download and loop threads happen on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (IMAGE != null) {
                    // The bitmap goes to target rather than straight into the view, and the source
                    // image is kept in Glide's disk cache, so a picture that comes round again in
                    // the loop can be read from there.
                    Glide.with(getApplication())
                            .load(IMAGE[msg.arg1])
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE) //缓存原图
                            .dontAnimate()
                            .into(target);
                    // Numbers the picture of arg1 from 1.
                    tv_pagenumb.setText((msg.arg1 + 1) + "/" + IMAGE.length);
                }
            }
            if (msg.what == ERROR) {
                // msg.obj carries the text; the download threads put their timeout message there.
                Toast.makeText(MyApplication.getContext(), "错误:" + msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Receives each bitmap Glide decodes and puts it into the zoom view.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tide_fore);

        // With no network onCreate ends here, after the no-network screen is started.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetActivity.class));
            finish();
            return;
        }

        back = (ImageButton) findViewById(R.id.ib_back);
        title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);
        back.setVisibility(View.VISIBLE);
        title.setText("潮位预报");

        imageView = (ZoomImageView) findViewById(R.id.iv_tide);
        pause = (ImageButton) findViewById(R.id.ib_pause);
        play = (ImageButton) findViewById(R.id.ib_play);
        previous = (ImageButton) findViewById(R.id.ib_previous);
        next = (ImageButton) findViewById(R.id.ib_next);
        refresh = (ImageButton) findViewById(R.id.ib_refresh);

        refresh.setVisibility(View.VISIBLE);

        // Wait dialog inherited from BaseActivity; the download thread dismisses it whether the
        // call succeeds or fails.
        ProgressesDialog();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartNow();
            }
        });
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping stops playback first so the next tick does not replace the picture just
                // chosen.
                onStopNow();
                // nothing to step through before the picture list has loaded
                if (IMAGE == null) {
                    return;
                }
                // currentUrl is one past the picture on screen, so the one before it is two back,
                // wrapping; after it is shown currentUrl is one past it again. With 5 pictures and
                // picture 0 on screen, picture 4 is shown and currentUrl becomes 0.
                synchronized (sync) {
                    // Adding 2 * IMAGE.length keeps the sum non-negative when currentUrl is 0 or
                    // 1, since Java's % keeps the sign of the left side; with one picture, (0 + 2
                    // - 2) % 1 gives 0.
                    currentUrl = (currentUrl + 2 * IMAGE.length - 2) % IMAGE.length;
                    Message msg = new Message();
                    // arg1 is copied into the message now, so the advance below does not change
                    // which picture the handler shows.
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    currentUrl = (currentUrl + 1) % IMAGE.length;
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows currentUrl, which is already the picture after the one on screen, then
                // moves it on; with 5 pictures and currentUrl at 4, picture 4 is shown and
                // currentUrl wraps to 0.
                onStopNow();
                // nothing to step through before the picture list has loaded
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    Message msg = new Message();
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    if (currentUrl == IMAGE.length - 1) {
                        currentUrl = 0;
                    } else {
                        currentUrl++;
                    }
                }
            }
        });

        // The web service call runs on its own thread because Android does not allow network
        // access on the main thread.
        new Thread() {
            public void run() {
                WcfClient service = new WcfClient();
                try {
                    IMAGE = service.getTidePicUrl("GetNumericalPrediction");
                    dismissDialog();
                    // Starts the loop only once IMAGE is set, because the loop reads IMAGE.length
                    // without a null check, and not if pause was pressed meanwhile.
                    if (isanimal) {
                        loopPlayPic();
                    }
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    Message msg = Message.obtain();
                    msg.what = ERROR;
                    msg.obj = "连接超时，请关闭后重试";
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }

            ;
        }.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again each time the activity resumes, replacing the last one. A
        // refresh stops playback first and leaves it stopped after the reload until play is
        // pressed.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressesDialog();
                onStopNow();
                redownload();
            }
        });
    }

    /**
     * Same download as in onCreate, but instead of starting the loop it keeps currentUrl where it
     * can and shows that picture once.
     */
    private void redownload() {

        new Thread() {
            public void run() {
                WcfClient service = new WcfClient();
                try {
                    IMAGE = service.getTidePicUrl("GetNumericalPrediction");
                    // A shorter list starts over from its first picture.
                    if (currentUrl >= IMAGE.length) currentUrl = 0;
                    dismissDialog();
                    // Sent after the new IMAGE is stored, so the handler indexes the new list.
                    send();
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    Message msg = Message.obtain();
                    msg.what = ERROR;
                    msg.obj = "连接超时，请关闭后重试";
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shows the picture at the current index after a reload.
     */
    private void send() {
        // In handler.sendMessage below, the simple name means the Handler field, not this local
        // class, because Java reads an ambiguous name as a variable before a type.
        class handler implements Runnable {

            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = currentUrl;
                msg.what = 0;
                handler.sendMessage(msg);

            }
        }
        // run() is called directly, so it runs on the calling download thread; the message it
        // sends is still handled on the main thread.
        new handler().run();

    }

    /**
     * Each call creates a new executor, after shutting down the one held in mLoop, so only one
     * runs and onStopNow stops it.
     */
    private void loopPlayPic() {
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        // The first run has no delay, then two seconds pass between the end of one run and the
        // start of the next. Each run shows currentUrl and then advances it, so 3 pictures play 0,
        // 1, 2, 0 and so on.
        mLoop.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                synchronized (sync) {
                    Message msg = new Message();
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    handler.sendMessage(msg);

                    if (currentUrl == IMAGE.length - 1) {
                        currentUrl = 0;
                    } else {
                        currentUrl++;
                    }
                }

            }
        }, 0, 2, TimeUnit.SECONDS);

    }

    /**
     * Does nothing while playing; otherwise restarts the loop from currentUrl, which still points
     * one past the picture on screen.
     */
    protected void onStartNow() {
        if (isanimal)
            return;
        loopPlayPic();
        isanimal = true;
    }

    /**
     * Returns at once when already stopped, so a second pause or a step while paused changes
     * nothing.
     */
    protected void onStopNow() {
        if (!isanimal)
            return;
        // the loop is only created once the picture list has loaded
        if (mLoop != null) {
            mLoop.shutdownNow();
        }
        // Cleared even when no loop exists yet, so the download thread then skips starting it.
        isanimal = false;
    }

    /** The loop ends with the screen, and a download that finishes later does not start it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopNow();
    }

    /**
     * The result Intent names NumberFore; the caller receives it with RESULT_OK.
     */
    private void back() {
        Intent i = new Intent(this, NumberFore.class);
        setResult(RESULT_OK, i);
        finish();
    }

}
