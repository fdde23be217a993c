/*
 * Lays out Comercio items two per grid row: row n shows list entries 2n and 2n+1, and getCount
 * returns half the list size rounded up. getView binds both cells through a holder cached on the
 * row view. Each cell shows the name, the image and an online-sales icon, and the right cell is
 * hidden when the list has an odd count. Tapping a cell starts ComercioActivity with that entry's
 * id, a back marker and its pos value. The context must be an Activity, because rows are inflated
 * and detail screens started through it.
 */
package lanlalor.com.turismoicod.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import lanlalor.com.turismoicod.R;
import lanlalor.com.turismoicod.activities.ComercioActivity;
import lanlalor.com.turismoicod.models.Comercio;

import java.util.ArrayList;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class AdaptadorComGrid extends ArrayAdapter<Comercio> {

	Context mcontext;
	int mlayoutResourceId;
	// Read directly by every method; indices into it are flat entry indices, not grid rows.
	ArrayList<Comercio> mdata = null;
	
	
	public AdaptadorComGrid(Context context, int layoutResourceId, ArrayList<Comercio> data) {
		super(context, layoutResourceId, data);
		this.mcontext = context;
		this.mlayoutResourceId = layoutResourceId;
		this.mdata = data;
	}

	// 7 entries: 7/2 = 3 by integer division, plus 0.5 gives 3.5, rounded to 4 rows with one entry
	// in the last row; 8 entries give exactly 4 rows; an empty list gives 0.
	@Override
	public int getCount() {
		if (mdata.size() % 2 == 0)
			return Math.round(mdata.size() / 2);
		else
			return (int) Math.round((mdata.size() / 2) + 0.5);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ViewHolderCom holderCom;
		// New row: look up and cache all eight child views, including both online-sales icons, so
		// recycled rows reuse them through the tag.
		if (view == null) {
			LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
			view = inflater.inflate(mlayoutResourceId, null);

			holderCom = new ViewHolderCom();

			holderCom.comIzq = view.findViewById(R.id.comizq);
			holderCom.comIzqTextView = view.findViewById(R.id.comizqlabel);
			holderCom.comIzqImageView = view.findViewById(R.id.comizqimg);


			holderCom.comDer = view.findViewById(R.id.comder);
			holderCom.comDerTextView = view.findViewById(R.id.comderlabel);
			holderCom.comDerImageView = view.findViewById(R.id.comderimg);

			holderCom.iconVentaOnlineIzq = view.findViewById(R.id.iconventaonline_izq);

			holderCom.iconVentaOnlineDer = view.findViewById(R.id.iconventaonline_der);



			view.setTag(holderCom);
		} else {
			holderCom = (ViewHolderCom) view.getTag();
		}

		//Fuente customizada
		Typeface customfont = Typeface.createFromAsset(mcontext.getAssets(), "fonts/Lato-Regular.ttf");

		//Columna IZQUIERDA

		int posIzq = 2 * position; //Para empezar en las posiciones 0 , ,2 ,4 ... estás columnas son las izquierdas

		// Always true for a row below getCount, so the left cell needs no hide branch.
		if (posIzq < mdata.size()) {
			final Comercio uncomizq = mdata.get(posIzq);
			//Cargamos label
			holderCom.comIzqTextView.setTypeface(customfont);//Formato de fuente  - Lato
			holderCom.comIzqTextView.setText(Html.fromHtml(uncomizq.nombre));

			// Both branches set the icon, so a recycled row never keeps the previous entry's icon;
			// only the value 1 shows it.
			if (uncomizq.ventaonline == 1) {
				holderCom.iconVentaOnlineIzq.setVisibility(View.VISIBLE);
			} else {
				holderCom.iconVentaOnlineIzq.setVisibility(View.GONE);
			}

			if (holderCom.comIzqImageView != null) {
				// A null or empty image URL loads a fixed placeholder instead.
				if(uncomizq.imagen != null && !uncomizq.imagen.isEmpty()) {
					Picasso.get().load(uncomizq.imagen).into(holderCom.comIzqImageView);
				} else {
					Picasso.get().load("https://portal.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(holderCom.comIzqImageView);
				}
			}
			// The id travels on the cell's tag and is read back when the cell is clicked.
			holderCom.comIzq.setTag(mdata.get(posIzq).id);
			holderCom.comIzq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.i("COMERCIO GRID",String.valueOf(v.getTag()));

					// The detail screen gets the id as a string under comid, back set to grid, and
					// pos from the entry captured at bind time.
					Intent i = new Intent(mcontext, ComercioActivity.class);
					i.putExtra("comid",v.getTag().toString());
					i.putExtra("back","grid");
					i.putExtra("pos", uncomizq.pos);
					mcontext.startActivity(i);
				}
			});
		}


		//Columna DERECHA

		int posDer = 2 * position + 1; //Para empezar en las posiciones 1, 3, 5 ... estás columnas son las derechas

		if (posDer < mdata.size()) {
			final Comercio uncomder = mdata.get(posDer);
			//Cargamos label
			holderCom.comDerTextView.setTypeface(customfont);//Formato de fuente  - Lato
			holderCom.comDerTextView.setText(Html.fromHtml(uncomder.nombre));
			// Label, icon and image are made visible again because this recycled row may have had
			// its right cell hidden.
			holderCom.comDerTextView.setVisibility(View.VISIBLE);//Hacemos visible el label

			if (uncomder.ventaonline == 1) {
				holderCom.iconVentaOnlineDer.setVisibility(View.VISIBLE);
			} else {
				holderCom.iconVentaOnlineDer.setVisibility(View.GONE);
			}

			holderCom.comDerImageView.setVisibility(View.VISIBLE);//Hacemos visible la imagen

			if (holderCom.comDerImageView != null) {
				if(uncomder.imagen != null && !uncomder.imagen.isEmpty()) {
					Picasso.get().load(uncomder.imagen).into(holderCom.comDerImageView);
				} else {
					Picasso.get().load("https://portal.example/wp-content/uploads/2020/09/img_nodisponible.jpg").into(holderCom.comDerImageView);
				}
			}
			holderCom.comDer.setTag(mdata.get(posDer).id);
			holderCom.comDer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Log.i("COMERCIO GRID",String.valueOf(v.getTag()));

					Intent i = new Intent(mcontext, ComercioActivity.class);
					i.putExtra("comid",v.getTag().toString());
					i.putExtra("back","grid");
					i.putExtra("pos", uncomder.pos);
					mcontext.startActivity(i);
				}
			});
		} else {
			// Last row of an odd count: remove the click handler and hide the icon, image and
			// label, so nothing from a previous bind remains.
			holderCom.comDer.setOnClickListener(null);
			holderCom.iconVentaOnlineDer.setVisibility(View.GONE);
			holderCom.comDerImageView.setVisibility(View.GONE);//Ocultamos la imagen
			holderCom.comDerTextView.setVisibility(View.GONE);//Ocultamos el label
		}

		return view;
	}

	// Indexes the flat list, not grid rows.
	@Override
	public Comercio getItem(int position) {
		return mdata.get(position);
	}

	// Per-row cache of both cells: containers, labels, images and online-sales icons.
	static class ViewHolderCom {
		private LinearLayout comDer;
		private TextView comDerTextView;
		private ImageView comDerImageView;
		private ImageView iconVentaOnlineDer;
		private LinearLayout comIzq;
		private ImageView iconVentaOnlineIzq;
		private TextView comIzqTextView;
		private ImageView comIzqImageView;
	}

}
