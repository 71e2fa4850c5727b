/*
 * Reads the platform's battery restrictions for this app. When the app is not exempt from battery
 * optimization, it inserts a warning banner as the first child of a given parent. The banner
 * slides down from above while the content below is pushed down at the same time. The banner's
 * primary button is a SettingsIntentAction, which starts the caller's intent and then dismisses
 * the banner.
 */
package app.battery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import banner.BannerButtonListener;
import banner.BannerMarginUpdater;
import banner.BannerType;
import banner.BannerView;
import drawables.DrawableTint;

import idu.com.radio.radyoturk.R;

public class BatteryUtils {
    /**
     * Checks whether the system restricts the app's background activity.
     * Always false below API 28.
     *
     * @param context Application context.
     * @return True if the app's background activity is restricted.
     */
    public static boolean isBackgroundRestricted(Context context) {
        // Restriction can only be queried from API 28. A missing ActivityManager also yields
        // false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                return am.isBackgroundRestricted();
            }
        }
        return false;
    }

    /**
     * Checks if the app is ignoring battery optimizations.
     * Always true below API 23.
     *
     * @param context Application context.
     * @return True if the app is ignoring battery optimizations.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Below API 23, or without a PowerManager, the app counts as exempt, so no warning is
        // raised.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            String packageName = context.getPackageName();
            if (powerManager != null) {
                return powerManager.isIgnoringBatteryOptimizations(packageName);
            }
        }
        return true;
    }

    /**
     * Does nothing when the app is exempt. batteryBannerText is a string resource id and is
     * unboxed by getString, so a null id throws NullPointerException. Every call that passes the
     * check adds a new banner view.
     */
    public static void showBanner(Context context, ViewGroup childParent, Intent intent, Integer batteryBannerText){
        if (!isIgnoringBatteryOptimizations(context)) {
            BannerType type = BannerType.WARNING;
            ViewGroup.LayoutParams batteryLayout = new ViewGroup.LayoutParams(-1, -2);
            Drawable icon = DrawableTint.getTintedDrawable(context, R.drawable.ic_round_battery_alert_24px, null, null);
            String batteryMessage = context.getString(batteryBannerText);
            BannerButtonListener batteryActionButton = new SettingsIntentAction(context, intent);
            String actionText = context.getString(R.string.banner_battery_warning_fix_it);

            // The parent is checked before any view is created, so a null parent leaves nothing
            // behind.
            if (childParent == null) {
                throw new NullPointerException("The parent view must not be null! Call Banner.Builder#setParent() to set the parent view.");
            }

            BannerView banner = new BannerView(context);
            banner.setId(R.id.mb_banner);
            banner.setIcon(icon);
            banner.setType(type);
            banner.setMessage(batteryMessage);
            banner.setSecondaryButton(null, null);
            banner.setPrimaryButton(actionText, batteryActionButton);
            banner.setOnDismissListener(null);
            banner.setOnShowListener(null);
            banner.setLayoutParams(batteryLayout);

            banner.setVisibility(View.GONE);
            // At index 0 the banner becomes the parent's first child, and it stays hidden until
            // shown.
            childParent.addView(banner, 0);

            // The banner has not been laid out yet, so it is measured by hand. Its width is fixed
            // to the parent's current width and its height is left free, so the measured height is
            // its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(((ViewGroup) banner.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            banner.measure(widthSpec, heightSpec);

            // Negative so the banner starts fully above its slot. For example, a banner 120 px
            // tall starts with translation -120 and bottom margin -120, and both reach their
            // resting values together.
            final int animatableHeight = -banner.getMeasuredHeight();

            // The cast works only if the parent converted the plain ViewGroup.LayoutParams into a
            // MarginLayoutParams when adding, as LinearLayout and FrameLayout do. Otherwise it
            // throws ClassCastException.
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            // The margin is saved before being overwritten with the negative height, so the
            // restore animation ends on the original value.
            banner.originalBottomMargin = params.bottomMargin;

            // Use an animator to both move up and restore visible area at the same time
            final ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(banner, View.TRANSLATION_Y, animatableHeight, 0);

            // Simultaneously restore visible area of the content
            params.bottomMargin = animatableHeight; // Init
            // The margin animation feeds each value to BannerMarginUpdater, which holds this same
            // params object.
            final ValueAnimator restoreAnimator = ValueAnimator.ofInt(animatableHeight, banner.originalBottomMargin);
            restoreAnimator.addUpdateListener(new BannerMarginUpdater(banner, params)); // Attach listener

            // Create animation
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(positionAnimator, restoreAnimator);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setStartDelay(0);
            // Both animations run together over 180 ms with ease-in-out timing, starting
            // immediately.
            animatorSet.setDuration(180);
            // The banner's own show listener receives the animation's lifecycle events.
            animatorSet.addListener(banner.showAnimatorListener);
            animatorSet.start();
        }

    }
}
