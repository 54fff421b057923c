/*
 * Shows the user's notification list from the Connector, keeps an unread count, and lets the user
 * open a notification, delete one or clear all. onResume registers with the connector for
 * notification-ready and picture-download callbacks and fills the list, and onPause stops picture
 * loading and the ready listener. Each list rebuild creates a new NotificationAdapter, resets the
 * connector's picture index to 0 and reloads pictures, which arrive through updateAdapter. Opening
 * or deleting a notification sends a status update through the connector, and opening or clearing
 * all also notifies the host activity.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.adapters.NotificationAdapter;
import com.gallemex.classes.Notification;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;
import com.gallemex.views.NotificationContactView;

import java.util.ArrayList;

public class General_Notification_fragment extends Fragment implements Connector.onNotificationReady,NotificationContactView.onItemClickOnNotificationContactView,Connector.onNotifiactionPicsDownloadComplete{

	/**
	 * Implemented by the host; receives the clicked notification, its type and its list index.
	 */
	public static interface onNotificationIsPressed{
		public void notificationsIsPressed(NotificationEnum ntfType,Notification ntfInfo,int notificationIndex);	
	}
	
	/**
	 * Implemented by the host so that it can update itself after a clear-all.
	 */
	public static interface OnuserDeletedAllOfHisNotifications{
		void userDeletedAllOfHisNotifications();	
	}
	
	/**
	 * Filled from the connector in initialize and in the clear-all dialog; null until one of them
	 * runs.
	 */
	private ArrayList<Notification> notifcations;
	private ListView ntf_lv;
	private Connector connector;
	private TextView unread_ntf_amount_tv;
	private NotificationAdapter adapter;
	private Button clear_all_ntf_btn;
	/**
	 * Index to remove once picture loading completes; -1 means none is pending.
	 */
	private int currentNtfToDelete = -1;
	private AlertDialog justASecDlg;
	private AlertDialog alertDialog;
	private TextView no_ntf_tv;
	private onNotificationIsPressed ntfPressedListener;
	private OnuserDeletedAllOfHisNotifications deleteAllListener;
	
	public static General_Notification_fragment newInstance() {
		General_Notification_fragment fragment = new General_Notification_fragment();
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Unlike in the menu fragment, a failed cast is only logged, so one or both listeners
			// can stay null.
			ntfPressedListener = (onNotificationIsPressed) activity;
			deleteAllListener = (OnuserDeletedAllOfHisNotifications) activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException", activity.toString()
					+ " must implement onNotificationIsPressed & OnuserDeletedAllOfHisNotifications",e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());		
		View root=inflater.inflate(R.layout.general_notification_layout, null,false);
		unread_ntf_amount_tv=(TextView) root.findViewById(R.id.unread_ntf_amount_tv);
		clear_all_ntf_btn=(Button) root.findViewById(R.id.clear_all_ntf_btn);
		clear_all_ntf_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The confirmation is shown only when there is at least one notification.
				if(notifcations !=null && notifcations.size() > 0){
					showdeleteAllNtfDialog();
				}
				
			}
		});
		no_ntf_tv=(TextView) root.findViewById(R.id.no_ntf_tv);
		no_ntf_tv.setVisibility(View.GONE);
		ntf_lv=(ListView) root.findViewById(R.id.ntf_lv);
		return root;
	}
	
	/**
	 * Counts entries whose status string is "4"; notifcations must be non-null when it is called.
	 */
	public int unReadNtf(){
		int toReturn=0;
		for(int i=0; i< notifcations.size();i++){
			if(notifcations.get(i).getNotificationStatus().equals("4")){
				toReturn++;
			}
		}
		return toReturn;
	}
	@Override
	public void notificationsAreReady() {
		initialize();
		connector.loadNotificationsPics();
	}

	public void initialize(){
		notifcations=Connector.getConnector(getActivity()).getAllNotifications();
		// A null list and an empty list both show the no-notifications text and a zero count.
		if(notifcations == null || notifcations.size() == 0){
			unread_ntf_amount_tv.setText("0");
			no_ntf_tv.setVisibility(View.VISIBLE);
		}
		else{			
			loadNotifications();			
		}
	}
	@Override
	public void notificationItemIsClicked(final NotificationEnum type,boolean cancel,final int position) {
		int Position = position;
		NotificationEnum ntfType = type;
		// A true cancel deletes the item. If pictures are still loading, loading is stopped first,
		// the item is removed, and loading restarts from index 0 over the shortened list.
		if(cancel){
			if(Connector.getConnector(getActivity()).isNotificationPicDownloadComplete()){
				removeNotification(Position);
			}else{
				if(connector != null){
					connector.stopLoadingPics();
					currentNtfToDelete = position;
					removeNotification(currentNtfToDelete);
					connector.getIndexManager().setCurrentIndexNotificationsPics(0);
					connector.loadNotificationsPics();
				}
			}
		}
		else{
			// Opening marks the notification "5" on the server and locally, redraws the list, then
			// passes the notification to the host.
			if(ntfPressedListener != null){
				connector.UpdateNotificationStatus(notifcations.get(position).getNotificationID(), "5");
				notifcations.get(position).setNotificationStatus("5");
				adapter.notifyDataSetChanged();
				ntfPressedListener.notificationsIsPressed(ntfType,notifcations.get(position),position);
			}	
		}
	}
	/**
	 * Caches the bitmap and redraws only when the index is on screen, e.g. with rows 3 to 9
	 * visible, index 12 is cached without a redraw.
	 */
	public void updateAdapter(Bitmap bitmap,int index){
		adapter.updateBitmapCache(bitmap, index);
		if((ntf_lv.getFirstVisiblePosition() <= index) && (ntf_lv.getLastVisiblePosition() >= index)){
			adapter.notifyDataSetChanged();
		}		
	}
	public void showdeleteAllNtfDialog(){
		final LayoutInflater factory;
		final View layout;
		factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = factory.inflate( R.layout.tournament_ignor_invitations_dialog, null );
		TextView headline=(TextView) layout.findViewById(R.id.ignor_headline_tv);
		TextView infoTxt=(TextView) layout.findViewById(R.id.players_name_tv);
		headline.setText(getResources().getString(R.string.delete_all_ntf));
		infoTxt.setText(getResources().getString(R.string.are_you_sure_delete_all_ntf));
		Button im_sure = (Button)layout.findViewById(R.id.ignore_btn_im_sure);
		im_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears notifications on the server, replaces the connector's list with an empty
				// one and binds an empty adapter before telling the host.
				connector.deleteAllNotifications();
				connector.setAllNotifications(new ArrayList<Notification>());
				notifcations = connector.getAllNotifications();
				adapter=new NotificationAdapter(getActivity(),0,notifcations,General_Notification_fragment.this);
				ntf_lv.setAdapter(adapter);
				unread_ntf_amount_tv.setText("0");
				no_ntf_tv.setVisibility(View.VISIBLE);
				deleteAllListener.userDeletedAllOfHisNotifications();//update parent activty.
				alertDialog.dismiss();	
			}
		});
		Button cancel = (Button)layout.findViewById(R.id.ignore_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();					
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);	
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Stops background picture work and the ready callback while the fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(connector != null){
			connector.stopLoadingPics();
			connector.stopListenToonNotificationReady();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The connector is fetched again on each resume, and these registrations are paired with
		// the stops in onPause.
		connector = Connector.getConnector(getActivity());
		connector.registerForNotificationListener(this);
		connector.registerToOnNtfPicDownloadComplete(this);
		connector.registerForNotificationListener(this);
		connector.registerToOnNtfPicDownloadComplete(this);
		if(!connector.isNotificationPicDownloadComplete()){
			connector.loadNotificationsPics();
		}
		initialize();
	}
	/**
	 * Marks status "3" through the connector, removes the entry from the connector's list and
	 * binds a fresh adapter, saving and restoring the ListView state so the scroll position
	 * survives the swap.
	 */
	public void removeNotification(int Position){
		connector.UpdateNotificationStatus(notifcations.get(Position).getNotificationID(), "3");//mark the notification as deleted.
		connector.getAllNotifications().remove(Position);
		adapter=new NotificationAdapter(getActivity(),0,notifcations,this);	
		adapter.initializeCacheBitmap();
		Parcelable state = ntf_lv.onSaveInstanceState();
		ntf_lv.setAdapter(adapter);
		ntf_lv.onRestoreInstanceState(state);
	}
	@Override
	public void notificationDownloadCompleted() {
		if(justASecDlg != null && justASecDlg.isShowing()){
			if(currentNtfToDelete != -1){
				justASecDlg.dismiss();
				removeNotification(currentNtfToDelete);
			}						
		}
		currentNtfToDelete = -1;
	}
	public void refreshNotificationList(){
		loadNotifications();
	}
	/**
	 * Needs a non-null list: it hides the empty text, recounts unread items, binds a new adapter
	 * with a fresh bitmap cache and reloads pictures from index 0.
	 */
	private void loadNotifications(){
		no_ntf_tv.setVisibility(View.INVISIBLE);
		unread_ntf_amount_tv.setText(""+unReadNtf());
		adapter=new NotificationAdapter(getActivity(),0,notifcations,this);	
		adapter.initializeCacheBitmap();
		ntf_lv.setAdapter(adapter);
		connector.getIndexManager().setCurrentIndexNotificationsPics(0);
		connector.loadNotificationsPics();
	}
}
