/*
 * Shows a typhoon's observed track and forecast tracks on an AMap map, with a year spinner and a
 * typhoon spinner for choosing which typhoon to load. Loading is done by worker threads:
 * getTyphoonList fills tfList for the chosen year and posts message 0, and getTyphoonPath fills
 * tfljList and tfYBInfo for the key in tfbh and posts message 6. The main-thread handler turns
 * message 0 into the typhoon spinner's rows and message 6 into markers and dotted lines. Selecting
 * a typhoon rewrites tfbh, clears the map and fetches again. drawLine must run before the forecast
 * drawers, because it sets latLng, the newest observed point, which every forecast line starts
 * from. Tapping a marker matches its position against the stored points and fills the detail panel
 * from the matching entry.
 */
package old;

import Typhoon.TFLJForm;
import Typhoon.TFYBForm;
import Typhoon.TyphoonInfo;
import Typhoon.TyphoonListFrom;
import Typhoon.TyphoonQuery;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.norvonor.qingdaoforecast.BaseActivity;
import com.norvonor.qingdaoforecast.MainActivity;
import com.marine.mweather.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import utils.FileUtils;
import utils.ToastUtils;

/**
 * Typhoon Track Page
 */

public class TyphoonPath extends BaseActivity implements AMap.OnMarkerClickListener {

    /**
     * The map view; each lifecycle event of this activity is passed on to it in the override of
     * the same name.
     */
    private MapView mapView;
    /**
     * Taken from mapView once in init; this activity is its marker-click listener, and
     * aMap.clear() on a new typhoon selection removes every marker and line drawn before.
     */
    private AMap aMap;
    /**
     * The two layer buttons swap visibility on each tap, so only the button for the map type not
     * in use is shown.
     */
    private ImageButton changeLayer1;
    private ImageButton changeLayer2;
    private ImageButton screenshot;
    /**
     * Made visible in onCreate; tapping it returns RESULT_OK to the caller and finishes the
     * activity.
     */
    private ImageButton back_btn;
    /**
     * Toggles between two backgrounds on each tap, with btntf recording which one is set.
     */
    private ImageButton show_YBGJ;

    /**
     * Shows dqtf after a track is drawn, or a no-typhoon text when the track fetch returned
     * nothing.
     */
    private TextView title;
    /**
     * Shown only for forecast points, where it carries the forecast source; hidden for observed
     * points.
     */
    private TextView nametf;
    private TextView loctf;
    private TextView timetf;
    private TextView zxqytf;
    private TextView zxfstf;
    private TextView ydsdtf;
    private TextView fxtf;
    private TextView zxfltf;
    private TextView qjfqtf;
    private TextView sjfqtf;
    /**
     * Detail panel for a tapped marker: hidden with GONE in init, shown by onMarkerClick, hidden
     * by tapping it or by picking another typhoon.
     */
    private View showtfView;


    private UiSettings mUiSettings;//define control UI settings
    // markers of track and forecast points
    private Marker[] markers_Path;
    /**
     * Only the newest worker is kept here; each call to getTyphoonList starts a new Thread.
     */
    private Thread listThread;
    private Thread pathThread;
    /**
     * Assigned near the end of onCreate; both workers post to it, so it must exist before
     * getTyphoonPath first runs.
     */
    private Handler handler;
    /**
     * A fresh TyphoonQuery is created on every getTyphoonList call.
     */
    private TyphoonQuery query;
    /**
     * A fresh TyphoonInfo is created on every getTyphoonPath call.
     */
    private TyphoonInfo typhoonInfo;
    //Year
    private Calendar calendar;
    /**
     * Lists years from the current one down to 1945; its selection drives getTyphoonList.
     */
    private Spinner yearSpinner;
    /**
     * The selected year, read by the list worker and by getData and the typhoon spinner to decide
     * whether the extra first row exists.
     */
    private int year;
    /**
     * Year labels built in init, newest first, so position 0 is the current year.
     */
    private String[] items;
    //Typhoon list
    private Spinner typhoonSpinner;
    /**
     * Query key for TyphoonInfo: either "lasttfinfo" or "tflb&tfbh=" followed by a TFBH from
     * tfList; the path worker reads it when it runs.
     */
    private String tfbh = "lasttfinfo";
    /**
     * The newest observed point, set by drawLine and used as slot 0 of every forecast line.
     */
    private LatLng latLng;
    private FileUtils fileUtils;
    /**
     * Replaced whole by the list worker; getData and the typhoon spinner both index into it, so
     * its order fixes which row picks which typhoon.
     */
    private List<TyphoonListFrom> tfList = new ArrayList<>();
    /**
     * Observed points of the loaded typhoon; set to null on a new selection and when the path
     * fetch returns null.
     */
    private List<TFLJForm> tfljList = new ArrayList<>();
    /**
     * Forecast points of all sources in one list; null when the path fetch returned null or
     * reading the forecasts threw.
     */
    private List<TFYBForm> tfYBInfo = new ArrayList<>();
    /**
     * Counts every typhoon spinner selection and is never reset, so only the very first event is
     * skipped.
     */
    private int typhoonSpinnerSelectCount = 0;
    /**
     * Title text set by both workers from the first entry they read.
     */
    private String dqtf = null;
    /**
     * False shows the tftl_btn background on show_YBGJ, true shows tftl.
     */
    private boolean btntf = false;
    /**
     * Row labels built by getData, each TFBH directly followed by TFMC.
     */
    private String[] element;

