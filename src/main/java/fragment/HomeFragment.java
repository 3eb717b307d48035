/*
 * Runs the home screen of a Qingdao marine and weather display. It binds the views of one inflated
 * layout, then fills them from several SOAP web-service calls, each answering through a callback
 * that parses a text or JSON payload and writes straight into those views. The load sequence runs
 * once from onViewCreated and again on each local refresh broadcast. Each run calls the
 * warning/weather loader and the typhoon loader, then, by today's MM-dd, either the bathing-beach
 * or the offshore loader, followed by the tide, home-ocean and refined-forecast loaders and the
 * scroll wiring. Shared state is the bound views, the screen width in dp used to place the day
 * buttons, the latest typhoon fields, the warning list and one progress dialog that the first
 * finishing callback closes.
 */
package fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvonor.qingdaoforecast.News;
import old.TyphoonPath;
import com.norvonor.qingdaoforecast.Warning;
import com.marine.mweather.R;

import entity.AstronomicalTide;
import entity.CityEntity;
import entity.Pretiction;
import entity.RefineEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import utils.DensityUtils;
import utils.WebServiceUtils;

import view.GoldBeach;
import view.MarqueeTextView;
import view.PretictionView;
import view.QDView;
import view.ScrollViewCustom;
import view.WeatherForeView;

/**
 * Holds every bound view as a field, because the loaders run as callbacks after onCreateView has
 * returned and must reach the same views; no view field is set before onCreateView.
 */
public class HomeFragment extends Fragment {


    //近海预报几个
    private TextView qd_wave;
    private TextView qd_temp;
    private TextView qd_offtime;
    private TextView qdtime;
    private TextView jnoff_temp;
    private TextView jnoff_wave;
    private TextView jzw_temp;//胶州湾card
    private TextView jzw_wave;
    /**
     * The three offshore forecast slots, filled by downNosun from fields 2–7 of the first '*'
     * segment: wave, then water temperature, for the 24, 48 and 72 hour slots in turn.
     */
    private TextView qdoff_24_temp;
    private TextView qdoff_24_wave;
    private TextView qdoff_48_temp;
    private TextView qdoff_48_wave;
    private TextView qdoff_72_temp;
    private TextView qdoff_72_wave;
    private TextView jmoff_temp;
    private TextView jmoff_wave;
    private TextView qd_flt;
    private TextView qd_fht;
    private TextView qd_slt;
    private TextView qd_sht;
    /**
     * Raw text of the last GetQDBinhai_1020 answer, kept after downNosun parses it; it has two
     * '#$'-separated parts, the city record and then the sea areas.
     */
    private String qd_fore;
    private QDView oceanforeView;

    /**
     * Warning marquee, filled by download with all parsed warnings joined; the typhoon marquee
     * below is written only by the typhoon loaders.
     */
    private MarqueeTextView warnTextView;
    private MarqueeTextView typhoonTextView;

    /**
     * Outer container for both scrolling banners; the warning loader or a same-day typhoon answer
     * makes it visible, and nothing in this class sets it back to hidden.
     */
    private RelativeLayout warnlinear;
    private RelativeLayout warninfo;
    private RelativeLayout typhrl;

    private ImageView ima_home_news;
    private TextView tv_home_title;

    //首页新闻展示
    private LinearLayout newsrelative;
    //首页天气信息
    //天气状况
    private TextView tv_pm25;
    private TextView tv_curr_temp;
    private TextView tv_currinfo;
    private TextView tv_curr_pm;
    private ImageView iv_curr_img;
    private ImageView iv_curr_pmimg;
    private TextView tv_windlev1, tv_windlev2, tv_windlev3, tv_windlev4, tv_windlev5;
    private TextView tv_wind1, tv_wind2, tv_wind3, tv_wind4, tv_wind5;
    private TextView tv_week1_date;
    private TextView tv_week1_wea;
    private TextView tv_day1;
    private TextView tv_day2;
    private TextView tv_week2_date;
    private TextView tv_week2_wea;
    private TextView tv_day3;
    private TextView tv_week3_date;
    private TextView tv_week3_wea;
    private TextView tv_day4;
    private TextView tv_week4_date;
    private TextView tv_week4_wea;
    private TextView tv_day5;
    private TextView tv_week5_date;
    private TextView tv_week5_wea;
    private TextView tv_curr_qua;
    private ImageView iv_week1_img;
    private ImageView iv_week2_img;
    private ImageView iv_week3_img;
    private ImageView iv_week4_img;
    private ImageView iv_week5_img;


    private TextView sum_beachtime;
    /**
     * Raw GetYuchangforcast_QD text from the last downSum answer: a date in field 0, then wave,
     * water temperature and warning text for four beaches in fields 1–12.
     */
    private String sum_fore;
    private TextView one_wave, six_wave, old_wave, gold_wave;
    private TextView one_temp, six_temp, old_temp, gold_temp;
    private TextView one_warn, six_warn, old_warn, gold_warn;

    /**
     * Tide charts fed by astronomicalTide: goldBeach takes the hourly rows of the one station code
     * matched there, qdsBeach takes every other row.
     */
    private GoldBeach goldBeach;
    private GoldBeach qdsBeach;
    private TextView qds_time;
    private TextView jst_time;

    private ImageView iv_djk;
    private ImageView iv_dy;

    private TextView home_wave_height;
    private TextView home_water_temp;
    private TextView home_gaochao1;
    private TextView home_gaochao2;
    private TextView home_dichao1;
    private TextView home_dichao2;
    private Button dy_day1;
    private Button dy_day2;
    private Button dy_day3;
    private Button djk_day1;
    private Button djk_day2;
    private Button djk_day3;
    private TextView citytime;
    /**
     * Refined-forecast charts; downPretiction gives the first three RefineEntity items to
     * djk_pretiction and the next three to dy_pretiction.
     */
    private PretictionView djk_pretiction;
    private PretictionView dy_pretiction;
    private TextView djk_pubtime;
    private TextView dy_pubtime;
    private WeatherForeView weatherForeView;

    private RelativeLayout rl_sum;
    private RelativeLayout rl_nosum;
    private RelativeLayout rl_weather;
    /**
     * Horizontal scrollers; each gets a touch listener and an edge listener in its *lister method
     * that toggles its indicator image (iv_one, iv_jst, iv_djk or iv_dy).
     */
    private ScrollViewCustom scroll_first;
    private ScrollViewCustom scroll_jst;
    private ScrollViewCustom djkScrollView;
    private ScrollViewCustom dyScrollView;
    private ImageView iv_one;
    private ImageView iv_jst;
    // 选择台风名称
    private String typhName;
    /**
     * Fields of the last GetTyphoonList record, written by getTyphoonNum: typhnumber from field 0,
     * typhName from field 1, typhenName from field 2; getTyphoonInfo reads typhnumber and
     * typhenName.
     */
    private String typhenName;
    // 选择台风编号
    private String typhnumber;
    /**
     * Last path point from GetTyphoonPath; its first comma field begins with the point's date,
     * which both typhoon loaders compare with today.
     */
    private String typhdisplay;

    private Object tag;

    /**
     * The single progress dialog; only the refresh path creates it, and several loader callbacks
     * call dismissDialog, so whichever of them runs first closes it.
     */
    private
    ProgressDialog mProgressDialog = null;

    /**
     * Kept as a field so onDestroyView can unregister the same receiver instance that
     * onActivityCreated registered.
     */
    private
    BroadcastReceiver mRefreshReceiver;
    private static final String TAG = "HomeFragment";

    List<List<String>> jst = new ArrayList<>();
    List<List<String>> qds = new ArrayList<>();
    /**
     * Reused by parseSoapObject and handed back to download; it is cleared on each non-empty
     * parse, so callers get this field itself, not a copy.
     */
    private List<Map<String, String>> warnList = new ArrayList<>();


