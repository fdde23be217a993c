/*
 * Shows the welcome screen. onCreate loads three Lato typefaces from assets, wires the toolbar's
 * menu and back buttons, and sets up a navigation drawer whose items start the other section
 * activities. It then reads one Apartado row from the default Realm and fills the title, subtitle
 * and body with its HTML. If that row names an image, its file name is mapped into the app's files
 * directory and passed to BigImageLoaderTask, which loads it into the header ImageView. The
 * typefaces are set first because applyFontToMenuItem and the text views read them, and the Realm
 * is closed only after every value has been copied out.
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

import io.realm.Realm;

public class BienvenidaActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Set once at the start of onCreate, before anything reads them: light styles the drawer
     * items, while normal and bold style the page texts.
     */
    private Typeface typefacelight, typefacenormal, typefacebold;
    /**
     * Opened and closed inside onCreate, so it is not usable from any other method.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bienvenida);

        //Inicializar datos para fuentes (tipografías)
        typefacelight = Typeface.createFromAsset(getAssets(),  "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(),  "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(),  "fonts/Lato-Bold.ttf");

        //Inicializar y configurar el toolbar
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        //Inicializar y configurar el drawer para el menu desplegable
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        //Detectar pulsación en botón de menú
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        // drawerLayout and drawer are both looked up by the same id, so they are the same view.
        // This button opens it from the START edge, which is the left side in left-to-right
        // layouts.
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        //Detectar pulsación en botón atrás
        RelativeLayout butatras = findViewById(R.id.butback);
        // Routes the on-screen back button through onBackPressed, so it behaves exactly like the
        // system back key.
        butatras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);

        Menu menu = navigationView.getMenu();

        // Establecer las nuevas fuentes para los items
        for (int i = 0; i < menu.size(); i++) {MenuItem mi = menu.getItem(i);applyFontToMenuItem(mi);}

        // Each handled item starts its activity from the application context and closes the
        // drawer. The welcome item only logs, because it is this screen, and leaves the drawer
        // open. Ids not listed in the switch do nothing.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_seccion_1:
                                Log.i("MENU", "Clic en Casco");
                                drawerLayout.closeDrawers();
                                Intent intent1 = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(intent1);
                                break;
                            case R.id.menu_seccion_2:
                                Log.i("ICOD", "Clic en Drago");
                                Intent intent2 = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(intent2);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_3:
                                Log.i("ICOD", "Clic en Comer");
                                Intent intent3 = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(intent3);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_4:
                                Log.i("ICOD", "Clic en Dormir");
                                Intent intent4 = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(intent4);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_5:
                                Log.i("ICOD", "Clic en Comprar");
                                Intent intent5 = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(intent5);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_6:
                                Log.i("ICOD", "Clic en Fiestas");
                                Intent intent6 = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(intent6);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_7:
                                Log.i("ICOD", "Clic en Costa");
                                Intent intent7 = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(intent7);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_8:
                                Log.i("ICOD", "Clic en Naturaleza");
                                Intent intent8 = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(intent8);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_9:
                                Log.i("ICOD", "Clic en Bienvenida");
                                break;
                            case R.id.menu_seccion_11:
                                Log.i("ICOD", "Clic en Idioma");
                                Intent intentidioma = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(intentidioma);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_12:
                                Log.i("ICOD", "Clic en Información");
                                Intent intentinformacion = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(intentinformacion);
                                drawerLayout.closeDrawers();
                                break;
                        }

                        // Returns true for every id, handled or not, which tells NavigationView to
                        // show the tapped item as selected.
                        return true;
                    }
                });

        //Seleccionar items en base de datos
        TextView titbienvenida = findViewById(R.id.titbienvenida);
        titbienvenida.setTypeface(typefacenormal);

        TextView titularuno = findViewById(R.id.titularuno);
        titularuno.setTypeface(typefacebold);

        TextView titulardos = findViewById(R.id.titulardos);
        titulardos.setTypeface(typefacenormal);

        TextView textobienvenida = findViewById(R.id.textobienvenida);
        textobienvenida.setTypeface(typefacenormal);
        // Placeholder text that the Realm data below overwrites during this same onCreate.
        textobienvenida.setText("...");

        //Seleccionar de base de datos el idioma del usuario para cargar los textos correctos

        realm = Realm.getDefaultInstance();

        // findFirst returns null when no Idioma is stored, and the log call below needs a non-null
        // object. The language is only logged; it does not filter the Apartado query.
        Idioma idioma = realm.where(Idioma.class).findFirst();

        Log.i("MI IDIOMA ES", idioma.realmGet$codigo());

        // The row with id 290 must exist, because its fields are read below with no null check.
        Apartado apartado = realm.where(Apartado.class).equalTo("id",290).findFirst();

        // Html.fromHtml turns the stored markup into styled text. No image getter is passed, so
        // <img> tags in these texts are not fetched.
        titularuno.setText(Html.fromHtml(apartado.realmGet$titularuno()));
        titulardos.setText(Html.fromHtml(apartado.realmGet$titulardos()));
        textobienvenida.setText(Html.fromHtml(apartado.realmGet$texto()));

        ImageView image = findViewById(R.id.imgbienvenida);

        // An empty image string means no header image, and the ImageView keeps whatever the layout
        // gives it.
        if (!apartado.realmGet$imagen().equals("")) {

            String inputStr = apartado.realmGet$imagen();
            // Keeps only the file name. For example, "a/b/foto.jpg" splits to
            // ["a","b","foto.jpg"], so lastWord is "foto.jpg". A string with no slash is used
            // whole.
            String[] parts = inputStr.split("/");
            String lastWord = parts[parts.length-1];

            // The file is expected under a TurismoIcod folder in the app's internal files
            // directory, saved there under the same name as the last segment of the stored path.
            String miruta = getApplicationContext().getFilesDir() + "/TurismoIcod/" + lastWord;

            Log.i("CASCO IMG", miruta);

            // The task receives only the path string and the view, so it needs nothing from Realm
            // after the close below.
            BigImageLoaderTask BigImageLoaderTask = new BigImageLoaderTask(getApplicationContext(), image);
            BigImageLoaderTask.execute(miruta);
        }

        // Closed only after every read of apartado and idioma, because objects from a closed Realm
        // can no longer be read.
        realm.close();

    }

    /**
     * Back always opens IntroActivity without an animation and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent( this, IntroActivity.class );
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION );
        startActivity( intent );
        // finish removes this screen, so pressing back from IntroActivity does not return here.
        finish();
    }

    //Método para aplicar fuentes a los elementos del menu
    private void applyFontToMenuItem(MenuItem mi) {

        SpannableString newTitle = new SpannableString(mi.getTitle());
        // Covers the whole title with the light typeface. INCLUSIVE_INCLUSIVE extends the span to
        // text later inserted at either end. This must run after typefacelight is assigned in
        // onCreate.
        newTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, newTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(newTitle);

    }
}
