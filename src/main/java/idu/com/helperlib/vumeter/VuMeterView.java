/*
 * Draws three green bars whose heights are fractions of the view height kept in levels; update
 * picks new random heights and stop drops every bar to the resting 0.2, each then invalidating so
 * onDraw repaints.
 */
package idu.com.helperlib.vumeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A small level meter of three bars on the mini player: update moves the bars to a new level,
 * stop lets them rest low.
 */
public class VuMeterView extends View {

    public final float[] levels = {0.2f, 0.2f, 0.2f};
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random();

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
    }

    public void update(boolean animate) {
        for (int i = 0; i < levels.length; i++) {
            // nextFloat gives 0 up to just under 1, so each level lands between 0.2 and just under
            // 1.0 and a bar never vanishes.
            levels[i] = 0.2f + 0.8f * random.nextFloat();
        }
        invalidate();
    }

    public void stop(boolean animate) {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = 0.2f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars and gaps share one width: 3 bars and 2 gaps make 5 slots, so a 100 px wide view
        // gives 20 px bars starting at x 0, 40 and 80.
        float barWidth = getWidth() / (levels.length * 2f - 1f);
        for (int i = 0; i < levels.length; i++) {
            float left = i * 2 * barWidth;
            // Bars grow up from the bottom edge: level 0.2 in a 100 px tall view puts the bar's
            // top at y 80.
            canvas.drawRect(left, getHeight() * (1f - levels[i]), left + barWidth, getHeight(), paint);
        }
    }
}
