// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
