/*
 * Fetches a bathing beach forecast from a SOAP web service and fills a fixed grid of text views
 * with it. onCreate checks the network, binds views through init, shows the shared progress dialog
 * and calls download. The refresh button, wired in onResume, repeats the same dialog-plus-download
 * pair. The callback joins the response pieces into one comma-separated string, splits it and
 * writes each position to a fixed view, so the layout of that string is the contract between
 * server and screen.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import fragment.ForeFragment;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import utils.NetUtils;
import utils.WebServiceUtils;

public class BeachFore extends BaseActivity {

	private ImageButton back;
	private TextView title;
	private String beachfore;
	private String beachfores[];
	private TextView first_wave_heigh;
	private TextView first_water_temp;
	private TextView first_warn;
	private TextView six_wave_heigh;
	private TextView six_water_temp;
	private TextView six_warn;
	private TextView gold_wave_heigh;
	private TextView gold_water_temp;
	private TextView gold_warn;
	private TextView old_water_temp;
	private TextView old_warn;
	private TextView old_wave_height;
	private ImageButton refresh;
	private TextView beachA,beachB,
	tv_qingdaofirstg,
	tv_qingdaofirstd,
	tv_qingdaotwog,
	tv_qingdaotwod,
	tv_goldfirstg,
	tv_goldfirstd,
	tv_goldtwog,
	tv_goldtwod,time1,time2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_beach_fore);

		// finish does not end onCreate, so init and download still run after NoNetActivity is
		// started.
		if (!NetUtils.isOpenNetwork(getApplicationContext())) { startActivity(new Intent(this, NoNetActivity.class)); finish();}//判断全局网络
		init();

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}

		});

		ProgressesDialog();
		download();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reassigning the listener on every resume replaces the previous one, so a single click
		// never triggers two downloads.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressesDialog();
				download();
			}
		});
	}

	private void init() {

		back = (ImageButton) findViewById(R.id.ib_back);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		title.setText("浴场预报");

		time1 = (TextView) findViewById(R.id.time1);
		time2 = (TextView) findViewById(R.id.time2);

		first_wave_heigh = (TextView) findViewById(R.id.first_wave_heigh);
		first_water_temp = (TextView) findViewById(R.id.first_water_temp);
		first_warn = (TextView) findViewById(R.id.first_warn);

		six_wave_heigh = (TextView) findViewById(R.id.six_wave_heigh);
		six_water_temp = (TextView) findViewById(R.id.six_water_temp);
		six_warn = (TextView) findViewById(R.id.six_warn);

		old_wave_height = (TextView) findViewById(R.id.old_wave_height);
		old_water_temp = (TextView) findViewById(R.id.old_water_temp);
		old_warn = (TextView) findViewById(R.id.old_warn);

		gold_wave_heigh = (TextView) findViewById(R.id.gold_wave_heigh);
		gold_water_temp = (TextView) findViewById(R.id.gold_water_temp);
		gold_warn = (TextView) findViewById(R.id.gold_warn);

		beachA = (TextView) findViewById(R.id.beachA);
		beachB = (TextView) findViewById(R.id.beachB);

		tv_qingdaofirstg = (TextView) findViewById(R.id.tv_qingdaofirstg);
		tv_qingdaofirstd = (TextView) findViewById(R.id.tv_qingdaofirstd);
		tv_qingdaotwog = (TextView) findViewById(R.id.tv_qingdaotwog);
		tv_qingdaotwod = (TextView) findViewById(R.id.tv_qingdaotwod);

		tv_goldfirstg = (TextView) findViewById(R.id.tv_goldfirstg);
		tv_goldfirstd = (TextView) findViewById(R.id.tv_goldfirstd);
		tv_goldtwog = (TextView) findViewById(R.id.tv_goldtwog);
		tv_goldtwod = (TextView) findViewById(R.id.tv_goldtwod);

		refresh = (ImageButton) findViewById(R.id.ib_refresh);
		refresh.setVisibility(View.VISIBLE);

	}

	private void download() {
		Map<String, String> properties = new HashMap<String, String> ();

		properties.put("name", "admin");
		properties.put("areaflg", "青岛");

		// The callback receives the SOAP response, and a null result is treated below as a server
		// error.
		WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetBathsForecast", properties, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {

				// Dismissed before any check, so the spinner closes on success, on empty data and
				// on error alike.
				dismissDialog();
				if (result != null) {

					SoapObject object = (SoapObject) result.getProperty("GetBathsForecastResult");
					if (object.getPropertyCount() != 0) {
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < object.getPropertyCount(); i++) {
							// Empty elements, which ksoap2 prints as anyType{}, are dropped, and
							// the rest are appended with no separator, so the later split relies
							// on commas inside the returned text.
							if (!object.getProperty(i).toString().equals("anyType{}")) {
								builder.append(object.getProperty(i));
							}
							

						}
						beachfore = builder.toString();
						// Positions 11 to 22 hold four beaches of three values each: wave height,
						// water temperature and warning. Beach k (0 to 3) therefore starts at 11 +
						// 3k, giving 11 for first, 14 for six, 17 for old and 20 for gold, and at
						// least 23 parts are needed.
						beachfores = beachfore.split(",");
						//大浴场

						first_wave_heigh.setText(beachfores[11]);

						first_water_temp.setText(beachfores[12]);

						first_warn.setText(beachfores[13]);
						//六八航

						six_wave_heigh.setText(beachfores[14]);

						six_water_temp.setText(beachfores[15]);

						six_warn.setText(beachfores[16]);

						//老浴场

						old_wave_height.setText(beachfores[17]);

						old_water_temp.setText(beachfores[18]);

						old_warn.setText(beachfores[19]);

						//金沙滩

						gold_wave_heigh.setText(beachfores[20]);

						gold_water_temp.setText(beachfores[21]);

						gold_warn.setText(beachfores[22]);


						// Positions 1 to 5 and 6 to 10 form two groups, each a name followed by
						// four values. The last value of each group (positions 5 and 10) is cut to
						// its first five characters.
						beachA.setText(beachfores[1]);
						tv_qingdaofirstg.setText(beachfores[2]);
						tv_qingdaofirstd.setText(beachfores[3]);

						tv_qingdaotwog.setText(beachfores[4]);
						tv_qingdaotwod.setText(beachfores[5].substring(0, 5));

						beachB.setText(beachfores[6]);
						tv_goldfirstg.setText(beachfores[7]);
						tv_goldfirstd.setText(beachfores[8]);

						tv_goldtwog.setText(beachfores[9]);
						tv_goldtwod.setText(beachfores[10].substring(0, 5));
						// Only the first space-separated token of position 0 is shown, and it goes
						// into both time labels.
						String[] times = beachfores[0].split(" ");
						time1.setText(times[0]);
						time2.setText(times[0]);
					} else {
						// An empty result leaves every view as it was and shows no message.
						return;
					}

				} else {
					Toast.makeText(BeachFore.this, "服务器数据错误", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}



	/**
	 * Returns RESULT_OK with an intent that has no extras, then closes.
	 */
	private void back() {
		Intent intent = new Intent(BeachFore.this, ForeFragment.class);
		setResult(RESULT_OK, intent);
		BeachFore.this.finish();
	}

}
