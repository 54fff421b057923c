package com.gallemex.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import com.facebook.Session;
import com.gallemex.classes.ActiveBetsFlags;
import com.gallemex.classes.CreateTournamnetInfo;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.League;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.Template;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.User;
import com.gallemex.enums.GameOverEnum;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

public class Connector implements FBParser.onFriendParsingIsComplete, FBUtilities.onInvitablePasingComplete {

    private ActiveBetsFlags activeBetFlag;
    private ArrayList<SlipInfo> allActiveBetsAL;
    private ArrayList<SlipInfo> allBetsHistoryAL;
    private int counterInBettingSLip = 0;
    private int amountOfActiveBettingSlips = 0, amountOfTotalBettingSlips = 0;
    private int timeZone = 0;
    private boolean downloadingSlipsCompleded;
    private ArrayList<TournamentInfo> historyList;
    private boolean[] SubMenuPressedController;
    private League[] leaugesToFillGamesList;
    private Template[] aviliableTemplates;
    private ParsedGetUserStatJson userStatsInfo;
    private ArrayList<FBFriend> friends;
    private boolean friendPicsDownloadCompleted;
    private boolean templatesDownloadIsComplete;
    private String galleMexId;
    private Session session;
    private ArrayList<ParsedGetWorldWideTour> worldTournaments;

    private boolean getTheRestOfGamesCalled;
    private boolean iscurrentPickedTournamentHistory;
    private ArrayList<League> allLeagues;
    private boolean worldWideTournamnetHasAlreadyBennDownloaded;
    private String gallemexToken = "";
    private String facebookID = "";
    private boolean isGetAllActiveBetsCalled;
    private boolean RESTART = false;
    private boolean noActiveSession;
    private ArrayList<TournamentInfo> allInvitations;
    private boolean moreInvitationsAvailable = true;
    private ArrayList<TournamentInfo> activeTournaments;
    private ArrayList<TournamentInfo> pendingTournaments;
    private User userInfo;
    private TournamentData tournamnetData;
    private String[] namesOfAddedFriends;
    private int positionOfJoinedWwTour = 0;
    private TournamentFlag tournamentFlag;
    private boolean noGamesInDefaultLeague;
    private boolean positionTableAddFriends;
    private FBUtilities fbUtility;
    private ArrayList<TournamentInfo> unitActiveList;
    private int choosenIndexOfTournamnetInActiveList;
    private boolean enableLogger;



