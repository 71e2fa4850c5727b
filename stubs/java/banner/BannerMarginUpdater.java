package banner;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Stand-in for the banner library's margin animation step: the animated value becomes the
 * banner's bottom margin, so the content below moves with the banner.
 */
public final class BannerMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final BannerView banner;
    public final ViewGroup.MarginLayoutParams params;

    public BannerMarginUpdater(BannerView banner, ViewGroup.MarginLayoutParams params) {
        this.banner = banner;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        params.bottomMargin = (Integer) animator.getAnimatedValue();
        banner.setLayoutParams(params);
    }
}
