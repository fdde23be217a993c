/*
 * Fills a two-column grid from a Fiesta array: grid row n shows entries 2n and 2n+1, and getCount
 * returns half the array length rounded up. Unlike the other grid adapters, it loads images from
 * files in the app's internal storage rather than from URLs. Each entry's image path is cut down
 * to its file name and loaded from a TurismoIcod folder by an ImageLoaderTask kept on the
 * ImageView's tag. Tapping a cell starts FiestaActivity with the entry's id. Fields are read
 * through the realmGet$ accessors, and the context must be an Activity.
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

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.activities.FiestaActivity;
import lanlalor.com.turismoicod.models.Fiesta;
import lanlalor.com.turismoicod.utils.ImageLoaderTask;

public class AdaptadorFiesGrid extends ArrayAdapter< Fiesta > {

    Context mcontext;
    int mlayoutResourceId;
    /**
     * Fixed-length array also handed to the superclass; indices are entry indices, not grid rows.
     */
    Fiesta[] mdata = null;

    public AdaptadorFiesGrid(Context context, int layoutResourceId, Fiesta[] data) {
        super(context, layoutResourceId, data);
        this.mcontext = context;
        this.mlayoutResourceId = layoutResourceId;
        this.mdata = data;
    }

    /**
     * Rows for two entries each, rounding up: 3 entries give 3/2 = 1, plus 0.5 gives 1.5, rounded
     * to 2 rows; 4 entries give 2 rows; an empty array gives 0.
     */
    @Override
    public int getCount() {
        if (mdata.length % 2 == 0)
            return Math.round(mdata.length / 2);
        else
           return (int) Math.round((mdata.length / 2) + 0.5);
    }


    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View view = row;

        AdaptadorFiesGrid.ViewHolderFies holderFies;
        // New row: find and cache both cells' container, label and image in a holder set as the
        // view tag.
        if (view == null) {
            LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            view = inflater.inflate(mlayoutResourceId, null);

            holderFies = new AdaptadorFiesGrid.ViewHolderFies();

            holderFies.fiesIzq = view.findViewById(R.id.fiestaizq);
            holderFies.fiesIzqTextView = view.findViewById(R.id.fiestaizqlabel);
            holderFies.fiesIzqImageView = view.findViewById(R.id.fiestaizqimg);


            holderFies.fiesDer = view.findViewById(R.id.fiestader);
            holderFies.fiesDerTextView = view.findViewById(R.id.fiestaderlabel);
            holderFies.fiesDerImageView = view.findViewById(R.id.fiestaderimg);



            view.setTag(holderFies);
        } else {
            holderFies = (AdaptadorFiesGrid.ViewHolderFies) view.getTag();
        }

        //Fuente customizada
        Typeface customfont = Typeface.createFromAsset(mcontext.getAssets(), "fonts/Lato-Regular.ttf");

        //Columna IZQUIERDA

        int posIzq = 2 * position; //Para empezar en las posiciones 0 , ,2 ,4 ... estás columnas son las izquierdas

        // Holds for every row below getCount, so the left cell is always filled.
        if (posIzq < mdata.length) {
            final Fiesta unfiesizq = mdata[posIzq];
            //Cargamos label
            holderFies.fiesIzqTextView.setTypeface(customfont);//Formato de fuente  - Lato




            holderFies.fiesIzqTextView.setText(Html.fromHtml(unfiesizq.realmGet$nombre()));
            // Nos quedamos solo con el nombre del fichero de la imagen
            String nombreimagen = unfiesizq.realmGet$imagen();
            // Keeps only the text after the last slash: a/b/foto.jpg becomes foto.jpg, a value
            // with no slash stays whole, and a trailing slash is dropped by split, so a/b/ gives
            // b; the image value must not be null.
            String [] parts = nombreimagen.split("/");
            nombreimagen = parts[parts.length - 1];

            if (holderFies.fiesIzqImageView != null) {
                // The file is expected in the TurismoIcod subfolder of the app's internal files
                // directory, for example .../files/TurismoIcod/foto.jpg.
                String urlimagen = mcontext.getFilesDir() + "/TurismoIcod/"+nombreimagen;
                Log.i("REST GRID IZQ IMG",urlimagen);
                // A new loader task per bind; the one a recycled row still runs is cancelled, so
                // its image does not land here later.
                if (holderFies.fiesIzqImageView.getTag() instanceof ImageLoaderTask) {
                    ((ImageLoaderTask) holderFies.fiesIzqImageView.getTag()).cancel(true);
                }
                ImageLoaderTask imageLoaderTask = new ImageLoaderTask(mcontext, holderFies.fiesIzqImageView);
                holderFies.fiesIzqImageView.setTag(imageLoaderTask);
                imageLoaderTask.execute(urlimagen);
            }
            // The id is kept on the cell's tag and read back in onClick.
            holderFies.fiesIzq.setTag(mdata[posIzq].realmGet$id());
            holderFies.fiesIzq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("FIESTA GRID",String.valueOf(v.getTag()));

                    // The left cell sends only the fiestaid extra, while the right cell's intent
                    // also adds back set to grid.
                    Intent i = new Intent(mcontext, FiestaActivity.class);
                    i.putExtra("fiestaid",v.getTag().toString());
                    mcontext.startActivity(i);
                }
            });
        }


        //Columna DERECHA

        int posDer = 2 * position + 1; //Para empezar en las posiciones 1, 3, 5 ... estás columnas son las derechas

        if (posDer < mdata.length) {
            final Fiesta unfiesder = mdata[posDer];
            //Cargamos label
            holderFies.fiesDerTextView.setTypeface(customfont);//Formato de fuente  - Lato
            holderFies.fiesDerTextView.setText(Html.fromHtml(unfiesder.realmGet$nombre()));
            // Shown again because this recycled row may have had its right cell hidden on an
            // earlier bind.
            holderFies.fiesDerTextView.setVisibility(View.VISIBLE);//Hacemos visible el label
            holderFies.fiesDerImageView.setVisibility(View.VISIBLE);//Hacemos visible la imagen


            String nombreimagen = unfiesder.realmGet$imagen();
            String [] parts = nombreimagen.split("/");
            nombreimagen = parts[parts.length - 1];

            if (holderFies.fiesDerImageView != null) {
                String urlimagen = mcontext.getFilesDir() + "/TurismoIcod/"+nombreimagen;
                Log.i("REST GRID DER IMG",urlimagen);
                if (holderFies.fiesDerImageView.getTag() instanceof ImageLoaderTask) {
                    ((ImageLoaderTask) holderFies.fiesDerImageView.getTag()).cancel(true);
                }
                // The new task replaces the old one as the tag, so the next bind of this row can
                // find it and cancel it.
                ImageLoaderTask imageLoaderTask = new ImageLoaderTask(mcontext, holderFies.fiesDerImageView);
                holderFies.fiesDerImageView.setTag(imageLoaderTask);
                imageLoaderTask.execute(urlimagen);
            }
            holderFies.fiesDer.setTag(mdata[posDer].realmGet$id());
            holderFies.fiesDer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("FIESTA GRID",String.valueOf(v.getTag()));

                    Intent i = new Intent(mcontext, FiestaActivity.class);
                    i.putExtra("fiestaid",v.getTag().toString());
                    i.putExtra("back","grid");
                    mcontext.startActivity(i);
                }
            });
        } else {
            // Last row of an odd length: drop the listener and hide the right cell, so no stale
            // entry shows or opens.
            holderFies.fiesDer.setOnClickListener(null);
            holderFies.fiesDerImageView.setVisibility(View.GONE);//Ocultamos la imagen
            holderFies.fiesDerTextView.setVisibility(View.GONE);//Ocultamos el label
        }



        return view;
    }

    /**
     * Indexes the array by entry, not by grid row.
     */
    @Override
    public Fiesta getItem(int position) {
        return mdata[position];
    }

    /**
     * Cached child views of one inflated row: the container, label and image of each cell.
     */
    static class ViewHolderFies {
        private LinearLayout fiesDer;
        private TextView fiesDerTextView;
        private ImageView fiesDerImageView;
        private LinearLayout fiesIzq;

        private TextView fiesIzqTextView;
        private ImageView fiesIzqImageView;
    }
}
