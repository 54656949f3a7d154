// Stand-in for handmark PullToRefresh PullToRefreshListView: wraps a ListView whose one header row holds the
// refresh label, so item positions start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// A plain ListView here; the library builds its own ListView subclass for this view.
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(mHeaderLabel, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lv.addHeaderView(frame, null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
