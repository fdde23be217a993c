/*
 * Shows the Costa content screen: a title, an HTML body with inline images taken from a stored
 * Apartado record, and an optional header image read from app storage. onCreate does everything in
 * one pass. It loads the fonts, wires the toolbar, drawer and buttons, and restyles the menu, then
 * opens Realm, reads the record, fills the views and closes Realm. The drawer opens every other
 * section, and the Costa entry itself only logs. Back, from the system or from the on-screen
 * button, always starts IntroActivity and finishes this screen.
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
import lanlalor.com.turismoicod.utils.BigImageLoaderTask;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.ImageGetterUtil;

import io.realm.Realm;
public class CostaActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * All three faces are loaded from assets in onCreate. The light face styles the drawer menu
     * titles, and the regular face styles the title and the body.
     */
    private Typeface typefacelight, typefacenormal, typefacebold;
    /**
     * Used only inside onCreate, where it is opened, queried and closed.
     */
    private Realm realm;
    /**
     * The menu listener uses this to close the drawer after starting another section. It comes
     * from the same view id as the local drawer below.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_costa);

        //Inicializar datos para fuentes (tipografías)
        typefacelight = Typeface.createFromAsset(getAssets(),  "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(),  "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(),  "fonts/Lato-Bold.ttf");

        //Inicializar y configurar el toolbar
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        // Makes the layout's toolbar act as this activity's action bar.
        setSupportActionBar(toolbar);

        //Inicializar y configurar el drawer para el menu desplegable
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        //Detectar pulsación en botón de menú
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the start edge, which is the left in left-to-right
                // layouts.
                drawer.openDrawer(GravityCompat.START);
            }
        });

        //Detectar pulsación en botón atrás
        RelativeLayout butatras = findViewById(R.id.butback);
        butatras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the on-screen button through onBackPressed, so both kinds of Back end at
                // IntroActivity.
                onBackPressed();

            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);

        // Only top-level items are restyled, because Menu.size and getItem do not reach into
        // submenus.
        Menu menu = navigationView.getMenu();

        // Establecer las nuevas fuentes para los items
        for (int i = 0; i < menu.size(); i++) {MenuItem mi = menu.getItem(i);applyFontToMenuItem(mi);}

        // Each handled entry starts its section and then closes the drawer. This activity is not
        // finished, so it stays on the back stack under the new one.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_seccion_1:
                                Log.i("MENU", "Clic en Casco");
                                Intent intent1 = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(intent1);
                                drawerLayout.closeDrawers();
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
                            // This screen's own entry starts nothing and leaves the drawer open.
                            case R.id.menu_seccion_7:
                                Log.i("ICOD", "Clic en Costa");
                                break;
                            case R.id.menu_seccion_8:
                                Log.i("ICOD", "Clic en Naturaleza");
                                Intent intent8 = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(intent8);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_9:
                                Log.i("ICOD", "Clic en Bienvenida");
                                Intent intent9 = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(intent9);
                                drawerLayout.closeDrawers();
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

                        // Returns true for every id, unhandled ones included, which marks the
                        // tapped item as selected.
                        return true;
                    }
                });

        //Seleccionar items en base de datos
        TextView titcosta = findViewById(R.id.titcosta);
        // Only the typeface is set here; the title text comes from the layout.
        titcosta.setTypeface(typefacenormal);

        TextView textocosta = findViewById(R.id.textocosta);
        textocosta.setTypeface(typefacenormal);
        // This placeholder is replaced later in the same call, before the screen is drawn.
        textocosta.setText("...");

        // The default Realm is opened on the calling thread and closed at the end of onCreate,
        // once texto and imagen have been read.
        realm = Realm.getDefaultInstance();

        // findFirst is used directly, so record 246 must be present, with non-null texto and
        // imagen.
        Apartado apartado = realm.where(Apartado.class).equalTo("id",246).findFirst();

        // The body is rendered from HTML. ImageGetterUtil supplies the drawables for img tags and
        // is given the text view, and no tag handler is passed.
        textocosta.setText(Html.fromHtml(apartado.realmGet$texto(), new ImageGetterUtil(getApplicationContext(), textocosta), null));

        ImageView imgcosta = findViewById(R.id.imgcosta);

        // An empty imagen means there is no header image, and the ImageView keeps whatever the
        // layout gives it.
        if (!apartado.realmGet$imagen().equals("")) {

            String inputStr = apartado.realmGet$imagen();
            String[] parts = inputStr.split("/");
            // Keeps only the last path segment. For example, "x/y/foto.jpg" gives "foto.jpg". A
            // value without "/" is used whole, and because split drops trailing empty strings,
            // "x/y/" gives "y".
            String lastWord = parts[parts.length-1];

            // The file is expected under the TurismoIcod folder of the app's internal files
            // directory. For example, foto.jpg resolves to filesDir + "/TurismoIcod/foto.jpg".
            String miruta = getApplicationContext().getFilesDir() + "/TurismoIcod/" + lastWord;

            Log.i("COSTA IMG", miruta);

            BigImageLoaderTask BigImageLoaderTask = new BigImageLoaderTask(getApplicationContext(), imgcosta);
            // The loading task receives the ImageView at construction and the file path through
            // execute.
            BigImageLoaderTask.execute(miruta);
        }

        realm.close();

    }
    @Override
    public void onBackPressed() {
        // Instead of returning to whatever opened this screen, Back starts IntroActivity without a
        // transition animation and finishes this activity.
        Intent intent = new Intent( this, IntroActivity.class );
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION );
        startActivity( intent );
        finish();
    }

    /**
     * Wraps the item title in a SpannableString covering its full length with the light Lato face.
     * INCLUSIVE_INCLUSIVE means text added at either end would also take that face. typefacelight
     * must already be set, which onCreate does before the menu loop.
     */
    private void applyFontToMenuItem(MenuItem mi) {

        SpannableString newTitle = new SpannableString(mi.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, newTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(newTitle);

    }
}
