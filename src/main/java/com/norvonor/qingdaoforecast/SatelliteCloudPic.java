/*
 * Shows the satellite cloud images one after another in a loop, with play, pause, previous, next
 * and refresh controls. The image addresses come from a blocking WcfClient request made on a
 * worker thread in download and redownload. The address array IMAGE, the index currentUrl and the
 * flag isanimal are shared by those threads, the button listeners and the main-thread handler. A
 * single-thread scheduler in mLoop posts a one-step-forward message every two seconds. The handler
 * moves and wraps the index and has Glide load that address into target, which puts the bitmap
 * into the zoomable view.
 */
package com.norvonor.qingdaoforecast;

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

import fragment.ForeFragment;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParserException;

import service.WcfClient;

import utils.NetUtils;

import view.ZoomImageView;

/**
 * @class SatelliteCloudPic
 * 卫星云图图片界面
 */
public class SatelliteCloudPic extends BaseActivity {
    private TextView title, tv_fby, tv_pagenumb;   //标题，发布源，卫星云图张数
    private ZoomImageView imageView; //卫星云图
    private ImageButton back, pause, play, previous, next, refresh;  //返回，暂停，播放，上一张，下一张，刷新

    /**
     * Stays null until a download returns, and the handler ignores step messages while it is null,
     * so ticks or button presses before then change nothing.
     */
    private String[] IMAGE;  //卫星图片地址，数组
    private String[] fby = {"台湾省气象局", "中国气象网"}; //发布源

    /**
     * Index into IMAGE of the image on screen; the page label shows it plus one.
     */
    private int currentUrl = -1; //当前url

    /**
     * Null until the first loop starts; loopPlayPic replaces it and onStopNow shuts it down.
     */
    private ScheduledExecutorService mLoop; // 定时器
    /**
     * Held by each tick of the loop while it builds and posts its message.
     */
    private final Object sync = new Object();
    /**
     * True while playback is wanted. It starts true so download starts the loop once the list
     * arrives, and onStartNow and onStopNow use it to ignore repeated presses.
     */
    private boolean isanimal = true;
    private boolean islast = false;

