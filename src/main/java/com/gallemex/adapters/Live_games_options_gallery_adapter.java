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
 * Adapter for a gallery of live-result options; the chosen option is drawn on a red background.
 */
public class Live_games_options_gallery_adapter extends BaseAdapter {
	
	/** a pointer to the context*/
	Context context;
	
	/** the array of options */
	private Options[] options;
	
	/** determine the flag is after update*/
	private int counter=0;
	
	/** the white color of the app*/
	private int white;

	/** the text colors of the item layout before styling*/
	private ColorStateList defaultTextColors;

	/** the background of the item layout before styling*/
	private Drawable.ConstantState defaultBackground;
	
	/**
	 * Initialize gallery adapter of options
	 * @param c - the context
	 * @param options -  the array of options
	 */
	public Live_games_options_gallery_adapter(Context c,Options[] options)
	{
		context=c;
		this.options = options;
		this.white = Color.parseColor(c.getResources().getString(R.color.white));

	}

    /**
     * One gallery item for each option; a null array would throw here.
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
        // The position itself is used as the id, so ids are not stable if the options are
        // reordered.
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
                        convertView = inflater.inflate(R.layout.live_result_gallery_layout, null);


                        //init view
                        tv = (TextViewCustomFont) convertView.findViewById(R.id.live_result_gallery_tv);
                        if (defaultTextColors == null) {
                        	defaultTextColors = tv.getTextColors();
                        	defaultBackground = tv.getBackground() == null ? null : tv.getBackground().getConstantState();
                        }
                        
                        // A chosen option gets the red background and an unchosen one gets white
                        // text; neither branch resets the other setting.
                        if (options[position].isChosen()) {
                        		tv.setBackgroundResource(R.drawable.gallery_text_shape_red);
                        }
                        else
                        {
                        	tv.setTextColor(white);
                        }

                    }
                    else
                    {
                            //get the views
                            tv = (TextViewCustomFont) convertView.findViewById(R.id.live_result_gallery_tv);

                            // Recycled views keep earlier background or color settings, so each
                            // branch restores the setting the other branch changes.
                            if (options[position].isChosen()) {
                            		tv.setBackgroundResource(R.drawable.gallery_text_shape_red);
                            		tv.setTextColor(defaultTextColors);
                            }
                            else
                            {
                            	tv.setBackgroundDrawable(defaultBackground == null ? null : defaultBackground.newDrawable());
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