    /**
     * Nothing is restored from savedInstanceState; every shown value comes from the network each
     * time the view is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates, binds views and attaches click handlers; no loader starts here, so every view
     * field is set before onViewCreated starts the first load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give it a parent first, and the later
        // add would fail.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        //预警信息
        warnTextView = (MarqueeTextView) view.findViewById(R.id.tv_home_warn1);
        warnlinear = (RelativeLayout) view.findViewById(R.id.ll_home_warnnotice);
        warninfo = (RelativeLayout) view.findViewById(R.id.rl_gundong1);
        typhoonTextView = (MarqueeTextView) view.findViewById(R.id.tv_home_warn2);
        typhrl = (RelativeLayout) view.findViewById(R.id.rl_gundong2);
        // The warning row opens Warning and the typhoon row opens TyphoonPath. Both rows stay hidden
        // until a loader makes them visible.
        warninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows start their activity with a plain Intent and no extras, so none of the
                // typhoon or warning data loaded here is passed on.
                Intent intent = new Intent(getActivity(), Warning.class);
                startActivity(intent);
            }
        });
        typhrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TyphoonPath.class);
                startActivity(intent);
            }
        });
        //首页新闻展示
        newsrelative = (LinearLayout) view.findViewById(R.id.rl_home_news);
        ima_home_news = (ImageView) view.findViewById(R.id.ima_home_news);
        tv_home_title = (TextView) view.findViewById(R.id.tv_home_title);
        // The news row only opens the News activity; it carries no data from this fragment.
        newsrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), News.class);
                startActivity(intent);
            }
        });

        //海水浴场预测
        rl_sum = (RelativeLayout) view.findViewById(R.id.ocean_sum);
        // Bathing-beach block: one wave, water-temperature and warning view per beach, in the
        // order one, six, old, gold that downSum fills from fields 1–12.
        sum_beachtime = (TextView) view.findViewById(R.id.sum_time);
        one_wave = (TextView) view.findViewById(R.id.first_wave_heigh);
        one_temp = (TextView) view.findViewById(R.id.first_water_temp);
        one_warn = (TextView) view.findViewById(R.id.first_warn);

        six_wave = (TextView) view.findViewById(R.id.six_wave_heigh);
        six_temp = (TextView) view.findViewById(R.id.six_water_temp);
        six_warn = (TextView) view.findViewById(R.id.six_warn);

        old_wave = (TextView) view.findViewById(R.id.old_wave_heigh);
        old_temp = (TextView) view.findViewById(R.id.old_water_temp);
        old_warn = (TextView) view.findViewById(R.id.old_warn);

        gold_wave = (TextView) view.findViewById(R.id.gold_wave_heigh);
        gold_temp = (TextView) view.findViewById(R.id.gold_water_temp);
        gold_warn = (TextView) view.findViewById(R.id.gold_warn);


        //黄金海水浴场绘制图形
        goldBeach = (GoldBeach) view.findViewById(R.id.jst_view);
        // qds_time and jst_time show the date part of the tide rows at list indices 2 and 5 that
        // astronomicalTide reads.
        qdsBeach = (GoldBeach) view.findViewById(R.id.qds_view);
        qds_time = (TextView) view.findViewById(R.id.qdsq_time);
        jst_time = (TextView) view.findViewById(R.id.jst_time);


        // scroll_first and scroll_jst are the scrollers whose edge states firstlister and
        // jstlister track; iv_one and iv_jst are their left-edge indicators.
        scroll_first = (ScrollViewCustom) view.findViewById(R.id.scroll_one);
        scroll_jst = (ScrollViewCustom) view.findViewById(R.id.scroll_jst);
        iv_one = (ImageView) view.findViewById(R.id.iv_ind_one);
        iv_jst = (ImageView) view.findViewById(R.id.iv_ind_jst);
        //近海预测
        rl_nosum = (RelativeLayout) view.findViewById(R.id.ocean_nosum);
        // Offshore block shown outside the beach season; downNosun fills the Qingdao 24/48/72-hour
        // slots and three other sea areas.
        qd_offtime = (TextView) view.findViewById(R.id.qd_offtime);
        qdoff_24_wave = (TextView) view.findViewById(R.id.qingdao_wave_heigh_24);
        qdoff_24_temp = (TextView) view.findViewById(R.id.qingdao_water_temp_24);
        qdoff_48_wave = (TextView) view.findViewById(R.id.qingdao_wave_heigh_48);
        qdoff_48_temp = (TextView) view.findViewById(R.id.qingdao_water_temp_48);
        qdoff_72_wave = (TextView) view.findViewById(R.id.qingdao_wave_heigh_72);
        qdoff_72_temp = (TextView) view.findViewById(R.id.qingdao_water_temp_72);

        jmoff_wave = (TextView) view.findViewById(R.id.jimo_wave_heigh);
        jmoff_temp = (TextView) view.findViewById(R.id.jimo_water_temp);
        jzw_wave = (TextView) view.findViewById(R.id.jiao_wave_height);
        jzw_temp = (TextView) view.findViewById(R.id.jiao_water_temp);
        jnoff_wave = (TextView) view.findViewById(R.id.huang_wave_heigh);
        jnoff_temp = (TextView) view.findViewById(R.id.huang_water_temp);

        // Indicator images that are visible only while the matching scroller rests at its left
        // edge.
        iv_djk = (ImageView) view.findViewById(R.id.iv_ind_djk);
        iv_dy = (ImageView) view.findViewById(R.id.iv_ind_dyyg);

        djkScrollView = (ScrollViewCustom) view.findViewById(R.id.scroll_djk);
        dyScrollView = (ScrollViewCustom) view.findViewById(R.id.scroll_dyyg);

        // Refined-forecast charts with publish-date labels; each label gets the date part of its
        // forecast's first wave entry's PUBLISHDATE.
        djk_pretiction = (PretictionView) view.findViewById(R.id.djkyg_view);
        dy_pretiction = (PretictionView) view.findViewById(R.id.dyyg_view);
        djk_pubtime = (TextView) view.findViewById(R.id.djkyg_time);
        dy_pubtime = (TextView) view.findViewById(R.id.dyyg_time);

        // Day buttons placed by margins in djkLister and dyLister, not by the layout;
        // downPretiction labels all six from the DJKYG forecast dates.
        djk_day1 = (Button) view.findViewById(R.id.djk_day1);
        djk_day2 = (Button) view.findViewById(R.id.djk_day2);
        djk_day3 = (Button) view.findViewById(R.id.djk_day3);
        dy_day1 = (Button) view.findViewById(R.id.dy_day1);
        dy_day2 = (Button) view.findViewById(R.id.dy_day2);
        dy_day3 = (Button) view.findViewById(R.id.dy_day3);
        //首页天气预测
        weatherForeView = (WeatherForeView) view.findViewById(R.id.weather_view);
        // rl_weather wraps the weather block; the GetCityWeather callback hides it on a nonzero
        // error_code and shows it on success.
        rl_weather = (RelativeLayout) view.findViewById(R.id.rl_zhexian);
        tv_pm25 = (TextView) view.findViewById(R.id.tv_home_pm25);
        tv_curr_temp = (TextView) view.findViewById(R.id.tv_home_tem);
        tv_currinfo = (TextView) view.findViewById(R.id.tv_home_wea);
        tv_curr_pm = (TextView) view.findViewById(R.id.tv_home_quality_num);
        tv_curr_qua = (TextView) view.findViewById(R.id.tv_home_quality);

        tv_day1 = (TextView) view.findViewById(R.id.tv_day1);
        tv_week1_date = (TextView) view.findViewById(R.id.tv_week1_date);
        tv_week1_wea = (TextView) view.findViewById(R.id.tv_week1_wea);

        tv_day2 = (TextView) view.findViewById(R.id.tv_day2);
        tv_week2_date = (TextView) view.findViewById(R.id.tv_week2_date);
        tv_week2_wea = (TextView) view.findViewById(R.id.tv_week2_wea);
        tv_day3 = (TextView) view.findViewById(R.id.tv_day3);
        tv_week3_date = (TextView) view.findViewById(R.id.tv_week3_date);
        tv_week3_wea = (TextView) view.findViewById(R.id.tv_week3_wea);
        tv_day4 = (TextView) view.findViewById(R.id.tv_day4);
        tv_week4_date = (TextView) view.findViewById(R.id.tv_week4_date);
        tv_week4_wea = (TextView) view.findViewById(R.id.tv_week4_wea);
        tv_day5 = (TextView) view.findViewById(R.id.tv_day5);
        tv_week5_date = (TextView) view.findViewById(R.id.tv_week5_date);
        tv_week5_wea = (TextView) view.findViewById(R.id.tv_week5_wea);
        tv_wind1 = (TextView) view.findViewById(R.id.tv_wind1);
        tv_windlev1 = (TextView) view.findViewById(R.id.tv_windlev1);
        tv_wind2 = (TextView) view.findViewById(R.id.tv_wind2);
        tv_windlev2 = (TextView) view.findViewById(R.id.tv_windlev2);
        tv_wind3 = (TextView) view.findViewById(R.id.tv_wind3);
        tv_windlev3 = (TextView) view.findViewById(R.id.tv_windlev3);
        tv_wind4 = (TextView) view.findViewById(R.id.tv_wind4);
        tv_windlev4 = (TextView) view.findViewById(R.id.tv_windlev4);
        tv_wind5 = (TextView) view.findViewById(R.id.tv_wind5);
        tv_windlev5 = (TextView) view.findViewById(R.id.tv_windlev5);

        // Icons set from the weatherImg and pmImg maps that download builds.
        iv_curr_img = (ImageView) view.findViewById(R.id.iv_home_wea);
        iv_curr_pmimg = (ImageView) view.findViewById(R.id.iv_home_quality);
        iv_week1_img = (ImageView) view.findViewById(R.id.iv_week1_img);
        iv_week2_img = (ImageView) view.findViewById(R.id.iv_week2_img);
        iv_week3_img = (ImageView) view.findViewById(R.id.iv_week3_img);
        iv_week4_img = (ImageView) view.findViewById(R.id.iv_week4_img);
        iv_week5_img = (ImageView) view.findViewById(R.id.iv_week5_img);

        // Shared by homeOcean and downNosun: both write wave, temperature, the two high and two
        // low tides and citytime, so out of season the callback that runs last decides what stays
        // on screen.
        home_wave_height = (TextView) view.findViewById(R.id.tv_home_waveheight1);
        home_water_temp = (TextView) view.findViewById(R.id.tv_home_watertem1);
        home_gaochao1 = (TextView) view.findViewById(R.id.tv_home_gaochao1);
        home_gaochao2 = (TextView) view.findViewById(R.id.tv_home_gaochao2);
        home_dichao1 = (TextView) view.findViewById(R.id.tv_home_dichao1);
        home_dichao2 = (TextView) view.findViewById(R.id.tv_home_dichao2);
        citytime = (TextView) view.findViewById(R.id.home_citytime);
        return view;
    }


    /**
     * Runs after onViewCreated in the fragment lifecycle, so the first load has already started;
     * this only wires the refresh path.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //广播接收获取
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // The action string must equal the one the sender uses with LocalBroadcastManager, or this
        // receiver never fires.
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // Each refresh repeats the onViewCreated sequence after showing the progress dialog;
        // listeners and initial button positions are set again too, using the real_dp computed in
        // onViewCreated.
        mRefreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive: !!!!!!!!!!!!!!");
                // Shown before any call starts, so the first dismissDialog from a callback has a
                // dialog to close.
                ProgressesDialog();
                download();
                getTyphoonNum();
                // getCurrTime gives zero-padded MM-dd, so within one year string order equals date
                // order: the test holds from "06-30" through "09-29", since "06-29" fails the
                // strict > and "09-30" fails the strict <.
                if ((getCurrTime().compareTo("06-29") > 0) && (getCurrTime().compareTo("09-30") < 0)) {
                    // Only the chosen block is made visible; the other block keeps whatever
                    // visibility it already had.
                    rl_sum.setVisibility(View.VISIBLE);
                    downSum();
                    astronomicalTide();
                    firstlister();
                    jstlister();
                    homeOcean();
                    downPretiction();
                    djkLister();
                    dyLister();
                } else {
                    // Off-season path: downNosun takes the place of downSum, and every later call
                    // matches the season branch.
                    rl_nosum.setVisibility(View.VISIBLE);
                    downNosun();
                    astronomicalTide();
                    firstlister();
                    jstlister();
                    homeOcean();
                    downPretiction();
                    djkLister();
                    dyLister();
                }
            }
        };
        // Registered on the local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager in this app reach the receiver. onDestroyView unregisters it, so
        // a view made again registers only its own.
        localBroadcastManager.registerReceiver(mRefreshReceiver, intentFilter);

    }


    /**
     * Starts the first load: it measures the screen, then runs the same sequence as the refresh
     * receiver but without the progress dialog, so the dismissDialog calls from this round find no
     * dialog and do nothing.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pixel width of the default display; read here because the day-button layout in djkLister
        // and dyLister, called below, depends on it.
        width1 = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // real_dp is px2dp of the width minus px2dp of 20, so the 20 goes through the same px2dp
        // conversion as the width; toPxFloat later turns values based on it back into pixels with
        // dp2px.
        real_dp = DensityUtils.px2dp(getActivity(), width1) - DensityUtils.px2dp(getActivity(), 20);
        // download runs before the date check and in both seasons, because warnings, current
        // weather and the multi-day forecast do not depend on the date.
        download();
        getTyphoonNum();
        // Same date window as the refresh receiver; a change to the bounds must be made in both
        // places to keep the two paths alike.
        if ((getCurrTime().compareTo("06-29") > 0) && (getCurrTime().compareTo("09-30") < 0)) {
            rl_sum.setVisibility(View.VISIBLE);
            downSum();
            astronomicalTide();
            firstlister();
            jstlister();
            homeOcean();
            downPretiction();
            djkLister();
            dyLister();
        } else {
            rl_nosum.setVisibility(View.VISIBLE);
            downNosun();
            astronomicalTide();
            firstlister();
            jstlister();
            homeOcean();
            downPretiction();
            djkLister();
            dyLister();
        }


    }


    /**
     * Screen width in pixels, set in onViewCreated and read only to derive real_dp.
     */
    int width1;
    /**
     * Width in dp for the day-button track; it stays 0 until onViewCreated sets it, so djkLister
     * and dyLister must not run earlier.
     */
    float real_dp;

