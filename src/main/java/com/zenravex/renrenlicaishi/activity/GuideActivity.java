/*
 * Shows a swipeable first-run guide. onCreate decodes three drawables into ImageViews, inflates a
 * fourth layout page with a fourth drawable as its background, and hands all four views to a
 * ViewPager through an inline adapter that only attaches and detaches them. The last page's
 * finishActivity control opens the next screens and closes the guide, and onDestroy recycles the
 * bitmaps of the three image pages.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenravex.renrenlicaishi.R;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {

    /**
     * These are pages 0 to 2 in this order; guide_4 is not listed because it becomes the
     * background of the layout page added after them at index 3.
     */
    private int[] guideImageIds = {R.drawable.guide_5,R.drawable.guide_2, 
            R.drawable.guide_3 };

    private ViewPager guidevp;
    /**
     * Holds every page view for the activity's lifetime, with index order matching page order. The
     * inflated layout page must stay last because onDestroy casts all earlier entries to
     * ImageView.
     */
    private ArrayList<View> pageViews;
    private ImageView imageView;
    private Drawable drawable;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guidevp = (ViewPager) findViewById(R.id.guide_vp);
        pageViews = new ArrayList<>();
        WindowManager manager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // One Options object serves every decode. Each pass first sets inJustDecodeBounds to true,
        // so the first call fills only the size fields and returns no bitmap, then sets it to
        // false for the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < guideImageIds.length; i++) {
            imageView = new ImageView(GuideActivity.this);
            options.inJustDecodeBounds = true;
            imageView.setBackgroundResource(0);

            BitmapFactory.decodeResource(getResources(),
                    guideImageIds[i], options);
            // RGB_565 stores two bytes per pixel with no alpha, half the memory of the default
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            options.inJustDecodeBounds = false;
            // 设置宽度
            options.outWidth = display.getWidth();
            // 设置高度
            options.outHeight = display.getHeight();
            options.inPurgeable = true;
            options.inInputShareable = true;

            bitmap = BitmapFactory.decodeResource(getResources(),
                    guideImageIds[i], options);
            drawable = new BitmapDrawable(bitmap);

            imageView.setImageDrawable(drawable);
            pageViews.add(imageView);

        }
        // The fourth page is a layout rather than a bare image, so it can carry the finishActivity
        // control that instantiateItem wires up at position 3.
        View view = View.inflate(this, R.layout.guide4, null);
        RelativeLayout rv_guide_4 = (RelativeLayout) view
                .findViewById(R.id.rv_guide_4);

        BitmapFactory.decodeResource(getResources(),
                R.drawable.guide_4, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // 设置宽度
        options.outWidth = display.getWidth();
        // 设置高度
        options.outHeight = display.getHeight();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.guide_4, options);
        drawable = new BitmapDrawable(bitmap);
        rv_guide_4.setBackgroundDrawable(drawable);

        pageViews.add(view);

        guidevp.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViews.get(position);
                container.addView(view);
                // Position 3 is the layout page, and the listener is set again each time that page
                // is instantiated, replacing the previous one.
                if (position == 3) {
                    view.findViewById(R.id.finishActivity).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Both activities are started before finish, and the one
                                    // started second lands on top. So Teacherctivity appears first
                                    // with HomeActivity beneath it, and finish removes the guide
                                    // so back does not return to it.
                                    startActivity(new Intent(GuideActivity.this,
                                            HomeActivity.class));
                                    startActivity(new Intent(GuideActivity.this,
                                            Teacherctivity.class));
                                    finish();
                                }
                            });
                }

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object) {
                // Pages are only detached. The views stay in pageViews and are re-added when
                // swiped back.
                container.removeView((View) object);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops one short of the end so the inflated layout page, which is not an ImageView, is
        // never cast.
        for (int i = 0; i < pageViews.size() - 1; i++) {
            imageView = (ImageView) pageViews.get(i);

            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();

            if (drawable != null) {
                // Checking isRecycled first avoids recycling a bitmap twice. Recycle frees the
                // pixel memory, so these views must not be drawn again afterwards.
                if (!drawable.getBitmap().isRecycled()) {
                    drawable.getBitmap().recycle();
                }
            }
        }

        pageViews.clear();
        pageViews = null;
        imageView = null;
        drawable = null;
        guidevp = null;

    }

}
