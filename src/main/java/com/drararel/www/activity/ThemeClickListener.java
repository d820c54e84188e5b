/*
 * Opens the theme of one list item. A plain tap opens it by id and name through the static
 * ThemeLauncher.open. The action click goes through the shared ThemeLauncher instance and also
 * passes the item's gif flag and its image, video and voice uris.
 */
package com.drararel.www.activity;

import android.view.View;

import com.drararel.www.activity.label.ThemeClickHandler;
import com.drararel.www.activity.label.ThemeLauncher;
import com.drararel.www.bean.ListItemObject;

class ThemeClickListener extends ThemeClickHandler {
    private final CommendAdapter binder;
    private final ListItemObject item;

    ThemeClickListener(CommendAdapter adapter, ListItemObject item) {
        this.binder = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ThemeLauncher.open(binder.detail.instance, item.getTheme_id(), item.getTheme_name());
    }

    @Override
    public void onActionClick(View v) {
        ThemeLauncher.getInstance().openWithContent(binder.detail.instance, item.getTheme_id(), item.getTheme_name(), item.getIs_gif(), item.getImgUrl(), item.getVideouri(), item.getVoiceUri());
    }

}
