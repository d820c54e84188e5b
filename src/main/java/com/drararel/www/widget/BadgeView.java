/*
 * A TextView badge that shows or hides by visibility; hide uses GONE, so a hidden badge takes no
 * room in its layout. show with animations makes the badge visible before the animation starts.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A small badge over a tab or an entry: a count, or a plain dot.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/** Shows the badge with the first animation; the second is the one to hide it with. */
	public void show(Animation in, Animation out) {
		show();
		startAnimation(in);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
