/*
 * Immutable holder of one list row's video views and its position, handed to VideoPlayerManager so
 * the player can attach to that row and track it. Only the position, play button and container are
 * read back; the row's other views are kept alongside them.
 */
package com.drararel.www.activity.video;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.widget.asyncimage.AsyncImageView;

/**
 * The row a video plays in: its position, play button, picture, count and length labels and the
 * container the player goes into.
 */
public class VideoInfo {

	private final VideoPlayerManager manager;
	/**
	 * The item's index without header rows; VideoPlayerManager adds the header count before
	 * comparing it with the visible rows.
	 */
	private final int position;
	private final ImageView playButton;
	private final AsyncImageView image;
	private final TextView playCount;
	private final TextView playTimeLength;
	private final RelativeLayout videoContainer;

	public VideoInfo(VideoPlayerManager manager, int position, ImageView playButton, AsyncImageView image,
			TextView playCount, TextView playTimeLength, RelativeLayout videoContainer) {
		this.manager = manager;
		this.position = position;
		this.playButton = playButton;
		this.image = image;
		this.playCount = playCount;
		this.playTimeLength = playTimeLength;
		this.videoContainer = videoContainer;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * VideoPlayerManager hides this button while the video plays and shows it again on stop.
	 */
	public ImageView getPlayButton() {
		return playButton;
	}

	public RelativeLayout getVideoContainer() {
		return videoContainer;
	}
}
