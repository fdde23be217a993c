/*
 * Downloads the accommodation posts as JSON in the background, turns each post into an Alojamiento
 * and appends it to the static list DormirActivityGrid.listadoalojamientos, then tells the caller
 * through AsyncResponse. The constructor builds the request URL from the language, doInBackground
 * fetches and parses it on a worker thread, and onPostExecute calls the delegate on the UI thread.
 * The caller reads the filled list after processFinish, since the result passed on is always null.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.activities.DormirActivityGrid;
import lanlalor.com.turismoicod.models.Alojamiento;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getAlojamientos extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    /**
     * Each instance has its own URL, so it carries only its own to_language parameter.
     */
    private String url = "https://turismoicod.es/?json=get_posts&post_type=accommodation&count=-1";

    /**
     * Must be non-null before execute(), because onPostExecute calls it without a check; it
     * receives null both after a success and after a failed download.
     */
    public AsyncResponse delegate = null;

    public getAlojamientos(String lang, Context context, AsyncResponse output){
        mContext = context;
        delegate = output;
        // For lang "en" the request ends in "...&count=-1&to_language=en"; lang is appended
        // exactly as given.
        url = url + "&to_language=" + lang;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET ALOJAMIENTOS", "...onPreExecute...");
        Log.i("GET ALOJAMIENTOS", "Eliminados alojamientos");
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        Log.i("GET ALOJAMIENTOS", "...doInBackground...");

        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url);

        Log.e("GET ALOJAMIENTOS", "¡Response from url! ");

        // A null from makeServiceCall means nothing was fetched; the list is left untouched and
        // the delegate still runs.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("posts");

                // looping through all posts
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    Alojamiento a = new Alojamiento();

                    // optInt gives 0 when id is missing or not a number, so such posts all get id
                    // 0.
                    a.id = c.optInt("id");

                    Log.e("ALOJAMIENTO", "-----------------------");
                    Log.e("ALOJAMIENTO", "Alojamiento: " + a.id );
                    // title and content use getString, so a post lacking either throws
                    // JSONException, which ends the whole loop: posts before it stay in the list
                    // and later ones are dropped.
                    a.nombre = c.getString("title");
                    Log.e("ALOJAMIENTO", a.nombre );
                    a.descripcion = c.getString("content");
                    Log.e("ALOJAMIENTO", a.descripcion );

                    // optJSONObject returns null when custom_fields is missing; the post then keeps
                    // the model's defaults.
                    if (c.optJSONObject("custom_fields") != null && c.optJSONObject("custom_fields").length() > 0) {

                        if (c.optJSONObject("custom_fields").optJSONArray("address") != null) {
                            // Each custom field is a JSON array whose first element is taken; an
                            // empty array makes getString(0) throw and ends the loop like a
                            // missing title.
                            a.direccion = c.getJSONObject("custom_fields").optJSONArray("address").getString(0);
                            Log.e("ALOJAMIENTO", a.direccion);
                        }

                        if (c.optJSONObject("custom_fields").optJSONArray("telephone") != null) {
                            a.telefono = c.getJSONObject("custom_fields").optJSONArray("telephone").getString(0);
                            Log.e("ALOJAMIENTO", a.telefono);
                        }

                        if (c.optJSONObject("custom_fields").optJSONArray("email") != null) {
                            a.email = c.getJSONObject("custom_fields").optJSONArray("email").getString(0);
                            Log.e("ALOJAMIENTO", a.email);
                        }

                        if (c.optJSONObject("custom_fields").optJSONArray("web") != null) {
                            a.web = c.getJSONObject("custom_fields").optJSONArray("web").getString(0);
                            Log.e("ALOJAMIENTO", a.web);
                        }

                        if (c.optJSONObject("custom_fields").optJSONArray("latitude") != null) {
                            // getDouble(0) also accepts numeric strings such as "28.37"; a value
                            // that can't be read as a number throws JSONException.
                            a.lat =  c.getJSONObject("custom_fields").optJSONArray("latitude").getDouble(0);
                            Log.e("ALOJAMIENTO", String.valueOf(a.lat) );
                        }

                        if (c.optJSONObject("custom_fields").optJSONArray("longitude") != null) {
                            a.lng =  c.getJSONObject("custom_fields").optJSONArray("longitude").getDouble(0);
                            Log.e("ALOJAMIENTO", String.valueOf(a.lng) );
                        }

                        if (c.optJSONObject("custom_fields").optJSONArray("urlventa") != null) {
                            a.reservas =  c.getJSONObject("custom_fields").optJSONArray("urlventa").getString(0);
                            Log.e("ALOJAMIENTO", String.valueOf(a.reservas) );
                        }

                    }

                    // Same pattern: a missing attachments array is skipped.
                    if (c.optJSONArray("attachments") != null && c.optJSONArray("attachments").length() > 0) {
                        // Only the first attachment's url is kept as the image.
                        a.imagen = c.optJSONArray("attachments").optJSONObject(0).getString("url");
                        Log.e("ALOJAMIENTO", a.imagen);
                    }

                    // pos is the index in the server's posts array, e.g. 0, 1, 2 for three posts,
                    // even when the list already held entries.
                    a.pos = i;
                    // Entries are added from the worker thread one at a time; this class only
                    // appends and never clears the list.
                    DormirActivityGrid.listadoalojamientos.add(a);
                    Log.e("ALOJAMIENTO", "-----------------------");
                }

            } catch (final JSONException e) {
                // The exception's message is not logged, and onPostExecute still reports
                // completion.
                Log.e("GET ALOJAMIENTOS", "ERROR Json parsing");
            }

        } else {
            Log.e("GET ALOJAMIENTOS", "Couldn't get json from server.");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        delegate.processFinish(result);
        super.onPostExecute(result);
        Log.i("GET ALOJAMIENTOS", "...onPostExecute...");
    }

}
