/*
 * Shows a static about screen whose visible back button closes it and hands RESULT_OK back to the
 * screen that started it.
 */
package com.norvonor.qingdaoforecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import fragment.SettingFragment;

public class About extends Activity {
	ImageButton back;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		back = (ImageButton) findViewById(R.id.ib_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("关于");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}

		});
		
		

	}
	
	/**
	 * Returns RESULT_OK with an intent that carries no extras, then finishes.
	 */
	private void back() {
		Intent intent = new Intent(About.this, SettingFragment.class);
		setResult(RESULT_OK, intent);
		About.this.finish();
	}

}
