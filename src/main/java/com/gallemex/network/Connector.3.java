package com.gallemex.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.Log;
import com.gallemex.classes.AllGamesForLiveResults;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.classes.Player;
import com.gallemex.classes.Stage;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TriviaQuestion;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Connector implements FBParser.onFriendParsingIsComplete, FBUtilities.onInvitablePasingComplete {
	
	private onNotificationReady notificationsListener;
	private onCompletedDownlaodingSlips slipsdownloadlistener;
	private onTriviaQuestionsAreReady questionsAreReadyListener;
	private onInvitationsAreReady invitationsListener;
	private onInvitationsCreatorsPicIsReady invitationPicDownloadListener;
	private onGameListForInvitationsAreReady invitationsGameListListener;
	private onWorldWideJoinComplete worldWideJoiningListener;
	private onActiveListIsReady activeTournamentListener;
	private onactivePicIsReady activePicListener;
	private onCreateTournamentResponseRecived createTourListener;
	private onTournamentDataIsReady tournamentDataListener;
	private onSubmitTourGambleResponse gambleSubmitListener;
	private onHistoryIsReadyInConnector historyListener;
	private onhistoryPicIsReady historyPicListener;
	private onPositionPicIsReady positionPicListener;
	private onFriendGambleGamesAreReay friendGambleListner;
	private onAddFriendsTorResponse addFriendsListener;
	private onDataIsReadyForPositionTable tourDataForPositionListener;
	private onAnotherLeagueRecived gamesListRecivedListener; 
	private onSuccessfulSetUserInvitation setInvitationListenr;
	private onAvailiableTemplatesDownLoadCompleted availableTemplatesDownloadListener;
	private onStageDownLoadCompleted stageDownloadListener;
	private onWorldWideTournamenParsingComplete worldWideDownloadListener;
	private onWorldWideTemplatesGameListIsReady worldWideStagesDownloadListener;
	private onConnectorRestartComplete restartCompleteListener;
	private onLiveResultsReceived liveResultListener;
	private onAllPlayersReady playresListener;
	private onLeaguesReady leaguesSettingListener;
	private onTeamsReady teamsListener;
	
	
	private onFriendsPicDownloadListener friendPicDownloadListener;
	
	private String galleMexId;
	
	
	private onActivePlayersResult activePlayersListener;

	public static interface onCompletedDownlaodingSlips{
		public void onDownloadCompleted();
	}
	public void registerForNotificationListener(Fragment freg)
	{
		try {
			notificationsListener = (onNotificationReady) freg;
		} catch (ClassCastException e) {
			Log.e("ClassCastException e ",freg.toString() + 
					" must implement Connector.onNotificationReady",e);
		}
	}
	public void stopListenToonNotificationReady()
	{
		notificationsListener = null;
	}
	public void registerToOnCompletedDownlaodingSlips(Activity act){
		try {
			slipsdownloadlistener = (onCompletedDownlaodingSlips) act;
		} catch (ClassCastException e) {
			Log.e("ClassCastException ",act.toString() + 
					" must implement Connector.onCompletedDownladingSlips");
		}
	}
	public void stopListenToOnCompletedDownlaodingSlips(Activity act){
		slipsdownloadlistener = null;
	}
	public interface onNotificationReady
	{
		public void notificationsAreReady();
	}
	public void stopListeningToOnActivePlayersListener()
	{
		activePlayersListener = null;
	}
	public void setonTriviaQusetionAreReadyListener(onTriviaQuestionsAreReady qldrdy){
		questionsAreReadyListener = qldrdy;
	}
	public void unregisterTriviaQuestionsListener(){
		questionsAreReadyListener =null;		
	}
	
	public interface onTriviaQuestionsAreReady{
		public void questionsReady(ArrayList<TriviaQuestion> questions);
	}
	
	
	public void registertoFriendsPicDownload(Activity act)
	{
		Log.i("Register For PicDownload", act.toString()); 
		try {
			friendPicDownloadListener = (onFriendsPicDownloadListener) act;
		} catch (ClassCastException e) {
			Log.e("ClassCastException in Connector", act.toString() + " must implement Connector.onFriendsPicDownloadListener");
		}
	}
	
	public interface onAvailiableTemplatesDownLoadCompleted
	{
		public void templateDownloadIsCompleted();
	}
	public interface onStageDownLoadCompleted
	{
		public void stageDownloadCompleted(ArrayList<Stage> stages);
	}
	
	public void registerToDownloadTenplates(Activity act)
	{	
		try
		{
			availableTemplatesDownloadListener = (onAvailiableTemplatesDownLoadCompleted) act;
			stageDownloadListener = (onStageDownLoadCompleted) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException Erorr in Connector.registerToDownloadTenplates", act.toString() + 
					" must implement both onAvailiableTemplatesDownLoadCompleted and onStageDownLoadCompleted");
			e.printStackTrace();
		}
	}
	
	public interface onLiveResultsReceived
	{
		public void livegamesReady(AllGamesForLiveResults allGames);
	}
	public void setonLiveResultsListener(onLiveResultsReceived test)
	{
		liveResultListener = test;
	}
	
	public void stopListentoLiveResults(){
		liveResultListener =null;
	}
	public void stopListenToonAvailiableTemplatesDownLoadCompleted()
	{
		availableTemplatesDownloadListener = null;
	}
	public void stopListenToonStageDownLoadCompleted()
	{
		stageDownloadListener = null;
	}
	
	public interface onWorldWideTournamenParsingComplete
	{
		public void worldWideParsingIsCompleted();
	}
	public void registerToWorldWide(Activity act)
	{
		try
		{
			worldWideDownloadListener = (onWorldWideTournamenParsingComplete) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException Erorr in Connector.registerToDownloadTenplates", act.toString() + 
					" must implement  onWorldWideTournamenParsingComplete ");
			e.printStackTrace();
		}
	}
	public void stopListentToonWorldWideTournamenParsingComplete()
	{
		worldWideDownloadListener = null;
	}
	
	public interface onWorldWideTemplatesGameListIsReady
	{
		public void worldWideTemplatesLIstGameIsReady(ArrayList<Stage> stages);
	}
	public void registerToWorldWideStagesListener(Fragment freg)
	{
		try
		{
			worldWideStagesDownloadListener = (onWorldWideTemplatesGameListIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException Erorr in Connector.registerToWorldWideStagesListener", freg.toString() + 
					" must implement onWorldWideTemplatesGameListIsReady");
			e.printStackTrace();
		}
	}
	public void stopListeningToWorldWideSTageListener()
	{
		worldWideStagesDownloadListener = null;
	}
	
	
	public void registerForInvitationsReadyListener(Fragment freg)
	{
		try {
			invitationsListener = (onInvitationsAreReady) freg;
		} catch (ClassCastException e) {
			Log. e("ClassCastException",freg.toString() + 
					" must implement Connector.onInvitationsAreReady");
		}
	}
	public void stopListentToonInvitationsAreReady()
	{
		invitationsListener = null;
	}
	
	public interface onInvitationsAreReady
	{
		public void invitationsAreReady();
	}
	
	public void registerForInvitationPicDownloading(Fragment freg)
	{
		try
		{
			invitationPicDownloadListener = (onInvitationsCreatorsPicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ 
					" must implement Connector.onInvitationsCreatorsPicIsReady");
		}
	}
	public void stopListentToonInvitationsCreatorsPicIsReady()
	{
		invitationPicDownloadListener = null;
	}
	
	public interface onInvitationsCreatorsPicIsReady
	{
		public void invitationCreatorPicIsReady(int userId);
	}
	
	public void registerForInvitationsGameList(Activity act)
	{
		try
		{
			invitationsGameListListener = (onGameListForInvitationsAreReady) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+" must implemnet Connector.onGameListForInvitationsAreReady");
		}
	}
	public void stopListenToOnGameListForInvitationsAreReady()
	{
		invitationsGameListListener =null;
	}
	
	public interface onGameListForInvitationsAreReady
	{
		public void gameListIsReady(ArrayList<Stage> stage);
	}
	
	public void registerForWorldWideJoinResposnse(Fragment freg)
	{
		try
		{
			worldWideJoiningListener = (onWorldWideJoinComplete) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onWorldWideJoinComplete");
		}
	}
	public void stopListeningToonWorldWideJoinComplete()
	{
		worldWideJoiningListener =null;
	}
	
	
	public interface onWorldWideJoinComplete
	{
		public void worldWideJoining(boolean isJoined);
	}
	
	
	public void registerForActiveTournamentListener(Fragment freg)
	{
		try
		{
			activeTournamentListener = (onActiveListIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Conector.onActiveListIsReady");
		}
	}
	public void registerForActiveTournamentListener(Activity act)
	{
		try
		{
			activeTournamentListener = (onActiveListIsReady) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implement Conector.onActiveListIsReady");
		}
	}
	public void stopListeningToonActiveListIsReady()
	{
		activeTournamentListener = null;
	}
	
	public interface onActiveListIsReady
	{
		public void activeAndPendingTournamentsAreReady();
	}
	
	
	public void registerForActivePicListener(Fragment freg){
		try
		{
			activePicListener = (onactivePicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Conector.onactivePicIsReady");
		}	
	}
	public void stopListeningToonactivePicIsReady(){
		activePicListener = null;
	}
	
	public interface onactivePicIsReady
	{
		public void onActivePicIsReady(int playerId);
	}
	
	public void registerForCreateTourListener(Activity act)
	{
		try
		{
			createTourListener = (onCreateTournamentResponseRecived) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implement Connector.onCreateTournamentResponseRecived");
		}
	}
	public void stopListeningToonCreateTournamentResponseRecived()
	{
		createTourListener = null;
	}
	
	public interface onCreateTournamentResponseRecived
	{
		public void createTournamnetResponse(boolean isGood);
	}
	
	public void unregisterDownloadPicListener()
	{
		Log.i("unRegister", "picDownload");
		friendPicDownloadListener = null;
	}
	

	
	public interface onFriendsPicDownloadListener
	{
		public void friendsPicHasBeenDownloaded(int id);
	}
	
	public void registerForTournamentDataListener(Activity act)
	{
		try
		{
			tournamentDataListener = (onTournamentDataIsReady) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", act.toString()+ " must implement Connector.onTournamentDataIsReady");
		}
	}
	public void stopListeningToOnTournamentDataIsReady()
	{
		tournamentDataListener = null;
	}
	
	public interface onTournamentDataIsReady
	{
		public void tournamentDataIsReadyInConnector(boolean isReady);
	}
	
	public void registerForSubmitTourGambleListener(Activity act)
	{
		try
		{
			gambleSubmitListener = (onSubmitTourGambleResponse) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", act.toString()+ " must implement Connector.onTournamentDataIsReady");
		}
	}
	public void stopListeningToOnSubmitTourGambleResponse()
	{
		gambleSubmitListener = null;
	}
	
	public interface onSubmitTourGambleResponse
	{
		public void TournamentGambleSubmit(boolean isSubmitted);
	}
	
	public void registerForHistoryListener(Fragment freg)
	{
		try
		{
			historyListener = (onHistoryIsReadyInConnector) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", freg.toString()+ " must implement Connector.onHistoryIsReadyInConnector");
		}
	}
	public void stopListeningToOnHistoryIsReadyInConnector()
	{
		historyListener = null;
	}
	
	public interface onHistoryIsReadyInConnector
	{
		public void historyIsReadyInConnector();
	}
	
	public void registerForHistoryPicListener(Fragment freg)
	{
		try
		{
			historyPicListener = (onhistoryPicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", freg.toString()+ " must implement Connector.onhistoryPicIsReady");
		}
	}
	public void stopListentingToOnhistoryPicIsReady()
	{
		historyPicListener = null;
	}
	
	public interface onhistoryPicIsReady
	{
		public void historyPicIsReady(int playerId);
	}
	
	public void registerForPositionPicDownload(Fragment freg)
	{
		try
		{
			positionPicListener = (onPositionPicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.positionPicListener");
		}
	}
	
	public interface onPositionPicIsReady
	{
		public void positionPicIsReady(int playerId, Bitmap pic);
	}
	
	public void registerForFriendsGambleIsReady(Activity act)
	{
		try
		{
			friendGambleListner = (onFriendGambleGamesAreReay) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implemet Connector.registerForFriendsGambleIsReady");
		}
	}
	public void stopListeningToOnFriendGambleGamesAreReay()
	{
		friendGambleListner = null;
	}
	
	public interface onFriendGambleGamesAreReay
	{
		public void friendGamblesForRequestedStage(ArrayList<TournamentBetGame> games, int stageId);
	}
	
	public void RegisterToAddFriendsToResponseListener(Activity act)
	{
		try
		{
			addFriendsListener = (onAddFriendsTorResponse) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException e", act.toString()+ " must implement Connector.onAddFriendsTorResponse", e);
		}
	}
	public void stopListeningToOnAddFriendsTorResponse()
	{
		addFriendsListener = null;
	}
	
	public interface onAddFriendsTorResponse
	{
		public void addFriendsToTourResponse(boolean isAdded);
	}
	
	public void registerForTourDataIsreadyForPositionTable(Fragment freg)
	{
		try
		{
			tourDataForPositionListener = (onDataIsReadyForPositionTable) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException e", freg.toString()+ " must implement Connector.onDataIsReadyForPositionTable", e);
		}
	}
	public void stopListeningToOnDataIsReadyForPositionTable()
	{
		tourDataForPositionListener = null;
	}
	
	public interface onDataIsReadyForPositionTable
	{
		public void tourDataIsreadyForPositionTable();
	}
	
	public void stopListenToGamesListRecivedListener()
	{
		gamesListRecivedListener = null;
	}
	public void registerForGamesListRecivedListener(Activity act)
	{
		try
		{
			gamesListRecivedListener = (onAnotherLeagueRecived) act;
		}catch(ClassCastException ex)
		{
			Log.e("Connector.getTheRestOfTheGamesInTHeLeagues", act.toString()+ "must implement Connector.onAnotherLeagueRecived", ex);
		}
	}
	
	public interface onAnotherLeagueRecived
	{
		public void recivedAnotherLeagueGameList(int leagueId);
	}
	
	public void registerTosetInvitationListenr(Activity act)
	{
		try
		{
			setInvitationListenr = (onSuccessfulSetUserInvitation) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastExcetion on Connector", act.toString()+ " must implement onSuccessfulSetUserInvitation");
		}
	}
	public void stopListeningToSetInvitationListenr()
	{
		setInvitationListenr = null;
	}
	
	public interface onSuccessfulSetUserInvitation
	{
		public void succesfully(boolean isSet);
	}
	
	public void unRegisterForTourDataIsreadyForPositionTable()
	{
		tourDataForPositionListener = null;
	}
	
	public void registerForOnConnectorRestartComplete(Activity act)
	{
		try
		{
			restartCompleteListener = (onConnectorRestartComplete) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implement Connector.onConnectorRestartComplete", e);
		}
	}
	public void stopListeningToOnConnectorRestart()
	{
		restartCompleteListener = null;
	}
	
	public interface onConnectorRestartComplete
	{
		public void connectorRestartComplete();
	}
	
	public void registerForonAllPlayersReady(Fragment freg)
	{
		try
		{
			playresListener = (onAllPlayersReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onAllPlayersReady", e);
		}
	}
	public void unRegisteronAllPlayersReady()
	{
		playresListener = null;
	}
	
	public interface onAllPlayersReady
	{
		public void allPlayersReady(ArrayList<Player> players);
	}
	
	public void registerForonLeaguesReady(Fragment freg)
	{
		try
		{
			leaguesSettingListener = (onLeaguesReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onLeaguesReady", e);
		}
	}
	public void unRegisteronLeaguesReady()
	{
		leaguesSettingListener = null;
	}
	
	public interface onLeaguesReady
	{
		public void allLeaguesReady(ArrayList<LeagueForSettings> leagues);
	}
	
	public void registerForonTeamsReady(Fragment freg)
	{
		try
		{
			teamsListener = (onTeamsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onTeamsReady", e);
		}
	}
	public void unRegisteronTeamsReady()
	{
		teamsListener = null;
	}
	
	private static InputStream fetch(String address) throws MalformedURLException,IOException{

		HttpGet httpRequest = new HttpGet(URI.create(address) );
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpRequest);
		HttpEntity entity = response.getEntity();
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		InputStream instream = bufHttpEntity.getContent();
		return instream;
	}
	
	
	
	public void getAvailibleTemplates(){
		
		ArrayList<String> keys = new ArrayList<String>();
			String Target = "http://api.gamehub.example/rpc/Tournament/GetAvailbleTemplates/";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token",gallemexToken);
					keys.add("token");
					params.put("galleMexId",galleMexId);
					keys.add("galleMexId");
					
			String encodedUrl = urlGetencoderBuilder(Target, params, keys);
			
			new GetResponseTask(12,0,encodedUrl).execute(encodedUrl);
	}
	
	public void getUserFollowingPlayers(){
		
		ArrayList<String> keys = new ArrayList<String>();
			String Target = "http://api.gamehub.example/rpc/Settings/GetUserFollowingPlayers/";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token",gallemexToken);
					keys.add("token");
					params.put("galleMexId",galleMexId);
					keys.add("galleMexId");
					
			String encodedUrl = urlGetencoderBuilder(Target, params, keys);
			
			new GetResponseTask(819,0,encodedUrl).execute(encodedUrl);
	}
	public void GetUserFollowingLeagues(){
ArrayList<String> keys = new ArrayList<String>();
		
		String Target = "http://api.gamehub.example/rpc/Settings/GetUserFollowingLeagues/";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token",gallemexToken);
		keys.add("token");
		params.put("galleMexId",galleMexId);
		keys.add("galleMexId");
		
		String encodedUrl = urlGetencoderBuilder(Target, params, keys);
		
		new GetResponseTask(828,0,encodedUrl).execute(encodedUrl);
	}
	
}
