/*
 * Shows the signed-in user's area: a toolbar whose buttons open the navigation drawer or go back,
 * a drawer whose items open the app's section screens, and rows for the user's data, orders and
 * sign-out. onCreate wires every listener. Drawer selections go through loadIntent, which maps a
 * menu id to an activity and closes the drawer, while the rows call small handlers. The fields set
 * in onCreate (context, drawerLayout, the typefaces) are read later by those handlers and by
 * applyFontToMenuItem. Back, from the system or the toolbar, leads to IntroActivity rather than
 * the previous screen.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

public class UserAreaActivity extends AppCompatActivity{



    /**
     * Set to this activity in onCreate and used as the Intent context when opening
     * MisDatosActivity.
     */
    Context context;

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Lato faces loaded from the app's assets in onCreate. The light face styles drawer titles and
     * the regular face the screen title.
     */
    private Typeface typefacelight, typefacenormal, typefacebold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_area);

        context = this;

        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        // The anonymous click listener below reads this final local, which points to the same
        // drawer view as the field.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        //Botón del menú.
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.START opens the drawer on the start edge: left in left-to-right layouts,
                // right in right-to-left ones.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        //Botón Atrás.
        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar back button through the overridden onBackPressed, so both back
                // paths end at IntroActivity.
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);
        final Menu menu = navigationView.getMenu();
        // Only top-level drawer items are restyled here; items inside submenus are not reached by
        // getItem.
        for (int i = 0; i < menu.size(); i++){
            applyFontToMenuItem(menu.getItem(i));
        }
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int id = item.getItemId();
                        loadIntent(id);
                        // Returning true marks the item as handled, so the drawer shows it as
                        // selected even for ids that loadIntent does not match.
                        return true;
                    }
                });

        TextView textomenu = findViewById(R.id.tituserarea);
        textomenu.setTypeface(typefacenormal);

        RelativeLayout misDatosRel = findViewById(R.id.misdatos_rel);
        RelativeLayout misPedidosRel = findViewById(R.id.mispedidos_rel);
        RelativeLayout cerrarSesionRel = findViewById(R.id.cerrarsesion_rel);

        misDatosRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleMisDatosClick();
            }
        });

        misPedidosRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleMisPedidosClick();
            }
        });

        cerrarSesionRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCerrarSesionClick();
            }
        });

    }

    private void handleMisDatosClick() {
        // This activity is not finished, so leaving MisDatosActivity comes back here.
        Intent intent = new Intent(context,MisDatosActivity.class );
        startActivity(intent);
    }

    private void handleMisPedidosClick() {
        //Sin implementar.

    }

    private void handleCerrarSesionClick() {
        //Sin implementar.
    }


    private void applyFontToMenuItem(MenuItem item) {
        // The span covers the whole title, e.g. indices 0 to 6 for a 6-character title.
        // SPAN_EXCLUSIVE_INCLUSIVE also gives the light face to text appended at the end.
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(
                new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }


    /**
     * Each matched id logs, starts its screen through the application context and closes the
     * drawer. menu_seccion_12 only logs, and an id with no case does nothing.
     */
    private void loadIntent(int id) {

        switch (id){

            case R.id.menu_seccion_1:
                Log.i("MENU", "Clic en Casco");
                // Here the drawer closes before the launch, and elsewhere after it. Because
                // startActivity only queues the new screen, either order leaves the drawer shut.
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), CascoActivity.class));
            break;
            case R.id.menu_seccion_2:
                Log.i("ICOD", "Clic en Drago");
                startActivity(new Intent(getApplicationContext(), DragoActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_3:
                Log.i("ICOD", "Clic en Comer");
                startActivity(new Intent(getApplicationContext(), ComerActivityGrid.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_4:
                Log.i("ICOD", "Clic en Dormir");
                startActivity(new Intent(getApplicationContext(), DormirActivityGrid.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_5:
                Log.i("ICOD", "Clic en Comprar");
                startActivity(new Intent(getApplicationContext(), ComprarActivityGrid.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_6:
                Log.i("ICOD", "Clic en Fiestas");
                startActivity(new Intent(getApplicationContext(), FiestasActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_7:
                Log.i("ICOD", "Clic en Costa");
                startActivity(new Intent(getApplicationContext(), CostaActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_8:
                Log.i("ICOD", "Clic en Naturaleza");
                startActivity(new Intent(getApplicationContext(), NaturalezaActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_9:
                Log.i("ICOD", "Clic en Bienvenida");
                startActivity(new Intent(getApplicationContext(), BienvenidaActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_11:
                Log.i("ICOD", "Clic en Idioma");
                startActivity(new Intent(getApplicationContext(), IdiomasActivity.class));
                drawerLayout.closeDrawers();
                break;
            case R.id.menu_seccion_12:
                Log.i("ICOD", "Clic en Información");
                break;

        }
    }
    /**
     * Back never returns to the previous screen: it always opens IntroActivity without a
     * transition, and finishes this activity.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION );
        startActivity(intent);
        // finish removes this screen, so backing out of IntroActivity does not return to it.
        finish();
    }
}
