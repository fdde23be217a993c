/*
 * Downloads the "apartados" posts as JSON in the background and replaces the stored Apartado
 * objects in Realm with them, then notifies the caller through AsyncResponse. doInBackground
 * fetches the URL, opens a Realm instance on the worker thread, deletes every Apartado and writes
 * each parsed post in its own transaction; onPostExecute calls the delegate on the UI thread.
 * Readers pick up the new data from Realm, since the result passed on is always null.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.models.Apartado;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getApartados extends AsyncTask<Void, Void, Void> {

    /**
     * Opened and closed inside doInBackground on the worker thread; a Realm instance has to be
     * closed on the thread that opened it.
     */
    private Realm realm;
    private Context mContext;
    private String url = "https://turismoicod.es/?json=get_posts&post_type=apartados&count=-1";

    /**
     * Must be non-null, since onPostExecute calls it unchecked.
     */
    public AsyncResponse delegate = null;

    public getApartados(String lang, Context context, AsyncResponse output){
        mContext = context;
        delegate = output;
        // Each instance has its own URL, so it carries only its own to_language, as in
        // getAlojamientos.
        url = url + "&to_language=" + lang;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET APARTADOS", "...onPreExecute...");
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        Log.i("GET APARTADOS", "...doInBackground...");

        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url);

        Log.e("GET APARTADOS", "¡Response from url! ");

        // On a null response Realm is never opened and the stored apartados stay as they were.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("posts");

                // Realm is set up only after the posts array is found, so a body without "posts"
                // throws before anything is deleted.
                Realm.init(mContext);
                realm = Realm.getDefaultInstance();

                //Se eliminan todos los objetos apartados de Realm, una vez descargados los nuevos
                final RealmResults<Apartado> results = realm.where(Apartado.class).findAll();
                // The delete commits on its own, before any new post is parsed, so a later parse
                // error leaves Realm holding only the posts written before it.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        results.deleteAllFromRealm();
                    }
                });
                Log.i("GET APARTADOS", "Eliminados apartados");

                // looping through all posts
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    Apartado a = new Apartado();
                    a.id = c.optInt("id");


                    Log.e("APARTADO", "-----------------------");
                    Log.e("APARTADO", "Fiesta: " + a.id );
                    // getString throws JSONException on a missing title or content; because that
                    // happens before beginTransaction, no transaction is left open when the catch
                    // runs.
                    a.titulo = c.getString("title");
                    Log.e("APARTADO", a.titulo );

                    a.texto = c.getString("content");
                    Log.e("APARTADO", a.texto );

                    if (c.optJSONObject("custom_fields") != null && c.optJSONObject("custom_fields").length() > 0) {

                        if (c.optJSONObject("custom_fields").optJSONArray("titular1") != null) {
                            // Only the first element of each titular array is kept; an empty array
                            // throws JSONException.
                            a.titularuno = c.getJSONObject("custom_fields").optJSONArray("titular1").getString(0);
                            Log.e("APARTADO", a.titularuno);
                        }

                        if (c.optJSONObject("custom_fields").optJSONArray("titular2") != null) {
                            a.titulardos = c.getJSONObject("custom_fields").optJSONArray("titular2").getString(0);
                            Log.e("APARTADO", a.titulardos);
                        }
                    }

                    if (c.optJSONObject("thumbnail_images") != null && c.optJSONObject("thumbnail_images").optJSONObject("full") != null) {
                        // Takes the full-size thumbnail; without a "full" entry the image stays
                        // empty.
                        a.imagen = c.optJSONObject("thumbnail_images").optJSONObject("full").getString("url");
                    }

                    // One transaction per post; copyToRealmOrUpdate updates an Apartado already
                    // stored under the same primary key rather than adding a second one.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(a);
                    realm.commitTransaction();
                    Log.e("APARTADO", "-----------------------");
                }
                // Skipped when a JSONException is thrown; the catch closes it then.
                realm.close();

            } catch (final JSONException e) {
                Log.e("GET APARTADOS", "ERROR Json parsing");
                // realm is still null when the exception comes from parsing the body or reading
                // "posts", before getDefaultInstance ran.
                if (realm != null) {
                    realm.close();
                }
            }

        } else {
            Log.e("GET APARTADOS", "Couldn't get json from server.");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        delegate.processFinish(result);
        super.onPostExecute(result);
        Log.i("GET APARTADOS", "...onPostExecute...");
    }

}
