/*
 * Shows a picture from the "url" extra of the starting Intent in a SubsamplingScaleImageView,
 * which lets the user zoom and pan it. Glide decodes the URL into a bitmap, keeping the source in
 * its disk cache, and the target field hands the bitmap to the view.
 */
package old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.norvonor.qingdaoforecast.BaseActivity;
import com.norvonor.qingdaoforecast.NoNetActivity;
import com.norvonor.qingdaoforecast.Warning;
import com.marine.mweather.R;

import utils.NetUtils;

public class WarnMap extends BaseActivity {

    private ImageButton back;
    private SubsamplingScaleImageView showbitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_map);

        // finish() does not return, so it returns here and loading does not start.
        if (!NetUtils.isOpenNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetActivity.class));
            finish();
            return;
        }

        // Must run first, since it assigns back, used just below, and showbitmap, used by target.
        init();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        String url = getIntent().getExtras().getString("url");
        Glide.with(this)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //缓存原图
                .into(target);
    }

    /**
     * Looks up the title, back button and picture view; title is local because nothing else uses
     * it.
     */
    private void init(){
        TextView title = (TextView) findViewById(com.gyf.barlibrary.R.id.title);
        title.setText("预警报详情");
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setVisibility(View.VISIBLE);
        showbitmap = (SubsamplingScaleImageView) findViewById(R.id.warn_ima);
    }

    /**
     * Created with the activity, before onCreate; by the time Glide delivers, init has already
     * assigned showbitmap.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            showbitmap.setImage(ImageSource.bitmap(resource));
        }
    };

    /**
     * Closes without calling setResult, so a caller waiting for a result gets RESULT_CANCELED.
     */
    private void back() {
        Intent i = new Intent(this, Warning.class);
        finish();
    }
}
