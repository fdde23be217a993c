/*
 * Downloads the picture of each restaurant in ComerActivityGrid.listadorestaurantes and hands each
 * decoded bitmap to SaveImage, named after the last path segment of its URL. The list is first
 * copied into an array, and the downloads then run in sequence on the worker thread. A failure on
 * one restaurant is printed and the loop moves on. The delegate is called on the UI thread at the
 * end.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.activities.ComerActivityGrid;
import lanlalor.com.turismoicod.models.Restaurante;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getImgRestaurantes extends AsyncTask<Void, Void, Void> {

    private String NameOfFolder = "/TurismoIcod";
    private String NameOfFile = "";
    /**
     * Holds the array taken from the shared list at the start of doInBackground.
     */
    private Restaurante listadorestaurantes[];


    public AsyncResponse delegate = null;
    private Context mContext;

    public getImgRestaurantes(Context mContext, AsyncResponse ac) {
        this.mContext = mContext;
        this.delegate = ac;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET IMG REST","...onPreExecute...");
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET IMG REST","...doInBackground... ");

        Bitmap bitmap = null;

        // The restaurants loaded by getRestaurantes, as getImgAlojamientos reads the lodgings.
        listadorestaurantes = ComerActivityGrid.listadorestaurantes.toArray(new Restaurante[0]);
        // The loop runs over the array, not over the shared list, so restaurants added to the list
        // during the downloads are not fetched.
        for (int i = 0; i < listadorestaurantes.length; i++) {

            Restaurante restaurante = listadorestaurantes[i];

            String[] lista = listadorestaurantes[i].imagen.split("/");
            String nombre_imagen = lista[lista.length-1];

            Log.i("Rest-> ", i + " :: " +lista[lista.length-1] );

            try {
                // An empty or malformed URL throws here; the catch absorbs it and no picture is
                // saved for that restaurant.
                URL url = new URL(restaurante.imagen);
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
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // aVoid is always null, since doInBackground returns null.
        delegate.processFinish(aVoid);
        super.onPostExecute(aVoid);
        Log.i("GET IMG REST","...onPostExecute...");
    }
}
