/*
 * Fetches an offshore forecast for one area from a SOAP web service and fills a screen with wave
 * heights and water temperatures for four sea areas, plus two forecast-time labels. onCreate binds
 * the views through init and calls ProgressesDialog before sending the request. The callback calls
 * dismissDialog, then, when a result came back, joins the reply's properties into one string and
 * cuts it apart by delimiters to fill the labels. The back button returns RESULT_OK and closes the
 * screen.
 */
package old;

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

public class OffshoreFore extends BaseActivity {
    private ImageButton back;
    private TextView title,time,time1,qingwave,qingtem,jiaowave,jiaotem,jimowave,jimotem,huangwave,huangtem;
    /**
     * Holds the joined reply text; offshorefores holds its blocks split on "#$".
     */
    private String offshorefore;
    private String[] offshorefores;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_offshore_fore);
        // Without a network it opens NoNetActivity and finishes the screen.
        if (!NetUtils.isOpenNetwork(getApplicationContext())){
            startActivity(new Intent(OffshoreFore.this,NoNetActivity.class));
            this.finish();
        }
        init();
        title.setText("近海预报");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ProgressesDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name","admin");
        map.put("areaflg","青岛");
        // Sends the parameters name and areaflg; a null result in the callback shows a toast
        // instead of filling the labels.
        WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx","GetQD_OffshoreForecast",map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                dismissDialog();
                if (result!=null){
                    SoapObject detail = (SoapObject)result.getProperty("GetQD_OffshoreForecastResult");
                    // An empty result leaves every label unchanged.
                    if (detail.getPropertyCount()==0) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Properties that render as "anyType{}" are skipped, and the rest are joined
                    // with no separator.
                    for(int i=0;i<detail.getPropertyCount();i++) {
                        if (!detail.getProperty(i).toString().equals("anyType{}"))
                            sb.append(detail.getProperty(i));
                    }
                    offshorefore = sb.toString();
                    // The reply must hold blocks split on "#$", each shaped "time$areas", with the
                    // areas split on "#" and each area record split on ","; fewer pieces than the
                    // indexes read below make those reads throw.
                    offshorefores = offshorefore.split("#\\$");
                    String offshorefore0 = offshorefores[0];
                    String offshorefore1 = offshorefores[1];
                    String[] offshorefore00 = offshorefore0.split("\\$");
                    String[] offshorefore11 = offshorefore1.split("\\$");
                    // The date is parsed from the start of the field; the time after it is ignored.
                    String ttime = offshorefore00[0];//预报时间
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d");
                    Date d1 = new Date();
                    try {
                        // If parsing fails, d1 keeps the current date, so both labels count from
                        // today.
                        d1 = format.parse(ttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(d1);
                    // Calendar.add rolls the month and year over, so the last day of a month gives
                    // day 1 of the next month; format writes month and day without leading zeros,
                    // and the split on "/" picks them out as indices 1 and 2.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    Date d2 = calendar.getTime();
                    String res = format.format(d2);
                    String[] nextday = res.split("/");
                    String month1 = nextday[1];    //明天月
                    String date1 = nextday[2];     //明天日

                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(d1);
                    calendar1.add(Calendar.DAY_OF_MONTH, 2);
                    Date d3 = calendar1.getTime();
                    String res1 = format.format(d3);
                    String[] nextnextday = res1.split("/");
                    String month2 = nextnextday[1];     //后天月
                    String date2 = nextnextday[2];      //后天日

                    String areaSection = offshorefore00[1];
                    String ttime1 = offshorefore11[0].substring(0,9);//预报时间
                    String areaSection1 = offshorefore11[1];
                    String[] areas = areaSection.split("#");
                    String[] areas1 = areaSection1.split("#");
                    // The four area records come in this order within the first block.
                    String qing = areas[0];
                    String jimo = areas[1];
                    String jiao = areas[2];
                    String huang = areas[3];

                    String qing1 = areas1[0];
                    String jimo1 = areas1[1];
                    String jiao1 = areas1[2];
                    String huang1 = areas1[3];

                    String[] qings = qing.split(",");
                    String[] jimos = jimo.split(",");
                    String[] jiaos = jiao.split(",");
                    String[] huangs = huang.split(",");

                    // Both labels are fixed at 20 o'clock, on the day after and two days after the
                    // forecast date.
                    time.setText(month1+"月"+date1+"日20时");
                    time1.setText(month2+"月"+date2+"日20时");
                    // Index 0 of each area record is not shown; index 1 fills the wave view and
                    // index 2 the temperature view.
                    qingwave.setText(qings[1]);
                    qingtem.setText(qings[2]);

                    jimowave.setText(jimos[1]);
                    jimotem.setText(jimos[2]);

                    jiaowave.setText(jiaos[1]);
                    jiaotem.setText(jiaos[2]);

                    huangwave.setText(huangs[1]);
                    huangtem.setText(huangs[2]);
                }else {
                    Toast.makeText(OffshoreFore.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void init(){
        back = (ImageButton)findViewById(R.id.ib_back);
        back.setVisibility(View.VISIBLE);
        title = (TextView)findViewById(R.id.title);
        time = (TextView)findViewById(R.id.time);
        time1 = (TextView)findViewById(R.id.time1);
        qingwave = (TextView)findViewById(R.id.qingdao_wave_heigh);
        qingtem = (TextView)findViewById(R.id.qingdao_water_temp);

        jiaowave = (TextView)findViewById(R.id.jiao_wave_height);
        jiaotem = (TextView)findViewById(R.id.jiao_water_temp);

        jimowave = (TextView)findViewById(R.id.jimo_wave_heigh);
        jimotem = (TextView)findViewById(R.id.jimo_water_temp);

        huangwave = (TextView)findViewById(R.id.huang_wave_heigh);
        huangtem = (TextView)findViewById(R.id.huang_water_temp);
    }

    private void back(){
        // Returns RESULT_OK to the caller with an Intent naming ForeFragment, then closes the
        // screen.
        setResult(RESULT_OK,new Intent(OffshoreFore.this, ForeFragment.class));
        finish();
    }
}
