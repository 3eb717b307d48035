/*
 * Shows one news article in a WebView and lets the user share it. onCreate only sets up the views;
 * onResume reads the article's url, thumbnail, title and time from the launching intent, either as
 * separate extras from News or as one *-separated html string, then builds the share payload,
 * configures the WebView, loads the url and wires the share and refresh buttons. The progress
 * dialog opened in onCreate or on refresh is dismissed when a page finishes loading.
 */
package com.norvonor.qingdaoforecast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class NewsInfo extends BaseActivity {

    private WebView webView;
    private String url;
    private ImageButton refresh;
    private String thumb;
    private String newstitle;
    private String newstime;
    private ImageButton share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ProgressesDialog();
        webView = (WebView) findViewById(R.id.webview);
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(R.id.title);
        share = (ImageButton) findViewById(R.id.ib_share);
        ib_back.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        title.setText("新闻详情");
        refresh = (ImageButton) findViewById(R.id.ib_refresh);
        refresh.setVisibility(View.VISIBLE);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the page loads again and the button listeners are replaced each
        // time the activity returns to the foreground.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("weburl") != null) {
                url = getIntent().getExtras().getString("weburl");
                thumb = getIntent().getExtras().getString("thumb");
                newstitle = getIntent().getExtras().getString("newstitle");
                newstime = getIntent().getExtras().getString("newstime");
            } else {
                // Fallback when no weburl extra is present: only the html key is used, split on *
                // with the same field order News uses for $$, so field 0 is the title, 2 the url,
                // 3 the time and 4 the thumbnail.
                for (String key : bundle.keySet()) {
                    String html = bundle.getString(key);
                    if (key.equals("html")) {
                        url = html.split("\\*")[2];
                        thumb = html.split("\\*")[4];
                        newstitle = html.split("\\*")[0];
                        newstime = html.split("\\*")[3];
                    }
                }
            }

            // The share card takes its title, thumbnail and description from the extras; the
            // description is the time followed by a fixed suffix.
            UMWeb web = new UMWeb(url);
            web.setTitle(newstitle);//标题
            web.setThumb(new UMImage(getApplicationContext(), thumb));  //缩略图
            web.setDescription(newstime + "日发布");//描述

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the share panel limited to the WEIXIN and WEIXIN_CIRCLE targets; the
                    // outcome is reported to umShareListener.
                    new ShareAction(NewsInfo.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener).open();
                }
            });

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // JavaScript is enabled for the article pages while file and content URI access stay
            // off, and caching is disabled so each load and reload fetches fresh content.
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setBuiltInZoomControls(true);
            webView.loadUrl(url);
            webView.setWebViewClient(new webViewClient());
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressesDialog();
                    webView.reload();
                }
            });
        }
    }

    /**
     * Reports the share outcome with a toast; onStart does nothing, and onError also logs the
     * throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(NewsInfo.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsInfo.this, platform + " 分享失败啦,请确认是否安装微信", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsInfo.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Keeps link navigation inside this WebView by loading the new url itself and returning true,
     * and dismisses the progress dialog once a page finishes.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to complete its share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    private void back() {
        // Returns RESULT_OK with an intent naming News, then finishes.
        setResult(RESULT_OK, new Intent(this, News.class));
        finish();
    }
}
