/*
 * Turns JSON response text from the game's server into the app's model objects: users, leagues and
 * games, betting slips, tournaments, trivia, notifications, live results and follow settings. Each
 * public static method parses one response shape on its own, and no state is kept between calls.
 * Most responses carry a ResponseCode and a Data field, and most methods read Data only when
 * ResponseCode is "Ok". On a JSONException most methods log it, pass the message to the
 * Connector's sendCrashLog when a Connector is given, and return a per-method fallback: null, 0,
 * false, an empty string, an empty or partly filled collection, or an error-marked object. The one
 * private helper builds each betting slip's gamble array for getSlipArray.
 */
package com.gallemex.jsonparser;

import android.text.TextUtils;
import android.util.Log;

import com.gallemex.classes.ActiveTournament;
import com.gallemex.classes.AllGamesForLiveResults;
import com.gallemex.classes.AudienceOpinion;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.Gamble;
import com.gallemex.classes.Game;
import com.gallemex.classes.League;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.classes.LiveGame;
import com.gallemex.classes.Notification;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.Player;
import com.gallemex.classes.PositionTable;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.Stage;
import com.gallemex.classes.Team;
import com.gallemex.classes.Template;
import com.gallemex.classes.TemplateGame;
import com.gallemex.classes.TermsInfoObject;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentFinalResults;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.TournamentPositionDisplay;
import com.gallemex.classes.TournamentStageData;
import com.gallemex.classes.TournamentWinner;
import com.gallemex.classes.TriviaAnswer;
import com.gallemex.classes.TriviaOpeningInfo;
import com.gallemex.classes.TriviaQuestion;
import com.gallemex.classes.User;
import com.gallemex.classes.UserFollowingData;
import com.gallemex.network.Connector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers, so callers use the class name directly and never need an instance.
 */
public class GallemexJsonReader {


	/**
	 * Returns null if the text is not valid JSON or has no Data object, and also if any field the
	 * User constructor needs is missing or has the wrong type.
	 */
	public static User getUserInfo(String UserJson, String url,Connector connector) {

		JSONObject Data = null;
		User toReturn = null;
		String data = "Data";
		String gallemexId = "m_galleMexId";
		String facebookId = "m_facebookId";
		String firstname = "m_firstName";
		String lastName = "m_lastName";
		String bank = "m_bank";
		String invetedMoneyInBettingSlip = "m_moneyInvestedInBettingSlips";
		String investedMoneyInTournament = "m_moneyInvestedInTournaments";
		String CurrentRankPrecentage = "m_currentRankPrecantage";
		String rankLevel = "m_rankLevel";
		String rankSocialDescription = "m_rankSochialDescription";
		String rankSocialDescriptionInNextLevel = "m_rankSochialDescriptionInNextLevel";
		String startRankLevel = "m_rankStartLevel";
		String defaultLanguage = "m_defoualtLang";
		String timeZone = "timeZone";


		// This first parse is split from the field reads below so that a response without Data
		// leaves Data null and skips construction.
		try {
			JSONObject RootObj = new JSONObject(UserJson);
			Data = RootObj.getJSONObject(data);
			
		} catch (JSONException e) {
			Log.e("gallemexJsonReader", "getUserInfo() is no longer valid due to changed json by server "+e.toString());
			// The Connector is optional: a null Connector means the failure is only logged.
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}

		if (Data != null) {
			try {
				// Numeric fields are read as double and narrowed to float, so a bank of 1250 in
				// the JSON becomes 1250.0f. Only CurrentRankPrecentage is read as an int.
				toReturn = new User(Data.getString(gallemexId),Data.getString(facebookId), Data.getString(firstname), Data.getString(lastName),
						(float)Data.getDouble(bank), (float)Data.getDouble(invetedMoneyInBettingSlip), (float)Data.getDouble(investedMoneyInTournament), Data.getInt(CurrentRankPrecentage),
						Data.getString(rankLevel), Data.getString(rankSocialDescription), Data.getString(rankSocialDescriptionInNextLevel), (float)Data.getDouble(startRankLevel),
						Data.getString(defaultLanguage),(float)Data.getDouble(timeZone),Data.getString("m_langId"),Data.getBoolean("IsHaveNewInvitation"),
						Data.getBoolean("IsHaveActiveTournaments"),Data.getBoolean("IsHaveWorldWide"));
				// The market versions are set after construction. If only these keys are missing,
				// the constructed User is still returned, just without version strings, because
				// the catch below leaves toReturn as it is.
				toReturn.setM_androidMarketVersion(Data.getString("AndroeidVersion"));
				toReturn.setM_iosMarketVersion(Data.getString("IosVersion"));
			} catch (JSONException e) {
				// Failures in this second block are logged only and are not forwarded to the
				// Connector.
				Log.e("gallemexJsonReader", "getUserInfo() is no longer valid due to changed json by server "+e.toString());
			}


		}

		return toReturn;

	}

	/**
	 * Returns the Data field as a string, or an empty string when the text cannot be parsed or has
	 * no Data key.
	 */
	public static String responseToken(String responseJson,Connector connector) {

		String toReturn = "";

		try {
			JSONObject jsonObj = new JSONObject(responseJson);
			toReturn = jsonObj.getString("Data");
		} catch (JSONException e) {
			Log.e("gallemexJsonReader", "responseToken() is no longer valid due to changed json by server "+e.toString());
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}

		return toReturn;

	}

