/*
 * Shows the nature section: a titled screen with a drawer menu that opens the other sections, and
 * a body taken from the local Realm database. onCreate reads the first Idioma row and the Apartado
 * record with id 214. It renders that record's HTML text, with inline images resolved by
 * ImageGetterUtil. If the record names an image, it builds a local file path from the last segment
 * of the image URL and passes it to BigImageLoaderTask. The Realm instance is opened and closed
 * within onCreate, so every value is read out before close.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Apartado;
import lanlalor.com.turismoicod.models.Idioma;
import lanlalor.com.turismoicod.utils.BigImageLoaderTask;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.ImageGetterUtil;

import io.realm.Realm;
import io.realm.RealmQuery;

public class NaturalezaActivity extends AppCompatActivity {

  private Typeface typefacelight;
  private Typeface typefacenormal;
  private Typeface typefacebold;
  private Toolbar toolbar;
  private DrawerLayout drawerLayout;
  /**
   * Opened and closed inside onCreate; no Realm object is used after that method returns.
   */
  private Realm realm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_naturaleza);

    typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
    typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
    typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

    drawerLayout = findViewById(R.id.drawer_layout);
    toolbar = findViewById(R.id.appbar);
    setSupportActionBar(toolbar);

    // Drawer layout
    final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    // Listeners para botones
    RelativeLayout butMenu = findViewById(R.id.butmenu);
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
        onBackPressed();
      }
    });

    // Menú
    NavigationView drawerView = findViewById(R.id.mainnavview);
    Menu m = drawerView.getMenu();
    for (int i=0;i<m.size();i++) {
      MenuItem mi = m.getItem(i);
      applyFontToMenuItem(mi);
    }
    drawerView.setNavigationItemSelectedListener(
      new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
          // Matches MisDatosActivity's menu handling, except that the current section does nothing
          // and Información opens InformacionActivity.
          switch (menuItem.getItemId()) {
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
              // Picking the section already on screen starts nothing and leaves the drawer open.
              Log.i("ICOD","Clic en Naturaleza");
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
              secIntent = new Intent(getApplicationContext(),InformacionActivity.class);
              startActivity(secIntent);
              drawerLayout.closeDrawers();
              break;
          }
          return true;
        }
      });

    TextView titnat = findViewById(R.id.titnaturaleza);
    titnat.setTypeface(typefacenormal);

    TextView textoNat = findViewById(R.id.textonaturaleza);
    textoNat.setTypeface(typefacenormal);
    // This placeholder is replaced synchronously a few lines below, still inside onCreate.
    textoNat.setText("...");
    // Cargar texto y la imagen
    realm = Realm.getDefaultInstance();
    // Qué idioma está seleccionado?
    RealmQuery<Idioma> queryIdioma = realm.where(Idioma.class);
    Idioma idioma = queryIdioma.findFirst();
    Log.i("MI IDIOMA ES", idioma.realmGet$codigo());
    // Hacer la query
    RealmQuery<Apartado> query = realm.where(Apartado.class);
    // Looks up one fixed record by its "id" field; findFirst returns at most one match.
    Apartado a = query.equalTo("id", 214).findFirst();
    // The ImageGetter resolves <img> tags in the HTML, and the null tag handler leaves unknown
    // tags to the default parsing.
    textoNat.setText(Html.fromHtml(a.realmGet$texto(),
      new ImageGetterUtil(getApplicationContext(), textoNat),null));
    ImageView imagenNat = findViewById(R.id.imgnaturaleza);
    // An empty string means the record has no image, and the ImageView keeps whatever the layout
    // gives it.
    String urlImagen = a.realmGet$imagen();
    if (!urlImagen.equals("")) {
        // For example "a/b/foto.jpg" splits to "foto.jpg", giving the path filesDir +
        // "/TurismoIcod/foto.jpg".
        String[] urlparts = urlImagen.split("/");
        // Nombre del fichero de la imagen
        String nombreImagen = urlparts[urlparts.length - 1];
        // Donde está guardada la descargada
        String rutaImagen = getApplicationContext().getFilesDir() + "/TurismoIcod/" +
          nombreImagen;
        Log.i("NATURALEZA IMG", rutaImagen);
        // The task gets the application context and the target view, and execute passes it the
        // single file path.
        BigImageLoaderTask loader = new BigImageLoaderTask(getApplicationContext(),imagenNat);
        loader.execute(rutaImagen);
    }
    // Closing is possible here because the text and image path were already copied into a Spanned
    // and a String.
    realm.close();
  }

  @Override
  public void onBackPressed() {
    // Like every back action on this screen, this returns to IntroActivity with no animation and
    // finishes this activity.
    Intent backIntent = new Intent(this, IntroActivity.class);
    backIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(backIntent);
    finish();
  }

  /* Para aplicar la fuente propia a los elementos del menú dinamico */
  private void applyFontToMenuItem(MenuItem mi) {
    // Wraps the whole title in the light typeface span, so submenu-free drawer items match the
    // app's font.
    SpannableString mNewTitle = new SpannableString(mi.getTitle());
    mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(),
      Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    mi.setTitle(mNewTitle);
  }
}
