// Stand-in for handmark PullToRefresh ILoadingLayout: the text of the refresh header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
