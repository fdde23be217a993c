/*
 * Serializable holder for one image entry; the JSON "src" value lands in ruta.
 */
package lanlalor.com.turismoicod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImagenProducto implements Serializable {

    @SerializedName("src")
    @Expose
    public String ruta;


    public String getRuta() {
        return ruta;
    }
}