    /**
     * Message code that makes the handler show msg.obj in a long toast.
     */
    public static final int ERROR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_satellite_pic);
        // Without a network, the screen hands over to NoNetActivity and returns before any view is
        // looked up or download is started.
        if (!NetUtils.isOpenNetwork(getApplicationContext())){
            Intent iNetError = new Intent(this,NoNetActivity.class);
            this.startActivity(iNetError);
            this.finish();
            return;
        }
        title = (TextView) findViewById(R.id.title);
        tv_fby = (TextView) findViewById(R.id.tv_fby);
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);
        back = (ImageButton) findViewById(R.id.ib_back);
        imageView = (ZoomImageView) findViewById(R.id.iv_satellite);
        pause = (ImageButton) findViewById(R.id.ib_pause);
        play = (ImageButton) findViewById(R.id.ib_play);
        previous = (ImageButton) findViewById(R.id.ib_previous);
        next = (ImageButton) findViewById(R.id.ib_next);
        title.setText("卫星云图");
        tv_fby.setText("发布源：中国气象网");
        back.setVisibility(View.VISIBLE);
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);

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

        // Stops the loop first so that a scheduled tick cannot move the index right after the
        // manual step. arg1 = -1 steps back one image and wraps from the first image to the last.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
                Message message = new Message();
                message.arg1 = -1;
                message.what = VIEW_UPDATE;
                handler.sendMessage(message);
            }
        });

        // Same as previous but with arg1 = 1; playback stays paused until play is pressed.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
                Message message = new Message();
                message.arg1 = 1;
                message.what = VIEW_UPDATE;
                handler.sendMessage(message);
            }
        });
        // Started last, after the views and listeners are set up, because the handler writes to
        // tv_pagenumb.
        download();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStopNow shuts the old loop and clears isanimal, then redownload fetches the list again
        // and always starts a new loop, even if playback had been paused.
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
     * 初始下载卫星云图的下载、进度提醒
     */
    private void download() {

        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    // Runs off the main thread because the request blocks. If it throws, the
                    // dialog closes, the error shows and no loop is started; paused before the
                    // list came, no loop is started either.
                    IMAGE = client.getSatelliteZgPicUrl("GetSatelliteCloud_ZG_20170807"); //获取数据

                    dismissDialog();
                    if (isanimal) {
                        loopPlayPic(); // 启用定时循环播放
                    }

                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    // A toast cannot be shown from this thread, so the text goes to the handler as
                    // an ERROR message.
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
     * 重新下载卫星云图的下载、进度提醒
     */
    private void redownload() {
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    IMAGE = client.getSatelliteZgPicUrl("GetSatelliteCloud_ZG_20170807");//获取数据
                    dismissDialog();
                    // Unlike download, starts the loop whatever the earlier pause state was, then
                    // sets isanimal so that play and pause act on this new loop.
                    loopPlayPic(); // 启用定时循环播放
                    isanimal = true;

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
     * 定时播放
     */
    private void loopPlayPic() {
        // Each call shuts down the executor in mLoop, if any, and stores a new one, so only one
        // loop runs.
        if (mLoop != null) mLoop.shutdownNow();
        // A new executor is needed because one that has been shut down accepts no more tasks.
        mLoop = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 posts the first step at once. With a fixed delay, each later tick
        // waits two seconds after the previous one ends.
        mLoop.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                synchronized (sync) {
                    // Only posts a message. All index and view changes happen on the main thread
                    // in handler, so ticks and button presses never change currentUrl
                    // concurrently.
                    Message message = new Message();
                    message.arg1 = 1;
                    message.what = VIEW_UPDATE;
                    handler.sendMessage(message);
                }
            }
        }, 0, 2, TimeUnit.SECONDS);// 此处设置多久切换图片
    }

    /**
     * Created during construction of the activity on the main thread, so messages from the loop
     * thread and the workers are handled there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VIEW_UPDATE) {
                if (IMAGE != null) {
                    currentUrl += msg.arg1;
                    // Wraps the index in both directions: stepping past the last image gives 0 and
                    // stepping back from 0 gives the last. With 5 images, index 4 plus 1 is 5,
                    // which wraps to 0, and index 0 minus 1 is -1, which wraps to 4. The first
                    // tick moves the index from its start value of -1 to 0. An index left past
                    // the end of a shorter reloaded list also gives 0.
                    currentUrl = currentUrl >= IMAGE.length ? 0 : currentUrl;
                    currentUrl = currentUrl < 0 ? IMAGE.length - 1 : currentUrl;
                    // getApplication() ties the request to the application rather than to this
                    // screen's lifecycle. DiskCacheStrategy.SOURCE keeps the downloaded source on
                    // disk, so later laps of the loop can reuse it.
                    Glide.with(getApplication()).load(IMAGE[currentUrl]).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(target);
                    // The label is 1-based: index 0 of 5 images shows 1/5.
                    tv_pagenumb.setText(currentUrl + 1 + "/" + IMAGE.length);
                }
            }
            if (msg.what == ERROR) {
                Toast.makeText(MyApplication.getContext(), "错误:" + msg.obj, Toast.LENGTH_LONG).show();
            }
        }

    };

    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    };

    /**
     * Ignored while already playing, so repeated presses do not restart the loop. Otherwise the
     * new loop continues from the current index.
     */
    protected void onStartNow() {
        if (isanimal) {
            return;
        }

        loopPlayPic(); // 启用定时循环播放
        isanimal = true;
    }

    protected void onStopNow() {
        // Does nothing when already paused. Before the first download has started the loop it
        // only marks playback stopped, so the download does not start it.
        if (!isanimal) {
            return;
        }
        // shutdownNow stops future ticks, but messages already posted still reach the handler.
        if (mLoop != null) mLoop.shutdownNow();
        isanimal = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop so its thread does not keep posting to the handler after the screen is
        // destroyed.
        onStopNow();
    }

    /**
     * 返回并结束当前界面
     */
    private void back() {
        // Hands RESULT_OK with this intent back to the screen that started this one for a result.
        Intent intent = new Intent(this, ForeFragment.class);
        this.setResult(RESULT_OK, intent);
        this.finish();

    }

    private void send() {
        class handler implements Runnable {

            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                message.what = VIEW_UPDATE;
                handler.sendMessage(message);
            }

        }
    }

}
