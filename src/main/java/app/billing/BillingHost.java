package app.billing;

/**
 * The screen that shows the subscriptions and starts their purchase flows.
 */
public interface BillingHost {
}
