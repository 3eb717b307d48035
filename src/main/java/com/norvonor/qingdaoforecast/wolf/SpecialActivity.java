/*
 * Shows web pages whose URLs come from a serialized Welcome extra, inside an AgentWeb container,
 * and switches between them from a bottom navigation bar. Every item except back loads its page
 * through Go, which destroys the current AgentWeb, empties rl_root and builds a fresh one. The
 * field url remembers the last page loaded that way, so the refresh item can rebuild it. The two
 * web clients share one spinner dialog: it is shown when a page starts loading and dismissed when
 * progress reaches 100.
 */
package com.norvonor.qingdaoforecast.wolf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.norvonor.qingdaoforecast.R;
import com.just.agentweb.AgentWeb;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends AppCompatActivity {

  private Welcome data;
  /**
   * Current page holder; every Go call replaces it and onDestroy destroys the last one.
   */
  private AgentWeb mAgentWeb;
  /**
   * Parent of the AgentWeb view; Go removes all of its children before attaching each new one.
   */
  private RelativeLayout rl_root;
  private WebSettings mWebSettings;
  private ProgressDialog progressDialog;
  private static final String SELECT_ITEM = "bottomNavigationSelectItem";
  private List<String> mTitles = new ArrayList<>();
/**
 * Last URL loaded by onCreate or by the home, service or kc item; the back item leaves it
 * unchanged.
 */
private String url="";
  /**
   * Shows the spinner at the start of each page load, reusing the single dialog built by
   * buildProgressDialog.
   */
  private WebViewClient mWebViewClient = new WebViewClient() {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      buildProgressDialog("加载中，请稍后...");
    }
  };

  /**
   * Closes the spinner only when progress reaches 100; any lower value leaves it showing.
   */
  private WebChromeClient mWebChromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      if (newProgress == 100) {
        cancelProgressDialog();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_special);
    // The extra must be present, since data.getData() is called below without a null check.
    data = (Welcome) getIntent().getSerializableExtra("data");
    rl_root = (RelativeLayout) findViewById(R.id.rl_root);

    BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
    BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
    bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true for every item marks the tapped item as selected.
        switch (item.getItemId()) {
          case R.id.action_news:
            mAgentWeb = Go(data.getData().getHome_url());
            url=data.getData().getHome_url();
            break;
          case R.id.action_photo:
            // Steps back in the current web view's history without touching url, so refresh
            // afterwards reloads the last chosen page, not the one reached by going back.
            mAgentWeb.back();
            break;
          case R.id.action_video:
            // Strips every "amp;" so an HTML-escaped "&amp;" in the service URL becomes a plain
            // "&", e.g. "a=1&amp;b=2" becomes "a=1&b=2".
            mAgentWeb = Go(data.getData().getService_url().replaceAll("amp;",""));
            // Stores the same stripped form, so refresh reloads the cleaned URL.
            url=data.getData().getService_url().replaceAll("amp;","");
            Log.i("WOLF",url);
            break;
          case R.id.action_media:
            mAgentWeb = Go(data.getData().getKc_url());
            url=data.getData().getKc_url();
            break;
          case R.id.action_fresh:
            // Rebuilds the page from url; before any other item is tapped, this is the home URL
            // set at the end of onCreate.
            mAgentWeb = Go(url);
            break;
        }
        return true;
      }
    });
    // Loads the home page first and records it, so refresh has a URL from the start.
    mAgentWeb = Go(data.getData().getHome_url());
    url=data.getData().getHome_url();
  }

  /**
   * Builds a new AgentWeb inside rl_root on each call rather than reusing the previous one, and
   * also stores it in mAgentWeb; the previous one's web view is destroyed and taken out.
   */
  private AgentWeb Go(String url) {
    if (mAgentWeb != null) {
      mAgentWeb.destroy();
    }
    rl_root.removeAllViews();
    mAgentWeb = AgentWeb.with(this)
        .setAgentWebParent(rl_root, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
        .useDefaultIndicator()// 使用默认进度条
        .setWebChromeClient(mWebChromeClient)
        .setWebViewClient(mWebViewClient)
        .createAgentWeb()
        .ready()
        .go(url);
    return mAgentWeb;
  }

  //等待进度条
  public void buildProgressDialog(String prompt) {
    // The dialog is built once and reused; later calls only change the message and show it again.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    progressDialog.setMessage(prompt);
    // Lets the user close the spinner with back while a slow page is still loading.
    progressDialog.setCancelable(true);
    progressDialog.show();
  }

  //关闭等待进度条
  public void cancelProgressDialog() {
    // Does nothing if no dialog has been built yet or it is already hidden, so repeated calls at
    // progress 100 have no effect.
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
  }

  @Override
  protected void onDestroy() {
    // Dismisses the spinner before releasing the web view, so it is not left showing once the
    // activity goes.
    cancelProgressDialog();
    mAgentWeb.destroy();
    super.onDestroy();
  }

}
