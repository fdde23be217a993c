// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public class PaymentIntentResult {
    private final PaymentIntent intent;

    PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
