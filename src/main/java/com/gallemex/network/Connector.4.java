package com.gallemex.network;

import android.app.Activity;
import android.util.Log;
import com.facebook.Session;
import com.gallemex.classes.League;
import com.gallemex.classes.User;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class Connector implements FBParser.onFriendParsingIsComplete, FBUtilities.onInvitablePasingComplete {

	private onCompletedDownlaodingSlips slipsdownloadlistener;
	
	private String locale;
	private User userInfo;
	private int amountOfActiveBettingSlips=0;
	private int amountOfTotalBettingSlips=0;
	private String galleMexId;
	private String facebookID="";
	private String firstName="";
	private String lastName="";
	private String gallemexToken="";
	private String gcmRegistrationId;
	
	private League[] leaugesToFillGamesList;
	private boolean sentLastLeagueGamesListRequest;
	private Session session;
	private boolean noActiveSession;
	private boolean noNewHistory;

	//FLAGS
	private boolean getTheRestOfGamesCalled;
	private int timeZone=0;
	private onHistoryIsReadyInConnector historyListener;
	private boolean enableLogger;

	public void getNumberOfBettingSlips() {
		String BETS_BY_STATUS_URL="http://api.service.example/rpc/BettingSlip/GetBettingSlips/";
		
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order= new ArrayList<String>();
		
		//GET ACTIVE SLIPS
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("slipStatus","1");order.add("slipStatus");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
		new GetResponseTask(4, 0,finalURL).execute(finalURL);

		//GET HISTORY
		params.remove("slipStatus"); params.put("slipStatus","2");
		finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
		new GetResponseTask(4, 1,finalURL).execute(finalURL);

	}

	public void getAllActiveBettingSlips(){

		String BETS_BY_STATUS_URL="http://api.service.example/rpc/BettingSlip/GetBettingSlips/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order= new ArrayList<String>();

		int from=0;
		int batch=60;//slips per page
		int amountOfDownloads=amountOfActiveBettingSlips/batch;
		if (amountOfActiveBettingSlips%batch!=0){
			amountOfDownloads++;
		}

		//NOW DOWNLOADING
		for (int i = 0; i < amountOfDownloads; i++) {
			params.put("token",gallemexToken);order.add("token");	
			params.put("galleMexId",galleMexId);order.add("galleMexId");
			params.put("slipStatus","1");order.add("slipStatus");
			params.put("pageingStartIndex",from+"");order.add("pageingStartIndex");
			params.put("userTimeZone",timeZone+"");order.add("userTimeZone");

			//GET UPCOMING SLIPS
			finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
			if(enableLogger)
				Log.d("GET_ALL_ACTIVE_BETS URL:", finalURL);
			new GetResponseTask(10, from,finalURL).execute(finalURL);
			from+=batch;
		}
		if (amountOfActiveBettingSlips==0 && slipsdownloadlistener!=null) {
			slipsdownloadlistener.onDownloadCompleted();
		}
		
	}

	public void getAllBettingSlipsHistory(){
		String BETS_BY_STATUS_URL="http://api.service.example/rpc/BettingSlip/GetBettingSlips/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order;
		int deltaFilesToDownload=0;
		
		int from=0;
		int batch=60;//slips per page
		int amountOfDownloads=0;
		//-------------------------------HISTORY------------------------------------
		
		//IF IT'S FIRST RUN - DOWNLOAD ALL OF THE HISTORY
			if (userInfo.getHistory()!=null) {
				if (userInfo.getHistory().size()>0) {
					from=userInfo.getHistory().size();
					deltaFilesToDownload=amountOfTotalBettingSlips-userInfo.getHistory().size();
					if (deltaFilesToDownload!=0) {
						amountOfDownloads=deltaFilesToDownload/batch;
						if (deltaFilesToDownload%batch!=0) {amountOfDownloads++;}
					}
					else {
						//NO NEW SLIPS SINCE LAST RUN
						if (historyListener!=null) {		
							historyListener.historyIsReadyInConnector();
						}
					}
				}
				else {
					amountOfDownloads=amountOfTotalBettingSlips/batch;
					if (amountOfTotalBettingSlips%batch!=0) {amountOfDownloads++;}
				}
			}
			else {
					if (amountOfTotalBettingSlips!=0) {
						amountOfDownloads=amountOfTotalBettingSlips/batch;
						if (amountOfTotalBettingSlips%batch!=0) {amountOfDownloads++;}
					}
			}

		if (amountOfDownloads==0) {
			noNewHistory=true;
			
			if (historyListener!=null) {		
				historyListener.historyIsReadyInConnector();
			}
		}
		else {
			for (int i = 0; i < amountOfDownloads; i++) {
				order= new ArrayList<String>();

				params.put("token",gallemexToken);order.add("token");
				params.put("galleMexId",galleMexId);order.add("galleMexId");
				params.put("slipStatus","2");order.add("slipStatus");
				params.put("pageingStartIndex",from+"");order.add("pageingStartIndex");
				params.put("userTimeZone",timeZone+"");order.add("userTimeZone");

				//GET HISTORY SLIPS
				finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
				if(enableLogger)
					Log.d("GET_ALL_BETS_HISTORY URL:", finalURL);
				new GetResponseTask(11, from,finalURL).execute(finalURL);
				from+=batch;
			}
		}
	}


	//-----------------------------------------NETWORK CALLS----------------------------------------------------------------
	public void makeAuthenticationRequest(String facebookID,String facebookToken,String firstName,String lastName,String locale,boolean isPostInRunTime) {
		ArrayList<String> order=new ArrayList<String>();
		this.facebookID=facebookID;
		this.firstName=firstName;
		this.lastName=lastName;
		this.locale=locale;
		String timeStamp=getCurrentTimeStamp();
		String finalURL;
		String GET_TOKEN_URL="http://api.service.example/rpcGetToken/User/GetToken/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		String strToHash="TOKEN_SALT_PLACEHOLDER"+timeStamp+facebookID;
		try {
			gallemexToken=toSHA1(strToHash);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		params.put("token",gallemexToken);order.add("token");
		params.put("timeStamp",timeStamp);order.add("timeStamp");
		params.put("userFacebookID",facebookID);order.add("userFacebookID");
		finalURL=urlGetencoderBuilder(GET_TOKEN_URL, params, order);
		if(enableLogger)
			Log.d("GET_TOKEN URL:", finalURL);
		new GetResponseTask(1,isPostInRunTime==true?1:0,finalURL).execute(finalURL);

	}
	public void getBasicUserInfo(boolean fromOnRestart) {
		
		session=Session.getActiveSession();
		if (session==null) {
			noActiveSession=true;
		}
		String finalURL;
		String USER_BASIC_INFO_URL="http://api.service.example/rpc/User/GetUserBasicInfo/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		
		params.put("token",gallemexToken);order.add("token");
		params.put("facebookID",facebookID);order.add("facebookID");
		params.put("firstName",firstName);order.add("firstName");
		params.put("lastName",lastName);order.add("lastName");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("userDeviceType","1");order.add("userDeviceType");
		params.put("userDevice1",gcmRegistrationId);order.add("userDevice1");
		params.put("userDevice2","");order.add("userDevice2");
		params.put("UserLangFromFb",locale);order.add("UserLangFromFb");
		finalURL=urlGetencoderBuilder(USER_BASIC_INFO_URL, params, order);
		if(enableLogger)
			Log.d("GET_USER_INFO URL:", finalURL);
		
		if (fromOnRestart) {
				new GetResponseTask(2, 12,finalURL).execute(finalURL);
			}
			else {
				new GetResponseTask(2, 0,finalURL).execute(finalURL);
			}
		
	}

	public void getTermsAndConditions() {
		String finalURL;
		String GET_TERMS_AND_CONDITION_URL="http://api.service.example/rpc//User/GetTermsAndCondition/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		finalURL=urlGetencoderBuilder(GET_TERMS_AND_CONDITION_URL, params, order);
		if(enableLogger)
			Log.d("GET_TERMS_URL:", finalURL);
new GetResponseTask(831, 0,finalURL).execute(finalURL);
	}

	public void getLeagues() {
		String finalURL;
		String GET_AVAILABLE_LEAUGES_TO_GAMBLE_URL="http://api.service.example/rpc/BettingTable/GetAvailbleLeaguesToGambleWithDefaultLeague/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		
		finalURL=urlGetencoderBuilder(GET_AVAILABLE_LEAUGES_TO_GAMBLE_URL, params, order);
		if(enableLogger)
			Log.d("GET_LEAUGES URL:", finalURL);
		
		new GetResponseTask(3, 0,finalURL).execute(finalURL);

	}

	public void getUserNotifications(){
		String finalURL;
		String GET_NOTIFICATIONS_URL="http://api.service.example/rpc/Notification/GetUserNotifications/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		if (userInfo!=null&&userInfo.getM_langId()!=null) {
			params.put("langId",userInfo.getM_langId());order.add("langId");
			finalURL=urlGetencoderBuilder(GET_NOTIFICATIONS_URL, params, order);
			if(enableLogger)
				Log.d("NOTIFICATIONS URL:", finalURL);
			new GetResponseTask(805, 0,finalURL).execute(finalURL);
		}
	}
	
	public void getTemplateByIdWorldWIde(String templateId,int indexINTemplateList) {
		String finalURL;
		String GET_TEMPLATS_GAMES_URL="http://api.service.example/rpc/Tournament/GetTemplateGames/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("templateId",templateId);order.add("templateId");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		finalURL=urlGetencoderBuilder(GET_TEMPLATS_GAMES_URL, params, order);
		if(enableLogger)
			Log.d("GET_TEMPLATS_BY_ID_WORLD_WIDE URL:", finalURL);
		new GetResponseTask(26,indexINTemplateList, finalURL).execute(finalURL);

	}
	public void getTamplateGames(String TemplateId,int indexoftempate){
		String finalURL;
		String GET_TEMPLATS_GAMES_URL="http://api.service.example/rpc/Tournament/GetTemplateGames/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order= new ArrayList<String>();
		ArrayList<String> strTemplateId=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("templateId",TemplateId);order.add("templateId");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		finalURL=urlGetencoderBuilder(GET_TEMPLATS_GAMES_URL, params, order);
		if(enableLogger)
			Log.d("GET_TEMPLATS_GAMES URL:", finalURL);
		new GetResponseTask(13,indexoftempate, finalURL).execute(finalURL);
	}

	
	public void GetAllTeams(){
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetAllTeams/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("fallowingTeamsIdStr","");order.add("fallowingTeamsIdStr");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(822,0, finalURL).execute(finalURL);

	}
	public void GetAllLeaguesSetting(){
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetAllLeagues/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("fallowingLeaguesIdStr","");order.add("fallowingLeaguesIdStr");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(821,0, finalURL).execute(finalURL);

	}

	public void GetAllPlayers(){
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetAllPlayers/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("fallowingplayersIdStr","");order.add("fallowingplayersIdStr");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(820,0, finalURL).execute(finalURL);
		
	}
	
	public void getTheRestOfTheGamesInTheLeagues(League[] leaugesToFill,Activity activity){
		getTheRestOfGamesCalled=true;
		registerForGamesListRecivedListener(activity);
		leaugesToFillGamesList=leaugesToFill;
		String GET_GAMES_BY_LEAGUE_ID_URL = "http://api.service.example/rpc/BettingTable/GetGamesToGambleByLeagueId/";
		HashMap<String, String> params = new HashMap<String, String>();
		ArrayList<String> order = new ArrayList<String>();
		String finalURL;
		int counter=1;
		//OMIT THE FIRST LEAGUE
		for (int i = 1; i < leaugesToFill.length; i++) 
		{
				params.put("token", gallemexToken);
				order.add("token");
				params.put("leagueId", leaugesToFill[i].getLeagueId());
				order.add("leagueId");
				params.put("userTimeZone", timeZone+ "");
				order.add("userTimeZone");
				params.put("galleMexId", galleMexId);
				order.add("galleMexId");
				
				
				finalURL = urlGetencoderBuilder(GET_GAMES_BY_LEAGUE_ID_URL,
						params, order);
				if(enableLogger)
					Log.d("GET_GAMES_BY_LEAGUE_ID URL:", finalURL);
				new GetResponseTask(1000,counter,finalURL).execute(finalURL);
				if (++counter==leaugesToFill.length) {sentLastLeagueGamesListRequest=true;}
		}
	}
	
	public void GetUserFollowingTeams() {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetUserFollowingTeams/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(827,0, finalURL).execute(finalURL);
	}
	public void GetAvailableWorldWideTournaments() {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetAvailableWorldWideTournaments/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("AVAILABLE_WORLD_TOURNAMENT URL:", finalURL);
		new GetResponseTask(15,0, finalURL).execute(finalURL);
	}

	public void GetTournamentsByStatus(String status,boolean isWorldWide) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("status",status);order.add("status");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("pageingStartIndex",0+"");order.add("pageingStartIndex");
		if (isWorldWide) {
			params.put("tournamentType","1");order.add("tournamentType");
		}
		else {
			params.put("tournamentType","0");order.add("tournamentType");
		}

		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_TOURNAMNET_BY_STATUS URL:", finalURL);
		new GetResponseTask(18,0, finalURL).execute(finalURL);
	}
	
	public void getInvitations(int pageingIndex) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("status","N");order.add("status");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("pageingStartIndex",pageingIndex+"");order.add("pageingStartIndex");
		params.put("tournamentType","0");order.add("tournamentType");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_INVITATIONS URL:", finalURL);
		new GetResponseTask(29,pageingIndex, finalURL).execute(finalURL);
	}

	public void getActiveTournaments(int pageingIndex) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		if (gallemexToken!=null&&userInfo!=null) {
			HashMap<String,String> params = new HashMap<String,String>(); 
			params.put("token",gallemexToken);order.add("token");
			params.put("status","A");order.add("status");
			params.put("galleMexId",galleMexId);order.add("galleMexId");
			params.put("pageingStartIndex",pageingIndex+"");order.add("pageingStartIndex");
			params.put("tournamentType","0");order.add("tournamentType");
			params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
			finalURL=urlGetencoderBuilder(URL, params, order);
			if(enableLogger)
				Log.d("GET_ACTIVE_TOURNAMNETS URL:", finalURL);
			new GetResponseTask(30,pageingIndex, finalURL).execute(finalURL);
		}
		
	}
	public void getTournamentHistory(int pageingIndex) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("status","F");order.add("status");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("pageingStartIndex",pageingIndex+"");order.add("pageingStartIndex");
		params.put("tournamentType","0");order.add("tournamentType");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_HISTORY URL:", finalURL);
		new GetResponseTask(32,pageingIndex, finalURL).execute(finalURL);
	
	}
	
	public void getUserFollowingData() {
		Log.i("GETDATA", "CALLED");
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetUserFollowingData/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_LEAUGES URL:", finalURL);
		new GetResponseTask(829,0, finalURL).execute(finalURL);
	}
}
