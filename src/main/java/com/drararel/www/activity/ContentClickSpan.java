/*
 * Styles the post text as a span; its click does nothing, so its only effect is to override
 * ClickableSpan's default link look in updateDrawState. The binder gives the resources for the
 * colour.
 */
package com.drararel.www.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.ThemeResources;

/**
 * The post's own text after its theme label: it keeps the text's colour, and a tap on it copies
 * nothing and opens nothing, as a tap on plain text.
 */
class ContentClickSpan extends ClickableSpan {
    final CommendAdapter binder;
    final CommentViewHolder holder;
    final ListItemObject item;

    ContentClickSpan(CommendAdapter binder, CommentViewHolder holder, ListItemObject item) {
        this.binder = binder;
        this.holder = holder;
        this.item = item;
    }

    /**
     * The empty body still counts as handling the click, so a tap on the span triggers nothing.
     */
    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is looked up through the binder's detail resources each time the span is
        // drawn.
        ds.setColor(binder.detail.getResources().getColor(ThemeResources.contentTextColor));
        // ClickableSpan underlines by default; turning this off makes the text look like plain
        // content.
        ds.setUnderlineText(false);
    }
}
