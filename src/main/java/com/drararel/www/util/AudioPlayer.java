/*
 * Keeps one static player that plays a single clip at a time. play always stops the previous clip
 * first and releases its MediaPlayer. Every change goes through setState, which tells whichever
 * listener is current. A finished clip calls stop, so views hear STOPPED.
 */
package com.drararel.www.util;

import android.content.Context;
import android.media.MediaPlayer;

import net.tsz.afinal.FinalHttp;

import java.io.IOException;
import java.util.Locale;

/**
 * The one voice player of the app: it plays one clip at a time and tells the view that started
 * it when it plays, pauses or stops.
 */
public class AudioPlayer {

	public static final int STOPPED = 0;
	public static final int PLAYING = 1;
	public static final int PAUSED = 2;

	/** Told when the clip's state changes. */
	public interface StateListener {
		void onStateChanged(int state);
	}

	private static AudioPlayer instance;

	private MediaPlayer player;

	private String playPath;

	private int state = STOPPED;

	private StateListener listener;

	public static synchronized AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/** 12000 gives "00:12", 75000 "01:15". */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		// Minutes are not capped at 59: 3725000 gives 3725 seconds, so "62:05".
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public String getPlayPath() {
		return playPath;
	}

	public boolean isPlaying() {
		return state == PLAYING;
	}

	public boolean isPaused() {
		return state == PAUSED;
	}

	public boolean isStopped() {
		return state == STOPPED;
	}

	/** The listener that a view following the current clip wants told from now on. */
	public void setListener(StateListener l) {
		listener = l;
	}

	public void play(String path, StateListener l) {
		// Stopping before the listener is replaced tells the old view STOPPED, not the new one.
		stop();
		playPath = path;
		listener = l;
		player = new MediaPlayer();
		try {
			player.setDataSource(FinalHttp.redirect(path));
			player.setOnPreparedListener(mp -> {
				mp.start();
				setState(PLAYING);
			});
			player.setOnCompletionListener(mp -> stop());
			player.prepareAsync();
			// The state reads PLAYING from here on, while the clip is still preparing; the
			// prepared callback sets it again once the clip starts.
			setState(PLAYING);
		} catch (IOException | RuntimeException e) {
			// A bad source releases the new player and reports STOPPED to the new listener.
			stop();
		}
	}

	public void pause() {
		// Pause and resume act only from the matching state, so repeated calls do nothing.
		if (state == PLAYING && player != null) {
			player.pause();
			setState(PAUSED);
		}
	}

	public void resume() {
		if (state == PAUSED && player != null) {
			player.start();
			setState(PLAYING);
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		setState(STOPPED);
	}

	private void setState(int s) {
		state = s;
		if (listener != null) {
			listener.onStateChanged(s);
		}
	}
}
