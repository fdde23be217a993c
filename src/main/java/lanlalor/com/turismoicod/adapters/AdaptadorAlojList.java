/*
 * Binds Alojamiento items one per row in a list, showing each name and its straight-line distance
 * from the user. The user's position is read once in the constructor through TrackGPS, and on
 * newer systems only when fine location permission is granted. getView then reads those stored
 * fields for every row. If no position was obtained, each row shows a fixed not-available text
 * instead of a distance.
 */
package lanlalor.com.turismoicod.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Alojamiento;
import lanlalor.com.turismoicod.utils.TrackGPS;

import java.util.ArrayList;


public class AdaptadorAlojList extends ArrayAdapter<Alojamiento> {

    Context mcontext;
    int mlayoutResourceId;
    ArrayList<Alojamiento> mdata = null;


    private TrackGPS gps;
    /**
     * Both stay 0 unless the constructor obtains a fix; getView treats 0 in either one as no
     * position.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Set only in the same branch that sets latitude and longitude, so it is non-null whenever
     * both are non-zero.
     */
    Location miloc;

    public AdaptadorAlojList(Context context, int layoutResourceId, ArrayList<Alojamiento> data) {
        super(context, layoutResourceId, data);
        this.mcontext = context;
        this.mlayoutResourceId = layoutResourceId;
        this.mdata = data;

        //Locacalizamos al usuario

        //Comprobamos comprobar los permisos
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ //Si la versión de Android es superior a Lollipop debemos preguntar por los permisos
            // Without the permission nothing is read, leaving the coordinates at 0 and miloc null.
            if (ContextCompat.checkSelfPermission(mcontext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
            }else{

                Log.i("LIST","SI tiene permisos");


                gps = new TrackGPS(mcontext);

                // Check if GPS enabled
                if(gps.canGetLocation()){

                    // A single reading taken at construction; the distances shown do not follow
                    // the user until a new adapter is built.
                    longitude = gps.getLongitude();
                    latitude = gps.getLatitude();

                    miloc = new Location("yo");
                    miloc.setLatitude(latitude);
                    miloc.setLongitude(longitude);


                }
            }
        } else{ //Versiones inferiores a Lollipop no hace falta comprobar nada
            Log.i("LIST","SI tiene permisos");

            gps = new TrackGPS(mcontext);

            // Check if GPS enabled
            if(gps.canGetLocation()){

                longitude = gps.getLongitude();
                latitude = gps.getLatitude();

                miloc = new Location("yo");
                miloc.setLatitude(latitude);
                miloc.setLongitude(longitude);


            }
        }

    }

    /**
     * Inflates a row only when none is recycled, which requires an Activity context for the cast;
     * no holder is used, so the views are looked up on every bind.
     */
    @Override
    public View getView(int position, View item, ViewGroup parent) {
        View view = item;



        if (view == null) {
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            view = inflater.inflate(mlayoutResourceId, null);

        }

        //Fuente customozada
        Typeface customfont=Typeface.createFromAsset(mcontext.getAssets(),"fonts/Lato-Regular.ttf");

        //Settear los datos por cada posicion

        final Alojamiento unalojamiento = mdata.get(position);

        TextView nombre = view.findViewById(R.id.nombrealoj);
        nombre.setText(Html.fromHtml(unalojamiento.nombre));
        nombre.setTypeface(customfont);

        TextView dist = view.findViewById(R.id.distancialabel);
        dist.setTypeface(customfont);

        TextView distanciaView = view.findViewById(R.id.distanciaaloj);
        distanciaView.setTypeface(customfont);//Formato de fuente  - Lato

        Location alojLoc = new Location("rest");
        alojLoc.setLatitude(unalojamiento.lat);
        alojLoc.setLongitude(unalojamiento.lng);


        // Both coordinates must be non-zero, so a fix lying exactly on the equator or the prime
        // meridian also counts as unavailable.
        if(longitude != 0 && latitude != 0) { //Si se ha podido conseguir la posición del usuario

            // distanceTo gives metres; dividing by 1000 and formatting to two decimals turns
            // 2345.7 m into 2.35 km, and the default locale picks the decimal separator, so some
            // devices show 2,35.
            float distancia_metros_alojamiento = miloc.distanceTo(alojLoc);
            distanciaView.setText(String.format("%.2f", (distancia_metros_alojamiento / 1000.0F)) + " km");


        } else { //Si es latitud o la longitud se han quedado a 0 por algún motivo...
            Log.i("RESTLIST", "Distancia no disponible...");
            distanciaView.setText(R.string.distancia_nodisp);
        }



        return view;
    }



    /**
     * Uses the same index as getView, so it returns the entry shown in that row.
     */
    @Override
    public Alojamiento getItem(int position) {
        return mdata.get(position);
    }

}
