/*
 * Receives FeedAdapter's row taps; onItemClick gets the row index plus one, onMoreButtonClick the
 * bare row index.
 */
package com.drararel.www.adapter;

import android.view.View;

/**
 * Told of taps on a feed's rows: the row itself, or its "more" button.
 */
public interface FeedAdapterListener {

	void onItemClick(int position, View v);

	void onMoreButtonClick(int position, View v);
}
