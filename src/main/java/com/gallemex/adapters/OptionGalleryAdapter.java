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

/**
 * Adapter for a gallery of options; the chosen option is drawn on the highlight shape.
 */
public class OptionGalleryAdapter extends BaseAdapter {
	
	/** a pointer to the context*/
	Context context;

	/** the array of options */
	private Options[] options;

	/** determine the flag is after update*/
	private int counter=0;
	
	/** the green color of the app*/
	private int greenColor;

	/** the white color of the app*/
	private int white;
		
	/** the grey color of the app*/
	private int grey;
		
	
	/**
	 * Initialize gallery adapter of options
	 * @param c - the context
	 * @param options -  the array of options
	 */
	public OptionGalleryAdapter(Context c,Options[] options)
	{
		context=c;
		this.options = options;
		// Colors are parsed from string resources, so each resource must hold a color string
		// Color.parseColor accepts.
		this.greenColor = Color.parseColor(c.getResources().getString(R.color.gallemex_green));
		this.white = Color.parseColor(c.getResources().getString(R.color.white));
		this.grey = Color.parseColor(c.getResources().getString(R.color.all_betting_grey_background));
	}

    /**
     * One gallery item for each option.
     */
    public int getCount() {
        return options.length;
    }

    public Object getItem(int i)
    {
        return options[i];
    }

    public long getItemId(int i)
    {
        // The position itself is used as the id.
        return i;
    }
    
    @Override
    public View getView(int position,View convertView,ViewGroup parent)
    {
            TextViewCustomFont tv;
            // check if the converView is null, than set it as general view
            if(convertView ==null) {
                        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService
                        		(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = inflater.inflate(R.layout.general_gallery_text_view, null);


                        //init view
                        tv = (TextViewCustomFont) convertView.findViewById(R.id.gallery_name_tv);
                        // keep the layout's own background and text colors for recycled views
                        tv.setTag(R.id.gallery_name_tv, new Object[] { tv.getBackground(), tv.getTextColors() });

                        // A chosen option gets the shape background and an unchosen one gets white
                        // text; neither branch resets the other setting.
                        if (options[position].isChosen()) {
                        		tv.setBackgroundResource(R.drawable.gallery_text_shape);
                        }
                        else
                        {
                        	tv.setTextColor(white);
                        }

                    }
                    else
                    {
                            //get the views
                            tv = (TextViewCustomFont) convertView.findViewById(R.id.gallery_name_tv);

                            // Recycled views keep earlier background or color settings, so the
                            // layout's own setting is restored for the one not applied.
                            Object[] defaults = (Object[]) tv.getTag(R.id.gallery_name_tv);
                            if (options[position].isChosen()) {
                            		tv.setBackgroundResource(R.drawable.gallery_text_shape);
                            		tv.setTextColor((ColorStateList) defaults[1]);
                            }
                            else
                            {
                            	tv.setBackgroundDrawable((Drawable) defaults[0]);
                            	tv.setTextColor(white);
                            }

                    }

       
                    //show the info
                    if(tv!=null)
    					{
    						tv.setText(options[position].getOptionName());
    					}
        return convertView;
    }

	/**
	 * Nothing in this class changes counter, so it is always 0.
	 */
	public int getCounter()
	{
		return counter;
	}


}
