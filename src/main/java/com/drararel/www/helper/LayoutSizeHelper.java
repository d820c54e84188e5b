/*
 * Sets the pixel sizes of a post row's picture, video, reload and voice views from the screen
 * width minus a 20dp margin, keeping each picture's aspect ratio, and places the play time and
 * count by left padding. It also posts the user's vote to the API, telling the given handler only
 * on failure, and stores each vote by post id in the "votes" preferences. Every sizing method goes
 * through contentWidth and size, so a change to the margin moves all the views together.
 */
package com.drararel.www.helper;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.UserUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sizes the media of a post's row to the screen, and sends and keeps the user's vote on a post.
 */
public class LayoutSizeHelper {

	private final Context context;

	public LayoutSizeHelper(Context context) {
		this.context = context;
	}

	/**
	 * Sets width and height on the view's own layout params so their type and margins stay; a view
	 * without params gets plain ViewGroup params.
	 */
	private static void size(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/** The height that keeps a width x height picture's shape at the given width. */
	private static int scaled(int width, int height, int toWidth) {
		// For example, a 400x300 picture shown at 680px gives 300*680/400 = 510. The long cast
		// keeps height*toWidth from overflowing int, and a zero or negative width falls back to a
		// square.
		return width <= 0 ? toWidth : (int) ((long) height * toWidth / width);
	}

	private int contentWidth(int screenWidth) {
		// The screen width less 20dp in pixels, e.g. 720 - 30 = 690 at density 1.5.
		return screenWidth - AppUtils.dip2px(context, 20);
	}

	/** A picture at the row's width, and its night overlay with it. */
	public void resizeImage(int width, int height, View image, boolean fill, int screenWidth, View overlay) {
		int w = contentWidth(screenWidth);
		int h = scaled(width, height, w);
		// The picture and its overlay get the same size so the overlay covers it exactly.
		size(image, w, h);
		size(overlay, w, h);
	}

	public void resizeImageView(int width, int height, View image, boolean fill, int screenWidth, View overlay) {
		resizeImage(width, height, image, fill, screenWidth, overlay);
	}

	public void resizeVideoImage(int width, int height, View image, boolean fill, int screenWidth, View overlay) {
		resizeImage(width, height, image, fill, screenWidth, overlay);
	}

	/** A long picture is cut to the content height. */
	public void resizeLongImage(int contentHeight, View image, int screenWidth, View overlay) {
		// The width still follows the row, but the height is the caller's, not the picture's
		// ratio, so the picture is cut to contentHeight.
		size(image, contentWidth(screenWidth), contentHeight);
		size(overlay, contentWidth(screenWidth), contentHeight);
	}

	public void resizeVideoContainer(int screenWidth, int width, int height, View container) {
		int w = contentWidth(screenWidth);
		size(container, w, scaled(width, height, w));
	}

	/** The "whole picture" badge of a long picture spans the row. */
	public void resizeFullPicBack(View badge, int screenWidth) {
		// The badge is 30dp tall.
		size(badge, contentWidth(screenWidth), AppUtils.dip2px(context, 30));
	}

	/** The reload view takes the place of the picture that failed. */
	public void resizeReloadView(int width, int height, View reload, int screenWidth) {
		int w = contentWidth(screenWidth);
		// At least 80dp tall, so a very wide picture still leaves room for the reload view; e.g. a
		// 1000x50 picture at 690px scales to 34px and is raised to 120px at density 1.5.
		size(reload, w, Math.max(AppUtils.dip2px(context, 80), scaled(width, height, w)));
	}

	/** The fill behind a voice view is half the row; its width is returned. */
	public int resizeVoiceFill(View fill) {
		// Reads the display width itself instead of taking one; e.g. 690 content pixels give a
		// 345px fill, the offset callers pass to placePlayTime.
		int w = contentWidth(context.getResources().getDisplayMetrics().widthPixels) / 2;
		size(fill, w, AppUtils.dip2px(context, 40));
		return w;
	}

	/** The play time sits after the voice fill (or at the start for a video). */
	public void placePlayTime(View view, int offset) {
		// The text starts 4dp past offset, which is the width returned by resizeVoiceFill, or 0
		// for a video.
		view.setPadding(offset + AppUtils.dip2px(context, 4), 0, 0, 0);
	}

	public void placePlayCount(View view, int offset) {
		// The play count sits 60dp past offset.
		view.setPadding(offset + AppUtils.dip2px(context, 60), 0, 0, 0);
	}

	/** Sends the user's "ding" or "cai" on the post; a failure tells the handler (1001). */
	public void sendVote(String type, final Handler handler, ListItemObject item) {
		AjaxParams params = new AjaxParams();
		params.put("c", "data");
		params.put("a", "vote");
		params.put("type", type);
		params.put("wid", item.getWid());
		params.put("uid", UserUtil.getUserId(context));
		// Posts on the application's shared client; success is not reported, and only a failure
		// reaches the handler, as message 1001 with no object.
		com.drararel.www.activity.DrararelApplication.httpClient.post(context, "http://api.host.example/api/api_open.php", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						handler.obtainMessage(1001, null).sendToTarget();
					}
				});
	}

	/** Keeps the vote, so the post is not voted on twice from this device. */
	public void saveVote(ListItemObject item, Handler handler, String type) {
		// commit writes synchronously; a later vote on the same wid replaces the stored type.
		context.getSharedPreferences("votes", Context.MODE_PRIVATE).edit().putString(item.getWid(), type).commit();
	}
}
