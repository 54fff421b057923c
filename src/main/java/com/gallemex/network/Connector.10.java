package com.gallemex.network;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import com.facebook.Session;
import com.gallemex.activities.BetsActivty;
import com.gallemex.classes.ActiveTournament;
import com.gallemex.classes.AllGamesForLiveResults;
import com.gallemex.classes.League;
import com.gallemex.classes.Notification;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.PicsIndexManager;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.Template;
import com.gallemex.classes.TokenManager;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.User;
import com.gallemex.classes.UserFollowingData;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.jsonparser.GallemexJsonReader;
import com.gallemex.utils.FBUtilities;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the signed-in user's session state, downloaded lists and listener references, and turns
 * each server response into parsed data plus listener callbacks. One instance is kept in the
 * static connector field, and inner tasks call back through it.
 */
public class Connector implements FBParser.onFriendParsingIsComplete, FBUtilities.onInvitablePasingComplete {

	private Activity activity;

	private ArrayList<SlipInfo> allActiveBetsAL;
	private ArrayList<SlipInfo> allBetsHistoryAL;
	private TournamentData tournamnetData;

	/**
	 * Lock shared with readers of allActiveBetsAL. Case 10 appends to that list only while holding
	 * this lock, so a reader on another thread that also takes it never sees a page half added.
	 */
	public Object ActiveBettingSlipsSynchronizer = new Object();
	/**
	 * Lock for allBetsHistoryAL and the user's own history list. Case 11 fills both while holding
	 * it.
	 */
	public Object AllBettingSlipsHistorySynchronizer = new Object();
	private onCompletedDownlaodingSlips slipsdownloadlistener;

	// members
	private User userInfo;
	private Bitmap user_pic;
	private String galleMexId;
	private String language;
	private String languageLocale;
	private boolean isRtl;
	/**
	 * Once true, every response that arrives afterwards is dropped. This covers both the success
	 * path and the error path, so a connector that has been shut down never calls its listeners
	 * again.
	 */
	private boolean commitSuicied = false;
	private ParsedGetUserStatJson userStatsInfo;

	// leagues
	private ArrayList<League> allLeagues;
	/**
	 * Index positions match the additionalInfo value sent with each games-by-league request. Case
	 * 1000 writes the parsed games into the entry at that index.
	 */
	private League[] leaugesToFillGamesList;
	private boolean noGamesInDefaultLeague = false;

	// templates
	private boolean templatesDownloadIsComplete = false;
	/**
	 * Index positions match the additionalInfo value sent with stage requests in cases 13 and 27.
	 * The array must already be filled by case 12 before those responses arrive, or the index
	 * lookup fails.
	 */
	private Template[] aviliableTemplates;
	public Object AvailiableTemplatesSynchronizer = new Object();

	// notifications
	private ArrayList<Notification> allNotifications;

	// slips
	private int amountOfActiveBettingSlips = 0;
	private int amountOfTotalBettingSlips = 0;

	/**
	 * Paging offset for the tournament history list. When it is 0, case 32 replaces the whole
	 * list. Any other value appends the new page to it.
	 */
	private int indexOftournamentHistory = 0;
	/**
	 * Row the user picked. Case 19 reads this row from unitActiveList, or from historyList when
	 * iscurrentPickedTournamentHistory is set, so it must be a valid row in whichever list
	 * applies.
	 */
	private int choosenIndexOfTournamnetInActiveList;

	// runtime members
	private boolean RESTART = false;
	private boolean sentLastLeagueGamesListRequest;
	private boolean loadLeaguesCompleted;
	private boolean downloadingHistorySlipsCompleted;
	private boolean isGetAllActiveBetsCalled;
	private boolean downloadingSlipsCompleded;

