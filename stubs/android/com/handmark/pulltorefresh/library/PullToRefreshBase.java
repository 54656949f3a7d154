// Stand-in for handmark PullToRefresh PullToRefreshBase: a vertical layout around a scrolling view. A drag down
// while the view is at its top calls onPullDownToRefresh, a drag up at its bottom onPullUpToRefresh, as the Mode
// allows; a header label shows while refreshing until onRefreshComplete(). XML children go into the inner view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header here is a plain text label that appears or hides at once. The real view scrolls in a
 * loading layout with an arrow and a spinner, and scrolls it back out when the refresh completes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final TextView mHeaderLabel;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing, mPulled;
	private float mDownY;
	private CharSequence mLastUpdated;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
		mHeaderLabel = new TextView(context);
		mHeaderLabel.setGravity(Gravity.CENTER);
		mHeaderLabel.setPadding(0, 20, 0, 20);
		mHeaderLabel.setVisibility(GONE);
		mRefreshableView = createRefreshableView(context, attrs);
		if (mHeaderLabel.getParent() == null)
			super.addView(mHeaderLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup)
			((ViewGroup) mRefreshableView).addView(child, index, params);
		else
			super.addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLabel.setVisibility(GONE);
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return label -> {
			mLastUpdated = label;
			updateLabel();
		};
	}

	private void updateLabel() {
		mHeaderLabel.setText(mLastUpdated == null ? "正在刷新..." : "正在刷新...\n最后更新: " + mLastUpdated);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulled = false;
		} else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !mPulled && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			boolean start = mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
			boolean end = mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
			// The refresh starts as soon as a move passes twice the touch slop, before the finger
			// lifts. The real view moves the header with the finger and refreshes only on release
			// past its threshold.
			if (dy > mTouchSlop && start && !canScroll(-1))
				startRefresh(true);
			else if (dy < -mTouchSlop && end && !canScroll(1))
				startRefresh(false);
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean canScroll(int direction) {
		return mRefreshableView instanceof AbsListView ? ((AbsListView) mRefreshableView).canScrollList(direction)
				: mRefreshableView.canScrollVertically(direction);
	}

	private void startRefresh(boolean down) {
		mPulled = true;
		mRefreshing = true;
		updateLabel();
		mHeaderLabel.setVisibility(VISIBLE);
		if (mListener != null) {
			if (down)
				mListener.onPullDownToRefresh(this);
			else
				mListener.onPullUpToRefresh(this);
		}
	}
}
