/*
 * Shows a city weather screen: current temperature and conditions, a PM2.5 block, five forecast
 * columns and a temperature chart, all filled from one SOAP call. onCreate checks connectivity
 * first. Without a network it opens NoNetActivity and finishes. Otherwise it binds every view in
 * init() and then calls download(), which sends GetCityWeather through WebServiceUtils. The
 * callback joins the returned properties into a JSON string, parses it with fastjson and writes
 * into the view fields that init() assigned, so init() must run before any download(). The refresh
 * button repeats the same request, and back() ends the screen with RESULT_OK.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import fragment.ForeFragment;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import utils.NetUtils;
import utils.WebServiceUtils;

import view.WeatherForeView;

public class WeatherFore extends BaseActivity {

	private ImageButton back;
	/**
	 * Shown and hidden together with rl_chart by the callback: both are hidden when error_code is
	 * nonzero and shown again on a later success.
	 */
	private RelativeLayout rl_temp;
	private RelativeLayout rl_chart;
	private ImageButton refresh;
	private TextView tv_pm25;
	private TextView temp;
	private TextView tv_currinfo;
	private TextView tv_curr_pm;
	private TextView tv_curr_qua;

	/**
	 * Forecast column 1 of 5; columns 2 to 5 below follow the same pattern, and column i is filled
	 * from weather array entry i-1.
	 */
	private TextView tv_day1;
	private TextView tv_week1_date;
	private TextView tv_week1_wea;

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

	/**
	 * Wind direction and wind level for each column, taken from indices 3 and 4 of that day's
	 * "day" array.
	 */
	private TextView tv_wind1;
	private TextView tv_windlev1;

	private TextView tv_wind2;
	private TextView tv_windlev2;

	private TextView tv_wind3;
	private TextView tv_windlev3;

	private TextView tv_wind4;
	private TextView tv_windlev4;

	private TextView tv_wind5;
	private TextView tv_windlev5;

	/**
	 * iv_curr_img and the five week images get drawables from imagemap; iv_curr_pmimg gets one
	 * from qualitymap.
	 */
	private ImageView iv_curr_img;
	private ImageView iv_curr_pmimg;
	private ImageView iv_week1_img;
	private ImageView iv_week2_img;
	private ImageView iv_week3_img;
	private ImageView iv_week4_img;
	private ImageView iv_week5_img;
	/**
	 * Receives the five day and five night temperatures through setTemp() once a response is
	 * parsed.
	 */
	private WeatherForeView weatherForeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_weather_fore);

		// finish() does not return, so it returns here: init() and download() do not run after
		// NoNetActivity has been started.
		if (!NetUtils.isOpenNetwork(getApplicationContext())) {
			startActivity(new Intent(WeatherFore.this, NoNetActivity.class));
			finish();
			return;
		}
		// Only assigned on the network path, like every view field set in init().
		weatherForeView = (WeatherForeView) findViewById(R.id.weather_view);
		init();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		// ProgressesDialog() runs before each download(), both here and in the refresh handler,
		// and the callback's first step is dismissDialog().
		ProgressesDialog();

		download();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the listener on every resume replaces the previous one rather than adding
		// another. refresh is only assigned in init(), so this relies on onResume not running
		// after the finish() in onCreate's no-network branch.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressesDialog();
				download();
			}
		});

	}

	/**
	 * Looks up every view once and keeps it in a field, so the network callback can write to them
	 * without further lookups.
	 */
	private void init() {
		rl_temp = (RelativeLayout) findViewById(R.id.rl_temp);
		rl_chart = (RelativeLayout) findViewById(R.id.rl_zhexian);
		// titlelayout
		TextView titletv;
		back = (ImageButton) findViewById(R.id.ib_back);
		titletv = (TextView) findViewById(R.id.title);
		// back and refresh are set visible explicitly, so this screen does not depend on how the
		// layout declares them.
		back.setVisibility(View.VISIBLE);
		titletv.setText("天气预报");
		refresh = (ImageButton) findViewById(R.id.ib_refresh);
		refresh.setVisibility(View.VISIBLE);

		// 初始化界面
		tv_pm25 = (TextView) findViewById(R.id.tv_pm25);
		temp = (TextView) findViewById(R.id.temp);
		tv_currinfo = (TextView) findViewById(R.id.tv_currinfo);
		tv_curr_pm = (TextView) findViewById(R.id.tv_curr_pm);
		tv_curr_qua = (TextView) findViewById(R.id.tv_curr_qua);

		tv_day1 = (TextView) findViewById(R.id.tv_day1);
		tv_week1_date = (TextView) findViewById(R.id.tv_week1_date);
		tv_week1_wea = (TextView) findViewById(R.id.tv_week1_wea);

		tv_day2 = (TextView) findViewById(R.id.tv_day2);
		tv_week2_date = (TextView) findViewById(R.id.tv_week2_date);
		tv_week2_wea = (TextView) findViewById(R.id.tv_week2_wea);

		tv_day3 = (TextView) findViewById(R.id.tv_day3);
		tv_week3_date = (TextView) findViewById(R.id.tv_week3_date);
		tv_week3_wea = (TextView) findViewById(R.id.tv_week3_wea);

		tv_day4 = (TextView) findViewById(R.id.tv_day4);
		tv_week4_date = (TextView) findViewById(R.id.tv_week4_date);
		tv_week4_wea = (TextView) findViewById(R.id.tv_week4_wea);

		tv_day5 = (TextView) findViewById(R.id.tv_day5);
		tv_week5_date = (TextView) findViewById(R.id.tv_week5_date);
		tv_week5_wea = (TextView) findViewById(R.id.tv_week5_wea);

		tv_wind1 = (TextView) findViewById(R.id.tv_wind1);
		tv_windlev1 = (TextView) findViewById(R.id.tv_windlev1);

		tv_wind2 = (TextView) findViewById(R.id.tv_wind2);
		tv_windlev2 = (TextView) findViewById(R.id.tv_windlev2);

		tv_wind3 = (TextView) findViewById(R.id.tv_wind3);
		tv_windlev3 = (TextView) findViewById(R.id.tv_windlev3);

		tv_wind4 = (TextView) findViewById(R.id.tv_wind4);
		tv_windlev4 = (TextView) findViewById(R.id.tv_windlev4);

		tv_wind5 = (TextView) findViewById(R.id.tv_wind5);
		tv_windlev5 = (TextView) findViewById(R.id.tv_windlev5);

		iv_curr_img = (ImageView) findViewById(R.id.iv_curr_img);
		iv_curr_pmimg = (ImageView) findViewById(R.id.iv_curr_pmimg);
		iv_week1_img = (ImageView) findViewById(R.id.iv_week1_img);
		iv_week2_img = (ImageView) findViewById(R.id.iv_week2_img);
		iv_week3_img = (ImageView) findViewById(R.id.iv_week3_img);
		iv_week4_img = (ImageView) findViewById(R.id.iv_week4_img);
		iv_week5_img = (ImageView) findViewById(R.id.iv_week5_img);

	}


	/**
	 * Rebuilds both drawable maps on every call, then sends a single GetCityWeather request. All
	 * parsing and view updates happen in callBack1.
	 */
	private void download() {
		// Maps the service's weather image code n to R.drawable.weatherN for codes 0 through 36,
		// so code 7 selects R.drawable.weather7.
		Map<Integer, Integer> imagemap = new HashMap<Integer, Integer>();
		imagemap.put(0, R.drawable.weather0);
		imagemap.put(1, R.drawable.weather1);
		imagemap.put(2, R.drawable.weather2);
		imagemap.put(3, R.drawable.weather3);
		imagemap.put(4, R.drawable.weather4);
		imagemap.put(5, R.drawable.weather5);
		imagemap.put(6, R.drawable.weather6);
		imagemap.put(7, R.drawable.weather7);
		imagemap.put(8, R.drawable.weather8);
		imagemap.put(9, R.drawable.weather9);
		imagemap.put(10, R.drawable.weather10);
		imagemap.put(11, R.drawable.weather11);
		imagemap.put(12, R.drawable.weather12);
		imagemap.put(13, R.drawable.weather13);
		imagemap.put(14, R.drawable.weather14);
		imagemap.put(15, R.drawable.weather15);
		imagemap.put(16, R.drawable.weather16);
		imagemap.put(17, R.drawable.weather17);
		imagemap.put(18, R.drawable.weather18);
		imagemap.put(19, R.drawable.weather19);
		imagemap.put(20, R.drawable.weather20);
		imagemap.put(21, R.drawable.weather21);
		imagemap.put(22, R.drawable.weather22);
		imagemap.put(23, R.drawable.weather23);
		imagemap.put(24, R.drawable.weather24);
		imagemap.put(25, R.drawable.weather25);
		imagemap.put(26, R.drawable.weather26);
		imagemap.put(27, R.drawable.weather27);
		imagemap.put(28, R.drawable.weather28);
		imagemap.put(29, R.drawable.weather29);
		imagemap.put(30, R.drawable.weather30);
		imagemap.put(31, R.drawable.weather31);
		imagemap.put(32, R.drawable.weather32);
		imagemap.put(33, R.drawable.weather33);
		imagemap.put(34, R.drawable.weather34);
		imagemap.put(35, R.drawable.weather35);
		imagemap.put(36, R.drawable.weather36);

		// Maps the PM2.5 "level" value 1 through 6 to R.drawable.quality1 through quality6; level
		// 0 has no entry.
		Map<Integer, Integer> qualitymap = new HashMap<Integer, Integer>();
		qualitymap.put(1, R.drawable.quality1);
		qualitymap.put(2, R.drawable.quality2);
		qualitymap.put(3, R.drawable.quality3);
		qualitymap.put(4, R.drawable.quality4);
		qualitymap.put(5, R.drawable.quality5);
		qualitymap.put(6, R.drawable.quality6);

		String METHOD_NAME1 = "GetCityWeather";
		HashMap<String, String> map1 = new HashMap<String, String>();

		// These three entries are passed with METHOD_NAME1 to WebServiceUtils.callWebService as
		// the request parameters.
		map1.put("weather", "青岛");
		map1.put("name", "admin");
		map1.put("areaflg", "青岛");
		// The single handler for the request. A null result shows a short toast, and an empty
		// result returns silently. A nonzero error_code hides the temperature and chart blocks and
		// shows the server's reason. Zero fills the whole screen.
		WebServiceUtils.WebServiceCallBack callBack1 = new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				// Runs before every early return, so it runs for null, empty, error and success
				// results alike.
				dismissDialog();
				
				if (result != null) {
					// The JSON text comes back inside the GetCityWeatherResult property. The cast
					// expects that property to be a nested SoapObject.
					SoapObject object = (SoapObject) result.getProperty("GetCityWeatherResult");
					// With no properties there is nothing to parse. The views keep whatever an
					// earlier response put in them, and no toast is shown.
					if (object.getPropertyCount() == 0) {
						return;
					}
					// Appends each property's string form in order, so a response spread over
					// several properties is rejoined into one JSON document; with a single
					// property the result is that property's text.
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < object.getPropertyCount(); i++) {
						builder.append(object.getProperty(i));
					}
					JSONObject jobj = JSON.parseObject(builder.toString());

					// Compared as an Integer against 0, so a response without "error_code" unboxes
					// null and throws.
					Integer error_code = jobj.getInteger("error_code");
					if (error_code != 0) {
						String reason = jobj.getString("reason");
						// On a server error the temperature block and the chart are hidden until a
						// later successful answer.
						rl_temp.setVisibility(View.GONE);
						rl_chart.setVisibility(View.GONE);
						Toast.makeText(WeatherFore.this, reason, Toast.LENGTH_LONG).show();
					} else {
						// Restores both blocks in case an earlier error response hid them.
						rl_temp.setVisibility(View.VISIBLE);
						rl_chart.setVisibility(View.VISIBLE);
						// Current conditions are read from result.data.realtime.weather; the PM2.5
						// fields and the forecast list are siblings of "realtime" under
						// result.data.
						JSONObject resultobj = jobj.getJSONObject("result");
						JSONObject dataobj = resultobj.getJSONObject("data");
						JSONObject realtimeobj = dataobj.getJSONObject("realtime");
						JSONObject weatherobj = realtimeobj.getJSONObject("weather");
						// Unboxing into int, a missing "temperature" or "img" throws
						// here.
						int curr_temp = weatherobj.getInteger("temperature"); // 当前温度
						int curr_img = weatherobj.getInteger("img"); // 当前天气图片
						String curr_info = weatherobj.getString("info"); // 当前天气情况描述

						// PM2.5 values sit two levels deep, under data.pm25.pm25.
						JSONObject pm25obj = dataobj.getJSONObject("pm25");
						JSONObject pm25data = pm25obj.getJSONObject("pm25");
						String curr_qua = pm25data.getString("quality");
						String curr_pm = pm25data.getString("curPm");
						int curr_pmimg = pm25data.getInteger("level");
						String pm25_s = pm25data.getString("pm25");

						tv_pm25.setText(pm25_s);
						// Concatenating with an empty string passes text; TextView.setText(int)
						// would treat the number as a string resource id.
						temp.setText(curr_temp + "");
						tv_currinfo.setText(curr_info);
						tv_curr_pm.setText(curr_pm);
						tv_curr_qua.setText(curr_qua);

						JSONArray weatherArr = dataobj.getJSONArray("weather");
						// Exactly four entries fill columns 1 to 4 from indices 0 to 3 and also
						// fill column 5 from index 3. Any other size goes to the else branch,
						// which reads indices 0 through 4.
						if (weatherArr.size() == 4) {
							JSONObject obj0 = weatherArr.getJSONObject(0);
							JSONObject obj1 =  weatherArr.getJSONObject(1);
							JSONObject obj2 =  weatherArr.getJSONObject(2);
							JSONObject obj3 =  weatherArr.getJSONObject(3);
							// Reads index 3, the same entry as obj3, so the fifth column repeats
							// the fourth.
							JSONObject obj4 =  weatherArr.getJSONObject(3);
							// Each entry is read the same way: "week" and "date" at top level,
							// then info.day holds image code, description, temperature, wind
							// direction and wind level at indices 0 to 4. Only index 2 of
							// info.night, the night temperature, is used.
							String weekname = obj0.getString("week");
							String weekdate = obj0.getString("date");
							JSONObject obj00 = obj0.getJSONObject("info");
							JSONArray dayarr = obj00.getJSONArray("day");
							int dayimg = dayarr.getInteger(0); // 白天天气图片

							String daywea = dayarr.getString(1); // 白天天气情况
							int daymtemp = dayarr.getInteger(2); // 白天温度
							String daywind = dayarr.getString(3); // 白天风向
							String daywindlev = dayarr.getString(4); // 白天风力

							JSONArray nightarr = obj00.getJSONArray("night");
							int nightmtemp = nightarr.getInteger(2); // 晚上温度

							String weekname1 = obj1.getString("week");
							String weekdate1 = obj1.getString("date");
							JSONObject obj11 = obj1.getJSONObject("info");
							JSONArray dayarr1 = obj11.getJSONArray("day");
							int dayimg1 = dayarr1.getInteger(0); // 白天天气图片

							String daywea1 = dayarr1.getString(1); // 白天天气情况
							int daymtemp1 = dayarr1.getInteger(2); // 白天温度
							String daywind1 = dayarr1.getString(3); // 白天风向
							String daywindlev1 = dayarr1.getString(4); // 白天风力

							JSONArray nightarr1 =obj11.getJSONArray("night");
							int nightmtemp1 = nightarr1.getInteger(2); // 晚上温度

							String weekname2 = obj2.getString("week");
							String weekdate2 = obj2.getString("date");
							JSONObject obj22 = obj2.getJSONObject("info");
							JSONArray dayarr2 =obj22.getJSONArray("day");
							int dayimg2 = dayarr2.getInteger(0); // 白天天气图片

							String daywea2 = dayarr2.getString(1); // 白天天气情况
							int daymtemp2 = dayarr2.getInteger(2); // 白天温度
							String daywind2 = dayarr2.getString(3); // 白天风向
							String daywindlev2 = dayarr2.getString(4); // 白天风力

							JSONArray nightarr2 =obj22.getJSONArray("night");
							int nightmtemp2 = nightarr2.getInteger(2); // 晚上温度

							String weekname3 = obj3.getString("week");
							String weekdate3 = obj3.getString("date");
							JSONObject obj33 = obj3.getJSONObject("info");
							JSONArray dayarr3 = obj33.getJSONArray("day");
							int dayimg3 = dayarr3.getInteger(0); // 白天天气图片

							String daywea3 = dayarr3.getString(1); // 白天天气情况
							int daymtemp3 = dayarr3.getInteger(2); // 白天温度
							String daywind3 =dayarr3.getString(3); // 白天风向
							String daywindlev3 = dayarr3.getString(4); // 白天风力

							JSONArray nightarr3 = obj33.getJSONArray("night");
							int nightmtemp3 = nightarr3.getInteger(2); // 晚上温度

							String weekname4 = obj4.getString("week");
							String weekdate4 = obj4.getString("date");
							JSONObject obj44 = obj4.getJSONObject("info");
							JSONArray dayarr4 =obj44.getJSONArray("day");
							int dayimg4 = dayarr4.getInteger(0); // 白天天气图片

							String daywea4 = dayarr4.getString(1); // 白天天气情况
							int daymtemp4 = dayarr4.getInteger(2); // 白天温度
							String daywind4 = dayarr4.getString(3); // 白天风向
							String daywindlev4 =dayarr4.getString(4); // 白天风力

							JSONArray nightarr4 = obj44.getJSONArray("night");
							int nightmtemp4 = nightarr4.getInteger(2); // 晚上温度

							// 一天
							tv_day1.setText(weekname);
							// substring(5, 10) keeps characters 5 through 9, which for a date
							// shaped yyyy-MM-dd is the MM-dd part. A string shorter than ten
							// characters throws here.
							tv_week1_date.setText(weekdate.substring(5, 10));
							tv_week1_wea.setText(daywea);
							// 第二天
							tv_day2.setText(weekname1);
							tv_week2_date.setText(weekdate1.substring(5, 10));
							tv_week2_wea.setText(daywea1);
							// 第三天
							tv_day3.setText(weekname2);
							tv_week3_date.setText(weekdate2.substring(5, 10));
							tv_week3_wea.setText(daywea2);
							// 第四天
							tv_day4.setText(weekname3);
							tv_week4_date.setText(weekdate3.substring(5, 10));
							tv_week4_wea.setText(daywea3);
							// 第五天

							tv_day5.setText(weekname4);
							tv_week5_date.setText(weekdate4.substring(5,10));
							tv_week5_wea.setText(daywea4);

							// Wind text comes only from the daytime arrays; the night arrays
							// contribute nothing but the temperature.
							tv_wind1.setText(daywind);
							tv_windlev1.setText(daywindlev);

							tv_wind2.setText(daywind1);
							tv_windlev2.setText(daywindlev1);

							tv_wind3.setText(daywind2);
							tv_windlev3.setText(daywindlev2);

							tv_wind4.setText(daywind3);
							tv_windlev4.setText(daywindlev3);

							tv_wind5.setText(daywind4);
							tv_windlev5.setText(daywindlev4);

							// 设置图片
							iv_curr_img.setImageResource(imagemap.get(curr_img));
							// curr_pmimg is the PM2.5 "level", so level 3 shows
							// R.drawable.quality3. The five week images use each column's day
							// image code through imagemap.
							iv_curr_pmimg.setImageResource(qualitymap.get(curr_pmimg));
							iv_week1_img.setImageResource(imagemap.get(dayimg));
							iv_week2_img.setImageResource(imagemap.get(dayimg1));
							iv_week3_img.setImageResource(imagemap.get(dayimg2));
							iv_week4_img.setImageResource(imagemap.get(dayimg3));
							iv_week5_img.setImageResource(imagemap.get(dayimg4));

							// Parallel arrays: index i holds column i+1's day temperature in
							// maxTem and its night temperature in minTem.
							int[] maxTem = new int[] { daymtemp, daymtemp1, daymtemp2, daymtemp3, daymtemp4 };
							int[] minTem = { nightmtemp, nightmtemp1, nightmtemp2, nightmtemp3, nightmtemp4 };
							weatherForeView.setTemp(maxTem, minTem);

						} else {
							// Requires at least five entries in the weather array; any entries
							// after the fifth are ignored.
							JSONObject obj0 = weatherArr.getJSONObject(0);
							JSONObject obj1 =  weatherArr.getJSONObject(1);
							JSONObject obj2 =  weatherArr.getJSONObject(2);
							JSONObject obj3 =  weatherArr.getJSONObject(3);
							JSONObject obj4 =  weatherArr.getJSONObject(4);

							String weekname = obj0.getString("week");
							String weekdate = obj0.getString("date");
							JSONObject obj00 = obj0.getJSONObject("info");
							JSONArray dayarr = obj00.getJSONArray("day");
							int dayimg = dayarr.getInteger(0); // 白天天气图片

							String daywea = dayarr.getString(1); // 白天天气情况
							int daymtemp = dayarr.getInteger(2); // 白天温度
							String daywind = dayarr.getString(3); // 白天风向
							String daywindlev = dayarr.getString(4); // 白天风力

							JSONArray nightarr = obj00.getJSONArray("night");
							int nightmtemp = nightarr.getInteger(2); // 晚上温度

							String weekname1 = obj1.getString("week");
							String weekdate1 = obj1.getString("date");
							JSONObject obj11 = obj1.getJSONObject("info");
							JSONArray dayarr1 = obj11.getJSONArray("day");
							int dayimg1 = dayarr1.getInteger(0); // 白天天气图片

							String daywea1 = dayarr1.getString(1); // 白天天气情况
							int daymtemp1 = dayarr1.getInteger(2); // 白天温度
							String daywind1 = dayarr1.getString(3); // 白天风向
							String daywindlev1 = dayarr1.getString(4); // 白天风力

							JSONArray nightarr1 =obj11.getJSONArray("night");
							int nightmtemp1 = nightarr1.getInteger(2); // 晚上温度

							String weekname2 = obj2.getString("week");
							String weekdate2 = obj2.getString("date");
							JSONObject obj22 = obj2.getJSONObject("info");
							JSONArray dayarr2 =obj22.getJSONArray("day");
							int dayimg2 = dayarr2.getInteger(0); // 白天天气图片

							String daywea2 = dayarr2.getString(1); // 白天天气情况
							int daymtemp2 = dayarr2.getInteger(2); // 白天温度
							String daywind2 = dayarr2.getString(3); // 白天风向
							String daywindlev2 = dayarr2.getString(4); // 白天风力

							JSONArray nightarr2 =obj22.getJSONArray("night");
							int nightmtemp2 = nightarr2.getInteger(2); // 晚上温度

							String weekname3 = obj3.getString("week");
							String weekdate3 = obj3.getString("date");
							JSONObject obj33 = obj3.getJSONObject("info");
							JSONArray dayarr3 = obj33.getJSONArray("day");
							int dayimg3 = dayarr3.getInteger(0); // 白天天气图片

							String daywea3 = dayarr3.getString(1); // 白天天气情况
							int daymtemp3 = dayarr3.getInteger(2); // 白天温度
							String daywind3 =dayarr3.getString(3); // 白天风向
							String daywindlev3 = dayarr3.getString(4); // 白天风力

							JSONArray nightarr3 = obj33.getJSONArray("night");
							int nightmtemp3 = nightarr3.getInteger(2); // 晚上温度

							String weekname4 = obj4.getString("week");
							String weekdate4 = obj4.getString("date");
							JSONObject obj44 = obj4.getJSONObject("info");
							JSONArray dayarr4 =obj44.getJSONArray("day");
							int dayimg4 = dayarr4.getInteger(0); // 白天天气图片

							String daywea4 = dayarr4.getString(1); // 白天天气情况
							int daymtemp4 = dayarr4.getInteger(2); // 白天温度
							String daywind4 = dayarr4.getString(3); // 白天风向
							String daywindlev4 =dayarr4.getString(4); // 白天风力

							JSONArray nightarr4 = obj44.getJSONArray("night");
							int nightmtemp4 = nightarr4.getInteger(2); // 晚上温度

							// 一天
							tv_day1.setText(weekname);
							tv_week1_date.setText(weekdate.substring(5, 10));
							tv_week1_wea.setText(daywea);
							// 第二天
							tv_day2.setText(weekname1);
							tv_week2_date.setText(weekdate1.substring(5, 10));
							tv_week2_wea.setText(daywea1);
							// 第三天
							tv_day3.setText(weekname2);
							tv_week3_date.setText(weekdate2.substring(5, 10));
							tv_week3_wea.setText(daywea2);
							// 第四天
							tv_day4.setText(weekname3);
							tv_week4_date.setText(weekdate3.substring(5, 10));
							tv_week4_wea.setText(daywea3);
							// 第五天

							tv_day5.setText(weekname4);
							tv_week5_date.setText(weekdate4.substring(5,10));
							tv_week5_wea.setText(daywea4);

							tv_wind1.setText(daywind);
							tv_windlev1.setText(daywindlev);

							tv_wind2.setText(daywind1);
							tv_windlev2.setText(daywindlev1);

							tv_wind3.setText(daywind2);
							tv_windlev3.setText(daywindlev2);

							tv_wind4.setText(daywind3);
							tv_windlev4.setText(daywindlev3);

							tv_wind5.setText(daywind4);
							tv_windlev5.setText(daywindlev4);

							// 设置图片
							iv_curr_img.setImageResource(imagemap.get(curr_img));
							iv_curr_pmimg.setImageResource(qualitymap.get(curr_pmimg));
							iv_week1_img.setImageResource(imagemap.get(dayimg));
							iv_week2_img.setImageResource(imagemap.get(dayimg1));
							iv_week3_img.setImageResource(imagemap.get(dayimg2));
							iv_week4_img.setImageResource(imagemap.get(dayimg3));
							iv_week5_img.setImageResource(imagemap.get(dayimg4));

							// Built exactly as in the four-entry branch, but here the fifth values
							// come from array index 4.
							int[] maxTem = new int[] { daymtemp, daymtemp1, daymtemp2, daymtemp3, daymtemp4 };
							int[] minTem = { nightmtemp, nightmtemp1, nightmtemp2, nightmtemp3, nightmtemp4 };
							weatherForeView.setTemp(maxTem, minTem);

						}

					}
				} else {
					// Reached only when the callback receives null; the earlier screen contents
					// and visibility are left as they were.
					Toast.makeText(WeatherFore.this, "获取天气数据错误", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// callBack1 is handed to WebServiceUtils together with the endpoint, method name and
		// parameters, and the result arrives through its callBack method.
		WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", METHOD_NAME1, map1, callBack1);
	}

	/**
	 * The returned intent carries no extras, so the caller receives only RESULT_OK before this
	 * activity finishes.
	 */
	private void back() {
		Intent intent = new Intent(this, ForeFragment.class);
		setResult(RESULT_OK,intent);
		finish();
	}
}