	// Invitations
	private ArrayList<TournamentInfo> allInvitations;
	/**
	 * Paging offset for invitations. When it is 0, case 29 starts a new list. Any other value
	 * appends. Paging stops once a page holds fewer than 60 entries.
	 */
	private int indexOfInvitation = 0;
	private boolean moreInvitationsAvailable = true;
	private boolean invitationPicDownloadCompleted;

	private boolean iscurrentPickedTournamentHistory;
	private boolean iscurrentPickedTournamentExpert;

	// data for FB methods
	private String gallemexToken = "";
	private String facebookID = "";
	private String firstName = "";
	private String lastName = "";
	private boolean positionTableAddFriends;
	private int indexInPositionTable;

	// Token stuff
	private TokenManager tokenManager;

	// Listeners
	private onHistoryListIsDownloaded historyListDownloaded;
	private onHistoryIsReadyInConnector historyListener;
	private onFatalServerError serverErrorListener;
	private onInvitationsAreReady invitationsListener;
	private onGameListForInvitationsAreReady invitationsGameListListener;
	private onLeaguesReady leaguesSettingListener;
	private onTeamsReady teamsListener;
	private onAllPlayersReady playresListener;
	private onTermsAreReady termsListener;
	private onAudienceHelpResponseReady audienceHelpListener;
	private onTriviaQuestionsAreReady questionsAreReadyListener;
	private onLiveResultsReceived liveResultListener;
	private onTriviaOpenningInfoIsReady triviaOpenningListener;
	private onUserStatsIsReady statsListener;
	private onAvailiableTemplatesDownLoadCompleted availableTemplatesDownloadListener;
	private onStageDownLoadCompleted stageDownloadListener;
	private onTournamentDataIsReady tournamentDataListener;
	private onDataIsReadyForPositionTable tourDataForPositionListener;
	private onActiveListIsReady activeTournamentListener;
	private onAnotherLeagueRecived gamesListRecivedListener;
	private onWorldWideTemplatesGameListIsReady worldWideStagesDownloadListener;
	private onWorldWideTournamenParsingComplete worldWideDownloadListener;
	private onFriendGambleGamesAreReay friendGambleListner;
	private onNotificationReady notificationsListener;
	private onConnectorRestartComplete restartCompleteListener;
	private onActivePlayersResult activePlayersListener;
	private onUserFollowingDataIsReady dataListsner;


	private TournamentFlag tournamentFlag;
	private boolean worldWideTournamnetHasAlreadyBennDownloaded = false;

	private PicsIndexManager indexManager;

	private SharedPreferences prefs;
	private FBUtilities fbUtility;
	private UserFollowingData data;

	/**
	 * Built by unitAllActiveWithPending from activeTournaments and pendingTournaments. Case 30
	 * rebuilds it after every active/pending response.
	 */
	private ArrayList<TournamentInfo> unitActiveList;// unit active and pending
	// lists - must be
	// called after
	// unitAllActiveWithPending
	// method is executed
	private ArrayList<TournamentInfo> historyList;
	private ArrayList<TournamentInfo> pendingTournaments;
	private ArrayList<TournamentInfo> activeTournaments;
	private static Connector connector;

	private boolean activePicDownloadCompleted = false;

	private ArrayList<ParsedGetWorldWideTour> worldTournaments;

	private boolean enableLogger;

	/**
	 * Runs one request and sends its response to the handler chosen by action. additionalInfo
	 * carries a per-action value such as a page offset, an array index or a mode flag.
	 * onPostExecute runs on the UI thread.
	 */
	private class GetResponseTask extends AsyncTask<String, Void, String> {
		private int action;
		private int additionalInfo;
		private String url;

