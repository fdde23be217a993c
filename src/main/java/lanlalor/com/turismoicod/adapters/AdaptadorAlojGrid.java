/*
 * Feeds a two-column grid with Alojamiento items, where each adapter row shows two consecutive
 * list entries: the left at index 2*row and the right at 2*row+1. getCount halves the list size,
 * rounding up. getView binds both cells of a row through a cached holder. A tap on either cell
 * starts AlojamientoActivity with that entry's id. The list given to the constructor is read
 * directly on every call, so changes to it show on the next bind. The context must be an Activity,
 * because getView casts it to inflate rows.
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
import lanlalor.com.turismoicod.activities.AlojamientoActivity;
import lanlalor.com.turismoicod.models.Alojamiento;

import java.util.ArrayList;

public class AdaptadorAlojGrid extends ArrayAdapter<Alojamiento> {

    /**
     * Held as a Context but cast to Activity in getView, and used to start the detail screen from
     * the click handlers.
     */
    Context mcontext;
    int mlayoutResourceId;
    /**
     * Same list handed to the superclass; indices into it are flat entry indices, not grid rows.
     */
    ArrayList<Alojamiento> mdata = null;



    public AdaptadorAlojGrid(Context context, int layoutResourceId, ArrayList<Alojamiento> data) {
        super(context, layoutResourceId, data);
        this.mcontext = context;
        this.mlayoutResourceId = layoutResourceId;
        this.mdata = data;
    }

    /**
     * Rows needed for two entries per row, rounding up: 6 entries give 3 rows; 5 entries give 5/2
     * = 2 by integer division, then 2 + 0.5 = 2.5, rounded to 3, so the last row holds only a left
     * entry; an empty list gives 0 rows.
     */
    @Override
    public int getCount() {
        if (mdata.size() % 2 == 0)
            return Math.round(mdata.size() / 2);
        else
            return (int) Math.round((mdata.size() / 2) + 0.5);
    }


    /**
     * Binds grid row position: the left cell is always filled for a valid row, and the right cell
     * is either filled or hidden, so a recycled row never shows a stale right entry.
     */
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View view = row;

        ViewHolderAloj holderAloj;
        // First use of this row view: inflate it and cache the six child views in a holder stored
        // as the view tag, so recycled rows skip the lookups.
        if (view == null) {
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            view = inflater.inflate(mlayoutResourceId, null);

            holderAloj = new ViewHolderAloj();

            holderAloj.alojIzq = view.findViewById(R.id.alojizq);
            holderAloj.alojIzqTextView = view.findViewById(R.id.alojizqlabel);
            holderAloj.alojIzqImageView = view.findViewById(R.id.alojizqimg);


            holderAloj.alojDer = view.findViewById(R.id.alojder);
            holderAloj.alojDerTextView = view.findViewById(R.id.alojderlabel);
            holderAloj.alojDerImageView = view.findViewById(R.id.alojderimg);



            view.setTag(holderAloj);
        } else {
            // Recycled row: its holder was attached when it was first inflated.
            holderAloj = (ViewHolderAloj) view.getTag();
        }

        //Fuente customizada
        Typeface customfont = Typeface.createFromAsset(mcontext.getAssets(), "fonts/Lato-Regular.ttf");

        //Columna IZQUIERDA

        int posIzq = 2 * position; //Para empezar en las posiciones 0 , ,2 ,4 ... estás columnas son las izquierdas
        Log.i("COLUMNA IZQ::::", String.valueOf(posIzq) + "/" + String.valueOf(mdata.size()));

        // True for any position below getCount, since 2*position is at most size-1; with 5
        // entries, row 2 gives index 4.
        if (posIzq < mdata.size()) {
            final Alojamiento unalojizq = mdata.get(posIzq);
            //Cargamos label
            holderAloj.alojIzqTextView.setTypeface(customfont);//Formato de fuente  - Lato
            // Html.fromHtml turns entities and tags in the name into styled text.
            holderAloj.alojIzqTextView.setText(Html.fromHtml(unalojizq.nombre));

            if (holderAloj.alojIzqImageView != null) {
                    // A null or empty image URL falls back to a fixed placeholder, so the cell
                    // never keeps a previous entry's picture.
                    if(unalojizq.imagen != null && !unalojizq.imagen.isEmpty()) {
                        Picasso.get().load(unalojizq.imagen).into(holderAloj.alojIzqImageView);
                    } else {
                        Picasso.get().load("https://portal.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(holderAloj.alojIzqImageView);
                    }
            }
            // The id is stored on the clickable cell and read back in onClick, so the listener
            // reports the entry currently bound to that cell.
            holderAloj.alojIzq.setTag(mdata.get(posIzq).id);
            holderAloj.alojIzq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("ALOJAMIENTO GRID",String.valueOf(v.getTag()));

                    // Extras: the id as a string, back set to grid, and the pos field of the entry
                    // captured at bind time.
                    Intent i = new Intent(mcontext, AlojamientoActivity.class);
                    i.putExtra("alojid",v.getTag().toString());
                    i.putExtra("back","grid");
                    i.putExtra("pos", unalojizq.pos);
                    mcontext.startActivity(i);
                }
            });
        }


        //Columna DERECHA

        int posDer = 2 * position + 1; //Para empezar en las posiciones 1, 3, 5 ... estás columnas son las derechas
        Log.i("COLUMNA DER::::", String.valueOf(posDer) + "/" + String.valueOf(mdata.size()));

        if (posDer < mdata.size()) {
            final Alojamiento unalojder = mdata.get(posDer);
            //Cargamos label
            holderAloj.alojDerTextView.setTypeface(customfont);//Formato de fuente  - Lato
            holderAloj.alojDerTextView.setText(Html.fromHtml(unalojder.nombre));
            // Visibility is restored because an earlier bind of this recycled row may have hidden
            // the right cell.
            holderAloj.alojDerTextView.setVisibility(View.VISIBLE);//Hacemos visible el label
            holderAloj.alojDerImageView.setVisibility(View.VISIBLE);//Hacemos visible la imagen


            if (holderAloj.alojDerImageView != null) {
                if(unalojder.imagen != null && !unalojder.imagen.isEmpty()) {
                    Picasso.get().load(unalojder.imagen).into(holderAloj.alojDerImageView);
                } else {
                    Picasso.get().load("https://portal.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(holderAloj.alojDerImageView);
                }
            }
            holderAloj.alojDer.setTag(mdata.get(posDer).id);
            holderAloj.alojDer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("ALOJAMIENTO GRID",String.valueOf(v.getTag()));

                    Intent i = new Intent(mcontext, AlojamientoActivity.class);
                    i.putExtra("alojid",v.getTag().toString());
                    i.putExtra("back","grid");
                    i.putExtra("pos", unalojder.pos);
                    mcontext.startActivity(i);
                }
            });
        } else {
            // Last row of an odd count: the right cell loses its listener and is hidden, so it
            // neither shows nor opens a previous entry.
            holderAloj.alojDer.setOnClickListener(null);
            holderAloj.alojDerImageView.setVisibility(View.GONE);//Ocultamos la imagen
            holderAloj.alojDerTextView.setVisibility(View.GONE);//Ocultamos el label
        }



        return view;
    }

    /**
     * Returns the entry at a flat list index; getView reads mdata itself with computed indices.
     */
    @Override
    public Alojamiento getItem(int position) {
        return mdata.get(position);
    }

    /**
     * Per-row cache of the left and right cell containers with their labels and images.
     */
    static class ViewHolderAloj {
        private LinearLayout alojDer;
        private TextView alojDerTextView;
        private ImageView alojDerImageView;
        private LinearLayout alojIzq;

        private TextView alojIzqTextView;
        private ImageView alojIzqImageView;
    }
}
