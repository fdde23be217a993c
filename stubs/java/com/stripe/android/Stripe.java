// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
// confirmPayment starts StripeRelayActivity for a result, as the SDK starts its own screen; the
// relay gives back this stand-in's answer, which onPaymentResult hands to the callback. The answer
// is unpaid (the card is declined) unless a test's own call to answerPaidForTests says otherwise.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

public class Stripe {
    static final int PAYMENT_REQUEST_CODE = 50000;
    static final String EXTRA_STATUS = "stripe.status";
    static final String EXTRA_ERROR = "stripe.error";

    private static boolean paidForTests;

    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty() || publishableKey.startsWith("sk_")) {
            throw new IllegalArgumentException("Invalid Publishable Key");
        }
    }

    /** For tests only: the next confirmations are answered paid (true) or unpaid (false). */
    public static void answerPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /**
     * Unlike the SDK, which confirms with Stripe's servers, this answers locally from
     * paidForTests.
     */
    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        Intent relay = new Intent(activity, StripeRelayActivity.class);
        if (paidForTests) {
            relay.putExtra(EXTRA_STATUS, StripeIntent.Status.Succeeded.name());
        } else {
            relay.putExtra(EXTRA_STATUS, StripeIntent.Status.RequiresPaymentMethod.name());
            relay.putExtra(EXTRA_ERROR, "Your card was declined.");
        }
        activity.startActivityForResult(relay, PAYMENT_REQUEST_CODE);
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        if (data == null || data.getStringExtra(EXTRA_STATUS) == null) {
            callback.onError(new IllegalStateException("The payment was not completed"));
            return true;
        }
        String error = data.getStringExtra(EXTRA_ERROR);
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(
                StripeIntent.Status.valueOf(data.getStringExtra(EXTRA_STATUS)),
                error == null ? null : new PaymentIntent.Error(error))));
        return true;
    }
}
