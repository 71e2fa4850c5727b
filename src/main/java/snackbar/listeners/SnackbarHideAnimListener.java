/*
 * Animator listener for a hide animation. When the animation starts, it fades content.q, and
 * content.r if visible, from opaque to transparent over 180 ms with no delay. When the animation
 * ends, it passes the stored event code to e on the bar.
 */
package snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarHideAnimListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar bottomBar;
    public final int event;

    public SnackbarHideAnimListener(BaseTransientBottomBar bottomBar, int event) {
        this.bottomBar = bottomBar;
        this.event = event;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bottomBar.e(event);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The cast requires d to be a SnackbarContentLayout; any other type throws
        // ClassCastException.
        SnackbarContentLayout content = (SnackbarContentLayout) bottomBar.d;
        content.q.setAlpha(1f);
        long animationDuration = 180;
        long animationDelay = 0;
        content.q.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setStartDelay(animationDelay)
                .start();

        // content.r is faded only when visible, so a hidden one keeps its alpha.
        if (content.r.getVisibility() == View.VISIBLE) {
            content.r.setAlpha(1f);
            content.r.animate()
                    .alpha(0f)
                    .setDuration(animationDuration)
                    .setStartDelay(animationDelay)
                    .start();
        }
    }
}
