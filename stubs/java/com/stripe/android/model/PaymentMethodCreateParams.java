// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android.model;

/** The card typed into CardInputWidget. */
public class PaymentMethodCreateParams {
    final String number;
    final String expiry;
    final String cvc;

    public PaymentMethodCreateParams(String number, String expiry, String cvc) {
        this.number = number;
        this.expiry = expiry;
        this.cvc = cvc;
    }

    @Override
    public String toString() {
        return "PaymentMethodCreateParams(card=****" + number.substring(Math.max(0, number.length() - 4)) + ")";
    }
}
