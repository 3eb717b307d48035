/*
 * Shows a list of news items fetched from a SOAP web service and opens the chosen item in
 * NewsInfo. onCreate first checks the network; otherwise it calls GetSelectNews asynchronously,
 * and the callback turns the response into row maps via parseSoapObject, binds them to the
 * ListView and wires refresh to repeat the same call with the same callback. A row click copies
 * four of the row's fields into the extras NewsInfo reads.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import fragment.ForeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import utils.NetUtils;
import utils.WebServiceUtils;

public class News extends BaseActivity {


    /**
     * Reused across loads: parseSoapObject clears and refills this same list, so each refresh
     * replaces the previous rows rather than appending to them.
     */
    private List<Map<String, String>> newsList = new ArrayList<>();
    private ImageButton refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // When offline the activity starts NoNetActivity, finishes itself and returns before any
        // view lookup or service call.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            Intent intent = new Intent(News.this, NoNetActivity.class);
            startActivity(intent);
            News.this.finish();
            return;
        }

        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(R.id.title);
        ib_back.setVisibility(View.VISIBLE);
        title.setText("新闻中心");
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);
        final ListView mNewsList = (ListView) findViewById(R.id.lv_news);
        // Opens the progress dialog that the service callback dismisses on both success and
        // failure.
        ProgressesDialog();
        Map<String, String> rpc = new HashMap<>();
        rpc.put("name", "admin");
        rpc.put("areaflg", "青岛");
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetSelectNews", rpc, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
            	// Keeps this callback so the refresh listener can pass it back to callWebService,
            	// making each refresh rebuild the adapter and re-register the listener through
            	// this same code.
            	final WebServiceUtils.WebServiceCallBack self = this;
            	mProgressDialog.dismiss();
                // A null result counts as a failed call and only shows a toast; the ListView keeps
                // its current adapter.
                if (result != null) {
                    final SimpleAdapter simpleAdapter = new SimpleAdapter(
                            News.this.getBaseContext(),
                            parseSoapObject(result),
                            R.layout.item_listview,
                            new String[]{"title", "time", "webviewurl", "picurl"},
                            new int[]{R.id.ls_item_title, R.id.ls_item_time, R.id.ls_item_url, R.id.ls_item_picurl});
                    mNewsList.setAdapter(simpleAdapter);
                    refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressesDialog();
                            WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetSelectNews", rpc, self);
                        }
                    });
                } else {
                    Toast.makeText(News.this, "获取新闻数据错误", Toast.LENGTH_LONG).show();
                }
            }
        });

        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter returns the row's own map from getItem, so the cast recovers the
                // map built in parseSoapObject.
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) mNewsList.getAdapter().getItem(position);
                String weburl = map.get("webviewurl");
                String thumb = map.get("picurl");
                String newstitle = map.get("title");
                String newstime = map.get("time");
                // The extra keys set here must match the ones NewsInfo.onResume reads; weburl is
                // the key it checks to choose this path.
                Intent intent = new Intent();
                intent.setClassName(News.this.getApplicationContext(), "com.norvonor.qingdaoforecast.NewsInfo");
                Bundle bundle = new Bundle();
                bundle.putString("weburl", weburl);
                bundle.putString("thumb", thumb);
                bundle.putString("newstitle", newstitle);
                bundle.putString("newstime", newstime);
                intent.putExtras(bundle);
                News.this.startActivity(intent);
            }
        });
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	News.this.back();
            }
        });
    }

    /**
     * Turns the GetSelectNewsResult child into row maps. Each non-empty entry must be a string
     * with at least five fields separated by a literal $$; fields 0, 2, 3 and 4 become title,
     * webviewurl, time and picurl, and field 1 is not used. For example A$$b$$u$$t$$p gives title
     * A, webviewurl u, time t and picurl p.
     */
    private List<Map<String, String>> parseSoapObject(SoapObject result) {
        SoapObject property = (SoapObject) result.getProperty("GetSelectNewsResult");
        newsList.clear();
        if (property.getPropertyCount() == 0) {
            return newsList;
        }

        for (int i = 0; i < property.getPropertyCount(); i++) {
            // Entries that print as anyType{} are empty elements and are skipped rather than cast
            // to SoapPrimitive.
            if (!property.getProperty(i).toString().equals("anyType{}")) {
                String p = (String) ((SoapPrimitive) property.getProperty(i)).getValue();
                String[] s = p.split("\\$\\$");
                String title = s[0];
                String time = s[3];
                String webviewurl = s[2];
                String picurl = s[4];

                Map<String, String> map = new HashMap<>();
                map.put("title", title);
                map.put("time", time);
                map.put("webviewurl", webviewurl);
                map.put("picurl", picurl);
                newsList.add(map);
            }
        }
        return newsList;
    }

    /**
     * Sets RESULT_OK with an intent naming ForeFragment before finishing, so a caller waiting for
     * a result receives it.
     */
    private void back() {
        setResult(RESULT_OK, new Intent(this, ForeFragment.class));
        finish();
    }

}
