/*
 * Shows a marine forecast screen: after a network check it binds views, picks a summer panel or an
 * off-season panel by comparing today's MM-dd string with a fixed window, and fills them from SOAP
 * web-service calls. Every download goes through WebServiceUtils.callWebService with name and
 * areaflg parameters, and each callback first calls dismissDialog, then parses its payload (JSON
 * through fastjson and Gson, or comma-, star- and hash-delimited text) into TextViews, the two
 * GoldBeach tide views and the two PretictionView forecast views. Four ScrollViewCustom instances
 * share one pattern: a touch listener starts a scroller task on finger lift, and a stop listener
 * shows an indicator image only at the left edge. The two refined-forecast scroll views also move
 * and recolour three day buttons on every scroll change, using real_dp, which onCreate computes
 * before those listeners are installed. The refresh button, wired in onResume, repeats the season
 * choice and all downloads.
 */
package com.norvonor.qingdaoforecast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AstronomicalTide;
import entity.CityEntity;
import entity.Pretiction;
import entity.RefineEntity;

import fragment.ForeFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import utils.DensityUtils;
import utils.NetUtils;
import utils.WebServiceUtils;

import view.GoldBeach;
import view.PretictionView;
import view.QDView;
import view.ScrollViewCustom;

public class OceanFore extends BaseActivity {
    private final static String TAG = "OceanFore";
    private TextView jst_time, qds_time;
    private GoldBeach goldBeach, qdsBeach;
    private ViewGroup.LayoutParams mVgLp;
    private QDView oceanforeView;
    private ScrollViewCustom scroll_first, scroll_jst;
    private ImageButton back, refresh;
    private PretictionView djk_pretiction, dy_pretiction;
    private TextView dy_pubtime, djk_pubtime;
    private Object tag;

    /**
     * Usable width in dp: the screen width in dp minus 20 px converted to dp. onCreate sets it
     * before djkLister and dyLister run, and every day-button position is derived from it.
     */
    float real_dp;
    /**
     * iv_one :最上面部分的指示
     * iv_jst :中间部分的指示
     * iv_djk, iv_dy :下面预报部分的指示
     */
    private ImageView iv_one, iv_jst, iv_djk, iv_dy;
    /**
     * Day labels that sit on top of the refined-forecast scroll views; djkLister and dyLister move
     * them and switch their backgrounds between day_blue and day_gray as the view scrolls, and
     * downPretiction writes their text.
     */
    private Button djk_day1, djk_day2, djk_day3;
    private Button dy_day1, dy_day2, dy_day3;
    /**
     * Screen width in pixels, read once in onCreate and used only to derive real_dp.
     */
    int width1;
    private TextView one_wave, one_temp, one_warn, six_wave, six_temp, six_warn, old_wave, old_temp, old_warn, gold_wave,
            gold_temp, gold_warn;
    private TextView qd_sht, qd_slt, qd_fht, qd_flt, qdtime, qd_wave, qd_temp, sum_beachtime;
    private TextView qd_offtime, qdoff_24_wave, qdoff_24_temp, qdoff_48_wave, qdoff_48_temp, qdoff_72_wave,
            qdoff_72_temp, jmoff_wave, jmoff_temp, jzw_wave, jzw_temp, jnoff_wave, jnoff_temp;
    private ScrollViewCustom djkScrollView;
    private ScrollViewCustom dyScrollView;
    private String qd_fore;
    /**
     * Whole summer response as one concatenated string; downSum splits it on commas, with field 0
     * holding the first date and fields 1 to 12 the beach values.
     */
    private String sum_fore;
    /**
     * The two alternative panels: rl_sum is shown in the summer window and rl_nosum the rest of
     * the year.
     */
    private RelativeLayout rl_sum, rl_nosum;
    /**
     * Builds the screen; leaves at once for NoNetActivity if there is no network, otherwise binds
     * views, computes widths and starts the season's downloads.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocean_fore1);
        //第一步：先判断网络:
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            // finish() plus return stop onCreate before any view lookup or request, so none of the
            // later fields are set and no download starts without a network.
            startActivity(new Intent(OceanFore.this, NoNetActivity.class));
            finish();
            return;
        }

        // The four init methods must run first, because the listeners and download callbacks below
        // dereference the fields they assign; calling any of them earlier would meet null views.
        initastide();
        initbase();
        initnosum();
        initsum();
        initRefine();
        // Width must be measured before djkLister and dyLister run, because both compute button
        // positions from real_dp; until then real_dp is 0.
        WindowManager wm = this.getWindowManager();
        width1 = wm.getDefaultDisplay().getWidth();
        real_dp = DensityUtils.px2dp(this, width1) - DensityUtils.px2dp(this, 20);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // "MM-dd" strings are zero-padded, so string comparison follows calendar order within a
        // year. The summer window is exclusive on both ends: "07-15" passes both tests, while
        // "06-29" and "09-30" fall to the off-season branch.
        String xs = getCurrTime();
        if (!(xs.compareTo("06-29") > 0 && xs.compareTo("09-30") < 0)) {
            // Off-season branch: the offshore panel is made visible and filled by downNosun; the
            // tide and refined forecasts are loaded in both branches.
            rl_nosum.setVisibility(View.VISIBLE);
            downNosun();
            astronomicalTide();
            firstlister();
            jstlister();
            djkLister();
            dyLister();
            downPretiction();

        } else {
            // Summer branch hides the off-season panel explicitly so only the beach panel shows.
            rl_sum.setVisibility(View.VISIBLE);
            rl_nosum.setVisibility(View.GONE);
            downSum();
            astronomicalTide();
            downPretiction();
            firstlister();
            jstlister();
            djkLister();
            dyLister();
        }
    }

    /**
     * Converts a dp value to pixels through DensityUtils.dp2px; every position in the day-button
     * layout passes through here.
     */
    float toPxFloat(float dp) {
        return DensityUtils.dp2px(this, dp / 120 * 120);
    }

