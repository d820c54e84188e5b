/*
 * Shows one string of the list_tips array at a time; once start is called, it posts itself to the
 * view every PERIOD ms to show the next one. Stop cancels the pending post, and resume redraws the
 * current tip without restarting the timer.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.widget.TextView;

import com.neihanjingxuan.www.R;

/**
 * The tip line at the top of a list: it turns through the list tips every few seconds while
 * started.
 */
public class TabWidget extends TextView implements Runnable {

	private static final long PERIOD = 5000;

	private final String[] tips;

	private int current;

	public TabWidget(Context context) {
		super(context);
		tips = context.getResources().getStringArray(R.array.list_tips);
		setPadding(16, 8, 16, 8);
		setText(tips[0]);
	}

	public void start() {
		// Clearing first keeps a second start from queuing a second loop that would step twice per
		// period.
		removeCallbacks(this);
		postDelayed(this, PERIOD);
	}

	public void stop() {
		removeCallbacks(this);
	}

	/** Shows the tip it stopped at. */
	public void resume() {
		setText(tips[current]);
	}

	@Override
	public void run() {
		// With three tips the index runs 0, 1, 2, 0; posting again keeps the loop going until
		// stop.
		current = (current + 1) % tips.length;
		setText(tips[current]);
		postDelayed(this, PERIOD);
	}
}
