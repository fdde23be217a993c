// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android;

import android.app.Activity;
import android.os.Bundle;

/** Gives the answer it was started with back to the paying activity. */
public class StripeRelayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
