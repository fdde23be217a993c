package lanlalor.com.turismoicod.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order: built in the basket and filled by the buyer's data, then as the WooCommerce order
 * the server answers. The products travel only inside the app.
 */
public class Pedido implements Serializable {

    /**
     * Stays 0 until the server's answer for the order fills it.
     */
    public int id;
    public String total;
    /**
     * Both addresses start non-null, so a form can set their fields without a null check.
     */
    public Direccion billing = new Direccion();
    public Direccion shipping = new Direccion();
    /**
     * Producto must be Serializable too, or serializing the order throws NotSerializableException.
     */
    public ArrayList<Producto> productos = new ArrayList<>();

    // CLASES GET Y SET

    public int getId() {
        return id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Direccion getBilling() {
        return billing;
    }

    public Direccion getShipping() {
        return shipping;
    }

    public ArrayList<Producto> getProductos() {
        return productos;
    }

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public void setProductos(ArrayList<Producto> productos) {
        this.productos = productos;
    }
}
