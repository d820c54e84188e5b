/*
 * Row widget that shows a voice clip's length and toggles playback through the shared AudioPlayer
 * singleton. A tap stops the player if it is already playing this clip's path; otherwise it starts
 * this clip with the widget as the state listener. The player's state changes then switch the
 * label between the playing and stopped text.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.util.AudioPlayer;
import com.neihanjingxuan.www.R;

/**
 * A voice clip in a row: its length, and a tap plays it through the app's player or stops it.
 */
public class AudioLayout extends LinearLayout implements View.OnClickListener, AudioPlayer.StateListener {

	private String playPath;

	/**
	 * Empty until setAudioTime is called, so the label shows no number before then.
	 */
	private String seconds = "";

	private final TextView timeView;

	public AudioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		timeView = new TextView(context);
		timeView.setTextColor(getResources().getColor(R.color.day_content_text));
		addView(timeView);
	}

	public void setPlayPath(String path) {
		playPath = path;
	}

	/** The length in seconds, shown as 12". */
	public void setAudioTime(String seconds) {
		this.seconds = seconds;
		showStopped();
	}

	public void setBg(int resId) {
		setBackgroundResource(resId);
	}

	public void showPlaying() {
		timeView.setText(getResources().getString(R.string.voice_playing, seconds));
	}

	public void showStopped() {
		timeView.setText(getResources().getString(R.string.voice_play, seconds));
	}

	@Override
	public void onClick(View v) {
		AudioPlayer player = AudioPlayer.getInstance(getContext());
		// Path equality decides ownership, so two widgets with the same path control the same
		// playback. A null path never matches, so the tap goes to play.
		if (player.isPlaying() && playPath != null && playPath.equals(player.getPlayPath())) {
			player.stop();
		} else {
			player.play(playPath, this);
		}
	}

	@Override
	public void onStateChanged(int state) {
		// Any state other than PLAYING shows the stopped label.
		if (state == AudioPlayer.PLAYING) {
			showPlaying();
		} else {
			showStopped();
		}
	}
}
