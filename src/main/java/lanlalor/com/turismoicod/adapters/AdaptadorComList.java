/*
 * Shows Comercio items one per row, with each name and the straight-line distance from the user.
 * The constructor takes a single location fix through TrackGPS, when permission allows, and stores
 * it in fields that every getView call reads. Without a fix, rows show a not-available text. Rows
 * are inflated only when none is recycled, and their views are looked up on each bind.
 */
package lanlalor.com.turismoicod.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.utils.TrackGPS;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class AdaptadorComList extends ArrayAdapter<Comercio> {

    Context mcontext;
    int mlayoutResourceId;
    ArrayList<Comercio> mdata = null;


    private TrackGPS gps;
    // Both stay 0 unless a fix was obtained; getView uses 0 to mean no position.
    private double latitude = 0;
    private double longitude = 0;

    // Assigned together with the coordinates, so it is non-null whenever both are non-zero.
    Location miloc;


    public AdaptadorComList(Context context, int layoutResourceId, ArrayList<Comercio> data) {
        super(context, layoutResourceId, data);
        this.mcontext = context;
        this.mlayoutResourceId = layoutResourceId;
        this.mdata = data;

        //Locacalizamos al usuario

        //Comprobamos comprobar los permisos
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ //Si la versión de Android es superior a Lollipop debemos preguntar por los permisos
            // Permission missing: no reading is taken, the coordinates stay 0 and miloc stays
            // null.
            if (ContextCompat.checkSelfPermission(mcontext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
            }else{

                Log.i("LIST","SI tiene permisos");


                gps = new TrackGPS(mcontext);

                // Check if GPS enabled
                if(gps.canGetLocation()){

                    // Read once here, so the distances shown reflect the position when the adapter
                    // was created.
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

    @Override
    public View getView(int position, View item, ViewGroup parent) {
        View view = item;



        // Requires an Activity context for the inflater cast.
        if (view == null) {
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            view = inflater.inflate(mlayoutResourceId, null);

        }

        //Fuente customozada
        Typeface customfont=Typeface.createFromAsset(mcontext.getAssets(),"fonts/Lato-Regular.ttf");

        //Settear los datos por cada posicion

        final Comercio uncomercio = mdata.get(position);

        TextView nombre = view.findViewById(R.id.nombrecom);
        String nombre_com = uncomercio.nombre;
        // Only this one numeric HTML entity becomes a plain apostrophe; the rest of the name is
        // shown as raw text, whereas the grid adapters render names with Html.fromHtml.
        String n_c = nombre_com.replace("&#8217;", "'");
        nombre.setText(n_c);
        nombre.setTypeface(customfont);

        TextView dist = view.findViewById(R.id.distancialabel);
        dist.setTypeface(customfont);


        TextView distanciaView = view.findViewById(R.id.distanciacom);
        distanciaView.setTypeface(customfont);//Formato de fuente  - Lato

        Location comLoc = new Location("rest");
        comLoc.setLatitude(uncomercio.lat);
        comLoc.setLongitude(uncomercio.lng);


        // A coordinate of exactly 0 also counts as missing, since both must be non-zero.
        if(longitude != 0 && latitude != 0) { //Si se ha podido conseguir la posición del usuario

            // Metres to kilometres with two decimals: 980 m shows as 0.98 km, using the device
            // locale's decimal separator.
            float distancia_metros_comercio = miloc.distanceTo(comLoc);
            distanciaView.setText(String.format("%.2f", (distancia_metros_comercio / 1000.0F)) + " km");


        } else { //Si es latitud o la longitud se han quedado a 0 por algún motivo...
            Log.i("RESTLIST", "Distancia no disponible...");
            distanciaView.setText(R.string.distancia_nodisp);
        }



        return view;
    }



    // Uses the same index as getView, so it returns the entry shown in that row.
    @Override
    public Comercio getItem(int position) {
        return mdata.get(position);
    }

}
