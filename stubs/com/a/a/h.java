/*
 * Stand-in for an obfuscated third-party chart library (package com.a.a) that can't be had:
 * only the members SystemCleanScreen.showGraph calls, drawing a plain line chart.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A line chart: each series drawn as a line in its colour, scaled to the data. */
public final class h extends a_2 {
	private final String title;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public h(Context context, String title) {
		super(context);
		this.title = title;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textSize = Math.max(12f, getHeight() / 16f);
		paint.setTextSize(textSize);
		float left = textSize * 3, right = getWidth() - textSize, top = textSize, bottom = getHeight() - textSize * 2;
		if (title.length() > 0) {
			top += textSize * 1.5f;
		}
		if (showLegend) {
			top += textSize * 1.5f * series.size();
		}

		// The y axis runs from 0 to the largest value; x from 0 to the last label or point.
		double maxX = Math.max(1, labels.length - 1), maxY = 0;
		for (f s : series) {
			for (c p : s.c) {
				if (!Double.isNaN(p.b)) maxY = Math.max(maxY, p.b);
				maxX = Math.max(maxX, p.a);
			}
		}
		if (maxY == 0) maxY = 1;
		float scaleX = (float) ((right - left) / maxX), scaleY = (float) ((bottom - top) / maxY);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawText(String.valueOf(Math.round(maxY)), 0, top + textSize / 2, paint);
		canvas.drawText("0", 0, bottom, paint);
		for (int i = 0; i < labels.length; i++) {
			float x = left + i * scaleX - paint.measureText(labels[i]) * i / Math.max(1, labels.length - 1);
			canvas.drawText(labels[i], x, bottom + textSize * 1.5f, paint);
		}
		float y = textSize * 1.2f;
		if (title.length() > 0) {
			canvas.drawText(title, left, y, paint);
			y += textSize * 1.5f;
		}

		paint.setStrokeWidth(Math.max(3, textSize / 5));
		for (f s : series) {
			paint.setColor(s.b.a);
			if (showLegend) {
				canvas.drawRect(left, y - textSize * 0.8f, left + textSize * 0.8f, y, paint);
				canvas.drawText(s.a, left + textSize * 1.2f, y, paint);
				y += textSize * 1.5f;
			}
			for (int i = 0; i < s.c.length; i++) {
				float px = left + (float) (s.c[i].a * scaleX), py = bottom - (float) (s.c[i].b * scaleY);
				if (i > 0) {
					canvas.drawLine(left + (float) (s.c[i - 1].a * scaleX), bottom - (float) (s.c[i - 1].b * scaleY), px, py, paint);
				}
				if (markPoints) {
					canvas.drawCircle(px, py, textSize / 3, paint);
				}
			}
		}
	}
}
