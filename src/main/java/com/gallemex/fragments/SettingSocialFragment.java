/*
 * Shows the players, leagues and teams the user follows, with pictures, and lets the user stop
 * following one of them. onResume registers this fragment for the Connector's following-data
 * callback and requests the data. userFollowingDataIsReady then builds a flat list, hands it to
 * the adapter and starts a GetPics task that fills in each picture. onPause unregisters and stops
 * that task. Removing an item goes through a confirmation dialog and a delete request: success
 * triggers a fresh data request through the same callback, while failure restores the previous
 * list.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.R;
import com.gallemex.adapters.SettingSocialAdapter;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.classes.Player;
import com.gallemex.classes.SettingGeneralType;
import com.gallemex.classes.Team;
import com.gallemex.classes.UserFollowingData;
import com.gallemex.enums.Delete_from_follow;
import com.gallemex.enums.SettingTypesEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class SettingSocialFragment extends Fragment implements
		Connector.onUserFollowingDataIsReady {

	private ListView social_lv;
	Connector connector;
	private ArrayList<SettingGeneralType> types;
	private AlertDialog removeDialog;
	/**
	 * Receives update presses; while it is null the update button does nothing.
	 */
	private onUpdateIsPressed listener;
	private ImageView update_btn;
	SettingSocialAdapter adapter;
	/**
	 * Current picture task; setting its stopLoading flag ends its loop before the next item.
	 */
	private GetPics picsLoder;
	private ProgressBar setting_social_pb;
	private TextView you_are_not_following_tv;

	public static SettingSocialFragment newInstance() {
		SettingSocialFragment fragment = new SettingSocialFragment();
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.setting_social_fragment,
				container, false);
		connector = Connector.getConnector(getActivity());

		setting_social_pb = (ProgressBar) root
				.findViewById(R.id.setting_social_pb);

		you_are_not_following_tv = (TextView) root
				.findViewById(R.id.you_are_not_following_tv);

		update_btn = (ImageView) root.findViewById(R.id.update_btn);
		update_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards the press only once following data has arrived and a listener is set.
				if (connector.getData() != null && listener != null) {
					listener.updateIsPressed();
				}

			}
		});

		social_lv = (ListView) root.findViewById(R.id.setting_social_lv);

		return root;
	}

	@Override
	public void onPause() {

		// Stops callbacks and picture loading while paused; onResume registers again and requests
		// new data, so the list is rebuilt after each resume.
		connector.unRegisteronUserFollowingDataIsReady();
		if (picsLoder != null) {
			picsLoder.stopLoading = true;
		}

		super.onPause();
	}

	public void setOnUpdateListener(onUpdateIsPressed listener) {

		try {
			this.listener = listener;
		} catch (ClassCastException e) {
			Log.e("ClassCastException", "you passed a wrong parameter", e);
		}

	}

	@Override
	public void userFollowingDataIsReady() {

		// Data that arrives after the fragment is detached is ignored.
		if (getActivity() != null) {
			if (setting_social_pb != null) {
				setting_social_pb.setVisibility(View.INVISIBLE);
			}
			UserFollowingData data = connector.getData();
			setInfoText(data);
			types = getArrayListForAdapter(data);
			// Each arrival builds a new adapter and a new GetPics, because an AsyncTask instance
			// can run only once.
			adapter = new SettingSocialAdapter(getActivity(), types, this);
			social_lv.setAdapter(adapter);
			picsLoder = new GetPics(types, adapter);
			picsLoder.execute();
		}

	}

	/**
	 * Called by the adapter with the flat-list position of the tapped item and the group it
	 * belongs to.
	 */
	public void xButtonIsPressed(int position, SettingTypesEnum which) {
		
		showRemoveFollowingDialog(position, which);

	}

	/**
	 * Shows a message for missing or empty data; with non-empty data the text view is left as it
	 * was.
	 */
	private void setInfoText(UserFollowingData data) {
		if (data == null) {
			you_are_not_following_tv
					.setText(getString(R.string.sorry_data_is_not_available));
			you_are_not_following_tv.setVisibility(View.VISIBLE);
		} else if (data.isEmpty()) {
			you_are_not_following_tv
					.setText(getString(R.string.you_are_not_following_anyone));
			you_are_not_following_tv.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Builds one flat list of players, then leagues, then teams, each group sorted by its own
	 * compareTo. The last constructor argument is true only for the first item of each group, and
	 * null data gives an empty list.
	 */
	private ArrayList<SettingGeneralType> getArrayListForAdapter(
			UserFollowingData data) {
		ArrayList<SettingGeneralType> toReturn = new ArrayList<SettingGeneralType>();
		if (data != null) {
			ArrayList<Player> players = data.getAllFolowingPlayers();
			
			// One builder is reused for every name and cleared with setLength(0) after each, so a
			// player with first name Ann and last name Lee yields "Ann Lee" rather than text
			// joined onto the previous names.
			StringBuilder sb = new StringBuilder();
			Collections.sort(players);
			for (int i = 0 ,size = players.size(); i < size; i++) {

				Player p = players.get(i);

				toReturn.add(new SettingGeneralType(SettingTypesEnum.PLAYERS, p
						.getId(), sb.append(p.getFirstName()).append(" ").append(p.getLastName()).toString(),
						p.getFacebookId(), (i == 0) ? true : false));
				sb.setLength(0) ;
			}
			ArrayList<LeagueForSettings> leauges = data.getAllFolowingLeagues();
			Collections.sort(leauges);
			for (int i = 0, size =leauges.size(); i < size ; i++) {

				LeagueForSettings l = leauges.get(i);

				toReturn.add(new SettingGeneralType(SettingTypesEnum.LEAGUES,
						l.getId(), l.getLeagueName(), l.getFacebookId(),
						(i == 0) ? true : false));
			}
			ArrayList<Team> teams = data.getAllFollowingTeams();
			Collections.sort(teams);

			for (int i = 0 , size = teams.size(); i < size; i++) {

				Team t = teams.get(i);

				toReturn.add(new SettingGeneralType(SettingTypesEnum.TEAMS, t
						.getId(), t.getTeamName(), t.getFacebookId(),
						(i == 0) ? true : false));

			}

		}

		return toReturn;
	}

	/**
	 * Walks the list in order, fills in each item that has no picture yet, and publishes the index
	 * it filled so visible rows can redraw.
	 */
	private class GetPics extends AsyncTask<Void, Integer, Void> {

		boolean stopLoading;
        private ArrayList<SettingGeneralType> types;
        private SettingSocialAdapter adapter;

		public GetPics(ArrayList<SettingGeneralType> types,
				SettingSocialAdapter adapter) {
			super();
			this.types = types;
			this.adapter = adapter;
		}

		@Override
		protected Void doInBackground(Void... params) {

			for (int i = 0; i < types.size(); i++) {

				Context context = getActivity();
				// Checked before each item, so pausing or detaching stops the loop within one
				// item.
				if (stopLoading || context == null) {
					break;
				}

				if (types.get(i).getPic() == null) {
					// Multiplication binds before string concatenation, so the URL holds the
					// product of 35 and the density for both width and height.
					String url = "http://graph.facebook.com/"
							+ types.get(i).getFacebookId()
							+ "/picture?width="
							+ 35
							* Utils.getDensity(context)
							+ "&height="
							+ 35
							* Utils.getDensity(context);
					Bitmap bmp;

					InputStream is = null;

					try {
						
						// Looks up the Facebook id in the memory cache, then in the disk cache,
						// and downloads only when both miss; only a downloaded bitmap is added to
						// the memory cache.
						bmp = connector.getBitmapFromMemCache(types.get(i)
								.getFacebookId());
						if(bmp==null){
							bmp = connector.getBitmapFromDiskCache(types.get(i)
									.getFacebookId());
							
							if(bmp==null){
								is = Utils.fetch(url);
								bmp = BitmapFactory.decodeStream(is);
								if(bmp != null){
									
									connector.addBitmapToMemoryCache(types.get(i)
											.getFacebookId(), bmp, context.getResources());
								}
								
							}
							
						}
						
						 
					} catch (Exception e) {
						// Any failure in lookup, download or decode is logged and then handled
						// like a missing picture.
						Log.e("Connector",
								"Exception while decoding stream", e);
						bmp = null;
					}
					
					
					if (bmp != null) {
						if (i < types.size()) {
							types.get(i).setPic(bmp);
						}

					} else {
						
						if (i < types.size()) {
						// Items whose picture could not be loaded get the no_image_available
						// drawable, so a later run does not fetch them again.
						types.get(i).setPic(
								BitmapFactory.decodeResource(context
										.getResources(),
										R.drawable.no_image_available));
						}

					}
					
					
					publishProgress(i) ;

				}

			}

			return null;
		}
		
	       @Override
	        protected void onProgressUpdate(Integer... values) {
	            // Runs on the UI thread and redraws only when the updated index is within the
	            // visible rows, so updates to off-screen items cause no redraw.
	            if(adapter!=null&&getActivity()!=null){
	                
	                int index = values[0];
	                if(social_lv.getFirstVisiblePosition()<= index&& social_lv.getLastVisiblePosition()>= index){
	                    adapter.notifyDataSetChanged();
	                }
	            }
	        
	    }

	}
	
	


	/**
	 * position indexes types, the list given to the adapter, and which selects the kind of delete
	 * request.
	 */
	public void showRemoveFollowingDialog(final int position,
			final SettingTypesEnum which) {

		final int POSITION = position;
		final SettingTypesEnum WHICH = which;

		LayoutInflater li = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.tournament_ignor_invitations_dialog,
				null);

		TextView ignor_headline_tv = (TextView) layout
				.findViewById(R.id.ignor_headline_tv);
		ignor_headline_tv.setText(getString(R.string.remove_following));

		TextView players_name_tv = (TextView) layout
				.findViewById(R.id.players_name_tv);
		// Builds the question from the localized prefix followed by the item's name.
		players_name_tv.setText(new StringBuilder(getString(R.string.are_you_sure_you_want_to_stop_follow)).append(" ").append(types.get(position).getName()).append("?").toString());
		

		Button im_sure = (Button) layout.findViewById(R.id.ignore_btn_im_sure);

		im_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				removeDialog.dismiss();
				// Clears the list and stops picture loading while the delete is pending.
				social_lv.setAdapter(null);
				picsLoder.stopLoading = true;
				if (connector != null) {
					
					setting_social_pb.setVisibility(View.VISIBLE);
					
					// The listener is set before the request is sent, so an early response still
					// finds it.
					connector
							.setonDeleteListsner(new Connector.onDeleteFromFolowResponse() {

								@Override
								public void deleteFromFollowResponse(
										boolean isSuccessful) {

									// On success the list is rebuilt from fresh server data
									// through userFollowingDataIsReady. On failure the old adapter
									// comes back and a new picture task resumes for items still
									// without a picture.
									if (isSuccessful) {

										connector
												.registerForonUserFollowingDataIsReady(SettingSocialFragment.this);
										connector.getUserFollowingData();

									} else {

										Toast.makeText(getActivity(),
												"action failed",
												Toast.LENGTH_SHORT).show();
										social_lv.setAdapter(adapter);
										picsLoder = new GetPics(types, adapter);
										picsLoder.execute();

									}

								}
							});

					// Maps the adapter's group to the delete enum; the leagues group uses LEAGUE.
					switch (WHICH) {
					case PLAYERS:

						connector.deleteFromFollow(Delete_from_follow.PLAYERS,
								types.get(POSITION).getId());
						break;
					case TEAMS:
						connector.deleteFromFollow(Delete_from_follow.TEAMS,
								types.get(POSITION).getId());
						break;
					case LEAGUES:
						connector.deleteFromFollow(Delete_from_follow.LEAGUE,
								types.get(POSITION).getId());
						break;

					}

				}
			}
		});
		Button cancel = (Button) layout.findViewById(R.id.ignore_btn_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				removeDialog.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setCancelable(true);
		builder.setView(layout);
		removeDialog = builder.create();
		removeDialog.show();

	}
	

	@Override
	public void onResume() {
		
		// connector is assigned in onCreateView, which runs before onResume.
		if(connector!=null){
			connector.registerForonUserFollowingDataIsReady(this);
			connector.getUserFollowingData();
		}
		
		super.onResume();
	}

	public interface onUpdateIsPressed {

		public void updateIsPressed();
	}

}
