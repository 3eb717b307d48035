/*
 * Shows a looping slideshow of weather-map images for one of two regions, fetched from a SOAP web
 * service, with play, pause, step, refresh and region controls. A download callback parses the
 * reply into parallel URL and time arrays, then starts a scheduled executor that posts a step
 * message every two seconds to a main-looper Handler. That handler moves the index, loads the
 * image through Glide into a single shared target and updates the page and time labels. Both
 * regions share the mLoop executor and the image target, and isKorea picks which handler, arrays
 * and play flag each control acts on.
 */
package com.norvonor.qingdaoforecast;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import fragment.ForeFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

import service.WcfClient;

import uk.co.senab.photoview.PhotoView;

import utils.NetUtils;
import utils.WebServiceUtils;

public class WeatherMap extends BaseActivity {
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Items of the region dialog, in the order that the switch in CreatDialog expects: index 0
     * selects Korea and index 1 selects Japan.
     */
    private String[] dialogfby = {"韩国天气图", "日本天气图"};
    private TextView tv_fby, tv_time, tv_pagenumb;
    /**
     * Index of the Korean image on screen. Starting at -1 makes the first +1 step show index 0. It
     * is not reset when the list reloads, so playback continues one past the old position.
     */
    private int currentUrl = -1;
    /**
     * Japanese counterpart of currentUrl, stepped by rbhandler with the same -1 start and the same
     * wrapping.
     */
    private int JacurrenUrl = -1;
    /**
     * URL arrays hold the server's entries in reverse order and stay index-aligned with JapanTime
     * and KoreaTime, which the handlers read at the same index.
     */
    private String[] JapanIMAGE;
    private String[] KoreaIMAGE;
    public static final int ERROR = 1;
    /**
     * Lock taken by both loop runnables while they build and post a step message.
     */
    private Object sync = new Object();
    private Handler hghandler, rbhandler;
    /**
     * Play flags. isanimal starts true, so onStartNow does nothing before a Korean list has
     * started the loop. isjananimal starts false. isKorea decides which region every button acts
     * on.
     */
    private boolean isanimal = true, isjananimal = false, isKorea = true;
    private ImageButton ib_08, ib_20;
    private TextView japic_toast;
    private LinearLayout japanll, koreall;
    private String[] JapanTime, KoreaTime;
    private PhotoView imageView;
    private PagerAdapter KoreaViewpagerAdapter, JapanViewpagerAdapter;
    private ScheduledExecutorService mLoop;
    /**
     * One Glide target shared by both handlers, so each finished load replaces the PhotoView
     * bitmap. Reusing the target means a new request into it supersedes one still pending.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    };
    private ImageButton refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather_map);
        // Without a network the activity hands over to NoNetActivity and returns before any view
        // or handler is set up. onDestroy still runs after this finish, and that is where the null
        // check on mLoop matters.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            startActivity(new Intent(WeatherMap.this, NoNetActivity.class));
            finish();
            return;
        }
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(R.id.title);
        tv_fby = (TextView) findViewById(R.id.tv_fby);
        tv_time = (TextView) findViewById(R.id.tv_weatime);
        tv_pagenumb = (TextView) findViewById(R.id.tv_page_numb);
        RelativeLayout tv_fby_re = (RelativeLayout) findViewById(R.id.rl_tv_fby);
        ImageButton weathermap_stop = (ImageButton) findViewById(R.id.ib_pause);
        ImageButton weathermap_start = (ImageButton) findViewById(R.id.ib_play);
        ImageButton previous = (ImageButton) findViewById(R.id.ib_previous);
        ImageButton next = (ImageButton) findViewById(R.id.ib_next);
        japanll = (LinearLayout) findViewById(R.id.ll_btn_japan);
        koreall = (LinearLayout) findViewById(R.id.ll_btn_korea);
        ib_08 = (ImageButton) findViewById(R.id.ib_08);
        ib_20 = (ImageButton) findViewById(R.id.ib_20);
        japic_toast = (TextView) findViewById(R.id.japic_toast);
        imageView = (PhotoView) findViewById(R.id.iv_weathermap);
        // Korea is the starting region, so its time buttons stay visible and the Japanese row is
        // hidden.
        japanll.setVisibility(View.INVISIBLE);
        ib_back.setVisibility(View.VISIBLE);
        title.setText("天气图");
        tv_fby.setText("韩国");
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
        // The download callback dismisses this dialog, whether or not the reply was usable.
        ProgressesDialog();
        downKoreaImaUrl();
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Tapping the region label pauses the current region's loop before offering the choice, so
        // the old slideshow stops while the other list loads.
        tv_fby_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKorea) {
                    onStopNow();
                } else {
                    janOnStop();
                }
                CreatDialog();
            }
        });
        weathermap_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKorea) {
                    onStartNow();
                } else {
                    janOnStart();
                }
            }
        });
        weathermap_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKorea) {
                    onStopNow();
                } else {
                    janOnStop();
                }
            }
        });
        // A manual step pauses playback first, so the loop does not advance the image as well.
        // arg1 (Korea) or arg2 (Japan) carries -1, and what picks the region, matching what each
        // handler tests.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKorea) {
                    onStopNow();
                    Message message = new Message();
                    message.arg1 = -1;
                    message.what = 0;
                    hghandler.sendMessage(message);
                } else {
                    janOnStop();
                    Message message = new Message();
                    message.arg2 = -1;
                    message.what = 1;
                    rbhandler.sendMessage(message);
                }
            }
        });
        // Mirror of previous with +1. For example, on image 3 of 5 it shows 4/5, and playback
        // stays paused until play is pressed.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKorea) {
                    onStopNow();
                    Message message = new Message();
                    message.arg1 = 1;
                    message.what = 0;
                    hghandler.sendMessage(message);
                } else {
                    janOnStop();
                    Message message = new Message();
                    message.arg2 = 1;
                    message.what = 1;
                    rbhandler.sendMessage(message);
                }
            }
        });
        // Bound to the main looper, so messages from the executor thread and from clicks both
        // update views on the UI thread. It reads arg1 only when what is 0.
        hghandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Steps pressed before the Korean list came are dropped.
                if (msg.what == 0 && KoreaIMAGE != null) {
                    currentUrl = currentUrl + msg.arg1;
                    // Wraps the index into [0, length-1] in both directions: with 5 images,
                    // stepping +1 from 4 gives 5 and becomes 0, and stepping -1 from 0 gives -1
                    // and becomes 4. An index left past the end of a shorter reloaded list also
                    // becomes 0.
                    currentUrl = currentUrl >= KoreaIMAGE.length ? 0 : currentUrl;
                    currentUrl = currentUrl < 0 ? KoreaIMAGE.length - 1 : currentUrl;
                    // Korean images keep their original downloaded data in the disk cache
                    // (SOURCE), so looping back to an image already shown can be served from disk.
                    Glide.with(getApplication())
                            .load(KoreaIMAGE[currentUrl])
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .dontAnimate()
                            .into(target);
                    // Labels are 1-based: index 0 of 5 shows 1/5. The time comes from the same
                    // index of the parallel KoreaTime array.
                    tv_pagenumb.setText(currentUrl + 1 + "/" + KoreaIMAGE.length);
                    tv_time.setText(KoreaTime[currentUrl]);
                }
            }
        };
        //日本天气Handler
        rbhandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Mirrors hghandler for the Japanese list, keyed on what 1 and arg2, with the same
                // wrap rules and without the SOURCE disk-cache setting.
                if (msg.what == 1 && JapanIMAGE != null) {
                    JacurrenUrl = JacurrenUrl + msg.arg2;
                    JacurrenUrl = JacurrenUrl >= JapanIMAGE.length ? 0 : JacurrenUrl;
                    JacurrenUrl = JacurrenUrl < 0 ? JapanIMAGE.length - 1 : JacurrenUrl;
                    Glide.with(getApplication())
                            .load(JapanIMAGE[JacurrenUrl])
                            .asBitmap()
                            .dontAnimate()
                            .into(target);
                    tv_pagenumb.setText(JacurrenUrl + 1 + "/" + JapanIMAGE.length);
                    tv_time.setText(JapanTime[JacurrenUrl]);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh listener is set again on every resume, replacing the previous one. Refresh
        // shows progress, pauses the current region and downloads its list again, and the callback
        // restarts the loop.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKorea) {
                    ProgressesDialog();
                    onStopNow();
                    downKoreaImaUrl();
                } else {
                    ProgressesDialog();
                    janOnStop();
                    downJapanPicUrl();
                }
            }
        });
    }

    /**
     * Puts both time buttons back to their default drawables.
     */
    private void resetImgs() {
        ib_08.setImageResource(R.drawable.japan08);
        ib_20.setImageResource(R.drawable.japan20);
    }

