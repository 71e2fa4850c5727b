/*
 * Orders SkuDetails by subscription length: each ISO 8601 period code is mapped to an approximate
 * day count and the counts are compared; a null element makes the pair compare equal.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

public class PeriodComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        SkuDetails s1 = (SkuDetails) o1;
        SkuDetails s2 = (SkuDetails) o2;
        int p1 = 0;
        int p2 = 0;

        if (s1 != null && s2 != null) {
            p1 = getPeriodDays(s1.getSubscriptionPeriod());
            p2 = getPeriodDays(s2.getSubscriptionPeriod());
            if (p1 != p2) {
                // Example: P1M (30) against P1Y (365) gives -1, so the monthly product sorts
                // first.
                return p1 < p2 ? -1 : 1;
            }
        }
        return 0;
    }

    public final int getPeriodDays(String period) {
        int value = 0;
        // Null or blank gives 0 and any unlisted code gives -1, so both sort ahead of every known
        // period.
        if (period != null && !period.trim().isEmpty()) {
            if (period.trim().equalsIgnoreCase("P1W")) {
                value = 7;
            }
            else if (period.trim().equalsIgnoreCase("P1M")) {
                value = 30;
            }
            else if (period.trim().equalsIgnoreCase("P3M")) {
                value = 90;
            }
            else if (period.trim().equalsIgnoreCase("P6M")) {
                value = 180;
            }
            else if (period.trim().equalsIgnoreCase("P1Y")) {
                value = 365;
            }
            else {
                value = -1;
            }
        }
        return value;
    }
}
