// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android.model;

/**
 * Holds only the card params and the client secret; the SDK's class also carries other
 * confirmation options, such as a return URL, which this stub lacks.
 */
public class ConfirmPaymentIntentParams {
    private final PaymentMethodCreateParams paymentMethodCreateParams;
    private final String clientSecret;

    private ConfirmPaymentIntentParams(PaymentMethodCreateParams params, String clientSecret) {
        this.paymentMethodCreateParams = params;
        this.clientSecret = clientSecret;
    }

    /** The client secret must have a PaymentIntent's form, pi_..._secret_... */
    public static ConfirmPaymentIntentParams createWithPaymentMethodCreateParams(
            PaymentMethodCreateParams params, String clientSecret) {
        if (clientSecret == null || !clientSecret.matches("pi_[^_]+_secret_[^_]+")) {
            throw new IllegalArgumentException("Invalid Payment Intent client secret: " + clientSecret);
        }
        return new ConfirmPaymentIntentParams(params, clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public String toString() {
        return "ConfirmPaymentIntentParams(" + paymentMethodCreateParams + ")";
    }
}
