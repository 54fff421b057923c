/*
 * Shows a searchable list of players, teams or leagues the user can follow, with three image tabs
 * to switch between them. Players are requested from Connector when the view is built. Teams and
 * leagues are requested only when their tab is first chosen. Each ready callback sorts its list,
 * marks the items the user already follows from Connector.getData, and records their positions.
 * Background AsyncTasks fill in missing pictures and refresh the visible rows. On pause, newly
 * selected ids are sent as '~'-joined strings, unselected former follows are removed one by one,
 * loaders are told to stop and the host's action bar returns to home mode.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gallemex.R;
import com.gallemex.activities.ActiveBetsActivity;
import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.LeaguesSettingsAdapter;
import com.gallemex.adapters.PlayersAdapter;
import com.gallemex.adapters.TeamAdapter;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.classes.Player;
import com.gallemex.classes.Team;
import com.gallemex.classes.UserFollowingData;
import com.gallemex.enums.Delete_from_follow;
import com.gallemex.enums.SettingsUpdateEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Receives the three Connector list callbacks; currentTab decides which list, adapter and picture
 * loader is active at any moment.
 */
public class SettingUpdateFragment extends Fragment implements Connector.onAllPlayersReady, Connector.onLeaguesReady,
        Connector.onTeamsReady {

    private static final String DATA = "data";

    /**
     * Tab images; the active tab shows the selected drawable and the other two show the plain one.
     */
    private ImageView show_players_iv, show_teams_iv, show_leagues_iv;
    /**
     * One list view shared by all three tabs; its adapter is swapped whenever the tab or the
     * search text changes.
     */
    private ListView update_lv;
    /**
     * Shown while a team or league request is pending and hidden by the matching ready callback
     * when its tab is current.
     */
    private ProgressBar setting_pb;
    /**
     * Search field; its text filters whichever tab is current when the text changes.
     */
    private EditText active_players_et;

    /**
     * Latest picture loader of each kind, kept so its stopLoading flag can be raised when the tab,
     * the search text or the lifecycle changes.
     */
    private GetPlayersPic playerPicLoader;
    private GetLeaguePic leaguePicLoader;
    private GetTeamPic teamPicLoader;

    /**
     * Adapters over the full lists, built the first time their tab is shown and reused afterwards;
     * searches use throwaway adapters over filtered lists instead.
     */
    private PlayersAdapter playersAdapter;
    private TeamAdapter teamsAdapter;
    private LeaguesSettingsAdapter leaguesAdapter;

    /**
     * Positions, in the sorted full lists, of the items the user already followed when the data
     * arrived. They are taken after sorting, so the full lists must keep that order until onPause
     * reads them; null means no following data was available.
     */
    private ArrayList<Integer> indexOfFollowingPlayersInOriginalList;
    private ArrayList<Integer> indexOfFollowingTeamsInOriginalList;
    private ArrayList<Integer> indexOfFollowingLeaguesInOriginalList;

    /**
     * Starting tab, matching the player request made in onCreateView.
     */
    private SettingsUpdateEnum currentTab = SettingsUpdateEnum.PLAYRES;

    /**
     * Full lists are null until their callback arrives; the sorted lists hold the latest search
     * result and are rebuilt on every non-empty text change.
     */
    private ArrayList<Player> allPlayers, sortedPlayers;
    private ArrayList<LeagueForSettings> allLegues, sortedLeagues;

    private ArrayList<Team> allTeams, sortedTeams;

    /**
     * Set in onCreateView. It delivers the lists, holds the user's following data and caches
     * bitmaps for the loaders.
     */
    Connector connector;

    /**
     * @return A new instance of fragment
     */
    public static SettingUpdateFragment newInstance() {
        // Takes no arguments, so no Bundle is set on the fragment.
        SettingUpdateFragment fragment = new SettingUpdateFragment();
        return fragment;
    }

    /**
     * Switches the host's action bar into add mode, or into position mode for
     * TournamentMainActivity; onPause switches it back to home mode. Other host types are left
     * unchanged.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof BetsActivty) {
            ((BetsActivty) activity).changeActionBarToAddMode();
        } else if (activity instanceof TournamentMainActivity){
            ((TournamentMainActivity)getActivity()).changeActionBarToPositionMode();
        } else if (activity instanceof ActiveBetsActivity) {
            ((ActiveBetsActivity)getActivity()).changeActionBarToAddMode();
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Called before inflation so any change it makes to the resources applies to the inflated
        // layout.
        Utils.setResoucesByLocale(this.getResources());

        View root = inflater.inflate(R.layout.settings_social_update, container, false);
        // Views must be found before the watcher and click listeners are set, because both use
        // these fields.
        findViews(root);
        setTextWatcherToET();
        setButtonsClickListeners();

        // All three callbacks are registered now, but only the player list is requested; teams and
        // leagues are requested from handleRadioButtonClick.
        connector = Connector.getConnector(getActivity());
        connector.registerForonAllPlayersReady(this);
        connector.registerForonLeaguesReady(this);
        connector.registerForonTeamsReady(this);
        connector.GetAllPlayers();

        return root;
    }

    private void findViews(View root) {
        show_players_iv = (ImageView) root.findViewById(R.id.show_players_iv);
        show_teams_iv = (ImageView) root.findViewById(R.id.show_teams_iv);
        show_leagues_iv = (ImageView) root.findViewById(R.id.show_leagues_iv);
        update_lv = (ListView) root.findViewById(R.id.update_lv);
        setting_pb = (ProgressBar) root.findViewById(R.id.setting_pb);

        active_players_et = (EditText) root.findViewById(R.id.active_players_et);
    }

    /**
     * Filters the current tab's full list on every text change and swaps in a new adapter plus a
     * new picture loader for the result.
     */
    private void setTextWatcherToET() {
        active_players_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the current tab is filtered. If its list has not arrived yet, the text is
                // ignored. A later tab switch shows the full list whatever the text is.
                switch (currentTab) {
                case PLAYRES:
                    if (allPlayers != null) {
                        if (s.length() > 0) {
                            // Lowercases the query and strips its spaces, then matches anywhere in
                            // first name plus last name joined without a space. For example,
                            // typing 'a s' becomes 'as', which is found in 'Ana' + 'Silva' =
                            // 'anasilva'.
                            String searchString = s.toString().toLowerCase(Locale.US);
                            searchString = searchString.replace(" ", "");
                            // A fresh list on each change, so the previous filtered adapter keeps
                            // its own list.
                            if (sortedPlayers != null) {
                                sortedPlayers = new ArrayList<Player>();
                            } else {
                                sortedPlayers = new ArrayList<Player>();
                            }
                            for (Player p : allPlayers) {
								// The leading empty string forces string concatenation of the two
								// name parts.
								String fullName = "" + p.getFirstName() + p.getLastName();
								fullName = fullName.toLowerCase(Locale.US);
								if (fullName.contains(searchString)) {
									sortedPlayers.add(p);
								}
                            }

                            // Uses Player's natural ordering, the same ordering allPlayers
                            // received when it arrived.
                            Collections.sort(sortedPlayers);

                            // The old loader is only flagged. It stops at its next loop check and
                            // may still finish the picture it is working on.
                            if (playerPicLoader != null) {
                                playerPicLoader.stopLoading = true;
                            }

                            PlayersAdapter sortedAdpater = new PlayersAdapter(getActivity(),
                                    sortedPlayers, SettingUpdateFragment.this);
                            update_lv.setAdapter(sortedAdpater);

                            // The loader walks the same filtered list the adapter shows, so its
                            // published indexes match the adapter's rows. Pictures are stored on
                            // Player objects shared with allPlayers, so they stay set when the
                            // search is cleared.
                            playerPicLoader = new GetPlayersPic(sortedPlayers, sortedAdpater);
                            playerPicLoader.execute();

                        } else {
                            // Empty text restores the shared full adapter and starts a loader
                            // again only if some player still has no picture.
                            if (playerPicLoader != null) {
                                playerPicLoader.stopLoading = true;
                            }

                            // playersAdapter stays null until setListAdapter has shown the players
                            // tab once.
                            if (playersAdapter != null) {
                                update_lv.setAdapter(playersAdapter);
                                if (needToLoadMorePlayersPics()) {
                                    playerPicLoader = new GetPlayersPic(allPlayers, playersAdapter);
                                    playerPicLoader.execute();
                                }
                            }
                        }
                    }
                    break;
                case TEAMS:
                    if (allTeams != null) {
                        if (s.length() > 0) {
                            if (sortedTeams != null) {
                                sortedTeams = new ArrayList<Team>();
                            } else {
                                sortedTeams = new ArrayList<Team>();
                            }
                            for (Team t : allTeams) {
                                // Teams and leagues match on a case-insensitive name prefix, with
                                // spaces kept. For example, 'real' matches 'Real Club' but not
                                // 'Club Real'.
                                if (t.getTeamName().toLowerCase(Locale.US)
                                        .startsWith(s.toString().toLowerCase(Locale.US))) {
                                    sortedTeams.add(t);
                                }
                            }

                            if (teamPicLoader != null)
                                teamPicLoader.stopLoading = true;

                            // TeamAdapter takes the Connector, while the player and league
                            // adapters take this fragment.
                            TeamAdapter sortedAdapter = new TeamAdapter(getActivity(), sortedTeams,
									connector);
                            update_lv.setAdapter(sortedAdapter);

                            teamPicLoader = new GetTeamPic(sortedTeams, sortedAdapter);
                            teamPicLoader.execute();
                        } else {
                            if (teamPicLoader != null)
                                teamPicLoader.stopLoading = true;

                            // teamsAdapter stays null until the teams tab has been shown once
                            // through setListAdapter.
                            if (teamsAdapter != null) {
                                update_lv.setAdapter(teamsAdapter);
                                if (needToLoadMoreTeamsPics()) {
                                    teamPicLoader = new GetTeamPic(allTeams, teamsAdapter);
                                    teamPicLoader.execute();
                                }
                            }
                        }
                    }
                    break;
                case LEAGUES:
                    if (allLegues != null) {
                        if (s.length() > 0) {
                            if (sortedLeagues != null) {
                                sortedLeagues = new ArrayList<LeagueForSettings>();
                            } else {
                                sortedLeagues = new ArrayList<LeagueForSettings>();
                            }
                            for (LeagueForSettings l : allLegues) {
                                // Same prefix rule as teams. The result keeps allLegues' sorted
                                // order because the filter keeps the order of the loop.
                                if (l.getLeagueName().toLowerCase(Locale.US)
                                        .startsWith(s.toString().toLowerCase(Locale.US))) {
                                    sortedLeagues.add(l);
                                }
                            }

                            if (leaguePicLoader != null)
                                leaguePicLoader.stopLoading = true;

                            LeaguesSettingsAdapter sortedAdapter = new LeaguesSettingsAdapter(
                                    getActivity(), sortedLeagues, SettingUpdateFragment.this);
                            update_lv.setAdapter(sortedAdapter);

                            leaguePicLoader = new GetLeaguePic(sortedLeagues, sortedAdapter);
                            leaguePicLoader.execute();
                        } else {
                            if (leaguePicLoader != null)
                                leaguePicLoader.stopLoading = true;

                            // Falls back to the full adapter only once it has been built by
                            // setListAdapter.
                            if (leaguesAdapter != null) {
                                update_lv.setAdapter(leaguesAdapter);
                                if (needToLoadMoreLeaguePics()) {
                                    leaguePicLoader = new GetLeaguePic(allLegues, leaguesAdapter);
                                    leaguePicLoader.execute();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Each tab image ignores clicks on the tab that is already active, so a repeat click neither
     * rebuilds the list nor restarts a loader.
     */
    private void setButtonsClickListeners() {
        show_players_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTab != SettingsUpdateEnum.PLAYRES) {
                    handleRadioButtonClick(SettingsUpdateEnum.PLAYRES);
                }
            }
        });
        show_teams_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTab != SettingsUpdateEnum.TEAMS) {
                    handleRadioButtonClick(SettingsUpdateEnum.TEAMS);
                }
            }
        });
        show_leagues_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTab != SettingsUpdateEnum.LEAGUES) {
                    handleRadioButtonClick(SettingsUpdateEnum.LEAGUES);
                }
            }
        });
    }

    /**
     * Sets currentTab first, so callbacks and loader progress updates already see the new tab. It
     * then flags the loaders of the other two kinds, updates the tab images, and either shows the
     * cached list or requests it. Any text in the search field is not reapplied.
     */
    private void handleRadioButtonClick(SettingsUpdateEnum which) {
        currentTab = which;
        switch (which) {
        case PLAYRES:
            if (leaguePicLoader != null) {
                leaguePicLoader.stopLoading = true;
            }
            if (teamPicLoader != null) {
                teamPicLoader.stopLoading = true;
            }
            show_players_iv.setImageResource(R.drawable.radio_game_friends_selected);
            show_teams_iv.setImageResource(R.drawable.radio_game_friends);
            show_leagues_iv.setImageResource(R.drawable.radio_game_friends);
            // A missing player list is requested again without clearing the list or showing the
            // progress bar, unlike teams and leagues.
            if (allPlayers == null) {
                connector.GetAllPlayers();
            } else {
                setListAdapter(SettingsUpdateEnum.PLAYRES);
            }
            break;
        case TEAMS:
            if (leaguePicLoader != null) {
                leaguePicLoader.stopLoading = true;
            }
            if (playerPicLoader != null) {
                playerPicLoader.stopLoading = true;
            }
            show_players_iv.setImageResource(R.drawable.radio_game_friends);
            show_teams_iv.setImageResource(R.drawable.radio_game_friends_selected);
            show_leagues_iv.setImageResource(R.drawable.radio_game_friends);
            if (allTeams == null) {
                // Clears the old tab's rows while the request is pending. allTeamsReady hides the
                // bar and fills the list if this tab is still current when the data arrives.
                update_lv.setAdapter(null);
                setting_pb.setVisibility(View.VISIBLE);
                connector.GetAllTeams();
            } else {
                setListAdapter(SettingsUpdateEnum.TEAMS);
            }
            break;
        case LEAGUES:
            if (teamPicLoader != null) {
                teamPicLoader.stopLoading = true;
            }
            if (playerPicLoader != null) {
                playerPicLoader.stopLoading = true;
            }
            show_players_iv.setImageResource(R.drawable.radio_game_friends);
            show_teams_iv.setImageResource(R.drawable.radio_game_friends);
            show_leagues_iv.setImageResource(R.drawable.radio_game_friends_selected);
            if (allLegues == null) {
                update_lv.setAdapter(null);
                setting_pb.setVisibility(View.VISIBLE);
                connector.GetAllLeaguesSetting();
            } else {
                setListAdapter(SettingsUpdateEnum.LEAGUES);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Sorting must come before setUserSelectedTeams, because the positions it records index the
     * sorted list. If another tab is current, the data is only stored and is shown on the next
     * switch to teams.
     */
    @Override
    public void allTeamsReady(ArrayList<Team> allTeams) {
        this.allTeams = allTeams;
        Collections.sort(this.allTeams);
        setUserSelectedTeams();
        if(currentTab == SettingsUpdateEnum.TEAMS){
            setting_pb.setVisibility(View.INVISIBLE);
            setListAdapter(SettingsUpdateEnum.TEAMS);
        }
    }

    /**
     * Same order as allTeamsReady: sort, then mark followed leagues, then show the list only if
     * the leagues tab is current.
     */
    @Override
    public void allLeaguesReady(ArrayList<LeagueForSettings> alllegues) {
        this.allLegues = alllegues;
        Collections.sort(this.allLegues);
        setUserSelectedLeagues();
        if(currentTab == SettingsUpdateEnum.LEAGUES){
            setting_pb.setVisibility(View.INVISIBLE);
            setListAdapter(SettingsUpdateEnum.LEAGUES);
        }
    }

    /**
     * Also runs for the request made in onCreateView, which is where the progress bar is first
     * hidden for the players tab.
     */
    @Override
    public void allPlayersReady(ArrayList<Player> players) {
        this.allPlayers = players;
        Collections.sort(allPlayers);
        setUserSelectedPlayers();
        if(currentTab == SettingsUpdateEnum.PLAYRES){
            setting_pb.setVisibility(View.INVISIBLE);
            setListAdapter(SettingsUpdateEnum.PLAYRES);
        }
    }

    /**
     * Order of steps: build and send the additions, drop the callbacks so later responses are not
     * delivered here, send the removals, flag every loader, then restore the action bar. Additions
     * and removals both read the isSelected flags on the full lists.
     */
    @Override
    public void onPause() {
        String updateTeamString = generateUpdateTeamsString();
        String updateLeagueString = generateUpdateLeaguesString();
        String updatePlayerString = generateUpdatePlayersString();

        // A null string means the list was never loaded or nothing new was selected, and then no
        // request is sent.
        if (updateTeamString != null) {
            connector.UpdateUserFavoriteTeams(updateTeamString);
        }
        if (updateLeagueString != null) {
            connector.UpdateUserFavoriteLeagues(updateLeagueString);
        }
        if (updatePlayerString != null) {
            connector.UpdateUserFavoritePlayers(updatePlayerString);
        }

        connector.unRegisteronAllPlayersReady();
        connector.unRegisteronLeaguesReady();
        connector.unRegisteronTeamsReady();

        callRemoveFollowingIfNeeded();

        if (leaguePicLoader != null) {
            leaguePicLoader.stopLoading = true;
        }

        if (playerPicLoader != null) {
            playerPicLoader.stopLoading = true;
        }

        if (teamPicLoader != null) {
            teamPicLoader.stopLoading = true;
        }
        
        if (getActivity() instanceof BetsActivty) {
            ((BetsActivty) getActivity()).changeActionBarToHomeMode();
        } else if (getActivity() instanceof TournamentMainActivity) {
            ((TournamentMainActivity)getActivity()).changeActionBarToHomeMode();
        } else if (getActivity() instanceof ActiveBetsActivity) {
            ((ActiveBetsActivity) getActivity()).changeActionBarToHomeMode();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-registers the callbacks that onPause dropped. connector is null only if onCreateView
        // has not set it.
        super.onResume();
        if (connector != null) {
            connector.registerForonAllPlayersReady(this);
            connector.registerForonLeaguesReady(this);
            connector.registerForonTeamsReady(this);
        }
    }

    /**
     * Sends one deleteFromFollow, with the item's id, for each item that was followed when its
     * list arrived and is no longer selected. A kind whose index list is null is skipped. For
     * example, recorded player positions [0, 4] with item 4 deselected give a single PLAYERS
     * deletion for item 4's id.
     */
    private void callRemoveFollowingIfNeeded() {
        ArrayList<Player> localPlayers = allPlayers;
        ArrayList<Integer> localIndex = indexOfFollowingPlayersInOriginalList;
        int size;
        int i;

        if (indexOfFollowingPlayersInOriginalList != null) {
        	size = localIndex.size();
            for (i = 0; i < size; i++) {
                if (!localPlayers.get(localIndex.get(i)).isSelected()) {
                    connector.deleteFromFollow(Delete_from_follow.PLAYERS,
                            localPlayers.get(localIndex.get(i)).getId());
                }
            }
        }

        ArrayList<Team> localTeams = allTeams;
        localIndex = indexOfFollowingTeamsInOriginalList;
        if (indexOfFollowingTeamsInOriginalList != null) {
        	size = indexOfFollowingTeamsInOriginalList.size();
            for (i = 0; i < size; i++) {
                if (!localTeams.get(localIndex.get(i)).isSelected()) {
                    connector.deleteFromFollow(Delete_from_follow.TEAMS,
                            localTeams.get(localIndex.get(i)).getId());
                }
            }
        }
        
        ArrayList<LeagueForSettings> localLeagues = allLegues;
        localIndex = indexOfFollowingLeaguesInOriginalList;
        if (indexOfFollowingLeaguesInOriginalList != null) {
            size = indexOfFollowingLeaguesInOriginalList.size();
            for (i = 0; i < size; i++) {
                if (!localLeagues.get(localIndex.get(i)).isSelected()) {
                    connector.deleteFromFollow(Delete_from_follow.LEAGUE,
                            localLeagues.get(localIndex.get(i)).getId());
                }
            }
        }
    }

    /**
     * Returns at the first player without a picture; an empty list gives false. The loaders store
     * a placeholder when a fetch fails, so after one full pass this returns false.
     */
    private boolean needToLoadMorePlayersPics() {
        for (Player p : allPlayers) {
            if (p.getPic() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check for teams; it decides whether restoring the full team list needs a new loader.
     */
    private boolean needToLoadMoreTeamsPics() {
        for (Team t : allTeams) {
            if (t.getPic() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check for leagues, over allLegues.
     */
    private boolean needToLoadMoreLeaguePics() {
        for (LeagueForSettings l : allLegues) {
            if (l.getPic() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the full-list adapter once and reuses it, then starts a loader only if some picture
     * is missing. Unlike the search paths, it does not flag an earlier loader of the same kind
     * before replacing the field.
     */
    private void setListAdapter(SettingsUpdateEnum which) {
        switch (which) {
        case PLAYRES:
            if (playersAdapter == null) {
                playersAdapter = new PlayersAdapter(getActivity(), allPlayers,
                        SettingUpdateFragment.this);
            }
            update_lv.setAdapter(playersAdapter);
            if (needToLoadMorePlayersPics()) {
                playerPicLoader = new GetPlayersPic(allPlayers, playersAdapter);
                playerPicLoader.execute();
            }
            break;
        case TEAMS:
            if (teamsAdapter == null) {
                teamsAdapter = new TeamAdapter(getActivity(), allTeams, connector);
            }
            update_lv.setAdapter(teamsAdapter);
            if (needToLoadMoreTeamsPics()) {
                teamPicLoader = new GetTeamPic(allTeams, teamsAdapter);
                teamPicLoader.execute();
            }
            break;
        case LEAGUES:
            if (leaguesAdapter == null) {
                leaguesAdapter = new LeaguesSettingsAdapter(getActivity(), allLegues,
                        SettingUpdateFragment.this);
            }
            update_lv.setAdapter(leaguesAdapter);
            if (needToLoadMoreLeaguePics()) {
                leaguePicLoader = new GetLeaguePic(allLegues, leaguesAdapter);
                leaguePicLoader.execute();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Marks each followed league found in allLegues as selected and records its position; followed
     * leagues missing from the list are ignored. The inner search stops at the first id match.
     * Returns early, leaving the index list untouched, when there is no following data. For
     * example, followed ids A and C against the sorted list A, B, C record [0, 2].
     */
    private void setUserSelectedLeagues() {
        if (connector == null || connector.getData() == null) {
            return;
        }

        UserFollowingData data = connector.getData();
        indexOfFollowingLeaguesInOriginalList = new ArrayList<Integer>();

        ArrayList<LeagueForSettings> local = allLegues;

        // Ids are compared with equals, so a followed league matches a list entry only when the id
        // strings are identical.
        ArrayList<LeagueForSettings> followingLeagues = data.getAllFolowingLeagues();
        int followingsize = followingLeagues.size(), i, j;
        String id;
        boolean found;

        if (followingLeagues != null) {
            for (i = 0; i < followingsize; i++) {
                found = false;
                id = followingLeagues.get(i).getId();
                for (j = 0; j < local.size() && !found; j++) {
                    if (local.get(j).getId().equals(id)) {
                        local.get(j).setSelected(true);
                        found = true;
                        indexOfFollowingLeaguesInOriginalList.add(Integer.valueOf(j));
                    }
                }
            }
        }

    }

    /**
     * Same matching as setUserSelectedLeagues for teams; it runs after allTeams is sorted, so the
     * recorded positions point into the sorted order.
     */
    private void setUserSelectedTeams() {
        if (connector == null || connector.getData() == null) {
            return;
        }

        UserFollowingData data = connector.getData();
        indexOfFollowingTeamsInOriginalList = new ArrayList<Integer>();

        ArrayList<Team> local = allTeams;

        ArrayList<Team> followingTeams = data.getAllFollowingTeams();
        int followingsize = followingTeams.size(), i, j;
        String id;
        boolean found;

        if (followingTeams != null) {
            for (i = 0; i < followingsize; i++) {
                found = false;
                id = followingTeams.get(i).getId();
                for (j = 0; j < local.size() && !found; j++) {
                    if (local.get(j).getId().equals(id)) {
                        local.get(j).setSelected(true);
                        found = true;
                        indexOfFollowingTeamsInOriginalList.add(Integer.valueOf(j));
                    }
                }
            }
        }
    }

    /**
     * Same matching for players; callRemoveFollowingIfNeeded and generateUpdatePlayersString later
     * read the positions recorded here.
     */
    private void setUserSelectedPlayers() {
        if (connector == null || connector.getData() == null) {
            return;
        }

        UserFollowingData data = connector.getData();
        indexOfFollowingPlayersInOriginalList = new ArrayList<Integer>();

        ArrayList<Player> local = allPlayers;

        ArrayList<Player> followingPlayers = data.getAllFolowingPlayers();
        int followingsize = followingPlayers.size(), i, j;
        String id;
        boolean found;

        if (followingPlayers != null) {
            for (i = 0; i < followingsize; i++) {
                found = false;
                id = followingPlayers.get(i).getId();
                for (j = 0; j < local.size() && !found; j++) {
                    if (local.get(j).getId().equals(id)) {
                        local.get(j).setSelected(true);
                        found = true;
                        indexOfFollowingPlayersInOriginalList.add(Integer.valueOf(j));
                    }
                }
            }
        }
    }

    /**
     * Collects, in list order, the ids of selected teams that were not already followed, joined by
     * '~'. For example, selected ids 3, 8 and 9 with 8 already followed give '3~9'. Returns null
     * when no team qualifies.
     */
    private String generateUpdateTeamsString() {
        if (allTeams == null)
            return null;

        boolean atLeastOneUpdateFound = false;
        StringBuilder sb = new StringBuilder();
        ArrayList<Team> local = allTeams;
        int size = local.size();
        ArrayList<Integer> localIndexes = indexOfFollowingTeamsInOriginalList;

        for (int i = 0; i < size; i++) {
            if (local.get(i).isSelected() && !isIndexInIndexsList(i, localIndexes)) {
                atLeastOneUpdateFound = true;
                sb.append(local.get(i).getId()).append("~");
            }
        }

        if (atLeastOneUpdateFound) {
            // Runs only when at least one id was appended, so the builder is never empty here; it
            // drops the trailing '~' left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Same rule for leagues: only selections that are not already followed are sent, and removals
     * are handled by callRemoveFollowingIfNeeded.
     */
    private String generateUpdateLeaguesString() {
        if (allLegues == null)
            return null;

        boolean atLeastOneUpdateFound = false;
        StringBuilder sb = new StringBuilder();
        ArrayList<LeagueForSettings> local = allLegues;
        int size = local.size();
        ArrayList<Integer> localIndexes = indexOfFollowingLeaguesInOriginalList;

        for (int i = 0; i < size; i++) {
            if (local.get(i).isSelected() && !isIndexInIndexsList(i, localIndexes)) {
                atLeastOneUpdateFound = true;
                sb.append(local.get(i).getId()).append("~");
            }
        }

        if (atLeastOneUpdateFound) {
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Same rule for players, reading positions from indexOfFollowingPlayersInOriginalList.
     */
    private String generateUpdatePlayersString() {
        if (allPlayers == null)
            return null;

        boolean atLeastOneUpdateFound = false;
        StringBuilder sb = new StringBuilder();
        ArrayList<Player> local = allPlayers;
        int size = local.size();
        ArrayList<Integer> localIndexes = indexOfFollowingPlayersInOriginalList;

        for (int i = 0; i < size; i++) {
            if (local.get(i).isSelected() && !isIndexInIndexsList(i, localIndexes)) {
                atLeastOneUpdateFound = true;
                sb.append(local.get(i).getId()).append("~");
            }
        }

        if (atLeastOneUpdateFound) {
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Linear search that compares the int with each Integer by unboxing. A null list means there
     * was no following data, so every selected item counts as new.
     */
    private boolean isIndexInIndexsList(int index, ArrayList<Integer> indexes) {
        if (indexes == null) {
            return false;
        }
        for (Integer i : indexes) {
            if (index == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks its list in order on a background thread. For each item without a picture it gets one,
     * then publishes the item's index so the UI thread can refresh that row if it is visible. The
     * loop checks stopLoading before each item.
     */
    private class GetLeaguePic extends AsyncTask<Void, Integer, Void> {
        private ArrayList<LeagueForSettings> leagues;
        private LeaguesSettingsAdapter adapter;
        private Resources resources;
        /**
         * volatile, so a flag set on the UI thread is seen by the background loop.
         */
        volatile boolean stopLoading;

        public GetLeaguePic(ArrayList<LeagueForSettings> leagues, LeaguesSettingsAdapter adapter) {
            this.leagues = leagues;
            this.adapter = adapter;
            // Read here on the UI thread so the placeholder image can be decoded in the
            // background.
            this.resources = getActivity().getResources();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < leagues.size() && !stopLoading; i++) {
                if (leagues.get(i).getPic() == null) {
                    // Facebook Graph picture request for the item's Facebook id, with width and
                    // height both set to 35 times the value from Utils.getDensity.
                    String url = "http://graph.facebook.com/" + leagues.get(i).getFacebookId()
                            + "/picture?width="
                            + (Utils.getDensity(getActivity()) * 35) + "&height="
                            + (Utils.getDensity(getActivity()) * 35);
                    Bitmap bmp = null;
                    try {
                        // Looks only in the memory cache and does not add the download to it;
                        // GetTeamPic also uses the disk cache and stores what it downloads.
                        bmp = connector.getBitmapFromMemCache(leagues.get(i).getFacebookId());
                        if (bmp == null) {
                            bmp = BitmapFactory.decodeStream(Utils.fetch(url));
                        }
                    } catch (Exception e) {
                        Log.e("Connector", "Exception while decoding stream", e);
                    }

                    // Any failure stores the placeholder drawable, so the item is not fetched
                    // again and needToLoadMoreLeaguePics stops counting it.
                    if (bmp == null) {
                        if (i < leagues.size()) {
                            leagues.get(i).setPic(
                                    BitmapFactory.decodeResource(resources,
                                            R.drawable.no_image_available));
                        }
                    } else {
                        if (i < leagues.size()) {
                            leagues.get(i).setPic(bmp);
                        }
                    }
                    // Only published for items that were processed; items that already had a
                    // picture produce no update.
                    publishProgress(Integer.valueOf(i));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread. The index is a position in the loader's list, which is the
            // list its adapter shows, so it is compared with the visible range. Updates while
            // another tab is current, or for rows off screen, cause no refresh.
            if (adapter != null) {
                int index = values[0].intValue();
                if (currentTab == SettingsUpdateEnum.LEAGUES
                        && update_lv.getFirstVisiblePosition() <= index
                        && update_lv.getLastVisiblePosition() >= index) {

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same flow as GetLeaguePic for players. Its rows refresh only while the players tab is
     * current.
     */
    private class GetPlayersPic extends AsyncTask<Void, Integer, Void> {
        private ArrayList<Player> players;
        PlayersAdapter adapter;
        private Resources resources;
        volatile boolean stopLoading;

        public GetPlayersPic(ArrayList<Player> players, PlayersAdapter adapter) {
            this.players = players;
            this.adapter = adapter;
            this.resources = getActivity().getResources();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < players.size() && !stopLoading; i++) {
                if (players.get(i).getPic() == null) {
                    String url = "http://graph.facebook.com/" + players.get(i).getFacebookId()
                            + "/picture?width="
                            + (Utils.getDensity(getActivity()) * 35) + "&height="
                            + (Utils.getDensity(getActivity()) * 35);
                    Bitmap bmp = null;
                    try {
                        // Like GetLeaguePic, it checks only the memory cache before downloading
                        // and leaves the cache unchanged.
                        bmp = connector.getBitmapFromMemCache(players.get(i).getFacebookId());
                        if (bmp == null) {
                            bmp = BitmapFactory.decodeStream(Utils.fetch(url));
                        }
                    } catch (Exception e) {
                        Log.e("Connector", "Exception while decoding stream", e);
                    }

                    if (bmp == null) {
                        if (i < players.size()) {
                            players.get(i).setPic(
                                    BitmapFactory.decodeResource(resources,
                                            R.drawable.no_image_available));
                        }
                    } else {
                        if (i < players.size()) {
                            players.get(i).setPic(bmp);
                        }
                    }
                    publishProgress(Integer.valueOf(i));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Checks the same visible-range test against the players tab, so a search adapter and
            // the full adapter each get updates from their own loader.
            if (adapter != null) {
                int index = values[0].intValue();
                if (currentTab == SettingsUpdateEnum.PLAYRES
                        && update_lv.getFirstVisiblePosition() <= index
                        && update_lv.getLastVisiblePosition() >= index) {

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same flow as the other loaders, but with a three-step lookup: the memory cache, then the
     * disk cache, then a download that is added to the memory cache.
     */
    private class GetTeamPic extends AsyncTask<Void, Integer, Void> {
        private ArrayList<Team> teams;
        TeamAdapter adapter;
        private Resources resources;
        volatile boolean stopLoading;

        public GetTeamPic(ArrayList<Team> teams, TeamAdapter adapter) {
            this.adapter = adapter;
            this.teams = teams;
            this.resources = getActivity().getResources();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < teams.size() && !stopLoading; i++) {
                if (teams.get(i).getPic() == null) {
                    String url = "http://graph.facebook.com/" + teams.get(i).getFacebookId()
                            + "/picture?width="
                            + (Utils.getDensity(getActivity()) * 35) + "&height="
                            + (Utils.getDensity(getActivity()) * 35);
                    Bitmap bmp = null;
                    try {
                        bmp = connector.getBitmapFromMemCache(teams.get(i).getFacebookId());
                        if (bmp == null) {
                            bmp = connector.getBitmapFromDiskCache(teams.get(i).getFacebookId());
                            if (bmp == null) {
                                bmp = BitmapFactory.decodeStream(Utils.fetch(url));
                                // Keyed by the Facebook id, the same key used for both lookups
                                // above, so a later team loader finds the picture in memory.
                                connector.addBitmapToMemoryCache(teams.get(i).getFacebookId(), bmp,
                                        resources);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Connector", "Exception while decoding stream", e);
                        // Reset so that any exception in the lookup chain is handled like a failed
                        // fetch, and the placeholder is stored.
                        bmp = null;
                    }

                    if (bmp == null) {
                        if (i < teams.size()) {
                            teams.get(i).setPic(
                                    BitmapFactory.decodeResource(resources,
                                            R.drawable.no_image_available));
                        }
                    } else {
                        if (i < teams.size()) {
                            teams.get(i).setPic(bmp);
                        }
                    }
                    publishProgress(Integer.valueOf(i));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Refreshes only while the teams tab is current and the row at this index is on
            // screen.
            if (adapter != null) {
                int index = values[0].intValue();
                if (currentTab == SettingsUpdateEnum.TEAMS
                        && update_lv.getFirstVisiblePosition() <= index
                        && update_lv.getLastVisiblePosition() >= index) {

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
