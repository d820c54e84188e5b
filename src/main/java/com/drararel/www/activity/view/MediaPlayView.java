/*
 * Button-style widget for a post's voice that drives the shared AudioPlayer and shows the clip's
 * length with play, pause or resume text. A tap pauses the player if it is playing this path,
 * resumes it if it is paused on this path, and otherwise starts this path. The player reports to
 * the owner's state listener, not to this view, so the label changes only when the owner calls
 * showPlaying, showPaused or showStopped.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.util.AudioPlayer;
import com.neihanjingxuan.www.R;

/**
 * The voice of a post: a play/pause button with the clip's length. A tap plays, pauses or
 * resumes it through the app's player; its state listener and playing listener follow along.
 */
public class MediaPlayView extends LinearLayout implements View.OnClickListener {

	private final TextView button;

	private String playPath;

	/**
	 * Milliseconds, formatted by AudioPlayer.formatTime for every label; 0 until set.
	 */
	private int serverTime;

	private String dataId;

	private AudioPlayer.StateListener stateListener;

	private VisibilityCallback playingListener;

	public MediaPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = new TextView(context);
		button.setTextColor(getResources().getColor(R.color.day_content_text));
		addView(button);
		setOnClickListener(this);
		showStopped();
	}

	public ViewGroup.LayoutParams getParams() {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Falls back to full width and wrapped height while the view has no layout params.
		return params != null ? params
				: new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setOnMediaPlayerStateListener(AudioPlayer.StateListener listener) {
		stateListener = listener;
	}

	public void setPlayPath(String path) {
		playPath = path;
	}

	/** The clip's length in milliseconds. */
	public void setServerTime(int millis) {
		serverTime = millis;
		showStopped();
	}

	/** The post the voice belongs to. */
	public void setDataId(String id) {
		dataId = id;
	}

	public void setPlayingListener(VisibilityCallback listener) {
		playingListener = listener;
	}

	/** The player already plays this clip: follow it instead of starting it again. */
	public void setSyncPlay(boolean sync) {
		if (sync) {
			// Points the player's listener at this view's state listener, so that a reused row
			// showing a clip that is already playing follows it; false leaves everything as it is.
			AudioPlayer.getInstance(getContext()).setListener(stateListener);
			showPlaying();
		}
	}

	public void startPlay() {
		// Always starts from the beginning; onClick reaches here only when the player is neither
		// playing nor paused on this path.
		AudioPlayer.getInstance(getContext()).play(playPath, stateListener);
	}

	public void showPlaying() {
		button.setText(getResources().getString(R.string.voice_pause, AudioPlayer.formatTime(serverTime)));
		if (playingListener != null) {
			// The playing listener is shown on play and hidden on stop; showPaused leaves it as it
			// is.
			playingListener.show();
		}
	}

	public void showPaused() {
		button.setText(getResources().getString(R.string.voice_resume, AudioPlayer.formatTime(serverTime)));
	}

	public void showStopped() {
		button.setText(getResources().getString(R.string.voice_start, AudioPlayer.formatTime(serverTime)));
		if (playingListener != null) {
			playingListener.hide();
		}
	}

	@Override
	public void onClick(View v) {
		AudioPlayer player = AudioPlayer.getInstance(getContext());
		// Path equality decides whether the player's current clip belongs to this view; a null
		// path never matches.
		boolean mine = playPath != null && playPath.equals(player.getPlayPath());
		if (mine && player.isPlaying()) {
			player.pause();
		} else if (mine && player.isPaused()) {
			player.resume();
		} else {
			startPlay();
		}
	}
}
