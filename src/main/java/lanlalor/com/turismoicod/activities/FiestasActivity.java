/*
 * Lists every Fiesta stored in the default Realm. onCreate sets up the fonts, toolbar, drawer and
 * navigation menu, queries all Fiesta objects, copies them into an array and passes that array to
 * AdaptadorFiesGrid for the ListView. The Realm opened in onCreate stays open for the life of the
 * screen and is closed in onDestroy. Back goes to IntroActivity and finishes this screen, and the
 * drawer menu lets the user jump to the other sections.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.AdaptadorFiesGrid;
import lanlalor.com.turismoicod.models.Fiesta;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

import io.realm.Realm;
import io.realm.RealmResults;

public class FiestasActivity extends AppCompatActivity {

    /**
     * The array length is fixed when it is copied, so fiestas stored later appear only after the
     * screen is created again.
     */
    private Fiesta[] listadofiestas;
    /**
     * Opened in onCreate and closed in onDestroy, so the two calls form a pair.
     */
    private Realm realm;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Read by applyFontToMenuItem, so it is created before the menu items are restyled.
     */
    private Typeface typefacelight;
    private Typeface typefacebold;
    private Typeface typefacenormal;

    @Override
    protected void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        setContentView(R.layout.activity_fiestas);

        //Se crean los tipos de fuentes
        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        drawerLayout = findViewById(R.id.drawer_layout);

        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        //Icono del menu
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar back button shares onBackPressed, so both paths lead to
                // IntroActivity.
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);

        Menu navmenu = navigationView.getMenu();
        // Only the top-level menu items are restyled, each through applyFontToMenuItem.
        for (int i = 0; i < navmenu.size(); i++) {
            MenuItem mi = navmenu.getItem(i);
            applyFontToMenuItem(mi);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Each listed section id starts its activity and closes the drawer. An id
                        // without a case does nothing, but true is still returned for it.
                        int id = menuItem.getItemId();
                        switch (id) {
                            case R.id.menu_seccion_1:
                                Log.i("MENU","Clic en Casco");
                                drawerLayout.closeDrawers();
                                Intent i1 = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(i1);
                                break;
                            case R.id.menu_seccion_2:
                                Log.i("ICOD", "Clic en Drago");
                                Intent i2 = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(i2);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_3:
                                Log.i("ICOD", "Clic en Comer");
                                Intent i3 = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(i3);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_4:
                                Log.i("ICOD", "Clic en Dormir");
                                Intent i4 = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(i4);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_5:
                                Log.i("ICOD", "Clic en Comprar");
                                Intent i5 = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(i5);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_6:
                                // This screen is the Fiestas section, so choosing it only logs; no
                                // activity starts and the drawer stays open.
                                Log.i("ICOD", "Clic en Fiestas");
                                break;
                            case R.id.menu_seccion_7:
                                Log.i("ICOD", "Clic en Costa");
                                Intent i7 = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(i7);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_8:
                                Log.i("ICOD", "Clic en Naturaleza");
                                Intent i8 = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(i8);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_9:
                                Log.i("ICOD", "Clic en Bienvenida");
                                Intent i9 = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(i9);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_11:
                                Log.i("ICOD", "Clic en Idioma");
                                Intent i11 = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(i11);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_12:
                                Log.i("ICOD", "Clic en Información");
                                Intent i12 = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(i12);
                                drawerLayout.closeDrawers();
                                break;

                        }
                        return true;
                    }
                });

        //Crea la letra
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        // The title gets a separate regular typeface created just above, loaded from the same file
        // as typefacenormal.
        TextView tituloactividad = findViewById(R.id.titfiestas);
        tituloactividad.setTypeface(font);

        realm = Realm.getDefaultInstance();
        // findAll with no filter returns every Fiesta; an empty table gives a zero-length array
        // and an empty list.
        RealmResults<Fiesta> fgts = realm.where(Fiesta.class).findAll();

        // Passing an array sized to the results lets toArray fill it directly, so five results
        // give a Fiesta[5].
        this.listadofiestas = fgts.toArray(new Fiesta[fgts.size()]);

        ListView listaComercios = findViewById(R.id.listview_fiestas_grid);
        // cell_fiesta_grid is passed to the adapter as the row layout resource, together with the
        // fiesta array.
        AdaptadorFiesGrid adapter1 = new AdaptadorFiesGrid(this, R.layout.cell_fiesta_grid, this.listadofiestas);
        listaComercios.setAdapter(adapter1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter reads the fiestas while the screen is shown, so Realm is closed here.
        realm.close();
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition, and finish removes this list so
        // back does not return to it.
        Intent intent = new Intent(FiestasActivity.this, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void applyFontToMenuItem(MenuItem mi) {
        MenuItem item = mi;
        // The whole title, from 0 to its length, is wrapped in a light-typeface span, and
        // SPAN_INCLUSIVE_INCLUSIVE also covers text added at either end.
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

}
