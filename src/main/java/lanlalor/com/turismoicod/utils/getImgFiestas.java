/*
 * Downloads the picture of every Fiesta stored in the default Realm database, the records
 * getFiestas writes, and passes each decoded bitmap to SaveImage, named after the last segment of
 * its URL. A Realm instance is opened on the worker thread and closed only after the loop, because
 * the Fiesta objects it returns are live and cannot be read once it closes. Each failed download
 * is printed and skipped, and the delegate is then notified on the UI thread.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.models.Fiesta;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getImgFiestas extends AsyncTask<Void, Void, Void> {

    private String NameOfFolder = "/TurismoIcod";
    private String NameOfFile = "";
    private Realm realm;
    private Fiesta listadofiestas[];

    public AsyncResponse delegate = null;
    private Context mContext;

    public getImgFiestas(Context mContext, AsyncResponse ac) {
        this.mContext = mContext;
        this.delegate = ac;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET IMG FIES","...onPreExecute...");
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET IMG FIES","...doInBackground... ");

        // Realm.init must run before getDefaultInstance on this thread.
        Realm.init(this.mContext);
        realm = Realm.getDefaultInstance();
        RealmResults<Fiesta> results = realm.where(Fiesta.class)
                .findAll();
        // The array holds managed Fiesta objects, not copies, so they stay readable only while
        // realm is open.
        listadofiestas = results.toArray(new Fiesta[results.size()]);

        Bitmap bitmap = null;

        for (int i = 0; i < listadofiestas.length; i++) {

            Fiesta fiesta = listadofiestas[i];

            String[] lista = listadofiestas[i].realmGet$imagen().split("/");
            String nombre_imagen = lista[lista.length-1];

            Log.i("Fies-> ", i + " :: " +lista[lista.length-1] );

            try {
                // With no empty check here, an empty imagen throws MalformedURLException, which is
                // caught, and no file is saved.
                URL url = new URL(fiesta.realmGet$imagen());
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();

                SaveImage saveimg = new SaveImage();
                saveimg.SaveImage(mContext, bitmap, nombre_imagen);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Closed after the loop, on the thread that opened it.
        realm.close();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // aVoid is always null, since doInBackground returns null.
        delegate.processFinish(aVoid);
        super.onPostExecute(aVoid);
        Log.i("GET IMG FIES","...onPostExecute...");
    }
}
