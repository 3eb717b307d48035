/*
 * Shows forecast images, whose URLs a worker thread fetches through WcfClient.getStormPicUrl, as a
 * slideshow that advances every two seconds and can be paused, restarted, stepped either way and
 * refetched. Worker threads, the executor in mLoop and the button listeners share the URL array
 * and currentUrl, the index of the image due next; the loop and the step buttons read and move
 * that index under the sync lock. They change the image only through messages: each posts a
 * message with the index in arg1 to handler, which loads that URL with Glide into target and sets
 * the page counter. isanimal records whether playback is wanted.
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

public class StormFore extends BaseActivity {
    private ImageButton back, pause, play, previous, next;
    /**
     * Image URLs in display order; null until a download succeeds, hence the null tests in the
     * handler and the step buttons.
     */
    private String[] IMAGE;
    private ZoomImageView imageView;
    private ImageButton refresh;
    private TextView title, tv_pagenumb;
    private ScheduledExecutorService mLoop;
    /**
     * Index of the image the next tick or step click will show, kept within 0 to IMAGE.length - 1
     * by wrapping and by the clamp after a refresh.
     */
    private int currentUrl = 0;
    public static final int ERROR = 1;
    /**
     * Makes putting currentUrl into a message and moving it one step, so the timer and a click
     * cannot both use the same value.
     */
    private final Object sync = new Object();
    private boolean isanimal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_storm_fore);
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
        title.setText("风暴潮预报");
        imageView = (ZoomImageView) findViewById(R.id.iv_storm);
        pause = (ImageButton) findViewById(R.id.ib_pause);
        play = (ImageButton) findViewById(R.id.ib_play);
        previous = (ImageButton) findViewById(R.id.ib_previous);
        next = (ImageButton) findViewById(R.id.ib_next);
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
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
                // currentUrl is the image due next, so the one before the image on screen is two
                // back, wrapping; after it is sent currentUrl is the one after it again. Before
                // the list came the click does nothing.
                onStopNow();
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    // Adding 2 * IMAGE.length keeps the sum from going negative: with 5 images and
                    // currentUrl 0, so image 4 on screen, it gives 8 % 5 = 3.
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
                    // currentUrl already names the image after the one on screen, so showing it
                    // steps forward; with 4 images, index 3 shows 4/4 and the index wraps to 0.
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


        new Thread() {
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    IMAGE = client.getStormPicUrl("GetNumericalPrediction");
                    dismissDialog();
                    // Playback starts unless pause was pressed meanwhile.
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
                // After a refresh playback stays paused until play is pressed, since onStopNow has
                // cleared isanimal and redownload does not start the loop.
                ProgressesDialog();
                onStopNow();
                redownload();
            }
        });
    }

    /**
     * Refetches the URL list and shows one image from it; errors are reported as in onCreate.
     */
    private void redownload() {
        new Thread() {
            public void run() {
                WcfClient client = new WcfClient();
                //调用方法
                try {
                    IMAGE = client.getStormPicUrl("GetNumericalPrediction");
                    // Shows the image at the current index once, from the start if the new list
                    // is shorter.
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
     * Runs the task at once and then two seconds after each run ends; with 3 images it shows
     * indexes 0, 1, 2, 0 and so on.
     */
    private void loopPlayPic() {
        // A new executor is created each time, after the one before is shut down, so onStopNow
        // stops the only one running.
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Reading the index into the message and advancing it happen together, under the
                // lock the step buttons take too.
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
     * 开始轮播
     */
    protected void onStartNow() {
        // While playing it returns, so a second press does not restart the timer with an immediate
        // extra tick.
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
        // mLoop is null when pause comes before the list arrives; the flag still clears, so the
        // download then leaves the loop unstarted.
        if (mLoop != null) {
            // shutdownNow drops the runs still waiting; a run already under way finishes and may
            // post one more message.
            mLoop.shutdownNow();
        }
        isanimal = false;
    }


    /**
     * Made on the main thread with the activity, so handleMessage runs there and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && IMAGE != null) {
                // SOURCE keeps each downloaded original on disk, so later rounds of the loop reuse
                // it; dontAnimate swaps images without a fade.
                Glide.with(getApplication()).load(IMAGE[msg.arg1]).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(target);
                // Numbers the image of msg.arg1 from 1: index 0 of 5 reads "1/5", index 4 "5/5".
                tv_pagenumb.setText((msg.arg1 + 1) + "/" + IMAGE.length);

            }
            if (msg.what == ERROR)
                Toast.makeText(MyApplication.getContext(), "错误:" + msg.obj, Toast.LENGTH_LONG).show();

        }

    };

    /**
     * One target serves every load; Glide clears a target's earlier request when a new one starts,
     * so the latest message decides the image.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(bitmap);
        }
    };


    /** The loop ends with the screen, and a download that finishes later does not start it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopNow();
    }

    /**
     * Hands RESULT_OK and an intent naming NumberFore to the caller, then closes this screen.
     */
    private void back() {
        Intent intent = new Intent(StormFore.this, NumberFore.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Posts currentUrl without moving it; in run, handler means the field, since Java prefers a
     * variable over a type of the same name.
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
        new StormFore.handler().run();
    }

}
