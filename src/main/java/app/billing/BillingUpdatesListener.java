package app.billing;

/**
 * Receives the billing results while the subscription screen is resumed.
 */
public interface BillingUpdatesListener {
}
