/*
 * Shows a fixed screen that other activities open instead of their content when no network is
 * available.
 */
package com.norvonor.qingdaoforecast;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class NoNetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_no_net);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("网络提示");

    }
}
