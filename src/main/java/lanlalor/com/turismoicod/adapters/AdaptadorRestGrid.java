/*
 * Lays a list of restaurants out as a two-column grid inside a list view, where row r shows the
 * items at index 2·r and 2·r+1. getCount reports rows rather than items. getView fills the left
 * and right cells of a new or recycled row through a ViewHolderRes kept in the row's tag. Tapping
 * a cell opens RestauranteActivity with that restaurant's id, a "grid" back marker and its pos
 * value. The context passed in must be an Activity, since getView casts it to get the layout
 * inflater and also uses it to start the detail screen.
 */
package lanlalor.com.turismoicod.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.activities.RestauranteActivity;
import lanlalor.com.turismoicod.models.Restaurante;

import java.util.ArrayList;

public class AdaptadorRestGrid extends ArrayAdapter<Restaurante> {

    Context mcontext;
    int mlayoutResourceId;
    /**
     * The same list is handed to the superclass; getCount and getView index it directly, so the
     * row count follows its current size.
     */
    ArrayList<Restaurante> mdata = null;


    public AdaptadorRestGrid(Context contex, int layoutResourceId, ArrayList<Restaurante> datos){
        super (contex, layoutResourceId, datos);
        this.mcontext = contex;
        this.mlayoutResourceId = layoutResourceId;
        this.mdata = datos;
    }

    /**
     * Rounds the item count up to whole rows. mdata.size()/2 is integer division, so for 5 items
     * it gives 2, then 2 + 0.5 = 2.5 rounds to 3 rows. For 4 items it returns 2, and an empty list
     * gives 0 rows.
     */
    @Override
    public int getCount(){
        if(mdata.size()%2==0) {
            return Math.round(mdata.size()/2);
        }else {
            return (int) Math.round(mdata.size()/2 + 0.5);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolderRes holder = null;

        // A row is inflated only when there is no view to recycle; otherwise the holder stored in
        // the tag spares the six findViewById lookups.
        if(convertView == null){
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            // Inflating with a null parent means the layout root's layout_* attributes are not
            // applied to the row.
            row = inflater.inflate(mlayoutResourceId, null);

            holder = new ViewHolderRes();
            holder.restIzq = row.findViewById(R.id.restizq);
            holder.restIzqTextView = row.findViewById(R.id.restizqlabel);
            holder.restIzqImageView = row.findViewById(R.id.restizqimg);

            holder.restDer = row.findViewById(R.id.restder);
            holder.restDerTextView = row.findViewById(R.id.restderlabel);
            holder.restDerImageView = row.findViewById(R.id.restderimg);

            row.setTag(holder);
        } else {

            holder = (ViewHolderRes) row.getTag();
        }

        //Valiable globales para los lsiteners
        final Restaurante unrestizq;
        final Restaurante unrestder;

        //Cargar la fuente
        Typeface typeface = Typeface.createFromAsset(mcontext.getAssets(), "fonts/Lato-Regular.ttf");

        //Calcular la posición de la fila actual
        int posicion = position * 2;

        //Columna izquierda
        Log.i("COLUMNA IZQ::::", String.valueOf(posicion) + "/" + String.valueOf(mdata.size()));

        // The left cell always has an item for any row below getCount, because 2·r is below the
        // size whenever r is below half the size rounded up; e.g. 5 items, row 2 uses index 4.
        if(posicion < mdata.size()) {
            unrestizq = mdata.get(posicion);

            holder.restIzqTextView.setTypeface(typeface);
            // The name is parsed as HTML, so markup and entities in it render as styled text and
            // characters.
            holder.restIzqTextView.setText(Html.fromHtml(unrestizq.nombre));

            if (holder.restIzqImageView != null) {
                // A null or empty image URL loads a fixed placeholder, so a recycled cell never
                // keeps the previous restaurant's photo.
                if(unrestizq.imagen==null || unrestizq.imagen.isEmpty()) {
                    //Poner imagen genérica
                    Picasso.get().load("https://img.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(holder.restIzqImageView);
                }else{
                    Picasso.get().load(unrestizq.imagen).into(holder.restIzqImageView);
                }
            }

            // The restaurant id travels on the cell's tag; onClick reads it back and converts it
            // to a string for the "restid" extra.
            holder.restIzq.setTag(mdata.get(posicion).id);

            holder.restIzq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("RESTAURANTE GRID", String.valueOf(v.getTag()));
                    Intent i = new Intent(mcontext, RestauranteActivity.class);
                    i.putExtra("restid", v.getTag().toString());
                    i.putExtra("back", "grid");
                    // pos is taken from the captured restaurant, not from the tag.
                    i.putExtra("pos", unrestizq.pos);
                    mcontext.startActivity(i);
                }
            });
        }

        //Columna de la derecha
        posicion += 1;

        // The right index is 2·r+1. On the last row of an odd-sized list it is past the end, e.g.
        // 5 items, row 2 gives index 5, so the else branch hides the cell.
        if(posicion < mdata.size()) {
            unrestder = mdata.get(posicion);
            holder.restDerTextView.setTypeface(typeface);
            holder.restDerTextView.setText(Html.fromHtml(unrestder.nombre));
            // Visibility is set back to visible because a recycled row may have had its right cell
            // hidden on an earlier bind.
            holder.restDerTextView.setVisibility(View.VISIBLE);
            holder.restDerImageView.setVisibility(View.VISIBLE);

            if (holder.restDerImageView != null) {
                if(unrestder.imagen==null || unrestder.imagen.isEmpty()) {
                    //Poner imagen genérica
                    Picasso.get().load("https://img.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(holder.restDerImageView);
                }else{
                    Picasso.get().load(unrestder.imagen).into(holder.restDerImageView);
                }
            }

            holder.restDer.setTag(mdata.get(posicion).id);

            holder.restDer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("RESTAURANTE GRID", String.valueOf(v.getTag()));
                    Intent i = new Intent(mcontext, RestauranteActivity.class);
                    i.putExtra("restid", v.getTag().toString());
                    i.putExtra("back", "grid");
                    i.putExtra("pos", unrestder.pos);
                    mcontext.startActivity(i);
                }
            });

        }else{
            //Ocultar el bloque de Derecha
            holder.restDer.setOnClickListener(null);
            // With the listener already cleared, hiding the image and label leaves only the left
            // cell, and a tap on the empty space cannot open a restaurant this view showed before.
            holder.restDerImageView.setVisibility(View.GONE);
            holder.restDerTextView.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Caches the left and right cell containers, labels and images of one grid row; it is stored
     * in the row's tag and reused on every bind of that view.
     */
    static class ViewHolderRes {
        private LinearLayout restIzq;
        private TextView restIzqTextView;
        private ImageView restIzqImageView;

        private  LinearLayout restDer;
        private TextView restDerTextView;
        private ImageView restDerImageView;

    }

    /**
     * Indexes the underlying item list directly with p.
     */
    @Override
    public Restaurante getItem(int p){
        return mdata.get(p);
    }
}
