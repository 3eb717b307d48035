/*
 * Shows one picture, whose address comes from the "url" extra of the starting Intent, in a
 * zoomable view and lets the user share it. Volley's ImageLoader fetches the bitmap into the view,
 * while a UMImage built from the same address is handed to a ShareAction listing the two WEIXIN
 * targets, and umShareListener toasts the outcome. onDestroy releases the share API and stops the
 * Volley queue.
 */
package old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norvonor.qingdaoforecast.BaseActivity;
import com.norvonor.qingdaoforecast.NoNetActivity;
import com.norvonor.qingdaoforecast.Warning;
import com.marine.mweather.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import utils.NetUtils;

import view.ZoomImageView;

public class WarnImaActivity extends BaseActivity {

    private ImageButton back;
    private TextView title;
    private ImageButton share;
    private ZoomImageView zoomImageView;
    /**
     * Queue behind the image loader; stays null when onCreate returns early for lack of network.
     */
    private RequestQueue mQueue;
    /**
     * Turns each share outcome into a toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(WarnImaActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WarnImaActivity.this, platform + " 分享失败啦,请确认是否安装微信", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WarnImaActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_ima);

        // finish() does not end onCreate, so it returns here.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetActivity.class));
            finish();
            return;
        }

        back = (ImageButton) findViewById(R.id.ib_back);
        share = (ImageButton) findViewById(R.id.ib_share);
        title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        back.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        title.setText("预警报详情");
        zoomImageView = (ZoomImageView) findViewById(R.id.warn_ima);
        String url = getIntent().getExtras().getString("url");
        mQueue = Volley.newRequestQueue(this);
        // The cache returns null for every key and drops every bitmap, so the loader keeps no
        // pictures in memory and each get goes to the request queue.
        ImageLoader mImageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String s) {
                return null;
            }

            @Override
            public void putBitmap(String s, Bitmap bitmap) {

            }
        });
        // The view shows the downloading drawable until the response arrives and the failed
        // drawable if the request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(zoomImageView,
                R.drawable.downloading,
                R.drawable.img_load_failed);
        mImageLoader.get(url, listener);
        // The share is built from the URL, not from the bitmap already on screen.
        final UMImage image = new UMImage(this, url);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(WarnImaActivity.this).withMedia(image)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Returns RESULT_OK with an Intent naming Warning to the caller, then closes.
     */
    private void back() {
        Intent i = new Intent(this, Warning.class);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API tied to this activity, and stops the picture's request queue.
        UMShareAPI.get(this).release();
        // The check is needed when the network test in onCreate returned before the queue was
        // created.
        if (mQueue != null) {
            mQueue.stop();
        }
    }
}
