/*
 * Shows a product's photos full screen in a swipeable pager, with a position counter. The list
 * arrives as the "fotos" extra and feeds FotoPagerAdapter. The counter text changes only in
 * onPageScrolled, so it reflects the pages the user has moved through.
 */
package lanlalor.com.turismoicod.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.adapters.FotoPagerAdapter;
import lanlalor.com.turismoicod.models.ImagenProducto;

import java.util.ArrayList;

public class PhotoDetailActivity extends AppCompatActivity {
    Context context;
    ViewPager viewPager;
    TextView indice;
    FotoPagerAdapter fotoPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photodetail_activity);


        try {
            context=this;
            View decorView=getWindow().getDecorView();
            // Hides the status bar while this screen is shown.
            int uiOptions=View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            getIntent().getStringExtra("fotozoom");
           // Unchecked cast of the serialized list sent by the caller, as
           // ProductosActivity.onFotoClick does.
           final ArrayList<ImagenProducto> imagenProductos=(ArrayList<ImagenProducto>) getIntent().getSerializableExtra("fotos");

            viewPager = findViewById(R.id.viewPager_fotos);
            fotoPagerAdapter=new FotoPagerAdapter(context, imagenProductos);
            viewPager.setAdapter(fotoPagerAdapter);
            indice = findViewById(R.id.indice);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                // i is the index of the first visible page, so with three photos the first page
                // reads "1 / 3".
                indice.setText((i+1)+ " / "+ imagenProductos.size());

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
