/*
 * Decides at start-up whether to show welcome images before MainActivity. A worker thread in
 * downSplashImaUrl fetches the image addresses and joins them with "$". It compares the result
 * with the string saved in the imageurl preferences and reads a reminder flag stored under content
 * in the data preferences. A new list, a changed list or a saved REMINDER_YES leads to message 1
 * and init, which fills a ViewPager. Otherwise, or on failure, the app goes straight to
 * MainActivity. Enter and skip appear on the last page, and skip also stores REMINDER_NO.
 */
package com.norvonor.qingdaoforecast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParserException;

import service.WcfClient;

import utils.NetUtils;

public class Splash extends BaseActivity {
	/**
	 * Preference file names and keys: the file data holds the reminder flag under content, and the
	 * file imageurl holds the joined addresses under a key of the same name.
	 */
	public static final String DATA = "data";
	public static final String CONTENT = "content";
	public static final String IMAGEURL = "imageurl";
	/**
	 * Default for the reminder flag when none is saved, so a first run reads REMINDER_YES. It is
	 * static, so a value set by skip holds for the rest of the process.
	 */
	public static int nIsReminder = 1;
	public static int REMINDER_YES = 1;
	public static int REMINDER_NO = 0;
	private Handler handler;
	private ImageButton bt_enter;
	private TextView tv_pagenumb,skip;
	private int currentItem = 0;
	private String[] IMAGE;
	/**
	 * Saved joined address string, read on the download thread; empty when nothing has been stored
	 * yet.
	 */
	private String image;
	public boolean isload=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		tv_pagenumb = (TextView) findViewById(R.id.splash_page_numb);
		bt_enter = (ImageButton) findViewById(R.id.bt_enter);
		skip = (TextView) findViewById(R.id.skip);
		// Underlines the skip label.
		skip.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
		// Both stay hidden until init reaches the last page.
		bt_enter.setVisibility(View.INVISIBLE);
		skip.setVisibility(View.INVISIBLE);

