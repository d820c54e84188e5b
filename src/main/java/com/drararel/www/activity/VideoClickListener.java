/*
 * Starts video playback from a tapped view whose tag carries the item and its video info, using
 * the shared VideoPlayerManager for the detail screen.
 */
package com.drararel.www.activity;

import android.view.View;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.activity.video.VideoInfo;
import com.drararel.www.activity.video.VideoPlayerManager;

class VideoClickListener implements View.OnClickListener {
    private final CommendAdapter binder;

    VideoClickListener(CommendAdapter adapter) {
        this.binder = adapter;
    }

    @Override
    public void onClick(View view) {
        // tag 中依次为条目与视频信息
        Object[] tag = (Object[]) view.getTag();
        // A view without a tag does nothing; any other tag must be an Object array of at least two
        // entries with those types.
        if (tag != null)
            VideoPlayerManager.getInstance(binder.detail.instance).play((ListItemObject) tag[0], (VideoInfo) tag[1]);
    }
}
