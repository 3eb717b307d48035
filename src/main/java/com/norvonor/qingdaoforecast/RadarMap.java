/*
 * Plays a looping slideshow of radar images whose urls come from a WcfClient call. download runs
 * the call on a worker thread, stores the urls in IMAGE and, if playback is on, starts
 * loopPlayPic, which posts a VIEW_UPDATE message every two seconds. handler moves currentUrl by
 * the message's arg1 with wrap-around, loads that url through Glide and updates the position
 * label; the previous and next buttons stop playback and post a single step of -1 or +1. isanimal
 * records whether the loop runs and gates onStartNow and onStopNow.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class RadarMap extends BaseActivity {

    /**
     * Message what for a failed download; obj carries the text the handler shows in a toast.
     */
    public static final int ERROR = 1;
    /**
     * Index into IMAGE of the shown image; it starts at -1 so the first forward step lands on 0.
     */
    private int currentUrl = -1;
    private String[] IMAGE;
    private final Object sync = new Object();
    /**
     * True while the loop is meant to run; it starts true so download begins playback on its own.
     */
    private boolean isanimal = true;
    /**
     * Single-thread scheduler behind the slideshow; loopPlayPic shuts down any earlier one before
     * creating a new one.
     */
    private ScheduledExecutorService mLoop;
    private ZoomImageView imageView;
    private TextView tv_pagenumb;
    private ImageButton refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_map);
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            Intent intent = new Intent(RadarMap.this, NoNetActivity.class);
            startActivity(intent);
            RadarMap.this.finish();
            return;
        }

        imageView = (ZoomImageView) findViewById(R.id.iv_radar);
        final ImageButton ib_pause = (ImageButton) findViewById(R.id.ib_pause);
        final ImageButton ib_play = (ImageButton) findViewById(R.id.ib_play);
        final ImageButton ib_previous = (ImageButton) findViewById(R.id.ib_previous);
        final ImageButton ib_next = (ImageButton) findViewById(R.id.ib_next);
        final ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(R.id.title);
        ib_back.setVisibility(View.VISIBLE);
        title.setText("雷达图");
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
        //显示进度条
        ProgressesDialog();

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ib_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartNow();
            }
        });
        ib_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
            }
        });
        ib_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
                Message message = new Message();
                message.arg1 = -1;
                message.what = VIEW_UPDATE;
                handler.sendMessage(message);
            }
        });
        ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
                Message message = new Message();
                message.arg1 = 1;
                message.what = VIEW_UPDATE;
                handler.sendMessage(message);
            }
        });
        download();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh shows the dialog, stops the loop and then fetches the url list again; onStopNow
        // sets isanimal to false, which is why redownload restarts the loop unconditionally.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	RadarMap.this.ProgressesDialog();
            	RadarMap.this.onStopNow();
                redownload();
            }
        });
    }

    /**
     * The service call blocks, so it runs on a new thread; dismissDialog is called on both
     * outcomes, and an IOException or XmlPullParserException becomes an ERROR message for the
     * handler.
     */
    private void download() {
        new Thread() {
            @Override
            public void run() {
                WcfClient wcfClient = new WcfClient();
                try {
                    IMAGE = wcfClient.getldPicUrl("GetRadarImages_20170807");
                    dismissDialog();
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
        }.start();
    }

    private void redownload() {
        new Thread() {
            @Override
            public void run() {
                WcfClient wcfClient = new WcfClient();
                try {
                    IMAGE = wcfClient.getldPicUrl("GetRadarImages_20170807");
                    dismissDialog();
                    // Unlike download, playback restarts here regardless of isanimal, because the
                    // refresh click has just turned it off.
                    loopPlayPic();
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
     * Glide delivers the decoded bitmap here and it is set directly on the ZoomImageView.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    };

    /**
     * Created with no looper argument, so it runs on the thread that built the activity; the loop
     * and download threads only post messages to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores steps until IMAGE is loaded. With 5 urls, stepping +1 from 4 gives 5, which
            // wraps to 0, and stepping -1 from 0 gives -1, which wraps to 4; the label then reads
            // 1/5 or 5/5.
            if (msg.what == VIEW_UPDATE && IMAGE != null) {
                currentUrl += msg.arg1;
                currentUrl = currentUrl >= IMAGE.length ? 0 : currentUrl;
                currentUrl = currentUrl < 0 ? IMAGE.length - 1 : currentUrl;
                // Loads the url as a bitmap without animation, and DiskCacheStrategy.SOURCE keeps
                // the downloaded originals on disk so later passes of the loop can reuse them.
                Glide.with(getApplication())
                        .load(IMAGE[currentUrl])
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(target);
                tv_pagenumb.setText((currentUrl + 1) + "/" + IMAGE.length);
            }
            if (msg.what == ERROR) {
                Toast.makeText(MyApplication.getContext(), "错误:" + msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };

    private void loopPlayPic() {
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        // No initial delay, then two seconds after each run ends; each run posts one forward step.
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (sync) {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.what = VIEW_UPDATE;
                    handler.sendMessage(message);
                }
            }
        }, 0, 2, TimeUnit.SECONDS);
    }

    /**
     * Does nothing if playback is already on; otherwise restarts the loop, whose first step
     * advances one image at once.
     */
    protected void onStartNow() {
        if (isanimal) {
            return;
        }
        loopPlayPic();
        isanimal = true;
    }

    /**
     * Does nothing if already stopped; shutdownNow cancels the scheduled task so no further steps
     * are posted.
     */
    protected void onStopNow() {
        if (!isanimal) {
            return;
        }
        if (mLoop != null) mLoop.shutdownNow();
        isanimal = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop so the executor does not keep posting to the handler after the activity
        // is gone.
        onStopNow();
    }

    private void back() {
        // Returns RESULT_OK with an intent naming ForeFragment, then finishes.
        setResult(RESULT_OK, new Intent(this, ForeFragment.class));
        finish();
    }

    private void send() {
        class handler implements Runnable {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                message.what = VIEW_UPDATE;
                RadarMap.this.handler.sendMessage(message);
            }
        }
    }
}
