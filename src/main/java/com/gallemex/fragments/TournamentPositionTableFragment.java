/*
 * Displays the tournament position table for one stage, lets the administrator or, in type "1"
 * tournaments, any player add people before the stage starts, and loads a picture for each row.
 * The Connector singleton holds the tournament data and delivers two callbacks: tour data ready
 * and position picture ready. The fragment registers for them in onCreateView,
 * initializeComponents and onResume, and drops them in onStop and onDetach. initializeComponents
 * redraws the whole screen and is called on creation, on stage back-navigation and after a
 * refresh. When onStart sees the connector's "friends added" flag, it refetches the tournament and
 * shows a dialog; the data callback dismisses it and redraws.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.PositionTableAdapter;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.PositionTable;
import com.gallemex.classes.TournamentData;
import com.gallemex.enums.PositionAddEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class TournamentPositionTableFragment extends Fragment implements
		Connector.onPositionPicIsReady, Connector.onDataIsReadyForPositionTable {

	private PositionTable positionTable;
	private TextView stage_tv;
	private ListView position_table_lv;
	private PositionTableAdapter positionAdapter;
	/**
	 * Bundle key for the 1-based stage passed to newInstance.
	 */
	private static String CURRENT_STAGE = "current_stage";
	private int currentStage;
	private Connector connector;
	private TournamentData tourData;
	/**
	 * Computed once in onCreateView from the data given to setTourData; if none was given by then
	 * it stays 0, and the header reads, for example, "Stage 2/0".
	 */
	private int TotalNumberOfStages;
	/**
	 * Shared builder for the stage header text; emptied by cleanStringBuilder before each rebuild.
	 */
	private StringBuilder sb;
	private boolean isAdministrator;
	private Button position_add_btn;
	private onAddButtonIsPressedInPositionTable addBtnListner;
	/**
	 * Set to true when onStart starts a refresh and back to false when the refreshed data arrives.
	 */
	private boolean needToRefreshData;
	/**
	 * Holds the refreshing dialog so the data-ready callback can dismiss it.
	 */
	private AlertDialog ad;
	TextView stage_tv_position;

	/**
	 * connector is assigned before the cast, so it is set even if the cast fails. A host that does
	 * not implement the interface only gets a log entry, addBtnListner stays null, and the add
	 * button's click does nothing.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			connector = Connector.getConnector(activity);
			addBtnListner = (onAddButtonIsPressedInPositionTable) activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException", activity.toString()
					+ " must implement TournamentPositionTableFragment.onAddButtonIsPressedInPositionTable");
		}
	}

	/**
	 * Receives whether the add is an administrator or a world-wide one, plus the names already in
	 * the table so the picker can leave them out.
	 */
	public interface onAddButtonIsPressedInPositionTable {
		public void addBtnIsPressedOnPositionTable(PositionAddEnum adminOrWorld,
				String[] namesToExclude);
	}

	public static TournamentPositionTableFragment newInstance(int currentStage) {
		TournamentPositionTableFragment fragment = new TournamentPositionTableFragment();
		Bundle args = new Bundle();
		args.putInt(CURRENT_STAGE, currentStage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.tournament_position_table, null,
				false);
		hideGalleryIfNeeded();
		// Registered before the views are built, so a refresh that finishes early still reaches
		// this fragment.
		Connector.getConnector(getActivity())
				.registerForTourDataIsreadyForPositionTable(this);
		sb = new StringBuilder();
		currentStage = getArguments().getInt(CURRENT_STAGE);
		// tourData is non-null here only if setTourData ran before view creation;
		// initializeComponents later replaces it with the connector's copy but does not recompute
		// the stage count.
		if (tourData != null) {
			TotalNumberOfStages = tourData.getTournamentStages().size();
		} else {
			TotalNumberOfStages = 0;
		}
		stage_tv = (TextView) root.findViewById(R.id.stage_tv);
		position_table_lv = (ListView) root
				.findViewById(R.id.position_table_lv);
		position_add_btn = (Button) root.findViewById(R.id.position_add_btn);
		stage_tv_position = (TextView) root
				.findViewById(R.id.stage_tv_position);
		initializeComponents();
		return root;
	}

	public PositionTable getPositionTable() {
		return positionTable;
	}

	public void setPositionTable(PositionTable positionTable) {
		this.positionTable = positionTable;
	}

	public void cleanStringBuilder() {
		sb.delete(0, sb.length());
	}

	public void setTourData(TournamentData tourData) {
		this.tourData = tourData;
	}

	/**
	 * Steps one stage back and redraws, for example from stage 3 to 2, so the list and header show
	 * stage-2 rows. At stage 1 or below nothing changes.
	 */
	public void backButtonIsPressedInActionBar() {
		if (currentStage <= 1) {
			// do nothing
		} else {
			currentStage--;
			initializeComponents();
		}
	}

	/*
	 * Resets the UI elements to match the current stage
	 */
	public void initializeComponents() {
		// Registration is repeated on each redraw because onStop stops the data listener.
		Connector.getConnector(getActivity())
				.registerForTourDataIsreadyForPositionTable(this);
		cleanStringBuilder();
		// Each redraw pulls the connector's current data, so results fetched by a refresh are what
		// get displayed.
		tourData = connector.getTournamnetData();
		sb.append(getResources().getString(R.string.stage)).append(" ")
				.append(currentStage).append("/").append(TotalNumberOfStages);
		stage_tv.setText(sb.toString());

		// and set the visibility of the button
		position_add_btn.setVisibility(View.INVISIBLE);
		// Stages are 1-based, so stage n is at list index n-1. The position line is touched only
		// when the stage has players. A position of 0 blanks it; otherwise it reads, for example,
		// "Position 4/12".
		if (tourData.getTournamentStages().get(currentStage - 1)
				.getM_TotalPlayers() != 0) {
			if (tourData.getTournamentStages().get(currentStage - 1)
					.getCurrentPosition() != 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(getResources().getString(R.string.position))
						.append(" ")
						.append(tourData.getTournamentStages()
								.get(currentStage - 1).getCurrentPosition())
						.append("/")
						.append(tourData.getTournamentStages()
								.get(currentStage - 1).getM_TotalPlayers());
				stage_tv_position.setText(sb.toString());
			} else {
				stage_tv_position.setText("");
			}
		}

		if (tourData != null) {
			if (currentStage == 1) {
				// Administrator case: the current user's Facebook id equals the tournament's
				// administrator id and stage 1 has not started. The button then shows only until
				// the first gamble of the stage is finished.
				if (tourData
						.getM_AdminstratorFacebookId()
						.equals(Connector.getConnector(getActivity())
								.getFacebookID())
						&& !tourData.getTournamentStages()
								.get(currentStage - 1).isIsStageStrated()) {
					isAdministrator = true;
					if (!tourData.getTournamentStages().get(currentStage - 1)
							.isIsFirstGambleInStageFinish()) {
						position_add_btn.setVisibility(View.VISIBLE);
					} else {
						position_add_btn.setVisibility(View.INVISIBLE);
					}
				} else if (tourData.getM_tournamentType().equals("1")
						&& currentStage > 0
						&& tourData.getTournamentStages() != null
						&& !tourData.getTournamentStages()
								.get(currentStage - 1).isIsStageStrated()) {
					isAdministrator = false;
					if (!tourData.getTournamentStages().get(currentStage - 1)
							.isIsFirstGambleInStageFinish()) {
						position_add_btn.setVisibility(View.VISIBLE);
					} else {
						position_add_btn.setVisibility(View.INVISIBLE);
					}
				}
			} else if (currentStage != 1) {
				position_add_btn.setVisibility(View.INVISIBLE);
			}
		}
		// isAdministrator is read at click time, so the mode follows the most recent redraw.
		position_add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// notify the activity that the user clicked the add button
				if (addBtnListner != null) {
					addBtnListner
							.addBtnIsPressedOnPositionTable(
									(isAdministrator) ? PositionAddEnum.ADMINISTRATOR
											: PositionAddEnum.WORLD_WIDE,
									generateNamesToExcludeArray());
				}
			}
		});

		// Picture requests use the ids from generateIdsArray, which filters by stage and sorts
		// in the same way as the adapter input, so indexes line up.
		if (tourData != null && tourData.getPositionTableList() != null) {
			positionAdapter = new PositionTableAdapter(getActivity(), 0,
					getThePositionsReleventToThisStage(tourData
							.getPositionTableList()), getActivity(),
					currentStage);

			position_table_lv.setAdapter(positionAdapter);
			// set the listener and ask for pictures
			Connector.getConnector(getActivity()).registerForPositionPicDownload(
					this);
			// The second argument is true only for tournament type "1".
			Connector.getConnector(getActivity()).loadPicsForPositionTable(
					generateIdsArray(),
					tourData.getM_tournamentType().equals("1") ? true : false);
		}

	}

	/**
	 * Returns the Facebook ids of the rows belonging to the current stage, sorted in the same
	 * order as the adapter rows.
	 */
	public String[] generateIdsArray() {
		// Example: rows with stages 1, 2, 1 and currentStage 1 give two ids, sorted by
		// PositionTable's natural order, exactly as getThePositionsReleventToThisStage orders the
		// adapter rows.
		ArrayList<PositionTable> positions = tourData.getPositionTableList();
		// keep only the positions which are part of this stage
		ArrayList<PositionTable> currentStagePosition = new ArrayList<PositionTable>();
		for (int i = 0; i < positions.size(); i++) {
			if (positions.get(i).getStage() == currentStage) {
				currentStagePosition.add(positions.get(i));
			}
		}
		Collections.sort(currentStagePosition);
		String[] toReturn = new String[currentStagePosition.size()];
		for (int i = 0; i < currentStagePosition.size(); i++) {
			toReturn[i] = currentStagePosition.get(i).getM_facebookId();
		}
		return toReturn;
	}

	// on pic ready listener methods
	@Override
	public void positionPicIsReady(int index, Bitmap pic) {
		// Unlike the winners list, every arriving picture redraws the whole list, whether or not
		// its row is visible.
		positionAdapter.updateBitmapCache(pic, index);
		positionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDetach() {
		// detached from the hosting activity, unregister the listeners
		super.onDetach();
		Connector.getConnector(getActivity()).unRegisterFromPositionPicLoader();
		Connector.getConnector(getActivity())
				.unRegisterForTourDataIsreadyForPositionTable();
	}

	/**
	 * Builds "first last" name strings to exclude across all stages, not just the current one. The
	 * first pass takes the names of connector friends whose ids appear in the table; the second
	 * adds the table's own names not already present. Example: id 7 is friend "Ann Lee", so that
	 * name is added once; the non-friend row "Bob Ray" is added from the table. Returns null when
	 * there is no data or connector.
	 */
	public String[] generateNamesToExcludeArray() {
		if (tourData == null || connector == null) {
			return null;
		} else {
			ArrayList<PositionTable> positions = tourData.getPositionTableList();
			ArrayList<String> fbs = new ArrayList<String>();
			ArrayList<String> namesToExclude = new ArrayList<String>();
			// first step is to retrieve the ids from the position table
			for (int i = 0; i < positions.size(); i++) {
				fbs.add(positions.get(i).getM_facebookId());
			}
			ArrayList<FBFriend> allFriends = connector.getFriends();

			for (int i = 0; i < fbs.size(); i++) {
				String fbId = fbs.get(i);
				boolean found = false;
				// add the name if you have found it (loop inside the array of
				// friends)
				for (int j = 0; j < allFriends.size() && !found; j++) {
					if (fbId.equals(allFriends.get(j).getId())) {
						namesToExclude.add(allFriends.get(j).getName() + " "
								+ allFriends.get(j).getLastName());
						found = true;
					}
				}
			}
			// A table name is added only when no equal string is already in the list, so two rows
			// with the same name produce one entry.
			for (int i = 0; i < positions.size(); i++) {
				boolean found = false;
				for (int j = 0; j < namesToExclude.size(); j++) {
					if (namesToExclude.get(j).equals(
							positions.get(i).getM_firstName() + " "
									+ positions.get(i).getM_LastName())) {
						found = true;
					}
				}
				if (!found) {
					namesToExclude.add(positions.get(i).getM_firstName() + " "
							+ positions.get(i).getM_LastName());
				}
			}
			String[] toReturn = new String[namesToExclude.size()];
			return namesToExclude.toArray(toReturn);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag means players were added since the table was last shown. The tournament is
		// refetched for the current stage, with "F" for history tournaments and "A" otherwise, and
		// the result arrives through tourDataIsreadyForPositionTable.
		if (Connector.getConnector(getActivity()).isPositionTableAddFriends()) {
			needToRefreshData = true;
			TournamentData td = connector.getTournamnetData();
			connector.GetTournamentByTourId(
					td.getTourId(),
					currentStage,
					td.getM_tournamentType(),
					(td.isHistory()) ? "F" : "A",
					connector.getChoosenIndexOfTournamnetInActiveList());
			// show a progress dialog until the data is refreshed
			showRefreshingDialog();
		}
	}

	public void showRefreshingDialog() {
		// Reuses the loading layout with refresh texts; the dialog is cancelable, so the user can
		// close it before the data arrives.
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(
				R.layout.tournament_loading_games_list_dialog, null);
		TextView loading_friends_please_wait_tv = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);
		TextView fetching_friends_tv = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		fetching_friends_tv.setText(getResources().getString(
				R.string.refreshing_positions));
		loading_friends_please_wait_tv.setText(getResources().getString(
				R.string.refreshing_tournamnets_players));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		builder.setView(layout);
		ad = builder.create();
		ad.show();
	}

	@Override
	public void tourDataIsreadyForPositionTable() {
		// this refresh will occur when the user add a friend/position to the
		// table and then return to it
		Log.i("TOURDATA", "Called");
		// Clearing the flag keeps the next onStart from refetching again.
		connector.setPositionTableAddFriends(false);
		needToRefreshData = false;
		ad.dismiss();
		this.initializeComponents();
	}

	/**
	 * Uses the same stage filter and sort as generateIdsArray, which keeps row indexes aligned
	 * with picture indexes.
	 */
	public ArrayList<PositionTable> getThePositionsReleventToThisStage(
			ArrayList<PositionTable> Allpositions) {
		ArrayList<PositionTable> positions = new ArrayList<PositionTable>();
		for (int i = 0; i < Allpositions.size(); i++) {
			if (Allpositions.get(i).getStage() == currentStage) {
				positions.add(Allpositions.get(i));
			}
		}
		Collections.sort(positions);
		return positions;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Both listeners are dropped while the fragment is stopped; onResume registers them again,
		// but only if onAttach set connector.
		Connector.getConnector(getActivity()).stopListeningToOnDataIsReadyForPositionTable();
		Connector.getConnector(getActivity()).unRegisterFromPositionPicLoader();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (connector != null) {
			Connector.getConnector(getActivity()).registerForTourDataIsreadyForPositionTable(this);
			Connector.getConnector(getActivity()).registerForPositionPicDownload(this);
		}
	}

	public void hideGalleryIfNeeded() {
		if (getActivity() != null) {
			((TournamentMainActivity) getActivity()).hideHeadline();
		}
	}
}
