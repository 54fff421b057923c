package com.gallemex.network;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import com.gallemex.R;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.Game;
import com.gallemex.classes.NtfStringInfo;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.User;
import com.gallemex.enums.Delete_from_follow;
import com.gallemex.enums.Languages;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

public class Connector implements FBParser.onFriendParsingIsComplete,
		FBUtilities.onInvitablePasingComplete {

	private static Connector connector;
	private ArrayList<FBFriend> friends;
	private int indexInPositionTable;
	private boolean iscurrentPickedTournamentExpert;
	private String galleMexId;
	private int timeZone = 0;
	private String gallemexToken = "";
	private String facebookID = "";
	private String firstName = "";
	private String lastName = "";
	private boolean enableLogger;
	private Resources res;
	private ArrayList<TournamentInfo> unitActiveList;
	private ArrayList<TournamentInfo> historyList;
	private User userInfo;

	public interface onSuccessfulSubmition {
		void SuccesfulSubmition(boolean isAddedToHistory);
	}

	public interface onLangChangedResponse {
		void langChangedResponse(boolean isSuccess);
	}


	public void GetUserGambelsByStage(String tournamentId, int selectedStage,
			String GalleMexID, int indexInPositionTable) {
		String beginning = "http://api.scoreboard.example/rpc/Tournament/GetUserGambelsByStage/";
		this.indexInPositionTable = indexInPositionTable;
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", GalleMexID);
		sorters.add("galleMexId");
		parameters.put("tournamentId", tournamentId);
		sorters.add("tournamentId");
		parameters.put("stage", "" + selectedStage);
		sorters.add("stage");
		parameters.put("userTimeZone", "" + timeZone);
		sorters.add("userTimeZone");
		parameters.put("langId", userInfo.getM_langId());
		sorters.add("langId");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_FRIENDS_GAMBLE URL:", urlRequest);

		new GetResponseTask(804, selectedStage, urlRequest).execute(urlRequest);

	}

	private int choosenIndexOfTournamnetInActiveList;
	private boolean iscurrentPickedTournamentHistory;

	public void GetTournamentByTourId(String tournamentId, int stage,
			String Type_0_forTemplate_1_forWorldWIde,
			String statusAforActiveFforFinished,
			int indexOfTournamentInUnitListToBeUsedAsAdminId) {
		choosenIndexOfTournamnetInActiveList = indexOfTournamentInUnitListToBeUsedAsAdminId;
		String beginning = "http://api.scoreboard.example/rpc//Tournament/GetTournamentByTourId/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("tournamentId", tournamentId);
		sorters.add("tournamentId");
		parameters.put("currentStage", "" + stage);
		sorters.add("currentStage");

		parameters.put("userTimeZone", "" + timeZone);
		sorters.add("userTimeZone");
		parameters.put("status", statusAforActiveFforFinished);
		sorters.add("status");
		parameters.put("tournamentType", Type_0_forTemplate_1_forWorldWIde);
		sorters.add("tournamentType");
		parameters.put(
				"friendList",
				Type_0_forTemplate_1_forWorldWIde.equals("1") ? Utils.generateFBStringForOnlyAppFriends(friends)
						: "");
		sorters.add("friendList");
		if (!statusAforActiveFforFinished.equals("F")) {
			iscurrentPickedTournamentHistory = false;
			parameters.put("adminGalleMexId",
					unitActiveList
							.get(indexOfTournamentInUnitListToBeUsedAsAdminId)
							.getM_AdminstratorGalleMexId());
			sorters.add("adminGalleMexId");
		} else {
			iscurrentPickedTournamentHistory = true;
			parameters.put("adminGalleMexId", "1");
			sorters.add("adminGalleMexId");
		}

		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_TOURNAMENT_BY_TOUR_ID URL:", urlRequest);

		if (!statusAforActiveFforFinished.equals("F")) {
			iscurrentPickedTournamentExpert = unitActiveList
					.get(indexOfTournamentInUnitListToBeUsedAsAdminId)
					.isM_isTournamentWithGameScore();
		} else {
			iscurrentPickedTournamentExpert = historyList
					.get(indexOfTournamentInUnitListToBeUsedAsAdminId)
					.isM_isTournamentWithGameScore();
		}
		new GetResponseTask(19, stage, urlRequest).execute(urlRequest);
	}

	public void getUserStatData() {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//User/GetFriendsStatsData/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("facebookIdStr", facebookID);
		sorters.add("facebookIdStr");
		parameters.put("sortBy", "N");
		sorters.add("sortBy");
		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_USER_STATS URL:", urlRequest);

		new GetResponseTask(22, 0, urlRequest).execute(urlRequest);

	}
	
	public void callLiveResultsService() {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc/LiveResults/GetLiveResults/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("langId", userInfo.getM_langId());
		sorters.add("langId");
		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if(enableLogger)
			Log.d("LIVE_RESULTS_URL:", urlRequest);
		new GetResponseTask(812, 0, urlRequest).execute(urlRequest);
	}


	public void getFriendsStatData(String facebookStringIDs, boolean order) {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//User/GetFriendsStatsData/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("facebookIdStr", facebookStringIDs);
		sorters.add("facebookIdStr");
		parameters.put("sortBy", order ? "M" : "S");
		sorters.add("sortBy");

		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_FRIENDS_STATS_DATA URL:", urlRequest);
		new GetResponseTask(809, order ? 1
				: 0, urlRequest).execute(urlRequest);

	}

	public void getTopPlayerStatsData(boolean order) {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//User/GetTopPlayerStatsData/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("sortBy", order ? "M" : "S");
		sorters.add("sortBy");
		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_TOP_PLAYER_STATS_DATA URL:", urlRequest);
		new GetResponseTask(810,
				order ? 1 : 0, urlRequest).execute(urlRequest);

	}

	private onSuccessfulSubmition bettingSubmitionListener;


	public void postGambels(Game[] choosenGames, int amount, int slipType,
			Activity context) {
		try {
			bettingSubmitionListener = (onSuccessfulSubmition) context;
		} catch (ClassCastException e) {
			Log.e("ClassCastExcetion on Connector",
				 context.toString()+" must implement onSuccessfulSubmition");
		}

		String beginning = "http://api.scoreboard.example/rpc/BettingSlip/SubmitBettingSlip/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		StringBuilder gambelString = new StringBuilder(100);
		String sign = "";
		for (int i = 0; i < choosenGames.length; i++) {
			sign = "";
			switch (choosenGames[i].getChoosenTeam().getChoise()) {
			case Team1:
				sign = "1";
				break;
			case Team2:
				sign = "3";
				break;
			case Standoff:
				sign = "2";
				break;
			}
			gambelString.append(choosenGames[i].getGameId()).append("~")
					.append(sign);
			if (i + 1 != choosenGames.length)
				gambelString.append("~");

		}

		parameters.put("token", gallemexToken);
		sorters.add("token");

		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("slipAmount", "" + amount);
		sorters.add("slipAmount");
		parameters.put("slipType", "" + slipType);
		sorters.add("slipType");
		parameters.put("numberOfGames", "" + choosenGames.length);
		sorters.add("numberOfGames");
		parameters.put("gambleString", gambelString.toString());
		sorters.add("gambleString");

		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("POST_GAMBLES URL:", urlRequest);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 17);
		new PostTask().execute(info);
	}

	private onLangChangedResponse langListener;

	public void postNewLanguage(Languages language,
			onLangChangedResponse listener) {
		langListener = listener;
		String beginning = "http://api.scoreboard.example/rpc/User/setUserNewLang/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");

		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");

		String newLanguage = "1";
		switch (language) {
		case en:
			newLanguage = "en";
			break;
		case he:
			newLanguage = "he";
			break;
		case ar:
			newLanguage = "ar";
			break;
		case es:
			newLanguage = "es";
			break;
		case fr:
			newLanguage = "fr";
			break;
		}

		parameters.put("newLanguage", newLanguage);
		sorters.add("newLanguage");

		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d(" SET_USER_NEW_LANGUAGE URL:", urlRequest);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 830);
		new PostTask().execute(info);
	}

	
	public void SetUserInvitationReplay(String tournametnID,
			String replay1ForAccept2ForReject, Activity context) {
		registerTosetInvitationListenr(context);
		String beginning = "http://api.scoreboard.example/rpc/Tournament/SetUserInvitationReplay/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("tournamentId", tournametnID);
		sorters.add("tournamentId");
		parameters.put("replay", replay1ForAccept2ForReject);
		sorters.add("replay");
		urlGetencoderBuilder(beginning, parameters, sorters);

		// only 1s and 2s will be replayed.
		PostInfo info = new PostInfo(beginning, parameters, sorters, 16);
		if (replay1ForAccept2ForReject.equals("1")
				|| replay1ForAccept2ForReject.equals("2")) {
			info.setAdditionalInfo(Integer
					.parseInt(replay1ForAccept2ForReject));
		} else {
			throw new IllegalArgumentException();
		}

		new PostTask().execute(info);

	}

	public void deleteAllNotifications() {
		String beginning = "http://api.scoreboard.example/rpc/Notification/DeleteAllNotification/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 807);
		if (enableLogger)
			Log.d("DELETE_ALL_NOTIFICATIONS URL:", urlRequest);
		new PostTask().execute(info);
	}

	public void deleteFromFollow(Delete_from_follow type, String settingID) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/DeleteFromFollow/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");

		switch (type) {

		case player:
			parameters.put("settingType", "1");
			break;
		case team:
			parameters.put("settingType", "2");

			break;
		case league:
			parameters.put("settingType", "3");

			break;
		}
		sorters.add("settingType");
		parameters.put("settingId", settingID);
		sorters.add("settingId");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 823);
		if (enableLogger)
			Log.d("DELETE_FROM_FOLLOW_URL:", urlRequest);

		new PostTask().execute(info);
	}

	public void UpdateUserFavoritePlayers(String idsString) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/UpdateUserFavoritePlayers/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("objectIdList", idsString);
		sorters.add("objectIdList");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 825);
		if (enableLogger)
			Log.d("UPDATE_USER_FAVOURITE_PLAYER:", urlRequest);

		new PostTask().execute(info);
	}

	public void UpdateUserFavoriteLeagues(String idsString) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/UpdateUserFavoriteLeagues/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("objectIdList", idsString);
		sorters.add("objectIdList");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 824);
		if (enableLogger)
			Log.d("UPDATE_USER_FAVOURITE_LEAGUE:", urlRequest);

		new PostTask().execute(info);
	}

	public void UpdateUserFavoriteTeams(String idsString) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/UpdateUserFavoriteTeams/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("objectIdList", idsString);
		sorters.add("objectIdList");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 826);
		if (enableLogger)
			Log.d(".UPDATE_USER_FAVOURITE_TEAM:", urlRequest);

		new PostTask().execute(info);
	}


	public void sendCrashLog(String str) {
		String phoneModel = Build.MODEL;
		String android_version = Build.VERSION.RELEASE;

		String userInfo = "";
		if (connector != null && connector.firstName != null
				&& connector.lastName != null && connector.facebookID != null) {
			userInfo = connector.firstName + " " + connector.lastName + " ["
					+ connector.facebookID + "] ";
		}

		String beginning = "http://api.scoreboard.example/rpc/User/clientLog/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("facebookId", facebookID);
		sorters.add("facebookId");
		parameters.put("errorMessage", "version number:"
				+ res.getString(R.string.version_name)+" " + str + "User: "+userInfo+" PhoneModel: "
				+ phoneModel + " AndroidVersion: " + android_version);
		sorters.add("errorMessage");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("SEND_CRASH_LOG URL:", urlRequest);

		new GetResponseTask(818, 0, urlRequest)
				.execute(urlRequest);

	}


	public void send_feedback(String email, String feedback) {
		String beginning = "http://api.scoreboard.example/rpc/User/SendUserFeedback/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("email", email);
		sorters.add("email");
		parameters.put("feedback", feedback);
		sorters.add("feedback");

		parameters.put("firstName", userInfo.getFirstname());
		sorters.add("firstName");

		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 814);
		if (enableLogger)
			Log.d("FEEDBACK_INFO_URL:", urlRequest);
		new PostTask().execute(info);
	}



	public void callHelpAudience(int level, int indexOfCorrectAnswer) {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//Trivia/CallhelpAudience/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("level", "" + level);
		sorters.add("level");
		// the service counts answers from 1
		parameters.put("correctAnswerindex", ""
				+ (indexOfCorrectAnswer + 1));
		sorters.add("correctAnswerindex");

		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_TOP_PLAYER_STATS_DATA URL:", urlRequest);
		new GetResponseTask(815, 0, urlRequest).execute(urlRequest);

	}

	public void UpdateNotificationStatus(String ntfId,
			String notificationNewStatus) {
		if (!ntfId.isEmpty()) {
			String beginning = "http://api.scoreboard.example/rpc/Notification/UpdateNotificationStatus/";
			HashMap<String, String> parameters = new HashMap<String, String>();
			ArrayList<String> sorters = new ArrayList<String>();
			parameters.put("token", gallemexToken);
			sorters.add("token");
			parameters.put("notificationId", ntfId);
			sorters.add("notificationId");
			parameters.put("notificationNewStatus", notificationNewStatus);
			sorters.add("notificationNewStatus");

			String urlRequest = urlGetencoderBuilder(beginning, parameters,
					sorters);
			PostInfo info = new PostInfo(beginning, parameters, sorters, 808);
			if (enableLogger)
				Log.d("UPDATENOTIFICATIONSTATUS URL:", urlRequest);

			new PostTask().execute(info);
		}

	}

	public void UpdateMultiNotificationsStatus(NtfStringInfo ntfInfo,
			String notificationNewStatus) {
		if (!ntfInfo.getNtfString().isEmpty()) {
			String beginning = "http://api.scoreboard.example/rpc/Notification/UpdateMultipleNotificationStatus/";
			HashMap<String, String> parameters = new HashMap<String, String>();
			ArrayList<String> sorters = new ArrayList<String>();
			parameters.put("token", gallemexToken);
			sorters.add("token");
			parameters.put("numberOfNotifications", ntfInfo.getNtfAmount() + "");
			sorters.add("numberOfNotifications");
			parameters.put("notificationsString", ntfInfo.getNtfString());
			sorters.add("notificationsString");
			parameters.put("notificationNewStatus", notificationNewStatus);
			sorters.add("notificationNewStatus");
			String urlRequest = urlGetencoderBuilder(beginning, parameters,
					sorters);
			PostInfo info = new PostInfo(beginning, parameters, sorters, 808);
			if (enableLogger)
				Log.d("UPDATENOTIFICATIONSTATUS URL:", urlRequest);

			new PostTask().execute(info);
		}

	}

}
