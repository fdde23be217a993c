package lanlalor.com.turismoicod.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.CestaAdapter;
import lanlalor.com.turismoicod.interfaces.OnCestaClickListener;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.models.Pedido;
import lanlalor.com.turismoicod.models.Producto;

import java.util.ArrayList;

/**
 * Basket screen: shows the products passed in the "cesta" extra, lets the user change units within
 * stock, and returns the edited list to the caller on back.
 */
public class CestaActivity extends AppCompatActivity implements OnCestaClickListener {

    CestaAdapter cestaAdapter;
    ArrayList<Producto> productos;
    Comercio comercio;
	/**
	 * Total already formatted with a dot as decimal separator and two decimals; it is what gets
	 * stored in the Pedido, so it must be refreshed after every change to the list.
	 */
	private String importePedido;
	Context context;
	private static int LOGIN_INTENT_CODE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cesta);

        // Recupera los datos (pasados por el parámetro del Intent) de los objetos Producto de la cesta
        productos = (ArrayList<Producto>) getIntent().getSerializableExtra("cesta");
        // Recupera los datos (pasados por el parámetro del Intent) del objeto Comercio
        comercio = (Comercio) getIntent().getSerializableExtra("comercio");

        // Localiza e inicializa el objeto TextView para el título de la Tienda
        TextView titulotienda = findViewById(R.id.titulo_tienda);

        // Both extras are read without a null check, so the caller must always pass "cesta" and
        // "comercio".
        titulotienda.setText(comercio.nombre);


        // Localiza e inicializa el objeto TextView para los gastos de envío
        TextView gastosenvioText = findViewById(R.id.gastosenvioText);
        // Si gastos de envío = 0, muestra la palabra "GRATIS" en el título. En caso contrario, muestra el importe correspondiente.
        if(comercio.gastosenvio.equalsIgnoreCase("0"))
            gastosenvioText.setText("GASTOS DE ENVÍO: GRATIS");
        else
            gastosenvioText.setText("GASTOS DE ENVÍO: " + comercio.gastosenvio + " €");



        // Localiza e inicializa el objeto RecyclerView que mostrará la lista de productos añadidos a la cesta
        RecyclerView recyclerView = findViewById(R.id.cesta_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares this same list, so removals and unit changes made here show up after
        // notifyDataSetChanged without passing a new list.
        cestaAdapter = new CestaAdapter(productos,this);
        recyclerView.setAdapter(cestaAdapter);

		// Runs before any click so importePedido is set even if the user pays without touching the
		// quantities.
		calcularTotal();

		// Incializa el botón para pagar el pedido (y ver el formulario de datos del comprador)
        Button btnPagar = findViewById(R.id.pagar_button);
		btnPagar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handlePagarButtonClick();
			}
		});

		// Incializa el objeto de tipo Context (para usar en los AlertDialog)
		context = this;

	}

	/**
	 * Maneja la confirmación de pedido
	 * */
	private void handlePagarButtonClick() {
		// Si no hay productos en la cesta, muestra el mensaje de aviso
		if (productos.size() == 0) {
			// Muestra un AlertDialog para informar al usuario sobre la situación
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("Oops!");
			alertDialogBuilder.setMessage("No tienes productos en la cesta");
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i("turismo_icod", "Se ha pulsado el botón OK");
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			return;
		}

		// Crea el objeto Pedido
		Pedido pedido = new Pedido();
		pedido.setProductos(productos);
		// importePedido holds the last total worked out by calcularTotal, shipping included when
		// it is not "0".
		pedido.setTotal(importePedido);

		// Muestra la página del formulario de datos del usuario y pasa por parámetro los objetos Pedido y Comercio
		Intent intent = new Intent(context, DatosCompradorActivity.class);
		intent.putExtra("pedido", pedido);
		intent.putExtra("comercio", comercio);
		startActivity(intent);

		// Cierra esta Activity
		finish();

	}

    /**
     * Sums units times price plus shipping, shows it and stores it in importePedido. Example: 2
     * units at "3.50" plus shipping "1,20" gives 8.20. A price or shipping value that is not
     * numeric throws NumberFormatException.
     */
    private void calcularTotal() {
        // Localiza el TextView de la cantidad total (en el que se mostrará el importe de lo añadido al carrito)
        TextView totalTextView = findViewById(R.id.total_textview);

        // Calcula el total y muestra el importe correspondiente en el TextView
        double total = 0;
        for(Producto p: productos) {
            // Only the shipping value has commas swapped for dots; a price written with a comma
            // would fail to parse.
            total += p.getUnidades() * Double.valueOf(p.getPrecio());
        }
        // Sólo se suma el importe de los gastos de envío si los gastos de envío son != 0
        if(!comercio.gastosenvio.equalsIgnoreCase("0"))
            total += Double.valueOf(comercio.gastosenvio.replace(",","."));

        // String.format uses the default locale, so in Spanish this gives "8,20"; the replace
        // turns it into "8.20" for both the screen and the order.
        String totalFormateado = String.format("%.2f",total);
        totalTextView.setText(totalFormateado.replace(",","."));

		importePedido = totalFormateado.replace(",",".");
    }

    @Override
    public void onMenosClick(int position) {
        // Reaching zero units removes the product from the basket instead of keeping a row with 0
        // units; the > 0 check keeps units from going negative.
        Producto p = productos.get(position);
        if(p.getUnidades() > 0){
            p.setUnidades(p.getUnidades()-1);
            if(p.getUnidades()==0)
                productos.remove(position);
            else
                productos.set(position, p);
            cestaAdapter.notifyDataSetChanged();
            calcularTotal();
        }

    }

    @Override
    public void onMasClick(int position) {
        // Obtiene una instancia del objeto Producto en la posición donde se ha pinchado (de aumentar, en concreto)
		Producto p = productos.get(position);

        // Obtiene el número de unidades de dicho objeto Producto
		int unidades = p.getUnidades();

        // Si el número de unidades del objeto Producto es igual a su stock, muestra el mensaje de aviso
        if(unidades == p.getStock()) {
			// Muestra un AlertDialog para informar al usuario sobre la situación
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Oops!");
            alertDialogBuilder.setMessage("No hay stock suficiente de este producto para añadir más unidades");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i("turismo_icod", "Se ha pulsado el botón OK");
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return;
        }


        // Actualiza el número de unidades del objeto Producto y actualiza sus datos en la Lista de productos en la cesta
        unidades++;
        p.setUnidades(unidades);
		productos.set(position, p);


		// Notifica al objeto CestaAdapter y recalcula el importe (total) del pedido
        cestaAdapter.notifyDataSetChanged();
        calcularTotal();

	}


    @Override
    public void onBackPressed() {
        // The list goes back through setResult, so it has to be set before super.onBackPressed
        // closes the activity.
        Intent newintent = new Intent(context, ProductosActivity.class);
        newintent.putExtra("cesta",productos);
        setResult(RESULT_OK, newintent);
        super.onBackPressed();
    }
}
