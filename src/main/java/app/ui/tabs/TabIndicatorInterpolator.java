/*
 * Moves a tab indicator between two tabs with its two edges on different curves, so it stretches
 * and then shrinks. For a move to the right, the left edge follows 1 - cos(t·π/2) and the right
 * edge follows sin(t·π/2). For a move to the left the curves swap, so the leading edge always
 * moves first.
 */
package app.ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.anim.Interpolation;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorInterpolator extends com.google.android.material.tabs.a_2 {
    @Override
    public void b(TabLayout tabLayout, View startTitle, View endTitle, float progress, Drawable indicator) {

        RectF startIndicator = com.google.android.material.tabs.a_2.a(tabLayout, startTitle);
        RectF endIndicator = com.google.android.material.tabs.a_2.a(tabLayout, endTitle);

        float left, right;

        if (startIndicator.left < endIndicator.left) {
            // Moving right
            left = easeOut(progress);
            // Example: at progress 0.5 the right edge has covered about 0.71 of its distance and
            // the left edge about 0.29.
            right = (float) Math.sin((double) progress * Math.PI / 2.0);
        } else {
            // Moving left
            left = (float) Math.sin((double) progress * Math.PI / 2.0);
            right = easeOut(progress);
        }

        // Only left and right change, and top and bottom keep the indicator's current bounds. The
        // edge floats are truncated to int before lerp.
        indicator.setBounds(
                Interpolation.lerp((int) startIndicator.left, (int) endIndicator.left, left),
                indicator.getBounds().top,
                Interpolation.lerp((int) startIndicator.right, (int) endIndicator.right, right),
                indicator.getBounds().bottom
        );

    }

    public static float easeOut(float t) {
        return (float) (1.0 - Math.cos((double) t * Math.PI / 2.0));
    }
}
