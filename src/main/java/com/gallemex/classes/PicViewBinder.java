/*
 * Binds SimpleAdapter rows by drawing a Bitmap into the view whose id is friend_picture_iv; any
 * other view is left to the adapter's default binding.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SimpleAdapter;

import com.gallemex.R;
import com.gallemex.views.ImageViewRounded;

public class PicViewBinder implements SimpleAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) 
	{
		if (view.getId() == R.id.friend_picture_iv)
		{
			((ImageViewRounded) view).setImageBitmap((Bitmap)data);
			// Returning true tells SimpleAdapter the view is already bound.
			return true;
		}

		// Returning false lets SimpleAdapter bind this view itself, for example by setting text.
		return false;
	}

}
