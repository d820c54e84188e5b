/*
 * Extends link handling so that a touch released after the long-press timeout over a theme span
 * fires that span's action click instead of a tap. Every other touch goes to LinkMovementMethod,
 * which delivers ordinary clicks to the spans.
 */
package com.drararel.www.activity.label;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Lets a post's text take taps on its spans; a long press on the theme label is its action click.
 */
public class ThemeMovementMethod extends LinkMovementMethod {

	/**
	 * Created on the first call and shared by all text views that use it.
	 */
	private static ThemeMovementMethod instance;

	public static ThemeMovementMethod getInstance() {
		if (instance == null) {
			instance = new ThemeMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// A long press is detected only at release, by comparing the time from down to up with the
		// system long-press timeout; nothing fires while the finger is still held.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
			Layout layout = widget.getLayout();
			// Touch coordinates become text coordinates by removing the padding and adding the
			// scroll, and are then mapped to a line and a character offset within it.
			int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
			int offset = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
			ThemeClickHandler[] themes = buffer.getSpans(offset, offset, ThemeClickHandler.class);
			// A long press that is not over a theme span falls through to normal link handling.
			if (themes.length > 0) {
				themes[0].onActionClick(widget);
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
