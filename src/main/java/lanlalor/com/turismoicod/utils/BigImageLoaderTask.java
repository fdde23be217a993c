package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import lanlalor.com.turismoicod.R;

import java.lang.ref.WeakReference;

/*************************************
 //    Clase que permite cargar imágenes desde un archivo en un hilo
 //    secundario y mostrarlas en un ImageView
 //    Se guarda el context de la app para posteriormente poder calcular
 //    la resolución de la pantalla del dispositivo móvil
 *************************************/
public class BigImageLoaderTask extends AsyncTask<String, Void, Bitmap> {
    private Context mcontext;
    /**
     * Weak so a destroyed view can be collected while the decode runs; onPostExecute then skips
     * it.
     */
    private final WeakReference<ImageView> imageViewReference;

    //constructor de clase
    public BigImageLoaderTask(Context ctx, ImageView imageView) {
        mcontext = ctx;
        imageViewReference = new WeakReference<>(imageView);
    }

    //Método para cargar en un hilo secundario la imagen solicitada
    @Override
    protected Bitmap doInBackground(String... params) {
        int width_tmp, height_tmp;
        int width, height;
        int scale = 1;
        String mimeType;
        Bitmap bitmap = null;

        try {
            //Primero se extraen las dimensiones del dispositivo Android
            //para saber hasta qué tamaño podemos ir
            WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
            Log.i("CARGA IMAGENES", "Pantalla: " + String.valueOf(width) + "/" + String.valueOf(height));

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(params[0], o);
            width_tmp = o.outWidth;
            height_tmp = o.outHeight;
            mimeType = o.outMimeType;

            Log.i("CARGA IMAGENES", "Datos img a cargar" + String.valueOf(width_tmp) + "/" + String.valueOf(height_tmp)+ "/" +String.valueOf(mimeType));

            // Downsamples only when the image height exceeds the screen width or its width exceeds
            // half the screen height, which suits landscape-sized images.
            if (height_tmp > width || width_tmp > height / 2) {
                // Halves the image until one side would drop below half the screen height (width)
                // or the screen width (height). A 4000x3000 image on a 1080x1920 screen gets 4.
                while (true) {
                    if ((width_tmp / scale < height / 2) || (height_tmp / scale < width))
                        break;
                    // Powers of two match how BitmapFactory rounds inSampleSize.
                    scale *= 2;
                }
            }
            Log.i("CARGA IMAGENES", "inSampleSize: " + scale);

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            o2.inJustDecodeBounds = false;
            // An OutOfMemoryError here is swallowed and null is returned, which shows the
            // placeholder.
            bitmap = BitmapFactory.decodeFile(params[0], o2);
        } catch (final OutOfMemoryError e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task discards its bitmap and shows the placeholder instead.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewReference != null) {
            Log.i("IMAGELOADERTASK", "imageViewReference no null");
            ImageView imageView = imageViewReference.get();

            if (imageView != null){
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    //Si la imagen no se carga, se pone una por defecto
                    Drawable placeholder = imageView.getContext().getResources().getDrawable(R.drawable.nodisponible);
                    imageView.setImageDrawable(placeholder);
                }
            }
        }
    }
}
