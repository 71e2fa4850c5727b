/*
 * Renders one list row per subscription product, showing title, description and price with a
 * localized period suffix, plus a buy or manage control chosen from BillingManager.purchases. A
 * row's state follows the last purchase in that list that contains the product. Purchased rows
 * show the check image and the manage button, pending rows show the pending label, and rows
 * without a purchase show the buy button. Clicks go to BuyClickListener and
 * ManageSubscriptionClickListener, which reach back through host. Views are recycled, so the
 * purchased, pending and no-purchase branches each set every visibility.
 */
package app.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;

import idu.com.radio.radyoturk.R;

import java.util.List;

public class SkuDetailsAdapter extends ArrayAdapter<SkuDetails> {
    /**
     * Read only by the click listeners; when it is null, their clicks do nothing.
     */
    public final BillingHost host;
    /**
     * May be null; then no purchase is found and every row offers the buy button.
     */
    public final BillingManager billingManager;

    public SkuDetailsAdapter(Context context, BillingHost host, List<SkuDetails> skuDetails, BillingManager billingManager) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, skuDetails);
        this.host = host;
        this.billingManager = billingManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SkuDetails skuDetail = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated with attachToRoot false because the list attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_billing_skudetail, parent, false);
        }
        // Lookup view for data population
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_billing_skudetail_title);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_billing_skudetail_description);
        TextView tvPeriod = (TextView) convertView.findViewById(R.id.tv_billing_skudetails_price_period);
        TextView tvPending = (TextView) convertView.findViewById(R.id.tv_billing_skudetail_pending);
        Button btnBuy = (MaterialButton) convertView.findViewById(R.id.btn_billing_skudetails_buy);
        Button btnCancel = (MaterialButton) convertView.findViewById(R.id.btn_billing_skudetails_cancel);
        ImageView ivPurchased = (AppCompatImageView) convertView.findViewById(R.id.iv_billing_skudetails_purchased);

        if (skuDetail != null) {
            String title = skuDetail.getTitle();
            // Cuts from the first parenthesis on, so "Pro (X)" becomes "Pro " with the trailing
            // space kept.
            if (title.contains("(")) {
                title = title.substring(0, title.indexOf("("));
            }
            tvTitle.setText(title);
            tvDescription.setText(skuDetail.getDescription());

            String price = skuDetail.getPrice();
            // Example: price "2.99" with P1M gives "2.99/" followed by the month string formatted
            // with "1".
            if (skuDetail.getSubscriptionPeriod() != null && !skuDetail.getSubscriptionPeriod().trim().isEmpty()) {
                price += "/" + getBillingPeriod(parent.getContext(), skuDetail.getSubscriptionPeriod());
            }
            tvPeriod.setText(price);

            // Find the last purchase that contains this product
            Purchase purchase = null;
            if (billingManager != null) {
                String sku = skuDetail.getSku();
                if (sku != null) {
                    List<Purchase> purchases = billingManager.purchases;
                    if (purchases != null) {
                        // There is no break: a later matching purchase replaces an earlier one, so
                        // the last match wins.
                        for (Purchase candidate : purchases) {
                            if (candidate != null && billingManager.hasProduct(candidate, sku)) {
                                purchase = candidate;
                            }
                        }
                    }
                }
            }
            if (purchase != null) {
                // Set before the state check so both purchased and pending rows can open the
                // management page.
                btnCancel.setOnClickListener(new ManageSubscriptionClickListener(this, skuDetail));
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // The listener is cleared as well as hidden, so a recycled row cannot start
                    // another purchase.
                    btnBuy.setOnClickListener(null);
                    btnBuy.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);
                    tvPending.setVisibility(View.GONE);
                    ivPurchased.setVisibility(View.VISIBLE);
                }
                else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    btnBuy.setOnClickListener(null);
                    btnBuy.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);
                    tvPending.setVisibility(View.VISIBLE);
                    ivPurchased.setVisibility(View.GONE);
                }
            }
            else {
                btnBuy.setOnClickListener(new BuyClickListener(this, skuDetail));
                btnBuy.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(null);
                btnCancel.setVisibility(View.GONE);
                tvPending.setVisibility(View.GONE);
                ivPurchased.setVisibility(View.GONE);
            }
        }
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Turns a period code into a localized unit phrase; one year uses the plural months string
     * with "12". Null, blank or unlisted codes return an empty string.
     */
    private String getBillingPeriod(Context с, String period) {
        String value = null;
        if (period != null && !period.trim().isEmpty()) {
            if (period.trim().equalsIgnoreCase("P1W")) {
                value = (с.getResources().getString(R.string.billing_manager_purchase_subscription_period_week, "1"));
            }
            else if (period.trim().equalsIgnoreCase("P1M")) {
                value = (с.getResources().getString(R.string.billing_manager_purchase_subscription_period_month, "1"));
            }
            else if (period.trim().equalsIgnoreCase("P3M")) {
                value = (с.getResources().getString(R.string.billing_manager_purchase_subscription_period_months, "3"));
            }
            else if (period.trim().equalsIgnoreCase("P6M")) {
                value = (с.getResources().getString(R.string.billing_manager_purchase_subscription_period_months, "6"));
            }
            else if (period.trim().equalsIgnoreCase("P1Y")) {
                value = (с.getResources().getString(R.string.billing_manager_purchase_subscription_period_months, "12"));
            }
            else {
                value = "";
            }
        }
        else {
            value = "";
        }
        return value;
    }
}
