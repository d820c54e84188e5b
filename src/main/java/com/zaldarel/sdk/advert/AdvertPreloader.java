/*
 * Preloads advert images and web pages. handleData takes the current image loader from
 * ComponentHolder and switches preloading on or off from a mode string. If preloading is on, it
 * posts a PreloadTask to a Handler tied to the thread that created the singleton. The task calls
 * back into loadImages and preloadPages, which rely on the imageLoader field and the shared
 * missingImages list, so handleData must run first. Only one instance exists per process, built
 * with the first context passed to getInstance.
 */
package com.zaldarel.sdk.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zaldarel.sdk.bean.PreloadBean;
import com.zaldarel.sdk.cache.ComponentHolder;
import com.zaldarel.sdk.utils.ValueUtils;
import com.zaldarel.sdk.xfinal.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责应用数据的预加载
 * 
 */
public class AdvertPreloader {

	private Handler handler = new Handler();

	public static AdvertPreloader instance;

	private ImageLoader imageLoader;

	private Context context;

	private boolean enabled = false;

	protected List<String> missingImages;

	private AdvertPreloader( Context context) {
		this.context = context;
		missingImages = new ArrayList<String>();
	}

	public static synchronized AdvertPreloader getInstance(Context context) {

		if ( instance == null) {
			instance = new AdvertPreloader(context);
		}
		return instance;
	}

	/**
	 * 加载远程图片
	 * 
	 * @param remotes
	 *            远程图片地址
	 */
	void loadImages(List<String> remotes) {
		if ( remotes != null) {
			// The list is cleared on each call, so it only holds misses from the latest batch.
			missingImages.clear();
			for ( String url : remotes) {
				Bitmap b = null;
				try {
					// An exception during lookup counts the same as a cache miss.
					b = imageLoader.getBitmap(url);
				}catch(Exception ex){
					
				}
				if ( b == null) {
					missingImages.add(url);
				}
			}
			if ( missingImages.size() > 0) {

				for ( String url : missingImages) {
					// Each missing URL is passed to display along with a new ImageView that is
					// never attached to any layout.
					imageLoader.display(new ImageView(context), url);
				}
			}
		}
	}

	/**
	 * 预加载远程HTML
	 * 
	 * @param pages
	 *            网页地址列表
	 */
	final void preloadPages( List<String> pages) {
		// A cached copy is used when one exists. Each URL gets its own WebView, as a load into
		// the same one would cancel the one before.
		for ( String url : pages) {
			WebView wv = new WebView(context);
			wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			wv.loadUrl(url);
		}

	}

	// 0 关闭预加载，1、2 开启预加载
	private void applyMode(String mode) {
		// Unrecognised mode values leave the previous enabled state unchanged.
		switch (ValueUtils.parseMode(mode)) {
			case 0:
				enabled = false;
				break;
			case 1:
				enabled = true;
				break;
			case 2:
				enabled = true;
				break;
			default:
				break;
		}
	}

	private void preloadData(PreloadBean model) {
		if ( enabled) {
			handler.post(new PreloadTask(this, model));
		}
	}

	public void handleData(String mode,
			PreloadBean prepareRes) {
		imageLoader = ComponentHolder.getInstance(context).imageLoader;
		applyMode(mode);
		preloadData(prepareRes);
	}

}
