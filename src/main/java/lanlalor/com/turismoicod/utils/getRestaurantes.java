/*
 * Downloads restaurant posts from a JSON web endpoint on a background thread, turns each post into
 * a Restaurante and appends it to the static list ComerActivityGrid.listadorestaurantes, then
 * notifies the caller. The constructor fixes the request URL with a language parameter.
 * doInBackground does the fetch through HttpHandler and all the parsing. onPostExecute, which
 * AsyncTask runs after doInBackground returns, hands control back through the AsyncResponse
 * delegate. This class only appends to the list and never clears it.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.activities.ComerActivityGrid;
import lanlalor.com.turismoicod.models.Restaurante;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getRestaurantes extends AsyncTask<Void, Void, Void> {
    /**
     * The constructor appends the language to this query, so for lang "en" the request ends in
     * &count=-1&to_language=en.
     */
    private String url = "https://portal.example/?json=get_posts&post_type=restaurant&count=-1";
    private Context mContext;
    /**
     * Gets processFinish once doInBackground is over, whether parsing succeeded, failed part way
     * or got no response.
     */
    public AsyncResponse delegate = null;//Call back interface

    public getRestaurantes(String lang, Context context, AsyncResponse asyncResponse) {
        mContext = context;
        delegate = asyncResponse;//Assigning call back interfacethrough constructor
        // url is an instance field, so each task carries exactly one to_language suffix even when
        // several tasks are created.
        url += "&to_language="+lang;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET RESTAURANTES", "...onPreExecute...");
        Log.i("GET RESTAURANTES", "Eliminados restaurantes");
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET RESTAURANTES", "...doInBackground...");
        HttpHandler sh = new HttpHandler();
        // Hace peticion url y obtiene respuesta
        String jsonStr = sh.makeServiceCall(url);
        Log.e("GET RESTAURANTES", "¡Response from url! ");


        // A null from makeServiceCall counts as no response and leads only to the log in the else
        // branch.
        if (jsonStr != null) {
            // One try covers the whole loop: a JSONException on any post stops the parsing, while
            // the restaurants already added stay in the list.
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Coge array de posts
               JSONArray posts = jsonObj.getJSONArray("posts");
                // Cargo instancia Restaurante desde el JSON recuperado
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject c = posts.getJSONObject(i);
                    Restaurante restaurante = new Restaurante();

                    // optInt gives 0 when id is absent or not numeric, whereas the getString calls
                    // below throw and end the loop if title or content is missing.
                    restaurante.id = c.optInt("id");
                    Log.e("RESTAURANTE", "-----------------------");
                    Log.e("RESTAURANTE", "Restaurante: " + restaurante.id);
                    restaurante.nombre = c.getString("title");
                    Log.e("RESTAURANTE", restaurante.nombre);
                    restaurante.descripcion = c.getString("content");
                    Log.e("RESTAURANTE", restaurante.descripcion);
                    // custom_fields is optional. Each field inside it is an array of which only
                    // the first element is used, and an empty array makes getString(0) throw,
                    // which ends the loop.
                    if (c.optJSONObject("custom_fields") != null && c.optJSONObject("custom_fields").length() > 0) {
                        if (c.optJSONObject("custom_fields").optJSONArray("address") != null) {
                            restaurante.direccion = c.getJSONObject("custom_fields").optJSONArray("address").getString(0);
                            Log.e("RESTAURANTE", restaurante.direccion);
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("specialty") != null) {
                            restaurante.especialidad = c.getJSONObject("custom_fields").optJSONArray("specialty").getString(0);
                            Log.e("RESTAURANTE", restaurante.especialidad);
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("telephone") != null) {
                            restaurante.telefono = c.getJSONObject("custom_fields").optJSONArray("telephone").getString(0);
                            Log.e("RESTAURANTE", restaurante.telefono);
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("email") != null) {
                            restaurante.email = c.getJSONObject("custom_fields").optJSONArray("email").getString(0);
                            Log.e("RESTAURANTE", restaurante.email);
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("web") != null) {
                            restaurante.web = c.getJSONObject("custom_fields").optJSONArray("web").getString(0);
                            Log.e("RESTAURANTE", restaurante.web);
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("schedule") != null) {
                            restaurante.horario = c.getJSONObject("custom_fields").optJSONArray("schedule").getString(0);
                            Log.e("RESTAURANTE", restaurante.horario);
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("latitude") != null) {
                            // getDouble also accepts numeric strings, so a latitude sent as
                            // "43.36" is stored as 43.36.
                            restaurante.lat = c.getJSONObject("custom_fields").optJSONArray("latitude").getDouble(0);
                            Log.e("RESTAURANTE", String.valueOf(restaurante.lat));
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("longitude") != null) {
                            restaurante.lng = c.getJSONObject("custom_fields").optJSONArray("longitude").getDouble(0);
                            Log.e("RESTAURANTE", String.valueOf(restaurante.lng));
                        }
                        if (c.optJSONObject("custom_fields").optJSONArray("urlventa") != null) {
                            restaurante.reservaonline = c.getJSONObject("custom_fields").optJSONArray("urlventa").getString(0);
                            Log.e("RESTAURANTE", String.valueOf(restaurante.reservaonline));
                        }
                    }
                    // Only the title of the first food-type term is kept.
                    if (c.optJSONArray("taxonomy_typefood-restaurant") != null && c.optJSONArray("taxonomy_typefood-restaurant").length() > 0) {
                        restaurante.tipocomida = c.optJSONArray("taxonomy_typefood-restaurant").optJSONObject(0).getString("title");
                        Log.e("RESTAURANTE", restaurante.tipocomida);
                    }
                    if (c.optJSONArray("attachments") != null && c.optJSONArray("attachments").length() > 0) {
                        // The url of the first attachment becomes the image.
                        restaurante.imagen = c.optJSONArray("attachments").optJSONObject(0).getString("url");
                        Log.e("RESTAURANTE", restaurante.imagen);
                    }
                    // pos is the index of the post in the server response, so the third post gets
                    // 2.
                    restaurante.pos = i;
                    // The list is static and owned by the activity, and this add runs on the
                    // background thread.
                    ComerActivityGrid.listadorestaurantes.add(restaurante);
                    Log.e("RESTAURANTE", " -----------------------");
                }
            // Json parsing exception
            } catch (final JSONException e) {
                Log.e("GET RESTAURANTES", "ERROR Json parsing");
            }

        } else {
            Log.e("GET RESTAURANTES", "Couldn't get json from server.");
        }
        // With Void as the result type there is nothing to return, so null is what onPostExecute
        // receives.
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after parsing, so the delegate can read the filled list; result is
        // always null.
        delegate.processFinish(result);
        super.onPostExecute(result);
        Log.i("GET RESTAURANTES", "...onPostExecute...");
    }



}
