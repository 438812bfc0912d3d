/* Replacement for TwinklingRefreshLayout's BezierLayout (not served on Maven Central): a header View
   that fills the pulled-open space with a curved wave, written from this app's calls. */
package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class BezierLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();

    public BezierLayout(Context context) {
        super(context);
        setBackgroundColor(0xFFEEEEEE);
        paint.setColor(0xFFD6D6D6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (h <= 0) return;
        wave.reset(); // the curve's lowest point touches the bottom edge at the middle
        wave.moveTo(0, 0);
        wave.lineTo(0, h * 0.6f);
        wave.quadTo(w / 2f, h * 1.4f, w, h * 0.6f);
        wave.lineTo(w, 0);
        wave.close();
        canvas.drawPath(wave, paint);
    }
}
