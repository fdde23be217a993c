/*
 * Downloads the picture of each lodging in the static list DormirActivityGrid.listadoalojamientos
 * and hands each decoded bitmap to SaveImage, named after the last path segment of its URL. The
 * downloads run one after another on the worker thread, and a failure on one lodging is printed
 * before the loop moves on to the next. Once every lodging has been tried, the delegate is called
 * on the UI thread.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.activities.DormirActivityGrid;
import lanlalor.com.turismoicod.models.Alojamiento;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getImgAlojamientos extends AsyncTask<Void, Void, Void> {

    private String NameOfFolder = "/TurismoIcod";
    private String NameOfFile = "";

    public AsyncResponse delegate = null;
    private Context mContext;

    /**
     * mContext is passed on to SaveImage for every picture.
     */
    public getImgAlojamientos(Context mContext, AsyncResponse ac) {
        this.mContext = mContext;
        this.delegate = ac;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET IMG ALOJ","...onPreExecute...");
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET IMG ALOJ","...doInBackground... ");

        Bitmap bitmap = null;

        // Reads the shared static list directly, index by index, on the worker thread.
        for (int i = 0; i < DormirActivityGrid.listadoalojamientos.size(); i++) {

            Alojamiento alojamiento = DormirActivityGrid.listadoalojamientos.get(i);

            String[] lista = DormirActivityGrid.listadoalojamientos.get(i).imagen.split("/");
            String nombre_imagen = lista[lista.length-1];

            Log.i("Aloj-> ", i + " :: " +lista[lista.length-1] );

            try {
                // An empty or malformed URL throws MalformedURLException, which the catch absorbs,
                // so that lodging gets no saved picture.
                URL url = new URL(alojamiento.imagen);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and that null is passed to
                // SaveImage; the stream and connection are closed once it is read.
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
        // Called with null whether the downloads succeeded or not.
        delegate.processFinish(aVoid);
        super.onPostExecute(aVoid);
        Log.i("GET IMG ALOJ","...onPostExecute...");
    }
}
