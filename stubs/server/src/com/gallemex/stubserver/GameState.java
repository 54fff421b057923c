/*
 * Stand-in for the data and rules of the app's game server: it holds the data of
 * stubs/data/server.json plus everything the app sends, and computes each rpc reply from them in
 * the JSON shape that the app's GallemexJsonReader reads.
 */
package com.gallemex.stubserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every server record as a JSON object in insertion-ordered maps keyed by id, all loaded
 * once by the constructor, which also turns relative dates of games, slips and notifications into
 * absolute times. Each call runs through the synchronized handle, which picks the user by
 * galleMexId, then by token, else the first user, and answers with a ResponseCode, ErrorMessage
 * and Data object, or null for an unknown route. A game counts as finished when it has a score and
 * no minute. Slip results, ranks, tournament positions and prizes are not stored but recomputed
 * from these records on each call.
 */
class GameState {

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"), HOUR = DateTimeFormatter.ofPattern("HH:mm");
	/** Page size of the paged lists; the app asks for the next page after 60 items. */
	private static final int PAGE = 60;
	private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)(?:d (\\d\\d):(\\d\\d)|m)");
	/** Result codes in the order home win, tie, away win. */
	private static final String SLIP_CODES = "123", TOUR_CODES = "132";

	private final JSONObject data;
	private final Map<String, JSONObject> users = new LinkedHashMap<>(), teams = new LinkedHashMap<>(),
			leagues = new LinkedHashMap<>(), players = new LinkedHashMap<>(), games = new LinkedHashMap<>(),
			templates = new LinkedHashMap<>(), tournaments = new LinkedHashMap<>(), slips = new LinkedHashMap<>(),
			notifications = new LinkedHashMap<>();
	/** Issued token to the facebook id it was issued for. */
	private final Map<String, String> tokens = new HashMap<>();
	final List<String> clientLogs = new ArrayList<>(), feedback = new ArrayList<>();
	private int triviaJackpot;

	GameState(String json) throws JSONException {
		data = new JSONObject(json);
		for (String key : new String[] { "users", "teams", "leagues", "players", "templates", "tournaments", "slips", "notifications" }) {
			JSONArray a = data.getJSONArray(key);
			for (int i = 0; i < a.length(); i++)
				map(key).put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
		}
		for (JSONObject l : leagues.values())
			for (JSONObject g : list(l.getJSONArray("games"))) {
				games.put(g.getString("id"), g.put("league", l.getString("id")));
				resolveDate(g);
			}
		for (JSONObject o : slips.values())
			resolveDate(o);
		for (JSONObject o : notifications.values())
			resolveDate(o);
		triviaJackpot = data.getJSONObject("trivia").getInt("jackpot");
	}

	/** Returns the reply for one rpc call ("Controller/Method"), or null for an unknown call. */
	synchronized JSONObject handle(String route, Map<String, String> p) throws JSONException {
		JSONObject me = userOf(p);
		String uid = me.getString("id");
		if (route.startsWith("Settings/"))
			return settings(route, me, p);
		switch (route) {
		case "User/GetToken":
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, p.getOrDefault("userFacebookID", ""));
			return ok(token);
		case "User/GetUserBasicInfo":
			return ok(userInfo(login(p)));
		case "User/GetTermsAndCondition":
			return ok(data.getJSONArray("terms"));
		case "User/setUserNewLang":
			if (!data.getJSONObject("languages").has(p.getOrDefault("newLanguage", "")))
				return fail("UnknownLanguage");
			me.put("lang", p.get("newLanguage"));
			return ok("");
		case "User/clientLog":
			clientLogs.add(p.getOrDefault("errorMessage", ""));
			return ok("");
		case "User/SendUserFeedback":
			feedback.add(p.getOrDefault("email", "") + ": " + p.getOrDefault("feedback", ""));
			return ok("");
		case "User/AddMoneyToUserAccount":
			return addMoney(me, p);
		case "User/GetFriendsStatsData":
			List<JSONObject> asked = new ArrayList<>();
			for (String fb : split(p.get("facebookIdStr")))
				if (byFacebook(fb) != null)
					asked.add(byFacebook(fb));
			return ok(stats(asked, p.get("sortBy")));
		case "User/GetTopPlayerStatsData":
			return ok(stats(new ArrayList<>(users.values()), p.get("sortBy")));
		case "BettingTable/GetAvailbleLeaguesToGambleWithDefaultLeague":
			return ok(leaguesToGamble(me));
		case "BettingTable/GetGamesToGambleByLeagueId":
			return ok(gamesToGamble(leagues.get(p.get("leagueId"))));
		case "BettingSlip/GetBettingSlips":
			return ok(slips(uid, "2".equals(p.get("slipStatus")), num(p.get("pageingStartIndex"), 0)));
		case "BettingSlip/SubmitBettingSlip":
			return submitSlip(me, p);
		case "Tournament/GetAvailbleTemplates":
			JSONArray open = new JSONArray();
			for (JSONObject tpl : templates.values())
				if (!anyStarted(stageGames(tpl, 1)))
					open.put(templateJson(tpl));
			return ok(open);
		case "Tournament/GetTemplateGames":
			JSONObject tpl = templates.get(p.get("templateId"));
			if (tpl == null)
				return fail("UnknownTemplate");
			JSONObject byStage = new JSONObject();
			for (int s = 1; s <= stageCount(tpl); s++)
				byStage.put(String.valueOf(s), gameArray(stageGames(tpl, s)));
			return ok(byStage);
		case "Tournament/GetAvailableWorldWideTournaments":
			return ok(worldWide(uid));
		case "Tournament/GetTournamentsByStatus":
			return byStatus(uid, p);
		case "Tournament/GetTournamentByTourId":
			JSONObject t = tournaments.get(p.get("tournamentId"));
			return t == null ? fail("UnknownTournament") : ok(tourData(t, uid, p.get("friendList")));
		case "Tournament/GetUserGambelsByStage":
			return userGambles(tournaments.get(p.get("tournamentId")), uid, num(p.get("stage"), 1));
		case "Tournament/SubmitTournamentGamble":
			return submitTourGamble(tournaments.get(p.get("tournamentId")), uid, p);
		case "Tournament/CreateTemplateTournament":
			return createTournament(me, p);
		case "Tournament/SetUserInvitationReplay":
		case "Tournament/JoinWorldWideTournament":
			return join(tournaments.get(p.get("tournamentId")), me, route.endsWith("Replay") ? p.get("replay") : "join");
		case "Tournament/AddUsersToTournamentByFacebookId":
			t = tournaments.get(p.get("tournamentId"));
			if (t == null || !"accepted".equals(status(t, uid)))
				return fail("NotInTournament");
			String[] added = split(p.get("galleMexIdsStr")); // facebookId~firstName~lastName of each friend
			for (int i = 0; i < added.length; i += 3) {
				JSONObject friend = byFacebook(added[i]);
				if (friend != null && status(t, friend.getString("id")).isEmpty())
					invite(t, friend, me);
			}
			return ok("");
		case "Tournament/SendAdminNotificationToJoinTournament":
			t = tournaments.get(p.get("tournamentId"));
			if (t == null)
				return fail("UnknownTournament");
			for (String id : split(p.get("galleMexIdsStr")))
				if (users.containsKey(id))
					notify(id, "0".equals(p.get("tournamentType")) ? "20" : "21", me, t);
			return ok("");
		case "Notification/GetUserNotifications":
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject n : notifications.values())
				if (uid.equals(n.getString("owner")))
					mine.add(n);
			mine.sort(Comparator.comparing((JSONObject n) -> n.optString("date")).reversed());
			JSONArray ntfs = new JSONArray();
			for (JSONObject n : mine)
				ntfs.put(notificationJson(n));
			return ok(ntfs);
		case "Notification/UpdateNotificationStatus":
		case "Notification/UpdateMultipleNotificationStatus":
			String newStatus = p.getOrDefault("notificationNewStatus", "");
			boolean found = false;
			for (String id : split(p.getOrDefault("notificationId", p.get("notificationsString")))) {
				JSONObject n = notifications.get(id);
				found |= n != null;
				if (n != null && "3".equals(newStatus))
					notifications.remove(id);
				else if (n != null)
					n.put("status", newStatus);
			}
			return found ? ok("") : fail("UnknownNotification");
		case "Notification/DeleteAllNotification":
			notifications.values().removeIf(n -> uid.equals(n.optString("owner")));
			return ok("");
		case "Trivia/GetTriviaGeneralData":
			return ok(triviaInfo(me, p.get("friendsStr")));
		case "Trivia/StartTriviaGame":
			int fee = data.getJSONObject("trivia").getInt("fee");
			if (fee > me.getInt("bank"))
				return fail("NotEnoughMoney");
			me.put("bank", me.getInt("bank") - fee);
			triviaJackpot += fee;
			return ok("");
		case "Trivia/GetQuisAndAnswerByLevel":
			JSONArray levels = data.getJSONObject("trivia").getJSONArray("levels"), questions = new JSONArray();
			for (JSONObject q : list(levels.getJSONArray(Math.min(Math.max(num(p.get("level"), 1), 1), levels.length()) - 1))) {
				JSONArray answers = new JSONArray();
				for (int i = 0; i < q.getJSONArray("a").length(); i++)
					answers.put(obj("Answer", q.getJSONArray("a").getString(i), "IsCorrectAnswer", i == q.getInt("correct")));
				questions.put(obj("Quistion", q.getString("q"), "AnswerWithVerification", answers));
			}
			return ok(questions);
		case "Trivia/CallhelpAudience":
			return audience(num(p.get("level"), 1), num(p.get("correctAnswerindex"), 0));
		case "Trivia/SetTriviaRecored":
			return triviaRecord(me, num(p.get("numberOfHits"), 0), p.getOrDefault("recoredType", ""));
		case "LiveResults/GetLiveResults":
			JSONArray all = new JSONArray(), live = new JSONArray();
			for (JSONObject g : byDate(games.values())) {
				LocalDateTime at = at(g);
				JSONObject o = obj("HomeTeam", teamName(g, "home"), "AwayTeam", teamName(g, "away"),
						"LeagueName", leagues.get(g.getString("league")).getString("name"), "GameDate", g.getString("date"),
						"Time", at.format(HOUR), "GameTimeToDisplay",
						at.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(HOUR),
						"GameMinute", g.has("minute") ? String.valueOf(g.getInt("minute")) : "", "HomeScore", score(g, 0),
						"AwayScore", score(g, 1), "AdditionalData", g.optString("note", ""));
				all.put(o);
				if (g.has("minute"))
					live.put(o);
			}
			return ok(obj("allGames", all, "LiveGames", live));
		default:
			return null;
		}
	}

	synchronized List<String> copy(List<String> l) {
		return new ArrayList<>(l);
	}

	/** The ids of the players, teams or leagues ("kind") that a user follows. */
	synchronized List<String> following(String userId, String kind) throws JSONException {
		List<String> l = new ArrayList<>();
		JSONArray ids = follow(users.get(userId), kind);
		for (int i = 0; i < ids.length(); i++)
			l.add(ids.getString(i));
		return l;
	}

	synchronized List<JSONObject> records(String kind) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : map(kind).values())
			l.add(new JSONObject(o.toString()));
		return l;
	}

	synchronized void copySlip(String likeId, int count) throws JSONException {
		for (int i = 0; i < count; i++) {
			String id = nextId(slips);
			slips.put(id, new JSONObject(slips.get(likeId).toString()).put("id", id));
		}
	}

	// ---------------------------------------------------------------- users

	/** The user a request is for: its galleMexId, else the holder of its token, else the first user. */
	private JSONObject userOf(Map<String, String> p) {
		JSONObject u = users.get(p.getOrDefault("galleMexId", ""));
		if (u == null)
			u = byFacebook(tokens.get(p.getOrDefault("token", "")));
		return u != null ? u : users.values().iterator().next();
	}

	private JSONObject byFacebook(String fb) {
		for (JSONObject u : users.values())
			if (u.optString("facebookId").equals(fb))
				return u;
		return null;
	}

	/** GetUserBasicInfo: finds the user by facebook id, registering a new one on first login. */
	private JSONObject login(Map<String, String> p) throws JSONException {
		String fb = p.getOrDefault("facebookID", "");
		JSONObject u = byFacebook(fb);
		if (u == null) {
			String lang = p.getOrDefault("UserLangFromFb", "").split("_")[0];
			u = obj("id", nextId(users), "facebookId", fb, "firstName", "", "lastName", "", "bank", data.getInt("newUserBank"),
					"lang", data.getJSONObject("languages").has(lang) ? lang : "en", "timeZone", 0, "triviaRecord", 0);
			users.put(u.getString("id"), u);
		}
		for (String name : new String[] { "firstName", "lastName" })
			if (!p.getOrDefault(name, "").isEmpty())
				u.put(name, p.get(name));
		u.put("timeZone", num(p.get("userTimeZone"), u.optInt("timeZone")));
		if (p.containsKey("token"))
			tokens.put(p.get("token"), fb);
		return u;
	}

	private JSONObject userInfo(JSONObject u) throws JSONException {
		String uid = u.getString("id");
		int bank = u.getInt("bank"), inSlips = 0, inTours = 0;
		for (JSONObject s : slips.values())
			if (uid.equals(s.getString("owner")) && !settled(s))
				inSlips += s.getInt("amount");
		for (JSONObject t : tournaments.values())
			if ("accepted".equals(status(t, uid)) && !tourOver(t))
				inTours += t.getInt("fee");
		JSONObject[] rank = rank(bank);
		int from = rank[0].getInt("from"), to = rank[1].getInt("from");
		JSONObject versions = data.getJSONObject("appVersions");
		return obj("m_galleMexId", uid, "m_facebookId", u.getString("facebookId"), "m_firstName", u.optString("firstName"),
				"m_lastName", u.optString("lastName"), "m_bank", bank, "m_moneyInvestedInBettingSlips", inSlips,
				"m_moneyInvestedInTournaments", inTours, "m_currentRankPrecantage", to > from ? (bank - from) * 100 / (to - from) : 100,
				"m_rankLevel", rank[0].getString("level"), "m_rankSochialDescription", rank[0].getString("name"),
				"m_rankSochialDescriptionInNextLevel", rank[1].getString("name"), "m_rankStartLevel", from,
				"m_defoualtLang", u.getString("lang"), "timeZone", u.optInt("timeZone"),
				"m_langId", data.getJSONObject("languages").getString(u.getString("lang")),
				"IsHaveNewInvitation", !tours(uid, "N", false).isEmpty(), "IsHaveActiveTournaments", !tours(uid, "A", false).isEmpty(),
				"IsHaveWorldWide", worldWide(uid).length() > 0,
				"AndroeidVersion", versions.getString("android"), "IosVersion", versions.getString("ios"));
	}

	/** World wide tournaments open to the user: not over and not joined yet. */
	private JSONArray worldWide(String uid) throws JSONException {
		JSONArray ww = new JSONArray();
		for (JSONObject t : tournaments.values())
			if ("1".equals(t.getString("type")) && !tourOver(t) && !"accepted".equals(status(t, uid)))
				ww.put(tourInfo(t, uid));
		return ww;
	}

	/** The rank a bank balance is in, and the next one (the same one at the top). */
	private JSONObject[] rank(int bank) throws JSONException {
		List<JSONObject> ranks = list(data.getJSONArray("ranks"));
		JSONObject cur = ranks.get(0), next = null;
		for (JSONObject r : ranks)
			if (r.getInt("from") <= bank)
				cur = r;
			else if (next == null)
				next = r;
		return new JSONObject[] { cur, next != null ? next : cur };
	}

	private JSONArray stats(List<JSONObject> us, String sortBy) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject u : us)
			out.add(statsOf(u));
		if ("M".equals(sortBy))
			out.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("m_balance")).reversed());
		else if ("S".equals(sortBy))
			out.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("m_stats")).reversed());
		return new JSONArray(out);
	}

	private JSONObject statsOf(JSONObject u) throws JSONException {
		String uid = u.getString("id");
		int slipsAll = 0, slipsWon = 0, bestSlip = 0, decided = 0, right = 0, toursAll = 0, toursWon = 0, bestTour = 0;
		for (JSONObject s : slips.values())
			if (uid.equals(s.getString("owner")) && settled(s)) {
				JSONObject j = slipJson(s);
				slipsAll++;
				slipsWon += j.getBoolean("m_isSlipWin") ? 1 : 0;
				bestSlip = Math.max(bestSlip, j.getInt("m_slipWinOrLoseAmount"));
				for (JSONObject g : list(j.getJSONArray("m_Gambels"))) {
					decided += "1".equals(g.getString("m_gambleStatus")) ? 0 : 1;
					right += "3".equals(g.getString("m_gambleStatus")) ? 1 : 0;
				}
			}
		for (JSONObject t : tournaments.values())
			if (tourOver(t) && "accepted".equals(status(t, uid))) {
				toursAll++;
				toursWon += position(t, uid, stageCount(t)) == 1 ? 1 : 0;
				bestTour = Math.max(bestTour, prize(t, uid));
			}
		JSONObject rank = rank(u.getInt("bank"))[0];
		return obj("m_balance", u.getInt("bank"), "m_stats", percent(right, decided), "m_rankLevel", rank.getString("level"),
				"m_rankDescription", rank.getString("name"), "m_triviaRecord", u.optInt("triviaRecord"),
				"m_highestWinningAmountInTournament", bestTour, "m_highestWinningAmountInBettingSlips", bestSlip,
				"numOfTotalTournament", toursAll, "numOfTotalWinTournament", toursWon, "numTotalBettingSlip", slipsAll,
				"numWinBettingSlip", slipsWon, "m_BettingSlipWinStats", percent(slipsWon, slipsAll),
				"m_TournamentWinStats", percent(toursWon, toursAll), "m_firstName", u.optString("firstName"),
				"m_lastName", u.optString("lastName"), "m_facebookId", u.getString("facebookId"));
	}

	private JSONObject addMoney(JSONObject me, Map<String, String> p) throws JSONException {
		int invited = num(p.get("numberOfInvitedUsers"), 0);
		boolean all = "1".equals(p.get("isInviteAll"));
		String today = LocalDate.now().toString();
		if (all && today.equals(me.optString("inviteAllDay")))
			return reply("Error", "", "AllreadyGotBonusForInviteAllFriendsToday");
		if (invited <= 0)
			return reply("Error", "", "NoInvitedUsers");
		if (all)
			me.put("inviteAllDay", today);
		int amount = invited * data.getInt("inviteBonus");
		me.put("bank", me.getInt("bank") + amount);
		return ok(amount);
	}

	// ---------------------------------------------------------------- betting

	private JSONObject leaguesToGamble(JSONObject me) throws JSONException {
		JSONArray followed = follow(me, "leagues");
		List<JSONObject> open = new ArrayList<>();
		for (JSONObject l : leagues.values())
			if (gamesToGamble(l).length() > 0)
				open.add(l);
		// the user's followed leagues come first; the first league is the default one
		open.sort(Comparator.comparingInt(l -> indexOf(followed, l.optString("id")) < 0 ? 1 : 0));
		JSONArray names = new JSONArray();
		for (JSONObject l : open)
			names.put(obj("m_leaugeId", l.getString("id"), "m_leaugeName", l.getString("name")));
		return obj("LeaguesToGamble", names, "DefaultLeagueGambels", open.isEmpty() ? new JSONArray() : gamesToGamble(open.get(0)));
	}

	private JSONArray gamesToGamble(JSONObject league) throws JSONException {
		List<JSONObject> open = new ArrayList<>();
		if (league != null)
			for (JSONObject g : list(league.getJSONArray("games")))
				if (!started(g))
					open.add(g);
		return gameArray(byDate(open));
	}

	private JSONArray gameArray(List<JSONObject> gs) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject g : gs) {
			JSONArray r = g.getJSONArray("ratios");
			a.put(obj("m_gameId", g.getString("id"), "m_homeTeam", teamName(g, "home"), "m_awayTeam", teamName(g, "away"),
					"m_homeTeamId", g.getString("home"), "m_awayTeamId", g.getString("away"), "m_gambleDate", g.getString("date"),
					"m_ratioHome", r.getString(0), "m_ratioTie", r.getString(1), "m_ratioAway", r.getString(2)));
		}
		return a;
	}

	private JSONObject slips(String uid, boolean history, int from) throws JSONException {
		List<JSONObject> own = new ArrayList<>();
		for (JSONObject s : slips.values())
			if (uid.equals(s.getString("owner")) && settled(s) == history)
				own.add(s);
		own.sort(Comparator.comparing((JSONObject s) -> s.optString("date")).reversed());
		JSONObject page = new JSONObject();
		for (int i = Math.max(from, 0); i < Math.min(from + PAGE, own.size()); i++)
			page.put(own.get(i).getString("id"), slipJson(own.get(i)));
		return obj("totalNumberOfSlips", own.size(), "bettingSlips", page);
	}

	/**
	 * A slip as GetBettingSlips returns it. A multi bet (type 1) pays amount times all its ratios
	 * when every game is won; a single bet (type 0) stakes amount / games on each game.
	 */
	private JSONObject slipJson(JSONObject s) throws JSONException {
		JSONArray in = s.getJSONArray("gambles"), out = new JSONArray();
		boolean multi = s.getInt("type") == 1, done = true, allWon = true;
		int amount = s.getInt("amount"), singles = 0;
		double stake = multi ? amount : (double) amount / in.length(), possible = multi ? amount : 0, returned = 0;
		for (int i = 0; i < in.length(); i++) {
			JSONObject g = games.get(in.getJSONArray(i).getString(0));
			String choice = in.getJSONArray(i).getString(1);
			JSONArray r = g.getJSONArray("ratios");
			double ratio = Double.parseDouble(r.getString(Integer.parseInt(choice) - 1));
			boolean fin = finished(g), won = fin && choice.equals(result(g, SLIP_CODES));
			int single = multi || !fin ? 0 : (int) Math.round(won ? stake * ratio - stake : -stake);
			possible = multi ? possible * ratio : possible + stake * ratio;
			returned += won ? stake * ratio : 0;
			done &= fin;
			allWon &= won;
			singles += single;
			out.put(obj("m_gambleId", s.getString("id") + "-" + (i + 1), "m_homeTeam", teamName(g, "home"),
					"m_awayTeam", teamName(g, "away"), "m_ratioHome", r.getString(0), "m_ratioTie", r.getString(1),
					"m_ratioAway", r.getString(2), "m_isFinish", fin, "m_gambleStatus", fin ? (won ? "3" : "2") : "1",
					"m_playerChoice", choice, "m_homeScore", score(g, 0), "m_awayScore", score(g, 1),
					"m_selectedRatio", r.getString(Integer.parseInt(choice) - 1), "m_gambleDate", g.getString("date"),
					"m_singleBetWinOrLostAmount", Math.abs(single)));
		}
		int result = !done ? 0 : multi ? (allWon ? (int) Math.round(possible) : 0) - amount : (int) Math.round(returned) - amount;
		return obj("m_slipId", s.getString("id"), "m_amount", amount, "m_possibleWinningAmount", (int) Math.round(possible),
				"m_isMultyBet", multi, "m_slipCreationDate", s.getString("date"), "m_slipWinOrLoseAmount", result,
				"m_isSlipWin", done && result > 0, "m_SingleSlipTotalInvestedAmount", amount,
				"m_SingleSlipTotalWinLostAmount", singles, "m_Gambels", out);
	}

	/** SubmitBettingSlip: gambleString is "gameId~choice~gameId~choice...", choice 1 home, 2 tie, 3 away. */
	private JSONObject submitSlip(JSONObject me, Map<String, String> p) throws JSONException {
		int amount = num(p.get("slipAmount"), 0), type = num(p.get("slipType"), -1);
		String[] parts = split(p.get("gambleString"));
		if (amount <= 0 || (type != 0 && type != 1) || parts.length == 0 || parts.length % 2 != 0)
			return fail("BadSlip");
		if (parts.length / 2 != num(p.get("numberOfGames"), -1))
			return fail("NumberOfGamesMismatch");
		JSONArray gambles = new JSONArray();
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < parts.length; i += 2) {
			JSONObject g = games.get(parts[i]);
			if (g == null || started(g) || !parts[i + 1].matches("[123]") || !seen.add(parts[i]))
				return fail("GameNotOpen:" + parts[i]);
			gambles.put(new JSONArray().put(parts[i]).put(parts[i + 1]));
		}
		if (amount > me.getInt("bank"))
			return fail("NotEnoughMoney");
		String id = nextId(slips);
		slips.put(id, obj("id", id, "owner", me.getString("id"), "date", LocalDateTime.now().format(DATE), "type", type,
				"amount", amount, "gambles", gambles));
		me.put("bank", me.getInt("bank") - amount);
		return ok(id);
	}

	// ---------------------------------------------------------------- tournaments

	private JSONObject templateJson(JSONObject tpl) throws JSONException {
		List<JSONObject> all = new ArrayList<>();
		for (int s = 1; s <= stageCount(tpl); s++)
			all.addAll(stageGames(tpl, s));
		all = byDate(all);
		long days = ChronoUnit.DAYS.between(at(all.get(0)).toLocalDate(), at(all.get(all.size() - 1)).toLocalDate()) + 1;
		return obj("m_templateID", tpl.getString("id"), "m_templateName", tpl.getString("name"),
				"m_description", tpl.getString("description"), "m_numberOfStage", stageCount(tpl), "Lenght", (int) days,
				"LenghtInterval", "days");
	}

	/** Tournaments or templates: their stage list is the template's. */
	private JSONArray stages(JSONObject tourOrTemplate) throws JSONException {
		JSONObject tpl = tourOrTemplate.has("templateId") ? templates.get(tourOrTemplate.getString("templateId")) : tourOrTemplate;
		return tpl.getJSONArray("stages");
	}

	private int stageCount(JSONObject t) throws JSONException {
		return stages(t).length();
	}

	private List<JSONObject> stageGames(JSONObject t, int stage) throws JSONException {
		List<JSONObject> gs = new ArrayList<>();
		JSONArray ids = stages(t).getJSONArray(stage - 1);
		for (int i = 0; i < ids.length(); i++)
			gs.add(games.get(ids.getString(i)));
		return gs;
	}

	private boolean tourOver(JSONObject t) throws JSONException {
		return currentStage(t) == stageCount(t) && allFinished(stageGames(t, stageCount(t)));
	}

	/** The first stage with a game not yet finished; the last stage once all are. */
	private int currentStage(JSONObject t) throws JSONException {
		for (int s = 1; s <= stageCount(t); s++)
			if (!allFinished(stageGames(t, s)))
				return s;
		return stageCount(t);
	}

	private String status(JSONObject t, String uid) throws JSONException {
		return t.getJSONObject("players").optString(uid);
	}

	private List<String> withStatus(JSONObject t, String st) throws JSONException {
		List<String> ids = new ArrayList<>();
		for (String id : keys(t.getJSONObject("players")))
			if (st.equals(status(t, id)))
				ids.add(id);
		return ids;
	}

	/** Waiting for invited friends to answer. */
	private boolean pending(JSONObject t) throws JSONException {
		return !withStatus(t, "invited").isEmpty();
	}

	/** A gamble as {choice, home score, away score}, or null. */
	private String[] gamble(JSONObject t, String uid, String gameId) {
		JSONObject g = t.optJSONObject("gambles") == null ? null : t.optJSONObject("gambles").optJSONObject(uid);
		return g == null || !g.has(gameId) ? null : g.optString(gameId).split("~", -1);
	}

	private boolean gambled(JSONObject t, String uid, int stage) throws JSONException {
		for (JSONObject g : stageGames(t, stage))
			if (gamble(t, uid, g.getString("id")) != null)
				return true;
		return false;
	}

	private int points(JSONObject t, JSONObject g, String[] gb) throws JSONException {
		if (gb == null || !finished(g) || !gb[0].equals(result(g, TOUR_CODES)))
			return 0;
		boolean exact = t.optBoolean("expert") && gb[1].equals(score(g, 0)) && gb[2].equals(score(g, 1));
		return data.getJSONObject("points").getInt(exact ? "exact" : "outcome");
	}

	private int total(JSONObject t, String uid, int upToStage) throws JSONException {
		int sum = 0;
		for (int s = 1; s <= upToStage; s++)
			for (JSONObject g : stageGames(t, s))
				sum += points(t, g, gamble(t, uid, g.getString("id")));
		return sum;
	}

	/** 1 + the number of players with more points (players level on points share a position). */
	private int position(JSONObject t, String uid, int stage) throws JSONException {
		int mine = total(t, uid, stage), pos = 1;
		for (String other : withStatus(t, "accepted"))
			pos += total(t, other, stage) > mine ? 1 : 0;
		return pos;
	}

	private int jackpot(JSONObject t) throws JSONException {
		return t.getInt("fee") * withStatus(t, "accepted").size() + t.optInt("jackpot");
	}

	/** A finished tournament's prize: the place's share of the jackpot, split between its holders. */
	private int prize(JSONObject t, String uid) throws JSONException {
		int pos = position(t, uid, stageCount(t)), holders = 0;
		if (!tourOver(t) || pos > 3)
			return 0;
		for (String other : withStatus(t, "accepted"))
			holders += position(t, other, stageCount(t)) == pos ? 1 : 0;
		return data.getJSONArray("prizeShares").getInt(pos - 1) * jackpot(t) / 100 / holders;
	}

	/** A: active (not finished, accepted); N: invitations; F: finished. */
	private List<JSONObject> tours(String uid, String st, boolean worldWideOnly) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : tournaments.values()) {
			String mine = status(t, uid);
			boolean fin = tourOver(t);
			if ((!worldWideOnly || "1".equals(t.getString("type")))
					&& ("A".equals(st) && !fin && "accepted".equals(mine) || "N".equals(st) && !fin && "invited".equals(mine)
							|| "F".equals(st) && fin && "accepted".equals(mine)))
				out.add(t);
		}
		out.sort(Comparator.comparing(t -> startDate(t)));
		if ("F".equals(st))
			Collections.reverse(out);
		return out;
	}

	private JSONObject byStatus(String uid, Map<String, String> p) throws JSONException {
		String st = p.getOrDefault("status", "");
		List<JSONObject> all = tours(uid, st, "1".equals(p.get("tournamentType")));
		// the app pages these lists by page number (0, 1, 2...), not by item offset as the slips
		int from = Math.max(num(p.get("pageingStartIndex"), 0), 0) * PAGE;
		JSONArray list = new JSONArray(), active = new JSONArray(), pending = new JSONArray();
		for (JSONObject t : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())))
			(!"A".equals(st) ? list : pending(t) ? pending : active).put(tourInfo(t, uid));
		if ("A".equals(st))
			return ok(obj("ActiveList", active, "PendingList", pending));
		return "N".equals(st) || "F".equals(st) ? ok(list) : fail("UnknownStatus");
	}

	private String startDate(JSONObject t) {
		try {
			return byDate(stageGames(t, 1)).get(0).getString("date");
		} catch (JSONException e) {
			return "";
		}
	}

	/** One row of the tournament lists (active, pending, invitations, history, world wide). */
	private JSONObject tourInfo(JSONObject t, String uid) throws JSONException {
		JSONObject admin = users.get(t.getString("admin"));
		int cur = currentStage(t);
		boolean fin = tourOver(t), in = "accepted".equals(status(t, uid));
		int pos = in ? position(t, uid, cur) : 0;
		return obj("m_tournamentId", t.getString("id"), "m_tournamentTemplateId", t.getString("templateId"),
				"m_tournamentTemplateName", templates.get(t.getString("templateId")).getString("name"),
				"m_tournamentName", t.getString("name"), "m_totalNumberOfStages", stageCount(t), "m_currentStage", cur,
				"m_isTournamentWithGameScore", t.optBoolean("expert"), "m_numberOfPlayers", withStatus(t, "accepted").size(),
				"m_AdminstratorFirstName", admin.optString("firstName"), "m_AdminstratorFacebookId", admin.getString("facebookId"),
				"m_AdminstratorGalleMexId", admin.getString("id"),
				"m_isBetNedded", in && !fin && !anyStarted(stageGames(t, cur)) && !gambled(t, uid, cur),
				"m_tournamentType", t.getString("type"), "m_jeckPot", jackpot(t), "m_startDate", startDate(t),
				"m_EntrenceFee", t.getInt("fee"), "isWInner", fin && pos == 1, "winOrLostAmount", fin && in ? prize(t, uid) - t.getInt("fee") : 0,
				"finalPosition", pos);
	}

	/** GetTournamentByTourId: position table and games of every stage, final results once finished. */
	private JSONObject tourData(JSONObject t, String uid, String friendList) throws JSONException {
		int n = stageCount(t);
		boolean pend = pending(t), me = "accepted".equals(status(t, uid));
		List<String> shown = new ArrayList<>();
		List<String> friends = List.of(split(friendList));
		for (String id : keys(t.getJSONObject("players")))
			if (!"1".equals(t.getString("type")) || friends.isEmpty() || id.equals(uid)
					|| friends.contains(users.get(id).getString("facebookId")))
				shown.add(id);
		JSONObject table = new JSONObject(), stagesData = new JSONObject();
		for (int s = 1; s <= n; s++) {
			final int stage = s;
			boolean started = anyStarted(stageGames(t, s));
			List<Integer> order = new ArrayList<>();
			for (String id : shown) // accepted by position, then invited, then rejected
				order.add("accepted".equals(status(t, id)) ? position(t, id, stage) : "invited".equals(status(t, id)) ? 10000 : 20000);
			List<String> rows = new ArrayList<>(shown);
			rows.sort(Comparator.comparingInt(id -> order.get(shown.indexOf(id))));
			JSONArray a = new JSONArray();
			for (String id : rows) {
				String st = status(t, id);
				boolean in = "accepted".equals(st), bet = gambled(t, id, s), see = bet && started, poke = !bet && !started;
				JSONObject u = users.get(id);
				a.put(obj("m_firstName", u.optString("firstName"), "m_LastName", u.optString("lastName"),
						"m_points", in ? total(t, id, s) : 0, "m_position", in ? position(t, id, s) : 0, "m_galleMexID", id,
						"m_facebookId", u.getString("facebookId"), "positionDisplay", obj("IsShowPoints", in && started,
								"IsShowButton", me && in && !pend && !id.equals(uid) && (see || poke), "PositionBtnTextEnum", see ? 1 : 0,
								"IsAllowSeeFriendGamble", see, "PositionStatusTextEnum",
								"invited".equals(st) ? 0 : "rejected".equals(st) ? 2 : pend ? 1 : bet ? 3 : 4)));
			}
			table.put(String.valueOf(s), a);
			JSONArray stageGames = new JSONArray();
			for (JSONObject g : stageGames(t, s))
				stageGames.put(betGame(t, g, gamble(t, uid, g.getString("id"))));
			String next = s < n ? byDate(stageGames(t, s + 1)).get(0).getString("date") : "null";
			long wait = s < n ? Math.max(0, Duration.between(LocalDateTime.now(), LocalDateTime.parse(next)).getSeconds()) : 0;
			stagesData.put(String.valueOf(s), obj("m_timeToCountToNextStage", String.valueOf(wait), "m_NextStageDate", next,
					"m_isGambleOnStage", gambled(t, uid, s), "IsStageStrated", started,
					"IsFirstGambleInStageFinish", finished(byDate(stageGames(t, s)).get(0)),
					"CurrentPosition", me ? (Object) position(t, uid, s) : JSONObject.NULL,
					"TotalPlayers", withStatus(t, "accepted").size(), "m_StageGames", stageGames));
		}
		JSONObject d = obj("m_positionTableMap", table, "m_tournamentStagesData", stagesData);
		if (tourOver(t))
			d.put("m_finalResults", finalResults(t));
		return d;
	}

	private JSONObject finalResults(JSONObject t) throws JSONException {
		String[] keys = { "WinnersDataPositionOne", "WinnersDataPositionTwo", "WinnersDataPositionThree" };
		JSONObject lists = new JSONObject();
		int[] count = new int[3], reward = new int[3];
		for (int place = 1; place <= 3; place++) {
			JSONArray w = new JSONArray();
			for (String id : withStatus(t, "accepted"))
				if (position(t, id, stageCount(t)) == place) {
					JSONObject u = users.get(id);
					w.put(obj("UserId", id, "FacebookId", u.getString("facebookId"), "WiningAmount", String.valueOf(prize(t, id)),
							"FirstName", u.optString("firstName"), "Points", String.valueOf(total(t, id, stageCount(t)))));
				}
			lists.put(keys[place - 1], w);
			count[place - 1] = w.length();
			reward[place - 1] = w.length() == 0 ? 0 : data.getJSONArray("prizeShares").getInt(place - 1) * jackpot(t) / 100;
		}
		return obj("WinnersList", lists, "NumberOfWinnersInFirstPlace", count[0], "NumberOfWinnersInSeconedPlace", count[1],
				"NumberOfWinnersInThirdPlace", count[2], "TotalRewaredFirstPlace", reward[0],
				"TotalRewaredSeconedPlace", reward[1], "TotalRewaredThirdPlace", reward[2]);
	}

	/** One game of a stage with one player's gamble on it (gb may be null). */
	private JSONObject betGame(JSONObject t, JSONObject g, String[] gb) throws JSONException {
		boolean fin = finished(g), live = g.has("minute");
		String res = result(g, TOUR_CODES), st = !fin ? "1" : gb != null && gb[0].equals(res) ? "3" : "2";
		// A game not yet played scores 0-0 here: the app reads these scores as numbers.
		JSONObject o = obj("m_gameId", g.getString("id"), "m_homeTeam", teamName(g, "home"), "m_awayTeam", teamName(g, "away"),
				"m_homeTeamId", g.getString("home"), "m_awayTeamId", g.getString("away"), "m_gambleDate", g.getString("date"),
				"m_isFinish", fin, "m_gambleStatus", st, "m_tournamentGambleStatusType", "1".equals(st) ? "init" : "2".equals(st) ? "lost" : "win gamble",
				"m_gambleResult", fin ? res : "", "m_homeScore", g.has("score") ? score(g, 0) : "0",
				"m_awayScore", g.has("score") ? score(g, 1) : "0", "m_points", String.valueOf(points(t, g, gb)), "m_singleBetWinOrLostAmount", 0,
				"m_playerChoice", gb == null ? "" : gb[0], "m_playerHomeTeamScore", gb == null || gb[1].startsWith("-") ? "" : gb[1],
				"m_playerAwayTeamScore", gb == null || gb[2].startsWith("-") ? "" : gb[2], "IsLiveGame", live);
		if (live)
			o.put("GameMinute", g.getInt("minute")).put("LiveResultHomeScore", g.getJSONArray("score").getInt(0))
					.put("LiveResultAwayScore", g.getJSONArray("score").getInt(1))
					.put("LiveResulltFontColor", gb != null && gb[0].equals(res) ? "green" : "red");
		return o;
	}

	private JSONObject userGambles(JSONObject t, String uid, int stage) throws JSONException {
		if (t == null || stage < 1 || stage > stageCount(t))
			return fail("UnknownTournament");
		if (!gambled(t, uid, stage))
			return reply("noBetYet", "", new JSONArray());
		JSONArray a = new JSONArray();
		for (JSONObject g : stageGames(t, stage)) {
			String[] gb = gamble(t, uid, g.getString("id"));
			a.put(betGame(t, g, gb).put("m_points", points(t, g, gb)).put("m_FirstName", users.get(uid).optString("firstName")));
		}
		return ok(a);
	}

	/** gambleString: "gameId~choice~home~away~..." for the current stage; choice 1 home, 2 away, 3 tie. */
	private JSONObject submitTourGamble(JSONObject t, String uid, Map<String, String> p) throws JSONException {
		if (t == null || !"accepted".equals(status(t, uid)) || tourOver(t))
			return fail("NotInTournament");
		int stage = currentStage(t);
		String[] parts = split(p.get("gambleString"));
		if (anyStarted(stageGames(t, stage)))
			return fail("StageStarted");
		if (parts.length == 0 || parts.length % 4 != 0 || parts.length / 4 != num(p.get("numberOfGames"), -1))
			return fail("BadGamble");
		JSONObject mine = new JSONObject();
		for (int i = 0; i < parts.length; i += 4) {
			if (!stageGames(t, stage).contains(games.get(parts[i])) || !parts[i + 1].matches("[123]"))
				return fail("BadGamble:" + parts[i]);
			mine.put(parts[i], parts[i + 1] + "~" + parts[i + 2] + "~" + parts[i + 3]);
		}
		if (!t.has("gambles"))
			t.put("gambles", new JSONObject());
		if (!t.getJSONObject("gambles").has(uid))
			t.getJSONObject("gambles").put(uid, new JSONObject());
		for (String id : keys(mine))
			t.getJSONObject("gambles").getJSONObject(uid).put(id, mine.getString(id));
		return ok("");
	}

	/** CreateTemplateTournament: the creator pays the entrance fee (amount); app friends get invited. */
	private JSONObject createTournament(JSONObject me, Map<String, String> p) throws JSONException {
		JSONObject tpl = templates.get(p.get("templateId"));
		int fee = num(p.get("amount"), -1);
		if (tpl == null || fee < 0 || anyStarted(stageGames(tpl, 1)))
			return fail("TemplateNotOpen");
		if (fee > me.getInt("bank"))
			return fail("NotEnoughMoney");
		String id = nextId(tournaments), name = p.getOrDefault("tournamentPersonalName", "");
		JSONObject t = obj("id", id, "templateId", tpl.getString("id"), "name", name.isEmpty() ? tpl.getString("name") : name,
				"type", "0", "admin", me.getString("id"), "fee", fee, "expert", "1".equals(p.get("isGamblWithGameScore")),
				"players", obj(me.getString("id"), "accepted"), "gambles", new JSONObject());
		tournaments.put(id, t);
		me.put("bank", me.getInt("bank") - fee);
		for (String fb : split(p.get("appFriendsToInviteStr"))) {
			JSONObject friend = byFacebook(fb);
			if (friend != null && friend != me)
				invite(t, friend, me);
		}
		return ok(id);
	}

	/** Invitation replies ("1" accept, "2" reject) and world wide joins ("join"); joining pays the fee. */
	private JSONObject join(JSONObject t, JSONObject me, String how) throws JSONException {
		String uid = me.getString("id");
		boolean invited = t != null && "invited".equals(status(t, uid)) && !tourOver(t);
		boolean allowed = "join".equals(how)
				? t != null && "1".equals(t.getString("type")) && !tourOver(t) && !"accepted".equals(status(t, uid))
				: invited && ("1".equals(how) || "2".equals(how));
		if (!allowed)
			return fail("CannotJoin");
		if ("2".equals(how)) {
			t.getJSONObject("players").put(uid, "rejected");
			notify(t.getString("admin"), "17", me, t);
			return ok("");
		}
		if (t.getInt("fee") > me.getInt("bank"))
			return fail("NotEnoughMoney");
		me.put("bank", me.getInt("bank") - t.getInt("fee"));
		t.getJSONObject("players").put(uid, "accepted");
		if (invited)
			notify(t.getString("admin"), "4", me, t);
		return ok("");
	}

	private void invite(JSONObject t, JSONObject friend, JSONObject from) throws JSONException {
		t.getJSONObject("players").put(friend.getString("id"), "invited");
		notify(friend.getString("id"), "1", from, t);
	}

	// ---------------------------------------------------------------- notifications

	private void notify(String owner, String type, JSONObject from, JSONObject t) throws JSONException {
		String id = nextId(notifications);
		String text = String.format(data.getJSONObject("messages").optString(type, "%2$s"), from.optString("firstName"), t.getString("name"));
		notifications.put(id, obj("id", id, "owner", owner, "type", type, "header", t.getString("name"), "text", text,
				"status", "1", "from", from.getString("facebookId"), "fromGalleMex", false,
				"date", LocalDateTime.now().format(DATE), "tournamentId", t.getString("id"), "slipId", "", "push", true));
	}

	private JSONObject notificationJson(JSONObject n) throws JSONException {
		JSONObject t = tournaments.get(n.optString("tournamentId"));
		return obj("notificationAppType", n.getString("type"), "notificationID", n.getString("id"),
				"notificationString", n.optString("text"), "notificationStatus", n.getString("status"),
				"fromUserFacebookId", n.optString("from"), "notificationHeader", n.optString("header"),
				"notificationDate", n.getString("date"), "isNotificationFromGalleMex", n.optBoolean("fromGalleMex"),
				"TourCurrentStage", t == null ? "0" : String.valueOf(currentStage(t)), "TourGalleMexAdmin", t == null ? "" : t.getString("admin"),
				"TournamentType", t == null ? "" : t.getString("type"), "TournamentId", n.optString("tournamentId"),
				"SlipId", n.optString("slipId"), "IsToPush", n.optBoolean("push"));
	}

	// ---------------------------------------------------------------- settings

	private JSONObject settings(String route, JSONObject me, Map<String, String> p) throws JSONException {
		String kind = route.contains("Player") ? "players" : route.contains("Team") ? "teams" : "leagues";
		if (route.startsWith("Settings/GetAll")) {
			List<JSONObject> all = new ArrayList<>(map(kind).values());
			int from = Math.min(Math.max(num(p.get("pageingStartIndex"), 0), 0), all.size());
			return ok(settingArray(kind, all.subList(from, all.size())));
		}
		if (route.equals("Settings/GetUserFollowingData"))
			return ok(obj("Players", followed(me, "players"), "Teams", followed(me, "teams"), "Leagues", followed(me, "leagues")));
		if (route.startsWith("Settings/GetUserFollowing"))
			return ok(followed(me, kind));
		if (route.startsWith("Settings/UpdateUserFavorite")) {
			for (String id : split(p.get("objectIdList")))
				if (map(kind).containsKey(id) && indexOf(follow(me, kind), id) < 0)
					follow(me, kind).put(id);
			return ok("");
		}
		if (route.equals("Settings/DeleteFromFollow")) {
			String type = p.getOrDefault("settingType", "");
			kind = "1".equals(type) ? "players" : "2".equals(type) ? "teams" : "3".equals(type) ? "leagues" : null;
			int at = kind == null ? -1 : indexOf(follow(me, kind), p.getOrDefault("settingId", ""));
			if (at < 0)
				return fail("NotFollowed");
			follow(me, kind).remove(at);
			return ok("");
		}
		return null;
	}

	private JSONArray follow(JSONObject u, String kind) throws JSONException {
		if (!u.has("follow"))
			u.put("follow", new JSONObject());
		if (!u.getJSONObject("follow").has(kind))
			u.getJSONObject("follow").put(kind, new JSONArray());
		return u.getJSONObject("follow").getJSONArray(kind);
	}

	private JSONArray followed(JSONObject u, String kind) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray ids = follow(u, kind);
		for (int i = 0; i < ids.length(); i++)
			if (map(kind).containsKey(ids.getString(i)))
				l.add(map(kind).get(ids.getString(i)));
		return settingArray(kind, l);
	}

	private JSONArray settingArray(String kind, List<JSONObject> l) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : l)
			a.put("players".equals(kind)
					? obj("Id", o.getString("id"), "FirstName", o.getString("firstName"), "LastName", o.getString("lastName"),
							"FacebookId", o.getString("facebookId"), "TwiterId", o.optString("twitterId"))
					: obj("Id", o.getString("id"), "teams".equals(kind) ? "TeamName" : "LeagueName", o.getString("name"),
							"FacebookId", o.getString("facebookId")));
		return a;
	}

	// ---------------------------------------------------------------- trivia

	private JSONObject triviaInfo(JSONObject me, String friendsStr) throws JSONException {
		JSONObject best = me, bestFriend = null;
		for (JSONObject u : users.values())
			best = u.optInt("triviaRecord") > best.optInt("triviaRecord") ? u : best;
		for (String fb : split(friendsStr)) {
			JSONObject f = byFacebook(fb);
			if (f != null && f != me && (bestFriend == null || f.optInt("triviaRecord") > bestFriend.optInt("triviaRecord")))
				bestFriend = f;
		}
		JSONObject tr = data.getJSONObject("trivia");
		return obj("AppRecord", best.optInt("triviaRecord"), "AppRecordUserFacebookIdForMobile", best.getString("facebookId"),
				"AppRecordFirstName", best.optString("firstName"), "CurrentUserRecord", me.optInt("triviaRecord"),
				"FriendsRecordFirstName", bestFriend == null ? "" : bestFriend.optString("firstName"),
				"FriendsRecord", bestFriend == null ? 0 : bestFriend.optInt("triviaRecord"),
				"FriendRecordFacebookIdForMobile", bestFriend == null ? "" : bestFriend.getString("facebookId"),
				"JeckPot", String.valueOf(triviaJackpot), "DepositFee", String.valueOf(tr.getInt("fee")),
				"TimerValue", tr.getInt("timer"), "IsHaveFriendsRecored", bestFriend != null);
	}

	/** Audience opinion in percent: the right answer gets less of the vote as the level rises. */
	private JSONObject audience(int level, int correct) throws JSONException {
		if (correct < 1 || correct > 4)
			return fail("BadAnswerIndex");
		int right = Math.max(40, 85 - 10 * (Math.max(level, 1) - 1)), rest = 100 - right, k = 0;
		int[] others = { rest / 2, rest * 3 / 10, rest - rest / 2 - rest * 3 / 10 }, v = new int[4];
		for (int i = 0; i < 4; i++)
			v[i] = i == correct - 1 ? right : others[k++];
		return ok(obj("AudienceOpinionOne", v[0], "AudienceOpinionTwo", v[1], "AudienceOpinionThree", v[2], "AudienceOpinionFour", v[3]));
	}

	/**
	 * SetTriviaRecored: recoredType 1 personal, 2 friends', 3 app record. A broken app record wins
	 * the jackpot, the others the prize set in the data; "" when no record was broken.
	 */
	private JSONObject triviaRecord(JSONObject me, int hits, String type) throws JSONException {
		int own = me.optInt("triviaRecord"), app = 0, friends = 0, won = 0;
		for (JSONObject u : users.values()) {
			app = Math.max(app, u.optInt("triviaRecord"));
			if (u != me && u.optBoolean("friend", true))
				friends = Math.max(friends, u.optInt("triviaRecord"));
		}
		JSONObject tr = data.getJSONObject("trivia");
		if ("3".equals(type) && hits > app) {
			won = triviaJackpot;
			triviaJackpot = tr.getInt("jackpot");
		} else if ("2".equals(type) && hits > friends || "1".equals(type) && hits > own)
			won = tr.getJSONObject("recordPrizes").getInt(type);
		me.put("triviaRecord", Math.max(own, hits)).put("bank", me.getInt("bank") + won);
		return ok(won > 0 ? String.valueOf(won) : "");
	}

	// ---------------------------------------------------------------- helpers

	private Map<String, JSONObject> map(String key) {
		switch (key) {
		case "users": return users;
		case "teams": return teams;
		case "leagues": return leagues;
		case "players": return players;
		case "templates": return templates;
		case "tournaments": return tournaments;
		case "slips": return slips;
		default: return notifications;
		}
	}

	private void resolveDate(JSONObject o) throws JSONException {
		Matcher m = RELATIVE.matcher(o.getString("date"));
		if (!m.matches())
			return;
		int n = Integer.parseInt(m.group(1).replace("+", ""));
		LocalDateTime at = m.group(2) == null ? LocalDateTime.now().plusMinutes(n)
				: LocalDate.now().plusDays(n).atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
		o.put("date", at.truncatedTo(ChronoUnit.MINUTES).format(DATE));
	}

	private static LocalDateTime at(JSONObject g) throws JSONException {
		return LocalDateTime.parse(g.getString("date"));
	}

	private static boolean started(JSONObject g) throws JSONException {
		return !at(g).isAfter(LocalDateTime.now());
	}

	private static boolean finished(JSONObject g) {
		return g.has("score") && !g.has("minute");
	}

	private static boolean allFinished(List<JSONObject> gs) {
		return gs.stream().allMatch(GameState::finished);
	}

	private static boolean anyStarted(List<JSONObject> gs) throws JSONException {
		for (JSONObject g : gs)
			if (started(g))
				return true;
		return false;
	}

	private boolean settled(JSONObject slip) throws JSONException {
		JSONArray gs = slip.getJSONArray("gambles");
		for (int i = 0; i < gs.length(); i++)
			if (!finished(games.get(gs.getJSONArray(i).getString(0))))
				return false;
		return true;
	}

	/** The code of the (current) result in codes "home win, tie, away win"; "" before kick-off. */
	private static String result(JSONObject g, String codes) throws JSONException {
		if (!g.has("score"))
			return "";
		int d = g.getJSONArray("score").getInt(0) - g.getJSONArray("score").getInt(1);
		return String.valueOf(codes.charAt(d > 0 ? 0 : d == 0 ? 1 : 2));
	}

	private static String score(JSONObject g, int side) throws JSONException {
		return g.has("score") ? String.valueOf(g.getJSONArray("score").getInt(side)) : "";
	}

	private String teamName(JSONObject g, String side) throws JSONException {
		return teams.get(g.getString(side)).getString("name");
	}

	private static List<JSONObject> byDate(Collection<JSONObject> gs) {
		List<JSONObject> l = new ArrayList<>(gs);
		l.sort(Comparator.comparing(g -> g.optString("date")));
		return l;
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private static List<String> keys(JSONObject o) {
		List<String> l = new ArrayList<>();
		o.keys().forEachRemaining(l::add);
		return l;
	}

	private static int indexOf(JSONArray a, String s) {
		for (int i = 0; i < a.length(); i++)
			if (s.equals(a.optString(i)))
				return i;
		return -1;
	}

	/** "~"-separated values without empty ones. */
	private static String[] split(String s) {
		return s == null ? new String[0] : Arrays.stream(s.split("~")).filter(x -> !x.isEmpty()).toArray(String[]::new);
	}

	private static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String percent(int part, int whole) {
		return String.valueOf(whole == 0 ? 0 : part * 100 / whole);
	}

	private static String nextId(Map<String, JSONObject> m) {
		int max = 0;
		for (String id : m.keySet())
			max = Math.max(max, num(id, 0));
		return String.valueOf(max + 1);
	}

	static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject reply(String code, String error, Object data) throws JSONException {
		return obj("ResponseCode", code, "ErrorMessage", error, "Data", data);
	}

	private static JSONObject ok(Object data) throws JSONException {
		return reply("Ok", "", data);
	}

	private static JSONObject fail(String error) throws JSONException {
		return reply("Error", error, "");
	}
}
