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

/**
 * Activity that fetches a list of storm-surge image URLs and shows them one at a time, either
 * cycling automatically every two seconds or stepped with the previous and next buttons.
 */
public class StormFore extends BaseActivity {
    private ImageButton back, pause, play, previous, next;
    private String[] IMAGE;
    private ZoomImageView imageView;
    private ImageButton refresh;
    private TextView title, tv_pagenumb;
    private ScheduledExecutorService mLoop;
    /**
     * Index into IMAGE of the next image to show, not the one on screen. Each step sends the
     * current index and then moves it, wrapping between 0 and IMAGE.length - 1.
     */
    private int currentUrl = 0;
    public static final int ERROR = 1;
    private final Object sync = new Object();
    /**
     * Starts true because the download thread starts the loop on its own, so onStartNow ignores
     * play until pause or a step button has stopped it.
     */
    private boolean isanimal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_storm_fore);
        // finish() does not end onCreate here, so the views are still bound and the download
        // thread still starts.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetActivity.class));
            finish();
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
                // The displayed index is sent before the step, so the first press after stopping
                // shows the image that was due next, not the one before it.
                onStopNow();
                Message message = new Message();
                message.arg1 = currentUrl;
                message.what = 0;
                // When IMAGE is still null, the handler drops this message, but the IMAGE.length
                // below is still read on this same click.
                handler.sendMessage(message);

                if (currentUrl == 0) {
                    currentUrl = IMAGE.length - 1;
                } else {
                    currentUrl--;
                }
            }
        });
        //下一张
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStopNow();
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
        });


        // The URL fetch runs off the main thread. IMAGE is assigned from here and then read by the
        // handler and the loop.
        new Thread() {
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    IMAGE = client.getStormPicUrl("GetNumericalPrediction");
                    // The dialog is only dismissed on success, so after a parse error it stays
                    // open.
                    dismissDialog();
                    loopPlayPic();

                } catch (IOException e) {
                    Message message = Message.obtain();
                    message.what = ERROR;
                    // Shown after the "错误:" prefix in the handler's toast.
                    message.obj = "连接超时，请关闭后重试";
                    handler.sendMessage(message);
                    e.printStackTrace();
                } catch (XmlPullParserException e) {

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
                ProgressesDialog();
                onStopNow();
                // Refresh stops the loop and shows one image afterwards; playback resumes only
                // when play is pressed.
                redownload();
            }
        });
    }

    private void redownload() {
        new Thread() {
            public void run() {
                WcfClient client = new WcfClient();
                //调用方法
                try {
                    IMAGE = client.getStormPicUrl("GetNumericalPrediction");
                    dismissDialog();
                    // Shows the image at the current index once. That index may be past the end of
                    // the new list if it is shorter.
                    send();
                } catch (IOException e) {
                    Message message = Message.obtain();
                    message.what = ERROR;
                    message.obj = "连接超时，请关闭后重试";
                    handler.sendMessage(message);
                    e.printStackTrace();
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                }

            }
        }.start();
    }

    private void loopPlayPic() {
        // A new executor is created each time. onStopNow shuts down only the one referenced by
        // mLoop.
        mLoop = Executors.newSingleThreadScheduledExecutor();
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Reading the index into the message and advancing it happen together. Only this
                // loop takes the lock, not the button handlers.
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
        if (mLoop != null) {
            mLoop.shutdownNow();
        }
        isanimal = false;
    }


    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && IMAGE != null) {
                // Images are loaded by URL into a shared target, so a later load replaces an
                // earlier one in the same view. Source data is kept in Glide's disk cache.
                Glide.with(getApplication()).load(IMAGE[msg.arg1]).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(target);
                // Shows currentUrl, which has usually already moved one step ahead of msg.arg1.
                // For example, after showing index 0 of 5 it reads "1/5", and after index 4 it
                // reads "0/5".
                tv_pagenumb.setText(currentUrl + "/" + IMAGE.length);

            }
            if (msg.what == ERROR)
                Toast.makeText(MyApplication.getContext(), "错误:" + msg.obj, Toast.LENGTH_LONG).show();

        }

    };

    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(bitmap);
        }
    };


    private void back() {
        Intent i1 = new Intent(StormFore.this, NumberFore.class);
        // Returns RESULT_OK with an intent naming NumberFore to whichever activity started this
        // one.
        setResult(RESULT_OK, i1);
        finish();
    }

    /**
     * Runnable that posts one display message for the current index without advancing it. run() is
     * called directly, on the calling thread.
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
