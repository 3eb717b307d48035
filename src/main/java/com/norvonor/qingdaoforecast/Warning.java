/*
 * Shows the marine warnings for one area, split into three tabs by the first two characters of
 * each warning's title. onCreate sends the user to NoNetActivity and stops if there is no network;
 * otherwise it wires the tab images, the back and refresh buttons, and calls download. download
 * asks a SOAP web service for the warnings and hands the reply to parseSoapObject, which fills the
 * three per-tab lists and returns the entries of the selected tab. The shown list, the per-tab
 * lists and the three selection flags are shared by the parser and the tab click handlers, which
 * copy a per-tab list into the shown list and notify the adapter.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import fragment.ForeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import old.WarnImaActivity;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import utils.NetUtils;
import utils.WebServiceUtils;

public class Warning extends BaseActivity {
    private ImageButton refresh;
    private ListView mWarnList;
    private SimpleAdapter simpleAdapter;
    /**
     * list is the one the adapter shows; FBlist, HLlist and HBlist hold the parsed entries for the
     * storm, wave and sea ice tabs and are remade on each parse. list stays null until a reply
     * with entries arrives.
     */
    private List list,FBlist,HLlist,HBlist;
    private ImageView storm,wave,seaice;
    private TextView noinfo;
    /**
     * Exactly one of these three flags is true at a time: each tab click sets all three together,
     * and parseSoapObject reads them to pick which per-tab list fills the shown one. Storm starts
     * selected.
     */
    private boolean isStorm = true;
    private boolean isWave = false;
    private boolean isSeaice = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_warning);
        // finish() only ends the activity after onCreate returns, so it returns here: no setup
        // and no download without a network.
        if(!NetUtils.isOpenNetwork(getApplicationContext())){
            Intent intent = new Intent(Warning.this,NoNetActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        storm = (ImageView) findViewById(R.id.warn_storm);
        wave = (ImageView) findViewById(R.id.warn_wave);
        seaice = (ImageView) findViewById(R.id.warn_seaice);
        storm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetImgs first puts all three tabs back to their normal images, then this tab
                // gets its selected image, so only one tab looks highlighted.
                resetImgs();
                storm.setImageResource(R.drawable.bg_storm);
                isStorm = true;
                isWave = false;
                isSeaice = false;
                // The adapter was built over this same list object, so clearing it, copying in the
                // storm entries and calling notifyDataSetChanged redraws the rows in place. While
                // list is null no adapter is set on the ListView, so only the message is shown.
                if(list!=null){
                    list.clear();
                    list.addAll(FBlist);
                    if(list.size()==0){
                        noinfo.setVisibility(View.VISIBLE);
                        noinfo.setText("近期没有风暴潮警报");
                    }else{
                        noinfo.setVisibility(View.INVISIBLE);
                    }
                    simpleAdapter.notifyDataSetChanged();
                }else {
                    noinfo.setVisibility(View.VISIBLE);
                    noinfo.setText("近期没有风暴潮警报");
                }
            }
        });
        wave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImgs();
                wave.setImageResource(R.drawable.bg_wave);
                isStorm = false;
                isWave = true;
                isSeaice = false;
                // Same steps as the storm tab, using the wave entries in HLlist.
                if(list!=null){
                    list.clear();
                    list.addAll(HLlist);
                    if(list.size()==0){
                        noinfo.setVisibility(View.VISIBLE);
                        noinfo.setText("近期没有海浪警报");
                    }else{
                        noinfo.setVisibility(View.INVISIBLE);
                    }
                    simpleAdapter.notifyDataSetChanged();
                }else {
                    noinfo.setVisibility(View.VISIBLE);
                    noinfo.setText("近期没有海浪警报");
                }
            }
        });
        seaice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImgs();
                seaice.setImageResource(R.drawable.bg_seaice);
                isStorm = false;
                isWave = false;
                isSeaice = true;
                // Same steps again, using the sea ice entries in HBlist.
                if(list!=null){
                    list.clear();
                    list.addAll(HBlist);
                    if(list.size()==0){
                        noinfo.setVisibility(View.VISIBLE);
                        noinfo.setText("近期没有海冰警报");
                    }else{
                        noinfo.setVisibility(View.INVISIBLE);
                    }
                    simpleAdapter.notifyDataSetChanged();
                }else {
                    noinfo.setVisibility(View.VISIBLE);
                    noinfo.setText("近期没有海冰警报");
                }
            }
        });
        //控件
        ImageButton ib_back= (ImageButton) findViewById(R.id.ib_back);
        TextView titleView = (TextView) findViewById(R.id.title);
        // noinfo is looked up after the tab listeners are registered; this works because those
        // listeners only read it when clicked, after onCreate has finished.
        noinfo = (TextView) findViewById(R.id.noinfo);
        ib_back.setVisibility(View.VISIBLE);
        titleView.setText("预警报");
        mWarnList = (ListView) findViewById(R.id.lv_warning);
        //刷新按钮
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);

        //给返回设置点击事件
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Refresh reruns the whole request; whichever tab is selected when the reply arrives
        // decides what is shown.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // The first load starts right away, with the storm tab selected.
        download();
    }

    private void resetImgs(){
        storm.setImageResource(R.drawable.storm_normal);
        wave.setImageResource(R.drawable.wave_normal);
        seaice.setImageResource(R.drawable.seaice_normal);
    }

    /**
     * Shows a progress dialog, sends the request with a fixed user name and area, and on a reply
     * builds a new adapter over the parsed list. A null reply only shows an error toast and leaves
     * the current list and adapter in place. The item click listener is set on every call, each
     * one replacing the last.
     */
    private void download(){
        //设置进度对话框
        ProgressesDialog();
        //连接网络请求数据

        Map<String,String> params = new HashMap<String,String>();
        params.put("name","admin");
        params.put("areaflg","青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx",
                "GetEachWarning_0823", params, new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        // The dialog opened by ProgressesDialog is closed first, whatever the
                        // reply holds.
                        mProgressDialog.dismiss();
                        if (result != null) {
                            list = parseSoapObject(result);
                            if(null != list){
                                // The keys title, time and picurl map in order to the three text
                                // views of each row.
                                simpleAdapter = new SimpleAdapter(getBaseContext(),list,
                                        R.layout.item_warn_list,new String[]{"title", "time",
                                        "picurl"},new int[]{R.id.warn_item_title,
                                        R.id.warn_item_time,R.id.warn_item_picurl});
                                mWarnList.setAdapter(simpleAdapter);
                            }else{
                                mWarnList.setAdapter(null);
                                noinfo.setVisibility(View.VISIBLE);
                                noinfo.setText("近期没有预警报");
                            }
                        } else {
                            Toast.makeText(Warning.this, "获取警报数据错误", Toast.LENGTH_LONG).show();
                        }

                    }
                });

        //给listview设置item点击事件
        mWarnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position是item的位置，从0递增
                ListAdapter mapListAdapter = mWarnList.getAdapter();
                // SimpleAdapter's getItem returns that row's map from the shown list, so position
                // indexes the entries of the current tab.
                Map<String ,String> map = (Map<String, String>) mapListAdapter.getItem(position);
                //打开一个预警详情页
                String picurl = map.get("picurl");
                //实例化一个Intent
                Intent intent = new Intent(Warning.this,WarnImaActivity.class);
                Bundle bundle = new Bundle();
                // WarnImaActivity receives the item's picurl under the key "url".
                bundle.putString("url",picurl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /** 解析服务返回的对象 */
    private List<Map<String, String>> parseSoapObject(SoapObject result) {
        // The reply holds one result property whose children are the warning entries.
        SoapObject detail = (SoapObject) result.getProperty("GetEachWarning_0823Result");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // The per-tab lists are remade on every parse, before the empty check, so an empty reply
        // also empties all three tabs.
        FBlist = new ArrayList<Map<String, String>>();
        HLlist = new ArrayList<Map<String, String>>();
        HBlist = new ArrayList<Map<String, String>>();

        // Returns null before any filtering when the service sends no entries; the callback treats
        // null as "no warnings" and takes the old adapter off the list.
        if(detail.getPropertyCount() ==0)
            return null;

        for(int i = 0;i<detail.getPropertyCount();i++){
            // Entries that come back as an empty anyType element are skipped.
            if (detail.getProperty(i).toString().equals("anyType{}")) {
                continue;
            }
            SoapPrimitive data = (SoapPrimitive) detail.getProperty(i);
            String strRs = (String)data.getValue();
            // Each entry is a comma-separated string read as title, time, picurl; for example
            // "风暴潮警报,T1,a.png" gives title "风暴潮警报", time "T1" and picurl "a.png". Any fields after
            // the third are ignored.
            String[] infoList = strRs.split(",");
            String strTitle = infoList[0];
            String strTime = infoList[1];
            String strPicurl = infoList[2];
            // 类型取标题前两个字
            String strType = strTitle.substring(0,2);
            // A title matches at most one of the three prefixes, so each entry lands in one tab or
            // none. Titles matching none are dropped, so list can end up empty even when the reply
            // had entries.
            if (strType.equals("风暴")) {
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("title", strTitle);
                infoMap.put("time", strTime);
                infoMap.put("picurl",strPicurl);
                FBlist.add(infoMap);
            }
            if(strType.equals("海浪")){
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("title", strTitle);
                infoMap.put("time", strTime);
                infoMap.put("picurl",strPicurl);
                HLlist.add(infoMap);
            }
            if(strType.equals("海冰")){
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("title", strTitle);
                infoMap.put("time", strTime);
                infoMap.put("picurl",strPicurl);

                HBlist.add(infoMap);
            }
        }
        // Fills the shown list from whichever tab is selected at the time the response arrives, so
        // a refresh keeps the current tab; the message shows again only if that tab is empty.
        noinfo.setVisibility(View.INVISIBLE);
        if(isStorm){
            list.addAll(FBlist);
            if(list.size()==0){
                noinfo.setVisibility(View.VISIBLE);
                noinfo.setText("近期没有风暴潮警报");
            }
        }else if(isWave){
                list.addAll(HLlist);
            if(list.size()==0){
                noinfo.setVisibility(View.VISIBLE);
                noinfo.setText("近期没有海浪警报");
            }
        }else {
            list.addAll(HBlist);
            if(list.size()==0){
                noinfo.setVisibility(View.VISIBLE);
                noinfo.setText("近期没有海冰警报");
            }
        }

            // A non-null list, possibly empty, is returned here, so the callback still builds an
            // adapter and the empty message set above stays visible.
            return list;
        }

    /** 返回 */
    private void back(){
        // The result Intent names ForeFragment but carries no extras; the caller only receives
        // RESULT_OK before this activity finishes.
        Intent intent = new Intent(this, ForeFragment.class);
        setResult(RESULT_OK, intent);
        finish();
    }
}
