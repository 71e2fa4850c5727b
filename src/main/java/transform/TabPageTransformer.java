package transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Fades the list pages in and out while they are swiped.
 */
public class TabPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f - Math.min(1f, Math.abs(position)));
    }
}
