/*
 * Serializable pair holding the JSON "name" and "option" values that describe one attribute of a
 * variation.
 */
package lanlalor.com.turismoicod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AtributoVariacion implements Serializable {

    @SerializedName("name")
    @Expose
    public String nombre;
    @SerializedName("option")
    @Expose
    public String opcion;

    public String getNombre() {
        return nombre;
    }

    public String getOpcion() {
        return opcion;
    }
}
