/*
 * Hosts three tab fragments in one container and switches between them by hiding every fragment,
 * then showing or adding the chosen one, so each is built once and keeps its state. A tab click
 * resets all three icons and calls setSelect, which marks the chosen icon and sets the title.
 * setSelect shows the refresh button only on the home tab. The refresh button sends a local
 * broadcast, and two back key releases within 800 milliseconds end the process.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import fragment.ForeFragment;
import fragment.HomeFragment;
import fragment.SettingFragment;

import org.greenrobot.eventbus.EventBus;

import utils.NetUtils;
import utils.ToastUtils;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Each stays null until its tab is first selected, then is reused for the life of the
	 * activity.
	 */
	private Fragment homeFragment;
	private Fragment foreFragment;

	private Fragment settingFragment;

	private LinearLayout mTabHome;
	private LinearLayout mTabFore;
	private LinearLayout mTabSetting;

	private ImageButton ib_home;
	private ImageButton ib_fore;
	private ImageButton ib_setting;
	private TextView title;
	public ImageButton refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		if (!NetUtils.isOpenNetwork(getApplicationContext())) { startActivity(new Intent(this, NoNetActivity.class)); finish();}//判断全局网络
		initView();
		initEvent();
		// Runs after initView because setSelect uses the title, icon and refresh views.
		setSelect(0);

		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only receivers registered with LocalBroadcastManager for this action get it, and
				// the intent carries no extras.
				Intent intent=new Intent("android.intent.action.CART_BROADCAST");
				LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
			}
		});
	}


	private void initEvent() {
		mTabHome.setOnClickListener(this);
		mTabFore.setOnClickListener(this);
		mTabSetting.setOnClickListener(this);
	}


	private void initView() {
		title = (TextView) findViewById(R.id.title);
		mTabHome = (LinearLayout) findViewById(R.id.ll_tab_home);
		mTabFore = (LinearLayout) findViewById(R.id.ll_tab_fore);
		mTabSetting = (LinearLayout) findViewById(R.id.ll_tab_setting);

		ib_home = (ImageButton) findViewById(R.id.ib_tab_home);
		ib_fore = (ImageButton) findViewById(R.id.ib_tab_fore);
		ib_setting = (ImageButton) findViewById(R.id.ib_tab_setting);

		refresh = (ImageButton) findViewById(R.id.ib_refresh);
		refresh.setVisibility(View.VISIBLE);
	}


	/**
	 * i is 0 for home, 1 for forecast and 2 for settings. Any other value only hides every
	 * fragment and commits, leaving the container blank.
	 */
	public void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		// 开启Fragment事务
		FragmentTransaction transaction = fm.beginTransaction();
		// 想要显示一个Fragment,先隐藏所有Fragment，防止重叠问题
		hideFragment(transaction);
		switch (i) {
		case 0:
			// The first selection adds the fragment; later selections show the hidden instance
			// instead of creating a new one.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.id_content, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			ib_home.setImageResource(R.drawable.tab_home_pressed);
			title.setText("海洋天气预报");
			refresh.setVisibility(View.VISIBLE);
			break;

		case 1:
			if (foreFragment == null) {
				foreFragment = new ForeFragment();
				transaction.add(R.id.id_content, foreFragment);
			} else {
				transaction.show(foreFragment);
			}
			ib_fore.setImageResource(R.drawable.tab_fore_pressed);
			title.setText("海洋天气预报");
			refresh.setVisibility(View.INVISIBLE);

			break;

		case 2:
			if (settingFragment == null) {
				settingFragment = new SettingFragment();
				transaction.add(R.id.id_content, settingFragment);
			} else {
				transaction.show(settingFragment);
			}
			ib_setting.setImageResource(R.drawable.tab_settings_pressed);
			title.setText("设置");
			refresh.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		// 不要忘记，提交事务
		transaction.commit();
	}


	/**
	 * 隐藏所有的Fragment
	 */
	private void hideFragment(FragmentTransaction transaction) {
		// The null checks skip tabs that have not been opened yet.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (foreFragment != null) {
			transaction.hide(foreFragment);
		}
		if (settingFragment != null) {
			transaction.hide(settingFragment);
		}

	}


	@Override
	public void onClick(View v) {
		// Clearing every icon first lets setSelect mark only the chosen one as pressed.
		resetImgs();
		switch (v.getId()) {
			case R.id.ll_tab_home:
				setSelect(0);
				break;
			case R.id.ll_tab_fore:
				setSelect(1);
				break;
			case R.id.ll_tab_setting:
				setSelect(2);
				break;
			default:
				break;

		}
	}


	/**
	 * 将三个ImageButton设置为暗色
	 */
	private void resetImgs() {
		ib_home.setImageResource(R.drawable.tab_home_normal);
		ib_fore.setImageResource(R.drawable.tab_fore_normal);
		ib_setting.setImageResource(R.drawable.tab_settings_normal);
	}

	private Boolean backflag = false;
	/**
	 * Holds the time of the last back release that showed the exit hint; starting at 0 makes the
	 * first release always show it.
	 */
	private long firstTime = 0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (backflag) {
				backflag = false;
			} else {
					// For example, a release at 10000 ms shows the hint and stores 10000. One at
					// 10500 differs by 500, which is not above 800, so System.exit runs. One at
					// 11000 would differ by 1000 and show the hint again.
					if (secondTime - firstTime > 800 && !backflag) {
						ToastUtils.showSToast(getApplicationContext(), "连续点击退出程序...");
						firstTime = secondTime;
						// Returning true consumes the release, so the default back handling does
						// not run.
						return true;
					} else {
						System.exit(0);
					}
			}

		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
