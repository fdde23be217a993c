/*
 * Takes card payment for a shop order and then marks that order completed. Setup is a chain of
 * asynchronous calls: the vendor's keys are fetched, then the server is asked for a payment client
 * secret, and only then does the pay button get its click handler. A click confirms the payment
 * with the card widget's details. The result comes back through onActivityResult to
 * PaymentResultCallback, which on success logs in for an admin token and updates the order. The
 * fields carry state between these callbacks, so each step relies on the one before it having
 * stored its value.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardInputWidget;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.interfaces.TurismoIcodApi;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.models.Pedido;
import lanlalor.com.turismoicod.models.StripeKey;
import lanlalor.com.turismoicod.models.Usuario;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PagarActivity extends AppCompatActivity {
    Context context;
    Pedido pedido;
    Comercio comercio;
    TextView pagarButton;
    ProgressBar progressBar;
    /**
     * Publishable and secret keys of the store's vendor, set by getStripeCredentials; stripeApi is
     * also kept across recreation.
     */
    String stripeSecret;
    String stripeApi;
    /**
     * Whole text of the sendPayment response, used as the client secret of the PaymentIntent that
     * the pay button confirms.
     */
    String paymentClientSecret;
    /**
     * Order total as text from the caller's intent, such as "12.50"; its dots are stripped before
     * it is sent.
     */
    String importePedido;
    private Stripe stripe;
    /**
     * Set by cargarTokenAdmin just before it calls completarPedido, which reads it.
     */
    private String adminToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar);

        context=this;
        // getStripeCredentials and obtenerClientSecret read comercio, pedido and importepedido, so
        // the calling screen must supply all three extras.
        pedido=(Pedido) getIntent().getSerializableExtra("pedido");
        comercio=(Comercio) getIntent().getSerializableExtra("comercio");
        importePedido=getIntent().getStringExtra("importepedido");
        progressBar = findViewById(R.id.progress_pagar);
        // Tras recrearse la pantalla con el pago abierto, su resultado necesita el objeto Stripe
        if (savedInstanceState != null && savedInstanceState.getString("stripeapi") != null) {
            // The key comes from onSaveInstanceState; apart from this, stripe is only created in
            // handlePagarButtonClick.
            stripeApi = savedInstanceState.getString("stripeapi");
            stripe = new Stripe(context, stripeApi);
        }

        // Runs on every creation, recreation included, so each one requests fresh keys and a fresh
        // client secret.
        getStripeCredentials();
    }

    private void getStripeCredentials(){
        Retrofit.Builder builder=new Retrofit.Builder()
                .baseUrl("https://shop.example/wp-json/")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit= builder.build();
        TurismoIcodApi tiApi= retrofit.create(TurismoIcodApi.class);
        // Keys are looked up by the store's vendor id. A non-2xx response or a network failure
        // ends setup with an alert and leaves the pay button without a handler.
        Call<StripeKey> call= tiApi.getStripeCredentials(comercio.idvendedor);
        call.enqueue(new Callback<StripeKey>() {
            @Override
            public void onResponse(Call<StripeKey> call, Response<StripeKey> response) {
                if(response.isSuccessful()){
                    Log.i("turismo_icod", "Credenciales (API): " + response.body().api);
                    stripeApi=response.body().getApi();
                    stripeSecret=response.body().getSecret();
                    // Chained here because the next request sends stripeSecret.
                    obtenerClientSecret();
                }else{
                    displayAlert("Error", "No se ha podido preparar el pago", false);
                }
            }

            @Override
            public void onFailure(Call<StripeKey> call, Throwable t) {
                Log.i("info_turismoicod", "Se ha producido un error"  );
                displayAlert("Error", "No se ha podido preparar el pago", false);
            }
        });
    }

    private void obtenerClientSecret(){
        // No converter is added because the response is read as a raw ResponseBody, which Retrofit
        // handles on its own.
        Retrofit.Builder builder=new Retrofit.Builder()
                .baseUrl("https://shop.example/");
        Retrofit retrofit= builder.build();
        TurismoIcodApi tiApi=retrofit.create(TurismoIcodApi.class);
        // The amount is sent with every dot removed, so "12.50" is sent as "1250", together with
        // the order id and the vendor's secret key.
        Call<ResponseBody> call=tiApi.sendPayment(importePedido.replace(".","") ,String.valueOf(pedido.getId()), stripeSecret);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        // string() reads the whole body and closes it; that text becomes the
                        // client secret.
                        paymentClientSecret=response.body().string();
                        // The button is wired only at this point, so clicks made before the secret
                        // arrives do nothing.
                        pagarButton = findViewById(R.id.pagar_pagar_button);
                        pagarButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handlePagarButtonClick();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        displayAlert("Error", "No se ha podido preparar el pago", false);
                    }
                }else{
                    displayAlert("Error", "No se ha podido preparar el pago", false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("turismoicod", "Se ha producido un error");
                displayAlert("Error", "No se ha podido preparar el pago", false);
            }
        });
    }

    private void handlePagarButtonClick() {
        progressBar.setVisibility(View.VISIBLE);
        // Rebuilt on every click from the publishable key, replacing any instance restored in
        // onCreate.
        stripe = new Stripe(
                context,
                stripeApi
        );

        // The widget returns null when the card entry is incomplete or invalid. In that case the
        // spinner is hidden and nothing is sent.
        PaymentMethodCreateParams params = ((CardInputWidget) findViewById(R.id.cardInputWidget))
                .getPaymentMethodCreateParams();
        if (params != null) {
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                    .createWithPaymentMethodCreateParams(params, paymentClientSecret);
            Log.d("CHECKOUT", "Confirmando el pago");
            // Confirmation may open an authentication screen. The outcome arrives later in
            // onActivityResult, not here.
            stripe.confirmPayment(this, confirmParams);
        }else{
            progressBar.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a one-button dialog. With restartDemo true, the button clears the card field and asks
     * for a new client secret; with false, it only dismisses the dialog.
     */
    private void displayAlert(String title,
                              String message,
                              boolean restartDemo) {
        // A screen the user has already left shows nothing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message);
        if (restartDemo) {
            builder.setPositiveButton("Reintentar", (dialog, which) -> {
                ((CardInputWidget) findViewById(R.id.cardInputWidget)).clear();
                obtenerClientSecret();
            });
        } else {
            builder.setPositiveButton("Ok", null);
        }
        builder.create().show();
    }

    /**
     * Last step after a successful charge: marks the order completed with the admin token. On
     * success it hides the spinner and shows a dialog whose OK closes this screen. Any failure
     * tells the user that the payment went through but the order was not completed.
     */
    private void completarPedido(){
        Retrofit.Builder builderpagar = new Retrofit.Builder()
                .baseUrl("https://shop.example/wp-json/wc/v3/orders/")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit= builderpagar.build();
        TurismoIcodApi tiApi= retrofit.create(TurismoIcodApi.class);
        // The path argument is the order id followed by a status=completed query; order 57, for
        // example, gives "57?status=completed".
        Call<Pedido> callPagado=tiApi.actualizarPedido("Bearer "+ adminToken, pedido.getId() + "?status=completed");
        callPagado.enqueue(new Callback<Pedido>() {
            @Override
            public void onResponse(Call<Pedido> call, Response<Pedido> response) {
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setTitle("Pago realizado con exíto");
                    builder.setMessage("Tu pedido se ha procesado y pagado correctamente. En breve recibirás un correo con toda la información");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();

                        }
                    });
                    builder.create().show();
                }else{
                    progressBar.setVisibility(View.GONE);
                    displayAlert("Error", "El pago se ha realizado, pero no se ha podido completar el pedido", false);
                }
            }

            @Override
            public void onFailure(Call<Pedido> call, Throwable t) {
                Log.i("turismo_icod", "Se ha producido un fallo al completar el pedido");
                progressBar.setVisibility(View.GONE);
                displayAlert("Error", "El pago se ha realizado, pero no se ha podido completar el pedido", false);
            }
        });
    }

    /**
     * Runs only after a payment has succeeded. It fetches the token that completarPedido sends in
     * its Bearer header.
     */
    private void cargarTokenAdmin(){
        // Obtenemos el token como administrador
        Retrofit.Builder builderAdmin = new Retrofit.Builder()
                .baseUrl("https://shop.example/wp-json/")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofitAdmin= builderAdmin.build();
        TurismoIcodApi tiApiAdmin= retrofitAdmin.create(TurismoIcodApi.class);
        Call<Usuario> callAdmin = tiApiAdmin.userLogin("ADMIN_USERNAME", "ADMIN_PASSWORD");
        callAdmin.enqueue(new Callback<Usuario>() {
            @Override
            public void onResponse(Call<Usuario> callAdmin, Response<Usuario> responseAdmin) {
                if(responseAdmin.isSuccessful()){
                    adminToken= responseAdmin.body().getToken();
                    // The order update waits for this point because it needs the token just
                    // stored.
                    completarPedido();
                }else{
                    progressBar.setVisibility(View.GONE);
                    Log.i("turismo_icod", "No se ha podido obtener el token");
                    displayAlert("Error", "El pago se ha realizado, pero no se ha podido completar el pedido", false);
                }
            }
            @Override
            public void onFailure(Call<Usuario> callAdmin, Throwable t) {
                Log.i("turismoicod", "Se ha producido un error");
                progressBar.setVisibility(View.GONE);
                displayAlert("Error", "El pago se ha realizado, pero no se ha podido completar el pedido", false);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can rebuild stripe when a payment result is delivered after
        // recreation. The value is null if the keys had not yet arrived.
        outState.putString("stripeapi", stripeApi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Stripe instance, which reports back to PaymentResultCallback;
        // stripe must already exist, either from a click or from onCreate.
        stripe.onPaymentResult(requestCode, data,
                new PaymentResultCallback(this));
    }

    /**
     * Receives the confirmation result and chooses the next step by the PaymentIntent status.
     * Through the weak reference it returns quietly if the activity has already been collected.
     */
    private final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        private final WeakReference<PagarActivity> activityRef;

        PaymentResultCallback(PagarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(PaymentIntentResult result) {
            final PagarActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            final PaymentIntent paymentIntent = result.getIntent();
            final StripeIntent.Status status = paymentIntent.getStatus();

            if (status == StripeIntent.Status.Succeeded) {
                // The payment went through. The spinner stays visible while the token request and
                // the order update run.
                cargarTokenAdmin();
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                activity.displayAlert(
                        "Payment failed",
                        Objects.requireNonNull(paymentIntent.getLastPaymentError()).getMessage(),
                        false
                );
                progressBar.setVisibility(View.GONE);
            } else {
                // Any other status hides the spinner without showing a message.
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            final PagarActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            progressBar.setVisibility(View.GONE);
            // The alert text is the exception's class name followed by its message.
            activity.displayAlert("Error", e.toString(), false);
        }
    }
}
