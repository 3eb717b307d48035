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
 * Activity that plays a looped sequence of sea surface temperature images, with play, pause, step
 * and refresh controls.
 */
public class SST extends BaseActivity {
    private ImageButton back, previous, next, play, pause, refresh;
    private TextView title,tv_pagenumb;
    private ZoomImageView imageView;
    private int currentUrl = 0;
    private ScheduledExecutorService mLoop;
    /**
     * Guards the loop task's and the step buttons' read and advance of currentUrl.
     */
    private final Object sync = new Object();
    /**
     * Starts true because loading starts playback on its own; onStartNow and onStopNow use it so
     * they never start a second loop or stop one twice.
     */
    private boolean isanimal = true;
    private String[] IMAGE;
    public static final int ERROR = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sst);
        // With no network it opens NoNetActivity and finishes here.
        if (!NetUtils.isOpenNetwork(getApplicationContext())){
            startActivity(new Intent(SST.this,NoNetActivity.class));
            this.finish();
            return;
        }
        back = (ImageButton)findViewById(R.id.ib_back);
        title = (TextView)findViewById(R.id.title);
        tv_pagenumb = (TextView)findViewById(R.id.tv_page_numb);
        back.setVisibility(View.VISIBLE);
        title.setText("海面温度预报");
        imageView = (ZoomImageView)findViewById(R.id.iv_sst);
        pause = (ImageButton)findViewById(R.id.ib_pause);
        play = (ImageButton)findViewById(R.id.ib_play);
        previous = (ImageButton)findViewById(R.id.ib_previous);
        next = (ImageButton)findViewById(R.id.ib_next);
        refresh = (ImageButton)findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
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
                // Stops playback; currentUrl names the next picture to show, so the one before the
                // picture on screen is two back, wrapping, and after it is shown currentUrl names
                // the one after it. Clicking before the download finishes does nothing.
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
                // Shows the current index, then moves forward, wrapping from the last index back
                // to 0.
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
        // Runs on a worker thread because the service call blocks; after success it starts the
        // two-second loop, unless pause was pressed meanwhile.
        class loadpictures implements Runnable{
            @Override
            public void run() {
                WcfClient wcfClient = new WcfClient();
                try {
                    IMAGE = wcfClient.getSSTPicUrl("GetNumericalPrediction");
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
        }
        new Thread(new loadpictures()).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set here so refresh works after each return to the screen; it stops
        // playback first so the loop never reads IMAGE while a new array is put in place.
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
        class redown implements Runnable{
            @Override
            public void run(){
                WcfClient wcfClient = new WcfClient();
                try {
                    // After reloading, playback does not restart; only the picture at the current
                    // index is shown, starting over when the new array is shorter.
                    IMAGE = wcfClient.getSSTPicUrl("GetNumericalPrediction");
                    if (currentUrl >= IMAGE.length) currentUrl = 0;
                    dismissDialog();
                    SST.this.send();
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    Message msg = Message.obtain();
                    msg.what = ERROR;
                    msg.obj = "连接超时，请关闭后重试";
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }
        new Thread(new redown()).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 loads IMAGE[arg1]; the counter numbers that picture from 1.
            if (msg.what == 0) {
                if (IMAGE != null){
                    // Caches the source file on disk so a looped image does not download again.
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

    /**
     * Posts the current index at once, then every two seconds after each run ends, wrapping at the
     * end of IMAGE; a loop made before is ended first.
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
                    if (currentUrl == IMAGE.length - 1) {
                        currentUrl = 0;
                    } else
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
        // shutdownNow ends this executor for good, so onStartNow has to make a new one; there is
        // none while the first download runs or after it failed.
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
        setResult(RESULT_OK, new Intent(SST.this, NumberFore.class));
        finish();
    }

    /**
     * Sends the message from a new thread; the Handler still delivers it on the main thread it was
     * made on.
     */
    private void send() {
        // Shows the current picture after a reload
        class handler implements Runnable{
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = currentUrl;
                msg.what = 0;
                SST.this.handler.sendMessage(msg);
            }
        }
        new Thread(new handler()).start();
    }
}
