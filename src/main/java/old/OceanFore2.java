/*
 * Shows a coastal ocean forecast by downloading a SOAP response, splitting its text into two
 * forecast blocks, and writing wave height, water temperature and tide values to text views and an
 * OceanForeView. onCreate checks the network, binds the views through init, then runs the first
 * download. onResume wires the refresh button to run the same download again. The download
 * callback fills the screen from the first block, then gives the time label a listener that offers
 * both blocks in a dialog, so the second block appears only after the user picks it.
 */
package old;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonor.qingdaoforecast.BaseActivity;
import com.norvonor.qingdaoforecast.NoNetActivity;
import com.marine.mweather.R;

import fragment.ForeFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import utils.NetUtils;
import utils.WebServiceUtils;

import view.OceanForeView;

/**
 * Activity whose views are all looked up in init and later filled only by the download callback or
 * by the time-choice dialog that callback installs.
 */
public class OceanFore2 extends BaseActivity {
	private TextView  changetime,wavetime,offtime,temtime,tidetime,tidetime1,temtime1;
	private TextView tv_wave_height,tv_water_temp;
	private TextView ocean_firstg,ocean_twog,ocean_firstd,ocean_twod;
	private TextView qingwave24,qingtem24,qingwave48,qingtem48,qingwave72,qingtem72;
	private TextView jimowave,jimotem,jiaowave,jiaotem,huangwave,huangtem;
	private TextView title,wavetime1,offtime1;
	private ImageButton refresh, back;
	
	
	private OceanForeView oceanforeView;
	
	/**
	 * Joined text of the response and its blocks split on "#$*"; both are overwritten on each
	 * download.
	 */
	private String oceanfore=null;
	private String[] fores;
	/**
	 * Tide strings for the first block, parsed into the four ints passed to OceanForeView; the
	 * dialog's first choice reassigns them.
	 */
	private String oceanfirstg=null, oceanfirstd=null,oceantwog=null, oceantwod=null;
	/**
	 * Same four tide strings for the second block, set only when the dialog's second choice is
	 * picked.
	 */
	private String oceanfirstg2=null, oceanfirstd2=null,oceantwog2=null, oceantwod2=null;
	
