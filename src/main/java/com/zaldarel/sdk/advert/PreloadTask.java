/*
 * Runnable posted by AdvertPreloader. It hands a PreloadBean's images to loadImages, then its
 * pages to preloadPages.
 */
package com.zaldarel.sdk.advert;

import com.zaldarel.sdk.bean.PreloadBean;
import com.zaldarel.sdk.utils.Logger;

/**
 * 预加载图片和网页的任务
 * 
 */
class PreloadTask implements Runnable {

	final AdvertPreloader owner;
	
	private final PreloadBean data;

	PreloadTask( AdvertPreloader owner,  PreloadBean data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		// A null list and an empty list are both skipped, so neither loader is called for them.
		if ( data.getImages() != null && data.getImages().size() > 0) {
			Logger.debug(false, "DownManager", "加载图片数量:"
					+ data.getImages().size());
			owner.loadImages(data.getImages());
		}
		if ( data.getPages() != null && data.getPages().size() > 0) {
			Logger.debug(false, "DownManager", "加载网页数量:"
					+ data.getPages().size());
			owner.preloadPages(data.getPages());
		}

		
	}

}
