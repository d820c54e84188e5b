/*
 * ListView that adds pull-to-refresh and load-more on top of its own scroll handling. The
 * constructor adds a header text view and a footer view, both non-selectable. The list registers
 * itself as its own scroll listener and forwards events to any listener set through
 * setOnScrollListener. A drag that starts with the first row visible and ends more than 80 dp
 * lower triggers a refresh. Reaching the end asks for more once per row count, and again after the
 * user touches the list.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.neihanjingxuan.www.R;

/**
 * A list with a pull-to-refresh header and a load-more footer. Pulling the first row down and
 * letting go asks the ActionListener to refresh; showing the last row asks the LoadMoreListener
 * for more (once a row count, again after the user scrolls); a fling tells the FlingListener.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** The state of the last load; 3 once it has ended (the first page's reply sets it). */
	public int loadState;

	/** The state of the footer; 4 while a first page loads. */
	public int footState;

	private final TextView headView;

	private final View footView;

	private LoadMoreListener loadListener;

	private ActionListener refreshListener;

	private FlingListener flingListener;

	private OnScrollListener scrollListener;

	/**
	 * -1 means the current gesture did not start at the top and cannot trigger a refresh.
	 */
	private float downY = -1;

	/** The row count when more was last asked for; a scroll by the user asks again. */
	private int askedAt = -1;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new TextView(context);
		// The header and footer count in getHeaderViewsCount and getFooterViewsCount, which the
		// load-more check subtracts.
		addHeaderView(headView, null, false);
		footView = inflate(context, R.layout.list_footer, null);
		footView.setVisibility(View.GONE);
		addFooterView(footView, null, false);
		// super is called here because the override of setOnScrollListener only stores the outside
		// listener.
		super.setOnScrollListener(this);
	}

	public View getHeaderView() {
		return headView;
	}

	public View getFootView() {
		return footView;
	}

	public void setonLoadListener(LoadMoreListener listener) {
		loadListener = listener;
	}

	public void setOnRefreshListener(ActionListener listener) {
		refreshListener = listener;
		headView.setText(R.string.pull_to_refresh);
	}

	public void setActionListener(ActionListener listener) {
		refreshListener = listener;
	}

	public void setonFlingListener(FlingListener listener) {
		flingListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The outside listener is stored and fed from onScroll and onScrollStateChanged, so it
		// never replaces this view's own listener.
		scrollListener = l;
	}

	/** A refresh has ended: the header goes back to its resting text. */
	public void onLoadComplete() {
		headView.setText(R.string.pull_to_refresh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a press made while position 0, the header, is visible can start a refresh.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
			// The threshold is 80 scaled by screen density: on a density-2 screen the pull must
			// exceed 160 px.
			if (ev.getY() - downY > getResources().getDisplayMetrics().density * 80 && refreshListener != null) {
				headView.setText(R.string.refreshing);
				refreshListener.onRefresh();
			}
			downY = -1;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Asks for more only when the list holds real rows besides the header and footer, the last
		// real row is visible, and the row count has changed since the last ask. Example: 1
		// header, 20 items and 1 footer make 22; showing rows 13 to 20 reaches 21, which is 22 -
		// 1, so it asks once and records 22.
		if (loadListener != null && getAdapter() != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount() && totalItemCount != askedAt) {
			askedAt = totalItemCount;
			loadListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			// A new drag by the user lets the same row count ask again, for example after a load
			// that added no rows.
			askedAt = -1;
		}
		if (scrollState == SCROLL_STATE_FLING && flingListener != null) {
			// Only the start of a fling is reported, and the listener receives the state constant.
			flingListener.onPopupAction(scrollState);
		}
	}
}
