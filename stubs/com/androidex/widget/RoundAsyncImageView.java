// Replacement for the androidex round image view (not served): an async image view with a
// border of its own colour and thickness.
package com.androidex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.androidex.widget.asyncimage.AsyncImageView;

public class RoundAsyncImageView extends AsyncImageView {

	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
	}

	public void setBorderInsideColor(int color) {
		border.setColor(color);
	}

	public void setBorderThickness(int thickness) {
		border.setStrokeWidth(thickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = Math.min(getWidth(), getHeight()) / 2f - border.getStrokeWidth() / 2;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, border);
	}
}
