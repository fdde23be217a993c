/*
 * Lists one store's products and builds a shopping basket in memory. Tapping buy copies the
 * product, logs in for an admin token, then fetches the product's variations. With none, the
 * product goes straight into the basket; otherwise VariacionesActivity picks one and
 * onActivityResult adds it. The basket is sent to CestaActivity and taken back from it, and it
 * lives only in this activity, which is why leaving asks for confirmation. The agregando flag lets
 * only one add-to-basket chain run at a time and is cleared on each path that ends that chain.
 */
package lanlalor.com.turismoicod.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.ProductosAdapter;
import lanlalor.com.turismoicod.interfaces.OnProductoClickListener;
import lanlalor.com.turismoicod.interfaces.TurismoIcodApi;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.models.Producto;
import lanlalor.com.turismoicod.models.Usuario;
import lanlalor.com.turismoicod.models.Variacion;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductosActivity extends AppCompatActivity implements OnProductoClickListener {
    private ProductosAdapter productosAdapter;
    /**
     * Products added so far, each one its own copy. The whole list is replaced when CestaActivity
     * returns its edited version.
     */
    ArrayList<Producto> cesta = new ArrayList<>();
    private RecyclerView productosRecycler;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<Producto> productos;
    /**
     * Request codes that let onActivityResult tell the variation picker's result apart from the
     * basket's.
     */
    static final int PICK_VARIACION_INTENT=1;
    static final int CESTA_INTENT=2;
    Context context;
    Comercio comercio;
    ProgressBar progressBar;
    private String adminToken;
    /**
     * The copy being added. It is kept through the variation request and the VariacionesActivity
     * round trip until it is put into cesta.
     */
    Producto productoSeleccionado;
    /**
     * True while an add-to-basket chain is running; onComprarClick ignores taps during that time.
     */
    private Boolean agregando= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos);
        comercio=(Comercio) getIntent().getSerializableExtra("comercio");

        TextView tittle = findViewById(R.id.titulo_tienda);
        // The caller must pass the store as the comercio extra. Its name titles the screen, and
        // its vendor id selects the products.
        tittle.setText(comercio.nombre);

        progressBar = findViewById(R.id.productosProgress);

        productosRecycler=findViewById(R.id.productos_recyclerview);
        layoutManager=new LinearLayoutManager(this);
        productosRecycler.setLayoutManager(layoutManager);
        productosRecycler.setItemAnimator(new DefaultItemAnimator());

        context=this;

        // Listener del boton de la cesta
        ImageButton btn_cesta = findViewById(R.id.cesta_button);
        btn_cesta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, CestaActivity.class);
                // Changes made to the basket in CestaActivity reach this screen only through
                // onActivityResult with CESTA_INTENT.
                i.putExtra("cesta", cesta);
                i.putExtra("comercio", comercio);
                startActivityForResult(i, CESTA_INTENT);
            }
        });

        cargarProductos();
    }

    private void cargarProductos(){
        progressBar.setVisibility(View.VISIBLE);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://shop.example/wp-json/dokan/v1/")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit= builder.build();
        TurismoIcodApi tiApi= retrofit.create(TurismoIcodApi.class);
        // Requests the products of this store's vendor in Spanish. The spinner hides on any
        // outcome, and a failure leaves the list as it was.
        Call<ArrayList<Producto>> call=tiApi.getProductos("stores/"+comercio.idvendedor+"/products?lang=es");
        call.enqueue(new Callback<ArrayList<Producto>>() {
            @Override
            public void onResponse(Call<ArrayList<Producto>> call, Response<ArrayList<Producto>> response) {
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    productos=response.body();
                    if(productosAdapter == null){
                        // The adapter is created on the first successful load, with this activity
                        // as its click listener.
                        productosAdapter = new ProductosAdapter(productos, ProductosActivity.this);
                        productosRecycler.setAdapter(productosAdapter);
                    }else{
                        productosAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Producto>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * First step of adding a product, since the variations request needs an admin Bearer token. On
     * failure the chain stops here with agregando cleared and only a log line.
     */
    private void cargarTokenAdmin(){
        progressBar.setVisibility(View.VISIBLE);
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
                    cargarVariaciones();
                }else{
                    agregando=false;
                    progressBar.setVisibility(View.GONE);
                    Log.i("turismoicod", "nombre de usuario o password incorrectos");
                }
            }

            @Override
            public void onFailure(Call<Usuario> callAdmin, Throwable t) {
                agregando=false;
                progressBar.setVisibility(View.GONE);
                Log.i("turismoicod", "Se ha producido un error");
            }
        });
    }

    private void cargarVariaciones(){
        Retrofit.Builder builderVariaciones= new Retrofit.Builder()
                .baseUrl("https://shop.example/wp-json/wc/v3/")
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofitVariaciones= builderVariaciones.build();
        TurismoIcodApi tiApiVariaciones= retrofitVariaciones.create(TurismoIcodApi.class);
        // The path is built from the selected product's id; product 42, for example, gives
        // "products/42/variations".
        Call<ArrayList<Variacion>> callVariaciones= tiApiVariaciones.getVariaciones("Bearer "+ adminToken,"products/"+ productoSeleccionado.getId()+"/variations");
        callVariaciones.enqueue(new Callback<ArrayList<Variacion>>() {
            @Override
            public void onResponse(Call<ArrayList<Variacion>> call, Response<ArrayList<Variacion>> response) {
                // Cleared before the result is handled, so buying works again whether or not the
                // picker opens.
                agregando=false;
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    // A non-empty list means the user must choose one variation in
                    // VariacionesActivity; an empty list adds the product as it is.
                    if(response.body().size() > 0) {
                        Intent i = new Intent(context, VariacionesActivity.class);
                        i.putExtra("variaciones", response.body());
                        i.putExtra("nombrecomercio", comercio.nombre);
                        i.putExtra("nombreproducto", productoSeleccionado.getNombre());
                        startActivityForResult(i, PICK_VARIACION_INTENT);
                    }else{
                        Log.i("turismo_icod", "El producto no tiene variaciones");
                        // Variation id 0 with an empty name marks a product that has no
                        // variations.
                        productoSeleccionado.setIdVariacion(0);
                        productoSeleccionado.setNombreVariacion("");
                        cesta.add(productoSeleccionado);
                        AlertDialog.Builder builder= new AlertDialog.Builder(context);
                        builder.setTitle("Hecho");
                        builder.setMessage("El producto ha sido añadido a la cesta");
                        // The neutral button only closes the dialog.
                        builder.setNeutralButton("Seguir Comprando", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("Ir a la Cesta", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(context, CestaActivity.class);
                                i.putExtra("cesta", cesta);
                                i.putExtra("comercio", comercio);
                                startActivityForResult(i, CESTA_INTENT);
                            }
                        });
                        builder.create().show();

                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Variacion>> call, Throwable t) {
                agregando=false;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onProductoClick(int position) {
        Log.i("productos","Se ha pulsado el producto");
    }

    @Override
    public void onComprarClick(int position) {
        // Cargar las variaciones, y al seleccionar una, llamar a VariacionesActivity (solo eligir una)
        if(!agregando){
            agregando=true;
            // Una copia, para que cada entrada de la cesta guarde su propia variación
            productoSeleccionado= new Gson().fromJson(new Gson().toJson(productos.get(position)), Producto.class);
            // Starts the token, variations and basket chain; agregando stays set until that chain
            // ends.
            cargarTokenAdmin();
        }
    }

    @Override
    public void onFotoClick(int position) {
        // Opens the full-screen gallery with this product's images, under the key that
        // PhotoDetailActivity reads.
        Producto producto= productos.get(position);
        Intent intent= new Intent(context,PhotoDetailActivity.class);
        intent.putExtra("fotos",  producto.getImagenes());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("turismoicod", "Se han devuelto datos");
        if(requestCode==PICK_VARIACION_INTENT){
            if(resultCode==Activity.RESULT_OK){
                // The picker returns the chosen variation's id, name and stock; the stock
                // overwrites the product's own value.
                int idVariacion = data.getIntExtra("idvariacion", 0);
                String nombreVariacion= data.getStringExtra("nombrevariacion");
                int stock = data.getIntExtra("stock", 0);
                productoSeleccionado.setIdVariacion(idVariacion);
                productoSeleccionado.setNombreVariacion(nombreVariacion);
                productoSeleccionado.setStock(stock);
                // The product is added only when the picker returns RESULT_OK; cancelling leaves
                // the basket unchanged.
                cesta.add(productoSeleccionado);

                // Gestionar accion al volver con Producto
                AlertDialog.Builder builder= new AlertDialog.Builder(context);
                builder.setTitle("Hecho");
                builder.setMessage("El producto ha sido añadido a la cesta");
                builder.setNeutralButton("Seguir Comprando", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("Ir a la Cesta", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(context, CestaActivity.class);
                        i.putExtra("cesta", cesta);
                        i.putExtra("comercio", comercio);
                        startActivityForResult(i, CESTA_INTENT);
                    }
                });
                builder.create().show();
            }
        } else if(requestCode == CESTA_INTENT){
            if(resultCode == Activity.RESULT_OK){
                // Adopts the basket as edited in CestaActivity; any other result code keeps the
                // current list.
                cesta = (ArrayList<Producto>) data.getSerializableExtra("cesta");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted because the basket is lost when this screen closes. Only Volver
        // really goes back, through the superclass.
        AlertDialog.Builder builder= new AlertDialog.Builder(context);
        builder.setTitle("Atención!");
        builder.setMessage("Si vuelves, perderas los productos que puedieras tener en la cesta");
        builder.setNeutralButton("Volver", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProductosActivity.super.onBackPressed();
            }
        });
        // Permanecer just dismisses the dialog and keeps the user here.
        builder.setNegativeButton("Permanecer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
}
