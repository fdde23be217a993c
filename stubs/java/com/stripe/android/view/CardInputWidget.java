// Stand-in for the Stripe Android SDK, a payment service (stubs/, see README).
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

/** Card number, expiry and CVC fields; no params while one is empty. */
public class CardInputWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field(context, "1234 1234 1234 1234", 3);
        expiry = field(context, "MM/AA", 1);
        cvc = field(context, "CVC", 1);
    }

    private EditText field(Context context, String hint, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        String n = number.getText().toString().trim();
        String e = expiry.getText().toString().trim();
        String c = cvc.getText().toString().trim();
        // Only emptiness is checked; the SDK's widget also returns null for an invalid card
        // number, expiry date or CVC.
        if (n.isEmpty() || e.isEmpty() || c.isEmpty()) {
            return null;
        }
        return new PaymentMethodCreateParams(n, e, c);
    }

    public void clear() {
        number.setText("");
        expiry.setText("");
        cvc.setText("");
    }
}
