/*
 * Provides one page of a banner carousel that shows a local drawable stretched to fill the page.
 * createView must run before UpdateUI, since it creates the ImageView that UpdateUI fills.
 */
package com.zenravex.renrenlicaishi.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.zenravex.renrenlicaishi.R;

/**
 * 轮播图的一页：显示本地drawable；资源id为-1（图片不存在）时显示空图
 */
public class LocalImageHolderView implements CBPageAdapter.Holder<Integer> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        // A null id also falls back to the empty image; the null check comes first, so data is not
        // unboxed while null.
        imageView.setImageResource(data != null && data != -1 ? data : R.drawable.image_empty);
    }
}
