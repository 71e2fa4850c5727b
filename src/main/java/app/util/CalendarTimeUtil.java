package app.util;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;

/**
 * Calendar helpers for alarm and timer times.
 */
public final class CalendarTimeUtil {

    /**
     * Moves target to the hour and minute of time, on target's own day, at second zero.
     */
    public static void setTimeOfDay(Calendar target, Calendar time) {
        target.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The time of day as the user's locale shows it, e.g. 07:30.
     */
    public static String formatTime(Calendar calendar) {
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(calendar.getTime());
    }

    /**
     * A length as h:mm:ss, or m:ss under an hour; with alwaysHours the hours are always shown.
     */
    public static String formatDuration(long millis, boolean alwaysHours) {
        long seconds = Math.max(0L, millis) / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0 || alwaysHours) {
            return String.format(java.util.Locale.ROOT, "%d:%02d:%02d", hours, (seconds / 60L) % 60L, seconds % 60L);
        }
        return String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Styles a weekday label of an alarm row: a repeating day is shown bold in the accent colour,
     * and every label of a disabled alarm is dimmed.
     */
    public void applyDayStyle(android.content.Context context, android.widget.TextView view, boolean disabled, boolean active) {
        view.setTypeface(null, active ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        view.setTextColor(active ? app.common.ThemeHelper.resolveThemeColor(context, idu.com.radio.radyoturk.R.attr.themeColorAccentDark)
                : app.common.ThemeHelper.resolveThemeColor(context, idu.com.radio.radyoturk.R.attr.themeColorListItem));
        view.setAlpha(disabled ? 0.5f : 1f);
    }

    /**
     * The snackbar text for a newly set alarm: when it rings next.
     */
    public String nextAlarmMessage(android.content.Context context, Calendar next) {
        java.text.DateFormat format = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT);
        return context.getString(idu.com.radio.radyoturk.R.string.alarm_next_message, format.format(next.getTime()));
    }

    /**
     * Checks a store purchase: true only when signature is a valid SHA1withRSA signature of
     * signedData under the given base64 public key. An empty key, data or signature verifies
     * nothing.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (base64PublicKey == null || base64PublicKey.isEmpty() || signedData == null || signedData.isEmpty()
                || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            throw new IOException("Purchase verification failed", e);
        }
    }
}
