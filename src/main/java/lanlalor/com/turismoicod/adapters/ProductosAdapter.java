/*
 * Shows a product catalogue in a RecyclerView. Each row has the product's first image, a "price |
 * name" title, an HTML-rendered description and a buy button. Three click targets, the buy button,
 * the photo and the whole row, each report the row's adapter position to a different method of the
 * OnProductoClickListener. The owner decides what buying, viewing the photo or opening the product
 * does.
 */
package lanlalor.com.turismoicod.adapters;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.interfaces.OnProductoClickListener;
import lanlalor.com.turismoicod.models.ImagenProducto;
import lanlalor.com.turismoicod.models.Producto;

import java.util.ArrayList;

public class ProductosAdapter extends RecyclerView.Adapter<ProductosAdapter.ProductoViewHolder > {

    private OnProductoClickListener onProductoClickListener;
    private ArrayList<Producto> productos;

    public ProductosAdapter(ArrayList<Producto> productos, OnProductoClickListener onProductoClickListener){
        this.productos = productos;
        this.onProductoClickListener = onProductoClickListener;

    }

    /**
     * The row is inflated against the parent with attachToRoot false; RecyclerView attaches it
     * itself.
     */
    @Override
    public ProductoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflar diseño
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.producto_list_item, parent, false);
        return new ProductoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductoViewHolder holder, int position) {
        //Setting del diseño
        final Producto actual = productos.get(position);

        //Setting de la imagen
        //La primera de todas
        ArrayList<ImagenProducto> imagenProductos = actual.getImagenes();
        // Only the first image is shown. With no images the placeholder is shown, so a recycled
        // holder does not keep the previous product's photo.
        if(imagenProductos.size()>0){
            ImagenProducto imagenProducto = imagenProductos.get(0);
            Picasso.get().load(imagenProducto.getRuta()).into(holder.fotoImageView);
        }else{
            Picasso.get().load(R.drawable.nodisponible).into(holder.fotoImageView);
        }


        // Price and name are joined with " | "; e.g. price "12.50" and name "Mapa" show as "12.50
        // | Mapa".
        holder.tituloTextview.setText(actual.getPrecio() + " | " + actual.getNombre());

        // The description may hold HTML markup; fromHtml turns its tags into spans and its
        // entities into characters.
        Spanned spanned = Html.fromHtml(actual.getDescripcion());
        holder.descripcionTextView.setText(spanned);
    }

    @Override
    public int getItemCount() {
        return productos.size();
    }

    /**
     * Holds one catalogue row's views. Its listeners are attached once here and read the adapter
     * position only when a click happens, so a recycled holder reports the product it currently
     * shows.
     */
    public class ProductoViewHolder extends RecyclerView.ViewHolder{

        ImageView fotoImageView;
        TextView tituloTextview;
        TextView descripcionTextView;
        Button comprarButton;

        public ProductoViewHolder(View itemView){
            super(itemView);
            fotoImageView = itemView.findViewById(R.id.producto_li_foto);
            tituloTextview = itemView.findViewById(R.id.producto_li_titulo);
            descripcionTextView = itemView.findViewById(R.id.producto_li_descripcion);
            comprarButton = itemView.findViewById(R.id.producto_li_comprar);

            comprarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductoClickListener.onComprarClick(getAdapterPosition());
                }
            });

            fotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductoClickListener.onFotoClick(getAdapterPosition());
                }
            });

            // A tap on the row outside the button and the photo reports a product click; those two
            // views handle their own taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductoClickListener.onProductoClick(getAdapterPosition());
                }
            });
        }
    }

}
