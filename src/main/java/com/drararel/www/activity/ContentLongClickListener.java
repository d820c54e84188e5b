/*
 * Copies the text that holder.content shows at the moment of the press to the system clipboard,
 * under the label "content", then confirms with a toast. Because the text is read from the holder
 * at press time, a recycled row copies what it shows now.
 */
package com.drararel.www.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;

/**
 * A long press on a post's text copies it.
 */
class ContentLongClickListener implements View.OnLongClickListener {
    final CommendAdapter binder;
    final CommentViewHolder holder;

    ContentLongClickListener(CommendAdapter binder, CommentViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) binder.detail.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("content", holder.content.getText()));
        AppUtils.showToast(binder.detail, binder.detail.getString(R.string.copied));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
