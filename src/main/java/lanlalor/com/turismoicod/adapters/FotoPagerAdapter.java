/*
 * Feeds a ViewPager with one zoomable PhotoView page per product image, loading each image's path
 * with Picasso. Each page's root view is itself the key object returned from instantiateItem. That
 * is why isViewFromObject compares by identity, and why destroyItem removes that same object from
 * the container.
 */
package lanlalor.com.turismoicod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.ImagenProducto;

import java.util.ArrayList;

public class FotoPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<ImagenProducto> imagenProductos;

    public FotoPagerAdapter(Context context, ArrayList<ImagenProducto> imagenProductos){
        this.context = context;
        this.imagenProductos = imagenProductos;

    }

    @Override
    public int getCount() {
        // The page count follows the list size; an empty list gives a pager with no pages.
        return this.imagenProductos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.producto_item_photo_detail, container, false);

        ImagenProducto actual = this.imagenProductos.get(position);
        PhotoView photoView = view.findViewById(R.id.photo_photoview);
        // Picasso loads asynchronously, so the page is added to the container before its image
        // arrives.
        Picasso.get().load(actual.getRuta()).into(photoView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of producto_item_photo_detail to be a LinearLayout; any other
        // root type throws ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
