/*
 * Images arrive asynchronously while rows are being recycled. The avatar is therefore found by its
 * url tag at arrival time, so a row that now shows another url no longer matches and is left
 * alone.
 */
package com.drararel.www.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.drararel.www.util.AsyncImageLoader;

/**
 * Puts a loaded avatar into the row that still shows its url.
 */
class DingMeAvatarCallback implements AsyncImageLoader.ImageCallback {
    final DingMeAdapter adapter;

    DingMeAvatarCallback(DingMeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void imageLoaded(Drawable drawable, String url) {
        ImageView avatar = (ImageView) adapter.activity.listView.findViewWithTag(url);
        // The lookup gives null when no row in the list carries that url any more, for example
        // when the row has scrolled away or been reused.
        if (avatar != null) {
            avatar.setImageDrawable(drawable);
        }
    }
}
