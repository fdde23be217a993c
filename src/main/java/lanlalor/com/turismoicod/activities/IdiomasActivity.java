/*
 * Lets the user switch the app's language between Spanish, English and German. It also
 * re-downloads the content for the new language. onCreate reads the stored Idioma record from
 * Realm into idiomaactual and marks that language's row. Tapping another row stores the choice in
 * idiomanuevo and shows a shared confirmation dialog. Choosing OK replaces the Realm record, saves
 * the code in SplashActivity.myEditor, relabels the rows and switches the locale. It then calls
 * cargarDatos, which runs the text downloads and hands off to cargarImagenes; that method opens
 * IntroActivity once the image download reports back. The drawer menu starts the other screens,
 * and back also returns to IntroActivity.
 */
package lanlalor.com.turismoicod.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import lanlalor.com.turismoicod.models.Idioma;
import lanlalor.com.turismoicod.utils.AsyncResponse;
import lanlalor.com.turismoicod.utils.CustomTypefaceSpan;
import lanlalor.com.turismoicod.utils.getApartados;
import lanlalor.com.turismoicod.utils.getFiestas;
import lanlalor.com.turismoicod.utils.getImgApartados;
import lanlalor.com.turismoicod.utils.getImgFiestas;

import io.realm.Realm;

import java.util.Locale;

