/*
 * Shows a menu of eight rows, each starting its own forecast screen when tapped, plus a back
 * button. onCreate first checks the network and, with none, starts NoNetActivity and calls finish.
 * It then calls init to look up the rows, the back button and the title view, and only after that
 * attaches the click listeners, which rely on the fields init fills. A text prompt fades in as the
 * screen opens.
 */
package old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvonor.qingdaoforecast.BaseActivity;
import com.norvonor.qingdaoforecast.NoNetActivity;
import com.marine.mweather.R;

import fragment.ForeFragment;

import utils.NetUtils;

/**
 * 栏目导航页，数值预报下又分为
 * 感潮预报
 * 波浪预报
 * 潮汐预报
 * 环流预测
 * 风暴潮预测
 * 海温预测
 * 能见度预测
 * 海面风预测
 */
public class NumberFore extends BaseActivity {
    /**
     * Rows assigned in init. The listener that onCreate sets on each one starts a single forecast
     * activity with a plain intent that carries no extras.
     */
    private RelativeLayout rl_number_tidal;
    private RelativeLayout rl_number_wave;
    private RelativeLayout rl_number_tide;
    private RelativeLayout rl_number_circula;
    private RelativeLayout rl_number_storm;
    private RelativeLayout rl_number_sst;
    private RelativeLayout rl_number_visibility;
    private RelativeLayout rl_number_seawind;

    /**
     * Assigned in init and made visible in onCreate before its click listener is attached.
     */
    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_number_fore);
        // With no network NoNetActivity is started and finish is called, but onCreate has no
        // return here, so it still goes on to init and the listener setup below.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            Intent intent = new Intent(this, NoNetActivity.class);
            startActivity(intent);
            finish();
        }
        // init must run before any of the calls below, since they all use the view fields it
        // assigns; called later, those fields would still be null.
        init();

        back.setVisibility(View.VISIBLE);



        rl_number_tidal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NumberFore.this, TidalFore.class);
                NumberFore.this.startActivity(mIntent);
            }
        });
        rl_number_wave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NumberFore.this, Wave.class);
                NumberFore.this.startActivity(mIntent);
            }
        });
        rl_number_tide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NumberFore.this, TideFore.class);
                NumberFore.this.startActivity(mIntent);

            }
        });
        rl_number_circula.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens CirculaFore, whose own back button sets RESULT_OK and finishes, which
                // brings this screen back to the front.
                Intent mIntent = new Intent(NumberFore.this, CirculaFore.class);
                NumberFore.this.startActivity(mIntent);
            }
        });
        rl_number_storm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NumberFore.this, StormFore.class);
                NumberFore.this.startActivity(mIntent);
            }
        });
        rl_number_sst.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NumberFore.this, SST.class);
                NumberFore.this.startActivity(mIntent);

            }
        });
        rl_number_visibility.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NumberFore.this, Visibility.class);
                NumberFore.this.startActivity(mIntent);

            }
        });
        rl_number_seawind.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(NumberFore.this, SeaWind.class);
                NumberFore.this.startActivity(mIntent);
            }
        });


        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                back();
            }
        });


    }

    /**
     * Assigns every view field that onCreate uses and sets the title text. The title is looked up
     * by an id from the com.gyf.barlibrary R class rather than this app's R.
     */
    private void init() {
        rl_number_tidal = (RelativeLayout) findViewById(R.id.rl_number_tidal);
        rl_number_wave = (RelativeLayout) findViewById(R.id.rl_number_wave);
        rl_number_tide = (RelativeLayout) findViewById(R.id.rl_number_tide);
        rl_number_circula = (RelativeLayout) findViewById(R.id.rl_number_circula);
        rl_number_storm = (RelativeLayout) findViewById(R.id.rl_number_storm);
        rl_number_sst = (RelativeLayout) findViewById(R.id.rl_number_sst);
        rl_number_visibility = (RelativeLayout) findViewById(R.id.rl_number_visibility);
        rl_number_seawind = (RelativeLayout) findViewById(R.id.rl_number_seawind);


        back = (ImageButton) findViewById(R.id.ib_back);


        TextView title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        title.setText("数值预报");

        //淡入显示
        TextView wifiprompt;
        wifiprompt = (TextView) findViewById(R.id.wifiprompt);
        // Alpha is set to 0 before the view is made visible, so the prompt never shows at full
        // opacity first; the animation then raises it to 1 over 1000 ms.
        wifiprompt.setAlpha(0f);
        wifiprompt.setVisibility(View.VISIBLE);
        wifiprompt.animate().alpha(1f).setDuration(1000);
    }

    /**
     * Sets RESULT_OK with an intent naming ForeFragment as the result for the caller, then
     * finishes this screen; the intent carries no extras.
     */
    private void back() {
        Intent intent = new Intent(this, ForeFragment.class);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
