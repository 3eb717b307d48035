/*
 * Runs a two-second slideshow of forecast images whose URL list comes from
 * WcfClient.getTidalPicUrl, with pause, play, previous, next and refresh buttons. The download
 * threads, the timer task in mLoop and the click listeners all work on IMAGE and on currentUrl,
 * which holds the index to show next. The image and counter change only through handler: each of
 * them sends it a message whose arg1 is an index, and handler, on the main thread, loads that URL
 * through Glide into target, which puts the bitmap in the zoomable image view, and writes the page
 * counter. Errors reach the user the same way, as ERROR messages shown in a Toast.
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

public class TidalFore extends BaseActivity {

    private ImageButton back, pause, play, previous, next;
    /**
     * null until the first fetch returns; a refresh assigns a whole new array.
     */
    private String[] IMAGE;
    private ZoomImageView imageView;
    private TextView title, tv_pagenumb;
    private ScheduledExecutorService mLoop;
    /**
     * Index due next, not the one on screen: the loop and the next button show it and then add
     * one.
     */
    private int currentUrl = 0;
    /**
     * Guards currentUrl for the timer thread and for the step buttons on the main thread.
     */
    private final Object sync = new Object();
    public static final int ERROR = 1;
    /**
     * Wanted playback state: true at start so the first fetch begins the loop unasked, false after
     * pause or refresh.
     */
    private boolean isanimal = true;
    private ImageButton refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tidal_fore);
        // With no network setup ends here, after the no-network screen is started.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetActivity.class));
            finish();
            return;
        }
        back = (ImageButton) findViewById(R.id.ib_back);
        title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);
        back.setVisibility(View.VISIBLE);
        title.setText("潮流预报");

        imageView = (ZoomImageView) findViewById(R.id.iv_tidal);
        pause = (ImageButton) findViewById(R.id.ib_pause);
        play = (ImageButton) findViewById(R.id.ib_play);
        previous = (ImageButton) findViewById(R.id.ib_previous);
        next = (ImageButton) findViewById(R.id.ib_next);
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
        // Stays up until a worker thread calls dismissDialog after the fetch, whether it worked or
        // failed.
        ProgressesDialog();
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //开始播放
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartNow();
            }
        });
        //停止播放
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
            }
        });
        //上一张
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step button stops automatic playback first; the pending index is one past
                // the image on screen, so the one before that is two back, wrapping. After it is
                // shown the index is one past it again. Before the list came it does nothing.
                onStopNow();
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    // Worked case: 3 images and currentUrl 1, so image 0 is on screen; (1 + 6 - 2)
                    // % 3 = 2 shows the last image and leaves currentUrl at 0.
                    currentUrl = (currentUrl + 2 * IMAGE.length - 2) % IMAGE.length;
                    Message message = new Message();
                    message.arg1 = currentUrl;
                    message.what = 0;
                    handler.sendMessage(message);
                    currentUrl = (currentUrl + 1) % IMAGE.length;
                }
            }
        });
        //下一张
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStopNow();
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    Message message = new Message();
                    message.arg1 = currentUrl;
                    message.what = 0;
                    handler.sendMessage(message);

                    if (currentUrl == IMAGE.length - 1) {
                        currentUrl = 0;
                    } else {
                        currentUrl++;
                    }
                }
            }
        });


        // The URL list is fetched off the main thread. The loop starts only once it has arrived,
        // and not if pause was pressed meanwhile.
        new Thread() {
            public void run() {

                WcfClient client = new WcfClient();
                //调用方法
                try {
                    IMAGE = client.getTidalPicUrl("GetNumericalPrediction");
                    dismissDialog();
                    if (isanimal) {
                        loopPlayPic();
                    }
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    Message message = Message.obtain();
                    message.what = ERROR;
                    message.obj = "连接超时，请关闭后重试";
                    handler.sendMessage(message);
                    e.printStackTrace();
                }

            }
        }.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onStopNow clears isanimal, so after a refresh the slideshow stays paused until
                // play is pressed.
                ProgressesDialog();
                onStopNow();
                redownload();
            }
        });
    }

    /**
     * Fetches the list again and displays a single image from it rather than restarting the loop.
     */
    private void redownload() {
        new Thread() {
            public void run() {
                WcfClient client = new WcfClient();
                //调用方法
                try {
                    IMAGE = client.getTidalPicUrl("GetNumericalPrediction");
                    // A shorter list starts over from its first image.
                    if (currentUrl >= IMAGE.length) currentUrl = 0;
                    dismissDialog();
                    send();
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    Message message = Message.obtain();
                    message.what = ERROR;
                    message.obj = "连接超时，请关闭后重试";
                    handler.sendMessage(message);
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Initial delay 0 and a fixed two-second delay after each run: with 4 images the screen shows
     * indexes 0, 1, 2, 3, 0 at roughly two-second steps.
     */
    private void loopPlayPic() {
        // Each call makes a new single-thread executor, after shutting down the one in mLoop, so
        // only one runs.
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Holding sync keeps a step click from changing currentUrl between this read and
                // the advance.
                synchronized (sync) {
                    Message message = new Message();
                    message.arg1 = currentUrl;
                    message.what = 0;
                    handler.sendMessage(message);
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
     * This Handler is made on the main thread when the activity is built, so its handleMessage may
     * update views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The counter numbers the displayed msg.arg1 from 1: the last of 3 images reads "3/3".
            if (msg.what == 0 && IMAGE != null) {
                // The bitmap arrives later in target; SOURCE caches the original download on disk,
                // so repeated rounds read it from there.
                Glide.with(getApplication()).load(IMAGE[msg.arg1]).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(target);
                tv_pagenumb.setText((msg.arg1 + 1) + "/" + IMAGE.length);
            }
            if (msg.what == ERROR)
                Toast.makeText(MyApplication.getContext(), "错误:" + msg.obj, Toast.LENGTH_LONG).show();
        }

    };

    /**
     * Shared by every load; starting a new request on it makes Glide clear the previous one, so
     * overlapping loads end with the latest image.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(bitmap);
        }
    };


    /**
     * 开始轮播
     */
    protected void onStartNow() {
        // A second play press returns here, so the timer is not rebuilt and no extra immediate
        // tick occurs.
        if (isanimal) {
            return;
        }
        loopPlayPic();
        isanimal = true;
    }

    /**
     * 停止播放
     */
    protected void onStopNow() {
        if (!isanimal) {
            return;
        }
        // mLoop stays null if pause comes before the first list; clearing the flag then still
        // stops the download thread from starting the loop.
        if (mLoop != null) {
            mLoop.shutdownNow();
        }
        isanimal = false;
    }


    /** The loop ends with the screen, and a download that finishes later does not start it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopNow();
    }

    /**
     * Sets RESULT_OK with an intent naming NumberFore as this screen's result and finishes.
     */
    private void back() {
        Intent intent = new Intent(TidalFore.this, NumberFore.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the current index without changing it; the name handler inside run resolves to the
     * field, as a variable wins over a same-named type.
     */
    class handler implements Runnable {

        @Override
        public void run() {

            Message message = new Message();
            message.arg1 = currentUrl;
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    private void send() {
        new handler().run();
    }
}