    /**
     * Converts a dp value to pixels through DensityUtils.dp2px; dividing by 120 and multiplying by
     * 120 leaves the value unchanged apart from float rounding.
     */
    float toPxFloat(float dp) {
        return DensityUtils.dp2px(getActivity(), dp / 120 * 120);
    }

    int lastX = 0;

    /**
     * Places a child by margins: left x, top y, right 0 and bottom the view's height plus y, built
     * from a copy of its current params so width and height are kept.
     */
    public static void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, margin.height + y);
        // RelativeLayout.LayoutParams built from plain margins start with no rules, so any
        // alignment the layout XML gave the view is dropped and only these margins position it.
        RelativeLayout.LayoutParams layoutParams = new
                RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    //获取当前正确时间
    public static String getCurrTime() {
        // Returns today as zero-padded MM-dd in the default time zone; callers compare it as a
        // string against fixed MM-dd bounds.
        Date date = new Date();
        SimpleDateFormat time = new SimpleDateFormat("MM-dd");
        return time.format(date);
    }

    /**
     * Wires the DJK scroller: lifting the finger starts its scroll-stop check, the edge callbacks
     * toggle iv_djk, and the scroll listener moves the three day buttons so they stay in view
     * while the chart scrolls. Calling it again replaces the View touch listener rather than
     * adding a second one.
     */
    private void djkLister() {
        // getAction is not masked here; for a one-finger gesture the final lift still equals
        // ACTION_UP.
        djkScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        djkScrollView.startScrollerTask();
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the scroll view, so scrolling and flinging
                // still work; the listener only watches for the lift.
                return false;
            }
        });

        // Only the left edge shows the indicator; the right edge and any middle position hide it,
        // and a plain stop changes nothing.
        djkScrollView.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
            @Override
            public void onScrollToLeftEdge() {
                iv_djk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToRightEdge() {
                iv_djk.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_djk.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
        // Resting placement before any scroll: day1 at 0, day2 at real_dp − 68 dp and day3 at
        // real_dp − 44 dp, all 95 dp down; day3's spot equals l1 below and day2 sits 24 dp left of
        // it, matching the first scroll branch.
        setLayout(djk_day1,
                (int) toPxFloat(0),
                (int) toPxFloat(95));
        setLayout(djk_day2,
                (int) toPxFloat(real_dp - 68),
                (int) toPxFloat(95));
        setLayout(djk_day3,
                (int) toPxFloat(real_dp - 44),
                (int) toPxFloat(95));


        // Recomputes every button from getScrollX rather than from the scroll delta, so placement
        // depends only on the current position and not on the scroll history.
        djkScrollView.setScrollViewListener(new ScrollViewCustom.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewCustom scrollView, int x, int y, int oldx, int oldy) {

                // l1 is the scroll distance treated as one day's span, in px; for the examples
                // below take dp2px as identity and real_dp as 340, giving l1 = 296 and 24 dp = 24
                // px.
                float l1 = toPxFloat(real_dp - 44);
                //if day3 left over l1
                float to = djkScrollView.getScrollX();
                // At the start (within 0.01 dp of 0) only day1 is highlighted and the buttons take
                // their resting spots: day1 at 0, day2 at l1 − 24 dp, day3 at l1.
                if (to <= toPxFloat(0.01f)) {

                    djk_day1.setBackgroundResource(R.drawable.day_blue);
                    djk_day2.setBackgroundResource(R.drawable.day_gray);
                    djk_day3.setBackgroundResource(R.drawable.day_gray);
                    setLayout(djk_day1,
                            0,
                            (int) toPxFloat(95));

                    setLayout(djk_day2,
                            (int) (l1 - toPxFloat(24)),
                            (int) toPxFloat(95));

                    setLayout(djk_day3,
                            (int) (l1),
                            (int) toPxFloat(95));

                } else if (to <= l1) {
                    // First day scrolling: day1 rides the left edge (x = to), day2 slides from l1
                    // − 24 dp toward to + 24 dp, and day3 at l1 + to keeps the same screen spot;
                    // day1 and day2 are highlighted.
                    djk_day1.setBackgroundResource(R.drawable.day_blue);
                    djk_day2.setBackgroundResource(R.drawable.day_blue);
                    djk_day3.setBackgroundResource(R.drawable.day_gray);
                    // f1 grows linearly from 0 at to = 0 to l1 − 48 dp at to = l1; with l1 = 296
                    // and to = 148, f1 = 248 × 148 / 296 = 124.
                    float f1 = (l1 - 2 * toPxFloat(24)) * to / l1;
                    // With the same numbers day2 sits at 296 − 24 − 124 + 148 = 296, which is 148
                    // px right of the visible left edge; at to = l1 it reaches l1 + 24 dp, the
                    // value the next branch starts from, so the button does not jump.
                    float f2 = l1 - toPxFloat(24) - f1 + to;

                    setLayout(djk_day1,
                            (int) to,
                            (int) toPxFloat(95));

                    setLayout(djk_day2,
                            (int) (f2),
                            (int) toPxFloat(95));

                    setLayout(djk_day3,
                            (int) (l1 + to),
                            (int) toPxFloat(95));

                } else if (to < 2 * l1 - toPxFloat(0.01f)) {
                    // Second day scrolling: day1 and day2 stack at the left edge (to and to + 24
                    // dp), and day3 slides from l1 + to toward to + 48 dp; day2 and day3 are
                    // highlighted.
                    djk_day1.setBackgroundResource(R.drawable.day_gray);
                    djk_day2.setBackgroundResource(R.drawable.day_blue);
                    if (to == 2 * l1) {
                        djk_day2.setBackgroundResource(R.drawable.day_gray);
                    }
                    djk_day3.setBackgroundResource(R.drawable.day_blue);
                    // f1 runs from 0 at to = l1 up to l1 − 48 dp as to nears 2·l1; with l1 = 296
                    // and to = 444, f1 = 148 × 248 / 296 = 124, so day3 sits at 296 − 124 + 444 =
                    // 616, 172 px right of the left edge.
                    float f1 = (to - l1) * (l1 - 2 * toPxFloat(24)) / l1;
                    float f2 = toPxFloat(24) + to;

                    setLayout(djk_day1,
                            (int) (to),
                            (int) toPxFloat(95));

                    setLayout(djk_day2,
                            (int) (f2),
                            (int) toPxFloat(95));

                    setLayout(djk_day3,
                            (int) (l1 - f1 + to),
                            (int) toPxFloat(95));


                } else {
                    // From 2·l1 − 0.01 dp on, all three buttons stack 24 dp apart from the left
                    // edge and only day3 is highlighted; day3 at to + 48 dp is where the previous
                    // branch ends.
                    djk_day1.setBackgroundResource(R.drawable.day_gray);
                    djk_day2.setBackgroundResource(R.drawable.day_gray);
                    djk_day3.setBackgroundResource(R.drawable.day_blue);
                    setLayout(djk_day1,
                            (int) (to),
                            (int) toPxFloat(95));

                    setLayout(djk_day2,
                            (int) (toPxFloat(24) + to),
                            (int) toPxFloat(95));

                    setLayout(djk_day3,
                            (int) (to + 2 * toPxFloat(24)),
                            (int) toPxFloat(95));


                }
            }
        });

    }

    /**
     * Same wiring and geometry as djkLister for the DY scroller, its indicator iv_dy and buttons
     * dy_day1 to dy_day3; the two methods must change together to keep the rows alike.
     */
    private void dyLister() {
        dyScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        dyScrollView.startScrollerTask();
                        break;

                    default:
                        break;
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
            public void onScrollToRightEdge() {
                iv_dy.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_dy.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
        // Resting positions identical to the DJK row: day3 at l1, and day2 24 dp to its left.
        setLayout(dy_day1,
                (int) toPxFloat(0),
                (int) toPxFloat(95));

        setLayout(dy_day2,
                (int) toPxFloat((real_dp - 68)),
                (int) toPxFloat(95));

        setLayout(dy_day3,
                (int) toPxFloat(real_dp - 44),
                (int) toPxFloat(95));

        dyScrollView.setScrollViewListener(new ScrollViewCustom.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewCustom scrollView, int x, int y, int oldx, int oldy) {

                // Same l1 as in djkLister; scroll positions here are in px while real_dp is in dp,
                // hence the toPxFloat conversion.
                float l1 = toPxFloat(real_dp - 44);//滚动位移

                float to = dyScrollView.getScrollX();
                // The branches follow djkLister exactly: start, first day, second day, and past
                // the second day.
                if (to <= toPxFloat(0.01f)) {
                    dy_day1.setBackgroundResource(R.drawable.day_blue);
                    dy_day2.setBackgroundResource(R.drawable.day_gray);
                    dy_day3.setBackgroundResource(R.drawable.day_gray);
                    setLayout(dy_day1,
                            0,
                            (int) toPxFloat(95));

                    setLayout(dy_day2,
                            (int) (l1 - toPxFloat(24)),
                            (int) toPxFloat(95));

                    setLayout(dy_day3,
                            (int) (l1),
                            (int) toPxFloat(95));

                } else if (to <= l1) {
                    dy_day1.setBackgroundResource(R.drawable.day_blue);
                    dy_day2.setBackgroundResource(R.drawable.day_blue);
                    dy_day3.setBackgroundResource(R.drawable.day_gray);
                    // Same interpolation as the DJK row; day2 ends at to + 24 dp when to reaches
                    // l1.
                    float f1 = (l1 - 2 * toPxFloat(24)) * to / l1;
                    float f2 = l1 - toPxFloat(24) - f1 + to;

                    setLayout(dy_day1,
                            (int) to, (int) toPxFloat(95));

                    setLayout(dy_day2,
                            (int) (f2),
                            (int) toPxFloat(95));

                    setLayout(dy_day3,
                            (int) (l1 + to),
                            (int) toPxFloat(95));

                } else if (to < 2 * l1 - toPxFloat(0.01f)) {
                    dy_day1.setBackgroundResource(R.drawable.day_gray);
                    dy_day2.setBackgroundResource(R.drawable.day_blue);
                    if (to == 2 * l1) {
                        dy_day2.setBackgroundResource(R.drawable.day_gray);
                    }
                    dy_day3.setBackgroundResource(R.drawable.day_blue);
                    // Same as the DJK row; day3 ends at to + 48 dp as to nears 2·l1, which matches
                    // the last branch.
                    float f1 = (to - l1) * (l1 - 2 * toPxFloat(24)) / l1;
                    float f2 = toPxFloat(24) + to;

                    setLayout(dy_day1,
                            (int) (to),
                            (int) toPxFloat(95));

                    setLayout(dy_day2,
                            (int) (f2),
                            (int) toPxFloat(95));

                    setLayout(dy_day3,
                            (int) (l1 - f1 + to),
                            (int) toPxFloat(95));


                } else {
                    // Final stacked state: buttons at to, to + 24 dp and to + 48 dp, with only
                    // day3 highlighted.
                    dy_day1.setBackgroundResource(R.drawable.day_gray);
                    dy_day2.setBackgroundResource(R.drawable.day_gray);
                    dy_day3.setBackgroundResource(R.drawable.day_blue);
                    setLayout(dy_day1,
                            (int) (to),
                            (int) toPxFloat(95));

                    setLayout(dy_day2,
                            (int) (toPxFloat(24) + to),
                            (int) toPxFloat(95));

                    setLayout(dy_day3,
                            (int) (to + 2 * toPxFloat(24)),
                            (int) toPxFloat(95));

                }
            }
        });
    }

    //获取当前年份
    public static String getCurrYear() {
        // Four-digit current year in the default time zone, sent as the Typhoonyear parameter of
        // GetTyphoonList.
        Date date = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy");
        return time.format(date);
    }

    //获取当前时间
    public static String getCurr() {
        // Today as yyyy-MM-dd; the typhoon loaders show the banner only when the path point's date
        // text equals this string exactly, so a date from the service without zero padding never
        // matches.
        Date date = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        return time.format(date);
    }

    //台风警报信息
    private void getTyphoonNum() {
        // Two chained calls: GetTyphoonList gives the latest typhoon's number, and only after it
        // arrives is GetTyphoonPath asked for that number's track; the banner shows only when the
        // track's last point is dated today. Nothing here hides the banner again if a later answer
        // differs.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areaflg", "青岛");
        params.put("Typhoonyear", getCurrYear());

        // Every loader posts to the same service endpoint; only the method name and the parameters
        // differ.
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetTyphoonList", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject object) {
                // A null answer counts as a failed call and shows a toast; an answer with no
                // properties just returns and leaves the banner as it was.
                if (object != null) {
                    SoapObject data = (SoapObject) object.getProperty("GetTyphoonListResult");

                    if (data.getPropertyCount() == 0) {
                        return;
                    } else {

                        // The result arrives as several properties, and their string forms are
                        // joined into one text before it is split into records.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < data.getPropertyCount(); i++) {
                            sb.append(data.getProperty(i));
                        }

                        // Records are separated by '#', and the last one is taken as the current
                        // typhoon; a text without '#' yields one record.
                        String[] split = sb.toString().split("\\#");
                        String s = split[split.length - 1];
                        // Each record needs at least three comma fields (number, name, second
                        // name), or indexing [2] throws.
                        typhnumber = s.split(",")[0];
                        typhName = s.split(",")[1];
                        typhenName = s.split(",")[2];
                        // Shadows the outer params with a fresh map, so the second call sends the
                        // typhoonNumber just read from this answer.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("areaflg", "青岛");
                        params.put("typhoonNumber", typhnumber);
                        // Nested inside the first callback so typhnumber is already set when this
                        // request is built; moved outside, it could run with a stale or null
                        // number.
                        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetTyphoonPath", params, new WebServiceUtils.WebServiceCallBack() {
                            @Override
                            public void callBack(SoapObject object) {
                                if (object != null) {
                                    SoapObject data = (SoapObject) object.getProperty("GetTyphoonPathResult");

                                    if (data.getPropertyCount() == 0) {
                                        return;
                                    } else {

                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < data.getPropertyCount(); i++) {
                                            sb.append(data.getProperty(i));
                                        }

                                        // Path points are separated by the two characters '#$',
                                        // escaped because split takes a regular expression and '$'
                                        // is special there; the last point is kept in typhdisplay.
                                        String[] split = sb.toString().split("\\#\\$");
                                        typhdisplay = split[split.length - 1];
                                        // The first comma field of the point is a timestamp, and
                                        // its text before the first space is the date compared
                                        // with getCurr.
                                        String date = typhdisplay.split(",")[0].split(" ")[0];
                                        String info = typhdisplay.split(",")[0];
                                        if (getCurr().compareTo(date) == 0) {
                                            warnlinear.setVisibility(View.VISIBLE);
                                            typhrl.setVisibility(View.VISIBLE);
                                            // The banner text is that whole first field, followed
                                            // by the typhoon number and name.
                                            typhoonTextView.setText(info + "编号: " + typhnumber + "台风: \"" + typhName + "\"正在靠近");
                                        }
                                    }

                                } else {
                                    // Both failure toasts use getActivity(), so they need the
                                    // fragment to still be attached when the callback runs.
                                    Toast.makeText(getActivity(), "获取台风编号错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                } else {
                    Toast.makeText(getActivity(), "获取台风编号错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //台风信息
    private void getTyphoonInfo() {
        // Fetches the path for the number already held in typhnumber; it differs from the nested
        // call in getTyphoonNum only in the banner text, which uses typhenName and the whole last
        // point. It needs getTyphoonNum to have set typhnumber first, or the request carries a
        // null number.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areaflg", "青岛");
        params.put("typhoonNumber", typhnumber);
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetTyphoonPath", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject object) {
                if (object != null) {
                    SoapObject data = (SoapObject) object.getProperty("GetTyphoonPathResult");

                    if (data.getPropertyCount() == 0) {
                        return;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < data.getPropertyCount(); i++) {
                            sb.append(data.getProperty(i));
                        }
                        String[] split = sb.toString().split("\\#\\$");
                        typhdisplay = split[split.length - 1];
                        String date = typhdisplay.split(",")[0].split(" ")[0];
                        // Same same-day check as in getTyphoonNum: the point's date text must
                        // equal today's yyyy-MM-dd.
                        if (getCurr().compareTo(date) == 0) {
                            warnlinear.setVisibility(View.VISIBLE);
                            typhrl.setVisibility(View.VISIBLE);
                            typhoonTextView.setText("台风:" + typhenName + "编号:" + typhnumber + " " + typhdisplay);
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), "获取台风编号错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //   首页海洋预报
    private void homeOcean() {
        // Fills the home tide card from Getchaoxiforcast_QD, a '*'-separated text whose first
        // segment carries the date, wave and water temperature and whose second carries the day's
        // high and low tides.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "admin");
        params.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "Getchaoxiforcast_QD", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject object) {
                if (object != null) {
                    // Closes the dialog as soon as any answer arrives, before parsing, so a later
                    // failure in this callback does not leave the dialog up.
                    dismissDialog();
                    SoapObject result = (SoapObject) object.getProperty("Getchaoxiforcast_QDResult");

                    // An empty result returns without touching the card, so the values shown
                    // earlier stay.
                    if (result.getPropertyCount() == 0) {
                        return;
                    } else {

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < result.getPropertyCount(); i++) {
                            sb.append(result.getProperty(i));
                        }
                        String forecast = sb.toString();

                        // The base date is the text before the first space of field 0, read with
                        // the yyyy/M/d pattern below.
                        String info = forecast.split(",")[0].split(" ")[0];
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/M/d");
                        Date date = new Date();
                        try {
                            // If parsing fails, date keeps the current time from new Date(), so
                            // the range is built from today instead.
                            date = simpleDate.parse(info);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        String[] split = simpleDate.format(calendar.getTime()).split("/");
                        String month = split[1];
                        String day = split[2];
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(date);
                        // The shown range starts the day after the base date and ends the day
                        // after that, both at 0 h: base day d gives "(d+1)日0时~(d+2)日0时" with their
                        // months, and Calendar.add rolls over month and year ends.
                        calendar1.add(Calendar.DATE, 1);
                        String[] split1 = simpleDate.format(calendar1.getTime()).split("/");
                        String month1 = split1[1];
                        String day1 = split1[2];
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(date);
                        calendar2.add(Calendar.DATE, 2);
                        String[] split2 = simpleDate.format(calendar2.getTime()).split("/");
                        String month2 = split2[1];
                        String day2 = split2[2];
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(month1 + "月" + day1 + "日0时~");
                        sb1.append(month2 + "月" + day2 + "日0时");
                        String timeRange = sb1.toString();

                        // Fields 2 and 3 of the first '*' segment are wave height and water
                        // temperature; field 0 holds the date.
                        String wave = forecast.split("\\*")[0].split(",")[2];
                        String temp = forecast.split("\\*")[0].split(",")[3];

                        // In the second segment the first high tide is field 0 and the second
                        // field 4, the lows fields 2 and 6; the segment needs at least seven comma
                        // fields.
                        String gaochao1 = forecast.split("\\*")[1].split(",")[0];
                        String gaochao2 = forecast.split("\\*")[1].split(",")[4];
                        String dichao1 = forecast.split("\\*")[1].split(",")[2];
                        String dichao2 = forecast.split("\\*")[1].split(",")[6];

                        // Appending "" turns a null into the text "null" instead of passing null
                        // to setText.
                        citytime.setText(timeRange + "");
                        home_wave_height.setText(wave + "");
                        home_water_temp.setText(temp + "");
                        home_gaochao1.setText(gaochao1 + "");
                        home_gaochao2.setText(gaochao2 + "");
                        home_dichao1.setText(dichao1 + "");
                        home_dichao2.setText(dichao2 + "");

                    }
                } else {
                    Toast.makeText(getActivity(), "服务器数据错误", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    //第一个滚动scroll
    private void firstlister() {
        //监听第一个滚动
        scroll_first.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:

                        scroll_first.startScrollerTask();

                        break;

                    default:
                        break;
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
            public void onScrollToRightEdge() {
                iv_one.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_one.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
    }

    private void jstlister() {
        //黄金海水浴展滚动监听
        scroll_jst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        scroll_jst.startScrollerTask();
                        break;

                    default:
                        break;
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
            public void onScrollToRightEdge() {
                iv_jst.setVisibility(View.GONE);
            }

            @Override
            public void onScrollToMiddle() {
                iv_jst.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStoped() {

            }
        });
    }

    //    青岛潮汐表
    private void astronomicalTide() {
        // Fills both tide charts from one GetAstronomicalTide_1020 JSON answer: Astronomicaltide
        // holds rows of 24 hourly levels per station and day, while Tidetime, Tide and Tidetime1
        // give the high and low times and heights the charts overlay.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "admin");
        params.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetAstronomicalTide_1020", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject object) {
                if (object != null) {
                    dismissDialog();
                    // The whole result is read as one JSON string and parsed with fastjson, except
                    // that the Astronomicaltide value is read as a string and handed to Gson
                    // below.
                    String chaoxipre = object.getProperty("GetAstronomicalTide_1020Result").toString();
                    if (chaoxipre != null) {
                        JSONObject res = JSON.parseObject(chaoxipre);
                        String chaoxi = res.getString("Astronomicaltide");
                        JSONArray tidetime = res.getJSONArray("Tidetime");
                        JSONArray tide = res.getJSONArray("Tide");
                        JSONArray tidetime1 = res.getJSONArray("Tidetime1");
                        List<Map<String, String>> tidetimeList = new ArrayList<>();

                        List<Map<String, String>> tidelevelList = new ArrayList<>();

                        List<Map<String, String>> tidetimeList2qd = new ArrayList<>();

                        List<Map<String, String>> tidelevelList2qd = new ArrayList<>();
                        // Runs i = 2, 1, 0, so each of the four lists holds its entries in reverse
                        // server order and each source array needs at least three entries; keys
                        // h1, l1, h2 and l2 stand for first high, first low, second high and
                        // second low.
                        for (int i = 2; i >= 0; i--) {
                            //黄金浴场滚动图获得时间数据
                            JSONObject jsonObject = tidetime.getJSONObject(i);
                            Map<String, String> tideTimeMap = new HashMap<>();
                            // Times are hour + ':' + minute exactly as the service sends them; no
                            // padding is added here.
                            tideTimeMap.put("h1", jsonObject.getString("SDOSCTFIRSTHIGHWAVEHOUR") + ":" + jsonObject.getString("SDOSCTFIRSTHIGHWAVEMINUTE"));
                            tideTimeMap.put("l1", jsonObject.getString("SDOSCTFIRSTLOWWAVEHOUR") + ":" + jsonObject.getString("SDOSCTFIRSTLOWWAVEMINUTE"));
                            tideTimeMap.put("h2", jsonObject.getString("SDOSCTSECONDHIGHWAVEHOUR") + ":" + jsonObject.getString("SDOSCTSECONDHIGHWAVEMINUTE"));
                            tideTimeMap.put("l2", jsonObject.getString("SDOSCTSECONDLOWWAVEHOUR") + ":" + jsonObject.getString("SDOSCTSECONDLOWWAVEMINUTE"));
                            tidetimeList.add(tideTimeMap);
                            //黄金浴场滚动图获得潮高数据

                            JSONObject jsonObject2 = tide.getJSONObject(i);
                            Map<String, String> tideLevelMap = new HashMap<>();
                            tideLevelMap.put("h1", jsonObject2.getString("FIRSTHIGHWAVETIDEDATA"));
                            tideLevelMap.put("l1", jsonObject2.getString("FIRSTLOWWAVETIDEDATA"));
                            tideLevelMap.put("h2", jsonObject2.getString("SECONDHIGHWAVETIDEDATA"));
                            tideLevelMap.put("l2", jsonObject2.getString("SECONDLOWWAVETIDEDATA"));
                            tidelevelList.add(tideLevelMap);
                            //青岛浴场滚动图获得时间数据

                            JSONObject jsonObjecttime = tidetime1.getJSONObject(i);
                            Map<String, String> tideQDtimeMap = new HashMap<>();
                            // Tidetime1 supplies both the times and the levels for the qdsBeach
                            // chart, so one entry fills two maps.
                            tideQDtimeMap.put("h1", jsonObjecttime.getString("FIRSTHIGHTIME"));
                            tideQDtimeMap.put("l1", jsonObjecttime.getString("FIRSTLOWTIME"));
                            tideQDtimeMap.put("h2", jsonObjecttime.getString("SECONDHIGHTIME"));
                            tideQDtimeMap.put("l2", jsonObjecttime.getString("SECONDLOWTIME"));
                            tidetimeList2qd.add(tideQDtimeMap);
                            //青岛浴场滚动图获得潮高数据

                            Map<String, String> tideQDLevelMap = new HashMap<>();
                            tideQDLevelMap.put("h1", jsonObjecttime.getString("FIRSTHIGHLEVEL"));
                            tideQDLevelMap.put("l1", jsonObjecttime.getString("FIRSTLOWLEVEL"));
                            tideQDLevelMap.put("h2", jsonObjecttime.getString("SECONDHEIGHTLEVEL"));
                            tideQDLevelMap.put("l2", jsonObjecttime.getString("SECONDLOWLEVEL"));
                            tidelevelList2qd.add(tideQDLevelMap);
                        }
                        // The TypeToken subclass keeps the List<AstronomicalTide> element type at
                        // runtime, which Gson needs to build AstronomicalTide objects instead of
                        // plain maps.
                        List<AstronomicalTide> astronomicalTideList = new Gson().fromJson(chaoxi, new TypeToken<List<AstronomicalTide>>() {
                        }.getType());
                        // Indices 2 and 5 are read for the two date labels, so the list needs at
                        // least six rows; the label is the text before the first space of
                        // PREDICTIONDATE.
                        String qds_time1 = astronomicalTideList.get(2).getPREDICTIONDATE().split(" ")[0];
                        qds_time.setText(qds_time1 + "");
                        String jst_time1 = astronomicalTideList.get(5).getPREDICTIONDATE().split(" ")[0];
                        jst_time.setText(jst_time1 + "");

                        List<List<String>> jst0 = new ArrayList<List<String>>();
                        List<List<String>> qds0 = new ArrayList<List<String>>();
                        List<AstronomicalTide> jstastList = new ArrayList<>();
                        List<AstronomicalTide> qdsastList = new ArrayList<>();
                        //每天24个时间对应的数值保存
                        for (int i = astronomicalTideList.size() - 1; i >= 0; i--) {

                            // One list of the 24 values H0 to H23 per row in hour order; the outer
                            // loop walks rows from last to first, so both chart lists come out
                            // reversed.
                            List<String> listonday = new ArrayList<String>();
                            listonday.add(astronomicalTideList.get(i).getH0());
                            listonday.add(astronomicalTideList.get(i).getH1());
                            listonday.add(astronomicalTideList.get(i).getH2());
                            listonday.add(astronomicalTideList.get(i).getH3());
                            listonday.add(astronomicalTideList.get(i).getH4());
                            listonday.add(astronomicalTideList.get(i).getH5());
                            listonday.add(astronomicalTideList.get(i).getH6());
                            listonday.add(astronomicalTideList.get(i).getH7());
                            listonday.add(astronomicalTideList.get(i).getH8());
                            listonday.add(astronomicalTideList.get(i).getH9());
                            listonday.add(astronomicalTideList.get(i).getH10());
                            listonday.add(astronomicalTideList.get(i).getH11());
                            listonday.add(astronomicalTideList.get(i).getH12());
                            listonday.add(astronomicalTideList.get(i).getH13());
                            listonday.add(astronomicalTideList.get(i).getH14());
                            listonday.add(astronomicalTideList.get(i).getH15());
                            listonday.add(astronomicalTideList.get(i).getH16());
                            listonday.add(astronomicalTideList.get(i).getH17());
                            listonday.add(astronomicalTideList.get(i).getH18());
                            listonday.add(astronomicalTideList.get(i).getH19());
                            listonday.add(astronomicalTideList.get(i).getH20());
                            listonday.add(astronomicalTideList.get(i).getH21());
                            listonday.add(astronomicalTideList.get(i).getH22());
                            listonday.add(astronomicalTideList.get(i).getH23());

                            // Rows are split by STATION: an exact match of this code goes to the
                            // goldBeach chart and every other station to qdsBeach; a null STATION
                            // throws here.
                            if (astronomicalTideList.get(i).getSTATION().equals("101wmt")) {
                                jst0.add(listonday);
                                jstastList.add(astronomicalTideList.get(i));
                            } else {
                                qds0.add(listonday);
                                qdsastList.add(astronomicalTideList.get(i));

                            }

                        }
                        //传值海水浴场
                        goldBeach.setMode(0);
                        // goldBeach gets mode 0 with the matched rows and the Tidetime/Tide
                        // overlays; qdsBeach gets mode 1 with the other rows and the Tidetime1
                        // overlays.
                        goldBeach.setList(jst0);
                        goldBeach.setast(jstastList);
                        //传值青岛市区
                        qdsBeach.setMode(1);
                        qdsBeach.setList(qds0);
                        qdsBeach.setast(qdsastList);
                        qdsBeach.setQdTimeList(tidetimeList2qd);
                        qdsBeach.setQdHeightList(tidelevelList2qd);
                        goldBeach.setTideTimeList(tidetimeList);
                        goldBeach.setTideList(tidelevelList);

                    }
                } else {
                    Toast.makeText(getActivity(), "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //海水浴场信息
    private void downSum() {
        // Season-only loader for the four bathing beaches from GetYuchangforcast_QD, one
        // comma-separated text: the date in field 0, then wave, water temperature and warning for
        // each beach in turn.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "admin");
        params.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetYuchangforcast_QD", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject object) {
                if (object != null) {
                    dismissDialog();
                    SoapObject result = (SoapObject) object.getProperty("GetYuchangforcast_QDResult");

                    if (result.getPropertyCount() == 0) {
                        return;
                    } else {

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < result.getPropertyCount(); i++) {
                            sb.append(result.getProperty(i));
                        }
                        // Kept in the sum_fore field, while homeOcean keeps its forecast text only
                        // in a local.
                        sum_fore = sb.toString();

                        String info = sum_fore.split(",")[0].split(" ")[0];
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/M/d");
                        Date date = new Date();
                        try {
                            date = simpleDate.parse(info);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        String[] split = simpleDate.format(calendar.getTime()).split("/");
                        String month = split[1];
                        String day = split[2];
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(date);
                        calendar1.add(Calendar.DATE, 1);
                        String[] split1 = simpleDate.format(calendar1.getTime()).split("/");
                        String month1 = split1[1];
                        String day1 = split1[2];
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(date);
                        calendar2.add(Calendar.DATE, 2);
                        String[] split2 = simpleDate.format(calendar2.getTime()).split("/");
                        String month2 = split2[1];
                        String day2 = split2[2];
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(month1 + "月" + day1 + "日0时~");
                        sb1.append(month2 + "月" + day2 + "日0时");
                        String timeRange = sb1.toString();

                        // Beach k (k = 0 to 3, in the order one, six, old, gold) uses fields 3k+1,
                        // 3k+2 and 3k+3, so the gold beach reads 10, 11 and 12; split without a
                        // limit drops trailing empty fields, so the last warning must not be
                        // blank.
                        String oneWave = sum_fore.split(",")[1];
                        String oneTemp = sum_fore.split(",")[2];
                        String oneWarn = sum_fore.split(",")[3];

                        String sixWave = sum_fore.split(",")[4];
                        String sixTemp = sum_fore.split(",")[5];
                        String sixWarn = sum_fore.split(",")[6];

                        String oldWave = sum_fore.split(",")[7];
                        String oldTemp = sum_fore.split(",")[8];
                        String oldWarn = sum_fore.split(",")[9];

                        String goldWave = sum_fore.split(",")[10];
                        String goldTemp = sum_fore.split(",")[11];
                        String goldWarn = sum_fore.split(",")[12];

                        // sum_beachtime shows the same next-two-days range that homeOcean builds.
                        sum_beachtime.setText(timeRange + "");
                        one_wave.setText(oneWave + "");
                        one_temp.setText(oneTemp + "");
                        one_warn.setText(oneWarn + "");

                        six_wave.setText(sixWave + "");
                        six_temp.setText(sixTemp + "");
                        six_warn.setText(sixWarn + "");

                        old_wave.setText(oldWave + "");
                        old_temp.setText(oldTemp + "");
                        old_warn.setText(oldWarn + "");

                        gold_wave.setText(goldWave + "");
                        gold_temp.setText(goldTemp + "");
                        gold_warn.setText(goldWarn + "");
                    }
                } else {
                    Toast.makeText(getActivity(), "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //近海
    private void downNosun() {
        // Off-season loader from GetQDBinhai_1020: part 0 of the '#$' split is the city record for
        // the home card, and part 1 holds four '*' segments, the Qingdao offshore forecast
        // followed by three other sea areas.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "admin");
        params.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetQDBinhai_1020", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject object) {
                if (object != null) {
                    dismissDialog();
                    SoapObject result = (SoapObject) object.getProperty("GetQDBinhai_1020Result");

                    if (result.getPropertyCount() == 0) {
                        return;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < result.getPropertyCount(); i++) {
                            sb.append(result.getProperty(i));
                        }

                        qd_fore = sb.toString();


                        //青岛当前城市信息
                        String other_city = qd_fore.split("#\\$")[0];//城市信息
                        // The city part's '*' marks become '#$' before it goes to CityEntity,
                        // whose getters supply the home card values below.
                        CityEntity otherEntity = new CityEntity(other_city.replace("*", "#$"));

                        // The text must contain '#$', or index 1 throws.
                        String other = qd_fore.split("#\\$")[1];//其他三个海域信息
                        //日期处理
                        String info = other.split(",")[0].split(" ")[0];
                        // Same base-date parsing and next-two-days range as in homeOcean, here
                        // taken from field 0 of the sea-area part.
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/M/d");
                        Date date = new Date();
                        try {
                            date = simpleDate.parse(info);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        String[] split = simpleDate.format(calendar.getTime()).split("/");
                        String month = split[1];
                        String day = split[2];
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(date);
                        calendar1.add(Calendar.DATE, 1);
                        String[] split1 = simpleDate.format(calendar1.getTime()).split("/");
                        String month1 = split1[1];
                        String day1 = split1[2];
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(date);
                        calendar2.add(Calendar.DATE, 2);
                        String[] split2 = simpleDate.format(calendar2.getTime()).split("/");
                        String month2 = split2[1];
                        String day2 = split2[2];
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(month1 + "月" + day1 + "日0时~");
                        sb1.append(month2 + "月" + day2 + "日0时");
                        String timeRange = sb1.toString();

                        //青岛近海预测
                        String[] split1QD = other.split("\\*")[0].split(",", 8);
                        // The split above uses a limit of 8, which keeps trailing empty fields
                        // that a plain split drops, so indices up to 7 exist even when the last
                        // values are blank, and everything after the seventh comma stays in field
                        // 7; empty fields then show as "-".
                        for (int i = 0; i < split1QD.length; i++) {
                            if (split1QD[i].equals("")) {
                                split1QD[i] = "-";
                            }
                        }
                        // The Qingdao slots come in wave/temperature pairs: 2–3 for 24 h, 4–5 for
                        // 48 h and 6–7 for 72 h.
                        String qdoff24Wave = split1QD[2];
                        String qdoff24Temp = split1QD[3];
                        String qdoff48Wave = split1QD[4];
                        String qdoff48Temp = split1QD[5];
                        String qdoff72Wave = split1QD[6];
                        String qdoff72Temp = split1QD[7];

                        // The other three sea areas read fields 2 and 3 of segments 1 to 3,
                        // without the "-" substitution used for the Qingdao slots.
                        String jmoffWave = other.split("\\*")[1].split(",")[2];
                        String jmoffTemp = other.split("\\*")[1].split(",")[3];
                        String jzwWave = other.split("\\*")[2].split(",")[2];
                        String jzwTemp = other.split("\\*")[2].split(",")[3];
                        String jnoffWave = other.split("\\*")[3].split(",")[2];
                        String jnoffTemp = other.split("\\*")[3].split(",")[3];

                        // These values overwrite what homeOcean wrote into the same views, or are
                        // overwritten by it, depending on which callback runs later.
                        citytime.setText(otherEntity.getOther_time() + "");
                        home_wave_height.setText(otherEntity.getOther_wave() + "");
                        home_water_temp.setText(otherEntity.getOther_temp() + "");
                        home_gaochao1.setText(otherEntity.getOther_FHT() + "");
                        home_gaochao2.setText(otherEntity.getOther_SHT() + "");
                        home_dichao1.setText(otherEntity.getOther_FLT() + "");
                        home_dichao2.setText(otherEntity.getOther_SLT() + "");

                        qd_offtime.setText(timeRange + "");
                        qdoff_24_wave.setText(qdoff24Wave + "");
                        qdoff_24_temp.setText(qdoff24Temp + "");
                        qdoff_48_wave.setText(qdoff48Wave + "");
                        qdoff_48_temp.setText(qdoff48Temp + "");
                        qdoff_72_wave.setText(qdoff72Wave + "");
                        qdoff_72_temp.setText(qdoff72Temp + "");

                        jmoff_wave.setText(jmoffWave + "");
                        jmoff_temp.setText(jmoffTemp + "");
                        jzw_wave.setText(jzwWave + "");
                        jzw_temp.setText(jzwTemp + "");
                        jnoff_wave.setText(jnoffWave + "");
                        jnoff_temp.setText(jnoffTemp + "");
                    }
                } else {
                    Toast.makeText(getActivity(), "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the DJKYG and DYYG refined forecasts from GetRefinedForecast JSON: it sets both
     * publish dates, labels both rows of day buttons and gives three RefineEntity items to each
     * chart.
     */
    private void downPretiction() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", "admin");
        params.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetRefinedForecast", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject object) {
                if (object != null) {
                    dismissDialog();
                    String refineDetFore = object.getProperty("GetRefinedForecastResult").toString();
                    if (refineDetFore != null) {
                        // fastjson binds the whole answer to Pretiction; DJKYG and DYYG each need
                        // a first element with at least one wave entry, or get(0) throws.
                        Pretiction pretiction = JSONObject.parseObject(refineDetFore, Pretiction.class);
                        String djk_date = pretiction.getDJKYG().get(0).getWave().get(0).getPUBLISHDATE().split(" ")[0];
                        djk_pubtime.setText(djk_date + "");
                        String dy_date = pretiction.getDYYG().get(0).getWave().get(0).getPUBLISHDATE().split(" ")[0];
                        dy_pubtime.setText(dy_date + "");
                        List<String> days = new ArrayList<>();
                        for (int i = 0; i < pretiction.getDJKYG().get(0).getWave().size(); i++) {
                            String forecastDate = pretiction.getDJKYG().get(0).getWave().get(i).getFORECASTDATE().split(" ")[0].replace("/", ".");
                            // Each FORECASTDATE's date part gets '.' in place of '/' and loses its
                            // first five characters, so a 'yyyy/MM/dd' date becomes 'MM.dd'.
                            days.add(forecastDate.substring(5));
                        }
                        // Both rows take their labels from the DJKYG dates, and at least three
                        // forecast dates are needed.
                        djk_day1.setText(days.get(0));
                        djk_day2.setText(days.get(1));
                        djk_day3.setText(days.get(2));
                        dy_day1.setText(days.get(0));
                        dy_day2.setText(days.get(1));
                        dy_day3.setText(days.get(2));

                        List<RefineEntity> refineEntities = null;
                        // fromPretiction must return at least six items: 0–2 for the DJK chart and
                        // 3–5 for DY; subList returns views into that list rather than copies.
                        refineEntities = RefineEntity.fromPretiction(pretiction);
                        djk_pretiction.setList(refineEntities.subList(0, 3));
                        dy_pretiction.setList(refineEntities.subList(3, 6));
                    }

                } else {
                    Toast.makeText(getActivity(), "服务器数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //青岛市预警和当前天气，天气预测
    public void download() {
        // Makes two independent calls: GetEachWarning for the warning banner, and GetCityWeather
        // for current conditions, air quality and the five-day strip. The icon maps are filled
        // before the GetCityWeather call is made, and only its callback reads them.
        HashMap<String, String> params = new HashMap<>();
        Map<Integer, Integer> weatherImg = new HashMap<>();
        Map<Integer, Integer> pmImg = new HashMap<>();

        params.put("name", "admin");
        params.put("areaflg", "青岛");

        // This callback ignores a null answer without a toast, unlike the other loaders.
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetEachWarning", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    List<Map<String, String>> warnings = parseSoapObject(result);
                    // parseSoapObject returns null only for an answer with no properties; any
                    // list, even one left empty after skipping blank entries, makes both rows
                    // visible.
                    if (warnings != null) {
                        warnlinear.setVisibility(View.VISIBLE);
                        warninfo.setVisibility(View.VISIBLE);
                        StringBuilder sb = new StringBuilder();
                        // Appending each map gives its toString form, "{key=value, key=value}",
                        // once per warning.
                        for (Object warning : warnings)
                            sb.append(warning);
                        // Braces and '=' are stripped, so a warning with values A and B reads like
                        // "预警:A, B" in HashMap iteration order, and four spaces separate it from
                        // the next warning.
                        String warnText = sb.toString().replace("{", "").replace("}", "    ").replace("=", "");
                        warnTextView.setText(warnText);
                    } else {
                        // No warning in force any more: the earlier ones are not shown again.
                        warninfo.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 天气图标编号对应的图片
        weatherImg.put(0, R.drawable.weather0);
        // Keys are icon codes 0 to 36; for any other code get returns null, and unboxing that for
        // setImageResource throws.
        weatherImg.put(1, R.drawable.weather1);
        weatherImg.put(2, R.drawable.weather2);
        weatherImg.put(3, R.drawable.weather3);
        weatherImg.put(4, R.drawable.weather4);
        weatherImg.put(5, R.drawable.weather5);
        weatherImg.put(6, R.drawable.weather6);
        weatherImg.put(7, R.drawable.weather7);
        weatherImg.put(8, R.drawable.weather8);
        weatherImg.put(9, R.drawable.weather9);
        weatherImg.put(10, R.drawable.weather10);
        weatherImg.put(11, R.drawable.weather11);
        weatherImg.put(12, R.drawable.weather12);
        weatherImg.put(13, R.drawable.weather13);
        weatherImg.put(14, R.drawable.weather14);
        weatherImg.put(15, R.drawable.weather15);
        weatherImg.put(16, R.drawable.weather16);
        weatherImg.put(17, R.drawable.weather17);
        weatherImg.put(18, R.drawable.weather18);
        weatherImg.put(19, R.drawable.weather19);
        weatherImg.put(20, R.drawable.weather20);
        weatherImg.put(21, R.drawable.weather21);
        weatherImg.put(22, R.drawable.weather22);
        weatherImg.put(23, R.drawable.weather23);
        weatherImg.put(24, R.drawable.weather24);
        weatherImg.put(25, R.drawable.weather25);
        weatherImg.put(26, R.drawable.weather26);
        weatherImg.put(27, R.drawable.weather27);
        weatherImg.put(28, R.drawable.weather28);
        weatherImg.put(29, R.drawable.weather29);
        weatherImg.put(30, R.drawable.weather30);
        weatherImg.put(31, R.drawable.weather31);
        weatherImg.put(32, R.drawable.weather32);
        weatherImg.put(33, R.drawable.weather33);
        weatherImg.put(34, R.drawable.weather34);
        weatherImg.put(35, R.drawable.weather35);
        weatherImg.put(36, R.drawable.weather36);


        // 空气质量等级对应的图片
        pmImg.put(1, R.drawable.quality1);
        // Air-quality levels 1 to 6; level 0 or anything above 6 has no image.
        pmImg.put(2, R.drawable.quality2);
        pmImg.put(3, R.drawable.quality3);
        pmImg.put(4, R.drawable.quality4);
        pmImg.put(5, R.drawable.quality5);
        pmImg.put(6, R.drawable.quality6);

        // params2 adds a weather key carrying the city name to the name/areaflg pair that the
        // other calls send.
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("weather", "青岛");
        params2.put("name", "admin");
        params2.put("areaflg", "青岛");

        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetCityWeather", params2, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                // Unlike the other loaders this callback closes the dialog before the null check,
                // so even a failed weather call closes it.
                dismissDialog();
                if (result != null) {
                    SoapObject properties = (SoapObject) result.getProperty("GetCityWeatherResult");

                    // No properties: the weather block is left as it was.
                    if (properties.getPropertyCount() == 0) {
                        return;
                    }

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < properties.getPropertyCount(); i++) {
                        Object property = properties.getProperty(i);
                        // Empty SOAP elements print as "anyType{}" and are skipped so that they do
                        // not enter the JSON text.
                        if (!property.toString().equals("anyType{}")) {
                            sb.append(properties.getProperty(i));
                        }
                    }
                    //解析天气Json串
                    JSONObject res = JSON.parseObject(sb.toString());
                    // getInteger returns an Integer that is unboxed for the != 0 test, so the
                    // answer must carry error_code.
                    Integer error_code = res.getInteger("error_code");
                    // A nonzero error_code hides the weather block, until a later successful answer,
                    // and shows the service's reason text. The current conditions are not updated.
                    if (error_code != 0) {
                        String reason = res.getString("reason");
                        rl_weather.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                    } else {
                        rl_weather.setVisibility(View.VISIBLE);
                        // result.data holds the realtime, pm25 and weather members that the code
                        // below reads.
                        JSONObject data = res.getJSONObject("result").getJSONObject("data");
                        //实时天气模块
                        JSONObject realTimeInfo = data.getJSONObject("realtime").getJSONObject("weather");
                        // temperature and img are unboxed to int; img selects the current icon
                        // from weatherImg.
                        int singleCurrTemp = realTimeInfo.getInteger("temperature");//温度
                        int singleCurrImg = realTimeInfo.getInteger("img");//天气图标
                        String singleCurInfo = realTimeInfo.getString("info");//天气状况
                        //空气质量模块
                        JSONObject pm25 = data.getJSONObject("pm25").getJSONObject("pm25");
                        // curPm goes to tv_curr_pm and pm25 to tv_pm25, while level picks the
                        // quality icon from pmImg.
                        String singleCurrQuality = pm25.getString("quality");//空气质量
                        String singleCurrNum = pm25.getString("curPm");//aqi
                        int singleCurrLevel = pm25.getInteger("level");
                        String singlePM = pm25.getString("pm25");

                        tv_pm25.setText(singlePM);
                        tv_curr_temp.setText(singleCurrTemp + "");
                        tv_currinfo.setText(singleCurInfo);
                        tv_curr_pm.setText(singleCurrNum);
                        tv_curr_qua.setText(singleCurrQuality);

                        //多日天气
                        JSONArray weather = data.getJSONArray("weather");
                        // Five slots are filled in every case: with exactly four days the fifth
                        // slot reads entry 3 again, so slots four and five show the same day; any
                        // other size reads entries 0 to 4 and needs at least five.
                        if (weather.size() == 4) {
                            JSONObject today = weather.getJSONObject(0);
                            JSONObject tomorrow = weather.getJSONObject(1);
                            JSONObject threeDays = weather.getJSONObject(2);
                            JSONObject fourDays = weather.getJSONObject(3);
                            JSONObject fiveDays = weather.getJSONObject(3);


                            String week1 = today.getString("week");
                            String date1 = today.getString("date");
                            JSONObject todayInfo = today.getJSONObject("info");
                            JSONArray todayDay = todayInfo.getJSONArray("day");
                            // Each day's "day" array is read by position: 0 icon code, 1 weather
                            // text, 2 temperature, 3 wind, 4 wind level; "night" contributes only
                            // its temperature at position 2.
                            int todayDayWea = todayDay.getInteger(0);
                            String todayDayInfo = todayDay.getString(1);
                            int todayDayTemp = todayDay.getInteger(2);
                            String todayDayWind = todayDay.getString(3);
                            String todayDayDegree = todayDay.getString(4);
                            JSONArray todayNight = todayInfo.getJSONArray("night");
                            int todayNightTemp = todayNight.getInteger(2);

                            String week2 = tomorrow.getString("week");
                            String date2 = tomorrow.getString("date");
                            JSONObject tomorrowInfo = tomorrow.getJSONObject("info");
                            JSONArray tomorrowDay = tomorrowInfo.getJSONArray("day");
                            int tomorrowDayWea = tomorrowDay.getInteger(0);
                            String tomorrowDayInfo = tomorrowDay.getString(1);
                            int tomorrowDayTemp = tomorrowDay.getInteger(2);
                            String tomorrowDayWind = tomorrowDay.getString(3);
                            String tomorrowDayDegree = tomorrowDay.getString(4);
                            JSONArray tomorrowNight = tomorrowInfo.getJSONArray("night");
                            int tomorrowNightTemp = tomorrowNight.getInteger(2);

                            String week3 = threeDays.getString("week");
                            String date3 = threeDays.getString("date");
                            JSONObject threeDaysInfo = threeDays.getJSONObject("info");
                            JSONArray threeDaysDay = threeDaysInfo.getJSONArray("day");
                            int threeDaysDayWea = threeDaysDay.getInteger(0);
                            String threeDaysDayInfo = threeDaysDay.getString(1);
                            int threeDaysDayTemp = threeDaysDay.getInteger(2);
                            String threeDaysDayWind = threeDaysDay.getString(3);
                            String threeDaysDayDegree = threeDaysDay.getString(4);
                            JSONArray threeDaysNight = threeDaysInfo.getJSONArray("night");
                            int threeDaysNightTemp = threeDaysNight.getInteger(2);

                            String week4 = fourDays.getString("week");
                            String date4 = fourDays.getString("date");
                            JSONObject fourDaysInfo = fourDays.getJSONObject("info");
                            JSONArray fourDaysDay = fourDaysInfo.getJSONArray("day");
                            int fourDaysDayWea = fourDaysDay.getInteger(0);
                            String fourDaysDayInfo = fourDaysDay.getString(1);
                            int fourDaysDayTemp = fourDaysDay.getInteger(2);
                            String fourDaysDayWind = fourDaysDay.getString(3);
                            String fourDaysDayDegree = fourDaysDay.getString(4);
                            JSONArray fourDaysNight = fourDaysInfo.getJSONArray("night");
                            int fourDaysNightTemp = fourDaysNight.getInteger(2);

                            String week5 = fiveDays.getString("week");
                            String date5 = fiveDays.getString("date");
                            JSONObject fiveDaysInfo = fiveDays.getJSONObject("info");
                            JSONArray fiveDaysDay = fiveDaysInfo.getJSONArray("day");
                            int fiveDaysDayWea = fiveDaysDay.getInteger(0);
                            String fiveDaysDayInfo = fiveDaysDay.getString(1);
                            int fiveDaysDayTemp = fiveDaysDay.getInteger(2);
                            String fiveDaysDayWind = fiveDaysDay.getString(3);
                            String fiveDaysDayDegree = fiveDaysDay.getString(4);
                            JSONArray fiveDaysNight = fiveDaysInfo.getJSONArray("night");
                            int fiveDaysNightTemp = fiveDaysNight.getInteger(2);


                            tv_day1.setText(week1);
                            // substring(5, 10) keeps characters 5 to 9, which for a yyyy-MM-dd
                            // date is MM-dd; a shorter date string throws.
                            tv_week1_date.setText(date1.substring(5, 10));
                            tv_week1_wea.setText(todayDayInfo);

                            tv_day2.setText(week2);
                            tv_week2_date.setText(date2.substring(5, 10));
                            tv_week2_wea.setText(tomorrowDayInfo);

                            tv_day3.setText(week3);
                            tv_week3_date.setText(date3.substring(5, 10));
                            tv_week3_wea.setText(threeDaysDayInfo);

                            tv_day4.setText(week4);
                            tv_week4_date.setText(date4.substring(5, 10));
                            tv_week4_wea.setText(fourDaysDayInfo);

                            tv_day5.setText(week5);
                            tv_week5_date.setText(date5.substring(5, 10));
                            tv_week5_wea.setText(fiveDaysDayInfo);

                            tv_wind1.setText(todayDayWind);
                            tv_windlev1.setText(todayDayDegree);
                            tv_wind2.setText(tomorrowDayWind);
                            tv_windlev2.setText(tomorrowDayDegree);
                            tv_wind3.setText(threeDaysDayWind);
                            tv_windlev3.setText(threeDaysDayDegree);
                            tv_wind4.setText(fourDaysDayWind);
                            tv_windlev4.setText(fourDaysDayDegree);
                            tv_wind5.setText(fiveDaysDayWind);
                            tv_windlev5.setText(fiveDaysDayDegree);

                            // Icons are set after all the text, so an unmapped code throws here
                            // with the text views already updated.
                            iv_curr_img.setImageResource(weatherImg.get(singleCurrImg));
                            iv_curr_pmimg.setImageResource(pmImg.get(singleCurrLevel));
                            iv_week1_img.setImageResource(weatherImg.get(todayDayWea));
                            iv_week2_img.setImageResource(weatherImg.get(tomorrowDayWea));
                            iv_week3_img.setImageResource(weatherImg.get(threeDaysDayWea));
                            iv_week4_img.setImageResource(weatherImg.get(fourDaysDayWea));
                            iv_week5_img.setImageResource(weatherImg.get(fiveDaysDayWea));

                            // The chart gets five day temperatures and five night temperatures in
                            // day order, as parallel arrays.
                            weatherForeView.setTemp(new int[]{todayDayTemp, tomorrowDayTemp, threeDaysDayTemp, fourDaysDayTemp, fiveDaysDayTemp},
                                    new int[]{todayNightTemp, tomorrowNightTemp, threeDaysNightTemp, fourDaysNightTemp, fiveDaysNightTemp});

                        } else {

                            JSONObject today = weather.getJSONObject(0);
                            JSONObject tomorrow = weather.getJSONObject(1);
                            JSONObject threeDays = weather.getJSONObject(2);
                            JSONObject fourDays = weather.getJSONObject(3);
                            // Five distinct entries, 0 to 4, are parsed exactly as in the four-day
                            // branch.
                            JSONObject fiveDays = weather.getJSONObject(4);


                            String week1 = today.getString("week");
                            String date1 = today.getString("date");
                            JSONObject todayInfo = today.getJSONObject("info");
                            JSONArray todayDay = todayInfo.getJSONArray("day");
                            int todayDayWea = todayDay.getInteger(0);
                            String todayDayInfo = todayDay.getString(1);
                            int todayDayTemp = todayDay.getInteger(2);
                            String todayDayWind = todayDay.getString(3);
                            String todayDayDegree = todayDay.getString(4);
                            JSONArray todayNight = todayInfo.getJSONArray("night");
                            int todayNightTemp = todayNight.getInteger(2);

                            String week2 = tomorrow.getString("week");
                            String date2 = tomorrow.getString("date");
                            JSONObject tomorrowInfo = tomorrow.getJSONObject("info");
                            JSONArray tomorrowDay = tomorrowInfo.getJSONArray("day");
                            int tomorrowDayWea = tomorrowDay.getInteger(0);
                            String tomorrowDayInfo = tomorrowDay.getString(1);
                            int tomorrowDayTemp = tomorrowDay.getInteger(2);
                            String tomorrowDayWind = tomorrowDay.getString(3);
                            String tomorrowDayDegree = tomorrowDay.getString(4);
                            JSONArray tomorrowNight = tomorrowInfo.getJSONArray("night");
                            int tomorrowNightTemp = tomorrowNight.getInteger(2);

                            String week3 = threeDays.getString("week");
                            String date3 = threeDays.getString("date");
                            JSONObject threeDaysInfo = threeDays.getJSONObject("info");
                            JSONArray threeDaysDay = threeDaysInfo.getJSONArray("day");
                            int threeDaysDayWea = threeDaysDay.getInteger(0);
                            String threeDaysDayInfo = threeDaysDay.getString(1);
                            int threeDaysDayTemp = threeDaysDay.getInteger(2);
                            String threeDaysDayWind = threeDaysDay.getString(3);
                            String threeDaysDayDegree = threeDaysDay.getString(4);
                            JSONArray threeDaysNight = threeDaysInfo.getJSONArray("night");
                            int threeDaysNightTemp = threeDaysNight.getInteger(2);

                            String week4 = fourDays.getString("week");
                            String date4 = fourDays.getString("date");
                            JSONObject fourDaysInfo = fourDays.getJSONObject("info");
                            JSONArray fourDaysDay = fourDaysInfo.getJSONArray("day");
                            int fourDaysDayWea = fourDaysDay.getInteger(0);
                            String fourDaysDayInfo = fourDaysDay.getString(1);
                            int fourDaysDayTemp = fourDaysDay.getInteger(2);
                            String fourDaysDayWind = fourDaysDay.getString(3);
                            String fourDaysDayDegree = fourDaysDay.getString(4);
                            JSONArray fourDaysNight = fourDaysInfo.getJSONArray("night");
                            int fourDaysNightTemp = fourDaysNight.getInteger(2);

                            String week5 = fiveDays.getString("week");
                            String date5 = fiveDays.getString("date");
                            JSONObject fiveDaysInfo = fiveDays.getJSONObject("info");
                            JSONArray fiveDaysDay = fiveDaysInfo.getJSONArray("day");
                            int fiveDaysDayWea = fiveDaysDay.getInteger(0);
                            String fiveDaysDayInfo = fiveDaysDay.getString(1);
                            int fiveDaysDayTemp = fiveDaysDay.getInteger(2);
                            String fiveDaysDayWind = fiveDaysDay.getString(3);
                            String fiveDaysDayDegree = fiveDaysDay.getString(4);
                            JSONArray fiveDaysNight = fiveDaysInfo.getJSONArray("night");
                            int fiveDaysNightTemp = fiveDaysNight.getInteger(2);


                            tv_day1.setText(week1);
                            tv_week1_date.setText(date1.substring(5, 10));
                            tv_week1_wea.setText(todayDayInfo);

                            tv_day2.setText(week2);
                            tv_week2_date.setText(date2.substring(5, 10));
                            tv_week2_wea.setText(tomorrowDayInfo);

                            tv_day3.setText(week3);
                            tv_week3_date.setText(date3.substring(5, 10));
                            tv_week3_wea.setText(threeDaysDayInfo);

                            tv_day4.setText(week4);
                            tv_week4_date.setText(date4.substring(5, 10));
                            tv_week4_wea.setText(fourDaysDayInfo);

                            tv_day5.setText(week5);
                            tv_week5_date.setText(date5.substring(5, 10));
                            tv_week5_wea.setText(fiveDaysDayInfo);

                            tv_wind1.setText(todayDayWind);
                            tv_windlev1.setText(todayDayDegree);
                            tv_wind2.setText(tomorrowDayWind);
                            tv_windlev2.setText(tomorrowDayDegree);
                            tv_wind3.setText(threeDaysDayWind);
                            tv_windlev3.setText(threeDaysDayDegree);
                            tv_wind4.setText(fourDaysDayWind);
                            tv_windlev4.setText(fourDaysDayDegree);
                            tv_wind5.setText(fiveDaysDayWind);
                            tv_windlev5.setText(fiveDaysDayDegree);

                            iv_curr_img.setImageResource(weatherImg.get(singleCurrImg));
                            iv_curr_pmimg.setImageResource(pmImg.get(singleCurrLevel));
                            iv_week1_img.setImageResource(weatherImg.get(todayDayWea));
                            iv_week2_img.setImageResource(weatherImg.get(tomorrowDayWea));
                            iv_week3_img.setImageResource(weatherImg.get(threeDaysDayWea));
                            iv_week4_img.setImageResource(weatherImg.get(fourDaysDayWea));
                            iv_week5_img.setImageResource(weatherImg.get(fiveDaysDayWea));

                            weatherForeView.setTemp(new int[]{todayDayTemp, tomorrowDayTemp, threeDaysDayTemp, fourDaysDayTemp, fiveDaysDayTemp},
                                    new int[]{todayNightTemp, tomorrowNightTemp, threeDaysNightTemp, fourDaysNightTemp, fiveDaysNightTemp});
                        }

                    }
                }
            }
        });
    }

    //设置ProgressesDialog的属性
    public void ProgressesDialog() {
        // Creates a new indeterminate dialog on each call and stores it in the field that
        // dismissDialog reads.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("读取中请稍候..");
        mProgressDialog.setIndeterminate(true);
        // Back presses and outside touches do not close it; only dismissDialog does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists (before any refresh) or it is already closed, so
        // several callbacks can call it and the first to run closes it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //解析webservice返回的数据
    private List<Map<String, String>> parseSoapObject(SoapObject result) {
        // Turns the GetEachWarningResult property into one map per warning, and returns null only
        // when that property has no children, so download can tell an empty answer from a list.
        SoapObject properties = (SoapObject) result.getProperty("GetEachWarningResult");

        if (properties.getPropertyCount() == 0) {
            return null;
        }

        // A refresh parses the warnings anew, not after the earlier ones.
        warnList.clear();
        for (int i = 0; i < properties.getPropertyCount(); i++) {

            Object property = properties.getProperty(i);
            // Children whose string form is "anyType{}" are skipped; every other child must be a
            // SoapPrimitive with a String value, or the casts throw.
            if (!property.toString().equals("anyType{}")) {

                SoapPrimitive soapPrimitive = (SoapPrimitive) properties.getProperty(i);
                String s = (String) soapPrimitive.getValue();

                // Each warning is "A,B", and only the first two comma fields are kept; a warning
                // without a comma throws at index 1.
                String[] split = s.split(",");
                String warnA = split[0];
                String warnB = split[1];
                Map<String, String> map = new HashMap<String, String>();
                // The keys "预警:" and "" are chosen for the banner text: once download strips '=',
                // they read as "预警:A" and "B".
                map.put("预警:", warnA);
                map.put("", warnB);
                warnList.add(map);
                Log.d(TAG, "parseSoapObject: 获取到了警报");
            }
        }
        // Returns the field itself, which is empty if every child was skipped.
        return warnList;
    }

    /**
     * Unregisters the receiver that onActivityCreated registered, so a broadcast after the view is
     * gone does not start loaders that write to its views.
     */
    @Override
    public void onDestroyView() {
        // getActivity() is still attached during onDestroyView, so the same LocalBroadcastManager
        // instance is reached here.
        super.onDestroyView();
        //取消广播的注册
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshReceiver);
    }
}
