/*
 * Keeps one player for the whole app and attaches it to one row at a time. play stops whatever was
 * playing, adds a new VideoView to the row's container and hides that row's play button; stop
 * undoes both. Lists report their scroll positions through onListScroll and updateVisibleItems,
 * which stop playback once the playing row leaves the visible range. Every call touches views, so
 * all calls must be made on the UI thread.
 */
package com.drararel.www.activity.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.drararel.www.bean.ListItemObject;

import net.tsz.afinal.FinalHttp;

/**
 * Plays one post's video at a time, in the row that asked for it, and stops it when the row
 * scrolls away or the screen changes.
 */
public class VideoPlayerManager {

	private static VideoPlayerManager instance;

	private final Context context;

	private VideoView videoView;

	private VideoInfo playing;

	private VideoPlayerManager(Context context) {
		// The application context is kept so that the singleton does not hold on to a screen; each
		// VideoView is built from its row's own context.
		this.context = context.getApplicationContext();
	}

	public static synchronized VideoPlayerManager getInstance(Context context) {
		if (instance == null) {
			instance = new VideoPlayerManager(context);
		}
		return instance;
	}

	public void play(ListItemObject item, VideoInfo info) {
		// Stopping first restores the previous row's play button and detaches its view, so only
		// one row ever holds a player.
		stop();
		playing = info;
		videoView = new VideoView(info.getVideoContainer().getContext());
		info.getVideoContainer().addView(videoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		info.getPlayButton().setVisibility(View.GONE);
		// At the end of the clip the view is removed and the play button comes back, just as with
		// a manual stop.
		videoView.setOnCompletionListener(mp -> stop());
		// The video URL goes through FinalHttp.redirect before it is played.
		videoView.setVideoPath(FinalHttp.redirect(item.getVideouri()));
		videoView.start();
	}

	public void pause() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	public void stop() {
		if (videoView != null) {
			videoView.stopPlayback();
			((ViewGroup) videoView.getParent()).removeView(videoView);
			videoView = null;
		}
		if (playing != null) {
			playing.getPlayButton().setVisibility(View.VISIBLE);
			playing = null;
		}
	}

	/** Forgets the rows of a list that is about to be rebuilt. */
	public void reset() {
		stop();
	}

	/** A list scrolled: its first row shows post "post"; a video above that, or out of sight, stops. */
	public void onListScroll(int post, int first, int last, int headerCount) {
		// Example: if position 3 is playing and post is 5, the row is above the top of the list,
		// so playback stops.
		if (playing != null && playing.getPosition() < post) {
			stop();
		}
		updateVisibleItems(first, last, headerCount);
	}

	/** Stops the video when its row is no longer between the first and last visible rows. */
	public void updateVisibleItems(int first, int last, int headerCount) {
		if (playing != null) {
			// Example: position 4 with one header is row 5. Playback stops when rows 6 to 10 are
			// visible and continues when rows 2 to 8 are visible.
			int row = playing.getPosition() + headerCount;
			if (row < first || row > last) {
				stop();
			}
		}
	}
}
