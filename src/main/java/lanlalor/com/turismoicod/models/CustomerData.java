package lanlalor.com.turismoicod.models;

/**
 * A WooCommerce customer: name, billing and shipping data.
 */
public class CustomerData {

    /**
     * Field names keep the JSON keys' snake_case, so renaming one stops it matching its key.
     */
    public String first_name;
    public Direccion billing;
    public Direccion shipping;

    // CLASES GET Y SET

    public String getFirst_name() {
        return first_name;
    }

    public Direccion getBilling() {
        return billing;
    }

    public Direccion getShipping() {
        return shipping;
    }
}
