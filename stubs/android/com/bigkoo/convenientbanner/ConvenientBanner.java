// Stand-in for bigkoo ConvenientBanner 1.x: a ViewPager of holder pages with indicator dots along the bottom,
// turned to the next page (wrapping round) every period while startTurning is in effect.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Touching the banner does not pause turning here. The real view stops turning on a press and
 * starts again on release.
 */
public class ConvenientBanner<T> extends FrameLayout {
	public enum Transformer {
		DefaultTransformer
	}

	private final ViewPager viewPager;
	private final LinearLayout indicatorLayout;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<T> datas;
	private int[] indicatorIds;
	private long period;
	private boolean turning;

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (!turning)
				return;
			int count = datas == null ? 0 : datas.size();
			if (count > 1)
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			handler.postDelayed(this, period);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setId(generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setPadding(0, 0, 0, 20);
		addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		this.datas = datas;
		viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
		if (indicatorIds != null)
			setPageIndicator(indicatorIds);
		return this;
	}

	public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
		indicatorIds = pageIndicatorId;
		indicatorLayout.removeAllViews();
		int count = datas == null ? 0 : datas.size();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			indicatorLayout.addView(dot);
		}
		updateIndicator();
		return this;
	}

	private void updateIndicator() {
		if (indicatorIds == null)
			return;
		for (int i = 0; i < indicatorLayout.getChildCount(); i++)
			((ImageView) indicatorLayout.getChildAt(i))
					.setImageResource(indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0]);
	}

	// DefaultTransformer is the plain slide, which the pager does by itself.
	public ConvenientBanner setPageTransformer(Transformer transformer) {
		return this;
	}

	public ConvenientBanner startTurning(long autoTurningTime) {
		stopTurning();
		period = autoTurningTime;
		turning = true;
		handler.postDelayed(turnTask, period);
		return this;
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turnTask);
	}
}
