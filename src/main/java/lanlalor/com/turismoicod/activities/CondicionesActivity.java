/*
 * Shows the "condiciones" string extra as formatted HTML in a single text view.
 */
package lanlalor.com.turismoicod.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lanlalor.com.turismoicod.R;

/**
 * Muestra las condiciones de venta del comercio que recibe en "condiciones".
 */
public class CondicionesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condiciones);

        TextView condicionesText = findViewById(R.id.condiciones_textview);
        // Html.fromHtml is given no image getter or tag handler, so only text markup is rendered.
        condicionesText.setText(Html.fromHtml(getIntent().getStringExtra("condiciones")));
    }
}
