/*
 * Animator listener for a show animation. When the animation starts, it sets content.q, and
 * content.r if visible, transparent and then fades them in to opaque over 180 ms after a 70 ms
 * delay. When the animation ends, it calls f on the bar.
 */
package snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarShowAnimListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bottomBar;

    public SnackbarShowAnimListener(BaseTransientBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bottomBar.f();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout content = (SnackbarContentLayout) bottomBar.d;
        content.q.setAlpha(0f);
        long animationDuration = 180;
        // With the delay, each fade ends 250 ms after this start callback runs.
        long animationDelay = 70;
        content.q.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setStartDelay(animationDelay)
                .start();

        if (content.r.getVisibility() == View.VISIBLE) {
            // Alpha is set to 0 before the delayed fade, so content.r stays hidden during the 70
            // ms wait.
            content.r.setAlpha(0f);
            content.r.animate()
                    .alpha(1f)
                    .setDuration(animationDuration)
                    .setStartDelay(animationDelay)
                    .start();
        }
    }
}
