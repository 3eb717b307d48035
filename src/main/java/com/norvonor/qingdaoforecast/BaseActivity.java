/*
 * Serves as the parent screen class that locks portrait orientation and manages one shared
 * blocking progress dialog. Subclasses call ProgressesDialog before a load and dismissDialog when
 * it ends. A back press while the dialog is showing closes the dialog instead of leaving the
 * screen.
 */
package com.norvonor.qingdaoforecast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseActivity extends Activity {

	/**
	 * 更新View
	 */
	protected static final int VIEW_UPDATE = 0;


	/**
	 * 没有更新
	 */
	protected static final int VIEW_DATA_NO = 6;
	

	// 加载数据的 Spin dialog
	protected ProgressDialog mProgressDialog = null;

	/**
	 * Each call builds a new dialog and overwrites mProgressDialog, so dismissDialog only reaches
	 * the most recent one.
	 */
	public void ProgressesDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("读取中请稍候..");

		mProgressDialog.setIndeterminate(true);

		mProgressDialog.setCancelable(false);

		mProgressDialog.show();

	}

	public void dismissDialog() {

		if (isFinishing()) {

			return;

		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {

			mProgressDialog.dismiss();

		}
	}

	@Override
	public void onBackPressed() {

		if (mProgressDialog != null && mProgressDialog.isShowing()) {

			dismissDialog();

		} else {

			super.onBackPressed();

		}

	}




	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
