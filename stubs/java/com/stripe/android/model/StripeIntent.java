// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android.model;

public interface StripeIntent {
    /**
     * Only two of the SDK's statuses.
     */
    enum Status {
        RequiresPaymentMethod, Succeeded
    }
}
