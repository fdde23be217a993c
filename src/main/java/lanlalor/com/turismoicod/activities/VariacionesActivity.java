/*
 * Lets the user pick one variation of a product. The product name, shop name and variation list
 * arrive as Intent extras, and a VariacionesAdapter shows the list in a vertical RecyclerView. The
 * adapter reports the tapped position to onVariacionClick, which returns the chosen variation's
 * id, stock and attribute-built name as this screen's result.
 */
package lanlalor.com.turismoicod.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.VariacionesAdapter;
import lanlalor.com.turismoicod.interfaces.OnVariacionClickListener;
import lanlalor.com.turismoicod.models.AtributoVariacion;
import lanlalor.com.turismoicod.models.Variacion;

import java.util.ArrayList;

public class VariacionesActivity extends AppCompatActivity implements OnVariacionClickListener {

    private String nombreProducto;
    private String nombreComercio;
    private RecyclerView variacionesRecycler;
    private RecyclerView.LayoutManager layoutManager;
    private VariacionesAdapter variacionesAdapter;

    ArrayList<Variacion> variaciones;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variaciones);

        nombreProducto = getIntent().getStringExtra("nombreproducto");
        nombreComercio = getIntent().getStringExtra("nombrecomercio");
        // The same list object feeds the adapter and onVariacionClick, so a position from the
        // adapter indexes it directly.
        variaciones = (ArrayList<Variacion>) getIntent().getSerializableExtra("variaciones");

        TextView nombreTienda = findViewById(R.id.titulo_tienda);
        nombreTienda.setText(nombreComercio);
        TextView nombreProductoText = findViewById(R.id.titulo_producto);
        nombreProductoText.setText(nombreProducto);

        variacionesRecycler = findViewById(R.id.variaciones_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        variacionesRecycler.setLayoutManager(layoutManager);
        variacionesRecycler.setItemAnimator(new DefaultItemAnimator());
        variacionesAdapter = new VariacionesAdapter(variaciones, this);

        variacionesRecycler.setAdapter(variacionesAdapter);
        context = this;


    }

    @Override
    public void onVariacionClick(int index) {
        Variacion variacion = variaciones.get(index);

        Intent intent = new Intent(context, ProductosActivity.class);
        intent.putExtra("idvariacion", variacion.getId());
        intent.putExtra("stock", variacion.getStock());
        String nombreVariacion = "";

        for (AtributoVariacion atributoVariacion: variacion.getAtributos() ) {
            // Each attribute appends its name, a space, its option and a space. For example,
            // (Talla, M) and (Color, Rojo) give "Talla M Color Rojo " with a trailing space; no
            // attributes give "".
            nombreVariacion += atributoVariacion.nombre + " " + atributoVariacion.opcion + " ";
        }
        intent.putExtra("nombrevariacion",nombreVariacion );

        // The intent goes back as result data to the activity that started this one for a result.
        // The ProductosActivity named in it is not launched here.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
