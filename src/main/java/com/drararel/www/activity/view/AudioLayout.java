package com.drararel.www.activity.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neihanjingxuan.www.R;

import net.tsz.afinal.FinalHttp;

import java.io.IOException;

/**
 * A voice clip: its length, and a tap plays it or stops it.
 */
public class AudioLayout extends LinearLayout implements View.OnClickListener {

	private String playPath;

	private MediaPlayer player;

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
		timeView.setText(getResources().getString(R.string.voice_play, seconds));
	}

	@Override
	public void onClick(View v) {
		if (player != null) {
			player.release();
			player = null;
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(FinalHttp.redirect(playPath));
			player.setOnPreparedListener(MediaPlayer::start);
			player.prepareAsync();
		} catch (IOException | IllegalStateException e) {
			player.release();
			player = null;
		}
	}
}