    /**
     * Setup runs in a fixed order: layout, mapView.onCreate, init to find views and the map,
     * listeners, the handler, and last the first track fetch for the key init set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_typhoon_path);
        mapView = (MapView) findViewById(R.id.map_t); // obtain a MapView object from the layout file
        // MapView needs onCreate with the saved state before its map is used in init.
        mapView.onCreate(savedInstanceState);

        // Finds every view and sets year and items, which the listeners and the year adapter below
        // depend on.
        init();
        // Initial zoom; drawLine later moves the camera to the newest point and sets zoom 5 again.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(5.0f));

        // Map layer 1, a satellite map
        changeLayer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);//set maps to satellite map
                // The tapped button hides and the other appears, so the visible button always
                // switches to the map type not showing.
                changeLayer1.setVisibility(View.INVISIBLE);
                changeLayer2.setVisibility(View.VISIBLE);
            }
        });
        // Map layer 2, a normal map
        changeLayer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                changeLayer1.setVisibility(View.VISIBLE);
                changeLayer2.setVisibility(View.INVISIBLE);
            }
        });
        //年份spinner
        ArrayAdapter adapter = new ArrayAdapter<String>(
                this.getApplicationContext(), R.layout.typhoon_item_spinner,items);
        // Setting the adapter makes the spinner report its first item, the current year, so the
        // current year's list is loaded without a tap.
        yearSpinner.setAdapter(adapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Each item is a year written in digits, so the parse yields the chosen year.
                year=Integer.valueOf((String) adapterView.getItemAtPosition(i));
                // The year 2004 is answered with a toast and no request; tfList is emptied for it
                // and the typhoon spinner rebuilt, so no typhoon of the previous year stays listed.
                if (year!=2004) {
                    getTyphoonList();
                }else{
                    tfList=new ArrayList<>();
                    handler.sendEmptyMessage(0);
                    ToastUtils.showSToast(getApplicationContext(),"抱歉，这一年无数据...");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Each tap flips btntf and swaps the button's background to match.
        show_YBGJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btntf==false) {
                    show_YBGJ.setBackgroundResource(R.drawable.tftl);
                    btntf=true;
                }else{
                    show_YBGJ.setBackgroundResource(R.drawable.tftl_btn);
                    btntf=false;
                }
            }
        });
        //台风列表spinner
        typhoonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Setting an adapter on typhoonSpinner fires one selection on its own; the track for
                // that first selection is already requested by onCreate, so only the second and
                // later events fetch again.
                typhoonSpinnerSelectCount++;
                if (typhoonSpinnerSelectCount > 1) {
                    // An open panel would still show a point of the previous typhoon, so it is
                    // hidden before the new fetch.
                    if (showtfView.isShown()) {
                        showtfView.setVisibility(View.INVISIBLE);
                    }
                    // Nulling the track and clearing the map means nothing of the previous typhoon
                    // is drawn or matched while the new one loads.
                    tfljList = null;
                    aMap.clear();
                    // In the current year getData puts a "当前台风" row first, so row i maps to tfList
                    // index i - 1 and row 0 asks for the latest typhoon; e.g. row 3 loads
                    // tfList.get(2).
                    if (year == calendar.get(Calendar.YEAR)) {
                        if (i != 0) {
                            tfbh = "tflb&tfbh=" + tfList.get(i - 1).getTFBH();
                            getTyphoonPath();
                        } else {
                            tfbh = "lasttfinfo";
                            getTyphoonPath();
                        }
                    } else {
                        // Other years have no extra first row, so row i maps straight to tfList
                        // index i.
                        tfbh = "tflb&tfbh=" + tfList.get(i).getTFBH();
                        getTyphoonPath();
                    }
                    // Opened after the worker has been started; the handler's case 6 dismisses
                    // mProgressDialog when the fetch ends, with or without data.
                    ProgressesDialog();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Shown here because this page uses it to leave the map.
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result goes to the caller with RESULT_OK and no extras; the transition is
                // set right after finish so it applies to this exit.
                Intent intent = new Intent(TyphoonPath.this, MainActivity.class);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(com.gyf.barlibrary.R.anim.abc_fade_in, R.anim.transition_app_exit_4x4_6);
            }
        });

        // A tap anywhere on the open panel closes it.
        showtfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showtfView.isShown()){
                    showtfView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Both workers post here, so list building and drawing always run on the main thread. What
        // 0 builds the typhoon list spinner and 6 draws a fetched track; other codes are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        // Rows come from the current tfList; setting the adapter fires a selection
                        // that typhoonSpinnerSelectCount counts.
                        SimpleAdapter adapter = new SimpleAdapter(TyphoonPath.this, getData(),
                                R.layout.typhoon_item_spinner, new String[]{"title"},
                                new int[]{R.id.typhoon_item_spinner_tv});
                        typhoonSpinner.setAdapter(adapter);
                        break;
                    case 6:
                        // Dismissed first so the dialog closes whether or not a track came back.
                        mProgressDialog.dismiss();
                        // The path worker sets both lists to null together only when no track was
                        // returned, so this branch means nothing was found.
                        if ((tfljList == null) && (tfYBInfo == null)){
                            title.setText("当前无台风..");
                        }else {
                            // One slot per observed point followed by one per forecast point;
                            // onMarkerClick walks this length and maps slots past the track count
                            // onto tfYBInfo, which is null when the forecasts could not be read.
                            markers_Path = new Marker[tfljList.size() + (tfYBInfo == null ? 0 : tfYBInfo.size())];
                            // dqtf was set by the path worker from the first observed point.
                            title.setText(dqtf);
                            // Runs first because it sets latLng and the marker slots from 0; the
                            // five forecast drawers then add one dotted line each, in the order
                            // shown.
                            drawLine();
                            drawSKYBLine();
                            drawCNLine();
                            drawJPLine();
                            drawUSLine();
                            drawTWLine();
                        }
                        break;
                }
            }
        };
        // Started once the handler is set, which its worker posts to.
        getTyphoonPath();
        // The dialog for the first fetch; case 6 of the handler dismisses it.
        ProgressesDialog();
    }

    /**
     * Called once from onCreate after setContentView; it gets the map and settings, finds every
     * view and builds the year labels.
     */
    private void init() {
        // The map is fetched and the click listener set only when aMap is not yet set.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);// set a Click listener on the Marker on the map
        }
        fileUtils = new FileUtils(this);
        // The first fetch in onCreate asks for the latest typhoon.
        tfbh = "lasttfinfo";