	/**
	 * Reads the league list and one default list of games. All default games are attached to the
	 * first league only. Any JSON failure returns null, not a partial list.
	 */
	public static ArrayList<League> getLeaguesFromServer(String responseJson, String url,Connector connector) {		



		ArrayList<League> allLeagues = new ArrayList<League>();
		ArrayList<Game> allGames = new ArrayList<Game>();
		JSONObject RootObj;
		try {
			
			String leaguesList = "LeaguesToGamble";
			String dataString = "Data";
			String leagueId = "m_leaugeId";
			String leagueName = "m_leaugeName";
			String gameId = "m_gameId";
			String homeTeam = "m_homeTeam";
			String awayTeam = "m_awayTeam";
			String ratioHome = "m_ratioHome";
			String ratioAway = "m_ratioAway";
			String ratioTie = "m_ratioTie";
			String gambleDate = "m_gambleDate";
			String homeTeamId = "m_homeTeamId";
			String awayTeamId ="m_awayTeamId";
			String defaultLeague = "DefaultLeagueGambels";
			
			RootObj = new JSONObject(responseJson);
			JSONObject data = RootObj.getJSONObject(dataString);
			JSONArray Leagues = data.getJSONArray(leaguesList);
			// Leagues keep the order of the LeaguesToGamble array, and that order decides which
			// league becomes the first one.
			for (int i = 0; i < Leagues.length(); i++) {
				JSONObject league = Leagues.getJSONObject(i);
				allLeagues.add(new League(league.getString(leagueName),league.getString(leagueId)));
			}






			JSONArray defaultGames = data.getJSONArray(defaultLeague);
			for (int i = 0; i < defaultGames.length(); i++) {
				JSONObject game = defaultGames.getJSONObject(i);
				// The ratios are passed in home, tie, away order, which differs from the JSON key
				// order declared above, so the arguments must follow the Game constructor's
				// parameter order.
				allGames.add(new Game(game.getString(homeTeam),game.getString(awayTeam),game.getString(ratioHome),
						game.getString(ratioTie),game.getString(ratioAway),game.getString(gameId),game.getString(gambleDate),
						game.getString(homeTeamId),game.getString(awayTeamId)));				

			}
			if (allLeagues!=null){
				if (allLeagues.size()>0){

					// Only index 0 receives the default games. Other leagues start without a games
					// list, and with no leagues at all the default games are dropped.
					allLeagues.get(0).setGamesList(allGames);
					// Sorting uses Game's own compareTo, so the order depends on how that class
					// compares games.
					Collections.sort(allLeagues.get(0).getGamesList());
				}
			}


		} catch (JSONException e) {
			Log.e("gallemexJsonReader", "getLeaguesFromServer() is no longer valid due to changed json by server",e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
			return null;
		}
		return allLeagues;
	}

	/**
	 * Here Data is an array of games, not an object. If an entry fails to parse, the games read
	 * before it are still sorted and returned, so the result can be partial but is never null.
	 */
	public static ArrayList<Game> getGamesListFromServer(String responseJson, String url,Connector connector){

		ArrayList<Game> allGames = new ArrayList<Game>();

		JSONObject RootObj;
		try {
		
			String dataString = "Data";
			String gameId = "m_gameId";
			String homeTeam = "m_homeTeam";
			String awayTeam = "m_awayTeam";
			String ratioHome = "m_ratioHome";
			String ratioAway = "m_ratioAway";
			String ratioTie = "m_ratioTie";
			String gambleDate = "m_gambleDate";
			String homeTeamId = "m_homeTeamId";
			String awayTeamId="m_awayTeamId";
			
			
			RootObj = new JSONObject(responseJson);
			JSONArray data = RootObj.getJSONArray(dataString);
			for(int i =0;i<data.length();i++){
				JSONObject game = data.getJSONObject(i);
				allGames.add(new Game(game.getString(homeTeam),game.getString(awayTeam),game.getString(ratioHome),
						game.getString(ratioTie),game.getString(ratioAway),game.getString(gameId),game.getString(gambleDate),
						game.getString(homeTeamId),game.getString(awayTeamId)));
			}
		} catch (JSONException e) {
			Log.e("gallemexJsonReader", "getGamesListFromServer() is no longer valid due to changed json by server "+e.toString());
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}

		Collections.sort(allGames);
		return allGames;
	}

	/**
	 * Success requires both ResponseCode "Ok" and an empty ErrorMessage. Only then is the Data
	 * string returned. Any other combination, or a parse failure, gives null.
	 */
	public static String isPostGambleSuccessful(String response,Connector connector) {
		
		String resposeCode = "ResponseCode";
		String errorMessage = "ErrorMessage";
		try {
			
			JSONObject jsonObj = new JSONObject(response);

			String dataResponse = jsonObj.getString(resposeCode);

			String error = jsonObj.getString(errorMessage);

			if (dataResponse.equals("Ok") && error.equals("")) {
				return jsonObj.getString("Data");
			}

		} catch (JSONException e) {
			Log.e("gallemexJsonReader", "isPostGambleSuccesful() is no longer valid due to changed json by server "+e.toString());
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Builds one array slot per JSON entry. Each entry is parsed in its own try, so a bad entry
	 * leaves a null slot and the loop goes on. For 3 gambles where the second is bad, the result
	 * is [gamble, null, gamble].
	 */
	private static Gamble[] getGamesArrayOfBettingSlip(JSONArray gambles,Connector connector) {

		Gamble[] toReturn = new Gamble[gambles.length()];
		
		String gambleId = "m_gambleId";
		String homeTeam = "m_homeTeam";
		String awayTeam = "m_awayTeam";
		String ratioHome = "m_ratioHome";
		String ratioTie = "m_ratioTie";
		String ratioAway= "m_ratioAway";
		String isFinished = "m_isFinish";
		String gambleStatus = "m_gambleStatus";
		String playerChoice = "m_playerChoice";
		String awayScore = "m_awayScore";
		String homeScore = "m_homeScore";
		String selectedRatio = "m_selectedRatio";
		String gambleDate = "m_gambleDate";
		String singleBetWinOrLostAmount = "m_singleBetWinOrLostAmount";


		for (int i = 0; i < gambles.length(); i++) {
			try {
				
				JSONObject gamble = gambles.getJSONObject(i);
				// Ratios go in home, away, tie order here, unlike the Game constructor, so the
				// order must match Gamble's parameter list. The win-or-lost amount is read as an
				// int.
				toReturn[i] = new Gamble(gamble.getString(gambleId), gamble.getString(homeTeam), gamble.getString(awayTeam), gamble.getString(ratioHome),
						gamble.getString(ratioAway), gamble.getString(ratioTie), gamble.getBoolean(isFinished), gamble.getString(gambleStatus),
						gamble.getString(playerChoice), gamble.getString(awayScore), gamble.getString(homeScore), gamble.getString(selectedRatio),
						gamble.getString(gambleDate),gamble.getInt(singleBetWinOrLostAmount));
			} catch (JSONException e) {
				Log.e("gallemexJsonReader", "getGamesArrayOfBettingSlip() is no longer valid due to changed json by server "+e.toString());
				if (connector!=null){
					connector.sendCrashLog(e.getMessage());
				}
			}
		}

		return toReturn;


	}

	/**
	 * Returns 0 both when the server reports no slips and when parsing fails, so callers cannot
	 * tell those two cases apart from the value alone.
	 */
	public static int getTotalNumberOfSlips(String response, String url,Connector connector){
		
		int toReturn = 0;
		
		String totalNumberOfSlips = "totalNumberOfSlips";
		String data = "Data";
		
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject dataResponse = jsonObj.getJSONObject(data);
			toReturn = dataResponse.getInt(totalNumberOfSlips);	

		} catch (JSONException e) {
			Log.e("gallemexJsonReader",
					"getTotalNumberOfSlips() is no longer valid due to changed json by server "+e.toString());
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return toReturn;
	}

	/**
	 * Slips arrive as a JSON object keyed by slip, not as an array. Every value is parsed in the
	 * order the keys iterator gives. Slips built before a failure are kept, so the returned array
	 * can be shorter than the server's list but is never null.
	 */
	public static SlipInfo[] getSlipArray(String response, String url,Connector connector) {
		
		ArrayList<SlipInfo> toReturn = new ArrayList<SlipInfo>();
		
		String data = "Data";
		String bettingSlips = "bettingSlips";
		String m_gambels = "m_Gambels";
		String amount = "m_amount";
		String possibleWinning = "m_possibleWinningAmount";
		String isMultiBet = "m_isMultyBet";
		String slipId = "m_slipId";
		String WinOrLoseAmount = "m_slipWinOrLoseAmount";
		String creationDate= "m_slipCreationDate";

		try {
			
			JSONObject rootObj = new JSONObject(response);
			JSONObject dataObj = rootObj.getJSONObject(data);
			
			JSONObject bettinSlipObj = dataObj.getJSONObject(bettingSlips);

			// keys() returns a raw Iterator in org.json, hence the unchecked cast to
			// Iterator<String>.
			@SuppressWarnings("unchecked")
			Iterator<String> keys = bettinSlipObj.keys();
			while (keys.hasNext()) {
				JSONObject slip = bettinSlipObj.getJSONObject(keys.next());
				
				JSONArray gambleInfo = slip.getJSONArray(m_gambels);
				// Each slip's nested gambles go through getGamesArrayOfBettingSlip, so a slip can
				// hold null gamble entries without the slip itself failing.
				toReturn.add(new SlipInfo(slip.getInt(amount), slip.getInt(possibleWinning), slip.getBoolean(isMultiBet), slip.getString(slipId),
						slip.getString(creationDate), slip.getInt(WinOrLoseAmount), getGamesArrayOfBettingSlip(gambleInfo,connector),
						slip.getBoolean("m_isSlipWin"),slip.getInt("m_slipWinOrLoseAmount"), slip.getInt("m_SingleSlipTotalInvestedAmount"), 
						slip.getInt("m_SingleSlipTotalWinLostAmount")));
			}

		} catch (JSONException e) {
			Log.e("gallemexJsonReader", "getSlipArray() is no longer valid due to changed json by server "+e.toString());
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}

		}

		SlipInfo[] slips = new SlipInfo[toReturn.size()];
		return toReturn.toArray(slips);
	}

	/**
	 * Returns null if the Data array cannot be read. If an entry fails after the array was sized,
	 * the array is returned with null in that slot and every later slot.
	 */
	public static Template[] getAvailaibleTemplatesParser(String response, String url,Connector connector){
		
		Template[] toReturn = null;     

		String data = "Data";
		String templateId = "m_templateID";
		String templateName = "m_templateName";
		String description = "m_description";
		String numberOfStages = "m_numberOfStage";
		String lenght = "Lenght";
		String lenghtInterval = "LenghtInterval";
		
		try {
			
			JSONObject root = new JSONObject(response);
			JSONArray templates = root.getJSONArray(data);
			// The array is sized before the loop, which is why a mid-loop failure leaves trailing
			// nulls instead of a shorter array.
			toReturn = new Template[templates.length()];
			for (int i = 0; i < templates.length(); i++) {
				JSONObject singleTemplate = templates.getJSONObject(i);
				toReturn[i] = new Template(singleTemplate.getString(templateId),singleTemplate.getString(templateName)
						,singleTemplate.getString(description),singleTemplate.getInt(numberOfStages),
						singleTemplate.getInt(lenght),singleTemplate.getString(lenghtInterval));
			}
			return toReturn;
		} catch (JSONException e) {
			Log.e("error on gallemexJsonParser", "getAvailailableTemplates() is no longer valid due to changed json by server ");
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}

		return toReturn;
		
	}
	
	/**
	 * Data maps each stage key to its array of template games. Every key becomes one Stage, and
	 * the list is sorted with Stage's compareTo before it is returned, including after a partial
	 * parse.
	 */
	public static  ArrayList<Stage> getTamplteGamesList(String response,String url,Connector connector){
		
		String data = "Data";
		String date = "m_gambleDate";
		String homeTeam = "m_homeTeam";
		String homeTeamID = "m_homeTeamId";
		String awayTeam = "m_awayTeam";
		String awayTeamID = "m_awayTeamId";
		
		ArrayList<Stage> stages = new ArrayList<Stage>();

		try {
			
			JSONObject root = new JSONObject(response);
			JSONObject Data = root.getJSONObject(data);

			@SuppressWarnings("unchecked")
			Iterator<String> keys = Data.keys();
			
			while (keys.hasNext()) {
				String currentStage = keys.next();
				JSONArray games = Data.getJSONArray(currentStage);
				Stage stage = new Stage();
				for (int i = 0; i < games.length(); i++) {
					JSONObject game = games.getJSONObject(i);
					TemplateGame templateGame 
						= new TemplateGame(game.getString(homeTeam), game.getString(awayTeam),
							game.getString(date),game.getString(homeTeamID),game.getString(awayTeamID));
					stage.addTemplateGame(templateGame);
				}
				// A stage number is set only when the key is all digits, so a key like "final"
				// produces a Stage with its games but no stage number set here.
				if (TextUtils.isDigitsOnly(currentStage)){
					stage.setStage(Integer.parseInt(currentStage));
				}
				stages.add(stage);		
			} 
		} catch (JSONException e) {
			Log.e("error on gallemexJsonParser", "getTamplteGamesList() is no longer valid due to changed json by server ");
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		// Sorting after the loop means the key iteration order of the JSON object does not decide
		// the final order.
		Collections.sort(stages);
		return stages;
		
	}
	
	/**
	 * Reads only the first element of the Data array. Non-Ok responses return null, and any JSON
	 * failure, including an empty Data array, returns a marker object built with "server_error".
	 */
	public static ParsedGetUserStatJson getUserStatsParser(String response,String url,Connector connector){
		
		ParsedGetUserStatJson toReturn = null;
		
		try {
			JSONObject rootObj = new JSONObject(response);
			JSONArray dataArray = rootObj.getJSONArray("Data");
			String ResponseCode = rootObj.getString("ResponseCode");
			// The first element is fetched before the ResponseCode check, so an empty Data array
			// throws even when the code is not "Ok".
			JSONObject dataObj = dataArray.getJSONObject(0);
			if(ResponseCode.equals("Ok")){
				toReturn = new ParsedGetUserStatJson(
						dataObj.getInt("m_balance"), 
						dataObj.getString("m_stats"),
						dataObj.getString("m_rankLevel"),
						dataObj.getString("m_rankDescription"), 
						dataObj.getInt("m_triviaRecord"), 
						dataObj.getInt("m_highestWinningAmountInTournament"), 
						dataObj.getInt("m_highestWinningAmountInBettingSlips"), 
						dataObj.getInt("numOfTotalTournament"), 
						dataObj.getInt("numOfTotalWinTournament"), 
						dataObj.getInt("numTotalBettingSlip"), 
						dataObj.getInt("numWinBettingSlip"), 
						dataObj.getString("m_BettingSlipWinStats"), 
						dataObj.getString("m_TournamentWinStats"), 
						ResponseCode,"");
			}
				

		} catch (JSONException e) {
			Log.e("jsonException on ParsedGetUserStatJson", "server changed values!");
			// The catch replaces the result with an error marker, so callers get either null for
			// non-Ok, the marker for broken JSON, or a full object.
			toReturn = new ParsedGetUserStatJson("server_error");
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return toReturn;
	}
	/**
	 * Parses every element of Data, adding names and Facebook id that the single-user parser
	 * leaves out. Non-Ok gives an empty list. On a mid-array failure the users parsed so far are
	 * returned.
	 */
	public static ArrayList<ParsedGetUserStatJson> getUsersStatsParser (String json,Connector connector){

		ArrayList<ParsedGetUserStatJson> toReturn = new ArrayList<ParsedGetUserStatJson>();

		try {
			ParsedGetUserStatJson user;
			JSONObject rootObj = new JSONObject(json);
			JSONArray dataArray = rootObj.getJSONArray("Data");
			String ResponseCode = rootObj.getString("ResponseCode");
			if (ResponseCode.equals("Ok")){
				for (int i=0;i<dataArray.length();i++){
					JSONObject dataObj = dataArray.getJSONObject(i);
					user = new ParsedGetUserStatJson(
							dataObj.getInt("m_balance"), 
							dataObj.getString("m_stats"),
							dataObj.getString("m_rankLevel"),
							dataObj.getString("m_rankDescription"), 
							dataObj.getInt("m_triviaRecord"), 
							dataObj.getInt("m_highestWinningAmountInTournament"), 
							dataObj.getInt("m_highestWinningAmountInBettingSlips"), 
							dataObj.getInt("numOfTotalTournament"), 
							dataObj.getInt("numOfTotalWinTournament"), 
							dataObj.getInt("numTotalBettingSlip"), 
							dataObj.getInt("numWinBettingSlip"), 
							dataObj.getString("m_BettingSlipWinStats"), 
							dataObj.getString("m_TournamentWinStats"), 
							ResponseCode,"");
					// These fields are not constructor parameters, so they are set after
					// construction, before the user is added to the list.
					user.setM_firstName(dataObj.getString("m_firstName"));
					user.setM_lastName(dataObj.getString("m_lastName"));
					user.setM_facebookId(dataObj.getString("m_facebookId"));
					
					toReturn.add(user);
				}
				
			}
		} catch (JSONException e) {
			Log.e("JSONException", "raised while parsing getUsersStatsParser");
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
				

		return toReturn;
	}
	
	
	/**
	 * Returns null for a non-Ok code and a possibly partial list when a JSON field fails. Each
	 * tournament's stage count and entrance fee are read as ints and turned into strings, so 5
	 * stages becomes "5".
	 */
	public static ArrayList<TournamentInfo> setInvitationReplayParser(String response,Connector connector){
		
		ArrayList<TournamentInfo> tournamnets = new ArrayList<TournamentInfo>();
		JSONObject root;
		JSONArray data;
		
		try {
			root = new JSONObject(response);
			String responseCode = root.getString("ResponseCode");
			if (responseCode.equals("Ok")){
				
				data = root.getJSONArray("Data");
				for (int i=0;i<data.length();i++){
					JSONObject tour = data.getJSONObject(i);
					tournamnets.add(new TournamentInfo(tour.getString("m_tournamentId"),tour.getString("m_tournamentTemplateId"),
							tour.getString("m_tournamentName"),(tour.getInt("m_totalNumberOfStages") + ""),tour.getInt("m_currentStage"),
							tour.getBoolean("m_isTournamentWithGameScore"),tour.getInt("m_numberOfPlayers"),
							tour.getString("m_AdminstratorFirstName"),tour.getBoolean("m_isBetNedded"),tour.getString("m_tournamentType"),
							tour.getInt("m_jeckPot"),tour.getString("m_startDate"),tour.getBoolean("isWInner"),tour.getInt("winOrLostAmount"),tour.getString("m_AdminstratorFacebookId"),
							tour.getInt("m_EntrenceFee") +"",tour.getString("m_AdminstratorGalleMexId")));
					// get(i) reaches the item just added, because each loop pass appends exactly
					// one element before this line.
					tournamnets.get(i).setFinalPosition(tour.getInt("finalPosition"));
				}
			}
			else{
				tournamnets = null;
			}
			
		} catch (JSONException e) {
			Log.e("error on gallemexJsonParser", "getTamplteGamesList() is no longer valid due to changed json by server ");
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}

		
		return tournamnets;
	}
	/**
	 * Always returns a non-null list. On success it holds one entry per tournament with status
	 * "OK". On a non-Ok code or any JSON failure it holds a single zeroed entry with status
	 * "ERROR" and a message.
	 */
	public static ArrayList<ParsedGetWorldWideTour> getAvailableWorldWideTournamentsParser(String response,Connector connector){
		
		
		String data = "Data";
		String m_EntrenceFee = "m_EntrenceFee";
		String m_currentStage = "m_currentStage";
		String m_totalNumberOfStages = "m_totalNumberOfStages";
		String m_tournamentName = "m_tournamentName";
		String m_AdminstratorFacebookId = "m_AdminstratorFacebookId";
		String m_tournamentId = "m_tournamentId";
		String m_tournamentTemplateId = "m_tournamentTemplateId";
		String m_tournamentTemplateName = "m_tournamentTemplateName";
		String m_startDate = "m_startDate";
		String m_isTournamentWithGameScore = "m_isTournamentWithGameScore";
		String m_isBetNedded = "m_isBetNedded";
		String m_numberOfPlayers="m_numberOfPlayers";
		String m_jeckPot="m_jeckPot";
		String isWInner="isWInner";
		String winOrLostAmount="winOrLostAmount";
		String finalPosition="finalPosition";
		String ResponseCode="ResponseCode";
		String ErrorMessage="ErrorMessage";
		
		ArrayList<ParsedGetWorldWideTour> toReturn;
		
		
		try {
			
			JSONObject root = new JSONObject(response);
			String responseOk = root.getString((ResponseCode));
			if (responseOk.equals("Ok")){
				JSONArray dataObj = root.getJSONArray(data);
				toReturn = new ArrayList<ParsedGetWorldWideTour>();
				for (int i=0;i<dataObj.length();i++){
					JSONObject tour = dataObj.getJSONObject(i);
					toReturn.add(new ParsedGetWorldWideTour(
							tour.getInt(m_EntrenceFee), 
							tour.getInt(m_currentStage), 
							tour.getInt(m_totalNumberOfStages),
							tour.getString(m_tournamentName),
							tour.getString(m_AdminstratorFacebookId),
							tour.getString(m_tournamentId),
							tour.getString(m_tournamentTemplateId),
							tour.getString(m_tournamentTemplateName), 
							tour.getString(m_startDate), 
							tour.getBoolean(m_isTournamentWithGameScore), 
							tour.getBoolean(m_isBetNedded), 
							tour.getInt(m_numberOfPlayers), 
							tour.getInt(m_jeckPot), 
							tour.getBoolean(isWInner), 
							tour.getInt(winOrLostAmount),
							tour.getInt(finalPosition),
							"OK",""));
				
				}
				
				// Returning inside the try means a successful list never reaches the catch's error
				// replacement.
				return toReturn;
				
			}
			else{
				toReturn = new ArrayList<ParsedGetWorldWideTour>();
				// The message comes from the server's ErrorMessage. If that key is missing, the
				// resulting exception is handled below and the message becomes the fixed
				// JSON-exception text.
				toReturn.add(new ParsedGetWorldWideTour(
						0,0,0,"","","","","","",false,false,0,0,false,0,0,"ERROR",
						root.getString(ErrorMessage)));
				return toReturn;
			}
			

			
		} 
		catch (JSONException e) {
			Log.e("JSONEXCEPTION", "on gallemexJsonReader.getAvailableWorldWideTournamentsParser");
			// A fresh list replaces any entries already parsed, so a failure in the middle of the
			// array discards all of them and returns only the error entry.
			toReturn = new ArrayList<ParsedGetWorldWideTour>();
			toReturn.add(new ParsedGetWorldWideTour(
					0,0,0,"","","","","","",false,false,0,0,false,0,0,"ERROR",
					"SERVER ERROR-JSON EXCEPTION"));
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return toReturn;
		
	}
	
	/**
	 * True only when ResponseCode parses and equals "Ok" exactly. Any other code or unparsable
	 * text gives false.
	 */
	public static boolean parseUserInvitationReplay(String response,Connector connector){

		boolean toReturn = false;

		try {
			JSONObject jsonRootObj = new JSONObject(response);
			String suc = jsonRootObj.getString("ResponseCode");
			if (suc.equals("Ok")) {
				toReturn = true;
			}
		} 
		catch (JSONException e) {
			Log.e("JSONException", "exception while parsing json on gallemexJsonReader.parseUserInvitationReplay", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return toReturn;
	}

	/**
	 * Same check as parseUserInvitationReplay: true only for an exact "Ok" ResponseCode.
	 */
	public static boolean parseJoinWorldWideTour(String response,Connector connector) {

		boolean toReturn = false;

		try {
			JSONObject jsonRootObj = new JSONObject(response);
			String suc = jsonRootObj.getString("ResponseCode");
			if (suc.equals("Ok")) {
				toReturn = true;
			}
		} 
		catch (JSONException e) {
			Log.e("JSONException", "exception while parsing json on gallemexJsonReader.parseUserInvitationReplay", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return toReturn;
	}	

	/**
	 * Splits Data into active and pending tournaments and wraps both lists in one
	 * ActiveTournament. Returns null for a non-Ok code or any JSON failure, so partial lists are
	 * never handed out.
	 */
	public static ActiveTournament parseActiveTournaments(String response,Connector connector){
		
		
		ArrayList<TournamentInfo> active = new  ArrayList<TournamentInfo>();
		ArrayList<TournamentInfo> pending = new  ArrayList<TournamentInfo>();
		JSONObject root;
		JSONObject data;
		JSONArray pendingArray;
		JSONArray activeArray;
		
		try {
			root = new JSONObject(response);
			String responseCode = root.getString("ResponseCode");
			if (responseCode.equals("Ok")){
				
				data = root.getJSONObject("Data");
				activeArray = data.getJSONArray("ActiveList");
				pendingArray = data.getJSONArray("PendingList");
				for (int i=0;i<activeArray.length();i++){
					JSONObject tour = activeArray.getJSONObject(i);
					active.add(new TournamentInfo(tour.getString("m_tournamentId"),tour.getString("m_tournamentTemplateId"),
							tour.getString("m_tournamentName"),(tour.getInt("m_totalNumberOfStages") + ""),tour.getInt("m_currentStage"),
							tour.getBoolean("m_isTournamentWithGameScore"),tour.getInt("m_numberOfPlayers"),
							tour.getString("m_AdminstratorFirstName"),tour.getBoolean("m_isBetNedded"),tour.getString("m_tournamentType"),
							tour.getInt("m_jeckPot"),tour.getString("m_startDate"),tour.getBoolean("isWInner"),tour.getInt("winOrLostAmount"),
							tour.getString("m_AdminstratorFacebookId"),tour.getInt("m_EntrenceFee") +"",tour.getString("m_AdminstratorGalleMexId")));
					// As in setInvitationReplayParser, get(i) is the entry appended in this pass,
					// so the final position lands on the right tournament.
					active.get(i).setFinalPosition(tour.getInt("finalPosition"));
					
				}
				for (int i=0;i<pendingArray.length();i++){
					JSONObject tour = pendingArray.getJSONObject(i);
					pending.add(new TournamentInfo(tour.getString("m_tournamentId"),tour.getString("m_tournamentTemplateId"),
							tour.getString("m_tournamentName"),(tour.getInt("m_totalNumberOfStages") + ""),tour.getInt("m_currentStage"),
							tour.getBoolean("m_isTournamentWithGameScore"),tour.getInt("m_numberOfPlayers"),
							tour.getString("m_AdminstratorFirstName"),tour.getBoolean("m_isBetNedded"),tour.getString("m_tournamentType"),
							tour.getInt("m_jeckPot"),tour.getString("m_startDate"),tour.getBoolean("isWInner"),tour.getInt("winOrLostAmount"),
							tour.getString("m_AdminstratorFacebookId"),tour.getInt("m_EntrenceFee") +"",tour.getString("m_AdminstratorGalleMexId")));
					pending.get(i).setFinalPosition(tour.getInt("finalPosition"));
					// Pending entries are flagged here. The TournamentInfo constructor has no
					// parameter for it, and active entries keep whatever default that class sets.
					pending.get(i).setPending(true);
				}
				
			}
			else{
				return null;
			}
			
		} catch (JSONException e) {
			Log.e("error on gallemexJsonParser", "parseActiveTournaments() is no longer valid due to changed json by server ");
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
			return null;
		}

		ActiveTournament toReturn = new ActiveTournament(active, pending);
		return toReturn;
		
	}
	
	/**
	 * Returns the Data string, such as the new tournament's id, only for an "Ok" code. Otherwise
	 * it returns null.
	 */
	public static String parseCreateTournament(String response,Connector connector){

		String toReturn = null;
		
		try {
			JSONObject jsonRootObj = new JSONObject(response);
			String suc = jsonRootObj.getString("ResponseCode");
			if (suc.equals("Ok")) {
				
				toReturn = jsonRootObj.getString("Data");
				
			}
		} 
		catch (JSONException e) {
			Log.e("JSONException", "exception while parsing json on gallemexJsonReader.parseUserInvitationReplay", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}

		return toReturn;
	}

	/**
	 * Never returns null. The TournamentData starts empty and gains position tables, stage data
	 * and final results only for the sections that parse before any failure, so a caller can
	 * receive a partly filled object.
	 */
	public static TournamentData parseTournamentData(String response,Connector connector){

		TournamentData data = new TournamentData();
		
		try {
			JSONObject root = new JSONObject(response);
			String respnseCode = root.getString("ResponseCode");
			
			if(respnseCode.equals("Ok")){
				
				JSONObject dataObj = root.getJSONObject("Data");
				
				JSONObject positionMap = dataObj.getJSONObject("m_positionTableMap");
				// names() gives the stage keys of the position map. With no stages it is null and
				// setPositionTableList is never called.
				JSONArray stageNum = positionMap.names();
				
				if (stageNum!=null){
					
					ArrayList<PositionTable> positions = new ArrayList<PositionTable>();
					
					for (int i=0;i<stageNum.length();i++){
						JSONArray posArray = positionMap.getJSONArray(stageNum.getString(i));
						
						// Each stage key is parsed as an integer, so keys must be numeric. The
						// same value fills both stage arguments of PositionTable below.
						Integer stageNumumber = Integer.parseInt(stageNum.getString(i));
						
						for (int j=0;j<posArray.length();j++){
							JSONObject posObj = posArray.getJSONObject(j);
							
							JSONObject posDisplayObj = posObj.getJSONObject("positionDisplay");
							
							// Entries from all stages go into one flat list in key order. Each
							// PositionTable carries its stage number so callers can regroup them.
							PositionTable table = new PositionTable(Integer.parseInt(stageNum.getString(i)),
									posObj.getString("m_firstName"),
									posObj.getString("m_LastName"),
									posObj.getInt("m_points"),
									posObj.getInt("m_position"),
									posObj.getString("m_galleMexID"),
									posObj.getString("m_facebookId"),
									stageNumumber.intValue(),
									new TournamentPositionDisplay(
											posDisplayObj.getBoolean("IsShowPoints"),
											posDisplayObj.getBoolean("IsShowButton"),
											posDisplayObj.getInt("PositionBtnTextEnum"),
											posDisplayObj.getBoolean("IsAllowSeeFriendGamble"),
											posDisplayObj.getInt("PositionStatusTextEnum")));
							positions.add(table);
							
						}
							
					}
					data.setPositionTableList(positions);
				}
				// names() returns null for an empty stages object, and that case gives an empty
				// stage list.
				JSONObject stageDataObj = dataObj.getJSONObject("m_tournamentStagesData");
				
				JSONArray dataStageNum = stageDataObj.names();
				
				ArrayList<TournamentStageData> stagesData = new ArrayList<TournamentStageData>();
				// The null test sits in the loop condition, so an object with no stages skips the
				// loop and an empty list is still stored.
				for (int i=0;dataStageNum!=null && i<dataStageNum.length();i++){
					
					
					JSONObject currentDataObj = stageDataObj.getJSONObject(dataStageNum.getString(i));
					ArrayList<TournamentBetGame> stagesList = new ArrayList<TournamentBetGame>();
					JSONArray stagesListObj = currentDataObj.getJSONArray("m_StageGames");
					for (int j=0;j<stagesListObj.length();j++){
						
						JSONObject stageObj = stagesListObj.getJSONObject(j);
						TournamentBetGame currentStage = new TournamentBetGame(
								stageObj.getString("m_gameId"),
								stageObj.getString("m_homeTeam"),
								stageObj.getString("m_awayTeam"),
								stageObj.getBoolean("m_isFinish"),
								stageObj.getString("m_gambleStatus"),
								stageObj.getString("m_gambleResult"),
								stageObj.getString("m_awayScore"),
								stageObj.getString("m_homeScore"),
								stageObj.getString("m_points"),
								stageObj.getString("m_tournamentGambleStatusType"),
								stageObj.getString("m_gambleDate"),
								stageObj.getString("m_homeTeamId"),
								stageObj.getString("m_awayTeamId"),
								stageObj.getInt("m_singleBetWinOrLostAmount"),
								stageObj.getString("m_playerChoice"),
								stageObj.getString("m_playerHomeTeamScore"),
								stageObj.getString("m_playerAwayTeamScore")
								);

						// The live flag is always read. The minute, scores and colour are read
						// only for live games, so those keys may be absent for other games without
						// causing a failure.
						currentStage.setLiveGame(stageObj.getBoolean("IsLiveGame"));
						
						if (stageObj.getBoolean("IsLiveGame")){
							
							currentStage.setGameMinute(stageObj.getInt("GameMinute"));
							currentStage.setLiveResultHomeScore(stageObj.getInt("LiveResultHomeScore"));
							currentStage.setLiveResultAwayScore(stageObj.getInt("LiveResultAwayScore"));
							currentStage.setLiveResultFontColor(stageObj.getString("LiveResulltFontColor"));
							
						}
						
						
						stagesList.add(currentStage);
					}
					
					TournamentStageData toustageData  = new TournamentStageData(
							Integer.parseInt(dataStageNum.getString(i)),
							currentDataObj.getString("m_timeToCountToNextStage"),
							currentDataObj.getString("m_NextStageDate"),
							currentDataObj.getBoolean("m_isGambleOnStage"),
							currentDataObj.getBoolean("IsStageStrated"),
							stagesList,currentDataObj.getBoolean("IsFirstGambleInStageFinish"));
					

					// isNull is true both for a missing key and for an explicit JSON null, and
					// either case stores 0 as the position.
					if (!currentDataObj.isNull("CurrentPosition")){
						toustageData.setCurrentPosition(currentDataObj.getInt("CurrentPosition"));
					}
					else{
						toustageData.setCurrentPosition(0);
					}
					
					// TotalPlayers follows the same rule: missing or null becomes 0.
					if (!currentDataObj.isNull("TotalPlayers")){
						toustageData.setM_TotalPlayers(currentDataObj.getInt("TotalPlayers"));
					}
					else{
						toustageData.setM_TotalPlayers(0);
					}
					
					stagesData.add(toustageData);
					
				}
				
				data.setTournamentStages(stagesData);
				
				
				JSONObject finalResultObj = null;
				
				// Final results are optional, so a missing m_finalResults is swallowed here and
				// leaves finalResultObj null instead of aborting the whole parse.
				try {
					
					finalResultObj = dataObj.getJSONObject("m_finalResults");
					
				} catch (JSONException e) { }
			
				
				if (finalResultObj!=null){

					// Once final results exist, WinnersList and the first-place array are
					// required. If either is missing, the outer catch stops parsing and no final
					// results are set.
					JSONObject winnerList = finalResultObj.getJSONObject("WinnersList");	

					ArrayList<TournamentWinner> firstPlaceWinners = new ArrayList<TournamentWinner>();
					ArrayList<TournamentWinner> secondPlaceWinners = new ArrayList<TournamentWinner>();
					ArrayList<TournamentWinner> thirdPlaceWinner = new ArrayList<TournamentWinner>();
					
					JSONArray winnerFirstPlace = winnerList.getJSONArray("WinnersDataPositionOne");
					if (winnerFirstPlace!=null){
						for (int i=0;i<winnerFirstPlace.length();i++){
							JSONObject winner = winnerFirstPlace.getJSONObject(i);
							firstPlaceWinners.add(new TournamentWinner(winner.getString("UserId"), winner.getString("FacebookId"),
														winner.getString("WiningAmount"), winner.getString("FirstName"), winner.getString("Points")));
						}
					}
					JSONArray winnerSecondPlace = null;
					
					// The second- and third-place arrays are optional. A missing one leaves its
					// winner list empty.
					try {
						
						winnerSecondPlace = winnerList.getJSONArray("WinnersDataPositionTwo");
						
					} catch (JSONException e) { }
				
					
					if (winnerSecondPlace!=null){
						for (int i=0;i<winnerSecondPlace.length();i++){
							JSONObject winner = winnerSecondPlace.getJSONObject(i);
							secondPlaceWinners.add(new TournamentWinner(winner.getString("UserId"), winner.getString("FacebookId"),
									winner.getString("WiningAmount"), winner.getString("FirstName"), winner.getString("Points")));
						}
					}
					
					JSONArray winnerThirdPlace = null;
					
					try {
						winnerThirdPlace= winnerList.getJSONArray("WinnersDataPositionThree");
					} catch (JSONException e) { }
					
					
					if (winnerThirdPlace!=null){
						for (int i=0;i<winnerThirdPlace.length();i++){
							JSONObject winner = winnerThirdPlace.getJSONObject(i);
							thirdPlaceWinner.add(new TournamentWinner(winner.getString("UserId"), winner.getString("FacebookId"),
									winner.getString("WiningAmount"), winner.getString("FirstName"), winner.getString("Points")));
						}
					}
					
					// The winner counts and reward totals come from finalResultObj itself, not
					// from the sizes of the lists built above, so the two can differ if the server
					// sends them inconsistently.
					TournamentFinalResults finalResults = 
							new TournamentFinalResults(
									finalResultObj.getInt("NumberOfWinnersInFirstPlace"), 
									finalResultObj.getInt("NumberOfWinnersInSeconedPlace"),
									finalResultObj.getInt("NumberOfWinnersInThirdPlace"), 
									finalResultObj.getInt("TotalRewaredFirstPlace"),
									finalResultObj.getInt("TotalRewaredSeconedPlace"), 
									finalResultObj.getInt("TotalRewaredThirdPlace"),
									firstPlaceWinners, secondPlaceWinners, thirdPlaceWinner);

					data.setFinalResults(finalResults);
					
				}
					
				
			}

		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "on gallemexJsonParser.parseTournamentData()", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}

		
		return data;
		
	}

	/**
	 * True only when ResponseCode is exactly "Ok".
	 */
	public static boolean parseSubmitTournamentBet(String response,Connector connector){

		boolean toReturn	= false;
		
		try {
			JSONObject jsonRootObj = new JSONObject(response);
			String suc = jsonRootObj.getString("ResponseCode");
			if (suc.equals("Ok")) {
				
				toReturn = true;
				
			}
		} 
		catch (JSONException e) {
			Log.e("JSONException", "exception while parsing json on gallemexJsonReader.parseSubmitTournamentBet", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return toReturn;
	}
	/**
	 * On "Ok" it returns one game per Data entry. On "noBetYet" it returns a single placeholder
	 * built with the true flag, so callers can tell "no bet" apart from an empty or failed parse.
	 * Any other code gives an empty list, and a failure mid-array returns the games parsed so far.
	 */
	public static ArrayList<TournamentBetGame> parseGetUserGambleByStage (String response,Connector connector){
		
		ArrayList<TournamentBetGame> games = new ArrayList<TournamentBetGame>();
		
		try {
			
			JSONObject rootObj = new JSONObject(response);
			
			String responseCode = rootObj.getString("ResponseCode");
			
			if (responseCode.equals("Ok")){
				
				JSONArray data = rootObj.getJSONArray("Data");
				for (int i=0;i<data.length();i++){
					
					JSONObject game = data.getJSONObject(i);
					String status = "";
					String gambleStatusType = game.getString("m_tournamentGambleStatusType");
					// The status text is mapped to a code: "init" → "1", "lost" → "2", "win
					// gamble" → "3". Any other text leaves an empty string. The raw text is also
					// passed on in full as the status type.
					if (gambleStatusType.equals("init")){
						status = "1";
					}
					else if(gambleStatusType.equals("lost")){
						status = "2";
					}
					else if(gambleStatusType.equals("win gamble")){
						status = "3";
					}
					
					// Fields this response does not supply are filled with fixed values: empty ids
					// and result, not finished, and a 0 win amount. Points are read as an int and
					// converted to a string, so 3 becomes "3".
					TournamentBetGame CurrentGame = new TournamentBetGame(
							
							"",
							game.getString("m_homeTeam"),
							game.getString("m_awayTeam"), 
							false, 
							status,
							"",
							game.getString("m_awayScore"),
							game.getString("m_homeScore"),
							game.getInt("m_points") + "",
							game.getString("m_tournamentGambleStatusType"),
							game.getString("m_gambleDate"),
							"",
							"",
							0,
							game.getString("m_playerChoice"),
							game.getString("m_playerHomeTeamScore"),
							game.getString("m_playerAwayTeamScore")
							);
					
					// Team ids and the player's first name are set after construction, because the
					// constructor's id slots were filled with empty strings.
					CurrentGame.setM_homeTeamId(game.getString("m_homeTeamId"));
					CurrentGame.setM_awayTeamId(game.getString("m_awayTeamId"));
					CurrentGame.setName(game.getString("m_FirstName"));
					games.add(CurrentGame);
					
				}
				return games;
			}
			else{
				if (responseCode.equals("noBetYet")){
					games.add(new TournamentBetGame(true));
				}
			}
		} 
		catch (JSONException e) {

			Log.e("JSONEXCEPTION", "on gallemexJsonParser.parseGetUserGambleByStage",e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return games;
	}
	
	/**
	 * Takes an already parsed object whose "data" array lists friends with id, name and
	 * picture.data.url. Errors are only logged, with no crash report, and friends parsed before a
	 * failure are kept.
	 */
	public static ArrayList<FBFriend> parseInvitableFriends(JSONObject obj){
		
		ArrayList<FBFriend> friends = new ArrayList<FBFriend>();
		
		try {
			
			JSONObject root = obj;
			JSONArray data = root.getJSONArray("data");
			for (int i=0;i<data.length();i++){
				JSONObject friend = data.getJSONObject(i);
				JSONObject picdata = friend.getJSONObject("picture").getJSONObject("data");
				// The name is split on single spaces. Two parts give first and last name, one part
				// gives an empty last name, and three or more take the first and third words. For
				// "Ana Maria Lopez" that is first "Ana", last "Lopez".
				String[] FullName = friend.getString("name").split(" ");
				FBFriend fbFriend = null;
				// split always returns at least one element, so this branch runs for every friend
				// and one of the four cases below always assigns fbFriend.
				if (FullName!=null&&FullName.length>0){
					if (FullName!=null&&FullName.length==2){
						 fbFriend = new FBFriend(friend.getString("id") ,FullName[0], FullName[1], picdata.getString("url"));
					}
					else if(FullName.length==1){
						 fbFriend = new FBFriend(friend.getString("id") ,FullName[0], "", picdata.getString("url"));
					}
					else if(FullName.length==3){
						 fbFriend = new FBFriend(friend.getString("id") ,FullName[0], FullName[2], picdata.getString("url"));
					}
					else if (FullName.length>3){
						fbFriend= new FBFriend(friend.getString("id"),  FullName[0], FullName[2], picdata.getString("url"));
					}
					// Every friend in this list is marked as not using the app.
					fbFriend.setIsAppUser(false);
					friends.add(fbFriend);
				}
				
			}
			
		} catch (JSONException e) {
			Log.e("JSONException on parseInvitableFriends", "parsInvitable failed", e);
		}
		
		return friends;
	}
	
	/**
	 * Returns an empty list for a non-Ok code. On a failure mid-array the notifications parsed so
	 * far are returned.
	 */
	public static ArrayList<Notification> parseNotifications(String response,Connector connector){
		
		ArrayList<Notification> notifications = new ArrayList<Notification>();
		
		try {
			
			JSONObject root = new JSONObject(response);
			if (root.getString("ResponseCode").equals("Ok")){
				JSONArray data = root.getJSONArray("Data");
				for (int i=0;i<data.length();i++){
					JSONObject obj = data.getJSONObject(i);
					notifications.add(new Notification(obj.getString("notificationAppType"),obj.getString("notificationID"),
							obj.getString("notificationString"), obj.getString("notificationStatus"), 
							obj.getString("fromUserFacebookId"), obj.getString("notificationHeader"), obj.getString("notificationDate"),
							obj.getBoolean("isNotificationFromGalleMex"),obj.getString("TourCurrentStage"),obj.getString("TourGalleMexAdmin"),
							obj.getString("TournamentType"),obj.getString("TournamentId"),obj.getString("SlipId"),obj.getBoolean("IsToPush")));
					
				}
			}
			else{
				return notifications;
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseNotifications response", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return notifications;
	}

		
	/**
	 * Parses a single notification object directly, with no ResponseCode or Data wrapper. Returns
	 * null if any field is missing, and only prints the stack trace.
	 */
	public static Notification parsePushNotifications(String jsonString){
		
		Notification ntf = null;
		JSONObject obj;
		
		try {
			obj = new JSONObject(jsonString);
			ntf = new Notification(obj.getString("notificationAppType"),obj.getString("notificationID"),
					obj.getString("notificationString"), obj.getString("notificationStatus"), 
					obj.getString("fromUserFacebookId"), obj.getString("notificationHeader"), obj.getString("notificationDate"),
					obj.getBoolean("isNotificationFromGalleMex"),obj.getString("TourCurrentStage"),obj.getString("TourGalleMexAdmin"),
					obj.getString("TournamentType"),obj.getString("TournamentId"),obj.getString("SlipId"),obj.getBoolean("IsToPush"));
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return ntf;
		
	}
	
	/**
	 * Returns null for a non-Ok code or any missing field. The status passed to the constructor is
	 * the fixed string "Ok", not a value read from the response.
	 */
	public static TriviaOpeningInfo parseTriviaOpenScreenResponse(String jsonString,Connector connector){
		
		TriviaOpeningInfo info = null;
		
		try {
			JSONObject rootObj = new JSONObject(jsonString);
			if (rootObj.getString("ResponseCode").equals("Ok")){
				
				JSONObject dataObj = rootObj.getJSONObject("Data");
				
				info = new TriviaOpeningInfo(
						dataObj.getInt("AppRecord"),
						dataObj.getString("AppRecordUserFacebookIdForMobile"),
						dataObj.getString("AppRecordFirstName"),
						
						dataObj.getInt("CurrentUserRecord"),
						dataObj.getString("FriendsRecordFirstName"),
						dataObj.getInt("FriendsRecord"),
						dataObj.getString("FriendRecordFacebookIdForMobile"),
						
						dataObj.getString("JeckPot"),
						dataObj.getString("DepositFee"),
						dataObj.getInt("TimerValue"),
						"Ok",
						dataObj.getBoolean("IsHaveFriendsRecored"));
				
			}
		} 
		catch (JSONException e) {

			Log.e("JSONException", "while parsing parseTriviaOpenScreenResponse response", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return info;
	}
	
	/**
	 * Maps the outcome to an int. "Ok" returns the Data amount, for example 500. A non-Ok response
	 * whose Data equals the already-got-bonus marker returns -1. Any other non-Ok returns -2. A
	 * parse failure returns 0.
	 */
	public static int parseAddMoneyToUser(String response,Connector connector){
		int toReturn = 0;
		
		try {
			JSONObject root = new JSONObject(response);
			if (root.getString("ResponseCode").equals("Ok")){
				toReturn = root.getInt("Data");
			}
			else{
				if (root.getString("Data").equals("AllreadyGotBonusForInviteAllFriendsToday")){
					toReturn = -1;
				}
				else{
					toReturn = -2;
				}
			}
			
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseAddMoneyToUsers response", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		
		
		return toReturn;
		
	}
	
	/**
	 * Returns null for a non-Ok code or for a failure before the Data array is read. Once the list
	 * exists, a failure on a later question returns the questions parsed so far, because the list
	 * was already assigned.
	 */
	public static ArrayList<TriviaQuestion> parseTriviaGame(String response,Connector connector){
		
		ArrayList<TriviaQuestion> questions = null;
		
		try {
			JSONObject root = new JSONObject(response);
			if(root.getString("ResponseCode").equals("Ok")){
				questions = new ArrayList<TriviaQuestion>();
				JSONArray data = root.getJSONArray("Data");
				int length = data.length();
				for (int i=0;i<length;i++){
					
					JSONObject obj = data.getJSONObject(i);
					
					JSONArray answerArray = obj.getJSONArray("AnswerWithVerification");
					// Each answer keeps its own correctness flag, so the number of correct answers
					// per question is whatever the server marks.
					TriviaAnswer[] answers = new TriviaAnswer[answerArray.length()];
					for (int j=0;j<answerArray.length();j++){
						
						JSONObject answerObj = answerArray.getJSONObject(j);
						answers[j] = new TriviaAnswer(answerObj.getString("Answer"),answerObj.getBoolean("IsCorrectAnswer"));
					}
					questions.add(new TriviaQuestion(obj.getString("Quistion"),answers));
				}
				return questions;
			}
			
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseTriviaGame response", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return questions;
		
	}

	/**
	 * A non-Ok code still returns an object with both lists empty. Only a JSON failure returns
	 * null, and partial lists are then dropped.
	 */
	public static AllGamesForLiveResults parseLiveResultsResponse(String response,Connector connector){
		
		AllGamesForLiveResults toReturn = null;
		ArrayList<LiveGame> liveGames = new ArrayList<LiveGame>();
		ArrayList<LiveGame> all_games = new ArrayList<LiveGame>();
		
		try {
			JSONObject root = new JSONObject(response);
			if (root.getString("ResponseCode").equals("Ok")){
				
				JSONObject data = root.getJSONObject("Data");
				JSONArray allgames = data.getJSONArray("allGames");
				JSONArray livegames = data.getJSONArray("LiveGames");
				
				// Live games and the full game list are parsed the same way into separate lists.
				// The fourth constructor argument is always an empty string.
				for (int i=0;i<livegames.length();i++){
					JSONObject livegameObject = livegames.getJSONObject(i);
					liveGames.add(new LiveGame(livegameObject.getString("HomeTeam"), livegameObject.getString("AwayTeam"),
							livegameObject.getString("LeagueName"), "",livegameObject.getString("GameDate"), 
							livegameObject.getString("Time"), livegameObject.getString("GameTimeToDisplay"), 
							livegameObject.getString("GameMinute"), livegameObject.getString("HomeScore"),
							livegameObject.getString("AwayScore"), livegameObject.getString("AdditionalData")));
				}
				for (int i=0;i<allgames.length();i++){
					JSONObject livegameObject = allgames.getJSONObject(i);
					all_games.add(new LiveGame(livegameObject.getString("HomeTeam"), livegameObject.getString("AwayTeam"),
							livegameObject.getString("LeagueName"), "",livegameObject.getString("GameDate"), 
							livegameObject.getString("Time"), livegameObject.getString("GameTimeToDisplay"), 
							livegameObject.getString("GameMinute"), livegameObject.getString("HomeScore"),
							livegameObject.getString("AwayScore"), livegameObject.getString("AdditionalData")));
				}
				
				
			}
			
			toReturn = new AllGamesForLiveResults(liveGames, all_games);
			
		} catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseLiveResultsResponse", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return toReturn;
	}
	
	/**
	 * The ResponseCode match ignores case, so "OK" and "ok" also count as success. Non-Ok gives
	 * null, and a failure after the list is created returns the leagues parsed so far.
	 */
	public static ArrayList<LeagueForSettings> parseAllLeaguesForSettings(String response,Connector connector){
		
		ArrayList<LeagueForSettings> allLeaguesForSettings_toreturn = null;
		
		try {
			JSONObject root = new JSONObject(response);
			if(root.getString("ResponseCode").equalsIgnoreCase("Ok")){
				allLeaguesForSettings_toreturn = new ArrayList<LeagueForSettings>();
				JSONArray allLeaguesSettings = root.getJSONArray("Data");
				for(int i = 0; i < allLeaguesSettings.length();i++){
					JSONObject league = allLeaguesSettings.getJSONObject(i);
					allLeaguesForSettings_toreturn.add(new LeagueForSettings(league.getString("Id"),
							league.getString("LeagueName"), league.getString("FacebookId")));
				}
				return allLeaguesForSettings_toreturn;
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseAllleaguesSettings", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}	
		return allLeaguesForSettings_toreturn;
		
	}
	
	/**
	 * Same shape and rules as parseAllLeaguesForSettings, applied to the user's own leagues.
	 */
	public static ArrayList<LeagueForSettings> parseUserLeaguesForSettings(String response,Connector connector){
		
		ArrayList<LeagueForSettings> UserLeaguesForSettings_toreturn = null;
		
		try {
			JSONObject root = new JSONObject(response);
			if(root.getString("ResponseCode").equalsIgnoreCase("Ok")){
				UserLeaguesForSettings_toreturn = new ArrayList<LeagueForSettings>();
				
				
				JSONArray UserLeaguesSettings = root.getJSONArray("Data");
				for(int i = 0; i < UserLeaguesSettings.length();i++){
					JSONObject league = UserLeaguesSettings.getJSONObject(i);
					UserLeaguesForSettings_toreturn.add(new LeagueForSettings(league.getString("Id"),
							league.getString("LeagueName"), league.getString("FacebookId")));
				}
				
				
				return UserLeaguesForSettings_toreturn;
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseUserLeaguesSettings", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		
		
		return UserLeaguesForSettings_toreturn;
		
	}

	/**
	 * Case-insensitive "Ok" check. The result is null for non-Ok and partial after a mid-array
	 * failure, as in the league parsers.
	 */
	public static ArrayList<Team> parseAllTeamsForSettings(String response,Connector connector){
			
			ArrayList<Team> allTeams_toreturn = null;
			
			try {
				JSONObject root = new JSONObject(response);
				if(root.getString("ResponseCode").equalsIgnoreCase("Ok")){
					allTeams_toreturn = new ArrayList<Team>();
					JSONArray allTeamsSettings = root.getJSONArray("Data");
					for(int i = 0; i < allTeamsSettings.length();i++){
						JSONObject team = allTeamsSettings.getJSONObject(i);
						allTeams_toreturn.add(new Team(team.getString("Id"),team.getString("TeamName"), team.getString("FacebookId")));
					}
					return allTeams_toreturn;
				}
			} 
			catch (JSONException e) {
				
				Log.e("JSONException", "while parsing AllTeams", e);
				if (connector!=null){
					connector.sendCrashLog(e.getMessage());
				}
			}	
			return allTeams_toreturn;

		}
	
	/**
	 * Same rules as parseAllTeamsForSettings, for the teams the user follows.
	 */
	public static  ArrayList<Team> parseAUserTeamsForSettings (String response,Connector connector){
		
		ArrayList<Team> userTeams_toreturn = null;
		
		try {
			JSONObject root = new JSONObject(response);
			if(root.getString("ResponseCode").equalsIgnoreCase("Ok")){
				userTeams_toreturn = new ArrayList<Team>();
				JSONArray userTeamsSettings = root.getJSONArray("Data");
				for(int i = 0; i < userTeamsSettings.length();i++){
					JSONObject team = userTeamsSettings.getJSONObject(i);
					userTeams_toreturn.add(new Team(team.getString("Id"),team.getString("TeamName"), team.getString("FacebookId")));
				}
				return userTeams_toreturn;
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing UserTeams", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}	
		
		
		return userTeams_toreturn;
		
	}

	/**
	 * Unlike the team and league parsers, this check is case-sensitive, so only "Ok" exactly
	 * counts. Non-Ok gives null, and a mid-array failure gives a partial list.
	 */
	public static ArrayList<Player> parseAllPlayers(String response,Connector connector){
		
		ArrayList<Player> playersToReturn = null;
		
		try {
			JSONObject root = new JSONObject(response);
			if(root.getString("ResponseCode").equals("Ok")){
				playersToReturn = new ArrayList<Player>();
				JSONArray allplayers = root.getJSONArray("Data");
				for (int i=0;i<allplayers.length();i++){
					JSONObject player = allplayers.getJSONObject(i);
					playersToReturn.add(
							new Player(player.getString("Id"), player.getString("FirstName"), player.getString("LastName"), 
							player.getString("FacebookId"), player.getString("TwiterId")));
				}
				return playersToReturn;
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseAllPlayers", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		
		return playersToReturn;
	}

	/**
	 * Same case-sensitive check and partial-list behaviour as parseAllPlayers, for followed
	 * players.
	 */
	public static  ArrayList<Player> parseUserFollowingPlayers(String response,Connector connector){
		
		ArrayList<Player> userPlayersToReturn = null;
		
		try {
			JSONObject root = new JSONObject(response);
			if(root.getString("ResponseCode").equals("Ok")){
				userPlayersToReturn = new ArrayList<Player>();
				JSONArray userplayers = root.getJSONArray("Data");
				for (int i=0;i<userplayers.length();i++){
					JSONObject player = userplayers.getJSONObject(i);
					userPlayersToReturn.add(
							new Player(player.getString("Id"), player.getString("FirstName"), player.getString("LastName"), 
							player.getString("FacebookId"), player.getString("TwiterId")));
				}
				return userPlayersToReturn;
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing parseUserPlayers", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		
		
		return userPlayersToReturn;
		
		
	}

	/**
	 * get returns the raw value, and equals matches only when it is the String "Ok". A numeric or
	 * differently cased code returns false.
	 */
	public static boolean isResponseOk(String response,Connector connector){
		
		try {
			JSONObject jsonObj = new JSONObject(response);
			Object respom = jsonObj.get("ResponseCode");
			if (respom.equals("Ok")){
				return true;
			
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing FeedbackResponse", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Returns null unless the code is "Ok" and all four opinion counts read as ints.
	 */
	public static AudienceOpinion parseAudienceOpinion(String response,Connector connector){
		
		AudienceOpinion opinionObj = null;
		try {
			JSONObject root = new JSONObject(response);
			if (root.get("ResponseCode").equals("Ok")){
				JSONObject dataObj = root.getJSONObject("Data");
				opinionObj = new AudienceOpinion(dataObj.getInt("AudienceOpinionOne"),
						dataObj.getInt("AudienceOpinionTwo"),dataObj.getInt("AudienceOpinionThree") ,dataObj.getInt("AudienceOpinionFour"));
			}
		} 
		catch (JSONException e) {
			Log.e("JSONException", "while parsing FeedbackResponse", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		
		return opinionObj;
	}

	/**
	 * Returns the Data text on "Ok". Otherwise, or on failure, it returns an empty string, never
	 * null.
	 */
	public static String getTriviaWinningAmount(String response,Connector connector){
		
		try {
			JSONObject root = new JSONObject(response);
			if (root.get("ResponseCode").equals("Ok")){
				return root.getString("Data");
			}
		} 
		catch (JSONException e) {
			Log.e("JSONException", "while parsing FeedbackResponse", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		
		
		return "";
	}
	
	/**
	 * Builds teams, players and leagues from Data. All three arrays must parse, because userData
	 * is only assigned at the end, so any failure or a non-Ok code gives null.
	 */
	public static UserFollowingData parseUserFolowingData(String response,Connector connector){
		
		UserFollowingData userData = null;
		
		try {
			
			JSONObject root = new JSONObject(response);
			if (root.get("ResponseCode").equals("Ok")){
				JSONObject data = root.getJSONObject("Data");
				ArrayList<Player> players = new ArrayList<Player>();
				JSONArray allPlayers = data.getJSONArray("Players");
				for (int i=0;i<allPlayers.length();i++){
					JSONObject obj = allPlayers.getJSONObject(i);
					players.add(new Player(obj.getString("Id"), obj.getString("FirstName"), obj.getString("LastName"), 
					obj.getString("FacebookId"), obj.getString("TwiterId")));
						
				}

				ArrayList<Team> teams = new ArrayList<Team>();
				JSONArray allTeams = data.getJSONArray("Teams");
				for (int i=0;i<allTeams.length();i++){
					JSONObject obj = allTeams.getJSONObject(i);
					teams.add(new Team(obj.getString("Id"), obj.getString("TeamName"), obj.getString("FacebookId")));
				}
				
				ArrayList<LeagueForSettings> leagues = new ArrayList<LeagueForSettings>();
				JSONArray allLeagues = data.getJSONArray("Leagues");
				for (int i=0;i<allLeagues.length();i++){
					JSONObject obj = allLeagues.getJSONObject(i);
					leagues.add(new LeagueForSettings(obj.getString("Id"), obj.getString("LeagueName"), obj.getString("FacebookId")));
				}
				
				userData = new UserFollowingData(teams, players, leagues);
				return userData;
				
			}
		} 
		catch (JSONException e) {

			Log.e("JSONException", "while parsing FeedbackResponse", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		
		
		return userData;
		
		
	}

	/**
	 * Returns an empty list for a non-Ok code. If one entry fails, the terms parsed before it are
	 * returned.
	 */
	public static ArrayList<TermsInfoObject> parseTermsAndConditions(String response,Connector connector){
		
		ArrayList<TermsInfoObject> terms = new ArrayList<TermsInfoObject>();
		try {
			JSONObject root = new JSONObject(response);
			if (root.get("ResponseCode").equals("Ok")){
				JSONArray data = root.getJSONArray("Data");
				for (int i=0;i<data.length();i++){
					JSONObject obj = data.getJSONObject(i);
					// getString here also throws for a missing Headline or Body, so such an entry
					// stops the loop through the catch instead of being skipped.
					if(obj.getString("Headline") != null&&obj.getString("Body") != null){
						terms.add(new TermsInfoObject(obj.getString("Headline"), obj.getString("Body")));
					}
				}
				return terms;
			}
		} 
		catch (JSONException e) {
			
			Log.e("JSONException", "while parsing FeedbackResponse", e);
			if (connector!=null){
				connector.sendCrashLog(e.getMessage());
			}
		}
		return terms;
	}
	
}
