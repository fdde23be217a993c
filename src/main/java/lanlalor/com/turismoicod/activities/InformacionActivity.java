package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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

/**
 * Activity donde se muestra información sobre el municipio y los teléfonos de ayuda en la isla.
 *
 * Menú de navegación lateral vinculado a: CascoActivity, DragoActivity, ComerActivityGrid,
 * DormirActivityGrid, ComprarActivityGrid, FiestasActivity, CostaActivity, NaturalezaActivity,
 * IdiomasActivity, BienvenidaActivity y IntroActivity (botón "back")
 */

public class InformacionActivity extends AppCompatActivity {

    // Variables para aplicar los estilos tipográficos a los objetos TextView de layout
    private Typeface typefacelight;
    private Typeface typefacebold;
    private Typeface typefacenormal;

    // Barra de herramientas y contenedor del menú de navegación lateral
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    /**
     * Método principal que genera la pantalla de información sobre el municipio. Se obtienen los objetos
     * y valores del layout correspondiente, se aplican los estilos tipográficos, se generan los
     * listeners de los objetos (botones, etc.) y realiza el intent correspondiente al hacer click.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion);

        // Establecemos tipografías en variables
        typefacelight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        // Aplicamos erstilo de barra de navegación lateral
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        // setSupportActionBar makes the Toolbar act as the ActionBar for this activity. It must
        // come after setContentView so that findViewById can resolve the Toolbar.
        setSupportActionBar(toolbar);
        // This local final copy is what the anonymous listeners capture. It points to the same
        // view as the field assigned above.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // Listener para el botón con opción de despliegue de menú lateral
        RelativeLayout butmenu = findViewById(R.id.butmenu);
        butmenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Listener para el botón de regreso a Pantalla con Menú de Navegación IntroActivity
        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The on-screen back button uses the same route as the device back key. Changing
                // onBackPressed therefore changes both.
                onBackPressed();
            }
        });

        // Funcionalidad del menú de navegación lateral
        NavigationView navigationView = findViewById(R.id.mainnavview);
        // Modificamos la fuente que aparece
        Menu menu = navigationView.getMenu();
        // The loop restyles each top-level item of the drawer menu, from index 0 up to size minus
        // one. Items nested in submenus are not visited by getItem.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            applyFontToMenuItem(mi);
        }
        //Listener al clickar en el menú lateral
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch(menuItem.getItemId()) {
                            // Each case starts an explicit Intent for one section and closes the
                            // drawer. Here the drawer is closed before the activity starts, while
                            // the other cases close it after startActivity.
                            case R.id.menu_seccion_1: {
                                Log.i("MENU", "Clic en Casco");//Clic en la opcion de Casco,navegamos a esa activity
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                Intent i = new Intent(getApplicationContext(),
                                        CascoActivity.class);
                                startActivity(i);
                                break;
                            }
                            case R.id.menu_seccion_2: {
                                Log.i("ICOD", "Clic en Drago");//Clic en la opcion de Drago,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        DragoActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_3: {
                                Log.i("ICOD", "Clic en Comer");//Clic en la opcion de Comer,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        ComerActivityGrid.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_4: {
                                Log.i("ICOD", "Clic en Dormir");//Clic en la opcion de Dormir,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        DormirActivityGrid.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_5: {
                                Log.i("ICOD", "Clic en Comprar");//Clic en la opcion de Comprar,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        ComprarActivityGrid.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_6: {
                                Log.i("ICOD", "Clic en Fiestas");//Clic en la opcion de Fiestas,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        FiestasActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_7: {
                                Log.i("ICOD", "Clic en Costa");//Clic en la opcion de Costa,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        CostaActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_8: {
                                Log.i("ICOD", "Clic en Naturaleza");//Clic en la opcion de Naturaleza,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        NaturalezaActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_9: {
                                Log.i("ICOD", "Clic en Bienvenida");//Clic en la opcion de Bienvenida,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        BienvenidaActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            case R.id.menu_seccion_11: {
                                Log.i("ICOD", "Clic en Idioma");//Clic en la opcion de cambio de idioma,navegamos a esa activity
                                Intent i = new Intent(getApplicationContext(),
                                        IdiomasActivity.class);
                                startActivity(i);
                                drawerLayout.closeDrawers();//se cierra el menu lateral
                                break;
                            }
                            // This screen's own menu entry only logs, so selecting it starts no
                            // new copy of InformacionActivity. The drawer stays open.
                            case R.id.menu_seccion_12: {
                                Log.i("ICOD", "Clic en Información");//Clic en la opcion de Información, ya estamos en esa activity
                                break;
                            }
                        }
                        // Returning true marks the item as handled for every id, including ids
                        // that match no case.
                        return true;
                    }

                }
        );

        // Estilos tipográficos y listeners de TextView y botones

        TextView titinfo = findViewById(R.id.titinfo);
        // titinfo uses the regular face. The labels below use bold, and the values use regular.
        titinfo.setTypeface(typefacenormal);

        TextView webicod = findViewById(R.id.webicod);
        webicod.setTypeface(typefacebold);
        // Listener que mediante intent abre un navegador web con la web municipal
        View butwebicod = findViewById(R.id.butwebicod);
        butwebicod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // ACTION_VIEW with an http URI hands the page to whatever browser the system
                // picks. If no app can handle it, startActivity throws ActivityNotFoundException.
                Uri webpage = Uri.parse("http://www.municipio-turismo.example");
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        webpage);
                startActivity(webIntent);
            }
        });

        TextView direccionlabel = findViewById(R.id.direccionlabel);
        direccionlabel.setTypeface(typefacebold);
        TextView direccion = findViewById(R.id.direccion);
        direccion.setTypeface(typefacenormal);

        TextView tel1 = findViewById(R.id.tel1);
        tel1.setTypeface(typefacenormal);
        // Listener que mediante intent abre el marcador telefónico con el número al hacer click
        View buttel1 = findViewById(R.id.buttel1);
        buttel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in but does
                // not place the call. For that reason no call permission is requested. Each button
                // below repeats this pattern with its own number.
                Uri llamada = Uri.parse("tel:+34000000001");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View buttel2 = findViewById(R.id.buttel2);
        buttel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000002");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View buttel3 = findViewById(R.id.buttel3);
        buttel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000003");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View buttel4 = findViewById(R.id.buttel4);
        buttel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000004");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        // The tel51, tel52 and tel53 views are clickable themselves. Earlier entries are driven by
        // separate buttel views around the text.
        View tel51 = findViewById(R.id.tel51);
        tel51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000005");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel52 = findViewById(R.id.tel52);
        tel52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000006");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel53 = findViewById(R.id.tel53);
        tel53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000005");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel6 = findViewById(R.id.tel6);
        tel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000007");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel7 = findViewById(R.id.tel7);
        tel7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000008");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel8 = findViewById(R.id.tel8);
        tel8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000009");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel9 = findViewById(R.id.tel9);
        tel9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000010");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel10 = findViewById(R.id.tel10);
        tel10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000011");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel11 = findViewById(R.id.tel11);
        tel11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000012");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel12 = findViewById(R.id.tel12);
        tel12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000013");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        View tel13 = findViewById(R.id.tel13);
        tel13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Uri llamada = Uri.parse("tel:+34000000014");
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        llamada);
                startActivity(callIntent);
            }
        });

        // This block only sets fonts on the label and value TextViews. The click handling for
        // these rows is attached to the separate views above.
        TextView tel2label = findViewById(R.id.tel2label);
        tel2label.setTypeface(typefacebold);
        TextView tel2 = findViewById(R.id.tel2);
        tel2.setTypeface(typefacenormal);

        TextView tel3label = findViewById(R.id.tel3label);
        tel3label.setTypeface(typefacebold);

        TextView tel4label = findViewById(R.id.tel4label);
        tel4label.setTypeface(typefacebold);

        TextView tel5label = findViewById(R.id.tel5label);
        tel5label.setTypeface(typefacebold);

        TextView tel6label = findViewById(R.id.tel6label);
        tel6label.setTypeface(typefacebold);

        TextView tel7label = findViewById(R.id.tel7label);
        tel7label.setTypeface(typefacebold);

        TextView tel8label = findViewById(R.id.tel8label);
        tel8label.setTypeface(typefacebold);

        TextView tel9label = findViewById(R.id.tel9label);
        tel9label.setTypeface(typefacebold);

        TextView tel10label = findViewById(R.id.tel10label);
        tel10label.setTypeface(typefacebold);

        TextView tel11label = findViewById(R.id.tel11label);
        tel11label.setTypeface(typefacebold);

        TextView tel12label = findViewById(R.id.tel12label);
        tel12label.setTypeface(typefacebold);

        TextView tel13label = findViewById(R.id.tel13label);
        tel13label.setTypeface(typefacebold);

    }

    /**
     * Método para que al pulsar el botón back del dispositivo se redirija a IntroActivity
     */

    @Override
    public void onBackPressed() {
        // Back always opens IntroActivity and finishes this screen.
        Intent i = new Intent(this, IntroActivity.class);
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition animation, so the return to
        // IntroActivity shows no slide. setFlags replaces any flags already on the Intent.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
    }

    /** Método que aplica fuente tipográfica a los MenuItem de barra de navegación lateral */

    private void applyFontToMenuItem(MenuItem mi) {
        // The title is wrapped in a SpannableString so the typeface can be attached as a span.
        // MenuItem has no setter for a font, so this is how the drawer items get the light face.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span covers the whole title, from 0 to its length, so every character is drawn with
        // the light Lato face. EXCLUSIVE_INCLUSIVE means text later appended at the end also takes
        // the span. An empty title gives a zero-length span and changes nothing visible.
        mNewTitle.setSpan(new CustomTypefaceSpan("" , typefacelight), 0 , mNewTitle.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

}