    public void CreateTemplateTournament(final CreateTournamnetInfo mGetCreateTournamentInfoIC) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/Tournament/CreateTemplateTournament/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("templateId", mGetCreateTournamentInfoIC.getTemplateID());
        keysList.add("templateId");
        parmas.put("amount", mGetCreateTournamentInfoIC.getAmount());
        keysList.add("amount");
        parmas.put("tournamentPersonalName", mGetCreateTournamentInfoIC.getTournament_name());
        keysList.add("tournamentPersonalName");
        parmas.put("isGamblWithGameScore", mGetCreateTournamentInfoIC.getIsInBasicMode());
        keysList.add("isGamblWithGameScore");
        parmas.put("numbeAppFriendsToInvite", mGetCreateTournamentInfoIC.getNumberOfAppFriendsToInvite());
        keysList.add("numbeAppFriendsToInvite");
        parmas.put("numberOfFacebookFriendsToInvite", mGetCreateTournamentInfoIC.getNumberOfFBFreindsToInvite());
        keysList.add("numberOfFacebookFriendsToInvite");
        parmas.put("appFriendsToInviteStr", mGetCreateTournamentInfoIC.getAppFriendToInvite());
        keysList.add("appFriendsToInviteStr");
        parmas.put("facebookFriendsToInviteStr", mGetCreateTournamentInfoIC.getFacebookFreindToInvite());
        keysList.add("facebookFriendsToInviteStr");
        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);

        if (enableLogger)
            Log.d("CREATE_TOURNAMNET URL:", newURL);
        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 24);
        new PostTask().execute(info);
    }

    public void SubmitTournamentGamble(Activity act, int numberOfGamesInCurrentStage, String tournamentId, String GambleString) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/Tournament/SubmitTournamentGamble/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("tournamentId", tournamentId);
        keysList.add("tournamentId");
        parmas.put("numberOfGames", numberOfGamesInCurrentStage + "");
        keysList.add("numberOfGames");
        parmas.put("gambleString", GambleString);
        keysList.add("gambleString");

        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);

        if (enableLogger)
            Log.d("SUBMIT_TOURNAMENTGAMBLE URL:", newURL);
        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 21);
        new PostTask().execute(info);
    }

    public void AddUsersToTournamentByFacebookId(String[] idsToAdd) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/Tournament/AddUsersToTournamentByFacebookId/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();

        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("tournamentId", tournamnetData.getTourId());
        keysList.add("tournamentId");
        parmas.put("numberOfPlayers", idsToAdd.length + "");
        keysList.add("numberOfPlayers");
        if (namesOfAddedFriends == null)
            return;
        StringBuilder shortString = new StringBuilder();
        for (int i = 0; i < idsToAdd.length; i++) {
            shortString.append(idsToAdd[i] + "~" + namesOfAddedFriends[i] + (i + 1 == idsToAdd.length ? "" : "~"));
        }

        parmas.put("galleMexIdsStr", shortString.toString());
        keysList.add("galleMexIdsStr");

        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);

        if (enableLogger)
            Log.d("ADD_FRIENDS_TO_JOIN_TOURNAMENT URL:", newURL);

        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 803);
        new PostTask().execute(info);

    }

    public void sendAdminNotificationToJoinTournament(String[] szArrayIdsToInvite, String _0forPoke1forWwInvite) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/Tournament/SendAdminNotificationToJoinTournament/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("tournamentId", tournamnetData.getTourId());
        keysList.add("tournamentId");
        parmas.put("firstName", userInfo.getFirstname());
        keysList.add("firstName");
        parmas.put("tournamentName", tournamnetData.getTournamentName());
        keysList.add("tournamentName");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < szArrayIdsToInvite.length; i++)
            sb.append(szArrayIdsToInvite[i] + (i + 1 == szArrayIdsToInvite.length ? "" : "~"));

        parmas.put("galleMexIdsStr", sb.toString());
        keysList.add("galleMexIdsStr");
        parmas.put("facebookId", facebookID);
        keysList.add("facebookId");
        parmas.put("tournamentType", _0forPoke1forWwInvite);
        keysList.add("tournamentType");

        parmas.put("numberOfPlayers", _0forPoke1forWwInvite.equals("0") ? "1" : szArrayIdsToInvite.length + "");
        keysList.add("numberOfPlayers");

        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);
        if (enableLogger)
            Log.d("SEND_ADMIN_NOTIFICATION URL:", newURL);
        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 802);
        info.setAdditionalInfo(_0forPoke1forWwInvite.equals("0") ? 0 : 1);
        new PostTask().execute(info);
    }

    public void joinWorldWideTournament(int positionInWwList) {
        positionOfJoinedWwTour = positionInWwList;
        final String addFriendsURL = "http://api.isportzone.net/rpc/Tournament/JoinWorldWideTournament/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");

        parmas.put("tournamentId", worldTournaments.get(positionInWwList).getM_tournamentId());
        keysList.add("tournamentId");
        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);
        if (enableLogger)
            Log.d("JOIN_WORLD_WIDE_TOURNAMENT URL:", newURL);
        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 28);
        new PostTask().execute(info);
    }

    public void AddMoneyToUserAccount(int numberOfFriends, boolean inviteAll) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/User/AddMoneyToUserAccount/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("numberOfInvitedUsers", numberOfFriends + "");
        keysList.add("numberOfInvitedUsers");
        parmas.put("isInviteAll", inviteAll ? "1" : "0");
        keysList.add("isInviteAll");

        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);
        if (enableLogger)
            Log.d("ADD_MONEY_TO_USER URL:", newURL);
        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 806);
        new PostTask().execute(info);
    }

    public void postTriviaRecord(String numberOfRightAnswers, GameOverEnum gameType, String jackPotString) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/Trivia/SetTriviaRecored/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("numberOfHits", numberOfRightAnswers);
        keysList.add("numberOfHits");
        switch (gameType) {
            case FIFTY_FIFTY:
                parmas.put("recoredType", "1");
                keysList.add("recoredType");
                break;
            case ASK_FRIEND:
                parmas.put("recoredType", "2");
                keysList.add("recoredType");
                break;
            case JACK_POT:
                parmas.put("recoredType", "3");
                keysList.add("recoredType");
                break;
        }
        parmas.put("jackPot", jackPotString);
        keysList.add("jackPot");

        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);
        if (enableLogger)
            Log.d("SET_TRIVIA_RECORD:", newURL);
        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 816);
        new PostTask().execute(info);
    }

    public void getTemplatesGamesForInvitations(String TemplateId) {
        String getUserInfoURL = "http://api.isportzone.net/rpc/Tournament/GetTemplateGames/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("templateId", TemplateId);
        keysList.add("templateId");
        parmas.put("userTimeZone", timeZone + "");
        keysList.add("userTimeZone");
        parmas.put("langId", userInfo.getM_langId());
        keysList.add("langId");
        String newURL = urlGetencoderBuilder(getUserInfoURL, parmas, keysList);
        if (enableLogger)
            Log.d("GET_TEMPLATE_GAMES_FOR_INVITATIONS URL:", newURL);
        new GetResponseTask(31, 0, newURL).execute(newURL);
    }

    public void getTriviaGeneralData() {
        String getUserInfoURL = "http://api.isportzone.net/rpc/Trivia/GetTriviaGeneralData/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("friendsStr", generateAppFriendsString());
        keysList.add("friendsStr");
        String newURL = urlGetencoderBuilder(getUserInfoURL, parmas, keysList);
        if (enableLogger)
            Log.d("GET_TRIVIA_GENERAL_DATA_URL URL:", newURL);
        new GetResponseTask(811, 0, newURL).execute(newURL);
    }

    public void callStartTriviaGameaService(String entrenceFee) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/Trivia/StartTriviaGame/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("entrenceFee", entrenceFee);
        keysList.add("entrenceFee");
        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);
        if (enableLogger)
            Log.d("SET_TRIVIA_RECORD:", newURL);
        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 817);
        new PostTask().execute(info);
    }

    public void callGetQuestionsByLevelService(String level) {
        String getUserInfoURL = "http://api.isportzone.net/rpc/Trivia/GetQuisAndAnswerByLevel/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("level", level);
        keysList.add("level");
        String newURL = urlGetencoderBuilder(getUserInfoURL, parmas, keysList);
        if (enableLogger)
            Log.d("GET_QUESTION_BY_LEVEL_URL:", newURL);
        new GetResponseTask(813, 0, newURL).execute(newURL);
    }

    public User getUserInfo() {
        return userInfo;
    }

    public int getCounterInBettingSLip() {
        return counterInBettingSLip;
    }

    public void setCounterInBettingSLip(int counterInBettingSLip) {
        this.counterInBettingSLip = counterInBettingSLip;
    }

    public ArrayList<SlipInfo> getAllActiveBetsAL() {
        return allActiveBetsAL;
    }

    public ArrayList<SlipInfo> getAllBetsHistoryAL() {
        return allBetsHistoryAL;
    }

    public int getAmountOfActiveBettingSlips() {
        return amountOfActiveBettingSlips;
    }

    public int getAmountOfTotalBettingSlips() {
        return amountOfTotalBettingSlips;
    }

    public void getUserPic() {
        new GetUserPic().execute(facebookID);
    }

    private class GetUserPic extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap image = null;
            String orioUrl = "http://graph.facebook.com/" + facebookID + "/picture?width="
                    + (Utils.getDensity(currentActivity) * 120) + "&height="
                    + (Utils.getDensity(currentActivity) * 120);
            try {
                image = BitmapFactory.decodeStream(fetch(orioUrl));
            } catch (Exception e) {
                Log.e("Connector", "Exception while decoding stream", e);
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            user_pic = result;
            userInfo.setUserPic(result);
            if (userPicIsReadyListener != null)
                userPicIsReadyListener.userPicIsReady();
        }
    }

    public ArrayList<TournamentInfo> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<TournamentInfo> historyList) {
        this.historyList = historyList;
    }

    public boolean isDownloadingSlipsCompleded() {
        return downloadingSlipsCompleded;
    }

    public void setDownloadingSlipsCompleted(boolean newValue) {
        downloadingSlipsCompleded = newValue;
    }

    public League[] getLeaugesToFillGamesList() {
        return leaugesToFillGamesList;
    }

    public Template[] getAviliableTemplates() {
        return aviliableTemplates;
    }

    public void setDownloadingSlipsCompleded(boolean downloadingSlipsCompleded) {
        this.downloadingSlipsCompleded = downloadingSlipsCompleded;
    }

    public void setAmountOfActiveBettingSlips(int amountOfActiveBettingSlips) {
        this.amountOfActiveBettingSlips = amountOfActiveBettingSlips;
    }

    public boolean[] getSubMenuPressedController() {
        return SubMenuPressedController;
    }

    public ParsedGetUserStatJson getUserStatsInfo() {
        return userStatsInfo;
    }

    public ArrayList<FBFriend> getFriends() {
        return friends;
    }

    public boolean isFriendPicsDownloadCompleted() {
        return friendPicsDownloadCompleted;
    }

    public boolean isTemplatesDownloadIsComplete() {
        return templatesDownloadIsComplete;
    }

    public Session getSession() {
        return session;
    }

    public ArrayList<ParsedGetWorldWideTour> getWorldTournaments() {
        return worldTournaments;
    }

    public boolean isIscurrentPickedTournamentHistory() {
        return iscurrentPickedTournamentHistory;
    }

    public boolean isWorldWideTournamnetHasAlreadyBennDownloaded() {
        return worldWideTournamnetHasAlreadyBennDownloaded;
    }

    public String getGallemexToken() {
        return gallemexToken;
    }

    public ActiveBetsFlags getActiveBetFlag() {
        return activeBetFlag;
    }

    public void setActiveBetFlag(ActiveBetsFlags activeBetFlag) {
        this.activeBetFlag = activeBetFlag;
    }

    public ArrayList<League> getAllLeagues() {
        return allLeagues;
    }

    public void setAllLeagues(ArrayList<League> allLeagues) {
        this.allLeagues = allLeagues;
    }

    public boolean isGetTheRestOfGamesCalled() {
        return getTheRestOfGamesCalled;
    }

    public void setGetTheRestOfGamesCalled(boolean getTheRestOfGamesCalled) {
        this.getTheRestOfGamesCalled = getTheRestOfGamesCalled;
    }

    public ArrayList<TournamentInfo> getAllInvitations() {
        return allInvitations;
    }

    public ArrayList<TournamentInfo> getActiveTournaments() {
        return activeTournaments;
    }

    public ArrayList<TournamentInfo> getPendingTournaments() {
        return pendingTournaments;
    }

    public TournamentData getTournamnetData() {
        return tournamnetData;
    }

    public ArrayList<TournamentInfo> getUnitActiveList() {
        return unitActiveList;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public boolean isGetAllActiveBetsCalled() {
        return isGetAllActiveBetsCalled;
    }

    public void setGetAllActiveBetsCalled(boolean isGetAllActiveBetsCalled) {
        this.isGetAllActiveBetsCalled = isGetAllActiveBetsCalled;
    }

    public boolean isNoActiveSession() {
        return noActiveSession;
    }

    public void setNoActiveSession(boolean noActiveSession) {
        this.noActiveSession = noActiveSession;
    }

    public TournamentFlag getTournamentFlag() {
        return tournamentFlag;
    }

    public void setTournamentFlag(TournamentFlag tournamentFlag) {
        this.tournamentFlag = tournamentFlag;
    }

    public boolean isNoGamesInDefaultLeague() {
        return noGamesInDefaultLeague;
    }

    public boolean isRESTART() {
        return RESTART;
    }

    public void setNoGamesInDefaultLeague(boolean noGamesInDefaultLeague) {
        this.noGamesInDefaultLeague = noGamesInDefaultLeague;
    }

    public boolean isPositionTableAddFriends() {
        return positionTableAddFriends;
    }

    public void setPositionTableAddFriends(boolean positionTableAddFriends) {
        this.positionTableAddFriends = positionTableAddFriends;
    }

    public FBUtilities getFbUtility() {
        return fbUtility;
    }

    public void setFbUtility(FBUtilities fbUtility) {
        this.fbUtility = fbUtility;
    }

    public int getChoosenIndexOfTournamnetInActiveList() {
        return choosenIndexOfTournamnetInActiveList;
    }

    public boolean IsMoreInvitationAvailable() {
        return moreInvitationsAvailable;
    }



}
