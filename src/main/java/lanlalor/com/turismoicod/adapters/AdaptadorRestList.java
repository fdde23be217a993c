/*
 * Shows each restaurant as one list row with its name and its straight-line distance from the
 * device. The device position is read once, in the constructor, through TrackGPS. That happens
 * only when fine-location permission is granted or the platform is below API 21. getView then
 * measures from that fixed point for every row, so the shown distances do not follow later
 * movement. The context must be an Activity for the inflater cast.
 */
package lanlalor.com.turismoicod.adapters;

import android.Manifest;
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
import lanlalor.com.turismoicod.models.Restaurante;
import lanlalor.com.turismoicod.utils.TrackGPS;

import java.util.ArrayList;

public class AdaptadorRestList extends ArrayAdapter<Restaurante> {

    Context mcontext;
    int mlayoutResourceId;
    ArrayList<Restaurante> mdata = null;
    //Obtener la posición de mi dispositivo
    Location miloc;
    private TrackGPS gps;
    private double latitude=  0.0d;
    private double longitude = 0.0d;


    public AdaptadorRestList(Context contex, int layoutResourceId, ArrayList<Restaurante> datos){
        super (contex, layoutResourceId, datos);
        this.mcontext = contex;
        this.mlayoutResourceId = layoutResourceId;
        this.mdata = datos;

        //obtener posición
        if (Build.VERSION.SDK_INT >= 21
                && ContextCompat.checkSelfPermission(mcontext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //Sin permisos de ubicación
        }else{
            // Reached when permission is granted, or when the SDK is below 21, where the runtime
            // check is skipped.
            Log.i("LIST", "SI tiene permisos");
            gps = new TrackGPS(mcontext);
            if(gps.canGetLocation()){ // gps enabled
                longitude = gps.getLongitude(); // returns longitude
                latitude = gps.getLatitude();
                miloc = new Location("yo");
                miloc.setLatitude(latitude);
                miloc.setLongitude(longitude);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if(convertView == null){
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            row = inflater.inflate(mlayoutResourceId, null);
        }

        Typeface typeface = Typeface.createFromAsset(mcontext.getAssets(), "fonts/Lato-Regular.ttf");

        Restaurante res = mdata.get(position);

        // There is no view holder here, so every bind repeats three findViewById lookups on the
        // row.
        TextView nombre = row.findViewById(R.id.nombrerest);
        nombre.setText(Html.fromHtml(res.nombre));
        nombre.setTypeface(typeface);

        TextView iconolabel = row.findViewById(R.id.distancialabel);

        iconolabel.setTypeface(typeface);

        TextView distancia = row.findViewById(R.id.distanciarest);
        distancia.setTypeface(typeface);


        // The restaurant's coordinates are wrapped in a Location so that distanceTo can compare it
        // with the device position.
        Location loc = new Location("rest");
        loc.setLatitude(res.lat);
        loc.setLongitude(res.lng);

        // A zero coordinate is taken as having no device fix. This also guards miloc being null,
        // because the coordinates only change from 0 in the branch that creates miloc.
        if(this.longitude == 0 || this.latitude == 0){
            Log.i("RESTLIST","Distancia no disponible...");
            distancia.setText(R.string.distancia_nodisp);
        }else{
            // distanceTo returns metres, and dividing by 1000 gives kilometres: 1534 m becomes
            // 1.534, shown as "1.53 km". The default locale formats the number, so the decimal
            // separator may be a comma.
            float d = (miloc.distanceTo(loc)/1000);
            distancia.setText(String.format("%.2f", d) + " km");
        }


        return row;
    }

    @Override
    public Restaurante getItem(int p){
        return mdata.get(p);
    }
}
