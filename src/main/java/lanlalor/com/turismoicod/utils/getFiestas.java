/*
 * Downloads every festival post from the portal in the requested language and stores each as a
 * Fiesta in the default Realm database, which getImgFiestas later reads to fetch the pictures.
 * doInBackground opens its own Realm instance on the worker thread, deletes all stored festivals
 * in one transaction, then writes each parsed post in its own transaction and closes the instance.
 * onPostExecute then calls the delegate on the UI thread, whether the download succeeded, failed
 * or stopped on a JSON error.
 */
package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import lanlalor.com.turismoicod.models.Fiesta;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getFiestas extends AsyncTask<Void, Void, Void> {

    private String url = "https://tourism-portal.example/?json=get_posts&post_type=festival&count=-1";
    /**
     * Opened and closed within doInBackground; a Realm instance is tied to the thread that opened
     * it, so it must not be used from onPreExecute or onPostExecute.
     */
    private Realm realm;

    /**
     * Called by onPostExecute without a null check, so it must be set.
     */
    public AsyncResponse delegate = null;
    private Context mContext;

    /**
     * mContext is kept only so that doInBackground can pass it to Realm.init.
     */
    public getFiestas(String lang, Context mContext, AsyncResponse ac) {
        this.mContext = mContext;
        this.delegate = ac;

        // As in the other fetchers, each instance has its own URL and its own to_language.
        url = url + "&to_language=" + lang;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("GET FIESTAS","...onPreExecute...");

    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.i("GET FIESTAS","...doInBackground...");
        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url);

        Log.e("GET FIESTAS", "¡Response from url! ");

        if (jsonStr != null) {
            try {
                JSONObject json = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray fiestas = json.getJSONArray("posts");

                // Realm.init must come before getDefaultInstance. It runs after the posts array is
                // read, so a response without posts never opens Realm.
                Realm.init(this.mContext);
                realm = Realm.getDefaultInstance();

                // The stored festivals are replaced only once the download has given its posts, so
                // a failed request keeps them.
                final RealmResults<Fiesta> results = realm.where (Fiesta.class).findAll();
                // executeTransaction commits the delete, or cancels it if the block throws.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        results.deleteAllFromRealm();
                    }
                });
                Log.i("GET FIESTAS", "Eliminadas fiestas");

                // looping through all festivals
                for (int i = 0; i < fiestas.length(); i++) {
                    JSONObject post = fiestas.getJSONObject(i);
                    Fiesta fies = new Fiesta();

                    // realmSet$ and realmGet$ are the model's Realm accessors; optInt gives 0 for
                    // a missing or non-numeric id.
                    fies.realmSet$id(post.optInt("id"));
                    Log.e("FIESTA", "-----------------------");
                    Log.e("FIESTA", "Fiesta: " + fies.realmGet$id());

                    // A missing title or content throws and ends the loop; the old festivals are
                    // already deleted by then, and only those written earlier in this run remain.
                    fies.realmSet$nombre(post.getString("title"));
                    Log.e("FIESTA", fies.realmGet$nombre());

                    fies.realmSet$descripcion(post.getString("content"));
                    Log.e("FIESTA", fies.realmGet$descripcion());

                    // Without custom_fields the post keeps the model's defaults.
                    if(post.optJSONObject("custom_fields") != null && post.optJSONObject("custom_fields").length()>0) {

                        // Only the first element of each array is read; an empty array throws at
                        // getString(0) and stops the loop like any other JSON error.
                        if(post.optJSONObject("custom_fields").optJSONArray("address") != null) {
                            fies.realmSet$direccion(post.getJSONObject("custom_fields").optJSONArray("address").getString(0));
                            Log.e("FIESTA", fies.realmGet$direccion());
                        }

                        // date and hour are stored as the server's strings, without any parsing.
                        if(post.optJSONObject("custom_fields").optJSONArray("date") != null) {
                            fies.realmSet$fecha(post.getJSONObject("custom_fields").optJSONArray("date").getString(0));
                            Log.e("FIESTA", fies.realmGet$fecha());
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("hour") != null) {
                            fies.realmSet$hora(post.getJSONObject("custom_fields").optJSONArray("hour").getString(0));
                            Log.e("FIESTA", fies.realmGet$hora());
                        }

                        if(post.optJSONObject("custom_fields").optJSONArray("latitude") != null) {
                            // A numeric string such as "12.5" is accepted as 12.5; other text
                            // throws.
                            fies.realmSet$lat(post.getJSONObject("custom_fields").optJSONArray("latitude").getDouble(0));
                            Log.e("FIESTA", String.valueOf(fies.realmGet$lat()));
                        }
                        if(post.optJSONObject("custom_fields").optJSONArray("longitude") != null) {
                            fies.realmSet$lng(post.getJSONObject("custom_fields").optJSONArray("longitude").getDouble(0));
                            Log.e("FIESTA", String.valueOf(fies.realmGet$lng()));
                        }

                    }

                    // The picture URL is taken from the first attachment only, and that attachment
                    // must have a url key.
                    if(post.optJSONArray("attachments") != null && post.optJSONArray("attachments").length()>0) {
                        fies.realmSet$imagen(post.optJSONArray("attachments").optJSONObject(0).getString("url"));
                        Log.e("FIESTA", fies.realmGet$imagen());
                    }

                    // Each festival is committed on its own, so festivals written before a later
                    // JSON error stay stored; copyToRealmOrUpdate inserts the object or overwrites
                    // the stored one with the same primary key.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(fies);
                    realm.commitTransaction();

                    Log.e("FIESTA", "-----------------------");

                }

                // Closed on the worker thread that opened it, once every post is written.
                realm.close();

            } catch (final JSONException e) {
                Log.e("GET FIESTAS", "ERROR Json parsing");
                // realm is still null when the JSON failed before Realm was opened, hence the
                // check before closing.
                if (realm != null) {
                    realm.close();
                }
            }
        } else {
            Log.e("GET FIESTAS", "Couldn't get json from server.");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // aVoid is always null, since doInBackground returns null.
        delegate.processFinish(aVoid);
        super.onPostExecute(aVoid);
        Log.i("GET FIESTAS","...onPostExecute...");
    }
}
