/*
 * Shows an order summary before payment and creates the order on the shop's server when the user
 * pays. onCreate reads the Pedido and Comercio passed as serializable extras, and setupView prints
 * the billing data, shipping data, product lines and total. Paying runs a chain of calls.
 * handlePagarButtonClick checks the progress bar and the conditions checkbox, cargarTokenAdmin
 * logs in to get a token, and enviarPedido posts the order using that token. A successful response
 * opens PagarActivity with the created order. The adminToken field carries the token from the
 * login call to the order call, and avisarError reports a failure at any step.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.interfaces.TurismoIcodApi;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.models.Pedido;
import lanlalor.com.turismoicod.models.Producto;
import lanlalor.com.turismoicod.models.Usuario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResumenActivity extends AppCompatActivity {

    /**
     * The order read from the "pedido" extra; it feeds both the summary text and the request body
     * sent in enviarPedido.
     */
    Pedido pedido;
    Comercio comercio;
    TextView datosFacturacionText;
    TextView datosEnvioText;
    TextView listadoProductosText;
    TextView totalPedidoText;
    ProgressBar progressBar;
    CheckBox condicionesCheckbox;
    /**
     * Holds this activity so the anonymous listeners and network callbacks can build intents and
     * dialogs.
     */
    Context context;
    /**
     * Set only when the login in cargarTokenAdmin succeeds; enviarPedido runs after that and reads
     * it.
     */
    private String adminToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_pedido);
        context= this;
        // setupView and the click listeners use both objects without checking them, so the caller
        // must pass both extras.
        pedido = (Pedido) getIntent().getSerializableExtra("pedido");
        comercio = (Comercio) getIntent().getSerializableExtra("comercio");

        datosFacturacionText = findViewById(R.id.fac_datos);
        datosEnvioText = findViewById(R.id.env_datos);
        listadoProductosText = findViewById(R.id.resumen_productos);
        totalPedidoText = findViewById(R.id.resumen_total);
        progressBar = findViewById(R.id.resumen_progressbar);
        condicionesCheckbox = findViewById(R.id.condicionesCheckbox);
        TextView pagarButton = findViewById(R.id.resumen_pagar_textview);

        pagarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlePagarButtonClick();
            }
        });

        TextView condicionesView = findViewById(R.id.condicionesText);

        condicionesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent condiciones = new Intent(context, CondicionesActivity.class);
                // Sends the shop's conditions text to CondicionesActivity for display.
                condiciones.putExtra("condiciones", comercio.getCondiciones());
                startActivity(condiciones);
            }
        });

        // Runs after every findViewById above, because it writes into those views.
        setupView();

    }

    private void setupView() {
        // Each billing field goes on its own line; the last one has no trailing newline. String
        // concatenation would print a null field as the text "null".
        String datosFacturacion = "";
        datosFacturacion += pedido.getBilling().getFirst_name() + "\n";
        datosFacturacion += pedido.getBilling().getLast_name() + "\n";
        datosFacturacion += pedido.getBilling().getAddress_1() + "\n";
        datosFacturacion += pedido.getBilling().getCity() + "\n";
        datosFacturacion += pedido.getBilling().getPostcode() + "\n";
        datosFacturacion += pedido.getBilling().getEmail() + "\n";
        datosFacturacion += pedido.getBilling().getPhone();
        datosFacturacionText.setText(datosFacturacion);

        String datosEnvio = "";
        datosEnvio += pedido.getShipping().getFirst_name() + "\n";
        datosEnvio += pedido.getShipping().getLast_name() + "\n";
        datosEnvio += pedido.getShipping().getAddress_1() + "\n";
        datosEnvio += pedido.getShipping().getCity() + "\n";
        datosEnvio += pedido.getShipping().getPostcode();
        datosEnvioText.setText(datosEnvio);

        String listadoProductos = "";
        // One line per product in the form name, " x", units; for example 2 units of "Queso" give
        // "Queso x2". An empty product list leaves the text empty.
        for (Producto producto : pedido.getProductos()) {
            listadoProductos += producto.getNombre() + " x" + producto.getUnidades() + "\n";
        }

        listadoProductosText.setText(listadoProductos);

        totalPedidoText.setText(pedido.getTotal());
    }

    private void handlePagarButtonClick() {
        // Mientras se crea el pedido, otra pulsación no crea otro
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // With the box unchecked, only a dialog is shown and no network call is made.
        if (!condicionesCheckbox.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Oops!");
            builder.setMessage("No puedes continuar sin aceptar las Condiciones de Venta");
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();

            return;
        }

        // Shown before the request starts, so a second tap already meets the guard above.
        progressBar.setVisibility(View.VISIBLE);
        cargarTokenAdmin();
    }

    /**
     * Logs in through userLogin on the site's JSON API. enqueue runs the call in the background,
     * and on Android Retrofit delivers the callbacks on the main thread, so the views can be
     * changed directly there. A non-2xx reply or a connection failure hides the progress bar and
     * shows the error dialog.
     */
    private void cargarTokenAdmin() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tourism-site.example/wp-json/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        TurismoIcodApi turismoIcodApi = retrofit.create(TurismoIcodApi.class);
        Call<Usuario> call = turismoIcodApi.userLogin("API_USER", "API_PASSWORD");
        call.enqueue(new Callback<Usuario>() {
            @Override
            public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                if (response.isSuccessful()) {
                    adminToken = response.body().getToken();
                    // The order is sent only after the token has been stored, because enviarPedido
                    // builds its authorization value from adminToken.
                    enviarPedido();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Log.i("turismoicod", "nombre de usuario o password incorrectos");
                    avisarError();
                }
            }

            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                Log.i("turismoicod", "Se ha producido un error");
                progressBar.setVisibility(View.GONE);
                avisarError();
            }
        });
    }

    /**
     * Builds the order as nested maps, which Gson serializes into the JSON request body, and posts
     * it through crearPedido.
     */
    private void enviarPedido() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(" https://tourism-site.example/wp-json/wc/v3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HashMap<String, Object> pedidoJson = new HashMap<>();
        // The order is created as "on-hold"; payment happens afterwards in PagarActivity.
        pedidoJson.put("status", "on-hold");

        HashMap<String, String> billing = new HashMap<>();
        billing.put("first_name", pedido.getBilling().getFirst_name());
        billing.put("last_name", pedido.getBilling().getLast_name());
        billing.put("address_1", pedido.getBilling().getAddress_1());
        billing.put("city", pedido.getBilling().getCity());
        billing.put("postcode", pedido.getBilling().getPostcode());
        billing.put("email", pedido.getBilling().getEmail());
        billing.put("phone", pedido.getBilling().getPhone());
        pedidoJson.put("billing", billing);

        HashMap<String, String> shipping = new HashMap<>();
        shipping.put("first_name", pedido.getShipping().getFirst_name());
        shipping.put("last_name", pedido.getShipping().getLast_name());
        shipping.put("address_1", pedido.getShipping().getAddress_1());
        shipping.put("city", pedido.getShipping().getCity());
        shipping.put("postcode", pedido.getShipping().getPostcode());
        pedidoJson.put("shipping", shipping);

        pedidoJson.put("customer_note", "");

        // One entry per product, holding its product id, variation id and units; for example, an
        // order with two products sends two line items.
        List<HashMap<String, Object>> line_items = new ArrayList<>();
        for (Producto producto : pedido.getProductos()) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("product_id", producto.getId());
            item.put("variation_id", producto.getIdVariacion());
            item.put("quantity", producto.getUnidades());

            line_items.add(item);
        }
        pedidoJson.put("line_items", line_items);

        TurismoIcodApi turismoIcodApi = retrofit.create(TurismoIcodApi.class);
        // The token is sent with the "Bearer " prefix.
        Call<Pedido> call = turismoIcodApi.crearPedido("Bearer " + adminToken, pedidoJson);

        call.enqueue(new Callback<Pedido>() {
            @Override
            public void onResponse(Call<Pedido> call, Response<Pedido> response) {
                // Hidden whatever the outcome, so the pay button works again after an error.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Intent intent = new Intent(context, PagarActivity.class);
                    // PagarActivity gets the order returned by the server, while the amount comes
                    // from the local pedido. Finishing here keeps back navigation from returning
                    // to this summary.
                    intent.putExtra("pedido", response.body());
                    intent.putExtra("importepedido", pedido.getTotal());
                    intent.putExtra("comercio", comercio);
                    startActivity(intent);
                    finish();
                } else {
                    avisarError();
                }
            }

            @Override
            public void onFailure(Call<Pedido> call, Throwable t) {
                Log.i("turismoicod", "Se ha producido un error de conexión");
                progressBar.setVisibility(View.GONE);
                avisarError();
            }
        });
    }

    /**
     * Called from every failure branch of both network calls. The dialog is built on the activity
     * held in context.
     */
    private void avisarError() {
        // A screen the user has already left shows nothing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Oops!");
        builder.setMessage("No se ha podido crear el pedido. Inténtalo de nuevo");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

}