		if (!NetUtils.isOpenNetwork(getApplicationContext())){
			Intent iNetError = new Intent(this,NoNetActivity.class);
			this.startActivity(iNetError);
		}
		bt_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivity(intent);
				finish();

			}
		});
		
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nIsReminder = REMINDER_NO;
				SharedPreferences sp = getSharedPreferences(DATA, MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(CONTENT, nIsReminder);//存入int类型的数据
				editor.apply();
				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivity(intent);
				finish();

			}
		});
		
		Handler delayHandler = new Handler();
		// After three seconds, calls ProgressesDialog only if the request is still running. A
		// request that returns sooner clears isload first, and nothing is shown.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (isload==true) {
					ProgressesDialog();
				}

			}
		};
		delayHandler.postDelayed(runnable, 3000);//3秒后执行一次
		
		
		downSplashImaUrl();
		// Runs init on the main thread when the download thread posts message 1.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					init();
				}
			}

		};

	}

	private void init() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_splash);
		viewPager.setAdapter(new ImageloaderViewpagerAdapter(this));
		viewPager.setCurrentItem(0);
		tv_pagenumb.setText(viewPager.getCurrentItem() + 1 + "/" + IMAGE.length);
		// onPageSelected does not fire for the first page, so with one picture (or none) that page
		// is the last and shows enter and skip now.
		if (IMAGE.length <= 1) {
			bt_enter.setVisibility(View.VISIBLE);
			skip.setVisibility(View.VISIBLE);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Enter and skip show only at the last index. With 4 images, position 3 shows
				// them, and swiping back to 2 hides them again.
				currentItem = position;
				tv_pagenumb.setText(position + 1 + "/" + IMAGE.length);
				bt_enter.setVisibility(currentItem == IMAGE.length - 1 ? View.VISIBLE : View.INVISIBLE);
				skip.setVisibility(currentItem == IMAGE.length - 1 ? View.VISIBLE : View.INVISIBLE);
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void downSplashImaUrl() {
		// Cleared once the request returns, even when it returns null, or fails.
		isload=true;
		new Thread() {
			@Override
			public void run() {
				WcfClient client = new WcfClient();
				try {
					// Blocks this worker thread until the request returns or fails.
					IMAGE = client.getSplashPicUrl("GetWelcomeImage");
					isload=false;
					dismissDialog();

					SharedPreferences sp = getSharedPreferences(IMAGEURL, MODE_PRIVATE);
					SharedPreferences sp1 = getSharedPreferences(DATA, MODE_PRIVATE);
		    		 // A missing flag reads as nIsReminder, which is REMINDER_YES unless skip
		    		 // changed it earlier in this process.
		    		 int isReminder = sp1.getInt(CONTENT, nIsReminder);
		    		 image = sp.getString(IMAGEURL, "");

		    			// An empty saved string means nothing was stored before. A fresh list is
		    			// saved with REMINDER_YES and shown; with no list, the app opens
		    			// MainActivity.
		    			if (image.equals("")) {
		    				if (IMAGE != null) {
		    					// Joining ["a","b"] gives "a$b$". The trailing "$" yields no extra
		    					// element when split, because String.split drops trailing empty
		    					// strings.
		    					StringBuilder builder = new StringBuilder();
		    					for (String s : IMAGE) {
		    					    builder.append(s).append("$");
		    					}
		    					String st=builder.toString();
		    					
		    					SharedPreferences sp2 = getSharedPreferences(IMAGEURL, MODE_PRIVATE);
		    					SharedPreferences sp3 = getSharedPreferences(DATA, MODE_PRIVATE);
		    					SharedPreferences.Editor editor2 = sp3.edit();
		    					editor2.putInt(CONTENT, REMINDER_YES);//存入int类型的数据
		                        editor2.apply();
		    					
		    					SharedPreferences.Editor editor = sp2.edit();
		    					editor.putString(IMAGEURL, st);//存入String类型的数据
		                        editor.apply();
		    					Message message = new Message();
		    					message.what = 1;
		    					handler.sendMessage(message);
		    				} else {
		    					Intent intent = new Intent(Splash.this, MainActivity.class);
		    					startActivity(intent);
		    					finish();
		    				}

		    			} else {
		    				// While the flag is still YES, the pictures show on every start: from
		    				// the fresh list if one came, otherwise from the saved string.
		    				if (REMINDER_YES==isReminder) {
		    					if (IMAGE != null) {
			    					StringBuilder builder = new StringBuilder();
			    					for (String s : IMAGE) {
			    					    builder.append(s).append("$");
			    					}
			    					String st=builder.toString();
			    					SharedPreferences sp2 = getSharedPreferences(IMAGEURL, MODE_PRIVATE);
			    					SharedPreferences sp3 = getSharedPreferences(DATA, MODE_PRIVATE);
			    					SharedPreferences.Editor editor = sp2.edit();
			    					editor.putString(IMAGEURL, st);//存入String类型的数据
			                        editor.apply();
			                        SharedPreferences.Editor editor2 = sp3.edit();
			    					editor2.putInt(CONTENT, REMINDER_YES);//存入int类型的数据
			                        editor2.apply();
			    					Message message = new Message();
			    					message.what = 1;
			    					handler.sendMessage(message);
			    				}else {
	                                // The "$" is escaped because split takes a regular expression;
	                                // the saved "a$b$" gives back ["a","b"].
	                                IMAGE=image.split("\\$");
	                                Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							}else {
								// With the flag at NO, the pictures show only when the fresh
								// joined string differs from the saved one, and the flag is reset
								// to YES. An equal list or no list goes to MainActivity.
								if (IMAGE != null) {
			    					StringBuilder builder = new StringBuilder();
			    					for (String s : IMAGE) {
			    					    builder.append(s).append("$");
			    					}
			    					String st=builder.toString();
			    					if (!st.equals(image)) {
			    						SharedPreferences sp2 = getSharedPreferences(IMAGEURL, MODE_PRIVATE);
				    					SharedPreferences sp3 = getSharedPreferences(DATA, MODE_PRIVATE);
				    					SharedPreferences.Editor editor = sp2.edit();
				    					editor.putString(IMAGEURL, st);//存入String类型的数据
				                        editor.apply();
				                        SharedPreferences.Editor editor2 = sp3.edit();
				    					editor2.putInt(CONTENT, REMINDER_YES);//存入int类型的数据
				                        editor2.apply();
				    					Message message = new Message();
				    					message.what = 1;
				    					handler.sendMessage(message);
									}else {
										Intent intent = new Intent(Splash.this, MainActivity.class);
				    					startActivity(intent);
				    					finish();
									}
			    					
			    				}else {
			    					Intent intent = new Intent(Splash.this, MainActivity.class);
			    					startActivity(intent);
			    					finish();
								}
							}
		    			}
					 Log.d("Splash", Arrays.toString(IMAGE));
				} catch (IOException | XmlPullParserException e) {
					e.printStackTrace();
					// With no list the app goes straight to the main screen, as on a first run.
					isload=false;
					dismissDialog();
					Intent intent = new Intent(Splash.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}.start();

	}

	/**
	 * Builds one page per address. Each page inflates its own view and lets Universal Image Loader
	 * fetch the image into it.
	 */
	private class ImageloaderViewpagerAdapter extends PagerAdapter {

		private Context mContext;
		private final ImageLoader imageLoader;
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.error) //uri is empty
				.showImageOnFail(R.drawable.error) // has problem
				.resetViewBeforeLoading(true)  // re-load
				.cacheOnDisk(true) //cache to UIL files
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)) //Fade in images
				.build();

		ImageloaderViewpagerAdapter(Context context) {
			mContext = context;

			imageLoader = ImageLoader.getInstance();

		}

		@Override
		public int getCount() {
			// init runs only after IMAGE has been set to a non-null array, so this count matches
			// the addresses being shown.
			return IMAGE.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View view = View.inflate(mContext, R.layout.item_imageloader_viewpager, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_imageloader_viewpager);

			imageLoader.displayImage(IMAGE[position], iv, options);

			container.addView(view, 0);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}


	}

}
