/*
 * Animator listener that calls f on the bar when the animation ends; it takes no event code and
 * ignores the animator it is given.
 */
package snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarDismissListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bottomBar;

    public SnackbarDismissListener(BaseTransientBottomBar parent) {
        bottomBar = parent;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bottomBar.f();
    }
}
