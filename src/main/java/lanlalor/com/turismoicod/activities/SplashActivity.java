/*
 * Starts the app: sets up local storage and the saved language, then hands over to IntroActivity.
 * onCreate opens the default shared preferences into static fields, configures Realm at schema
 * version 15 with a migration, and starts Stetho inspection. It then reads the first stored
 * Idioma. If there is one, its code is saved under "IDIOMA" and applied as the default locale
 * before IntroActivity starts. Otherwise IntroActivity starts with the device locale.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.stetho.Stetho;
import com.uphyca.stetho_realm.RealmInspectorModulesProvider;

import lanlalor.com.turismoicod.models.Idioma;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so other screens can reach the preferences; both fields stay null until this
     * onCreate has run.
     */
    public static SharedPreferences.Editor myEditor;
    public static SharedPreferences myPreferences;
    private String idiomainicial= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        myEditor = myPreferences.edit();
        Log.i("SPLASH", "On Create Splash...");
        Realm.init(this);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .schemaVersion(15)
                .migration(new RealmMigration() {
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        Log.i("SPLASH", "Entra a migrate bbdd... version="+oldVersion+"/"+newVersion);
                        RealmSchema schema = realm.getSchema();
                        // A database older than version 15 gets the Actualizacion class, with an
                        // int primary key id and a Date field fecha. Realm calls migrate only when
                        // the stored version differs from 15.
                        if (oldVersion < 15){
                            Log.i("SPLASH", "oldVersion < 10");
                            schema.create("Actualizacion")
                                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                                    .addField("fecha", Date.class);


                        }

                    }
                })
                .build();
        Realm.setDefaultConfiguration(realmConfig);

        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(RealmInspectorModulesProvider.builder(this).build())
                        .build());

        Log.i("SPLASH","Establece Realm configuration...");

        Realm realm = Realm.getDefaultInstance();
        Log.i("SPLASH", "Default Instance: "+ realm.getPath() );

        Idioma idioma = realm.where(Idioma.class).findFirst();
        if (idioma != null){
            myEditor.putString("IDIOMA", idioma.getCodigo());
            // commit writes synchronously, so the value is stored before the next screen starts.
            myEditor.commit();
            Log.i("SPLASH", "Encuentra idioma...");
            idiomainicial=idioma.getCodigo();

            // Builds the locale from the stored code, for example "es", and updates the resources
            // of this base context to use it.
            Locale myLocale = new java.util.Locale(idioma.getCodigo());
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

            Log.i("SPLASH", "Se intenta inicializar mapa...");
            Intent returnIntent = new Intent(this, IntroActivity.class);
            startActivity(returnIntent);
            finish();

        }
        else {
            Log.i("SPLASH", "No encuentra idioma...");

            Log.i("SPLASH", "Se intenta inicializar mapa... ");
            Intent returnIntent = new Intent(this, IntroActivity.class);
            startActivity(returnIntent);
            finish();
        }
        // The instance is closed after the lookup. startActivity only schedules the next screen,
        // so this still runs before that screen starts.
        realm.close();





    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i("ICOD", "On Start Splash...");
    }
}
