/*
 * Backs a gallery of option labels, drawing each Options entry as a text row whose look depends on
 * isChosen: chosen items get the gallery_text_shape background, others get white text. When a row
 * is first inflated, the label's original text colours and background are saved in its tag. A
 * recycled row can then switch between the chosen and unchosen looks by restoring whichever
 * default it needs.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallemex.R;
import com.gallemex.classes.Options;
import com.gallemex.views.TextViewCustomFont;

public class Settings_gallery_adapter extends BaseAdapter {

	private Context context;
	private Options [] options;
	private int counter=0;
	private int greenColor;
	private int white;
	public Settings_gallery_adapter (Context conttext, Options[] optionss) {
		this.context=conttext;
		this.options = optionss;

		// Colour resources are read as strings and parsed, so each must resolve to a form
		// Color.parseColor accepts, such as #RRGGBB.
		greenColor = Color.parseColor(context.getResources().getString(R.color.gallemex_green));
		white	 	= Color.parseColor(context.getResources().getString(R.color.white));
	}

	@Override
	public int getCount() {

		return options.length;
	}

	@Override
	public Object getItem(int arg0) {
		return options[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		TextViewCustomFont text_holder=null;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		

			rowView = inflater.inflate(
					R.layout.general_gallery_text_view, null);


			text_holder = (TextViewCustomFont)(rowView.findViewById(R.id.gallery_name_tv));
			text_holder.setTag(new Object[]{text_holder.getTextColors(), text_holder.getBackground()});

			// The layout's own text colour and background are kept in the tag so a recycled row
			// can be returned to them.
			if(options[position].isChosen())
			{
				// A fresh row already shows the layout's text colour, so for a chosen item only
				// the background changes.
				text_holder.setBackgroundResource(R.drawable.gallery_text_shape);
			}
			else
			{
				// An unchosen fresh row keeps the layout background and only switches to white
				// text.
				text_holder.setTextColor(white);
			}
		}
		else{
			text_holder = (TextViewCustomFont)(rowView.findViewById(R.id.gallery_name_tv));
			// Element 0 is the saved ColorStateList and element 1 the saved background Drawable.
			Object[] defaults = (Object[]) text_holder.getTag();

			if(options[position].isChosen())
			{
				text_holder.setBackgroundResource(R.drawable.gallery_text_shape);
				// The row may have shown white text for an unchosen item before, so the layout's
				// text colour is put back.
				text_holder.setTextColor((ColorStateList) defaults[0]);
			}
			else
			{
				// Restores the layout background, undoing a shape set while the row last showed a
				// chosen item.
				text_holder.setBackgroundDrawable((Drawable) defaults[1]);
				text_holder.setTextColor(white);
			}
		}
		if(text_holder!=null)
		{
			text_holder.setText(options[position].getOptionName());
		}

		return rowView;

	}

	public int getCounter() {
		return counter;
	}





}
