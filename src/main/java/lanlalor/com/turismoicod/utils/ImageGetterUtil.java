package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import lanlalor.com.turismoicod.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Esta clase se utilizada para extraer la imagen de una url, crear una imagen y añadirla
 * dinámicamente a un textview que contiene código HTML. Para ello se hace uso de Html.ImageGetter.
 * El objeto TextView mContentText es el que contiene el texto HTML
 */

public class ImageGetterUtil implements Html.ImageGetter {

    Context mContext;
    TextView mContentText;

    public ImageGetterUtil(Context context, TextView content){
        mContext = context;
        mContentText = content;
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Level 0 holds the placeholder so Html can lay out the text at once; the downloaded image
        // is added later as level 1.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getContext().getResources().getDrawable(R.drawable.nodisponible);
        d.addLevel(0, 0, empty);
        // Bounds must be set, otherwise the placeholder draws with zero size.
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // One download task starts for every img tag Html finds.
        new ImageGetterAsync(mContext, mContentText, d).execute(source);
        return d;
    }

    /**
     * AsyncTask para carga la imagen desde la url e incorporarla a nuestro HTML text view como un drawable
     */

    public static class ImageGetterAsync extends AsyncTask<Object, Void, Bitmap> {

        Context context;
        TextView textView;
        LevelListDrawable listDrawable;

        public ImageGetterAsync(Context context, TextView textView, LevelListDrawable listDrawable){
            this.context = context;
            this.textView = textView;
            this.listDrawable = listDrawable;
        }

        /**
         * Se lanza el hilo secundario para descargar la img de la url
         * @param params url de la img
         * @return bitmap de la img
         */

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            // Any failure, including decode errors, ends in null, and the placeholder stays.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
            }
            return null;
        }

        /**
         * Se carga la imagen en un LevelListDrawable que se reemplaza por el evento
         * ImageGetterUtil.getDrawable
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if(bitmap != null){
                BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
                listDrawable.addLevel(1, 1, d);
                // New bounds make the text reflow to the image's size.
                listDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                listDrawable.setLevel(1);
                CharSequence t = textView.getText();

                //Se vuelve a asignar el texto para que se redibuje con la imagen
                textView.setText(t);
            }
        }
    }
}
