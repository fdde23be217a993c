/*
 * Serializable variation model holding an id, its attribute list from "attributes" and a stock
 * count from "stock_quantity".
 */
package lanlalor.com.turismoicod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Variacion implements Serializable {

    public int id;
    @SerializedName("attributes")
    @Expose
    public ArrayList<AtributoVariacion> atributos;
    /**
     * Starts at 0, and that value stays when the JSON omits the key.
     */
    @SerializedName("stock_quantity")
    @Expose
    public int stock = 0;


    public int getId() {
        return id;
    }

    public ArrayList<AtributoVariacion> getAtributos() {
        return atributos;
    }

    public int getStock() {
        return stock;
    }
}
