/*
 * Binds a basket's products to a RecyclerView, one row per product showing its name and variation,
 * its price and its unit count, with minus and plus buttons. The buttons do not change any data
 * themselves. They pass the row's adapter position to the OnCestaClickListener given at
 * construction. The adapter keeps a reference to the list it was given, so changes to that list
 * appear only after the owner notifies the adapter.
 */
package lanlalor.com.turismoicod.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.interfaces.OnCestaClickListener;
import lanlalor.com.turismoicod.models.Producto;

import java.util.ArrayList;

public class CestaAdapter extends RecyclerView.Adapter<CestaAdapter.CestaViewHolder > {

    private OnCestaClickListener onCestaClickListener;
    private ArrayList<Producto> productos;

    public CestaAdapter(ArrayList<Producto> productos, OnCestaClickListener onCestaClickListener){
        this.productos = productos;
        this.onCestaClickListener = onCestaClickListener;

    }

    /**
     * The row is inflated against the parent with attachToRoot false, so it gets the parent's
     * layout params while RecyclerView does the attaching itself.
     */
    @Override
    public CestaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflar diseño
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cesta_list_item, parent, false);
        return new CestaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CestaViewHolder holder, int position) {
        //Setting del diseño
        final Producto actual = productos.get(position);

        // Product name and variation name go on two lines; e.g. "Camiseta" and "Azul" show as
        // "Camiseta" above "Azul".
        holder.productoTextView.setText(actual.getNombre() + "\n" + actual.getNombreVariacion());

        holder.precioTextView.setText(actual.getPrecio());

        // Units get an "x " prefix, so 3 units show as "x 3".
        holder.unidadesTextView.setText("x " + actual.getUnidades());

    }

    @Override
    public int getItemCount() {
        return productos.size();
    }

    /**
     * Listeners are attached once per holder, not on each bind. Each click reads
     * getAdapterPosition at that moment, so it reports the row the holder currently shows even
     * after recycling.
     */
    public class CestaViewHolder extends RecyclerView.ViewHolder{

        TextView productoTextView;
        TextView precioTextView;
        TextView unidadesTextView;
        ImageButton masButton;
        ImageButton menosButton;


        public CestaViewHolder(View itemView){
            super(itemView);
            productoTextView = itemView.findViewById(R.id.producto_textview);
            precioTextView = itemView.findViewById(R.id.precio_textview);
            unidadesTextView = itemView.findViewById(R.id.unidades_textview);
            menosButton = itemView.findViewById(R.id.menos_button);
            masButton = itemView.findViewById(R.id.mas_button);

            menosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCestaClickListener.onMenosClick(getAdapterPosition());
                }
            });

            masButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCestaClickListener.onMasClick(getAdapterPosition());
                }
            });
        }
    }

}
