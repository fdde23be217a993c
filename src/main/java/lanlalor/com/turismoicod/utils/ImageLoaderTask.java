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
public class ImageLoaderTask extends AsyncTask<String, Void, Bitmap> {
    private Context mcontext;
    private final WeakReference<ImageView> imageViewReference;

    //constructor de clase
    public ImageLoaderTask(Context ctx, ImageView imageView) {
        mcontext = ctx;
        imageViewReference = new WeakReference<>(imageView);
    }

    //Método para cargar en un hilo secundario la imagen solicitada
    @Override
    protected Bitmap doInBackground(String... params) {
        int width_tmp, height_tmp;
        int width, height;
        int scale = 1;

         try {
            //Primero se extraen las dimensiones del dispositivo Android
            //para saber hasta qué tamaño podemos ir
            WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;

             Log.i("CARGA IMAGENES", String.valueOf(width) + "/" + String.valueOf(height));

             BitmapFactory.Options o = new BitmapFactory.Options();
             o.inJustDecodeBounds = true;
             BitmapFactory.decodeFile(params[0], o);
             width_tmp = o.outWidth;
             height_tmp = o.outHeight;
             String mimeType = o.outMimeType;

             Log.i("CARGA IMAGENES", "Datos img a cargar" + String.valueOf(width_tmp) + "/" + String.valueOf(height_tmp)+ "/" +String.valueOf(mimeType));

             // Stricter thresholds than BigImageLoaderTask aim at thumbnails: height over half the
             // screen width or width over a quarter of the screen height.
             if (height_tmp > width / 2 || width_tmp > height / 4) {
                 // Halves the image until one side would drop below a quarter of the screen height
                 // (width) or half the screen width (height). A 2000x1500 image on a 1080x1920
                 // screen gets 4.
                 while (true) {
                     if ((width_tmp / scale < height / 4) || (height_tmp / scale < width / 2))
                         break;
                     scale *= 2;
                 }
             }
             Log.i("CARGA IMAGENES", "inSampleSize: " + scale);

             BitmapFactory.Options o2 = new BitmapFactory.Options();
             o2.inSampleSize = scale;
             o2.inJustDecodeBounds = false;
             // Returned straight away; the return null below is reached only after a caught error.
             return BitmapFactory.decodeFile(params[0], o2);

         } catch (final OutOfMemoryError e) {
             //unable to load image (not enough memory)
         } catch (Exception e) {
             e.printStackTrace();
         }
         return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewReference != null) {
            Log.i("IMAGELOADERTASK", "imageViewReference no null");
            ImageView imageView = imageViewReference.get();

            if (imageView != null) {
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

    //Función para decodificar una versión reducida de la imagen
    //para evitar problemas de memoria. La escala se dobla mientras
    //la mitad de ambas dimensiones siga siendo al menos 70 px.
    private Bitmap decodeFile(String filePath) {
        Bitmap b = null;
        try {
            int IMAGE_MAX_SIZE = 70;

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);

            // calcular max la escala de la imagen
            int scale = 1;
            while (true) {
                // Dividing by scale and then by 2 tests the next scale before doubling, so neither
                // side drops under 70 px.
                if ((o.outWidth / scale / 2 < IMAGE_MAX_SIZE)
                        || (o.outHeight / scale / 2 < IMAGE_MAX_SIZE))
                    break;
                scale *= 2;
            }

            // Decodificar con el tamaño de la int scale
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            o2.inJustDecodeBounds = false;
            b = BitmapFactory.decodeFile(filePath, o2);
        } catch (final OutOfMemoryError e) {
            //unable to load image (not enough memory)
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return b;
    }

}
