/*
 * Animator listener that, when an animation ends, passes the event code given at construction to e
 * on the bar. The start of the animation is ignored.
 */
package snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarDismissEventListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bottomBar;
    public final int event;


    public SnackbarDismissEventListener(BaseTransientBottomBar bottomBar, int event) {
        this.bottomBar = bottomBar;
        this.event = event;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bottomBar.e(event);
    }
}
