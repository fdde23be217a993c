/*
 * Collects billing and shipping details for an order handed in through the launching Intent,
 * checks them, writes them into the order and passes the order and the store on to
 * ResumenActivity. onCreate reads the "pedido" and "comercio" extras and binds the form fields. A
 * checkbox can copy the billing name, surname, address, city and postcode into the shipping fields
 * and lock them. On continue, handleContinuarButtonClick first requires a billing email that
 * matches emailPattern, then requires every shipping field, stopping with an alert at the first
 * failure. Only when all checks pass does it fill pedido.billing and pedido.shipping, start the
 * summary screen and finish.
 */
package lanlalor.com.turismoicod.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.models.Comercio;
import lanlalor.com.turismoicod.models.Pedido;

public class DatosCompradorActivity extends AppCompatActivity
{

    /**
     * Order object taken from the "pedido" extra. handleContinuarButtonClick dereferences it
     * without a null check, so the launching Intent must carry it.
     */
    Pedido pedido;
    Comercio comercio;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * Holds this activity, for the dialog builders and the outgoing Intent.
     */
    Context context;

    /**
     * The fac* fields are the billing form and the ship* fields the shipping form. Only billing
     * has email and telephone inputs.
     */
    EditText facNombreEdit;
    EditText facApellidosEdit;
    EditText facDireccionEdit;
    EditText facCiudadEdit;
    EditText facCodPostalEdit;
    EditText facEmailEdit;
    EditText facTelefonoEdit;
    EditText shipNombreEdit;
    EditText shipApellidosEdit;
    EditText shipDireccionEdit;
    EditText shipCiudadEdit;
    EditText shipCodPostalEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datoscomprador);
        context = this;

        // The extra keys must match the ones the caller used. They are reused unchanged when
        // forwarding to ResumenActivity.
        pedido  = (Pedido) getIntent().getSerializableExtra("pedido");
        comercio  = (Comercio) getIntent().getSerializableExtra("comercio");

        facNombreEdit = findViewById(R.id.fac_nombre_edit);
        facApellidosEdit = findViewById(R.id.fac_appelidos_edit);
        facDireccionEdit = findViewById(R.id.fac_direccion_edit);
        facCiudadEdit = findViewById(R.id.fac_ciudad_edit);
        facCodPostalEdit = findViewById(R.id.fac_codpostal_edit);
        facEmailEdit = findViewById(R.id.fac_email_edit);
        facTelefonoEdit = findViewById(R.id.fac_telefono_edit);
        shipNombreEdit = findViewById(R.id.env_nombre_edit);
        shipApellidosEdit = findViewById(R.id.env_appelidos_edit);
        shipDireccionEdit = findViewById(R.id.env_direccion_edit);
        shipCiudadEdit = findViewById(R.id.env_ciudad_edit);
        shipCodPostalEdit = findViewById(R.id.env_codpostal_edit);

        Button doneBut = findViewById(R.id.continuar_button);
        doneBut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                handleContinuarButtonClick();
            }
        });

        final CheckBox repetirCheck = findViewById(R.id.repetirdatos_check);
        repetirCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
            {
                // The copy happens once, when the box is checked. Later edits to billing fields
                // are not mirrored while it stays checked. Disabled fields keep their text, so it
                // is still read on continue.
                if (checked)
                {
                    shipNombreEdit.setText(facNombreEdit.getText().toString());
                    shipApellidosEdit.setText(facApellidosEdit.getText().toString());
                    shipDireccionEdit.setText(facDireccionEdit.getText().toString());
                    shipCiudadEdit.setText(facCiudadEdit.getText().toString());
                    shipCodPostalEdit.setText(facCodPostalEdit.getText().toString());

                    shipNombreEdit.setEnabled(false);
                    shipApellidosEdit.setEnabled(false);
                    shipDireccionEdit.setEnabled(false);
                    shipCiudadEdit.setEnabled(false);
                    shipCodPostalEdit.setEnabled(false);
                }
                else
                {
                    // Unchecking only unlocks the fields. The copied values stay in place for the
                    // user to edit.
                    shipNombreEdit.setEnabled(true);
                    shipApellidosEdit.setEnabled(true);
                    shipDireccionEdit.setEnabled(true);
                    shipCiudadEdit.setEnabled(true);
                    shipCodPostalEdit.setEnabled(true);
                }
            }
        });
    }

    private void handleContinuarButtonClick()
    {
        // Only the billing email is validated. The other billing fields are read later and may be
        // empty.
        String emailFact = facEmailEdit.getText().toString();
        String nombreEnv = shipNombreEdit.getText().toString();
        String apellidosEnv = shipApellidosEdit.getText().toString();
        String direccionEnv = shipDireccionEdit.getText().toString();
        String ciudadEnv = shipCiudadEdit.getText().toString();
        String codpostalEnv = shipCodPostalEdit.getText().toString();

        // Comparing with "" is an emptiness test. A value made only of spaces passes here but then
        // fails the pattern check, because a space is not an allowed character.
        if (emailFact.equalsIgnoreCase(""))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Oops!");
            builder.setMessage("El email de facturación es obligatorio");
            // The OK handler does nothing, so the dialog just closes and the user stays on the
            // form with all input intact.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();

            return;
        }

        // Runs after the emptiness check, so an empty email gets the "required" message rather
        // than the format one.
        if (!emailFact.matches(emailPattern))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Oops!");
            builder.setMessage("El email introducido no tiene un formato válido");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();

            return;
        }

        // All five shipping fields are required. Billing name and address are not checked, so with
        // the checkbox off they can be blank while shipping is complete.
        if (nombreEnv.equalsIgnoreCase("") || apellidosEnv.equalsIgnoreCase("") || direccionEnv.equalsIgnoreCase("") || ciudadEnv.equalsIgnoreCase("") || codpostalEnv.equalsIgnoreCase(""))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Oops!");
            builder.setMessage("Los datos de envío son obligatorios");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();

            return;
        }


        // Billing values are read again from the inputs. The email equals emailFact, and the phone
        // is stored without any check.
        pedido.billing.setFirst_name(facNombreEdit.getText().toString());
        pedido.billing.setLast_name(facApellidosEdit.getText().toString());
        pedido.billing.setAddress_1(facDireccionEdit.getText().toString());
        pedido.billing.setCity(facCiudadEdit.getText().toString());
        pedido.billing.setPostcode(facCodPostalEdit.getText().toString());
        pedido.billing.setEmail(facEmailEdit.getText().toString());
        pedido.billing.setPhone(facTelefonoEdit.getText().toString());

        // Shipping gets no email or phone; the already-checked local values are reused.
        pedido.shipping.setFirst_name(nombreEnv);
        pedido.shipping.setLast_name(apellidosEnv);
        pedido.shipping.setAddress_1(direccionEnv);
        pedido.shipping.setCity(ciudadEnv);
        pedido.shipping.setPostcode(codpostalEnv);

        // The order now carries the updated billing and shipping. The store object is forwarded
        // untouched.
        Intent intentBus = new Intent(context, ResumenActivity.class);
        intentBus.putExtra("pedido", pedido);
        intentBus.putExtra("comercio", comercio);
        startActivity(intentBus);

        // Finishing removes the form from the back stack, so going back from the summary does not
        // return here.
        finish();
    }

}
