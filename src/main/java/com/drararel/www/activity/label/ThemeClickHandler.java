/*
 * Abstract clickable span for a post's theme label; subclasses supply the normal tap and the
 * long-press action, and the label is drawn without an underline.
 */
package com.drararel.www.activity.label;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The theme label of a post's text: a tap opens the theme, a long press opens it with the post.
 */
public abstract class ThemeClickHandler extends ClickableSpan {

	public abstract void onActionClick(View v);

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
