package lanlalor.com.turismoicod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SaveImage {
    //Aquí se guarda el contexto de la actividad
    private Context TheThis;

    //La carpeta de las imgs dentro de filesDir (directorio
    //para archivos internos de la aplicación)
    private String NameOfFolder = "/TurismoIcod";

    //El nombre del archivo
    private String NameOfFile = "";

    //Función para guardar la imagen
    public void SaveImage(Context context, Bitmap ImageToSave, String fileName) {

        Log.i("SAVE IMG", "... Entra al constructor...");

        TheThis = context;

        NameOfFile = fileName;

        //Primero creamos la carpeta de destino si no existe
        String file_path = TheThis.getFilesDir() + NameOfFolder;
        Log.i("SAVE IMG","Path: " + file_path);

        // Since the folder name starts with "/", File still resolves it under filesDir.
        File dir = new File(TheThis.getFilesDir(), NameOfFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // An existing file of the same name is overwritten.
        File file = new File(dir, NameOfFile);
        Log.i("SAVE IMG", "File: " + String.valueOf(file));

        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // JPEG at quality 85 drops any alpha channel.
            ImageToSave.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
            //Ahora, con el archivo ya guardado, se solicita su escaneo
            //al MediaScanner
            MakeSureFileWasCreatedThenMakeAvabile(file);
            AbleToSave();
        } catch (FileNotFoundException e) {
            UnableToSave();
        } catch (IOException e) {
            UnableToSave();
        }
    }

    //Solicitar el escaneo del archivo al MediaScanner
    private void MakeSureFileWasCreatedThenMakeAvabile(File file) {
        MediaScannerConnection.scanFile(TheThis,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    //Fecha y hora actual formateada
    private String getCurrentDateAndTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-\u00adss");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    private void UnableToSave() {
        Log.w("Storage", "No se ha podido guardar la imagen");
    }

    private void AbleToSave() {
        Log.w("Storage", "Imagen guardada en la galería");
    }
}
