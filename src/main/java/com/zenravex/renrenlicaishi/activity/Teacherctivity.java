/*
 * Shows a two-step tutorial overlay: the first image is loaded into a view, and tapping it
 * replaces that view with a second inflated layout, whose tap ends the screen. Each step recycles
 * the bitmaps of the views it drops. Finishing stores false under the "isFirst" preference key.
 */
package com.zenravex.renrenlicaishi.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenravex.renrenlicaishi.R;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

public class Teacherctivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout root;

    /**
     * Shared loader singleton; it must be initialised, as onCreate does, before displayImage is
     * called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Images are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .build();

    private ImageView teache1;
    private ImageView imageView;

    private FrameLayout teache2;

    private FrameLayout teache3;

    private BitmapDrawable drawable;

    private View vb_1;

    private View vb_2;

    private BitmapDrawable bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherctivity);
        // Runs before initView, because initView already calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        initView();
        initListenner();
    }

    private void initListenner() {
        teache1.setOnClickListener(this);
    }

    private void initView() {
        String uri = "drawable://";
        root = (LinearLayout) findViewById(R.id.root);
        teache1 = (ImageView) findViewById(R.id.teache_1);
        imageLoader.displayImage(uri + R.drawable.tutorial_1, teache1, options);
    }

    @Override
    public void finish() {
        // Every call to finish, including the one after the last tutorial step, writes this flag
        // before the activity closes.
        SharedPreferenceUtils.saveValue2Sp("isFirst", false);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teache_1:
                teache1.setVisibility(View.GONE);
                root.removeView(teache1);
                // The removed ImageView still holds its drawable, so its bitmap can be recycled
                // after the view leaves the layout.
                drawable = (BitmapDrawable) teache1.getDrawable();
                recycleBitMap(drawable);
                // Inflated with no parent and then added to root, so the second step appears where
                // the first image was.
                vb_1 = View.inflate(context, R.layout.stub_teache2, null);
                root.addView(vb_1);
                teache2 = (FrameLayout) vb_1.findViewById(R.id.teache_2);
                // Without this listener the second step could not reach the teache_2 case below.
                teache2.setOnClickListener(this);
                break;
            case R.id.teache_2:
                imageView = (ImageView) vb_1.findViewById(R.id.iv_2);
                recycleBitMap((BitmapDrawable) imageView.getDrawable());
                imageView = (ImageView) vb_1.findViewById(R.id.iv_3);
                recycleBitMap((BitmapDrawable) imageView.getDrawable());
                finish();
                break;
        }

    }

    /**
     * Null-safe, and it skips bitmaps that are already recycled, so calling it twice on the same
     * drawable does nothing the second time.
     */
    private void recycleBitMap(BitmapDrawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