public class IdiomasActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Typeface typefacelight;
    private Typeface typefacenormal;
    private Typeface typefacebold;
    /**
     * Not kept open between uses: onCreate opens and closes one instance, and the OK handler
     * reassigns and closes a fresh one.
     */
    private Realm realm;
    /**
     * Code of the language currently stored ("es", "en" or "de"). The row listeners compare
     * against it to decide whether to open the dialog, and the OK handler overwrites it after a
     * change.
     */
    private  String idiomaactual;

    /**
     * Pending choice, set by a row listener just before dialog.show() and read by the OK handler.
     * Only its id and codigo are copied out; the object itself is never written to Realm.
     */
    private Idioma idiomanuevo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_idiomas);


        //FUENTES
        typefacelight = Typeface.createFromAsset(getAssets(),"fonts/Lato-Light.ttf");
        typefacenormal = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        typefacebold = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");

        //LATERAL IZQUIERDO
        drawerLayout=findViewById(R.id.drawer_layout);
        //TOOLBAR
        toolbar=findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        // Shadows the field of the same name; the click and navigation listeners below capture
        // this local, which is looked up with the same id.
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
                onBackPressed();
            }
        });

        NavigationView mainnavview = findViewById(R.id.mainnavview);
        Menu m = mainnavview.getMenu();

        // Only the items directly in this menu are visited; items inside any submenu are not
        // reached by this loop.
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);

            //the method we have create in activity
            applyFontToMenuItem(mi);
        }

        mainnavview.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every branch except the language one opens its screen and closes the drawer. The
                // language branch only logs, because this screen is already showing, so the drawer
                // stays open. The Casco branch closes the drawer before starting its activity, the
                // others after. Returning true marks the item as selected for every id, including
                // unmatched ones.
                switch (menuItem.getItemId())
                {
                    case R.id.menu_seccion_1:
                        Log.i("MENU","Clic en Casco");

                        drawerLayout.closeDrawers();
                        Intent casco = new Intent(getApplicationContext(),CascoActivity.class);
                        startActivity(casco);
                        break;
                    case R.id.menu_seccion_11:
                        Log.i("ICOD","Clic en Idioma");
                        break;
                    case R.id.menu_seccion_12:
                        Log.i("ICOD","Clic en Información");
                        Intent informacion = new Intent(getApplicationContext(),InformacionActivity.class);
                        startActivity(informacion);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_2:
                        Log.i("ICOD","Clic en Drago");
                        Intent drago =  new Intent(getApplicationContext(), DragoActivity.class);
                        startActivity(drago);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_3:
                        Log.i("ICOD","Clic en Comer");
                        Intent comer = new Intent(getApplicationContext(),ComerActivityGrid.class);
                        startActivity(comer);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_4:
                        Log.i("ICOD","Clic en Dormir");
                        Intent dormir =  new Intent(getApplicationContext(), DormirActivityGrid.class);
                        startActivity(dormir);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_5:
                        Log.i("ICOD","Clic en Comprar");
                        Intent comprar =  new Intent(getApplicationContext(), ComprarActivityGrid.class);
                        startActivity(comprar);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_6:
                        Log.i("ICOD","Clic en Fiestas");
                        Intent fiesta =  new Intent(getApplicationContext(), FiestasActivity.class);
                        startActivity(fiesta);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_7:
                        Log.i("ICOD","Clic en Costa");
                        Intent costa =  new Intent(getApplicationContext(), CostaActivity.class);
                        startActivity(costa);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_8:
                        Log.i("ICOD","Clic en Naturaleza");
                        Intent naturaleza =  new Intent(getApplicationContext(), NaturalezaActivity.class);
                        startActivity(naturaleza);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.menu_seccion_9:
                        Log.i("ICOD","Clic en Bienvenida");
                        Intent bienvenida =  new Intent(getApplicationContext(), BienvenidaActivity.class);
                        startActivity(bienvenida);
                        drawerLayout.closeDrawers();
                        break;


                }


                return true;
            }
        });

        //TEXTOS
        TextView titidiomas = findViewById(R.id.titidiomas);
        titidiomas.setTypeface(typefacenormal);

        final TextView titesp = findViewById(R.id.textoesp);
        titesp.setTypeface(typefacenormal);

        final TextView titeng = findViewById(R.id.textoeng);
        titeng.setTypeface(typefacenormal);

        final TextView titde = findViewById(R.id.textode);
        titde.setTypeface(typefacenormal);

        final ImageView flechaesp = findViewById(R.id.flechaesp);
        final ImageView flechaeng = findViewById(R.id.flechaeng);
        final ImageView flechade = findViewById(R.id.flechade);






        realm = Realm.getDefaultInstance();

        // Assumes at least one Idioma record exists, since idioma is dereferenced without a check.
        // The code string is copied into the field before realm.close().
        Idioma idioma = realm.where(Idioma.class).findFirst();
        idiomaactual=idioma.realmGet$codigo();

        realm.close();
        Log.i("MI IDIOMA ES", idiomaactual);

        // Builds the confirmation dialog once; the OK handler also captures the row views declared
        // above. The items are "OK" at index 0 and "NO" at index 1. Tapping a list item dismisses
        // the dialog, so NO needs no handler of its own.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        CharSequence[] items;
        items=new CharSequence[]{"OK","NO"};

        // Custom title and message views are used so the bold and regular Lato fonts apply; plain
        // setTitle/setMessage would use the theme font.
        TextView textViewTitle=new TextView(this);
        textViewTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textViewTitle.setTypeface(typefacebold);
        textViewTitle.setTextColor(Color.BLACK);
        textViewTitle.setTextSize(18);
        textViewTitle.setText(R.string.titulocambioidioma);

        TextView textViewMsg=new TextView(this);
        textViewMsg.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textViewMsg.setTypeface(typefacenormal);
        textViewMsg.setTextColor(Color.BLACK);
        textViewMsg.setTextSize(14);
        textViewMsg.setText(R.string.cambioidioma);


        builder.setCustomTitle(textViewTitle).setView(textViewMsg).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Seleccionar OOOK
                if(which==0)
                {
                    Log.i("INTRO ACTIVITY","Selecciona OOOK: "+which);
                    // Needed because onCreate already closed the earlier instance; init is static
                    // and is called here through the field.
                    realm.init(getApplicationContext());
                    realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // Deleting every Idioma row before inserting one keeps a single record, which
                    // is what findFirst in onCreate relies on. Example: switching from es to en
                    // leaves exactly one row, with id 2 and codigo "en".
                    realm.where(Idioma.class).findAll().deleteAllFromRealm();
                    Idioma idioma = new Idioma();
                    idioma.realmSet$id(idiomanuevo.realmGet$id());
                    idioma.realmSet$codigo(idiomanuevo.realmGet$codigo());
                    Log.i("INTRO ACTIVITY","Idioma nuevo "+idioma.realmGet$codigo());
                    realm.copyToRealmOrUpdate(idioma);
                    realm.commitTransaction();

                    realm.close();

                    // The code is also written to the shared preferences editor under key
                    // "IDIOMA"; commit() writes it synchronously before the downloads start.
                    SplashActivity.myEditor.putString("IDIOMA",idioma.realmGet$codigo());
                    SplashActivity.myEditor.commit();

                    // Each case relabels all three rows with hard-coded text, so only the chosen
                    // one shows the suffix and the "flecha" arrow. Then it starts the downloads
                    // and finally switches the default locale and base-context configuration.
                    // Because of that update, resources loaded after this point resolve in the new
                    // language. cargarDatos picks its own texts by code rather than from
                    // resources, so running it before the locale update does not change its dialog
                    // text.
                    switch (idioma.realmGet$codigo())
                    {
                        case "es":
                            idiomaactual="es";
                            flechaesp.setImageDrawable(getResources().getDrawable(R.drawable.flecha));
                            titesp.setText("ESPAÑOL (Seleccionado)");
                            flechaeng.setImageDrawable(getResources().getDrawable(R.drawable.flechagris));
                            titeng.setText("ENGLISH");
                            flechade.setImageDrawable(getResources().getDrawable(R.drawable.flechagris));
                            titde.setText("DEUTSCH");

                            cargarDatos("es");

                            //Cambiando idioma
                            Locale locale = new Locale(idiomaactual);
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale=locale;
                            getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
                            break;
                        case "en":
                            idiomaactual="en";
                            flechaesp.setImageDrawable(getResources().getDrawable(R.drawable.flechagris));
                            titesp.setText("ESPAÑOL");
                            flechaeng.setImageDrawable(getResources().getDrawable(R.drawable.flecha));
                            titeng.setText("ENGLISH (Selected)");
                            flechade.setImageDrawable(getResources().getDrawable(R.drawable.flechagris));
                            titde.setText("DEUTSCH");

                            cargarDatos("en");

                            //Cambiando idioma
                            Locale locale1 = new Locale(idiomaactual);
                            Locale.setDefault(locale1);
                            Configuration config1 = new Configuration();
                            config1.locale=locale1;
                            getBaseContext().getResources().updateConfiguration(config1,getBaseContext().getResources().getDisplayMetrics());
                            break;
                        case "de":
                            idiomaactual="de";
                            flechaesp.setImageDrawable(getResources().getDrawable(R.drawable.flechagris));
                            titesp.setText("ESPAÑOL");
                            flechaeng.setImageDrawable(getResources().getDrawable(R.drawable.flechagris));
                            titeng.setText("ENGLISH");
                            flechade.setImageDrawable(getResources().getDrawable(R.drawable.flecha));
                            titde.setText("DEUTSCH (Ausgewählt)");

                            cargarDatos("de");

                            //Cambiando idioma
                            Locale locale2= new Locale(idiomaactual);
                            Locale.setDefault(locale2);
                            Configuration config2 = new Configuration();
                            config2.locale=locale2;
                            getBaseContext().getResources().updateConfiguration(config2,getBaseContext().getResources().getDisplayMetrics());
                            break;
                    }
                }
            }
        });
        // One dialog instance is shared by all three row listeners. A touch outside cannot dismiss
        // it, so the user must pick OK or NO. A 1-pixel light-gray divider separates the two
        // items.
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        ColorDrawable divider = new ColorDrawable(Color.LTGRAY);
        dialog.getListView().setDivider(divider);
        dialog.getListView().setDividerHeight(1);

        RelativeLayout butesp = findViewById(R.id.butesp);
        butesp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("IDIOMA","Clic en ES");
                // Tapping the language already in use does nothing. Otherwise the pending choice
                // is built with id 1 for es, 2 for en or 3 for de, before the dialog appears.
                if(!idiomaactual.equals("es"))
                {
                    idiomanuevo=new Idioma();
                    idiomanuevo.realmSet$id(1);
                    idiomanuevo.realmSet$codigo("es");
                    dialog.show();
                }
            }
        });
        // Initial marking appends the suffix to whatever text the layout supplies; later changes
        // in the OK handler replace the text outright instead.
        if(idiomaactual.equals("es"))
        {
            titesp.setText(titesp.getText()+" (Seleccionado)");
            flechaesp.setImageDrawable(getResources().getDrawable(R.drawable.flecha));
        }

        RelativeLayout buteng = findViewById(R.id.buteng);
        buteng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("IDIOMA","Clic en EN");
                if(!idiomaactual.equals("en"))
                {
                    idiomanuevo=new Idioma();
                    idiomanuevo.realmSet$id(2);
                    idiomanuevo.realmSet$codigo("en");
                    dialog.show();
                }
            }
        });
        if(idiomaactual.equals("en"))
        {
            titeng.setText(titeng.getText()+" (Selected)");
            flechaeng.setImageDrawable(getResources().getDrawable(R.drawable.flecha));
        }
        RelativeLayout butde = findViewById(R.id.butde);
        butde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("IDIOMA","Clic en DE");
                if(!idiomaactual.equals("de"))
                {
                    idiomanuevo=new Idioma();
                    idiomanuevo.realmSet$id(3);
                    idiomanuevo.realmSet$codigo("de");
                    dialog.show();
                }
            }
        });
        if(idiomaactual.equals("de"))
        {
            titde.setText(titde.getText()+" (Ausgewählt)");
            flechade.setImageDrawable(getResources().getDrawable(R.drawable.flecha));
        }

    }

    /**
     * Back always opens IntroActivity without animation and finishes this screen instead of
     * returning to the previous one in the stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent =  new Intent(this, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }


    /**
     * Shows an indeterminate spinner titled in the target language, then starts the festivals and
     * sections downloads one after the other. Only the sections task's callback dismisses the
     * spinner and moves on to cargarImagenes. The festivals callback just logs, so the image step
     * can start before the festivals download reports back.
     */
    private void cargarDatos(String idioma)
    {
        final ProgressDialog prog = new ProgressDialog(this);
        prog.setCanceledOnTouchOutside(false);

        // An unlisted code leaves the dialog without a title or message, but the downloads still
        // run with that code.
        switch (idioma)
        {
            case "es":
                prog.setTitle("Descargando datos");
                prog.setMessage("La descarga puede tardar unos segundos. Espere, por favor...");
                break;
            case "en":
                prog.setTitle("Downloading data");
                prog.setMessage("The download may take a few seconds. Please wait...");
                break;
            case "de":
                prog.setTitle("Herunterladen von Daten");
                prog.setMessage("Der Download kann einige Sekunden dauern. Warten Sie mal...");
                break;
        }

        prog.setIndeterminate(true);
        prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prog.show();

        new getFiestas(idioma,this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA DATOS","Termina fiestas: "+prog.getProgress());
            }
        }).execute();

        new getApartados(idioma,this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA DATOS","Termina apartados: "+prog.getProgress());
                // Skips the dismiss if the activity has already been destroyed; cargarImagenes is
                // still called either way.
                if (!isDestroyed()) prog.dismiss();
                cargarImagenes(idioma);
            }
        }).execute();
    }

    /**
     * Same pattern as cargarDatos with a new spinner. The two image tasks get no language code,
     * only this activity as context.
     */
    private void cargarImagenes(String idioma)
    {
        final ProgressDialog prog = new ProgressDialog(this);
        prog.setCanceledOnTouchOutside(false);

        switch (idioma)
        {
            case "es":
                prog.setTitle("Descargando imágenes");
                prog.setMessage("La descarga puede tardar unos segundos. Espere, por favor...");
                break;
            case "en":
                prog.setTitle("Downloading images");
                prog.setMessage("The download may take a few seconds. Please wait ...");
                break;
            case "de":
                prog.setTitle("Herunterladen von Bildern");
                prog.setMessage("Der Download kann einige Sekunden dauern. Warten Sie mal...");
                break;
        }

        prog.setIndeterminate(true);
        prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prog.show();
        // The festival images callback only logs; leaving the screen depends only on the
        // getImgApartados callback below.
        new getImgFiestas(this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA IMAGENES","Termina fiestas: ");
            }
        }).execute();

        new getImgApartados(this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                Log.i("CARGA IMAGENES","Termina apartados: ");
                // Once getImgApartados reports completion, the spinner is dismissed and
                // IntroActivity is opened without animation. This is the only exit after a language change.
                if (!isDestroyed()) prog.dismiss();
                Intent intent =  new Intent(getApplicationContext(), IntroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        }).execute();
    }

    /**
     * Replaces the item's title with a copy spanned in the light typeface over its full length.
     * SPAN_INCLUSIVE_INCLUSIVE lets the span also cover text later inserted at either end. An
     * empty title gives a zero-length span.
     */
    private void applyFontToMenuItem(MenuItem mi)
    {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        SpannableString mNewTitle2 =new SpannableString(mNewTitle);
        mNewTitle2.setSpan(new CustomTypefaceSpan("",typefacelight), 0, mNewTitle2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mi.setTitle(mNewTitle2);
    }
}
