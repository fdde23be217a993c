/*
 * Downloads the picture of each commerce in the static list ComprarActivityGrid.listadocomercios,
 * the list that getComercios fills, and gives each decoded bitmap to SaveImage, named after the
 * last path segment of its URL. The requests run in sequence on the worker thread. A failure on
 * one commerce is printed and skipped, and when the loop ends the delegate is called on the UI
 * thread.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.activities.ComprarActivityGrid;
import lanlalor.com.turismoicod.models.Comercio;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getImgComercios extends AsyncTask<Void, Void, Void> {

    private String NameOfFolder = "/TurismoIcod";
    private String NameOfFile = "";

    public AsyncResponse delegate = null;
    private Context mContext;

    /**
     * mContext is handed to SaveImage for each picture.
     */
    public getImgComercios(Context mContext, AsyncResponse ac) {
        this.mContext = mContext;
        this.delegate = ac;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET IMG COM","...onPreExecute...");
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET IMG COM","...doInBackground... ");

        Bitmap bitmap = null;

        // Reads the shared list by index on the worker thread, so it should be filled before this
        // task starts.
        for (int i = 0; i < ComprarActivityGrid.listadocomercios.size(); i++) {

            Comercio comercio = ComprarActivityGrid.listadocomercios.get(i);

            String[] lista = ComprarActivityGrid.listadocomercios.get(i).imagen.split("/");
            String nombre_imagen = lista[lista.length-1];

            Log.i("Com-> ", i + " :: " +lista[lista.length-1] );

            try {
                // An empty or malformed imagen throws here and is caught, so that commerce simply
                // gets no saved picture.
                URL url = new URL(comercio.imagen);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();

                SaveImage saveimg = new SaveImage();
                saveimg.SaveImage(mContext,bitmap, nombre_imagen);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // aVoid is always null, since doInBackground returns null.
        delegate.processFinish(aVoid);
        super.onPostExecute(aVoid);
        Log.i("GET IMG COM","...onPostExecute...");
    }
}