	/**
	 * The window feature is requested before setContentView because Android rejects feature
	 * requests once content has been set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ocean_fore);
		// With no network the activity opens NoNetActivity, finishes and returns, so no views are
		// set up and no download is started.
		if(!NetUtils.isOpenNetwork(getApplicationContext())){
			startActivity(new Intent(OceanFore2.this,NoNetActivity.class));
			finish();	
			return;
		}
		// Views are bound only after the network check passes, so the no-network path never
		// touches them.
		oceanforeView = (OceanForeView) findViewById(R.id.ocean_view);
		init();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// The progress dialog is opened before download so that the callback's dismissDialog has a
		// dialog to close.
		ProgressesDialog();
		download();
		
	}
	/**
	 * The refresh listener is set again on every resume, replacing the previous one; each tap
	 * opens the dialog and repeats the whole download and parse.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressesDialog();
				download();
			}
		});
	}
	
	/**
	 * Calls GetQD_OffshoreForecast with a fixed name and area flag, then parses the reply in the
	 * callback. The callback requires a strict layout: at least two "#$*" blocks, each with at
	 * least three "#$" parts, and so on down to the comma lists indexed below. A shorter reply
	 * throws at the first missing index.
	 */
	private void download() {
		
		HashMap<String, String> map = new HashMap<>();
		map.put("name", "admin");
		map.put("areaflg", "青岛");
		String url="http://203.0.113.10:8001/MyWebService.asmx";
		// Everything after this line runs in the callback, so the views are filled only when the
		// service answers.
		WebServiceUtils.callWebService(url, "GetQD_OffshoreForecast", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				// Dismissed before the null check, so the progress dialog closes on success and on
				// failure alike.
				dismissDialog();
				if (result!=null) {
					SoapObject detail = (SoapObject) result.getProperty("GetQD_OffshoreForecastResult");
					int childCount = detail.getPropertyCount();
					// An empty result returns without a toast, which leaves earlier values and the
					// earlier time listener in place.
					if (childCount ==0)return;
					StringBuilder sb = new StringBuilder();
					// Children whose text is "anyType{}" are skipped, so empty elements add
					// nothing to the joined string.
					for (int i = 0; i < childCount; i++) {
						if(!detail.getProperty(i).toString().equals("anyType{}")){
							sb.append(detail.getProperty(i));
						}
					}
					oceanfore = sb.toString();

					// The regex escapes $ and * because both are metacharacters. Splitting on the
					// literal "#$*" gives one string per forecast block.
					fores = oceanfore.split("#\\$\\*");

					// 第一个预报时次
					String date1Fores=fores[0];
					// Part 0 holds the date and the four area groups, part 1 the tide list, and
					// part 2 the overall wave and temperature list. Splitting on "#$" first keeps
					// these from being cut by the single "#" and "$" used inside them.
					String[] date1Foress=date1Fores.split("#\\$");
					String date1Forec1=date1Foress[0];
					String date1Forec2=date1Foress[1];
					String  date1Forec4=date1Foress[2];
					// Before the first "$" comes the issue date followed by a space; only the text
					// before that space is parsed as the date.
					String[] date1Forecs1=date1Forec1.split("\\$");
					String[] date1Forecs2=date1Forecs1[0].split(" ");
					String date1Forecs21=date1Forecs2[0];//日期，格式 yyyy/M/d
					
					// Four "#" groups are expected. In each comma list, index 1 is shown as wave
					// height and index 2 as water temperature, and index 0 is unused.
					String[] date1Forecs22=date1Forecs1[1].split("\\#"); 
					String[] date1Forecs22_1=date1Forecs22[0].split(","); //青岛近海波高，水温
					String[] date1Forecs22_2=date1Forecs22[1].split(",");	//即墨波高，水温
					String[] date1Forecs22_3=date1Forecs22[2].split(",");	//胶州湾波高，水温
					String[] date1Forecs22_4=date1Forecs22[3].split(",");	//黄岛波高，水温
							
					// Only the piece after the first "$" is used. It must have at least eight
					// comma entries: even indices are shown as text, and odd indices are parsed as
					// numbers for the view.
					String[] date1Forecs3=date1Forec2.split("\\$");
					String[] date1Forecs31=date1Forecs3[1].split(",");		//青岛近海潮高		
					
					// Indices 2 and 3 of this list fill the overall wave-height and
					// water-temperature views.
					String[] date1Forecs4=date1Forec4.split(",");



					SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d");
					Date issueDate = new Date();
					// If the date fails to parse, issueDate keeps the current time from new
					// Date(), so the labels are then built from today.
					try {
						issueDate = format.parse(date1Forecs21);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The date is formatted back to yyyy/M/d so that splitting on "/" gives month
					// at index 1 and day at index 2 without leading zeros.
					Calendar calentThen = Calendar.getInstance();
					// 设置一个时间
					calentThen.setTime(issueDate);
					// 按 yyyy/M/d 格式取出月、日
					String dateThen = format.format(calentThen.getTime());
					String[] datearray = dateThen.split("/");
					String month1=datearray[1];
					String day1=datearray[2];

					// Calendar.add rolls into the next month or year, so an issue date on the last
					// day of a month gives day 1 of the following month here.
					calentThen.add(Calendar.DAY_OF_MONTH, 1);
					String timeThen = format.format(calentThen.getTime());
					String[] datearray1 = timeThen.split("/");
					String month2=datearray1[1];
					String day2=datearray1[2];	

					calentThen.add(Calendar.DAY_OF_MONTH, 1);
					String timeThen1 = format.format(calentThen.getTime());
					String[] datearray2 = timeThen1.split("/");
					String month3=datearray2[1];
					String day3=datearray2[2];
					
					
					// Odd indices 1, 3, 5 and 7 of the tide list become the view's numbers, in the
					// same order as the int array passed to setNum.
					oceanfirstg=date1Forecs31[1];
					oceanfirstd=date1Forecs31[3];
					oceantwog=date1Forecs31[5];
					oceantwod=date1Forecs31[7];
					// A "-" entry is replaced by "200" before parseInt, so a dash never reaches
					// the parser. Any other non-numeric text makes parseInt throw.
					if (oceanfirstg.equals("-")) {
						oceanfirstg="200";
					}
					int oceanfirstg1=Integer.parseInt(oceanfirstg);
					if (oceanfirstd.equals("-")) {
						oceanfirstd="200";
					}
					int oceanfirstd1=Integer.parseInt(oceanfirstd);
					if (oceantwog.equals("-")) {
						oceantwog="200";
					}
					int oceantwog1=Integer.parseInt(oceantwog);
					if (oceantwod.equals("-")) {
						oceantwod="200";
					}
					int oceantwod1=Integer.parseInt(oceantwod);
					
					// Labels use the day after the issue date and the day after that, each at 0时.
					// With month m and day d, the label reads m月d日0时. time5 joins the pair with
					// "~" and later becomes the dialog's first item.
					String date1Time0=month2+"月"+day2+"日0时";
					String date1Time1=month3+"月"+day3+"日0时";
					String time5=date1Time0+"~"+date1Time1;
					tidetime.setText(date1Time0);
					tidetime1.setText(date1Time1);
					wavetime.setText(date1Time0);
					wavetime1.setText(date1Time1);
					temtime.setText(date1Time0);
					temtime1.setText(date1Time1);
					
					// Same two days at 20时 for the offtime views.
					String date1Off0=month2+"月"+day2+"日20时";
					String date1Off1=month3+"月"+day3+"日20时";
					String time3=date1Off0+"~"+date1Off1;
					offtime.setText(date1Off0);
					offtime1.setText(date1Off1);
					
					tv_wave_height.setText(date1Forecs4[2]);
					tv_water_temp.setText(date1Forecs4[3]);				
					
					// Even indices 0, 2, 4 and 6 of the tide list fill the four tide text views,
					// each paired with the odd entry after it that went to the chart.
					ocean_firstg.setText(date1Forecs31[0]);
					ocean_twog.setText(date1Forecs31[4]);				
					ocean_firstd.setText(date1Forecs31[2]);
					ocean_twod.setText(date1Forecs31[6]);
					
					qingwave24.setText(date1Forecs22_1[1]);
					qingtem24.setText(date1Forecs22_1[2]);				
					// The 48- and 72-hour views are always set to "-", whichever block is shown.
					qingwave48.setText("-");
					qingtem48.setText("-");
					qingwave72.setText("-");
					qingtem72.setText("-");
											
					jimowave.setText(date1Forecs22_2[1]);
					jimotem.setText(date1Forecs22_2[2]);
					
					jiaowave.setText(date1Forecs22_3[1]);
					jiaotem.setText(date1Forecs22_3[2]);
					
					huangwave.setText(date1Forecs22_4[1]);
					huangtem.setText(date1Forecs22_4[2]);
					
					
					// The chart receives the four parsed tide numbers, in which a dash has already
					// become 200.
					oceanforeView.setNum(new int[]{oceanfirstg1,oceanfirstd1,oceantwog1,oceantwod1});

					// 第二个预报时次，只在选择时显示
					String date2Fores=fores[1];
					String[] date2Foress=date2Fores.split("#\\$");
					String date2Forec1=date2Foress[0];
					String date2Forec2=date2Foress[1];
					String  date2Forec4=date2Foress[2];
					String[] date2Forecs1=date2Forec1.split("\\$");
					String[] date2Forecs2=date2Forecs1[0].split(" ");
					String date2Forecs21=date2Forecs2[0];//日期，格式 yyyy/M/d
					
					String[] date2Forecs22=date2Forecs1[1].split("\\#"); 
					String[] date2Forecs22_1=date2Forecs22[0].split(","); //青岛近海波高，水温
					String[] date2Forecs22_2=date2Forecs22[1].split(",");	//即墨波高，水温
					String[] date2Forecs22_3=date2Forecs22[2].split(",");	//胶州湾波高，水温
					String[] date2Forecs22_4=date2Forecs22[3].split(",");	//黄岛波高，水温
							
					String[] date2Forecs3=date2Forec2.split("\\$");
					String[] date2Forecs31=date2Forecs3[1].split(",");		//青岛近海潮高		
					
					String[] date2Forecs4=date2Forec4.split(",");
					
					SimpleDateFormat format2 = new SimpleDateFormat("yyyy/M/d");
					Date issueDate2 = new Date();
					try {
						issueDate2 = format2.parse(date2Forecs21);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Calendar calentThen2 = Calendar.getInstance();
					// 设置一个时间
					calentThen2.setTime(issueDate2);
					// 按 yyyy/M/d 格式取出月、日
					String dateThen2 = format2.format(calentThen2.getTime());
					String[] date2array = dateThen2.split("/");
					String date2Month1=date2array[1];
					String date2Day1=date2array[2];

					calentThen2.add(Calendar.DAY_OF_MONTH, 1);
					String date2TimeThen = format2.format(calentThen2.getTime());
					String[] date2array1 = date2TimeThen.split("/");
					String date2Month2=date2array1[1];
					String date2Day2=date2array1[2];	

					calentThen2.add(Calendar.DAY_OF_MONTH, 1);
					String date2TimeThen1 = format2.format(calentThen2.getTime());
					String[] date2array2 = date2TimeThen1.split("/");
					String date2Month3=date2array2[1];
					String date2Day3=date2array2[2];
					
					// time6 is built like time5 and is the dialog's second item. The date2Off
					// strings are reused only when that item is picked.
					String date2Time0=date2Month2+"月"+date2Day2+"日0时";
					String date2Time1=date2Month3+"月"+date2Day3+"日0时";
					String time6=date2Time0+"~"+date2Time1;
					
					String date2Off0=date2Month2+"月"+date2Day2+"日20时";
					String date2Off1=date2Month3+"月"+date2Day3+"日20时";
					String time4=date2Off0+"~"+date2Off1;

					// The listener is installed only after a full parse, so before the first
					// successful reply the time label does nothing. Each download replaces it with
					// one that captures the newest arrays.
					changetime.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] items = {time5, time6};
							AlertDialog.Builder builder = new AlertDialog.Builder(OceanFore2.this);
							builder.setTitle("选择:");
							// which is the index of the picked item: 0 replays the first block's
							// fills, and 1 applies the same fills from the second block.
							builder.setItems(items, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case 0: {
										// The first-block fields are reassigned from the captured
										// arrays, so picking item 0 after item 1 restores the same
										// values the callback first showed.
										oceanfirstg=date1Forecs31[1];
										oceanfirstd=date1Forecs31[3];
										oceantwog=date1Forecs31[5];
										oceantwod=date1Forecs31[7];
										if (oceanfirstg.equals("-")) {
											oceanfirstg="200";
										}
										int firstg=Integer.parseInt(oceanfirstg);
										if (oceanfirstd.equals("-")) {
											oceanfirstd="200";
										}
										int firstd=Integer.parseInt(oceanfirstd);
										if (oceantwog.equals("-")) {
											oceantwog="200";
										}
										int twog=Integer.parseInt(oceantwog);
										if (oceantwod.equals("-")) {
											oceantwod="200";
										}
										int twod=Integer.parseInt(oceantwod);
										
										tidetime.setText(date1Time0);
										tidetime1.setText(date1Time1);
										wavetime.setText(date1Time0);
										wavetime1.setText(date1Time1);
										temtime.setText(date1Time0);
										temtime1.setText(date1Time1);
										
										offtime.setText(date1Off0);
										offtime1.setText(date1Off1);
										
										tv_wave_height.setText(date1Forecs4[2]);
										tv_water_temp.setText(date1Forecs4[3]);
										
										ocean_firstg.setText(date1Forecs31[0]);
										ocean_twog.setText(date1Forecs31[4]);
										ocean_firstd.setText(date1Forecs31[2]);
										ocean_twod.setText(date1Forecs31[6]);
										
										qingwave24.setText(date1Forecs22_1[1]);
										qingtem24.setText(date1Forecs22_1[2]);
										qingwave48.setText("-");
										qingtem48.setText("-");
										qingwave72.setText("-");
										qingtem72.setText("-");
										
										jimowave.setText(date1Forecs22_2[1]);
										jimotem.setText(date1Forecs22_2[2]);
										
										jiaowave.setText(date1Forecs22_3[1]);
										jiaotem.setText(date1Forecs22_3[2]);
										
										huangwave.setText(date1Forecs22_4[1]);
										huangtem.setText(date1Forecs22_4[2]);
										
										oceanforeView.setNum(new int[]{firstg,firstd,twog,twod});
										break;
									}
									case 1: {
										// The second block uses its own fields, so the first
										// block's fields keep their values while it is shown.
										oceanfirstg2=date2Forecs31[1];
										oceanfirstd2=date2Forecs31[3];
										oceantwog2=date2Forecs31[5];
										oceantwod2=date2Forecs31[7];
										   
										if (oceanfirstg2.equals("-")) {
											oceanfirstg2="200";
										}
										int firstg=Integer.parseInt(oceanfirstg2);
										if (oceanfirstd2.equals("-")) {
											oceanfirstd2="200";
										}
										int firstd=Integer.parseInt(oceanfirstd2);
										if (oceantwog2.equals("-")) {
											oceantwog2="200";
										}
										int twog=Integer.parseInt(oceantwog2);
										if (oceantwod2.equals("-")) {
											oceantwod2="200";
										}
										int twod=Integer.parseInt(oceantwod2);
										
										tidetime.setText(date2Time0);
										tidetime1.setText(date2Time1);
										wavetime.setText(date2Time0);
										wavetime1.setText(date2Time1);
										temtime.setText(date2Time0);
										temtime1.setText(date2Time1);
										
										offtime.setText(date2Off0);
										offtime1.setText(date2Off1);
										
										tv_wave_height.setText(date2Forecs4[2]);
										tv_water_temp.setText(date2Forecs4[3]);
										
										ocean_firstg.setText(date2Forecs31[0]);
										ocean_twog.setText(date2Forecs31[4]);
										ocean_firstd.setText(date2Forecs31[2]);
										ocean_twod.setText(date2Forecs31[6]);
										
										qingwave24.setText(date2Forecs22_1[1]);
										qingtem24.setText(date2Forecs22_1[2]);
										qingwave48.setText("-");
										qingtem48.setText("-");
										qingwave72.setText("-");
										qingtem72.setText("-");
										
										jimowave.setText(date2Forecs22_2[1]);
										jimotem.setText(date2Forecs22_2[2]);
										
										jiaowave.setText(date2Forecs22_3[1]);
										jiaotem.setText(date2Forecs22_3[2]);
										
										huangwave.setText(date2Forecs22_4[1]);
										huangtem.setText(date2Forecs22_4[2]);
						
										oceanforeView.setNum(new int[]{firstg,firstd,twog,twod});
										break;
									}
									default:
										break;
									}
								}
							});
							builder.create().show();
						}
					});
				} else {
					// A null result only shows a toast; the views keep whatever they held before.
					Toast.makeText(OceanFore2.this,"服务器数据错误",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout. Both back
	 * and refresh are made visible here and get their listeners later.
	 */
	private void init() {
		back = (ImageButton) findViewById(R.id.ib_back);
		title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
		back.setVisibility(View.VISIBLE);
		title.setText("海洋预报");
		changetime = (TextView) findViewById(R.id.shike);
		tidetime = (TextView) findViewById(R.id.tidetime);
		tidetime1 = (TextView) findViewById(R.id.tidetime1);
		wavetime = (TextView) findViewById(R.id.wavetime);
		wavetime1 = (TextView) findViewById(R.id.wavetime1);
		temtime = (TextView) findViewById(R.id.seatemtime);
		temtime1 = (TextView) findViewById(R.id.seatemtime1);
		offtime = (TextView) findViewById(R.id.offtime);
		offtime1 = (TextView) findViewById(R.id.offtime1);
		tv_wave_height = (TextView) findViewById(R.id.tv_wave_height);
		tv_water_temp = (TextView) findViewById(R.id.tv_water_temp);
		ocean_firstg = (TextView) findViewById(R.id.ocean_firstg);
		ocean_twog = (TextView) findViewById(R.id.ocean_twog);
		ocean_firstd = (TextView) findViewById(R.id.ocean_firstd);
		ocean_twod = (TextView) findViewById(R.id.ocean_twod);
		qingwave24 = (TextView) findViewById(R.id.qingdao_wave_heigh_24);
		qingtem24 = (TextView) findViewById(R.id.qingdao_water_temp_24);
		qingwave48 = (TextView) findViewById(R.id.qingdao_wave_heigh_48);
		qingtem48 = (TextView) findViewById(R.id.qingdao_water_temp_48);
		qingwave72 = (TextView) findViewById(R.id.qingdao_wave_heigh_72);
		qingtem72 = (TextView) findViewById(R.id.qingdao_water_temp_72);
		jiaowave = (TextView) findViewById(R.id.jiao_wave_height);
		jiaotem = (TextView) findViewById(R.id.jiao_water_temp);
		jimowave = (TextView) findViewById(R.id.jimo_wave_heigh);
		jimotem = (TextView) findViewById(R.id.jimo_water_temp);
		huangwave = (TextView) findViewById(R.id.huang_wave_heigh);
		huangtem = (TextView) findViewById(R.id.huang_water_temp);
		refresh = (ImageButton) findViewById(R.id.ib_refresh);
		refresh.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets RESULT_OK with an intent naming ForeFragment, then closes the activity.
	 */
	private void back(){
		setResult(RESULT_OK, new Intent(OceanFore2.this,
				ForeFragment.class));
		finish();

	}
}
