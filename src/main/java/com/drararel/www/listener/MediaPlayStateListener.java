/*
 * Maps each player state change onto the voice view's look: playing and paused each have their own
 * look, and every other state shows as stopped.
 */
package com.drararel.www.listener;

import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.util.AudioPlayer;

/**
 * Keeps a post's voice view in step with the player.
 */
public class MediaPlayStateListener implements AudioPlayer.StateListener {

	private final MediaPlayView view;

	public MediaPlayStateListener(MediaPlayView view) {
		this.view = view;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == AudioPlayer.PLAYING) {
			view.showPlaying();
		} else if (state == AudioPlayer.PAUSED) {
			view.showPaused();
		} else {
			// Any state besides PLAYING and PAUSED falls here.
			view.showStopped();
		}
	}
}
