/*
 * Downloads the picture of every Apartado stored in the default Realm database and passes each
 * decoded bitmap to SaveImage, named after the last segment of its URL. The objects come from a
 * Realm instance opened on the worker thread, which stays open until the loop ends, because Realm
 * objects cannot be read once their instance is closed. Downloads run in sequence and a failed one
 * is printed and skipped. The delegate is notified on the UI thread at the end.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.models.Apartado;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getImgApartados extends AsyncTask<Void, Void, Void> {

    private String NameOfFolder = "/TurismoIcod";
    private String NameOfFile = "";
    private Realm realm;
    private Apartado listadoapartados[];

    public AsyncResponse delegate = null;
    private Context mContext;

    public getImgApartados(Context mContext, AsyncResponse ac) {
        this.mContext = mContext;
        this.delegate = ac;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET IMG APTDO","...onPreExecute...");
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET IMG APTDO","...doInBackground... ");

        // Realm.init must run before getDefaultInstance on this worker thread.
        Realm.init(this.mContext);
        realm = Realm.getDefaultInstance();
        RealmResults<Apartado> results = realm.where(Apartado.class)
                .findAll();
        // The array holds the managed Realm objects themselves, so realm.close has to wait until
        // the loop has read every imagen.
        listadoapartados = results.toArray(new Apartado[results.size()]);

        Bitmap bitmap = null;

        for (int i = 0; i < listadoapartados.length; i++) {

            Apartado apartado = listadoapartados[i];

            String[] lista = listadoapartados[i].realmGet$imagen().split("/");
            String nombre_imagen = lista[lista.length-1];

            Log.i("Aptdo-> ", i + " :: " +lista[lista.length-1] );

            // An empty imagen is skipped, so no request is made and no file is saved for it.
            if (!apartado.realmGet$imagen().equals("")) {
                try {
                    URL url = new URL(apartado.realmGet$imagen());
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
        }

        // Closed on the same thread that opened it, after the last managed object has been read.
        realm.close();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // aVoid is always null, since doInBackground returns null.
        delegate.processFinish(aVoid);
        super.onPostExecute(aVoid);
        Log.i("GET IMG APTDO","...onPostExecute...");
    }
}
