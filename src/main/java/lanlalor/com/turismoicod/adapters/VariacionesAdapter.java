/*
 * Lists a product's variations in a RecyclerView, one text row per variation built from its
 * attributes. A tapped row's adapter position is reported to the OnVariacionClickListener, so only
 * the text is bound here and the choice of variation is left to the listener.
 */
package lanlalor.com.turismoicod.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.interfaces.OnVariacionClickListener;
import lanlalor.com.turismoicod.models.AtributoVariacion;
import lanlalor.com.turismoicod.models.Variacion;

import java.util.ArrayList;

public class VariacionesAdapter  extends RecyclerView.Adapter<VariacionesAdapter.VariacionViewHolder > {

    private OnVariacionClickListener onVariacionClickListener;
    private ArrayList<Variacion> variaciones;

    public VariacionesAdapter(ArrayList<Variacion> variaciones, OnVariacionClickListener onVariacionClickListener){
        this.variaciones = variaciones;
        this.onVariacionClickListener = onVariacionClickListener;

    }

    @Override
    public VariacionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflar diseño
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.variacion_list_item, parent, false);
        return new VariacionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VariacionViewHolder holder, int position) {
        //Setting del diseño
        final Variacion actual = variaciones.get(position);

        // Builds one line per attribute as "nombre opcion", each followed by a line break.
        // Attributes Talla/M and Color/Rojo give "Talla M" and "Color Rojo" on two lines with a
        // trailing break, and an empty attribute list leaves the row text empty.
        String cadenaTemp = "";
        ArrayList<AtributoVariacion> temp = actual.getAtributos();
        for(AtributoVariacion unaOpcion : temp){
            cadenaTemp += unaOpcion.nombre + " " + unaOpcion.opcion + "\n";
        }

        holder.tituloTextview.setText(cadenaTemp);
    }

    @Override
    public int getItemCount() {
        return variaciones.size();
    }

    public class VariacionViewHolder extends RecyclerView.ViewHolder{

        TextView tituloTextview;

        /**
         * The whole row is the click target. The position is read at click time, so a recycled
         * holder reports the row it currently shows.
         */
        public VariacionViewHolder(View itemView){
            super(itemView);
            tituloTextview = itemView.findViewById(R.id.titulo_variacion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVariacionClickListener.onVariacionClick(getAdapterPosition());
                }
            });
        }
    }

}