    /**
     * Requests the Korean list through WebServiceUtils with a callback. The callback fills
     * KoreaIMAGE and KoreaTime and restarts the loop.
     */
    private void downKoreaImaUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "admin");
        map.put("flg", "韩国");
        map.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetWeatherMap_20170807", map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                // Dismissed before the reply is checked, so a null or empty result still clears
                // the progress dialog.
                dismissDialog();
                if (result != null) {
                    SoapObject object = (SoapObject) result.getProperty("GetWeatherMap_20170807Result");
                    // An empty reply returns here, leaving the previous arrays, index and loop
                    // state as they were.
                    if (object.getPropertyCount() == 0) {
                        return;
                    }
                    // The reply can hold several properties. Their text is joined before
                    // splitting, so an entry spread over properties becomes whole again.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < object.getPropertyCount(); i++) {
                        stringBuilder.append(object.getProperty(i));
                    }
                    // Entries are separated by '$', escaped because split takes a regex, and each
                    // entry is 'url,time'. Every entry needs a comma, since index 1 of its split
                    // is read. Storage is reversed: 'a,t1$b,t2$c,t3' gives KoreaIMAGE [c,b,a] and
                    // KoreaTime [t3,t2,t1].
                    String[] strings = stringBuilder.toString().split("\\$");
                    KoreaIMAGE = new String[strings.length];
                    KoreaTime = new String[strings.length];
                    for (int i = 0; i < strings.length; i++) {
                        String str = strings[i];
                        KoreaIMAGE[strings.length - i - 1] = str.split(",")[0];
                        KoreaTime[strings.length - i - 1] = str.split(",")[1];
                    }
                    // Restarting the loop posts a step at once, so an image appears without a
                    // two-second wait. It also marks Korea as playing even if the user had paused
                    // it.
                    loopPlayPic();
                } else {
                    Toast.makeText(WeatherMap.this, "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Japanese twin of downKoreaImaUrl: the same service call with a different flg value, the same
     * parsing into JapanIMAGE and JapanTime, then jaloopPlayPic.
     */
    private void downJapanPicUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "admin");
        map.put("flg", "日本");
        map.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetWeatherMap_20170807", map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                dismissDialog();
                if (result != null) {
                    SoapObject object = (SoapObject) result.getProperty("GetWeatherMap_20170807Result");
                    if (object.getPropertyCount() == 0) {
                        return;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < object.getPropertyCount(); i++) {
                        stringBuilder.append(object.getProperty(i));
                    }
                    String[] strings = stringBuilder.toString().split("\\$");
                    JapanIMAGE = new String[strings.length];
                    JapanTime = new String[strings.length];
                    for (int i = 0; i < strings.length; i++) {
                        String str = strings[i];
                        JapanIMAGE[strings.length - i - 1] = str.split(",")[0];
                        JapanTime[strings.length - i - 1] = str.split(",")[1];
                    }
                    jaloopPlayPic();
                } else {
                    Toast.makeText(WeatherMap.this, "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the Korean URLs through WcfClient on a new thread. Only KoreaIMAGE is replaced here;
     * KoreaTime keeps whatever it held.
     */
    private void redownloadKorea() {
        Thread t = new Thread() {
            @Override
            public void run() {
                WcfClient wcfClient = new WcfClient();
                try {
                    KoreaIMAGE = wcfClient.getKoreaPicUrl("GetWeatherMap");
                    if (KoreaIMAGE != null) {
                        // Reverses in place from both ends. With 4 URLs it swaps 0 with 3 and 1
                        // with 2, then stops when i meets j; with an odd count the middle element
                        // stays put.
                        for (int i = 0, j = KoreaIMAGE.length - 1; i < j; i++, j--) {
                            String temp = KoreaIMAGE[j];
                            KoreaIMAGE[j] = KoreaIMAGE[i];
                            KoreaIMAGE[i] = temp;
                        }
                        dismissDialog();
                        send();
                    } else {
                        Toast.makeText(WeatherMap.this, "暂无数据", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Japanese fetch through WcfClient on its own thread, without the reversal the Korean fetch
     * does. The list is logged afterwards even when it is null, which Arrays.toString prints as
     * "null".
     */
    private void redownloadJapan() {
        Thread t = new Thread() {
            @Override
            public void run() {
                WcfClient wcfClient = new WcfClient();
                try {
                    JapanIMAGE = wcfClient.getJanPicUrl("GetWeatherMap");
                    if (JapanIMAGE != null) {
                        dismissDialog();
                        jansend();
                    } else {
                        Toast.makeText(WeatherMap.this, "暂无数据", Toast.LENGTH_LONG).show();
                    }
                    Log.d("WeatherMap2", Arrays.toString(JapanIMAGE));
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private void loopPlayPic() {//定时轮播
        // A new executor is created on every call and replaces mLoop; the old one is shut down
        // first, so only one loop runs.
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay with no initial delay: the first step is posted at once, and each later one
        // two seconds after the previous run ends. The runnable only posts a message, so all view
        // changes happen in the handler on the main thread.
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (sync) {
                    Message message = new Message();
                    message.arg1 = 1;
                    message.what = 0;
                    hghandler.sendMessage(message);
                }
            }
        }, 0, 2, TimeUnit.SECONDS);
        // Set here as well as in onStartNow, so any path that starts the loop, including a
        // download callback, leaves Korea marked as playing.
        isanimal = true;
    }

    /**
     * Same as loopPlayPic but posts Japanese steps. Because mLoop is shared, this also ends a
     * running Korean loop, though isanimal is left as it was.
     */
    private void jaloopPlayPic() {//定时轮播
        if (mLoop != null) mLoop.shutdownNow();
        mLoop = Executors.newSingleThreadScheduledExecutor();
        mLoop.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (sync) {
                    Message message = new Message();
                    message.arg2 = 1;
                    message.what = 1;
                    rbhandler.sendMessage(message);
                }
            }
        }, 0, 2, TimeUnit.SECONDS);
        isjananimal = true;
    }

    /**
     * Starts the Korean loop only when it is paused. Because currentUrl is kept, playback resumes
     * at the image after the one shown.
     */
    protected void onStartNow() {
        if (isanimal) {
            return;
        } else {
            loopPlayPic();
            isanimal = true;
        }
    }

    /**
     * Japanese counterpart of onStartNow, gated by isjananimal. CreatDialog sets that flag to true
     * when Japan is chosen, so play does nothing until a pause clears it.
     */
    protected void janOnStart() {//恢复日本天气展示
        if (isjananimal) {
            return;
        } else {
            jaloopPlayPic();
            isjananimal = true;
        }
    }

    protected void onStopNow() {//暂停韩国天气展示
        // Pausing when already paused does nothing. Before any list has come mLoop is still null.
        if (!isanimal) {
            return;
        } else {
            // mLoop is shared, so this ends whichever loop is running, the Japanese one included.
            if (mLoop != null) mLoop.shutdownNow();
            isanimal = false;
        }
    }

    protected void janOnStop() {//暂停日本天气展示
        if (!isjananimal) {
            return;
        } else {
            // Likewise ends whichever loop mLoop holds, Korean included, but clears only the
            // Japanese flag.
            if (mLoop != null) mLoop.shutdownNow();
            isjananimal = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pause methods are called so the executor is shut down whichever flag is set. Each
        // does nothing when its flag is already false.
        onStopNow();
        janOnStop();
    }

    /**
     * Shows the region picker. Each item starts a fresh download for its region, whose callback
     * restarts the loop with that region's handler.
     */
    public void CreatDialog() {
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
        alertdialogbuilder.setTitle("选择:");
        alertdialogbuilder.setItems(dialogfby, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Drawing of the image view is switched off while the region's labels and
                        // flags change, then switched back on within the same click.
                        imageView.setWillNotDraw(true);
                        japanll.setVisibility(View.INVISIBLE);
                        koreall.setVisibility(View.VISIBLE);
                        tv_fby.setText("韩国");
                        downKoreaImaUrl();
                        imageView.setWillNotDraw(false);
                        // isKorea is set after the download has been started. The buttons read it
                        // on their next tap.
                        isKorea = true;
                        japic_toast.setVisibility(View.GONE);
                        break;
                    case 1:
                        imageView.setWillNotDraw(true);
                        ProgressesDialog();
                        downJapanPicUrl();
                        tv_fby.setText("日本");
                        imageView.setWillNotDraw(false);
                        isKorea = false;
                        // Marks Japan as playing before its list arrives, so janOnStart returns
                        // early until the loop has been paused.
                        isjananimal = true;
                        Date date = new Date();
                        // Compares zero-padded 24-hour text, where string order matches time
                        // order. At 09:55, "09:55" sorts before "10:20", so the note shows; from
                        // 10:20 on it is hidden. The clock is read in the device's default time
                        // zone.
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                        String timeNow = df.format(date);
                        String startTime = "10:20";
                        if (timeNow.compareTo(startTime) < 0) {
                            japic_toast.setVisibility(View.VISIBLE);
                        } else {
                            japic_toast.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        AlertDialog alertDialog = alertdialogbuilder.create();
        alertDialog.show();
    }

    //返回
    private void back() {
        // Returns RESULT_OK to the caller with an Intent naming ForeFragment, then closes this
        // screen, which triggers onDestroy and its loop shutdown.
        Intent intent = new Intent(WeatherMap.this, ForeFragment.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void jansend() {//日本天气handler
        class handler implements Runnable {
            @Override
            public void run() {
                Message message = new Message();
                message.arg2 = 1;
                message.what = 1;
                rbhandler.sendMessage(message);
            }
        }
    }

    private void send() {
        class handler implements Runnable {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                message.what = 0;
                hghandler.sendMessage(message);
            }
        }
    }
}
