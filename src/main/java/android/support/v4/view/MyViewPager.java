package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gallemex.views.CustomViewPager;

/**
 * The pager of the active bets screen: a CustomViewPager, so paging can be switched off while a
 * bet's sliding drawer is touched.
 */
public class MyViewPager extends CustomViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	/**
	 * This is the constructor used when the pager is inflated from a layout, with the XML
	 * attributes.
	 */
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