    /**
     * Places a view by its left and top margins x and y in pixels. The new MarginLayoutParams
     * copies width and height from the current params, and wrapping it in
     * RelativeLayout.LayoutParams drops any layout rules the view had.
     */
    public static void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, margin.height + y);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The refresh listener is set again on every resume and replaces the previous one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refresh repeats onCreate's season test, so a screen left open across a window boundary
        // switches panels. ProgressesDialog is called before the requests, and each request's
        // callback calls dismissDialog. The listener setups run again too, which puts the day
        // buttons back at their start positions.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String xs = getCurrTime();
                if (xs.compareTo("06-29") > 0 && xs.compareTo("09-30") < 0) {
                    rl_sum.setVisibility(View.VISIBLE);
                    rl_nosum.setVisibility(View.GONE);
                    ProgressesDialog();
                    downSum();
                    astronomicalTide();
                    firstlister();
                    jstlister();
                    downPretiction();
                    djkLister();
                    dyLister();
                } else {
                    rl_sum.setVisibility(View.GONE);
                    rl_nosum.setVisibility(View.VISIBLE);
                    ProgressesDialog();
                    downNosun();
                    astronomicalTide();
                    downPretiction();
                    firstlister();
                    jstlister();
                    djkLister();
                    dyLister();
                }
            }
        });
    }

    /**
     * 滑动停止时显示或隐藏指示图标
     */
    @SuppressLint("ClickableViewAccessibility")
    private void firstlister() {
        // Returning false lets the scroll view still handle the touch itself; only the finger-lift
        // event starts the scroller task that later reports which edge the view stopped at.
        scroll_first.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scroll_first.startScrollerTask();
                }
                return false;
            }
        });

        scroll_first.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {

            @Override
            public void onScrollToLeftEdge() {
                iv_one.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_one.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToRightEdge() {
                iv_one.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
    }

    /**
     * Same indicator handling as firstlister, applied to scroll_jst and iv_jst.
     */
    private void jstlister() {
        scroll_jst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scroll_jst.startScrollerTask();
                }
                return false;
            }
        });

        scroll_jst.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {

            @Override
            public void onScrollToLeftEdge() {
                iv_jst.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_jst.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToRightEdge() {
                iv_jst.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
    }

    int lastX = 0;

    /**
     * Sets indicator handling for the DJK forecast scroll view and makes its three day buttons
     * track the scroll position.
     */
    private void djkLister() {
        djkScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    djkScrollView.startScrollerTask();
                }
                return false;
            }
        });

        djkScrollView.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {

            @Override
            public void onScrollToLeftEdge() {
                iv_djk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_djk.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToRightEdge() {
                iv_djk.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
        // Start positions match the scrollX == 0 branch below: day1 at 0, day3 at pxwidth1, and
        // day2 24 dp to its left, since real_dp - 68 equals (real_dp - 44) - 24.
        OceanFore.setLayout(djk_day1, (int) toPxFloat(0), (int) toPxFloat(95));
        OceanFore.setLayout(djk_day2, (int) toPxFloat(real_dp - 68), (int) toPxFloat(95));

        OceanFore.setLayout(djk_day3, (int) toPxFloat(real_dp - 44), (int) toPxFloat(95));
        // Runs on every scroll change. Scroll range is split into four bands by pxwidth1 (one page
        // width): at the start, up to one page, up to two pages, and beyond. In each band day1
        // sits at the left edge of the visible area and the other buttons slide between their page
        // positions.
        djkScrollView.setScrollViewListener(new ScrollViewCustom.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewCustom scrollView, int x, int y,
                                        int oldx, int oldy) {

                // One page width in pixels; day2's page starts here and day3's at twice this
                // value.
                float pxwidth1 = toPxFloat(real_dp - 44);
                float nowCursor = djkScrollView.getScrollX();
                // At (nearly) zero scroll only day1 is highlighted, and the buttons take their
                // start positions.
                if (nowCursor <= toPxFloat((float) 0.01)) {
                    djk_day1.setBackgroundResource(R.drawable.day_blue);
                    djk_day2.setBackgroundResource(R.drawable.day_gray);
                    djk_day3.setBackgroundResource(R.drawable.day_gray);
                    OceanFore.setLayout(djk_day1, 0, (int) toPxFloat(95));
                    OceanFore.setLayout(djk_day2, (int) (pxwidth1 - toPxFloat(24)), (int) toPxFloat(95));
                    OceanFore.setLayout(djk_day3, (int) (pxwidth1), (int) toPxFloat(95));
                } else if (nowCursor <= pxwidth1) {
                    djk_day1.setBackgroundResource(R.drawable.day_blue);
                    djk_day2.setBackgroundResource(R.drawable.day_blue);
                    djk_day3.setBackgroundResource(R.drawable.day_gray);

                    // chai2 grows from 0 to pxwidth1 - 48 dp across the page. With pxwidth1 = 1000
                    // px and 24 dp = 72 px, cursor 500 gives chai2 = 856 * 500 / 1000 = 428 and l2
                    // = 1000 - 72 - 428 + 500 = 1000, halfway between 928 at cursor 0 and 1072
                    // (cursor + 72) at cursor 1000.
                    float chai2 = (pxwidth1 - toPxFloat(24) * 2) * nowCursor / pxwidth1;
                    float l2 = pxwidth1 - toPxFloat(24) - chai2 + nowCursor;
                    OceanFore.setLayout(djk_day1, (int) (nowCursor), (int) toPxFloat(95));
                    OceanFore.setLayout(djk_day2, (int) (l2), (int) toPxFloat(95));

                    OceanFore.setLayout(djk_day3, (int) (pxwidth1 + nowCursor), (int) toPxFloat(95));
                } else if (nowCursor < 2 * pxwidth1 - toPxFloat((float) 0.01)) {
                    djk_day1.setBackgroundResource(R.drawable.day_gray);
                    djk_day2.setBackgroundResource(R.drawable.day_blue);
                    if (nowCursor == 2 * pxwidth1) {
                        djk_day2.setBackgroundResource(R.drawable.day_gray);
                    }
                    djk_day3.setBackgroundResource(R.drawable.day_blue);
                    // chai3 rises from 0 at cursor = pxwidth1 to pxwidth1 - 48 dp at two pages.
                    // With pxwidth1 = 1000 px and 24 dp = 72 px, cursor 2000 gives chai3 = 856 and
                    // day3 at 1000 - 856 + 2000 = 2144, which is cursor + 144 as in the final
                    // band.
                    float chai3 = (nowCursor - pxwidth1) * (pxwidth1 - toPxFloat(24) * 2) / pxwidth1;
                    float l3 = toPxFloat(24) + nowCursor;
                    OceanFore.setLayout(djk_day1, (int) (nowCursor), (int) toPxFloat(95));
                    OceanFore.setLayout(djk_day2, (int) (l3), (int) toPxFloat(95));
                    OceanFore.setLayout(djk_day3, (int) (pxwidth1 - chai3 + nowCursor), (int) toPxFloat(95));
                } else {
                    djk_day1.setBackgroundResource(R.drawable.day_gray);
                    djk_day2.setBackgroundResource(R.drawable.day_gray);
                    djk_day3.setBackgroundResource(R.drawable.day_blue);
                    OceanFore.setLayout(djk_day1, (int) (nowCursor), (int) toPxFloat(95));
                    OceanFore.setLayout(djk_day2, (int) (nowCursor + toPxFloat(24)), (int) toPxFloat(95));
                    OceanFore.setLayout(djk_day3, (int) (nowCursor + toPxFloat(24) * 2), (int) toPxFloat(95));
                }
            }
        });

    }

    /**
     * Mirrors djkLister for the DY forecast: same indicator handling, same start positions and the
     * same four scroll bands, applied to dyScrollView, iv_dy and the dy_day buttons.
     */
    private void dyLister() {
        dyScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dyScrollView.startScrollerTask();
                }
                return false;
            }
        });

        dyScrollView.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {

            @Override
            public void onScrollToLeftEdge() {
                iv_dy.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_dy.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToRightEdge() {
                iv_dy.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
        OceanFore.setLayout(dy_day1, (int) toPxFloat(0), (int) toPxFloat(95));
        OceanFore.setLayout(dy_day2, (int) toPxFloat(real_dp - 68), (int) toPxFloat(95));
        OceanFore.setLayout(dy_day3, (int) toPxFloat(real_dp - 44), (int) toPxFloat(95));
        dyScrollView.setScrollViewListener(new ScrollViewCustom.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewCustom scrollView, int x, int y,
                                        int oldx, int oldy) {

                // Page width in pixels for the DY view, derived exactly as in djkLister.
                float pxwidth1 = toPxFloat(real_dp - 44);
                float nowCursor = dyScrollView.getScrollX();
                if (nowCursor <= toPxFloat((float) 0.01)) {
                    dy_day1.setBackgroundResource(R.drawable.day_blue);
                    dy_day2.setBackgroundResource(R.drawable.day_gray);
                    dy_day3.setBackgroundResource(R.drawable.day_gray);
                    OceanFore.setLayout(dy_day1, 0, (int) toPxFloat(95));
                    OceanFore.setLayout(dy_day2, (int) (pxwidth1 - toPxFloat(24)), (int) toPxFloat(95));
                    OceanFore.setLayout(dy_day3, (int) (pxwidth1), (int) toPxFloat(95));
                } else if (nowCursor <= pxwidth1) {
                    dy_day1.setBackgroundResource(R.drawable.day_blue);
                    dy_day2.setBackgroundResource(R.drawable.day_blue);
                    dy_day3.setBackgroundResource(R.drawable.day_gray);

                    // Same interpolation as the DJK view: day2 slides from 24 dp left of day3's
                    // page start to 24 dp right of day1 across the first page.
                    float chai2 = (pxwidth1 - toPxFloat(24) * 2) * nowCursor / pxwidth1;
                    float l2 = pxwidth1 - toPxFloat(24) - chai2 + nowCursor;
                    OceanFore.setLayout(dy_day1, (int) (nowCursor), (int) toPxFloat(95));
                    OceanFore.setLayout(dy_day2, (int) (l2), (int) toPxFloat(95));

                    OceanFore.setLayout(dy_day3, (int) (pxwidth1 + nowCursor), (int) toPxFloat(95));
                } else if (nowCursor < 2 * pxwidth1 - toPxFloat((float) 0.01)) {
                    dy_day1.setBackgroundResource(R.drawable.day_gray);
                    dy_day2.setBackgroundResource(R.drawable.day_blue);
                    if (nowCursor == 2 * pxwidth1) {
                        dy_day2.setBackgroundResource(R.drawable.day_gray);
                    }
                    dy_day3.setBackgroundResource(R.drawable.day_blue);
                    // Same second-page interpolation as the DJK view, bringing day3 to 48 dp right
                    // of the left edge at two pages.
                    float chai3 = (nowCursor - pxwidth1) * (pxwidth1 - toPxFloat(24) * 2) / pxwidth1;
                    float l3 = toPxFloat(24) + nowCursor;
                    OceanFore.setLayout(dy_day1, (int) (nowCursor), (int) toPxFloat(95));
                    OceanFore.setLayout(dy_day2, (int) (l3), (int) toPxFloat(95));
                    OceanFore.setLayout(dy_day3, (int) (pxwidth1 - chai3 + nowCursor), (int) toPxFloat(95));
                } else {
                    dy_day1.setBackgroundResource(R.drawable.day_gray);
                    dy_day2.setBackgroundResource(R.drawable.day_gray);
                    dy_day3.setBackgroundResource(R.drawable.day_blue);
                    OceanFore.setLayout(dy_day1, (int) (nowCursor), (int) toPxFloat(95));
                    OceanFore.setLayout(dy_day2, (int) (nowCursor + toPxFloat(24)), (int) toPxFloat(95));
                    OceanFore.setLayout(dy_day3, (int) (nowCursor + toPxFloat(24) * 2), (int) toPxFloat(95));
                }
            }
        });

    }

    /**
     * Returns today's month and day as "MM-dd" in the default time zone; the zero padding is what
     * makes the string comparisons in onCreate and onResume valid.
     */
    public static String getCurrTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        java.util.Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Binds the two tide views, their date labels, the top two scroll views and their indicator
     * images.
     */
    private void initastide() {
        goldBeach = (GoldBeach) findViewById(R.id.jst_view);
        qdsBeach = (GoldBeach) findViewById(R.id.qds_view);
        qds_time = (TextView) findViewById(R.id.qdsq_time);
        jst_time = (TextView) findViewById(R.id.jst_time);
        scroll_first = (ScrollViewCustom) findViewById(R.id.scroll_one);
        scroll_jst = (ScrollViewCustom) findViewById(R.id.scroll_jst);
        iv_one = (ImageView) findViewById(R.id.iv_ind_one);
        iv_jst = (ImageView) findViewById(R.id.iv_ind_jst);
    }

    /**
     * Binds the title bar: shows the back button, sets the title and keeps refresh for onResume to
     * wire.
     */
    private void initbase() {
        back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(R.id.title);
        back.setVisibility(View.VISIBLE);
        title.setText("海洋预报");
        refresh = (ImageButton) findViewById(R.id.ib_refresh);

    }

    /**
     * Binds the summer panel: one date-range label plus wave, temperature and warning fields for
     * four beaches, filled by downSum in that order.
     */
    private void initsum() {
        rl_sum = (RelativeLayout) findViewById(R.id.ocean_sum);
        sum_beachtime = (TextView) findViewById(R.id.sum_time);
        one_wave = (TextView) findViewById(R.id.first_wave_heigh);
        one_temp = (TextView) findViewById(R.id.first_water_temp);
        one_warn = (TextView) findViewById(R.id.first_warn);
        six_wave = (TextView) findViewById(R.id.six_wave_heigh);
        six_temp = (TextView) findViewById(R.id.six_water_temp);
        six_warn = (TextView) findViewById(R.id.six_warn);
        old_wave = (TextView) findViewById(R.id.old_wave_heigh);
        old_temp = (TextView) findViewById(R.id.old_water_temp);
        old_warn = (TextView) findViewById(R.id.old_warn);
        gold_wave = (TextView) findViewById(R.id.gold_wave_heigh);
        gold_temp = (TextView) findViewById(R.id.gold_water_temp);
        gold_warn = (TextView) findViewById(R.id.gold_warn);

    }


    /**
     * Binds the off-season panel: the issue-time label, Qingdao offshore values for three horizons
     * and wave and temperature for three more areas, filled by downNosun.
     */
    private void initnosum() {
        rl_nosum = (RelativeLayout) findViewById(R.id.ocean_nosum);
        qd_offtime = (TextView) findViewById(R.id.qd_offtime);
        qdoff_24_wave = (TextView) findViewById(R.id.qingdao_wave_heigh_24);
        qdoff_24_temp = (TextView) findViewById(R.id.qingdao_water_temp_24);
        qdoff_48_wave = (TextView) findViewById(R.id.qingdao_wave_heigh_48);
        qdoff_48_temp = (TextView) findViewById(R.id.qingdao_water_temp_48);
        qdoff_72_wave = (TextView) findViewById(R.id.qingdao_wave_heigh_72);
        qdoff_72_temp = (TextView) findViewById(R.id.qingdao_water_temp_72);
        jmoff_wave = (TextView) findViewById(R.id.jimo_wave_heigh);
        jmoff_temp = (TextView) findViewById(R.id.jimo_water_temp);
        jzw_wave = (TextView) findViewById(R.id.jiao_wave_height);
        jzw_temp = (TextView) findViewById(R.id.jiao_water_temp);
        jnoff_wave = (TextView) findViewById(R.id.huang_wave_heigh);
        jnoff_temp = (TextView) findViewById(R.id.huang_water_temp);
    }

    /**
     * Binds the refined-forecast views, the scroll views the day buttons ride on, their
     * indicators, publish-time labels and the six day buttons.
     */
    private void initRefine() {
        iv_djk = (ImageView) findViewById(R.id.iv_ind_djk);
        iv_dy = (ImageView) findViewById(R.id.iv_ind_dyyg);
        djkScrollView = (ScrollViewCustom) findViewById(R.id.scroll_djk);
        dyScrollView = (ScrollViewCustom) findViewById(R.id.scroll_dyyg);
        djk_pretiction = (PretictionView) findViewById(R.id.djkyg_view);
        dy_pretiction = (PretictionView) findViewById(R.id.dyyg_view);
        djk_pubtime = (TextView) findViewById(R.id.djkyg_time);
        dy_pubtime = (TextView) findViewById(R.id.dyyg_time);
        djk_day1 = (Button) findViewById(R.id.djk_day1);
        djk_day2 = (Button) findViewById(R.id.djk_day2);
        djk_day3 = (Button) findViewById(R.id.djk_day3);
        dy_day1 = (Button) findViewById(R.id.dy_day1);
        dy_day2 = (Button) findViewById(R.id.dy_day2);
        dy_day3 = (Button) findViewById(R.id.dy_day3);
    }

    /**
     * Loads tide data and feeds the two GoldBeach views: hourly curves and entry lists for each,
     * high/low times and heights for the qds view, and tide times and levels for the gold view.
     */
    private void astronomicalTide() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "admin");
        map.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.1:8001/MyWebService.asmx", "GetAstronomicalTide_1020", map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                // The dialog is dismissed whether a result arrives or not; a null result also
                // shows a toast.
                dismissDialog();
                if (result != null) {
                    // Payload is a JSON string with a nested JSON string under "Astronomicaltide"
                    // and three arrays; the arrays are read with fastjson and the nested string
                    // with Gson.
                    String tideJson = result.getProperty("GetAstronomicalTide_1020Result").toString();
                    if (tideJson == null) {
                        return;
                    } else {
                        JSONObject jsonObject = JSON.parseObject(tideJson);
                        String oceanString = jsonObject.getString("Astronomicaltide");
                        JSONArray oceanArray = jsonObject.getJSONArray("Tidetime");
                        JSONArray tideArray = jsonObject.getJSONArray("Tide");
                        JSONArray tideTimeArray = jsonObject.getJSONArray("Tidetime1");
                        List<Map<String, String>> mapTime = new ArrayList<>();
                        List<Map<String, String>> mapTide = new ArrayList<>();
                        List<Map<String, String>> mapTideTime = new ArrayList<>(), mapTideHeight = new ArrayList<>();
                        // Counting down adds array element 2 first, so list index 0 holds element
                        // 2 and index 2 holds element 0; each array needs at least three entries.
                        // Keys h1, l1, h2, l2 follow the first-high, first-low, second-high and
                        // second-low fields.
                        for (int i = 2; i >= 0; i--) {
                            JSONObject inter_oceanObject = oceanArray.getJSONObject(i);
                            Map<String, String> time_map = new HashMap<String, String>();
                            // Times are built as "hour:minute" from separate fields, with no
                            // padding added, so the form of each part is whatever the server
                            // sends.
                            time_map.put("h1", inter_oceanObject.getString("SDOSCTFIRSTHIGHWAVEHOUR") + ":" + inter_oceanObject.getString("SDOSCTFIRSTHIGHWAVEMINUTE"));
                            time_map.put("l1", inter_oceanObject.getString("SDOSCTFIRSTLOWWAVEHOUR") + ":" + inter_oceanObject.getString("SDOSCTFIRSTLOWWAVEMINUTE"));
                            time_map.put("h2", inter_oceanObject.getString("SDOSCTSECONDHIGHWAVEHOUR") + ":" + inter_oceanObject.getString("SDOSCTSECONDHIGHWAVEMINUTE"));
                            time_map.put("l2", inter_oceanObject.getString("SDOSCTSECONDLOWWAVEHOUR") + ":" + inter_oceanObject.getString("SDOSCTSECONDLOWWAVEMINUTE"));
                            mapTime.add(time_map);

                            JSONObject inter_tideObject = tideArray.getJSONObject(i);
                            Map<String, String> tide_map = new HashMap<>();
                            tide_map.put("h1", inter_tideObject.getString("FIRSTHIGHWAVETIDEDATA"));
                            tide_map.put("l1", inter_tideObject.getString("FIRSTLOWWAVETIDEDATA"));
                            tide_map.put("h2", inter_tideObject.getString("SECONDHIGHWAVETIDEDATA"));
                            tide_map.put("l2", inter_tideObject.getString("SECONDLOWWAVETIDEDATA"));
                            mapTide.add(tide_map);
                            JSONObject inter_tideTimeObject = tideTimeArray.getJSONObject(i);

                            Map<String, String> tide_time_map = new HashMap<>();
                            tide_time_map.put("h1", inter_tideTimeObject.getString("FIRSTHIGHTIME"));
                            tide_time_map.put("l1", inter_tideTimeObject.getString("FIRSTLOWTIME"));
                            tide_time_map.put("h2", inter_tideTimeObject.getString("SECONDHIGHTIME"));
                            tide_time_map.put("l2", inter_tideTimeObject.getString("SECONDLOWTIME"));
                            mapTideTime.add(tide_time_map);
                            Map<String, String> tide_High_map = new HashMap<>();
                            tide_High_map.put("h1", inter_tideTimeObject.getString("FIRSTHIGHLEVEL"));
                            tide_High_map.put("l1", inter_tideTimeObject.getString("FIRSTLOWLEVEL"));
                            tide_High_map.put("h2", inter_tideTimeObject.getString("SECONDHEIGHTLEVEL"));
                            tide_High_map.put("l2", inter_tideTimeObject.getString("SECONDLOWLEVEL"));
                            mapTideHeight.add(tide_High_map);
                        }
                        // Gson needs the TypeToken subclass to keep the generic
                        // List<AstronomicalTide> type at runtime.
                        Gson gson = new Gson();
                        List<AstronomicalTide> oceanList = gson.fromJson(oceanString, new TypeToken<List<AstronomicalTide>>() {
                        }.getType());
                        // Labels take the text before the first space of PREDICTIONDATE from
                        // entries 2 and 5, so the list needs at least six entries.
                        qds_time.setText(oceanList.get(2).getPREDICTIONDATE().split(" ")[0]);
                        jst_time.setText(oceanList.get(5).getPREDICTIONDATE().split(" ")[0]);
                        List<AstronomicalTide> gold_ast = new ArrayList<AstronomicalTide>();
                        List<AstronomicalTide> qd_Ast = new ArrayList<AstronomicalTide>();
                        List<List<String>> golds_datas = new ArrayList<List<String>>();
                        List<List<String>> qds_datas = new ArrayList<List<String>>();
                        // Walks the list backwards, turning each entry into its 24 hourly values
                        // H0 to H23 in order.
                        for (int i = oceanList.size() - 1; i >= 0; i--) {
                            List<String> datas = new ArrayList<>();
                            AstronomicalTide ast = oceanList.get(i);
                            datas.add(ast.getH0());
                            datas.add(ast.getH1());
                            datas.add(ast.getH2());
                            datas.add(ast.getH3());
                            datas.add(ast.getH4());
                            datas.add(ast.getH5());
                            datas.add(ast.getH6());
                            datas.add(ast.getH7());
                            datas.add(ast.getH8());
                            datas.add(ast.getH9());
                            datas.add(ast.getH10());
                            datas.add(ast.getH11());
                            datas.add(ast.getH12());
                            datas.add(ast.getH13());
                            datas.add(ast.getH14());
                            datas.add(ast.getH15());
                            datas.add(ast.getH16());
                            datas.add(ast.getH17());
                            datas.add(ast.getH18());
                            datas.add(ast.getH19());
                            datas.add(ast.getH20());
                            datas.add(ast.getH21());
                            datas.add(ast.getH22());
                            datas.add(ast.getH23());
                            // Entries whose STATION equals the fixed code go to the gold view and
                            // all others to the qds view; STATION must be present on every entry,
                            // since equals is called on it.
                            if (ast.getSTATION().equals("101wmt")) {
                                golds_datas.add(datas);
                                gold_ast.add(ast);
                            } else {
                                qds_datas.add(datas);
                                qd_Ast.add(ast);
                            }
                        }
                        // setMode selects the drawing mode of each GoldBeach: 0 for the gold view
                        // and 1 for the qds view.
                        goldBeach.setMode(0);
                        goldBeach.setList(golds_datas);
                        goldBeach.setast(gold_ast);
                        qdsBeach.setMode(1);
                        qdsBeach.setList(qds_datas);
                        qdsBeach.setast(qd_Ast);
                        qdsBeach.setQdTimeList(mapTideTime);
                        qdsBeach.setQdHeightList(mapTideHeight);
                        goldBeach.setTideTimeList(mapTime);
                        goldBeach.setTideList(mapTide);
                    }
                } else {
                    Toast.makeText(OceanFore.this, "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the summer beach forecast as one comma-separated string and fills the date-range label
     * and the twelve beach fields.
     */
    private void downSum() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "admin");
        map.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.1:8001/MyWebService.asmx", "GetYuchangforcast_QD", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        dismissDialog();
                        if (result != null) {
                            SoapObject object = (SoapObject) result.getProperty("GetYuchangforcast_QDResult");
                            if (object.getPropertyCount() == 0) {  // 当object长度是0的时候,直接返回
                                return;
                            }
                            // Response arrives as a list of string pieces; appending them in order
                            // rebuilds the single comma-separated text.
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < object.getPropertyCount(); i++) {
                                sb.append(object.getProperty(i));
                            }
                            sum_fore = sb.toString();
                            // Date is the text before the first space of field 0, read as
                            // "yyyy/M/d"; if it does not parse, date keeps its initial value of
                            // the current time and the label is built from today.
                            String firstday = sum_fore.split(",")[0].split(" ")[0];
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
                            Date date = new Date();// 取时间
                            try {
                                date = sdf.parse(firstday);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            //一天
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(calendar.DATE, 0);
                            date = calendar.getTime();
                            String xs1 = sdf.format(date);
                            String s11 = xs1.split("/")[1];
                            String s12 = xs1.split("/")[2];
                            // 二天
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.setTime(date);
                            calendar2.add(calendar.DATE, 1);
                            String xs2 = sdf.format(calendar2.getTime());
                            String s21 = xs2.split("/")[1];
                            String s22 = xs2.split("/")[2];
                            //三天
                            Calendar calendar3 = Calendar.getInstance();
                            calendar3.setTime(date);
                            calendar3.add(calendar.DATE, 2);
                            String xs3 = sdf.format(calendar3.getTime());
                            String s31 = xs3.split("/")[1];
                            String s32 = xs3.split("/")[2];
                            // Label runs from hour 0 of the day after the first date to hour 0 of
                            // the day after that, using the month and day parts of the "yyyy/M/d"
                            // text.
                            String beachTime = s21 + "月" + s22 + "日0时" + "~" + s31 + "月" + s32 + "日0时";
                            sum_beachtime.setText(beachTime);
                            /**
                             * 一次性取出12个数据
                             */
                            String one_wave1 = sum_fore.split(",")[1];
                            String one_temp1 = sum_fore.split(",")[2];
                            String one_warn1 = sum_fore.split(",")[3];
                            String six_wave1 = sum_fore.split(",")[4];
                            String six_temp1 = sum_fore.split(",")[5];
                            String six_warn1 = sum_fore.split(",")[6];
                            String old_wave1 = sum_fore.split(",")[7];
                            String old_temp1 = sum_fore.split(",")[8];
                            String old_warn1 = sum_fore.split(",")[9];
                            String gold_wave1 = sum_fore.split(",")[10];
                            String gold_temp1 = sum_fore.split(",")[11];
                            String gold_warn1 = sum_fore.split(",")[12];
                            // Fields 1 to 12 come in groups of three per beach (wave, temperature,
                            // warning), so the string needs at least 13 comma fields.
                            one_wave.setText(one_wave1);
                            one_temp.setText(one_temp1);
                            one_warn.setText(one_warn1);
                            six_wave.setText(six_wave1);
                            six_temp.setText(six_temp1);
                            six_warn.setText(six_warn1);
                            old_wave.setText(old_wave1);
                            old_temp.setText(old_temp1);
                            old_warn.setText(old_warn1);
                            gold_wave.setText(gold_wave1);
                            gold_temp.setText(gold_temp1);
                            gold_warn.setText(gold_warn1);

                        } else {
                            Toast.makeText(OceanFore.this, "服务器数据错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Loads the off-season offshore forecast from delimited text and fills the offshore panel.
     */
    private void downNosun() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "admin");
        // Sends a different areaflg than the other three requests.
        map.put("areaflg", "北海");
        WebServiceUtils.callWebService("http://203.0.113.1:8001/MyWebService.asmx", "GetQDBinhai_1020", map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                dismissDialog();
                if (result != null) {
                    SoapObject object = (SoapObject) result.getProperty("GetQDBinhai_1020Result");
                    if (object.getPropertyCount() == 0) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < object.getPropertyCount(); i++) {
                        sb.append(object.getProperty(i));
                    }
                    String noSunString = sb.toString();
                    // The literal "#$" (escaped for the regex) separates a city header from the
                    // area data; the text needs at least one such separator or index 1 is missing.
                    String city = noSunString.split("#\\$")[0];
                    String other = noSunString.split("#\\$")[1];
                    // Header is handed to CityEntity with every "*" turned back into "#$"; only
                    // its other_time value is used here, as the issue time.
                    CityEntity cityEntity = new CityEntity(city.replace("*", "#$"));
                    // Star-separated segments hold one area each. The first segment is split with
                    // limit 8, which keeps trailing empty fields and leaves any extra commas
                    // inside res[7]; for "a,b,1.2,18,,19,1.0,20" res[4] is empty and becomes "-".
                    String[] res = other.split("\\*")[0].split(",", 8);
                    for (int i = 0; i < res.length; i++) {
                        if (res[i].equals(""))
                            res[i] = "-";
                    }
                    // 青岛
                    String qdoff_24_wave1 = res[2];
                    String qdoff_24_temp1 = res[3];
                    String qdoff_48_wave1 = res[4];
                    String qdoff_48_temp1 = res[5];
                    String qdoff_72_wave1 = res[6];
                    String qdoff_72_temp1 = res[7];
                    // 即墨
                    String jmoff_wave1 = other.split("\\*")[1].split(",")[2];
                    String jmoff_temp1 = other.split("\\*")[1].split(",")[3];
                    //胶州
                    String jzw_wave1 = other.split("\\*")[2].split(",")[2];
                    String jzw_temp1 = other.split("\\*")[2].split(",")[3];
                    //黄岛
                    String jnoff_wave1 = other.split("\\*")[3].split(",")[2];
                    String jnoff_temp1 = other.split("\\*")[3].split(",")[3];
                    qd_offtime.setText(cityEntity.getOther_time());
                    qdoff_24_wave.setText(qdoff_24_wave1);
                    qdoff_24_temp.setText(qdoff_24_temp1);
                    qdoff_48_wave.setText(qdoff_48_wave1);
                    qdoff_48_temp.setText(qdoff_48_temp1);
                    qdoff_72_wave.setText(qdoff_72_wave1);
                    qdoff_72_temp.setText(qdoff_72_temp1);
                    jmoff_wave.setText(jmoff_wave1);
                    jmoff_temp.setText(jmoff_temp1);
                    jzw_wave.setText(jzw_wave1);
                    jzw_temp.setText(jzw_temp1);
                    jnoff_wave.setText(jnoff_wave1);
                    jnoff_temp.setText(jnoff_temp1);
                } else {
                    Toast.makeText(OceanFore.this, "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 精细化预报
    private void downPretiction() {
        // Loads the refined forecast JSON into a Pretiction and fills both forecast views, their
        // publish-time labels and the six day buttons.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", "admin");
        map.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.1:8001/MyWebService.asmx", "GetRefinedForecast", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        dismissDialog();
                        if (result != null) {
                            String refineJson = result.getProperty("GetRefinedForecastResult").toString();
                            if (refineJson == null) {
                                return;
                            } else {
                                // Parsed directly into the Pretiction class; both the DJKYG and
                                // DYYG lists need at least one entry with at least one wave.
                                Pretiction pretiction = com.alibaba.fastjson.JSONObject.parseObject(refineJson, Pretiction.class);
                                // Publish time is the text before the first space of the first
                                // wave's PUBLISHDATE.
                                String djk_pub_time = pretiction.getDJKYG().get(0).getWave().get(0).getPUBLISHDATE().split(" ")[0];
                                String dy_pub_time = pretiction.getDYYG().get(0).getWave().get(0).getPUBLISHDATE().split(" ")[0];
                                djk_pubtime.setText(djk_pub_time);
                                dy_pubtime.setText(dy_pub_time);
                                List<String> displays_time = new ArrayList<>();
                                for (int i = 0; i < pretiction.getDJKYG().get(0).getWave().size(); i++) {
                                    String predictiontime = pretiction.getDJKYG().get(0).getWave().get(i).getFORECASTDATE().split(" ")[0];
                                    // "/" becomes "." and the first five characters are dropped;
                                    // for a value shaped yyyy/MM/dd this leaves MM.dd.
                                    predictiontime = predictiontime.replace("/", ".").substring(5);
                                    displays_time.add(predictiontime);
                                }
                                // Both button rows reuse the DJK dates, so at least three DJK
                                // waves are needed.
                                djk_day1.setText(displays_time.get(0));
                                djk_day2.setText(displays_time.get(1));
                                djk_day3.setText(displays_time.get(2));
                                dy_day1.setText(displays_time.get(0));
                                dy_day2.setText(displays_time.get(1));
                                dy_day3.setText(displays_time.get(2));
                                // First three entries go to the DJK view and the next three to the
                                // DY view, so the list needs at least six; subList gives views of
                                // that list, not copies.
                                List<RefineEntity> refineList = RefineEntity.fromPretiction(pretiction);
                                djk_pretiction.setList(refineList.subList(0, 3));
                                dy_pretiction.setList(refineList.subList(3, 6));
                            }

                        } else {
                            Toast.makeText(OceanFore.this, "服务器数据错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Returns RESULT_OK with an Intent naming ForeFragment to whoever started this screen, then
     * closes it.
     */
    private void back() {
        Intent intent = new Intent(this, ForeFragment.class);
        setResult(RESULT_OK, intent);
        finish();
    }

}
