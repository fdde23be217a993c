/*
 * Shows a customer's profile, billing and shipping details, loads them from a remote REST service
 * and saves edits back to it. On creation it binds the text fields and the drawer menu, then
 * chains two asynchronous Retrofit calls: a login call produces a bearer token kept in adminToken,
 * and only when that succeeds is the customer record fetched and copied into the fields by
 * putDataInFields. The save button re-reads every field and refuses to send while any shipping
 * field is empty. Otherwise it sends the values as nested maps with the same token to the same
 * customer path. The customer id used for both calls comes from shared preferences, and errors
 * reach the user through avisar dialogs.
 */
package lanlalor.com.turismoicod.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.interfaces.TurismoIcodApi;
import lanlalor.com.turismoicod.models.CustomerData;
import lanlalor.com.turismoicod.models.Usuario;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MisDatosActivity extends AppCompatActivity {

  private Typeface typefacelight;
  private Typeface typefacenormal;
  private Typeface typefacebold;
  private Toolbar toolbar;
  private DrawerLayout drawerLayout;
  /**
   * Set only by a successful login response; the fetch and save calls send it as "Bearer " plus
   * this value.
   */
  private String adminToken;
  /**
   * Holds this activity; shared-preference reads and both dialog builders go through it.
   */
  Context context;
  /**
   * Each field here and on the next line is filled by putDataInFields and read back by
   * handleGrabarButton, so each one maps to one key of the customer record.
   */
  EditText nombreEdit, facNombreEdit, facApellidosEdit, facDireccionEdit, facCiudadEdit, facCodPostalEdit, facEmailEdit, facTelefonoEdit;
  EditText shipNombreEdit, shipApellidosEdit, shipDireccionEdit, shipCiudadEdit, shipCodPostalEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_misdatos);
    // Must be set before cargarTokenAdmin runs, because the network callbacks use context for
    // preferences and dialogs.
    context = this;

    // The fonts load before the menu loop below, which needs typefacelight in applyFontToMenuItem.
    typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
    typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
    typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

    // Edit texts de la vista
    nombreEdit = findViewById(R.id.nombre_edit);
    facNombreEdit = findViewById(R.id.fac_nombre_edit);
    facApellidosEdit = findViewById(R.id.fac_appelidos_edit);
    facDireccionEdit = findViewById(R.id.fac_direccion_edit);
    facCiudadEdit = findViewById(R.id.fac_ciudad_edit);
    facCodPostalEdit = findViewById(R.id.fac_codpostal_edit);
    facEmailEdit = findViewById(R.id.fac_email_edit);
    facTelefonoEdit = findViewById(R.id.fac_telefono_edit);
    shipNombreEdit = findViewById(R.id.env_nombre_edit);
    shipApellidosEdit = findViewById(R.id.env_appelidos_edit);
    shipDireccionEdit = findViewById(R.id.env_direccion_edit);
    shipCiudadEdit = findViewById(R.id.env_ciudad_edit);
    shipCodPostalEdit = findViewById(R.id.env_codpostal_edit);

    drawerLayout = findViewById(R.id.drawer_layout);
    toolbar = findViewById(R.id.appbar);
    setSupportActionBar(toolbar);

    // Drawer layout
    final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    // Listeners para botones
    RelativeLayout butMenu = findViewById(R.id.butmenu);
    // Opens the navigation drawer from its start edge, which is the left side in left-to-right
    // layouts.
    butMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
      }
    });

    RelativeLayout butBack = findViewById(R.id.butback);
    butBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Calls the override below, so this button also goes to IntroActivity instead of the
        // previous screen.
        onBackPressed();
      }
    });

    // Menú
    NavigationView drawerView = findViewById(R.id.mainnavview);
    Menu m = drawerView.getMenu();
    // getItem and size cover only the menu's top-level items, so any submenu entries keep the
    // default font.
    for (int i=0;i<m.size();i++) {
      MenuItem mi = m.getItem(i);
      applyFontToMenuItem(mi);
    }
    drawerView.setNavigationItemSelectedListener(
      new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
          // Navegar según la opción elegida del menú
          loadIntent(menuItem.getItemId());
          // Returning true tells NavigationView to show the tapped item as selected.
          return true;
        }
      });

    Button grabarBut = findViewById(R.id.grabar_button);
    grabarBut.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        handleGrabarButton();
      }
    });

    TextView titmisdatos = findViewById(R.id.titmisdatos);
    titmisdatos.setTypeface(typefacenormal);

    // Cargar los datos de la vista
    cargarTokenAdmin();
  } // onCreate

  // Comportamiento del menú según el item elegido
  private void loadIntent(int itemId) {
    // Each section case starts its activity and closes the drawer. This screen is not finished, so
    // it stays underneath on the back stack.
    switch (itemId) {
      case (R.id.menu_seccion_1):
        Log.i("MENU","Clic en Casco");
        drawerLayout.closeDrawers();
        Intent secIntent = new Intent(getApplicationContext(),CascoActivity.class);
        startActivity(secIntent);
        break;
      case (R.id.menu_seccion_2):
        Log.i("ICOD","Clic en Drago");
        secIntent = new Intent(getApplicationContext(),DragoActivity.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_3):
        Log.i("ICOD","Clic en Comer");
        secIntent = new Intent(getApplicationContext(),ComerActivityGrid.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_4):
        Log.i("ICOD","Clic en Dormir");
        secIntent = new Intent(getApplicationContext(),DormirActivityGrid.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_5):
        Log.i("ICOD","Clic en Comprar");
        secIntent = new Intent(getApplicationContext(),ComprarActivityGrid.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_6):
        Log.i("ICOD","Clic en Fiestas");
        secIntent = new Intent(getApplicationContext(),FiestasActivity.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_7):
        Log.i("ICOD","Clic en Costa");
        secIntent = new Intent(getApplicationContext(),CostaActivity.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_8):
        Log.i("ICOD","Clic en Naturaleza");
        secIntent = new Intent(getApplicationContext(),NaturalezaActivity.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_9):
        Log.i("ICOD","Clic en Bienvenida");
        secIntent = new Intent(getApplicationContext(),BienvenidaActivity.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_11):
        Log.i("ICOD","Clic en Idioma");
        secIntent = new Intent(getApplicationContext(),IdiomasActivity.class);
        startActivity(secIntent);
        drawerLayout.closeDrawers();
        break;
      case (R.id.menu_seccion_12):
        Log.i("ICOD","Clic en Información");
        break;
    }
  } // loadIntent

  // Para obtener el token del admin para acceder a los datos de clientes
  private void cargarTokenAdmin() {
    // Builds a Retrofit instance per call with a Gson converter. Its base is the JSON root, not
    // the customer API base used by the later calls.
    Retrofit retrofit = new Retrofit.Builder()
      .baseUrl("https://tourism-portal.example/wp-json/")
      .addConverterFactory(GsonConverterFactory.create())
      .build();
    TurismoIcodApi api = retrofit.create(TurismoIcodApi.class);
    // The Usuario returned by this login carries the token that authorises both the customer fetch
    // and the save.
    Call<Usuario> call = api.userLogin("ADMIN_USER", "ADMIN_PASSWORD");
    call.enqueue(new Callback<Usuario>() {
      @Override
      public void onResponse(Call<Usuario> call, Response<Usuario> response) {
        // The fetch is started only from this branch, so it never runs before adminToken is set.
        if (response.isSuccessful()) {
          adminToken = response.body().getToken();
          // Cargar datos de usuario cliente
          cargarMisDatos();
        } else {
          Log.i("turismoicod", "nombre de usuario o password incorrectos");
          // Both failure paths show the same message, whether the login was refused or the request
          // never completed.
          avisar("No se han podido cargar tus datos");
        }
      }
      @Override
      public void onFailure(Call<Usuario> call, Throwable t) {
        Log.i("turismoicod","Se ha producido un error");
        avisar("No se han podido cargar tus datos");
      }
    });


  } // cargarTokenAdmin

  // CARGAR LOS DATOS DEL USUARIO CLIENTE
  private void cargarMisDatos() {
    // The base already ends in the API version path, so the relative path "customers/<id>"
    // resolves beneath it.
    Retrofit retrofit = new Retrofit.Builder()
      .baseUrl("https://tourism-portal.example/wp-json/wc/v3/")
      .addConverterFactory(GsonConverterFactory.create())
      .build();
    TurismoIcodApi api = retrofit.create(TurismoIcodApi.class);
    // Identificador del usuario cliente
    SharedPreferences prefs =
      context.getSharedPreferences("TurismoIcodPreferences", Context.MODE_PRIVATE);
    // Defaults to 0 when no "id" was stored; a stored 17 gives the path "customers/17".
    int id = prefs.getInt("id", 0);
    // Path para el end point
    String path = "customers/" + id;
    Call<CustomerData> call = api.getUserData("Bearer " + adminToken, path);
    call.enqueue(new Callback<CustomerData>() {
      @Override
      public void onResponse(Call<CustomerData> call, Response<CustomerData> response) {
        // A non-2xx response is dropped without a message, leaving the fields as they were.
        if (response.isSuccessful()) {
          // Cargar datos en los campos.
          putDataInFields(response.body());
        }
      }

      @Override
      public void onFailure(Call<CustomerData> call, Throwable t) {
        // A network failure here is only logged, unlike the login step, which also shows a dialog.
        Log.i("turismoicod", "Se ha producido un error");
      }
    });
  } // cargarMisDatos

  // COLOCAR LOS DATOS EN LOS CAMPOS DE LA INTERFAZ
  private void putDataInFields(CustomerData data) {
    // The top-level first name and the billing first name are separate values in the record and go
    // to separate fields.
    nombreEdit.setText(data.getFirst_name());
    facNombreEdit.setText(data.getBilling().getFirst_name());
    facApellidosEdit.setText(data.getBilling().getLast_name());
    facDireccionEdit.setText(data.getBilling().getAddress_1());
    facCiudadEdit.setText(data.getBilling().getCity());
    facCodPostalEdit.setText(data.getBilling().getPostcode());
    facEmailEdit.setText(data.getBilling().getEmail());
    facTelefonoEdit.setText(data.getBilling().getPhone());
    shipNombreEdit.setText(data.getShipping().getFirst_name());
    shipApellidosEdit.setText(data.getShipping().getLast_name());
    shipDireccionEdit.setText(data.getShipping().getAddress_1());
    shipCiudadEdit.setText(data.getShipping().getCity());
    shipCodPostalEdit.setText(data.getShipping().getPostcode());
  } // putDataInFields

  // COMPROBAR LOS DATOS DE ENVÍO Y GRABAR
  private void handleGrabarButton() {
    // Only the shipping values are checked; the name and billing fields may be sent empty.
    String shipNombre = shipNombreEdit.getText().toString();
    String shipApellidos = shipApellidosEdit.getText().toString();
    String shipDireccion = shipDireccionEdit.getText().toString();
    String shipCiudad = shipCiudadEdit.getText().toString();
    String shipCodPostal = shipCodPostalEdit.getText().toString();

    // equalsIgnoreCase("") is true only for the empty string, so a field holding just spaces
    // passes the check.
    if (shipNombre.equalsIgnoreCase("") ||
      shipApellidos.equalsIgnoreCase("") ||
      shipDireccion.equalsIgnoreCase("") ||
      shipCiudad.equalsIgnoreCase("") ||
      shipCodPostal.equalsIgnoreCase("")) {
      // Error en los datos de envío.
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle("Oops!");
      builder.setMessage("Los datos de envío son obligatorios");
      // The listener does nothing, so tapping OK only dismisses the dialog and nothing is sent.
      builder.setPositiveButton("OK",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

          }
        });
      builder.create().show();
      // FIN ALERTA
    } else {
      // Grabar
      // Obtener instancia de la api
      Retrofit retrofit = new Retrofit.Builder()
        .baseUrl("https://tourism-portal.example/wp-json/wc/v3/")
        .addConverterFactory(GsonConverterFactory.create())
        .build();
      TurismoIcodApi api = retrofit.create(TurismoIcodApi.class);
      // Identificador del usuario cliente
      SharedPreferences prefs =
        context.getSharedPreferences("TurismoIcodPreferences", Context.MODE_PRIVATE);
      // Uses the same preference key and default as cargarMisDatos, so the save targets the record
      // that was loaded.
      int id = prefs.getInt("id", 0);
      // Path para el end point
      String path = "customers/" + id;
      Log.i("turismoicod","Url: " + path);
      // Parámetros de la llamada
      HashMap<String, Object> params = new HashMap<>();
      params.put("first_name",nombreEdit.getText().toString());
      Map<String, String> billing = new HashMap<String, String>();
      billing.put("first_name",facNombreEdit.getText().toString());
      billing.put("last_name",facApellidosEdit.getText().toString());
      billing.put("address_1",facDireccionEdit.getText().toString());
      billing.put("city",facCiudadEdit.getText().toString());
      billing.put("postcode",facCodPostalEdit.getText().toString());
      billing.put("email",facEmailEdit.getText().toString());
      billing.put("phone",facTelefonoEdit.getText().toString());
      params.put("billing", billing);
      Map<String, String> shipping = new HashMap<String, String>();
      shipping.put("first_name",shipNombre);
      shipping.put("last_name",shipApellidos);
      shipping.put("address_1",shipDireccion);
      shipping.put("city",shipCiudad);
      shipping.put("postcode",shipCodPostal);
      params.put("shipping", shipping);
      Log.i("turismoicod","Parámetros: " + params);
      // Llamada
      Call<CustomerData> call = api.saveUserData("Bearer " + adminToken, path, params);
      call.enqueue(new Callback<CustomerData>() {
        @Override
        public void onResponse(Call<CustomerData> call, Response<CustomerData> response) {
          Log.i("turismoicod","Request: " + call.request().toString());
          Log.i("turismoicod","Código: " + response.code());
          // On success the outcome is only logged; the user sees no confirmation and the fields
          // keep their edited values.
          if (response.isSuccessful()) {
            // Se han grabado los cambios
            Log.i("turismoicod","Se han grabado los datos correctamente");
          } else {
            avisar("No se han podido grabar los datos");
          }
        }

        @Override
        public void onFailure(Call<CustomerData> call, Throwable t) {
          Log.i("turismoicod", "Se ha producido un error");
          avisar("No se han podido grabar los datos");
        }
      });
    }
  } // handleGrabarButton

  /**
   * Retrofit on Android runs enqueue callbacks on the main thread, so the network error paths can
   * build this dialog directly.
   */
  private void avisar(String mensaje) {
    // A screen the user has already left shows nothing.
    if (isFinishing()) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Oops!");
    builder.setMessage(mensaje);
    // A null listener means OK simply dismisses the dialog.
    builder.setPositiveButton("OK", null);
    builder.create().show();
  }


  @Override
  public void onBackPressed() {
    // Back always leads to IntroActivity without a transition animation, and finish() removes this
    // screen from the stack.
    Intent backIntent = new Intent(this, IntroActivity.class);
    backIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(backIntent);
    finish();
  }

  /* Para aplicar la fuente propia a los elementos del menú dinamico */
  private void applyFontToMenuItem(MenuItem mi) {
    // The span covers the whole title, and INCLUSIVE_INCLUSIVE extends it to text later inserted
    // at either end.
    SpannableString mNewTitle = new SpannableString(mi.getTitle());
    mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(),
      Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    mi.setTitle(mNewTitle);
  }
}