        //Control UI setting
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);//set compass control enabled.
        mUiSettings.setScaleControlsEnabled(true);//Whether to displays scale

        // Each view below is looked up by id from the layout set in onCreate; the detail-panel
        // text views are filled by onMarkerClick.
        changeLayer1 = (ImageButton) findViewById(R.id.change_layer_sf);
        changeLayer2 = (ImageButton) findViewById(R.id.change_layer2);
        screenshot = (ImageButton) findViewById(R.id.screenshot);
        title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        back_btn = (ImageButton) findViewById(R.id.ib_back);
        //台风详情面板
        showtfView = findViewById(R.id.showtfxqq);
        nametf = (TextView) findViewById(R.id.TFname);
        loctf = (TextView) findViewById(R.id.TFloc);//location
        timetf = (TextView) findViewById(R.id.TFavt);//time
        zxqytf = (TextView) findViewById(R.id.TFzxqy);//centralpressure
        zxfstf = (TextView) findViewById(R.id.TFzxfs);//centralwindspeed
        ydsdtf = (TextView) findViewById(R.id.TFydsd);//movingspeed
        fxtf = (TextView) findViewById(R.id.TFfx);//winddirection
        zxfltf = (TextView) findViewById(R.id.TFzxfl);//centralwindforce
        qjfqtf = (TextView) findViewById(R.id.TFqjfq);//force-7 wind radius
        sjfqtf = (TextView) findViewById(R.id.TFsjfq);//force-10 wind radius
        show_YBGJ = (ImageButton) findViewById(R.id.show_YBGJ);
        //隐藏详情面板
        showtfView.setVisibility(View.GONE);
        //年份
        yearSpinner = (Spinner) findViewById(R.id.spinner);
        // Its rows are set later by the handler's case 0, once a year's list has been loaded.
        typhoonSpinner = (Spinner) findViewById(R.id.spinner1);
        // Gives the current year, which becomes both the initial year and the first year label.
        calendar = Calendar.getInstance(Locale.CHINA);
        // The starting year matches items[0], the row the year spinner reports first.
        year = calendar.get(Calendar.YEAR);
        // One label per year above 1944, so a year value of 1950 gives six items, "1950" down to
        // "1945".
        items=new String[year-1944];
        int i = 0;
        // Counting down keeps the newest year at position 0.
        for (int itemYear = year; itemYear > 1944; itemYear--) {
            items[i] = String.valueOf(itemYear);
            i++;
        }
    }

    // Load the typhoon list of the selected year
    public void getTyphoonList(){
        // Runs the query for the selected year on a new thread, replaces tfList, and posts message
        // 0 so the main thread rebuilds the typhoon spinner.
        query = new TyphoonQuery();
        listThread = new Thread() {
            public void run() {
                super.run();
                try {
                    // A 100 ms pause before the query; an interrupt only prints its stack trace
                    // and the query still runs.
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The year is read here on the worker, so it is the value set before the thread
                // started.
                tfList = query.getTyphoonList(year);
                // With an empty list dqtf keeps its previous text.
                if (tfList.size()>0) {
                    dqtf = "台风名称： " + tfList.get(0).getTFMC();
                }
                // Message 0 is posted even for an empty list, so the spinner is rebuilt and shows
                // no typhoon rows for a past year.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        listThread.start();
    }

    //获取台风路径
    public void getTyphoonPath(){
        // Runs the track fetch for tfbh on a new thread; both outcomes post message 6, which draws
        // the result or shows a no-typhoon title.
        typhoonInfo = new TyphoonInfo();
        pathThread = new Thread(){
            public void run(){
                super.run();
                try {
                    // A 300 ms pause before fetching; an interrupt only prints its stack trace.
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Uses the tfbh set before the thread was started, either by init or by the
                // typhoon spinner.
                tfljList = typhoonInfo.getTFinfo(tfbh);
                // A non-null track gives the title from its first point's TFMC.
                if (tfljList!=null){
                    dqtf = "台风名称："+tfljList.get(0).getTFMC();
                    //获取预报路径信息
                    try {
                        // A failure reading forecasts leaves tfYBInfo null, so the observed track
                        // is still drawn and the forecast drawers skip their work.
                        tfYBInfo = typhoonInfo.getYBLJ(tfbh);
                    }catch (Exception e){
                        e.printStackTrace();
                        tfYBInfo = null;
                    }
                    Message msg = new Message();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }else{
                    // Both lists null tells the handler's case 6 to show the no-typhoon title
                    // instead of drawing.
                    tfljList=null;
                    tfYBInfo=null;
                    Message msg = new Message();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }
            }
        };
        // Each call starts a new thread; pathThread keeps only the latest.
        pathThread.start();
    }

    //生成台风列表数据
    private List<Map<String,Object>> getData(){
        // Builds SimpleAdapter rows keyed "title"; for the current year a "当前台风" row comes first,
        // so three typhoons give four rows and row 2 stands for tfList index 1.
        List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
        element = new String[tfList.size()];
        // This map is added only in the current-year branch; for a past year with an empty tfList
        // the result is an empty list.
        Map<String,Object> map = new HashMap<String,Object>();
        if (year == calendar.get(Calendar.YEAR)) {
            map.put("title", "当前台风");
            list.add(map);
        }
        // One row per tfList entry, in list order, which the typhoon spinner listener relies on
        // when mapping rows back to tfList.
        for (int i = 0; i < element.length; i++) {
            String tfBh=tfList.get(i).getTFBH();
            String tfMc=tfList.get(i).getTFMC();
            // The label is TFBH and TFMC joined with nothing between them.
            element[i]=tfBh+tfMc;
            Map<String,Object> map1 = new HashMap<String,Object>();
            map1.put("title", element[i]);
            list.add(map1);
        }
        return list;
    }

    //画台风路径点
    public void drawLine(){
        // Draws a marker for each observed point, coloured by its ZXFL band, with an animated
        // marker for the newest point; no line joins the observed points here. Each marker goes to
        // markers_Path[i] for point i, and a null or empty track only shows a toast.
        if (tfljList != null && (tfljList.size() != 0)) {
            LatLng[] latLngs = new LatLng[tfljList.size()];
            for(int i = 0;i < latLngs.length; i++){
                // Latitude and longitude arrive as strings and are parsed with Double.valueOf.
                double lat = Double.valueOf(tfljList.get(i).getLat());
                double lon = Double.valueOf(tfljList.get(i).getLon());
                latLngs[i] = new LatLng(lat,lon);

                //画点，并且根据风力的等级改变其颜色。
                //如果未到最后一项则执行if
                if(i != (tfljList.size() - 1)) {
                    // Bands, tested in order: empty ZXFL gives white, over 15 red, 14 to 15 cyan,
                    // 12 to 13 dark yellow, 10 to 11 yellow, 8 to 9 blue, 1 to 7 green. A value of
                    // 12 fails the first two tests and lands in dark yellow; 0 or below matches no
                    // band, so no marker is added and the slot stays null.
                    if (tfljList.get(i).getZXFL().equals("")){
                        markers_Path[i] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_white))));
                    } else if (Integer.parseInt(tfljList.get(i).getZXFL()) > 15) {
                        markers_Path[i] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_red))));
                    } else if (Integer.parseInt(tfljList.get(i).getZXFL()) > 13
                            && Integer.parseInt(tfljList.get(i).getZXFL()) < 16) {
                        markers_Path[i] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_cyan))));
                    } else if (Integer.parseInt(tfljList.get(i).getZXFL()) > 11
                            && Integer.parseInt(tfljList.get(i).getZXFL()) < 14) {
                        markers_Path[i] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_darkyellow))));
                    } else if (Integer.parseInt(tfljList.get(i).getZXFL()) > 9
                            && Integer.parseInt(tfljList.get(i).getZXFL()) < 12) {
                        markers_Path[i] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_yellow))));
                    } else if (Integer.parseInt(tfljList.get(i).getZXFL()) > 7
                            && Integer.parseInt(tfljList.get(i).getZXFL()) < 10) {
                        markers_Path[i] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_blue))));
                    } else if (Integer.parseInt(tfljList.get(i).getZXFL()) > 0
                            && Integer.parseInt(tfljList.get(i).getZXFL()) < 8) {
                        // A non-empty ZXFL that is not a whole number makes Integer.parseInt throw
                        // before any band is chosen.
                        markers_Path[i] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_green))));
                    }
                }else{
                    // The newest point gets four icons that AMap cycles through at the pace set by
                    // period, so it stands out from the earlier points.
                    ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_tb1)));
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_tb2)));
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_tb3)));
                    bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_tb4)));
                    // The animated marker takes the last slot of the observed range.
                    markers_Path[i] = aMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(latLngs[i])
                            .icons(bitmapDescriptors)
                            .perspective(true)
                            .period(5));
                }
            }
            //跳转视角到最新位置
            latLng=latLngs[tfljList.size()-1];
            // The camera centres on the newest point, then zoom is set to 5.
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLngs[tfljList.size()-1]));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(5));
        }else{
            // Reached for a null or empty track; no marker is added and latLng keeps its previous
            // value.
            ToastUtils.showSToast(getApplicationContext(),"抱歉，服务器暂无数据..");
        }
    }

    //韩国预报路径
    public void drawSKYBLine(){
        // Draws the forecasts whose GJMC is "韩国": a marker for each plus a dotted line from the
        // newest observed point through them in tfYBInfo order. Nothing is drawn when tfYBInfo is
        // null.
        if (tfYBInfo!=null){
            // One extra slot because slot 0 holds the newest observed point; matching forecasts
            // fill from slot 1 upward in list order, and the line takes only the filled slots.
            LatLng[] latLngs = new LatLng[tfYBInfo.size()+1];
            // Next free slot of latLngs; it only moves on a match, so slots 1 to i - 1 hold this
            // source's points in list order.
            int i=1;
            for (int j = 0; j < tfYBInfo.size(); j++) {
                // An exact string match; an entry matching none of the five source names is drawn
                // by no drawer.
                if (tfYBInfo.get(j).getGJMC().equals("韩国")) {
                    // Forecast latitude and longitude come from YBWD and YBJD as strings.
                    double ybLat = Double.valueOf(tfYBInfo.get(j).getYBWD());
                    double ybLon = Double.valueOf(tfYBInfo.get(j).getYBJD());
                    latLngs[i]=new LatLng(ybLat, ybLon);

                    // Same bands as drawLine down to 8, but 6 to 7 and anything below 6, including
                    // 0 and negatives, are both green; only an empty ZXFL is white. A value of 6
                    // fails every test above the 6-to-7 band and lands in green.
                    if (tfYBInfo.get(j).getZXFL().equals("")){
                        // Forecast markers are stored at markers_Path[j], j being the entry's
                        // position in the whole tfYBInfo list.
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_white))));
                    } else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>15) {
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_red))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>13
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<16){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_cyan))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>11
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<14){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_darkyellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>9
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<12){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_yellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>7
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<10){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_blue))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>5
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<8){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_green))));
                    }else if(Integer.parseInt(tfYBInfo.get(j).getZXFL())<6){
                        // The catch-all band: every value under 6 gets a green marker, so no
                        // numeric ZXFL is left without one.
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f,0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_green))));
                    }
                    // Advanced only after a matching entry has been placed.
                    i++;
                }
            }
            // Set after the loop from drawLine's result, so the line starts at the newest observed
            // point; drawLine must have run first.
            latLngs[0]=latLng;
            // With 10 forecasts of which 3 match, i ends at 4 and the copy holds the newest
            // observed point plus those 3; with none matching it holds that point alone.
            aMap.addPolyline(new PolylineOptions()
                    .add(Arrays.copyOf(latLngs, i))
                    .width(5)
                    .setDottedLine(true)
                    .color(Color.argb(255, 175, 102, 30)));
        }
    }

    //中国预报路径
    public void drawCNLine(){
        // Same steps as drawSKYBLine for entries whose GJMC is "中国", with its own line colour.
        // Each index j belongs to one source at most, so the drawers never write the same forecast
        // slot.
        if (tfYBInfo!=null){
            LatLng[] latLngs = new LatLng[tfYBInfo.size()+1];
            int i=1;
            for (int j = 0; j < tfYBInfo.size(); j++) {
                // Only entries of this source add markers and line points; the others are skipped.
                if (tfYBInfo.get(j).getGJMC().equals("中国")) {
                    double ybLat = Double.valueOf(tfYBInfo.get(j).getYBWD());
                    double ybLon = Double.valueOf(tfYBInfo.get(j).getYBJD());
                    latLngs[i]=new LatLng(ybLat, ybLon);

                    if (tfYBInfo.get(j).getZXFL().equals("")){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_white))));
                    } else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>15) {
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_red))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>13
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<16){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_cyan))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>11
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<14){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_darkyellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>9
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<12){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_yellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>7
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<10){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_blue))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>5
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<8){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_green))));
                    }else if(Integer.parseInt(tfYBInfo.get(j).getZXFL())<6){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f,0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_green))));
                    }
                    i++;
                }
            }
            // The line again starts at latLng, so it joins the observed track.
            latLngs[0]=latLng;
            aMap.addPolyline(new PolylineOptions()
                    .add(Arrays.copyOf(latLngs, i))
                    .width(5)
                    .setDottedLine(true)
                    .color(Color.argb(255, 255, 0, 0)));
        }
    }

    //美国预报路径
    public void drawUSLine(){
        // Same steps as drawSKYBLine for entries whose GJMC is "美国", with its own line colour; the
        // handler calls it after drawJPLine.
        if (tfYBInfo!=null){
            LatLng[] latLngs = new LatLng[tfYBInfo.size()+1];
            int i=1;
            for (int j = 0; j < tfYBInfo.size(); j++) {
                // Only entries of this source add markers and line points; the others are skipped.
                if (tfYBInfo.get(j).getGJMC().equals("美国")) {
                    double ybLat = Double.valueOf(tfYBInfo.get(j).getYBWD());
                    double ybLon = Double.valueOf(tfYBInfo.get(j).getYBJD());
                    latLngs[i]=new LatLng(ybLat, ybLon);

                    if (tfYBInfo.get(j).getZXFL().equals("")){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_white))));
                    } else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>15) {
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_red))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>13
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<16){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_cyan))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>11
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<14){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_darkyellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>9
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<12){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_yellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>7
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<10){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_blue))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>5
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<8){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_green))));
                    }else if(Integer.parseInt(tfYBInfo.get(j).getZXFL())<6){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f,0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_green))));
                    }
                    i++;
                }
            }
            // The line again starts at latLng, so it joins the observed track.
            latLngs[0]=latLng;
            aMap.addPolyline(new PolylineOptions()
                    .add(Arrays.copyOf(latLngs, i))
                    .width(5)
                    .setDottedLine(true)
                    .color(Color.argb(255, 142, 20, 228)));
        }
    }

    //日本预报路径
    public void drawJPLine(){
        // Same steps as drawSKYBLine for entries whose GJMC is "日本", with its own line colour; the
        // handler calls it after drawCNLine.
        if (tfYBInfo!=null){
            LatLng[] latLngs = new LatLng[tfYBInfo.size()+1];
            int i=1;
            for (int j = 0; j < tfYBInfo.size(); j++) {
                // Only entries of this source add markers and line points; the others are skipped.
                if (tfYBInfo.get(j).getGJMC().equals("日本")) {
                    double ybLat = Double.valueOf(tfYBInfo.get(j).getYBWD());
                    double ybLon = Double.valueOf(tfYBInfo.get(j).getYBJD());
                    latLngs[i]=new LatLng(ybLat, ybLon);

                    if (tfYBInfo.get(j).getZXFL().equals("")){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_white))));
                    } else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>15) {
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_red))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>13
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<16){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_cyan))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>11
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<14){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_darkyellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>9
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<12){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_yellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>7
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<10){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_blue))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>5
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<8){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_green))));
                    }else if(Integer.parseInt(tfYBInfo.get(j).getZXFL())<6){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f,0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_green))));
                    }
                    i++;
                }
            }
            // The line again starts at latLng, so it joins the observed track.
            latLngs[0]=latLng;
            aMap.addPolyline(new PolylineOptions()
                    .add(Arrays.copyOf(latLngs, i))
                    .width(5)
                    .setDottedLine(true)
                    .color(Color.argb(255, 35, 175, 215)));
        }
    }

    //台湾省预报路径
    public void drawTWLine(){
        // Same steps as drawSKYBLine for entries whose GJMC is "台湾", with its own line colour; the
        // handler calls it last.
        if (tfYBInfo!=null){
            LatLng[] latLngs = new LatLng[tfYBInfo.size()+1];
            int i=1;
            for (int j = 0; j < tfYBInfo.size(); j++) {
                // Only entries of this source add markers and line points; the others are skipped.
                if (tfYBInfo.get(j).getGJMC().equals("台湾")) {
                    double ybLat = Double.valueOf(tfYBInfo.get(j).getYBWD());
                    double ybLon = Double.valueOf(tfYBInfo.get(j).getYBJD());
                    latLngs[i]=new LatLng(ybLat, ybLon);

                    if (tfYBInfo.get(j).getZXFL().equals("")){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_white))));
                    } else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>15) {
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_red))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>13
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<16){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_cyan))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>11
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<14){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_darkyellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>9
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<12){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_yellow))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>7
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<10){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_blue))));
                    }else if (Integer.parseInt(tfYBInfo.get(j).getZXFL())>5
                            && Integer.parseInt(tfYBInfo.get(j).getZXFL())<8){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tflj_green))));
                    }else if(Integer.parseInt(tfYBInfo.get(j).getZXFL())<6){
                        markers_Path[j] = aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f,0.5f)
                                .position(latLngs[i])
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.tflj_green))));
                    }
                    i++;
                }
            }
            // The line again starts at latLng, so it joins the observed track.
            latLngs[0]=latLng;
            aMap.addPolyline(new PolylineOptions()
                    .add(Arrays.copyOf(latLngs, i))
                    .width(5)
                    .setDottedLine(true)
                    .color(Color.argb(255, 0, 137, 112)));
        }
    }

    /**
     * Walks every slot of markers_Path by index and compares the tapped marker's position with the
     * point that index stands for, parsed again from the stored strings. Slots below
     * tfljList.size() are observed points and the rest are forecasts at i - tfljList.size(); e.g.
     * 20 observed and 8 forecasts give 28 slots and slot 22 reads tfYBInfo.get(2). The loop does
     * not stop on a match, so when points share a position the last one fills the panel.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i=0; i<markers_Path.length; i++){
            // When tfYBInfo is null the array holds only the observed slots, so the forecast
            // branch is never reached.
            if (i<tfljList.size()){
                double lat = Double.valueOf(tfljList.get(i).getLat());
                double lon = Double.valueOf(tfljList.get(i).getLon());
                LatLng Location = new LatLng(lat,lon);
                // LatLng equality on coordinates parsed the same way as when the marker was added.
                if (marker.getPosition().equals(Location)){
                    // Observed points have no source, so the source line is hidden.
                    nametf.setVisibility(View.INVISIBLE);
                    String Lat = tfljList.get(i).getLat();
                    String Lon = tfljList.get(i).getLon();
                    loctf.setText("位置:  N " + Lat +"  E "+ Lon);
                    timetf.setText("到达时间 :  " + tfljList.get(i).getDDSJ());
                    zxqytf.setText("中心气压 : " + tfljList.get(i).getZXQY() + " (百帕)");
                    zxfstf.setText("中心风速 : " + tfljList.get(i).getZXFS() + " (米/秒)");
                    ydsdtf.setText("移动速度 : " + tfljList.get(i).getYDSD() + " (公里/小时)");
                    fxtf.setText("风       向 : " + tfljList.get(i).getFX());
                    zxfltf.setText("中心风力 : " + tfljList.get(i).getZXFL() + " 级");
                    // A null radius is shown as 0 km.
                    if (tfljList.get(i).getQJBJ() == null)
                        qjfqtf.setText("七级风圈 :  0  (公里)");
                    else
                        qjfqtf.setText("七级风圈 : " + tfljList.get(i).getQJBJ() + " (公里)");
                    if (tfljList.get(i).getSJBJ() == null)
                        sjfqtf.setText("十级风圈 :  0  (公里)");
                    else
                        sjfqtf.setText("十级风圈 : " + tfljList.get(i).getSJBJ() + " (公里)");
                }
            }else if (i>=tfljList.size()) {
                // Forecast slots are offset by the observed count to index tfYBInfo.
                double lat = Double.valueOf(tfYBInfo.get(i-tfljList.size()).getYBWD());
                double lon = Double.valueOf(tfYBInfo.get(i-tfljList.size()).getYBJD());
                LatLng Location = new LatLng(lat, lon);
                if (marker.getPosition().equals(Location)) {
                    // The source line comes back for forecast points.
                    nametf.setVisibility(View.VISIBLE);
                    // Prints the source name to standard output.
                    System.out.println(tfYBInfo.get(i - tfljList.size()).getGJMC());
                    String Lat = tfYBInfo.get(i - tfljList.size()).getYBWD();
                    String Lon = tfYBInfo.get(i - tfljList.size()).getYBJD();
                    nametf.setText("预报来源 : " + tfYBInfo.get(i - tfljList.size()).getGJMC());
                    loctf.setText("预计位置:  N " + Lat + "  E " + Lon);
                    timetf.setText("发布时间 :  " + tfYBInfo.get(i - tfljList.size()).getYBFB());
                    zxqytf.setText("中心气压 : " + tfYBInfo.get(i - tfljList.size()).getZXQY() + " (百帕)");
                    zxfstf.setText("中心风速 : " + tfYBInfo.get(i - tfljList.size()).getZXFS() + " (米/秒)");
                    // ydsdtf shows YBDD under an arrival-time label here, and fxtf is not set, so
                    // it keeps the text of the last observed point shown.
                    ydsdtf.setText("到达时间 : " + tfYBInfo.get(i - tfljList.size()).getYBDD());
                    zxfltf.setText("中心风力 : " + tfYBInfo.get(i - tfljList.size()).getZXFL());
                    qjfqtf.setText("七级风圈 : " + tfYBInfo.get(i - tfljList.size()).getQJFQ());
                    sjfqtf.setText("十级风圈 : " + tfYBInfo.get(i - tfljList.size()).getSJFQ());
                }
            }
        }
        // Shown after the walk even when no slot matched; the panel then keeps its previous text.
        showtfView.setVisibility(View.VISIBLE);
        // Returning false lets AMap's own marker-click handling run as well.
        return false;
    }

    /**
     * MapView needs the host's lifecycle; the map resumes after the activity does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * The map pauses after the activity's own onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The map writes its state into the same bundle that onCreate passes back to mapView.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The map is destroyed after the activity's own onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
