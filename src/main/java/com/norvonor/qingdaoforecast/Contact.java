/*
 * Collects feedback text, a phone number and a name, and submits them to a SOAP web service method
 * together with fixed name and area parameters. Submission only starts when the trimmed feedback
 * is non-empty. A response whose text is true shows a success toast and closes the screen, and any
 * other response shows a failure toast. The back button closes the screen with RESULT_OK.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import fragment.SettingFragment;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import utils.NetUtils;
import utils.WebServiceUtils;

public class Contact extends BaseActivity {
	ImageButton back;
	TextView title;
	private EditText et_opinion;
	private EditText phonenum;
	private EditText name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact);
		
		// finish does not stop onCreate, so the views and listeners below are still set up.
		if (!NetUtils.isOpenNetwork(getApplicationContext())) { startActivity(new Intent(this, NoNetActivity.class)); finish();}//判断全局网络
		
		back = (ImageButton) findViewById(R.id.ib_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("联系我们");
		back.setVisibility(View.VISIBLE);
		
		Button submit = (Button) findViewById(R.id.btn_submit);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		phonenum = (EditText) findViewById(R.id.et_phonenum);
		name = (EditText) findViewById(R.id.et_name);
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String opinion = et_opinion.getText().toString().trim();
				String phone = phonenum.getText().toString().trim();
				String personName = name.getText().toString().trim();
				// Only the feedback is required; an empty phone number or name is sent as an empty
				// string.
				if (opinion.equals("")) {
					Toast.makeText(Contact.this, "内容不能为空", Toast.LENGTH_LONG).show();
				}else {
					Map<String, String> properties = new HashMap<String, String> ();
					properties.put("name", "admin");
					properties.put("areaflg", "青岛");
					properties.put("iphonenumber", ""+phone);
					properties.put("messagelanage", ""+opinion);
					properties.put("MESSAGE_NAME", ""+personName);
					WebServiceUtils.callWebService("http://203.0.113.10:8001/MyWebService.asmx", "GetBolMessage_0104", properties, new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(SoapObject result) {

							// Does nothing unless a progress dialog from BaseActivity is showing.
							dismissDialog();
							// A null result ends here without any message to the user.
							if (result != null) {
								Object object = result.getProperty("GetBolMessage_0104Result");
								// Success is decided by comparing the result's text with "true",
								// so for example "false" or any error text counts as failure.
								if (object.toString().equals(String.valueOf(true))) {
									Toast.makeText(Contact.this, "提交成功", Toast.LENGTH_LONG).show();
									finish();
								} else {
									Toast.makeText(Contact.this, "提交失败", Toast.LENGTH_SHORT).show();
								}

							}

						}
					});
				}
				
			}
		});
		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}

		});
		

	}
	
	private void back() {
		Intent intent = new Intent(Contact.this, SettingFragment.class);
		setResult(RESULT_OK, intent);
		Contact.this.finish();
		
	}

	

}
