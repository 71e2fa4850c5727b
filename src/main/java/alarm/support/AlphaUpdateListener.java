/*
 * Copies each frame's animated value into a TextView's alpha, so the text fades as the animator
 * runs.
 */
package alarm.support;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;

    public AlphaUpdateListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator startButtonAnimator) {
        // The cast expects a float animator; any other value type throws ClassCastException.
        textView.setAlpha((Float) startButtonAnimator.getAnimatedValue());
    }
}
