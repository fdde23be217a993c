/*
 * Shows the detail screen for one fiesta. onCreate first builds the three Lato typefaces, the
 * toolbar, the side drawer and its navigation menu. It then reads a numeric id from the "fiestaid"
 * string extra, looks up that Fiesta in the default Realm and fills the image and text views from
 * it. The image comes from a local copy under the app's files directory, matched by file name, and
 * is handed to BigImageLoaderTask. Back, from the toolbar button or the system, goes to
 * FiestasActivity and finishes this screen.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Fiesta;
import lanlalor.com.turismoicod.utils.BigImageLoaderTask;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

import io.realm.Realm;

public class FiestaActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Read by applyFontToMenuItem, so it has to be created before the loop that restyles the
     * navigation menu runs.
     */
    private Typeface typefacelight;
    private Typeface typefacebold;
    private Typeface typefacenormal;
    /**
     * Set only when the fiesta id extra is present, and closed again before onCreate returns.
     */
    private Realm realm;
    /**
     * Parsed from the "fiestaid" extra; it stays null when the extra is missing.
     */
    private Integer idfiesta;

    @Override
    protected void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        setContentView(R.layout.activity_fiesta);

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
                // Gravity.START opens the drawer on the start edge, which is the left edge in
                // left-to-right layouts.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        RelativeLayout butback = findViewById(R.id.butback);
        butback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routing the toolbar button through onBackPressed makes it behave exactly like
                // the system back key.
                onBackPressed();
            }
        });

        NavigationView navigationView = findViewById(R.id.mainnavview);

        Menu navmenu = navigationView.getMenu();
        // Only the top-level items returned by getItem are restyled, each with the light typeface.
        for (int i = 0; i < navmenu.size(); i++) {
            MenuItem mi = navmenu.getItem(i);
            applyFontToMenuItem(mi);
        }

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Each listed section id starts its activity from the application context
                        // and closes the drawer. An id with no case does nothing, but it is still
                        // reported as handled by the true returned below.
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
                                Log.i("ICOD", "Clic en Fiestas");
                                // Choosing Fiestas here starts a new list screen without finishing
                                // this detail screen.
                                Intent i6 = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(i6);
                                drawerLayout.closeDrawers();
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

        ImageView imagenfiesta = findViewById(R.id.imagenfiesta);
        TextView titfiesta = findViewById(R.id.titfiesta);
        // Headings and labels use the bold face and the values use the regular face.
        titfiesta.setTypeface(typefacenormal);
        TextView nombrefiesta = findViewById(R.id.nombrefiesta);
        nombrefiesta.setTypeface(typefacebold);
        TextView ubicfiestalabel = findViewById(R.id.ubicfiestalabel);
        ubicfiestalabel.setTypeface(typefacebold);

        TextView ubicfiesta = findViewById(R.id.ubicfiesta);
        ubicfiesta.setTypeface(typefacenormal);

        TextView fechafiestalabel = findViewById(R.id.fechafiestalabel);
        fechafiestalabel.setTypeface(typefacebold);

        TextView fechafiesta = findViewById(R.id.fechafiesta);
        fechafiesta.setTypeface(typefacenormal);

        TextView descripcionfiesta = findViewById(R.id.descripcionfiesta);
        descripcionfiesta.setTypeface(typefacenormal);


        // Without the extra, nothing is read and the views keep whatever the layout gives them.
        if (getIntent().getStringExtra("fiestaid") != null) {
            // The extra arrives as a string: "12" becomes 12, while a value that is not a decimal
            // integer, such as "abc", makes parseInt throw NumberFormatException.
            idfiesta = Integer.parseInt(getIntent().getStringExtra("fiestaid"));
            Log.i("FIESTA", String.valueOf(idfiesta));

            realm = Realm.getDefaultInstance();

            // findFirst returns null when no Fiesta has this id; the check below then leaves the
            // views unfilled.
            Fiesta fiesta = realm.where(Fiesta.class).equalTo("id",idfiesta).findFirst();
            //carga la imagen de la fiesta
            if (fiesta != null) {
                // Only the last path segment of the stored image is kept. For example,
                // "imagenes/carnaval.jpg" splits into ["imagenes", "carnaval.jpg"], so the file is
                // read from <filesDir>/TurismoIcod/carnaval.jpg. A value with no slash is used
                // whole.
                String[] img = fiesta.realmGet$imagen().split("/");
                String nombreimagen = img[img.length - 1];
                String completo = getApplicationContext().getFilesDir() + "/TurismoIcod/" + nombreimagen;

                Log.i("COM IMG", completo);
                // The loader gets the target ImageView at construction and the full file path
                // through execute.
                BigImageLoaderTask backgroundImage = new BigImageLoaderTask(getApplicationContext(),imagenfiesta);
                backgroundImage.execute(completo);
                // Name and description are parsed as HTML so their markup shows as styling;
                // address and date are set as plain text.
                nombrefiesta.setText(Html.fromHtml(fiesta.realmGet$nombre()));
                ubicfiesta.setText(fiesta.realmGet$direccion());
                fechafiesta.setText(fiesta.realmGet$fecha());
                descripcionfiesta.setText(Html.fromHtml(fiesta.realmGet$descripcion()));

            }
            // Closed once the fiesta's fields have been read.
            realm.close();
        }
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition, and finish removes this screen so
        // it does not stay beneath the list.
        Intent intent = new Intent(FiestaActivity.this, FiestasActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void applyFontToMenuItem(MenuItem mi) {
        MenuItem item = mi;
        // The span covers the whole title, from 0 to its length, and SPAN_INCLUSIVE_INCLUSIVE also
        // extends it to text inserted at either end. An empty title gets a zero-length span.
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typefacelight), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

}
