/*
 * Extends ListView with a text header and footer that the constructor adds and hides until used. A
 * touch that starts with the first row showing and ends far enough lower starts a refresh;
 * scrolling to the last row starts a load. The refreshing and loading flags keep each from
 * starting twice, and the screen must end them with stopRefresh or finishRefresh and with
 * stopLoadMore.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.neihanjingxuan.www.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with pull to refresh (pulling the first row down and letting go) and load more (a footer
 * that shows once the last row is reached, when loading more is on).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private final TextView header;

	private final TextView footer;

	private PullRefreshListener listener;

	private OnScrollListener scrollListener;

	private boolean refreshEnabled;

	private boolean loadEnabled;

	private boolean refreshing;

	private boolean loading;

	private boolean showTime = true;

	private String lastRefresh;

	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setText(R.string.more_info);
		footer.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		// The list listens to its own scrolling; setOnScrollListener is overridden to hold the
		// caller's listener aside and forward events to it.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(PullRefreshListener l) {
		listener = l;
	}

	public void setHeaderTimeEnable(boolean enable) {
		showTime = enable;
	}

	/** Puts a view at the top of the list, under the refresh header. */
	public void addHeader(View view) {
		addHeaderView(view);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		// Turning loading off hides a footer that was left showing.
		if (!enable) {
			footer.setVisibility(View.GONE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/** Starts a refresh as a pull would; the header tells when the list was last refreshed. */
	public void startRefresh() {
		refreshing = true;
		header.setText(showTime && lastRefresh != null ? getResources().getString(R.string.refreshing_since, lastRefresh)
				: getResources().getString(R.string.refreshing));
		header.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** A refresh has come back: its time is the list's last refresh. */
	public void stopRefresh() {
		if (refreshing) {
			// Only a refresh that was running records a time, formatted as hours and minutes.
			lastRefresh = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
		}
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	/** Ends a refresh; ok false (nothing was asked) leaves the last refresh time as it was. */
	public void finishRefresh(boolean ok) {
		// Clearing the flag first makes stopRefresh skip recording the time.
		if (!ok) {
			refreshing = false;
		}
		stopRefresh();
	}

	public void stopLoadMore() {
		loading = false;
		footer.setVisibility(View.GONE);
	}

	/** Sees every touch, also those that a row takes, so that a pull starting on a row counts. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A downY of -1 marks a touch that began with the first row off screen, and such a
			// touch can never start a refresh.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
			// The pull must exceed 80 dp: with density 2 that is 160 pixels, so going from y 100
			// to y 300 refreshes.
			if (refreshEnabled && !refreshing && ev.getY() - downY > getResources().getDisplayMetrics().density * 80) {
				startRefresh();
			}
			downY = -1;
		}
		// The event still goes on to the list, so rows and scrolling behave as usual.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// With one header, one footer and ten rows, totalItemCount is 12, and loading starts once
		// the first visible position plus the visible count reaches 11, the footer's position. A
		// list holding only the header and footer never loads.
		if (loadEnabled && !loading && listener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
			loading = true;
			footer.setVisibility(View.VISIBLE);
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
