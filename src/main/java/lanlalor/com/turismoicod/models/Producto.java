/*
 * Serializable product model. Gson fills the name, description, stock, price and images from JSON,
 * while the variation id, variation name and unit count are set later through setters.
 */
package lanlalor.com.turismoicod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Producto implements Serializable {

    public int id;
    @SerializedName("name")
    @Expose
    public String nombre="";
    @SerializedName("description")
    @Expose
    public String descripcion = "";
    /**
     * Defaults to 0, and that value stays when the JSON omits stock_quantity, because the field
     * initializer runs in the default constructor.
     */
    @SerializedName("stock_quantity")
    @Expose
    public int stock=0;
    /**
     * The price is kept as the raw string, and no numeric parsing happens in this class.
     */
    @SerializedName("price")
    @Expose
    public String precio;
    @SerializedName("images")
    @Expose
    public ArrayList<ImagenProducto> imagenes;
    /**
     * These client-side fields have no JSON mapping. unidades starts at 1, and the variation
     * fields start at 0 and an empty string.
     */
    public int idVariacion=0;
    public String nombreVariacion="";
    public int unidades = 1;


    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getStock() {
        return stock;
    }

    public ArrayList<ImagenProducto> getImagenes() {
        return imagenes;
    }

    public String getPrecio() {
        return precio;
    }

    public int getIdVariacion() {
        return idVariacion;
    }

    public int getUnidades() {
        return unidades;
    }

    public String getNombreVariacion() {
        return nombreVariacion;
    }

    public void setIdVariacion(int idVariacion) {
        this.idVariacion = idVariacion;
    }

    public void setUnidades(int unidades) {
        this.unidades = unidades;
    }

    public void setNombreVariacion(String nombreVariacion) {
        this.nombreVariacion = nombreVariacion;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
