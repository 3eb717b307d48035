/*
 * Lets the user page through the welcome images whose addresses a WcfClient request returns.
 * downSplashImaUrl fetches the address array on a worker thread. When the array is not null, it
 * posts message 1 to handler, which runs init on the main thread to attach a ViewPager adapter and
 * set the page-number label. Both the adapter and the page listener read the shared IMAGE array
 * for the page count and addresses. Refresh repeats the download, and each successful result
 * builds a fresh adapter.
 */
package com.norvonor.qingdaoforecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import fragment.SettingFragment;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import service.WcfClient;

import utils.NetUtils;

public class SetWelcome extends BaseActivity {

    /**
     * Written by the download thread and read by the pager adapter and the label. A refresh
     * replaces it before init builds the new adapter.
     */
    private String[] IMAGE;
    private ImageButton refresh;
    /**
     * Runs init on the main thread when the download thread posts message 1.
     */
    private Handler handler;
    private TextView tv_pagenumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_welcome);
        if (!NetUtils.isOpenNetwork(getApplicationContext())){
            Intent iNetError = new Intent(this,NoNetActivity.class);
            this.startActivity(iNetError);
            this.finish();
        }
        tv_pagenumb = (TextView) findViewById(R.id.welcome_page_numb);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        refresh = (ImageButton) findViewById(R.id.refresh);
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ProgressesDialog();
        // The request runs on its own thread; the pager is built only once its result is posted
        // back.
        downSplashImaUrl();  //下载欢迎页图片地址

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

    @Override
    protected void onResume() {
        super.onResume();

        // Each press fetches the list again. A non-null result makes init replace the pager's
        // adapter and go back to the first page.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressesDialog();
                downSplashImaUrl();
            }
        });

    }


    private void init() {

        // Setting a new adapter resets the pager, so after a refresh it starts again at the first
        // page.
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        viewPager.setAdapter(new ImageloaderViewpagerAdapter(this));
        viewPager.setCurrentItem(0);
        // The first page does not trigger onPageSelected, so the label is set here; with 3 images
        // it reads 1/3.
        tv_pagenumb.setText(viewPager.getCurrentItem() + 1 + "/" + IMAGE.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based: the third of 3 pages shows 3/3.
                tv_pagenumb.setText(position + 1 + "/" + IMAGE.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void downSplashImaUrl() {
        new Thread() {
            @Override
            public void run() {
                WcfClient client = new WcfClient();
                try {
                    // Blocks this worker thread until the request returns or fails.
                    IMAGE = client.getSplashPicUrl("GetWelcomeImage");
                    dismissDialog();
                    // A null result leaves the pager as it was and only shows a toast.
                    if (IMAGE != null){

                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        // Toast 只能在主线程显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SetWelcome.this, "暂无数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (IOException e) {
                    // A failed request only logs the stack trace; the user sees no message.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 返回并结束当前界面
     */
    private void back() {
        // Hands RESULT_OK with this intent back to the screen that started this one for a result.
        Intent intent = new Intent(this, SettingFragment.class);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }


    /**
     * Builds one page per address. Each page inflates its own view and lets Universal Image Loader
     * fetch the image into it.
     */
    private class ImageloaderViewpagerAdapter extends PagerAdapter {

        private final ImageLoader imageLoader;
        /**
         * RGB_565 decodes at two bytes per pixel instead of four. FadeInBitmapDisplayer fades each
         * image in over 300 ms.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.error) //uri is empty
                .showImageOnFail(R.drawable.error) // has problem
                .resetViewBeforeLoading(true)  // re-load
                .cacheOnDisk(true) //cache to UIL files
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)) //Fade in images
                .build();
        private Context mContext;

        ImageloaderViewpagerAdapter(Context context) {
            mContext = context;

            // Universal Image Loader's shared instance, which must be initialised before
            // displayImage is called.
            imageLoader = ImageLoader.getInstance();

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
            // Removes the view that instantiateItem returned for that page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGE.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }

    }

}
