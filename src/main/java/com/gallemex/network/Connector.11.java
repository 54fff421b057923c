package com.gallemex.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.gallemex.classes.AllGamesForLiveResults;
import com.gallemex.classes.AudienceOpinion;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.classes.Notification;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.Player;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.GalleMexUser;
import com.gallemex.classes.Stage;
import com.gallemex.classes.Team;
import com.gallemex.classes.TermsInfoObject;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TriviaOpeningInfo;
import com.gallemex.classes.TriviaQuestion;
import com.gallemex.classes.User;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.jsonparser.GallemexJsonReader;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Connector implements
		FBParser.onFriendParsingIsComplete, FBUtilities.onInvitablePasingComplete

{

	private static Connector connector;
	private String CreateTourId;
	private onAddFriendsTorResponse addFriendsListener;
	private ArrayList<Notification> allNotifications;
	private onSuccessfulSubmition bettingSubmitionListener;
	private onCreateTournamentResponseRecived createTourListener;
	private onDeleteFromFolowResponse deleteListener;
	private onFeedbackResponse feedbackResponseListsner;
	private onSubmitTourGambleResponse gambleSubmitListener;
	private onHistoryListIsDownloaded historyListDownloaded;
	private onLangChangedResponse langListener;
	private onMoneyDialogIsReady moneyDialogListener;
	private boolean needToRefreshActive;
	private String recentSlipSent;
	private onSuccessfulSetUserInvitation setInvitationListenr;
	private onTriviaWinnerResponseReady triviaWinnerListener;
	private onUserPicIsReady userPicIsReadyListener;
	private Bitmap user_pic;
	private ArrayList<ParsedGetWorldWideTour> worldTournaments;
	private onWorldWideJoinComplete worldWideJoiningListener;
	private String gallemexToken = "";
	private String facebookID = "";
	private int positionOfJoinedWwTour = 0;
	private boolean enableLogger;
	private Activity currentActivity;
	private User userInfo;

	public interface onHistoryListIsDownloaded {
		public void historyListDownloaded();
	}

	/**
	 * Downloads the Facebook profile picture of facebookID, sized 120 times the screen density on
	 * each side. For example, a density of 2 requests a 240x240 image.
	 */
	private class GetUserPic extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			// picture size scales with the screen density
			String url = "http://graph.facebook.com/" + facebookID
					+ "/picture?width="
					+ Utils.getDensity(currentActivity) * 120 + "&height="
					+ Utils.getDensity(currentActivity) * 120;
			Bitmap bitmap;
			try {
				// Any failure while fetching or decoding results in a null bitmap rather than an
				// exception. That null is still stored and handed to userInfo.
				bitmap = BitmapFactory.decodeStream(fetch(url));
			} catch (Exception e) {
				Log.e("Connector", "Exception while decoding stream", e);
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread, so the listener can update views directly.
			user_pic = result;
			userInfo.setUserPic(result);
			if (userPicIsReadyListener != null) {
				userPicIsReadyListener.userPicIsReady();
			}
		}
	}

	/**
	 * Runs one form POST off the UI thread and dispatches the reply in onPostExecute by the
	 * numeric action code of its PostInfo; each code has its own listener and parsing.
	 */
	private class PostTask extends AsyncTask<PostInfo, Void, String> {

		private PostInfo postInfo;

		@Override
		protected String doInBackground(PostInfo... params) {
			// Kept in a field so onPostExecute can read the action code and additional info; only
			// params[0] is used, so one task handles exactly one request.
			postInfo = params[0];
			return post_request(params[0].getTargetUrl(),
					params[0].getKeyValues(), params[0].getKeys());
		}

		@Override
		protected void onPostExecute(String result) {

			// post_request returns an empty string, not null, on a protocol or IO failure, so
			// failed requests still enter the switch and reach the parsers with empty input.
			if (result != null) {
				switch (postInfo.getAction()) {

				case 802: {
					if (enableLogger) {
						Log.d("SEND_ADMIN_NOTIFICATION RESPONSE:", result);
					}
					if (postInfo.getAdditionalInfo() == 0) {

					}

				}
					break;
				case 16: {
					if (enableLogger) {
						Log.d("SET_USER_INVITATION RESPONSE:", result);
					}
					if (postInfo.getAdditionalInfo() == 1) {
						if (setInvitationListenr != null) {
							setInvitationListenr
									.succesfully(GallemexJsonReader
											.parseUserInvitationReplay(result,
													Connector.this));
							// The invitation listener gets one callback and is then unregistered;
							// this happens only when the request was sent with additional info 1.
							stopListeningToSetInvitationListenr();
						}
					}
				}
					break;

				case 826: {
					if (enableLogger) {
						Log.d(".UPDATE_USER_FAVOURITE_TEAMS:", result);
					}
				}
					break;
				case 825: {
					if (enableLogger) {
						Log.d("UPDATE_USER_FAVOURITE_PLAYER:", result);
					}
				}
					break;
				case 824: {
					if (enableLogger) {
						Log.d("UPDATE_USER_FAVOURITE_LEAGUES:", result);
					}
				}
					break;
				case 818: {
					if (enableLogger) {
						Log.d("SEND_CRASH_LOG RESPONSE:", result);
					}
				}
					break;

				case 17: {

					if (enableLogger) {
						Log.d("POST_GAMBLES RESPONSE:", result);
					}
					if (bettingSubmitionListener != null) {

						// The parser returns null on failure. The non-null slip value is kept in
						// recentSlipSent, and the listener is cleared after one callback, so it
						// has to be registered again for each submission.
						recentSlipSent = GallemexJsonReader
								.isPostGambleSuccessful(result, Connector.this);
						bettingSubmitionListener
								.SuccesfulSubmition(recentSlipSent != null ? true
										: false);
						bettingSubmitionListener = null;
					}
				}
					break;
				case 28: {
					if (enableLogger) {
						Log.d("JOIN_WORLD_WIDE_TOURNAMENT RESPONSE:", result);
					}
					if (GallemexJsonReader.parseJoinWorldWideTour(result,
							Connector.this)) {
						// The entrance fee is taken from the local bank only after the server
						// confirms the join. It is looked up by positionOfJoinedWwTour, which must
						// still point at the joined tournament in worldTournaments when the reply
						// arrives.
						userInfo.setBank(userInfo.getBank()
								- worldTournaments
										.get(positionOfJoinedWwTour)
										.getM_EntrenceFee());

						if (worldWideJoiningListener != null) {
							worldWideJoiningListener.worldWideJoining(true);
						}
						// Marks the active list as stale so it is fetched again after a successful
						// join.
						needToRefreshActive = true;
					} else {
						if (worldWideJoiningListener != null) {
							worldWideJoiningListener.worldWideJoining(false);
						}
					}
				}
					break;
				case 24: {
					if (enableLogger) {
						Log.d("CREATE_TOURNAMNET RESPONSE:", result);
					}
					if (createTourListener != null) {
						// The new tournament id is stored only while a listener is registered; a
						// reply with no listener leaves CreateTourId unchanged.
						CreateTourId = GallemexJsonReader
								.parseCreateTournament(result, Connector.this);
						if (CreateTourId != null) {
							createTourListener.createTournamnetResponse(true);
						} else {
							createTourListener.createTournamnetResponse(false);
						}
					}

				}
					break;
				case 823: {
					if (enableLogger) {
						Log.d("DELETE_FROM_FOLLOW:", result);
					}
					if (deleteListener != null) {
						deleteListener
								.deleteFromFollowResponse(GallemexJsonReader
										.isResponseOk(result, Connector.this));
					}
				}
					break;
				case 803: {
					if (enableLogger) {
						Log.d("ADD_FRIENDS_TO_JOIN_TOURNAMENT RESPONSE:",
								result);
					}
					if (addFriendsListener != null) {
						addFriendsListener
								.addFriendsToTourResponse(GallemexJsonReader
										.parseSubmitTournamentBet(result,
												Connector.this));
					}
				}
					break;

				case 21: {
					if (enableLogger) {
						Log.d("SUBMIT_TOURNAMENTGAMBLE RESPONSE:", result);
					}

					if (gambleSubmitListener != null) {
						gambleSubmitListener
								.TournamentGambleSubmit(GallemexJsonReader
										.parseSubmitTournamentBet(result,
												Connector.this));
					}

				}
					break;
				case 806: {
					if (enableLogger) {
						Log.d("ADD_MONEY_TO_USER RESPONSE:", result);
					}

					if (moneyDialogListener != null) {
						moneyDialogListener
								.moneyDialogIsReady(GallemexJsonReader
										.parseAddMoneyToUser(result, Connector.this));
					}

				}
					break;
				case 808: {
					if (enableLogger) {
						Log.d("UPDATENOTIFICATIONSTATUS RESPONSE:", result);
					}

				}
					break;
				case 807: {
					if (enableLogger) {
						Log.d("DELETE_ALL_NOTIFICATIONS RESPONSE:", result);
					}
					// Local notifications are cleared only after the server confirms that all of
					// them were deleted.
					if (GallemexJsonReader.isResponseOk(result, connector)) {
						if (allNotifications != null) {
							if (allNotifications.size() > 0) {
								allNotifications.clear();
							}
						}

					}
				}
					break;
				case 817: {
					// refresh the user's info once the server accepted the request
					if (GallemexJsonReader.isResponseOk(result, Connector.this)) {
						// Reloads the basic user info once the server accepts this request.
						getBasicUserInfo(false);
					}

				}
					break;
				case 816: {
					// trivia winning amount; an empty amount means nothing was won
					if (triviaWinnerListener != null) {
						String result_win = GallemexJsonReader
								.getTriviaWinningAmount(result, Connector.this);

						triviaWinnerListener.winnerResult(result_win);
						// Reloads the user info after a win so the balance shown includes the
						// prize. result_win must not be null here, or equals throws.
						if (!result_win.equals("")) {
							getBasicUserInfo(false);
						}
					}

				}
					break;
				case 814: {

					if (feedbackResponseListsner != null) {

						feedbackResponseListsner
								.feedbackResponse(GallemexJsonReader
										.isResponseOk(result, Connector.this));
					}

				}
					break;
				case 830: {

					if (langListener != null) {

						langListener
								.langChangedResponse(GallemexJsonReader
										.parseUserInvitationReplay(result,
												Connector.this));
					}
				}
					break;

				default:
					break;
				}
			} else {
				if (enableLogger) {
					// No listener is called when result is null, so callers waiting on a response
					// get no failure callback in that case.
					Log.e("ERROR ON:", getPostActionString(postInfo.getAction()));

				}

			}
		}

		private String post_request(String Url,
				HashMap<String, String> keyValues, ArrayList<String> keys) {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(Url);

			String responseString = "";
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);

				// The loop is bounded by the map size but reads names from the keys list, so keys
				// must hold at least keyValues.size() entries; a shorter list throws
				// IndexOutOfBoundsException. Parameters are sent in the order of keys.
				for (int i = 0; i < keyValues.size(); i++) {

					// A name listed in keys but absent from the map is sent with a null value.
					String keyValue = keyValues.get(keys.get(i));
					nameValuePairs
							.add(new BasicNameValuePair(keys.get(i), keyValue));
				}

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				// Every request carries the session token in the "key" header; before a token is
				// set this is the empty string the field starts with.
				httppost.setHeader("key", gallemexToken);

				// Execute HTTP Post Request

				HttpResponse response = httpclient.execute(httppost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				// Each line read gets the platform line separator appended, so the returned body
				// always ends with a separator when it is not empty.
				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				responseString = sb.toString();
				return responseString;
			} catch (ClientProtocolException e) {
				return responseString;

			} catch (IOException e) {
				return responseString;
			}

		}
	}

	private class SwAWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false lets the WebView load every URL itself instead of handing it to
			// another app.
			return false;
		}
	}

	/**
	 * Reads the serialized GalleMexUser stored as "<user>.dat" in the app files directory and
	 * returns its slip history, or an empty list if no such file exists or it cannot be read.
	 */
	private class UserHistoryLoader extends
			AsyncTask<String, Void, ArrayList<SlipInfo>> {

		@Override
		protected ArrayList<SlipInfo> doInBackground(String... params) {
			String user = params[0] + ".dat";
			GalleMexUser szu = null;

			File f = currentActivity.getApplicationContext().getFilesDir();
			Log.i("userHistoryLoader", "started");

			File[] files = f.listFiles();

			// listFiles returns null if the directory cannot be listed, and files.length would
			// then throw.
			for (int i = 0; i < files.length; i++) {
				try {

					String name = files[i].getName();

					if (name.equals(user)) {

						FileInputStream fis = currentActivity.openFileInput(files[i]
								.getName());

						ObjectInputStream ois = new ObjectInputStream(fis);

						// If the stored class no longer matches, a ClassNotFoundException or
						// IOException is logged and the history stays empty.
						szu = (GalleMexUser) ois.readObject();

						ois.close();

					}

				} catch (FileNotFoundException e) {
					Log.e("LoginActivity.UserHistoryLoader",
							"FileNotFoundException accourd", e);
				} catch (IOException e) {
					Log.e("LoginActivity.UserHistoryLoader",
							"IO Erorr accurd", e);
				} catch (ClassNotFoundException e) {
					Log.e("LoginActivity.UserHistoryLoader",
							"ClassNotFoundException accurd", e);
				}
			}
			return (szu != null) ? (szu.getAll_history_al())
					: (new ArrayList<SlipInfo>());
		}

		@Override
		protected void onPostExecute(ArrayList<SlipInfo> result) {
			// The loaded local history must be in place before the slip download starts.
			userInfo.setHistory(result);
			startDownloadSlips();
			Log.i("userHistoryLoader", "ended");

		}

	}

	public interface onActiveListIsReady {
		public void activeAndPendingTournamentsAreReady();
	}

	public interface onActivePlayersResult {
		public void activePlayersresultIsReady(ArrayList<ParsedGetUserStatJson> p0, boolean p1);
	}

	public interface onAddFriendsTorResponse {
		public void addFriendsToTourResponse(boolean p0);
	}

	public interface onAllPlayersReady {
		public void allPlayersReady(ArrayList<Player> p0);
	}

	public interface onAnotherLeagueRecived {
		public void recivedAnotherLeagueGameList(int p0);
	}

	public interface onAudienceHelpResponseReady {
		public void audienceHelpIsReady(AudienceOpinion p0);
	}

	public interface onAvailiableTemplatesDownLoadCompleted {
		public void templateDownloadIsCompleted();
	}

	public interface onBeginRestart {
		public void ConnectorBeginRestart();
	}

	public interface onCompletedDownlaodingSlips {
		public void onDownloadCompleted();
	}

	public interface onConnectorRestartComplete {
		public void connectorRestartComplete();
	}

	public interface onCreateTournamentResponseRecived {
		public void createTournamnetResponse(boolean p0);
	}

	public interface onDataIsReadyForPositionTable {
		public void tourDataIsreadyForPositionTable();
	}

	public interface onDeleteFromFolowResponse {
		public void deleteFromFollowResponse(boolean p0);
	}

	public interface onFacebookTokenRecivedListener {
		public void notifyTokenRecivedToActivity();
	}

	public interface onFatalServerError {
		public void fatalServerErrorOnConnector();
	}

	public interface onFeedbackResponse {
		public void feedbackResponse(boolean p0);
	}

	public interface onFriendGambleGamesAreReay {
		public void friendGamblesForRequestedStage(ArrayList<TournamentBetGame> p0, int p1);
	}

	public interface onFriendsPicDownloadListener {
		public void friendsPicHasBeenDownloaded(int p0);
	}

	public interface onGameListForInvitationsAreReady {
		public void gameListIsReady(ArrayList<Stage> p0);
	}

	public interface onHistoryIsReadyInConnector {
		public void historyIsReadyInConnector();
	}

	public interface onHistorySlipsAreReady {
		public void HistorySlipsAreReady();
	}

	public interface onInvitationsAreReady {
		public void invitationsAreReady();
	}

	public interface onInvitationsCreatorsPicIsReady {
		public void invitationCreatorPicIsReady(int p0);
	}

	public interface onLangChangedResponse {
		public void langChangedResponse(boolean p0);
	}

	public interface onLeaguesReady {
		public void allLeaguesReady(ArrayList<LeagueForSettings> p0);
	}

	public interface onLiveResultsReceived {
		public void livegamesReady(AllGamesForLiveResults p0);
	}

	public interface onMoneyDialogIsReady {
		public void moneyDialogIsReady(int p0);
	}

	public interface onNewNotificationReceived {
		public void newNtfRecived();
	}

	public interface onNotifiactionPicsDownloadComplete {
		public void notificationDownloadCompleted();
	}

	public interface onNotificationPicReady {
		public void notificationPicReady(int p0, Bitmap p1);
	}

	public interface onNotificationReady {
		public void notificationsAreReady();
	}

	public interface onPositionPicIsReady {
		public void positionPicIsReady(int p0, Bitmap p1);
	}

	public interface onStageDownLoadCompleted {
		public void stageDownloadCompleted(ArrayList<Stage> p0);
	}

	public interface onSubmitTourGambleResponse {
		public void TournamentGambleSubmit(boolean p0);
	}

	public interface onSubmitingTournamnetGamble {
		public void submitionCompleted(boolean p0);
	}

	public interface onSuccessfulSetUserInvitation {
		public void succesfully(boolean p0);
	}

	public interface onSuccessfulSubmition {
		public void SuccesfulSubmition(boolean p0);
	}

	public interface onTeamsReady {
		public void allTeamsReady(ArrayList<Team> p0);
	}

	public interface onTermsAreReady {
		public void termsAreReady(ArrayList<TermsInfoObject> p0);
	}

	public interface onTournamentDataIsReady {
		public void tournamentDataIsReadyInConnector(boolean p0);
	}

	public interface onTriviaOpenningInfoIsReady {
		public void TriviaOpenningInfoIsReady(TriviaOpeningInfo p0);
	}

	public interface onTriviaQuestionsAreReady {
		public void questionsReady(ArrayList<TriviaQuestion> p0);
	}

	public interface onTriviaWinnerResponseReady {
		public void winnerResult(String p0);
	}

	public interface onUserFollowingDataIsReady {
		public void userFollowingDataIsReady();
	}

	public interface onUserPicIsReady {
		public void userPicIsReady();
	}

	public interface onUserStatsIsReady {
		public void userStatsIsReady();
	}

	public interface onWorldWideJoinComplete {
		public void worldWideJoining(boolean p0);
	}

	public interface onWorldWideTemplatesGameListIsReady {
		public void worldWideTemplatesLIstGameIsReady(ArrayList<Stage> p0);
	}

	public interface onWorldWideTournamenParsingComplete {
		public void worldWideParsingIsCompleted();
	}

	public interface onactivePicIsReady {
		public void onActivePicIsReady(int p0);
	}

	public interface onhistoryPicIsReady {
		public void historyPicIsReady(int p0);
	}

}
