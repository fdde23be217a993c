/*
 * Downloads every commerce post from the portal's JSON API in the requested language, builds a
 * Comercio from each and appends it to the static list ComprarActivityGrid.listadocomercios, which
 * getImgComercios later walks to fetch the pictures. The request and the parsing run in
 * doInBackground on a worker thread. onPostExecute then runs on the UI thread and calls
 * delegate.processFinish, so the delegate hears of the list only after parsing has finished or
 * stopped. A missing response or a JSON error is only logged, and the delegate is called in either
 * case.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.activities.ComprarActivityGrid;
import lanlalor.com.turismoicod.models.Comercio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getComercios extends AsyncTask<Void, Void, Void> {

    /**
     * The constructor appends the language parameter to this query, so by the time doInBackground
     * reads the field it holds the full request URL.
     */
    private String url = "https://tourism-portal.example/?json=get_posts&post_type=commerce&count=-1";

    /**
     * Receives processFinish on the UI thread when the task ends; it must not be null, because
     * onPostExecute calls it without a check.
     */
    public AsyncResponse delegate = null;
    private Context mContext;

    /**
     * lang is concatenated as is, with no URL encoding, so it should be a plain code such as es or
     * en.
     */
    public getComercios(String lang, Context mContext, AsyncResponse ac) {
        this.mContext = mContext;
        this.delegate = ac;

        // Each instance has its own URL, so it carries only its own to_language parameter.
        url = url + "&to_language=" + lang;
    }
    /**
     * Runs on the UI thread before doInBackground and only writes log lines; no data is removed or
     * changed here.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET COMERCIOS","...onPreExecute...");

        Log.i("GET COMERCIOS", "Eliminados comercios");
    }

    /**
     * Returns null in every case; the parsed commerces leave this method only through the shared
     * static list, never through the return value.
     */
    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET COMERCIOS","...doInBackground...");
        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url);

        Log.e("GET COMERCIOS", "¡Response from url! ");

        // A null response skips all parsing and goes straight to the else branch, leaving the list
        // as it was.
        if (jsonStr != null) {
            try {
                // A body that is not a JSON object, or has no posts array, throws here and ends
                // the run with no commerce added.
                JSONObject json = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray comercios = json.getJSONArray("posts");

                // looping through all commerces
                for (int i = 0; i < comercios.length(); i++) {
                    JSONObject post = comercios.getJSONObject(i);
                    Comercio enl = new Comercio();

                    // optInt gives 0 when id is missing or not numeric, instead of throwing.
                    enl.id = post.optInt("id");
                    Log.e("COMERCIO", "-----------------------");
                    Log.e("COMERCIO", "Comercio: " + enl.id);

                    // getString throws when title or content is missing; the catch below then ends
                    // the whole loop, while commerces already appended stay in the list.
                    enl.nombre = post.getString("title");
                    Log.e("COMERCIO", enl.nombre);

                    enl.descripcion = post.getString("content");
                    Log.e("COMERCIO", enl.descripcion);

                    // optJSONObject returns null when custom_fields is missing or not an object,
                    // and the post then keeps the model's defaults.
                    if(post.optJSONObject("custom_fields") != null && post.optJSONObject("custom_fields").length()>0) {

                        // Each field takes only the first element of its array. An empty array
                        // makes getString(0) throw, which also ends the loop, and a field whose
                        // array is absent keeps the Comercio default.
                        if(post.optJSONObject("custom_fields").optJSONArray("address") != null) {
                            enl.direccion = post.getJSONObject("custom_fields").optJSONArray("address").getString(0);
                            Log.e("COMERCIO", enl.direccion);
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("telephone") != null) {
                            enl.telefono = post.getJSONObject("custom_fields").optJSONArray("telephone").getString(0);
                            Log.e("COMERCIO", enl.telefono);
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("email") != null) {
                            enl.email = post.getJSONObject("custom_fields").optJSONArray("email").getString(0);
                            Log.e("COMERCIO", enl.email);
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("web") != null) {
                            enl.web = post.getJSONObject("custom_fields").optJSONArray("web").getString(0);
                            Log.e("COMERCIO", enl.web);
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("schedule") != null) {
                            enl.horario = post.getJSONObject("custom_fields").optJSONArray("schedule").getString(0);
                            Log.e("COMERCIO", enl.horario);
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("latitude") != null) {
                            // getDouble(0) also accepts a numeric string, so "12.5" becomes 12.5;
                            // any other text throws JSONException.
                            enl.lat = post.getJSONObject("custom_fields").optJSONArray("latitude").getDouble(0);
                            Log.e("COMERCIO", String.valueOf(enl.lat));
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("longitude") != null) {
                            enl.lng = post.getJSONObject("custom_fields").optJSONArray("longitude").getDouble(0);
                            Log.e("COMERCIO", String.valueOf(enl.lng));
                        }

                        if (post.optJSONObject("custom_fields").optJSONArray("condiciones") != null) {
                            enl.condiciones = post.getJSONObject("custom_fields").optJSONArray("condiciones").getString(0);
                            Log.e("COMERCIO", String.valueOf(enl.condiciones));
                        }

                        if (post.optJSONObject("custom_fields").optJSONArray("idvendedor") != null) {
                            enl.idvendedor = post.getJSONObject("custom_fields").optJSONArray("idvendedor").getString(0);
                            Log.e("COMERCIO", String.valueOf(enl.idvendedor));
                        }

                        if (post.optJSONObject("custom_fields").optJSONArray("gastosenvio") != null) {
                            enl.gastosenvio = post.getJSONObject("custom_fields").optJSONArray("gastosenvio").getString(0);
                            Log.e("COMERCIO", String.valueOf(enl.gastosenvio));
                        }

                    }

                    // Any non-empty entry in this taxonomy marks the commerce as sold online; when
                    // the array is absent, optJSONArray gives null and it is not sold online.
                    if(post.optJSONArray("taxonomy_venta-online-commerce") != null && post.optJSONArray("taxonomy_venta-online-commerce").length()>0) {
                        enl.ventaonline = 1;
                        Log.e("COMERCIO", String.valueOf(enl.ventaonline));
                    }

                    // Only the first attachment is used, and it must have a url key, or getString
                    // throws and parsing stops.
                    if(post.optJSONArray("attachments") != null && post.optJSONArray("attachments").length()>0) {
                        enl.imagen = post.optJSONArray("attachments").optJSONObject(0).getString("url");
                        Log.e("COMERCIO", enl.imagen);
                    }

                    // pos records the post's index in this response, so the third post gets 2.
                    enl.pos = i;
                    // Entries from earlier runs are not removed here; the UI learns that the
                    // additions are done only through the delegate in onPostExecute.
                    ComprarActivityGrid.listadocomercios.add(enl);

                    Log.e("COMERCIO", "-----------------------");

                }

            } catch (final JSONException e) {
                // Parsing stops at the first JSONException; commerces already appended are kept,
                // and onPostExecute still runs.
                Log.e("GET COMERCIOS", "ERROR Json parsing");
            }
        } else {
            Log.e("GET COMERCIOS", "Couldn't get json from server.");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // aVoid is always null, because doInBackground returns null; the delegate runs before the
        // base method and the log.
        delegate.processFinish(aVoid);
        super.onPostExecute(aVoid);
        Log.i("GET COMERCIOS","...onPostExecute...");
    }
}
