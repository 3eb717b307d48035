/*
 * Shows weather maps from two sources, chosen in a dialog. The Korean URL list is fetched on a
 * background thread, reversed in place and played as a slideshow. A single-thread executor sends a
 * +1 step every two seconds to hghandler, which moves currentUrl with wrap-around on the main
 * thread, loads the URL with Glide and updates the page counter. The Japanese list is fetched when
 * that source is chosen and shown one picture at a time through rbhandler, with two buttons
 * choosing its first or last entry. isKorea decides which list the refresh button fetches again.
 */
package old;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norvonor.qingdaoforecast.BaseActivity;
import com.norvonor.qingdaoforecast.NoNetActivity;
import com.marine.mweather.R;

import fragment.ForeFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParserException;

import service.WcfClient;

import utils.NetUtils;

public class WeatherMap2 extends BaseActivity {
    private ImageView imageView;
    /**
     * Japanese map URLs in service order; null until that source is chosen and fetched.
     */
    private String[] JapanIMAGE;
    /**
     * Korean map URLs, reversed after each fetch so the loop runs opposite to the service order;
     * null until a fetch succeeds.
     */
    private String[] KoreaIMAGE;
    /**
     * Dialog items; their positions match case 0 (Korea) and case 1 (Japan) in CreatDialog.
     */
    private String[] dialogfby = {"韩国天气图", "日本天气图"};
    /**
     * Index of the Korean frame on screen. Starting at -1 makes the first +1 step land on 0.
     */
    private int currentUrl = -1;
    /**
     * Index of the Japanese picture shown, moved only by the 08 and 20 buttons; refreshes and
     * source changes keep it.
     */
    private int JacurrenUrl = 0;
    private TextView tv_fby, tv_pagenumb;
    private LinearLayout koreall, japanll;
    public final static int ERROR = 0X01;
    /**
     * mLoop runs the Korean slideshow ticks.
     */
    private ScheduledExecutorService mLoop, scheduledExecutorService;
    private Object sync = new Object();
    /**
     * True while the Korean loop runs or is due to start; starting true lets the first download
     * begin playback.
     */
    private boolean isanimal = true;
    /**
     * Both run on the main looper: hghandler steps and draws the Korean slideshow, and rbhandler
     * draws a Japanese picture by index.
     */
    private Handler rbhandler, hghandler;
    private PagerAdapter JapanViewpagerAdapter, KoreaViewpagerAdapter;
    private int currentItem = 0;
    private ImageButton ib_08, ib_20, refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather_map);
        // With no network the no-network screen is launched and setup ends here.
        if (!NetUtils.isOpenNetwork(getApplicationContext())){
            startActivity(new Intent(this,NoNetActivity.class));
            finish();
            return;
        }
        ImageButton back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        tv_fby = (TextView) findViewById(R.id.tv_fby);
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);
        RelativeLayout rl_tv_fby = (RelativeLayout) findViewById(R.id.rl_tv_fby);
        ImageButton pause = (ImageButton) findViewById(R.id.ib_pause);
        ImageButton play = (ImageButton) findViewById(R.id.ib_play);
        ImageButton previous = (ImageButton) findViewById(R.id.ib_previous);
        ImageButton next = (ImageButton) findViewById(R.id.ib_next);
        japanll = (LinearLayout) findViewById(R.id.ll_btn_japan);
        koreall = (LinearLayout) findViewById(R.id.ll_btn_korea);
        ib_08 = (ImageButton) findViewById(R.id.ib_08);
        ib_20 = (ImageButton) findViewById(R.id.ib_20);
        imageView = (ImageView) findViewById(R.id.iv_weathermap);
        // The Korean view is shown first, so the Japanese 08/20 buttons start hidden.
        japanll.setVisibility(View.INVISIBLE);
        back.setVisibility(View.VISIBLE);
        title.setText("天气图");
        tv_fby.setText("韩国");
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
        ProgressesDialog();
        downKoreaImaUrl();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rl_tv_fby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback pauses while the source dialog is open; choosing Korea restarts it, and
                // choosing Japan leaves it stopped.
                onStopNow();
                CreatDialog();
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
                Message message = new Message();
                // arg1 carries a step, not an index: -1 here, and +1 for next and for each tick.
                // hghandler adds it and wraps.
                message.arg1 = -1;
                message.what = 0;
                hghandler.sendMessage(message);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopNow();
                Message message = new Message();
                message.arg1 = 1;
                message.what = 0;
                hghandler.sendMessage(message);
            }
        });
        ib_08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the Japanese list has loaded.
                if (JapanIMAGE == null) {
                    return;
                }
                // Moves the index to the 08 image, index 0, then loads it.
                if (JacurrenUrl == JapanIMAGE.length-1) {
                    JacurrenUrl = 0;
                }
                Message message = new Message();
                message.arg2 = JacurrenUrl;
                message.what = 1;
                rbhandler.sendMessage(message);
                // Both buttons go back to their plain images before the pressed one is marked.
                resetImgs();
                ib_08.setImageResource(R.drawable.japan08p);
            }
        });
        ib_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JapanIMAGE == null) {
                    return;
                }
                // Moves the index to the 20 image, the last, then loads it.
                if (JacurrenUrl == 0) {
                    JacurrenUrl = JapanIMAGE.length-1;
                }
                Message message = new Message();
                message.arg2 = JacurrenUrl;
                message.what = 1;
                rbhandler.sendMessage(message);
                resetImgs();
                ib_20.setImageResource(R.drawable.japan20p);
            }
        });
        // All changes to currentUrl happen here on the main thread, so the step buttons and the
        // loop never change it at the same moment.
        hghandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Steps are ignored until the Korean list has come.
                if (msg.what == 0 && KoreaIMAGE != null) {
                    // Step then wrap: with 6 URLs, index 5 + 1 gives 6 and becomes 0, and 0 - 1
                    // gives -1 and becomes 5; past the end of a shorter reloaded list it also
                    // becomes 0. Only steps of ±1 are handled.
                    currentUrl = currentUrl + msg.arg1;
                    //处理越界
                    currentUrl = ((currentUrl >= KoreaIMAGE.length)?0:currentUrl);
                    currentUrl = ((currentUrl == -1)?KoreaIMAGE.length-1:currentUrl);
                    Glide.with(getApplication())
                            .load(KoreaIMAGE[currentUrl])
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .dontAnimate()
                            .into(target);
                    // The counter is 1-based: index 0 of a 6-entry list shows 1/6.
                    tv_pagenumb.setText((currentUrl + 1) + "/" + KoreaIMAGE.length);
                }
            }
        };
        // Each sender checks that JapanIMAGE is set before sending, so no null check is made here.
        // No disk cache strategy is set, so Glide's default applies to these pictures, unlike the
        // Korean ones.
        rbhandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Glide.with(getApplication())
                            .load(JapanIMAGE[msg.arg2])
                            .asBitmap()
                            .dontAnimate()
                            .into(target);
                }
            }
        };
    }
    /**
     * Chooses which list the refresh button fetches; the source dialog sets it, and it starts with
     * Korea.
     */
    private boolean isKorea=true;
    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume. The Korean branch pauses the loop before fetching; the
        // Japanese branch fetches and redraws the picture at JacurrenUrl.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (isKorea){
                        ProgressesDialog();
                        onStopNow();
                        redownloadKorea();
                    }else {
                        ProgressesDialog();
                        redownloadJapan();
                    }
            }
        });
    }

    /**
     * Puts both Japanese buttons back to their unpressed images.
     */
    private void resetImgs() {
        ib_08.setImageResource(R.drawable.japan08);
        ib_20.setImageResource(R.drawable.japan20);
    }

    /**
     * Fetches the Korean list on a new thread, reverses it, closes the progress dialog and starts
     * the loop if playback was not paused in the meantime. A null list gives a "no data" toast and
     * a network or parse error gives a timeout toast, both shown through runOnUiThread.
     */
    private void downKoreaImaUrl() {
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    KoreaIMAGE = client.getKoreaPicUrl("GetWeatherMap");
                    if (KoreaIMAGE!=null){
                        int i = 0;
                        // Swaps from both ends toward the middle: [a, b, c, d, e] becomes [e, d,
                        // c, b, a], with c left in place; lists of 0 or 1 entries come out
                        // unchanged.
                        for (int j = KoreaIMAGE.length - 1; i < j; i++, j--) {
                            String tmp = KoreaIMAGE[j];
                            KoreaIMAGE[j] = KoreaIMAGE[i];
                            KoreaIMAGE[i] = tmp;
                        }
                        dismissDialog();
                        // Playback starts unless pause was pressed meanwhile.
                        if (isanimal) {
                            loopPlayPic();
                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WeatherMap2.this, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // Logs the list, or null when none came.
                    Log.d("WeatherMap2", Arrays.toString(KoreaIMAGE));
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WeatherMap2.this, "错误:连接超时，请关闭后重试", Toast.LENGTH_LONG).show();
                        }
                    });
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Fetches the Japanese list and shows the picture at JacurrenUrl through rbhandler. Unlike the
     * Korean list, this one is not reversed. Failures are reported as in downKoreaImaUrl.
     */
    private void downJapanPicUrl() {
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    JapanIMAGE = client.getJanPicUrl("GetWeatherMap");
                    if (JapanIMAGE!=null){
                        Message message = new Message();
                        dismissDialog();
                        message.arg2 = JacurrenUrl;
                        message.what = 1;
                        rbhandler.sendMessage(message);
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WeatherMap2.this, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    Log.d("WeatherMap2", Arrays.toString(JapanIMAGE));
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WeatherMap2.this, "错误:连接超时，请关闭后重试", Toast.LENGTH_LONG).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Does the same fetch and reversal as downKoreaImaUrl, but instead of starting the loop it
     * shows one step on. With a new 6-entry list and currentUrl 2, the step moves to 3; from 5 it
     * wraps to 0. The refresh press has already paused the loop, and it stays paused.
     */
    private void redownloadKorea() {
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    KoreaIMAGE = client.getKoreaPicUrl("GetWeatherMap");
                    if (KoreaIMAGE!=null){
                        int i = 0;
                        for (int j = KoreaIMAGE.length - 1; i < j; i++, j--) {
                            String tmp = KoreaIMAGE[j];
                            KoreaIMAGE[j] = KoreaIMAGE[i];
                            KoreaIMAGE[i] = tmp;
                        }
                        dismissDialog();
                        // Steps on to the next frame of the new list.
                        send();
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WeatherMap2.this, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WeatherMap2.this, "错误:连接超时，请关闭后重试", Toast.LENGTH_LONG).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Fetches the Japanese list again and redraws the picture at the kept JacurrenUrl.
     */
    private void redownloadJapan() {
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    JapanIMAGE = client.getJanPicUrl("GetWeatherMap");
                    if (JapanIMAGE!=null){
                        Message message = new Message();
                        dismissDialog();
                        message.arg2 = JacurrenUrl;
                        message.what = 1;
                        rbhandler.sendMessage(message);
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WeatherMap2.this, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    Log.d("WeatherMap2", Arrays.toString(JapanIMAGE));
                } catch (IOException | XmlPullParserException e) {
                    dismissDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WeatherMap2.this, "错误:连接超时，请关闭后重试", Toast.LENGTH_LONG).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Each tick sends only a +1 step. hghandler does the index change and the wrap, so the tick
     * thread never touches currentUrl.
     */
    private void loopPlayPic() {
        // Ends the loop made before, so only one ever runs.
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 shows a step at once; later ticks start two seconds after the previous
        // one ends.
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (sync) {
                    //发送消息，显示图片
                    Message message = new Message();
                    message.arg1 = 1;
                    message.what = 0;
                    hghandler.sendMessage(message);
                }
            }
        }, 0, 2, TimeUnit.SECONDS);
    }


    /**
     * Does nothing while playing; otherwise restarts the Korean loop, whose first tick shows the
     * frame after the one on screen.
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
        // shutdownNow ends this executor for good, so play always builds a new one. There is none
        // before the first list came or after it failed.
        if (mLoop != null) mLoop.shutdownNow();
        isanimal = false;
    }
    /**
     * Builds the source-choice dialog. Korea shows its controls and counter and restarts the loop.
     * Japan shows a progress dialog, fetches the Japanese list again on every such choice, and
     * hides the Korean controls and counter. In each case the image view is set not to draw while
     * the layout changes and allowed to draw again at the end.
     */
    public void CreatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择:");
        builder.setItems(dialogfby, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        imageView.setWillNotDraw(true);
                        japanll.setVisibility(View.INVISIBLE);
                        koreall.setVisibility(View.VISIBLE);
                        tv_pagenumb.setVisibility(View.VISIBLE);
                        tv_fby.setText("韩国");
                        // Starts the loop again; loopPlayPic ends any earlier one.
                        loopPlayPic();
                        // Set after the loop starts so that a later pause can stop it. If the
                        // Korean list never loaded, hghandler's null check drops the ticks.
                        isanimal = true;
                        imageView.setWillNotDraw(false);
                        isKorea = true;
                        break;
                    case 1:
                        imageView.setWillNotDraw(true);
                        ProgressesDialog();
                        // The fetch runs on its own thread, so the layout changes below take place
                        // before the picture arrives.
                        downJapanPicUrl();
                        koreall.setVisibility(View.INVISIBLE);
                        tv_pagenumb.setVisibility(View.INVISIBLE);
                        japanll.setVisibility(View.VISIBLE);
                        tv_fby.setText("日本");
                        imageView.setWillNotDraw(false);
                        isKorea = false;
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();

    }
    //得到图片的监听，显示图片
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
     * Returns RESULT_OK with an intent naming ForeFragment, then closes the screen.
     */
    private void back() {
        setResult(RESULT_OK, new Intent(this, ForeFragment.class));
        finish();
    }

    /**
     * Steps the Korean slideshow on by one after a reload.
     */
    private void send() {
        // run() is called directly below, so the step is sent from the reload thread and handled
        // on the main looper by hghandler.
        class handler implements Runnable{
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                message.what = 0;
                WeatherMap2.this.hghandler.sendMessage(message);
            }
        }
        new handler().run();
    }
}
