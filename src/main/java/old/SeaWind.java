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
 * Activity that plays a looped sequence of sea wind images; it uses the same playback logic as
 * SST.
 */
public class SeaWind extends BaseActivity {
    private ImageButton back, previous, next, play, pause,refresh;
    private TextView title,tv_pagenumb;
    private ZoomImageView imageView;
    private int currentUrl = 0;
    private ScheduledExecutorService mLoop;
    private final Object sync = new Object();
    /**
     * Starts true because the first load begins playback; it keeps a second loop from starting and
     * keeps onStopNow from stopping twice.
     */
    private boolean isanimal = true;
    private String[] IMAGE;
    public static final int ERROR = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sea_wind);
        // When offline it opens NoNetActivity and finishes here.
        if (!NetUtils.isOpenNetwork(getApplicationContext())){
            startActivity(new Intent(SeaWind.this,NoNetActivity.class));
            this.finish();
            return;
        }
        init();
        ProgressesDialog();
        //设置标题栏点击事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //播放图片
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartNow();
            }
        });
        //停止播放图片
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
            }
        });
        //上一张
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the loop; currentUrl names the next picture to show, so the one before the
                // picture on screen is two back, wrapping, and after it is shown currentUrl names
                // the one after it. IMAGE is null until the download returns: a click does nothing.
                onStopNow();
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    currentUrl = (currentUrl + 2 * IMAGE.length - 2) % IMAGE.length;
                    Message msg = new Message();
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    currentUrl = (currentUrl + 1) % IMAGE.length;
                }
            }
        });
        //下一张
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current picture, then steps forward and wraps from the last index to
                // 0.
                onStopNow();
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
                    } else
                        currentUrl++;
                }
            }
        });
        // The service call blocks, so it runs off the main thread; on success it hides the dialog
        // and starts the loop, unless pause was pressed meanwhile.
        new Thread(){
            @Override
            public void run() {
                WcfClient wcfClient = new WcfClient();
                try {
                    IMAGE = wcfClient.getSeaWindPicUrl("GetNumericalPrediction");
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


    @Override
    protected void onResume() {
        super.onResume();
        // Stopping before reloading keeps the loop from reading IMAGE while it is being replaced.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressesDialog();
                onStopNow();
                redownload();
            }
        });
    }

    private void redownload(){
        new Thread(){
            @Override
            public void run() {
                WcfClient wcfClient = new WcfClient();
                try {
                    // Playback is not restarted after a reload; send shows only the picture at the
                    // current index, starting over when the new list is shorter.
                    IMAGE = wcfClient.getSeaWindPicUrl("GetNumericalPrediction");
                    if (currentUrl >= IMAGE.length) currentUrl = 0;
                    dismissDialog();
                    SeaWind.this.send();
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The picture comes from arg1, and the counter numbers it from 1.
            if (msg.what == 0) {
                if (IMAGE != null){
                    // SOURCE disk caching keeps each looped frame from downloading again.
                    Glide.with(getApplication()).load(IMAGE[msg.arg1]).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(target);
                    tv_pagenumb.setText((msg.arg1+1)+"/"+IMAGE.length);
                }
            }
            if (msg.what == ERROR){
                Toast.makeText(MyApplication.getContext(),"错误:"+msg.obj,Toast.LENGTH_LONG).show();
            }
        }
    };
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    };
    private void init() {
        back = (ImageButton) findViewById(R.id.ib_back);
        title = (TextView) findViewById(R.id.title);
        tv_pagenumb = (TextView)findViewById(R.id.tv_page_numb);
        back.setVisibility(View.VISIBLE);
        title.setText("海面风场");
        imageView = (ZoomImageView) findViewById(R.id.iv_seawind);
        pause = (ImageButton) findViewById(R.id.ib_pause);
        play = (ImageButton) findViewById(R.id.ib_play);
        previous = (ImageButton) findViewById(R.id.ib_previous);
        next = (ImageButton) findViewById(R.id.ib_next);
        refresh = (ImageButton)findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);

    }
    /**
     * A new single-thread executor posts the current index at once and then two seconds after each
     * run, wrapping at the end; the executor made before is ended first.
     */
    private void loopPlayPic() {
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (sync) {
                    Message msg = new Message();
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    if (currentUrl == IMAGE.length - 1)
                        currentUrl = 0;
                    else
                        currentUrl++;
                }
            }
        }, 0, 2, TimeUnit.SECONDS);
    }
    protected void onStartNow() {
        if (isanimal) {
            return;
        }
        loopPlayPic();
        isanimal = true;
    }

    protected void onStopNow() {
        if (!isanimal) {
            return;
        }
        // A shut-down executor cannot be reused, so starting again makes a new one in loopPlayPic.
        // There is none while the first download runs or after it failed.
        if (mLoop != null) mLoop.shutdownNow();
        isanimal = false;
    }

    /** The loop ends with the screen, and a download that finishes later does not start it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopNow();
    }

    private void back() {
        setResult(RESULT_OK, new Intent(SeaWind.this, NumberFore.class));
        finish();
    }

    /**
     * Posting from a new thread still runs handleMessage on the main thread that owns the Handler.
     */
    private void send() {
        // Shows the current picture after a reload
        class handler implements Runnable{
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = currentUrl;
                msg.what = 0;
                SeaWind.this.handler.sendMessage(msg);
            }
        }
        new Thread(new handler()).start();
    }
}