		@Override
		protected void onPostExecute(final String output) {
			// A null output, or a connector that has been shut down, falls through to the error
			// branch at the end of this method.
			if (output != null && !commitSuicied) {
				switch (action) {

				case 1: // token
					if (enableLogger) {
						// the response holds the token itself, keep it out of the log
						Log.d("GET_TOKEN RESPONSE:", "token received");
					}
					String realToken = GallemexJsonReader.responseToken(output,
							Connector.this);
					gallemexToken = realToken;
					tokenManager.newTokenGranted();
					// additionalInfo 0 means this token was requested as part of login, so the
					// flow goes on to fetch the user info. Any other value only refreshes the
					// stored token.
					if (additionalInfo == 0) {
						getBasicUserInfo(true);
					}
					break;

				case 2: // user info
					if (enableLogger) {
						Log.d("GET_USER_INFO RESPONSE:", output);
					}

					userInfo = GallemexJsonReader.getUserInfo(output, url,
							Connector.this);
					if (userInfo != null) {
						String userLang = userInfo.getM_langId();
						// The language id must be all digits before it is parsed. This keeps
						// Integer.parseInt from throwing on bad input. An id that is not listed
						// below leaves the current language settings as they are.
						if (!TextUtils.isEmpty(userLang) && TextUtils.isDigitsOnly(userLang)) {

							int langId = Integer.parseInt(userLang);

							switch (langId) {
							case 1:// en_US
								language = "en";
								languageLocale = "US";
								isRtl = false;
								commitLangToPrefs("en_US");
								break;

							case 2:// he_IL
								language = "he";
								languageLocale = "IL";
								isRtl = true;
								commitLangToPrefs("he_IL");
								break;

							case 3:// ar_IL
								language = "ar";
								languageLocale = "IL";
								isRtl = true;
								commitLangToPrefs("ar_IL");
								break;

							case 4:// es_ES
								language = "es";
								languageLocale = "ES";
								isRtl = false;
								commitLangToPrefs("es_ES");
								break;

							case 7:// fr_FR
								language = "fr";
								languageLocale = "FR";
								isRtl = false;
								commitLangToPrefs("fr_FR");
								break;

							}
						}

						// The picture may come back before or after the user info. If it is
						// already here it is attached now. If not, a download is started.
						if (user_pic == null) {
							/**
							 * user pic isn't loaded yet - download it now.
							 */
							connector.getUserPic();

						} else {
							/**
							 * user pic was already loaded,need to add it to
							 * userIonfoObject
							 */
							userInfo.setUserPic(user_pic);

						}
						galleMexId = userInfo.getGallemexId();

						// update prefs
						SharedPreferences.Editor editor = prefs.edit();
						// The id is saved so it is still available after the process restarts.
						// commit() writes it synchronously on the UI thread.
						editor.putString("gallemex_id",
								userInfo.getGallemexId());
						editor.commit();

						// additionalInfo 12 marks the full login flow. It starts the friends
						// fetch, the web view and the leagues download, and copies the Facebook
						// name and id onto the user. The leagues response itself comes back in
						// case 3.
						if (additionalInfo == 12) {
							raiseTournamentFlag(true);
							fbUtility = FBUtilities.getFBUtility(connector);
							fbUtility.getFriends(Connector.this,
									Session.getActiveSession());

							initWebView(activity.getApplicationContext());

							// update user details:
							userInfo.setFirstname(firstName);
							userInfo.setLastName(lastName);
							userInfo.setFacebookId(facebookID);
							connector.getLeagues();
							/*
							 * in case connector has restarted - tell the
							 * listener that the restart is complete
							 */
							if (!(activity instanceof BetsActivty)) {
								RESTART = false;
								if (restartCompleteListener != null) {
									restartCompleteListener
											.connectorRestartComplete();
									sendGoogleAnalyticsEvent(activity,
											AnaliticsEvents.WELCOME_SCREEN);
								}
							}
						} else {
							raiseTournamentFlag(false);
						}
					} else {
						sendCrashLog("Login flow stuck because GetUserBasicInfo response parsing is failed ");
						Log.e("error on get", "server error");
						if (serverErrorListener != null)
							serverErrorListener.fatalServerErrorOnConnector();
					}
					break;

				case 3: // leagues
					if (enableLogger) {
						Log.d("GET_LEAUGES RESPONSE:", output);
					}
					RESTART = false;
					allLeagues = GallemexJsonReader
							.getLeaguesFromServer(output, url, Connector.this);
					if (allLeagues != null) {
						// The first league counts as the default league. If there are no leagues,
						// or the first one has a null or empty games list, noGamesInDefaultLeague
						// is set.
						if (allLeagues.size() == 0
								|| allLeagues.get(0).getGamesList() == null
								|| allLeagues.get(0).getGamesList().size() == 0) {
							noGamesInDefaultLeague = true;
						}

						if (activity instanceof BetsActivty) {
							if (restartCompleteListener != null) {
								restartCompleteListener
										.connectorRestartComplete();
								sendGoogleAnalyticsEvent(activity,
										AnaliticsEvents.WELCOME_SCREEN);
							}
						}
					} else {
						sendCrashLog("Login flow stuck because GetAvailbleLeaguesToGambleWithDefaultLeague response parsing is failed ");
						if (serverErrorListener != null)
							serverErrorListener.fatalServerErrorOnConnector();

					}
					break;

				case 4: // number of slips
					// additionalInfo 0 - amount of active bets
					if (additionalInfo == 0) {
						amountOfActiveBettingSlips = GallemexJsonReader
								.getTotalNumberOfSlips(output, url, Connector.this);
						getAllActiveBettingSlips();
					}
					// additionalInfo 1 - total amount of betting slips for
					// history
					if (additionalInfo == 1) {
						amountOfTotalBettingSlips = GallemexJsonReader
								.getTotalNumberOfSlips(output, url, Connector.this);
						getAllBettingSlipsHistory();
					}

					break;

				case 10: // all active bets
					if (enableLogger) {
						Log.d("GET_ALL_ACTIVE_BETS RESPONSE:", output);
					}
					isGetAllActiveBetsCalled = true;
					// additionalInfo is the page offset. Offset 0 starts a new list, so entries
					// from an earlier download are not kept twice.
					if (additionalInfo == 0) {
						allActiveBetsAL = new ArrayList<SlipInfo>();
					}
					SlipInfo[] slips;
					synchronized (ActiveBettingSlipsSynchronizer) {
						slips = GallemexJsonReader.getSlipArray(output, url,
								Connector.this);
						for (int i = 0; i < slips.length; i++) {
							allActiveBetsAL.add(slips[i]);

						}
					}
					/**
					 * Slips arrive 60 at a time - once fewer than 60 remain
					 * after this offset, the download is complete.
					 */

					if (amountOfActiveBettingSlips - additionalInfo < 60) {
						// we finished getting all of users betting slips,sort
						Collections.sort(allActiveBetsAL);

						if (slipsdownloadlistener != null) {
							slipsdownloadlistener.onDownloadCompleted();
						}

						downloadingSlipsCompleded = true;
					}

					break;

				case 11: // all bets history
					if (enableLogger) {
						Log.d("GET_ALL_BETS_HISTORY RESPONSE:", output);
					}
					SlipInfo[] historySlips;
					synchronized (AllBettingSlipsHistorySynchronizer) {
						historySlips = GallemexJsonReader.getSlipArray(output,
								url, Connector.this);

						// Each history slip is added to two lists: allBetsHistoryAL and the user's
						// own history. Both lists have to be ready before the first page arrives.
						for (int i = 0; i < historySlips.length; i++) {
							allBetsHistoryAL.add(historySlips[i]);
							// also add it to the user's own history object
							userInfo.getHistory().add(historySlips[i]);
						}
					}

					/**
					 * Slips arrive 60 at a time - fewer than 60 means this
					 * was the last page.
					 */
					if (historySlips != null
							&& historySlips.length < 60) {
						// we finished getting all of users betting slips,sort
						Collections.sort(allBetsHistoryAL);
						downloadingHistorySlipsCompleted = true;
						if (historyListener != null) {
							historyListener.historyIsReadyInConnector();
						}
					}
					break;

				case 12: // available templates
					if (enableLogger) {
						Log.d("GET_AVAILABLE_TAMPLETS RESPONSE:", output);
					}
					aviliableTemplates = GallemexJsonReader
							.getAvailaibleTemplatesParser(output, url, Connector.this);
					// The flag is set whether or not parsing succeeded, so it means the response
					// arrived, not that aviliableTemplates holds data.
					templatesDownloadIsComplete = true;

					if (availableTemplatesDownloadListener != null) {
						availableTemplatesDownloadListener
								.templateDownloadIsCompleted();
					}
					break;

				case 13: // stages of a template
					synchronized (AvailiableTemplatesSynchronizer) {
						// The lock is held only while the stages are stored. The listener is then
						// called without holding it.
						aviliableTemplates[additionalInfo]
								.setStages((GallemexJsonReader
										.getTamplteGamesList(output, url,
												Connector.this)));
					}
					if (stageDownloadListener != null) {
						stageDownloadListener
								.stageDownloadCompleted(aviliableTemplates[additionalInfo]
										.getStages());
					}

					break;

				case 27: // all game lists
					if (enableLogger) {
						Log.d("GET_ALL_GAME_LISTS RESPONSE:", output);
					}
					aviliableTemplates[additionalInfo]
							.setStages(GallemexJsonReader
									.getTamplteGamesList(output, url,
											Connector.this));
					break;

				case 26: // game lists for world wide tournaments
					if (worldWideStagesDownloadListener != null) {
						worldWideStagesDownloadListener
								.worldWideTemplatesLIstGameIsReady(GallemexJsonReader
										.getTamplteGamesList(output, url,
												Connector.this));
					}
					break;

				case 31: // game list for invitations
					if (enableLogger) {
						Log.d("GET_TEMPLATE_GAMES_FOR_INVITATIONS RESPONSE:",
								output);
					}
					if (invitationsGameListListener != null) {
						invitationsGameListListener
								.gameListIsReady(GallemexJsonReader
										.getTamplteGamesList(output, url,
												Connector.this));
					}
					break;

				case 19: // tournament by tour id
					if (enableLogger) {
						Log.d("GET_TOURNAMENT_BY_TOUR_ID RESPONSE:", output);
					}
					tournamnetData = GallemexJsonReader.parseTournamentData(
							output, Connector.this);
					if (tournamnetData != null) {
						sortStages();

						// Fields the tournament response does not carry are copied from the row
						// the user picked. Active and invitation picks are read from
						// unitActiveList. History picks come from historyList and also carry win,
						// amount, position and player count.
						if (!iscurrentPickedTournamentHistory) {// active or
																// invitations
																// status was
																// chosen to
																// fill the
																// needed
																// params

							tournamnetData
									.setTournamentName(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentName());

							tournamnetData
									.setJeckPot((int) unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_jeckPot());

							tournamnetData
									.setTourId(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentId());

							tournamnetData
									.setCurrentStage(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_currentStage());

							// set moreData

							tournamnetData
									.setM_AdminstratorFacebookId(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_AdminstratorFacebookId());

							tournamnetData
									.setM_tournamentType(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentType());
							tournamnetData
									.setIsFirstGambleInStageFinish(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.isIsFirstGambleInStageFinish());

							tournamnetData.setHistory(false);

						} else {// if its history,we'll need this data now:

							tournamnetData
									.setTournamentName(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentName());

							tournamnetData
									.setJeckPot((int) historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_jeckPot());

							tournamnetData
									.setTourId(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentId());

							tournamnetData
									.setCurrentStage(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_currentStage());

							// set moreData
							tournamnetData
									.setM_AdminstratorFacebookId(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_AdminstratorFacebookId());

							tournamnetData
									.setM_tournamentType(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentType());

							tournamnetData.setHistory(true);
							tournamnetData
									.setWinner(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.isWInner());

							tournamnetData
									.setWinOrLostAmount((int) historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getWinOrLostAmount());

							tournamnetData
									.setFinalPosition(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getFinalPosition());

							tournamnetData
									.setM_NumberOfPlayers(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_numberOfPlayers());
							tournamnetData
									.setIsFirstGambleInStageFinish(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.isIsFirstGambleInStageFinish());
						}

						if (tournamentDataListener != null) {
							// positionTableAddFriends sends the result to the position table
							// instead of the normal tournament listener. Even so, nothing is sent
							// unless tournamentDataListener is set.
							if (!positionTableAddFriends) {
								tournamentDataListener
										.tournamentDataIsReadyInConnector(iscurrentPickedTournamentExpert);
							} else {
								// let the position table know
								if (tourDataForPositionListener != null) {
									tourDataForPositionListener
											.tourDataIsreadyForPositionTable();
								}
							}
						}
					}
					break;
				case 15: // available world tournaments
					if (enableLogger) {
						Log.d("AVAILABLE_WORLD_TOURNAMENT RESPONSE:", output);
					}
					worldTournaments = GallemexJsonReader
							.getAvailableWorldWideTournamentsParser(output,
									Connector.this);
					if (worldWideDownloadListener != null) {
						worldWideDownloadListener.worldWideParsingIsCompleted();
					}
					worldWideTournamnetHasAlreadyBennDownloaded = true;
					break;

				case 29: // invitations
					if (enableLogger) {
						Log.d("GET_INVITATIONS RESPONSE:", output);
					}
					ArrayList<TournamentInfo> newInvitations = GallemexJsonReader
							.setInvitationReplayParser(output, Connector.this);

					// A page with fewer than 60 invitations is the last page, so no more are
					// requested.
					if (newInvitations.size() < 60) {
						moreInvitationsAvailable = false;
					}

					if (indexOfInvitation == 0) {
						allInvitations = new ArrayList<TournamentInfo>();
						allInvitations = newInvitations;
					} else {
						allInvitations.addAll(newInvitations);
					}

					// Adding invitations resets the picture download state and sets its index back
					// to 0. This way the pictures are fetched again for the updated list.
					invitationPicDownloadCompleted = false;

					indexManager.setCurrentIndexInvitationsPics(0);

					if (invitationsListener != null) {
						invitationsListener.invitationsAreReady();
					}

					break;

				case 32: // tournaments history
					if (enableLogger) {
						Log.d("GET_HISTORY RESPONSE:", output);
					}
					if (indexOftournamentHistory == 0) {
						historyList = GallemexJsonReader
								.setInvitationReplayParser(output, Connector.this);
					} else {
						historyList
								.addAll(GallemexJsonReader
										.setInvitationReplayParser(output,
												Connector.this));
					}

					// If parsing fails on the first page, the list becomes empty instead of null,
					// and no listener is called. historyListDownloaded is called first.
					// historyListener is called only when historyListDownloaded is not set.
					if (historyList != null) {
						if (historyListDownloaded != null) {
							historyListDownloaded.historyListDownloaded();
						} else if (historyListener != null) {
							historyListener.historyIsReadyInConnector();
						}
					} else {
						historyList = new ArrayList<TournamentInfo>();
					}
					if (historyList != null && historyList.size() > 0) {
						// download history pics in the background
						if (historyListener != null) {
							loadHistoryPics();
						}
					}
					break;

				case 804: // friends gamble
					if (enableLogger) {
						Log.d("GET_FRIENDS_GAMBLE RESPONSE:", output);
					}
					if (friendGambleListner != null) {
						friendGambleListner.friendGamblesForRequestedStage(
								GallemexJsonReader.parseGetUserGambleByStage(
										output, Connector.this), indexInPositionTable);
					}
					break;

				case 30: // active and pending tournaments
					if (enableLogger) {
						Log.d("GET_ACTIVE_TOURNAMNETS RESPONSE:", output);
					}
					ActiveTournament active = GallemexJsonReader
							.parseActiveTournaments(output, Connector.this);

					// Both lists are cleared even when parsing fails. In that case unitActiveList
					// is rebuilt as empty, not left holding old data.
					activeTournaments.clear();
					pendingTournaments.clear();

					if (active != null) {

						if (active.getActive() != null) {
							ArrayList<TournamentInfo> activeTours = active
									.getActive();

							for (int i = 0; i < activeTours.size(); i++) {
								activeTournaments.add(activeTours.get(i));
							}
							Collections.sort(activeTournaments);

							/**
							 * after new tournaments were added check which flag
							 * to raise - if the new list has a tournament with
							 * bet needed - the flag will be ACTIVE.
							 */

							if (!isUserHaveActiveTournamentWithBetNeeded()) {// no
																				// bets
																				// needed
								noActiveTourWithBetFoundRaiseNextFlag();

							} else {
								tournamentFlag = TournamentFlag.ACTIVE;
							}
						}

						// get the pending list
						if (active.getPending() != null) {
							ArrayList<TournamentInfo> pendingTours = active
									.getPending();
							for (int i = 0; i < pendingTours.size(); i++) {
								pendingTournaments.add(pendingTours.get(i));
							}
						}

					} else {
						connector
								.sendCrashLog("GetUserTournamentsByStatus failed on restart,response:"
										+ output);
					}
					unitAllActiveWithPending();

					activePicDownloadCompleted = false;

					indexManager.setCurrentIndexActivePics(0);

					if (activeTournamentListener != null) {
						activeTournamentListener
								.activeAndPendingTournamentsAreReady();

					} else {
						Log.i("activeTournamentListener", "NULL");
					}

					break;

				case 805: // notifications
					if (enableLogger) {
						Log.d("NOTIFICATIONS:", output);
					}
					allNotifications = GallemexJsonReader.parseNotifications(
							output, Connector.this);
					if (notificationsListener != null) {
						notificationsListener.notificationsAreReady();
					}
					break;

				case 22: // user stats
					if (enableLogger) {
						Log.d("GET_USER_STATS RESPONSE:", output);
					}
					userStatsInfo = GallemexJsonReader.getUserStatsParser(
							output, url, Connector.this);
					if (statsListener != null) {
						statsListener.userStatsIsReady();
					}
					break;

				case 809:
				case 810: // friends or top players stats
					if (enableLogger) {
						Log.d("GET_FRIENDS_STATS_DATA OR GET_TOP_PLAYER_STATS_DATA RESPONSE:",
								output);
					}
					if (activePlayersListener != null) {
						GallemexJsonReader.getUsersStatsParser(output,
								Connector.this);
						// The response is parsed a second time for the callback. additionalInfo 1
						// is passed to the listener as true.
						if (activePlayersListener != null) {
							activePlayersListener
									.activePlayersresultIsReady(
											GallemexJsonReader
													.getUsersStatsParser(
															output, Connector.this),
											additionalInfo == 1);
						}
					}
					break;

				case 811: // trivia general data
					if (enableLogger) {
						Log.d("GET_TRIVIA_GENERAL_DATA RESPONSE:", output);
					}
					if (triviaOpenningListener != null) {
						triviaOpenningListener
								.TriviaOpenningInfoIsReady(GallemexJsonReader
										.parseTriviaOpenScreenResponse(output,
												Connector.this));
					}
					break;

				case 812: // live results
					AllGamesForLiveResults result = GallemexJsonReader
							.parseLiveResultsResponse(output, Connector.this);
					if (liveResultListener != null) {
						liveResultListener.livegamesReady(result);
					}
					break;

				case 813: // trivia game
					if (questionsAreReadyListener != null) {
						questionsAreReadyListener
								.questionsReady(GallemexJsonReader
										.parseTriviaGame(output, Connector.this));
					}
					break;

				case 815: // audience help
					if (audienceHelpListener != null) {
						audienceHelpListener
								.audienceHelpIsReady(GallemexJsonReader
										.parseAudienceOpinion(output, Connector.this));
					}
					break;

				case 819: // players the user follows
					if (enableLogger) {
						Log.d("GET_USER_FOLLOWING_PLAYER RESPONSE:", output);
					}
					if (GallemexJsonReader.isResponseOk(output, connector)) {

					}

					GallemexJsonReader.parseUserFollowingPlayers(output,
							connector);
					break;

				case 820: // all players
					if (playresListener != null) {
						playresListener.allPlayersReady(GallemexJsonReader
								.parseAllPlayers(output, Connector.this));
					}
					break;

				case 821: // all leagues for settings
					if (leaguesSettingListener != null) {
						leaguesSettingListener
								.allLeaguesReady(GallemexJsonReader
										.parseAllLeaguesForSettings(output,
												Connector.this));
					}

					break;

				case 822: // all teams for settings
					if (teamsListener != null) {
						teamsListener.allTeamsReady(GallemexJsonReader
								.parseAllTeamsForSettings(output, Connector.this));
					}
					break;

				case 827: // teams the user follows
					if (enableLogger) {
						Log.d("GGET_USER_FOLLOWING_TEAMS_RESPONSE:", output);
					}
					if (GallemexJsonReader.isResponseOk(output, connector)) {

					}
					GallemexJsonReader.parseAUserTeamsForSettings(output,
							connector);
					break;

				case 828: // leagues the user follows
					if (enableLogger) {
						Log.d("GET_USER_FOLLOWING_LEAGUES_RESPONSE:", output);
					}
					if (GallemexJsonReader.isResponseOk(output, connector)) {

					}
					GallemexJsonReader.parseUserLeaguesForSettings(output,
							connector);
					break;

				case 829: // user following data
					data = GallemexJsonReader
							.parseUserFolowingData(output, Connector.this);
					if (dataListsner != null) {
						dataListsner.userFollowingDataIsReady();
					}
					break;

				case 831: // terms and conditions
					if (termsListener != null) {
						termsListener.termsAreReady(GallemexJsonReader
								.parseTermsAndConditions(output, Connector.this));
					}
					break;

				case 1000: // games by league id
					if (enableLogger) {
						Log.d("GET_GAMES_BY_LEAGUE_ID RESPONSE:", output);
					}
					// additionalInfo is the index of the league this response belongs to. The
					// games are sorted right away so that listeners get them in order.
					leaugesToFillGamesList[additionalInfo].setGamesList(GallemexJsonReader
							.getGamesListFromServer(output, url, Connector.this));
					// we got games for current league,sort
					Collections.sort(leaugesToFillGamesList[additionalInfo]
							.getGamesList());

					// Loading is marked complete when any response arrives after the last request
					// has gone out. Responses may come back in a different order from the
					// requests.
					if (sentLastLeagueGamesListRequest) {
						loadLeaguesCompleted = true;
					}
					if (gamesListRecivedListener != null) {
						gamesListRecivedListener
								.recivedAnotherLeagueGameList(additionalInfo);
					}
					break;

				}
				// END switch
			} else {
				// Reached when the output is null or the connector has been shut down. The crash
				// log is sent in both cases. The fatal-error listener is called only while the
				// connector is still live.
				Log.e("ERROR ON RESPONSE", getActionString(action) + ":\n"
						+ output);
				connector.sendCrashLog("error on action number:" + action
						+ output);
				if (serverErrorListener != null && !commitSuicied) {
					Log.e("error In Connector", "ACTION NUMBER=" + action);
					serverErrorListener.fatalServerErrorOnConnector();
				}

			}
		}

	}
}
