// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android.model;

/**
 * Holds only a status and the last error, unlike the SDK's PaymentIntent, which also carries an id
 * and an amount.
 */
public class PaymentIntent implements StripeIntent {
    private final Status status;
    private final Error lastPaymentError;

    public PaymentIntent(Status status, Error lastPaymentError) {
        this.status = status;
        this.lastPaymentError = lastPaymentError;
    }

    public Status getStatus() {
        return status;
    }

    public Error getLastPaymentError() {
        return lastPaymentError;
    }

    public static class Error {
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
