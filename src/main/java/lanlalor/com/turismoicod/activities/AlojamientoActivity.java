/*
 * Shows the details of one accommodation taken from the static list in DormirActivityGrid, chosen
 * by the "pos" intent extra. onCreate loads three Lato typefaces, restyles and wires the
 * navigation drawer, fills image and texts, and attaches buttons that open a map screen, the
 * dialer, a mail client, a website or a booking link. The "back" extra, saved in a field, decides
 * in onBackPressed which screen is started before this one finishes.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Alojamiento;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;

public class AlojamientoActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    /**
     * Loaded in onCreate before the drawer loop, because applyFontToMenuItem reads typefacelight.
     */
    private Typeface typefacelight, typefacenormal, typefacebold;

    private ImageButton botonreserva;
    private Integer idaloj;

    /**
     * An empty value means no origin was passed, and onBackPressed then opens IntroActivity.
     */
    private String back = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alojamiento);

        typefacelight  = Typeface.createFromAsset(getAssets(),"fonts/Lato-Light.ttf");
        typefacenormal  = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        typefacebold  = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");

        if(getIntent().getStringExtra("back") != null) {
            Log.i("ALOJAMIENTO INTENT", getIntent().getStringExtra("back"));
            back = getIntent().getStringExtra("back");
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        // A final local copy of the same view, so the anonymous listeners below can capture it.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        RelativeLayout menubutton = findViewById(R.id.butmenu);
        menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        RelativeLayout backbutton = findViewById(R.id.butback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        NavigationView navigationView = findViewById(R.id.mainnavview);

        Menu drawerMenu = navigationView.getMenu();
        // Recorrer los ítems del menú
        for (int i = 0; i < drawerMenu.size(); i++) {
            MenuItem menuItem = drawerMenu.getItem(i);
            applyFontToMenuItem(menuItem);
        }

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Intent intent = null;
                        // Each known id starts its section and closes the drawer; an unknown id
                        // does nothing, but still returns true, which shows the item as selected.
                        switch(menuItem.getItemId()){
                            case R.id.menu_seccion_2:
                                Log.i("ICOD","Clic en Drago");
                                intent = new Intent(getApplicationContext(), DragoActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_1:
                                Log.i("MENU","Clic en Casco");
                                drawerLayout.closeDrawers();
                                intent = new Intent(getApplicationContext(), CascoActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.menu_seccion_3:
                                Log.i("ICOD","Clic en Comer");
                                intent = new Intent(getApplicationContext(), ComerActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_4:
                                Log.i("ICOD","Clic en Dormir");
                                intent = new Intent(getApplicationContext(), DormirActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_5:
                                Log.i("ICOD","Clic en Comprar");
                                intent = new Intent(getApplicationContext(), ComprarActivityGrid.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_6:
                                Log.i("ICOD","Clic en Fiestas");
                                intent = new Intent(getApplicationContext(), FiestasActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_7:
                                Log.i("ICOD","Clic en Costa");
                                intent = new Intent(getApplicationContext(), CostaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_8:
                                Log.i("ICOD","Clic en Naturaleza");
                                intent = new Intent(getApplicationContext(), NaturalezaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_9:
                                Log.i("ICOD","Clic en Bienvenida");
                                intent = new Intent(getApplicationContext(), BienvenidaActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_11:
                                Log.i("ICOD","Clic en Idioma");
                                intent = new Intent(getApplicationContext(), IdiomasActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                            case R.id.menu_seccion_12:
                                Log.i("ICOD","Clic en Información");
                                intent = new Intent(getApplicationContext(), InformacionActivity.class);
                                startActivity(intent);
                                drawerLayout.closeDrawers();
                                break;
                        }
                        return true;
                    }
                });



        final ImageView imagenaloj = findViewById(R.id.imagenaloj);
        TextView titdormir = findViewById(R.id.titdormir);
        titdormir.setTypeface(typefacenormal);
        final TextView nombrealoj = findViewById(R.id.nombrealoj);
        nombrealoj.setTypeface(typefacebold);
        TextView labeldireccionaloj = findViewById(R.id.direccionalojlabel);
        labeldireccionaloj.setTypeface(typefacebold);
        final TextView direccionaloj = findViewById(R.id.direccionaloj);
        direccionaloj.setTypeface(typefacenormal);
        final TextView descripcionaloj = findViewById(R.id.descripcionaloj);
        descripcionaloj.setTypeface(typefacenormal);
        //Recojo el id y la posición del alojamiento a cargar
        if(getIntent().getStringExtra("alojid") != null){

            // Throws NumberFormatException if the extra is not numeric; the parsed id is only
            // logged, as the record comes from pos.
            idaloj = Integer.parseInt(getIntent().getStringExtra("alojid"));
            // Defaults to 0, so a missing extra shows the first accommodation.
            int pos = getIntent().getIntExtra("pos", 0);
            Log.i("ALOJAMIENTO", String.valueOf(idaloj));

            // Needs the static list to be filled and pos to be within its size; otherwise get
            // throws IndexOutOfBoundsException.
            final Alojamiento alojamiento = DormirActivityGrid.listadoalojamientos.get(pos);
            if (alojamiento != null) {
                //agregar imagen al screen
                String imagenurl = "https://tourism-site.example/wp-content/uploads/2020/09/img_nodisponible.jpg";
                // A null or empty image field falls back to the placeholder URL set just above.
                if(alojamiento.imagen != null && !alojamiento.imagen.isEmpty()) {
                    imagenurl = alojamiento.imagen;
                    Picasso.get().load(imagenurl).into(imagenaloj);
                }else{
                    Picasso.get().load(imagenurl).into(imagenaloj);
                }
                //agregar el titulo al screen
                nombrealoj.setText(Html.fromHtml(alojamiento.nombre));
                //agregar la dirección
                direccionaloj.setText(alojamiento.direccion);

                //agregar la descripcion
                descripcionaloj.setText(Html.fromHtml(alojamiento.descripcion));

                //Agregar evento al boton
                Button bmapa = findViewById(R.id.butficha_mapa);
                bmapa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View viewCoordenadas) {
                        // Passes the coordinates as strings, plus "aloj" as the origin tag; pos
                        // here is the object's own field, not the extra read above.
                        Intent intent = new Intent(AlojamientoActivity.this, MapaActivity.class);
                        intent.putExtra("lat", alojamiento.lat.toString());
                        intent.putExtra("lng", alojamiento.lng.toString());
                        intent.putExtra("idback", String.valueOf(alojamiento.id));
                        intent.putExtra("back", "aloj");
                        intent.putExtra("pos", alojamiento.pos);
                        startActivity(intent);
                    }
                });

                Button btlf = findViewById(R.id.butficha_tfno);
                btlf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Lanzar llamada
                        if(!alojamiento.telefono.equals("")){
                            Uri number = Uri.parse("tel:"+alojamiento.telefono);
                            Intent callIntent = new Intent(Intent.ACTION_VIEW,number);
                            startActivity(callIntent);
                        }
                    }
                });

                Button bemail = findViewById(R.id.butficha_email);
                bemail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!alojamiento.email.equals("")) {
                            Uri number = Uri.parse("mailto:" + alojamiento.email);
                            Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
                            startActivity(callIntent);
                        }
                    }
                });

                Button bweb = findViewById(R.id.butficha_web);
                bweb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!alojamiento.web.equals("")) {
                            Uri number = Uri.parse("http://"+alojamiento.web);
                            Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
                            startActivity(callIntent);
                        }
                    }
                });

                botonreserva = findViewById(R.id.butficha_reservaonline);
                // An empty booking link hides the button, so its listener is only attached when a
                // link exists.
                if(alojamiento.reservas.equalsIgnoreCase("")){
                    botonreserva.setVisibility(View.GONE);
                }else{
                    botonreserva.setVisibility(View.VISIBLE);
                    botonreserva.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!alojamiento.reservas.equals("")) {
                                // Unlike the web field, the booking link is parsed as given and
                                // must carry its own scheme.
                                Uri number = Uri.parse(alojamiento.reservas);
                                Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
                                startActivity(callIntent);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = null;

        // No origin given, so fall back to the intro screen.
        if (back == "")
            intent = new Intent(this, IntroActivity.class);
        else {
            switch (back) {
                case "grid":
                    intent = new Intent(this, DormirActivityGrid.class);
                    // The list, grid and map origins get "recarga" set to false when they are
                    // started again.
                    intent.putExtra("recarga", false);
                    break;
                case "list":
                    intent = new Intent(this, DormirActivityList.class);
                    intent.putExtra("recarga", false);
                    break;
                case "map":
                    intent = new Intent(this, DormirActivityMap.class);
                    intent.putExtra("recarga", false);
                    break;
                case "cerca":
                    intent = new Intent(this, CercaActivity.class);
                    break;
                // Leaves the intent null, so the activity only finishes and control returns to
                // whatever screen lies beneath it.
                case "otro":

                    break;
                default:
                    intent = new Intent(this, IntroActivity.class);
                    break;
            }
        }
        if (intent != null){
            // Starts the target without a transition animation and finishes this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }else{
            // The activity finishes on both paths, so it never stays on top after a back press.
            finish();
        }
    }

    /**
     * Wraps the whole title in a span with the light typeface; INCLUSIVE_INCLUSIVE extends the
     * span to text inserted at either end.
     */
    private void applyFontToMenuItem(MenuItem menuItem) {
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan("", typefacelight), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }

}
