package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.Notification;
import com.gallemex.network.Connector;
import com.gallemex.views.NotificationContactView;

import java.util.ArrayList;

/**
 * Adapter for notification rows; ignored notifications are hidden rather than removed.
 */
public class NotificationAdapter extends ArrayAdapter<Notification> {

	/** all the notification*/
	private ArrayList<Notification> allNotifications;

	private LayoutInflater inflater;

	private Context context;

	/** cache the pictures of the profiles*/
	private Bitmap cacheBitmaps[];

	private Connector connector;

	/** the fragment passed to each notification row*/
	private Fragment fragment;


	public NotificationAdapter(Context context, int textViewResourceId,
			ArrayList<Notification> objects, Fragment fragment) {
		super(context, 0, objects);
		this.allNotifications = objects;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cache is sized from the list at construction and does not shrink when items are
		// removed.
		this.cacheBitmaps = new Bitmap[allNotifications.size()];
		initializeCacheBitmap();
		this.fragment = fragment;
		// The fragment must be attached to an activity here, or the connector gets no activity.
		connector = Connector.getConnector(fragment.getActivity());

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationContactView view = null;
		if (convertView == null) {
			view = (NotificationContactView) this.inflater.inflate(
					R.layout.general_notification_row, null);
		} else {
			view = (NotificationContactView) convertView;

		}

		Notification notification = allNotifications.get(position);

		view.showNotification(notification, this.cacheBitmaps, position, this.fragment,this.connector);
		// A hidden row still takes a list position; a recycled view is made visible again when
		// it is reused here.
		if(notification.isIgnoreNtf())
		{
			view.setVisibility(View.GONE);
		}
		else
		{
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void initializeCacheBitmap() {
		for (int i = 0; i < allNotifications.size(); i++) {
			cacheBitmaps[i] = allNotifications.get(i).getNtfPic();
		}
	}

	/**
	 * Indexes at or past the cache length are ignored; a negative index still throws.
	 */
	public void updateBitmapCache(Bitmap bm, int index) {
		if (index < this.cacheBitmaps.length) {
			this.cacheBitmaps[index] = bm;
		}
	}
	
	/** 
	 * Remove a certain notification from the notifications array
	 * @param position - the notification to remove
	 */
	public void removeThisTournament(int position)
	{
		// Removing shifts later notifications down, so cache slots are shifted to match positions.
		this.allNotifications.remove(position);
		if (position < this.cacheBitmaps.length) {
			System.arraycopy(this.cacheBitmaps, position + 1, this.cacheBitmaps, position,
					this.cacheBitmaps.length - position - 1);
			this.cacheBitmaps[this.cacheBitmaps.length - 1] = null;
		}
		this.notifyDataSetChanged();
	}

}
