package old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Slideshow of the circulation forecast images. IMAGE holds the image URLs fetched on a background
 * thread, and currentUrl is the index of the next one to show, wrapping from the last index to 0.
 */
public class CirculaFore extends BaseActivity {
    private ImageButton previous;
    private ImageButton next;
    private ZoomImageView imageView;
    private ScheduledExecutorService mLoop;
    public static final int ERROR = 1;
    private int currentUrl = 0;
    private ImageButton play;
    private ImageButton pause;
    private Object sync = new Object();
    /**
     * Starts true because the loop is started by the fetch thread in onCreate without going
     * through onStartNow. It guards onStartNow and onStopNow so each runs only once per state
     * change.
     */
    private boolean isanimal = true;
    private ImageButton back;
    private TextView title;
    private String[] IMAGE;
    private ImageButton refresh;
    private TextView tv_pagenumb;
    /**
     * Runs on the main thread. what 0 shows IMAGE[arg1] and what ERROR shows msg.obj in a toast.
     * All view changes go through here because the fetch and loop threads cannot touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //在这里可以进行UI操作，refresh work
                if (IMAGE != null) {

                    // arg1 is copied from currentUrl when the message is built, so it stays a
                    // valid index even if currentUrl moves on before this runs.
                    Glide
                            .with(CirculaFore.this.getApplication())
                            .load(IMAGE[msg.arg1])
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .dontAnimate()
                            .into(target);
                    // Numbers the picture being loaded from 1, as arg1 names it.
                    tv_pagenumb.setText((msg.arg1 + 1) + "/" + IMAGE.length);
                }
            }
            if (msg.what == ERROR) {
                Toast.makeText(MyApplication.getContext(), "错误:" + msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Glide hands the decoded bitmap here, and it is set directly on the ZoomImageView instead of
     * loading into it as a view target.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_circula_fore);
        // With no network NoNetActivity is started and this screen ends here.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            Intent intent = new Intent(this, NoNetActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        back = (ImageButton) findViewById(R.id.ib_back);
        title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);

        back.setVisibility(View.VISIBLE);

        title.setText("环流预报");
        imageView = (ZoomImageView) findViewById(R.id.iv_circula);
        pause = (ImageButton) findViewById(R.id.ib_pause);
        play = (ImageButton) findViewById(R.id.ib_play);
        previous = (ImageButton) findViewById(R.id.ib_previous);
        next = (ImageButton) findViewById(R.id.ib_next);
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
        ProgressesDialog();


        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartNow();
            }
        });
        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
            }
        });
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slideshow is paused first, and the step holds sync, so the loop thread no
                // longer changes currentUrl while this handler reads and changes it.
                onStopNow();//先暂停
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    // currentUrl names the next picture to show, so the one before the picture on
                    // screen is two back; after it is shown currentUrl names the one after it.
                    currentUrl = (currentUrl + 2 * IMAGE.length - 2) % IMAGE.length;
                    Message msg = new Message();
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    currentUrl = (currentUrl + 1) % IMAGE.length;
                }

            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();//先暂停
                if (IMAGE == null) {
                    return;
                }
                synchronized (sync) {
                    Message msg = new Message();
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    // Shows the next picture, then steps forward, wrapping from the last index to 0.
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
                WcfClient wcfclient = new WcfClient();
                try {
                    // IMAGE is assigned from this worker thread and read from the main thread and
                    // the loop thread.
                    IMAGE = wcfclient.getCirculaPicUrl("GetNumericalPrediction");
                    dismissDialog();
                    // The loop is started only after IMAGE has been assigned, because the loop
                    // task reads IMAGE.length, and not if pause was pressed meanwhile.
                    if (isanimal) {
                        loopPlayPic();//确保获取到链接数组再执行轮播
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

    protected void onResume() {
        super.onResume();

        // Refresh stops the slideshow before fetching again. isanimal is left false afterward, so
        // play has to be pressed to resume.
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressesDialog();
                onStopNow();//先暂停
                redownload();
            }
        });


    }

    private void redownload() {
        new Thread() {

            public void run() {
                WcfClient wcfclient = new WcfClient();
                try {
                    // On success only one frame is shown, at the current index, which starts
                    // over when the new list is shorter. Looping does not restart here.
                    IMAGE = wcfclient.getCirculaPicUrl("GetNumericalPrediction");
                    if (currentUrl >= IMAGE.length) currentUrl = 0;
                    dismissDialog();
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


    //轮播图片
    private void loopPlayPic() {

        // Each call makes a new executor, after ending the one before, so no loop is left running.
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                // The step buttons take sync too, after stopping the loop, so a tick still
                // running cannot interleave with their change of currentUrl.
                synchronized (sync) {


                    Message msg = new Message();
                    msg.arg1 = currentUrl;
                    msg.what = 0;
                    //发送消息到 handler
                    handler.sendMessage(msg);

                    // currentUrl moves through 0, 1, … up to length-1 and then back to 0. An empty
                    // IMAGE would make this comparison -1, so currentUrl would keep growing.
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
     * This is ignored while the loop is already running, so play cannot start a second executor.
     */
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
        // shutdownNow cancels the fixed-delay task, and messages already queued are still handled.
        // There is no loop yet while the first list is still loading or after it failed.
        if (mLoop != null) mLoop.shutdownNow();
        isanimal = false;
    }

    /**
     * The loop ends with the screen, and a fetch that finishes later does not start it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopNow();
    }

    /**
     * 点击返回返回上一个界面
     */
    private void back() {


        // Returns RESULT_OK to the caller. The intent only carries the NumberFore class as its
        // component.
        Intent intent = new Intent(this, NumberFore.class);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * WCFreceive the picture url successfully,send a message to the subUIhandler
     */
    private void send() {
        // Despite its name and the Runnable interface, this is run synchronously on the calling
        // thread. It just posts a what 0 message for the current index.
        class handler implements Runnable {
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = currentUrl;
                msg.what = 0;
                CirculaFore.this.handler.sendMessage(msg);

            }
        }
        new handler().run();
    }
}
