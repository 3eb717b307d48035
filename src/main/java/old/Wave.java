/*
 * Plays the wave forecast pictures as a slideshow. A background thread fetches the image URL list
 * from the web service. A single-thread scheduled executor then sends the index of the next frame
 * every two seconds to a Handler, which loads that URL with Glide into a target that sets the
 * bitmap on the zoom view and updates the "n/total" counter. Previous and next stop playback and
 * send one index each, and play builds a new executor that continues from the same index. The loop
 * and the step buttons change currentUrl under sync.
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

public class Wave extends BaseActivity {
    /**
     * Image URLs in play order; null until the first download returns, and replaced whole by each
     * refresh. Every reader either checks for null or runs only after it is set.
     */
    private String[] IMAGE;
    /**
     * Index that the next tick or next-button press will send, kept within 0..IMAGE.length-1 by
     * wrapping; after a tick or step it names the frame after the one sent.
     */
    private int currentUrl = 0;
    /**
     * Code for a failed download, with the text in obj; code 0 means show the frame at arg1.
     */
    public final static int ERROR = 0X01;
    private ImageButton play,pause,previous,next,refresh;
    private ZoomImageView imageView;
    private TextView title,tv_pagenumb;
    private ImageButton back;
    /**
     * Runs the two-second loop; null until the first loop starts.
     */
    private ScheduledExecutorService mLoop;
    private final Object sync = new Object();
    /**
     * Starts true so that the first finished download starts the loop; onStartNow and onStopNow
     * each do nothing if it already has their value.
     */
    private boolean isanimal = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wave);
        // With no network the no-network screen is launched and this one ends here.
        if (!NetUtils.isOpenNetwork(getApplicationContext())){
            startActivity(new Intent(this,NoNetActivity.class));
            finish();
            return;
        }
        back = (ImageButton) findViewById(R.id.ib_back);
        title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);
        back.setVisibility(View.VISIBLE);
        title.setText("海浪");
        imageView = (ZoomImageView) findViewById(R.id.iv_wave);
        pause = (ImageButton) findViewById(R.id.ib_pause);
        play = (ImageButton) findViewById(R.id.ib_play);
        previous = (ImageButton) findViewById(R.id.ib_previous);
        next = (ImageButton) findViewById(R.id.ib_next);
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
        // The download thread closes this dialog on both success and failure.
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
                onStopNow();
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    // currentUrl names the next frame to show, so the one before the frame on
                    // screen is two back, wrapping; the handler shows the index captured here,
                    // and currentUrl then names the frame after it.
                    currentUrl = (currentUrl + 2 * IMAGE.length - 2) % IMAGE.length;
                    Message message = new Message();
                    message.arg1 = currentUrl;
                    message.what = 0;
                    handler.sendMessage(message);
                    currentUrl = (currentUrl + 1) % IMAGE.length;
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    // Sends the current index, then advances it with the same wrap the loop uses.
                    Message message = new Message();
                    message.arg1 = currentUrl;
                    message.what = 0;
                    handler.sendMessage(message);
                    if (currentUrl == IMAGE.length-1) {
                        currentUrl = 0;
                    } else {
                        currentUrl++;
                    }
                }
            }
        });
        // The service call runs off the main thread; IMAGE is written here and read later by the
        // handler.
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    IMAGE = client.getWavePicUrl("GetNumericalPrediction");
                    dismissDialog();
                    // Playback starts unless pause was pressed meanwhile.
                    if (isanimal) {
                        loopPlayPic();
                    }
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    // On failure playback never starts, so mLoop stays null; the error text goes
                    // to the handler, which shows it as a toast.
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
        // The listener is set again on each resume. A press pauses playback before fetching, so
        // after a refresh the slideshow stays paused until play is pressed.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressesDialog();
                onStopNow();
                redownload();
            }
        });
    }
    private void redownload() {
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    IMAGE = client.getWavePicUrl("GetNumericalPrediction");
                    // A shorter list starts over from its first frame.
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
     * Shows the picture at the current index after a reload.
     */
    private void send() {
        // The local class name hides the handler field inside it, hence Wave.this.handler below.
        class handler implements Runnable{
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = currentUrl;
                message.what = 0;
                Wave.this.handler.sendMessage(message);
            }
        }
        // run() is called directly, so the message is sent from the download thread and handled on
        // the handler's looper.
        new handler().run();
    }
    /**
     * Built with the no-argument constructor while the activity is created, so it runs on that
     * thread's looper, where the Glide request and the view updates happen.
     */
    android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Frames are ignored until the URL list has loaded.
            if (msg.what==0&&IMAGE!=null){
                // SOURCE keeps the downloaded original on disk for later passes over the same
                // URLs; every frame loads into the one shared target.
                Glide.with(getApplication())
                        .load(IMAGE[msg.arg1])
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(target);
                // Numbers the frame being shown from 1.
                tv_pagenumb.setText((msg.arg1+1)+"/"+IMAGE.length);
            }else if (msg.what==ERROR){
                Toast.makeText(MyApplication.getContext(), "错误:"+msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Each call ends the executor made before and makes a new single-thread one, so onStopNow
     * always stops the one running.
     */
    private void loopPlayPic(){
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 sends the first frame at once; each later tick starts two seconds after
        // the previous one finished.
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The step buttons lock sync too when they change currentUrl on the main thread.
                synchronized (sync) {
                    //发送消息，显示图片
                    Message message = new Message();
                    message.arg1 = currentUrl;
                    message.what = 0;
                    handler.sendMessage(message);
                    // With 5 frames, index 4 is sent and the next tick starts again at 0.
                    if (currentUrl == IMAGE.length-1) {
                        currentUrl = 0;
                    } else {
                        currentUrl++;
                    }

                }
            }
        }, 0, 2, TimeUnit.SECONDS);
    }
    /**
     * Does nothing while already playing; otherwise builds a new loop that continues from
     * currentUrl.
     */
    protected void onStartNow(){
        if (isanimal) {
            return;
        }
        loopPlayPic();
        isanimal = true;
    }
    protected void onStopNow(){
        if (!isanimal){
            return;
        }
        // shutdownNow interrupts the tick thread, and the loop is ended for good; playing again
        // builds a new executor. There is none before the list loaded or after it failed.
        if (mLoop != null) mLoop.shutdownNow();
        isanimal = false;
    }
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    };
    /** The loop ends with the screen, and a download that finishes later does not start it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopNow();
    }
    /**
     * Returns RESULT_OK with an intent naming NumberFore before closing the screen.
     */
    private void back() {
        setResult(RESULT_OK, new Intent(this,NumberFore.class));
        finish();
    }
}
