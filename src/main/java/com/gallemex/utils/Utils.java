/*
 * Parses server timestamps of the form "yyyy-MM-ddTHH:mm:ss" into Calendar objects and formats
 * Calendar objects back into localized day names, today/tomorrow labels and day/month strings.
 * Builds tilde- or comma-joined strings from bets, Facebook friends and notifications. Also hashes
 * the app's package signatures, loads share images from assets, fetches network streams and
 * bitmaps, plays sounds, creates fade animations, checks the OS level and applies the language
 * held by Connector to a Resources object. Almost every method is static and keeps no state; only
 * CalendarToDate needs an instance, because it reads the Resources captured by the constructor.
 * The time helpers work in the device's default time zone through Calendar.getInstance and
 * TimeZone.getDefault.
 */
package com.gallemex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;

import com.gallemex.R;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.Notification;
import com.gallemex.classes.NtfStringInfo;
import com.gallemex.enums.FbShareEnum;
import com.gallemex.enums.PossibleBets;
import com.gallemex.enums.SoundType;
import com.gallemex.network.Connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {

	/**
	 * Set only when the constructor gets a non-null context, and read only by CalendarToDate, so
	 * an instance built with null cannot format dates.
	 */
	private Resources res;

	/**
	 * A null context is accepted and simply leaves res unset.
	 */
	public Utils(Context context) {

		if (context != null)
			res = context.getResources();

	}

	/**
	 * Returns null for a null input, for a date part that does not split into three pieces, for a
	 * time part that does not split into three pieces, or when the year or month is not all
	 * digits. The result is in the default time zone. For example, "2013-08-05T23:00:00" gives
	 * year 2013, Calendar month 7, day 5, hour 23 and minute 0.
	 */
	static public Calendar calendarBuilder(String stringDate) {
		if (stringDate == null)
			return null;
		// Index 0 holds the date and index 1 the clock time. The time part is read below, so the
		// input must contain a "T".
		String[] timePhrases = stringDate.split("T");
		String[] date = timePhrases[0].split("-");
		// Rejects the input early, so the date.length check below always passes once execution
		// reaches it.
		if (date.length != 3)
			return null;
		// Expects "HH:mm:ss". The seconds piece is needed for the length check but is never
		// parsed.
		String[] hourOfGame = timePhrases[1].split(":");
		int year = 0;
		int month = 0;
		int dayOfMonth = 0;
		int hour = 0;
		int minuets = 0;
		if (date.length == 3) {

			boolean safeToParse = true;
			// Checks only indexes 0 and 1, the year and the month. Setting i to 2 ends the loop at
			// the first failure. The day piece is passed straight to parseInt.
			for (int i = 0; i < 2; i++) {
				if (!TextUtils.isDigitsOnly(date[i])) {
					safeToParse = false;
					i = 2;
				}

			}

			if (safeToParse) {

				year = Integer.parseInt(date[0]);
				// Calendar months are zero-based, so "08" becomes 7.
				month = Integer.parseInt(date[1]) - 1;
				dayOfMonth = Integer.parseInt(date[2]);

			} else
				return null;
		} else
			return null;

		// A time without exactly three pieces makes the whole parse fail. A time with non-digit
		// hour or minute does not fail; it leaves hour and minute at 0.
		if (hourOfGame.length == 3) {

			boolean safeToParse = true;
			for (int i = 0; i < 2; i++) {
				if (!TextUtils.isDigitsOnly(hourOfGame[i])) {
					safeToParse = false;
					i = 2;
				}

			}

			if (safeToParse) {
				hour = Integer.parseInt(hourOfGame[0]);
				minuets = Integer.parseInt(hourOfGame[1]);
			}

		} else
			return null;

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minuets);
		// Zeroing seconds and milliseconds keeps leftover values from Calendar.getInstance out of
		// the result, so two parses of the same string compare equal.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar;

	}

	/**
	 * Uses the Resources captured by the constructor. Returns the localized "today" or "tomorrow"
	 * string when cal falls on those days, and otherwise an unpadded day/month/year string; for
	 * example, 5 August 2013 gives "5/8/2013".
	 */
	public String CalendarToDate(Calendar cal) {

		StringBuilder sb = new StringBuilder();
		Calendar now = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// Today means the same year, month and day of month as now. Tomorrow, in the next branch,
		// means the same year and month with a day of month one greater.
		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
			return res.getString(R.string.today);

		}

		else if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& cal.get(Calendar.DAY_OF_MONTH) == now
						.get(Calendar.DAY_OF_MONTH) + 1) {
			return res.getString(R.string.tomorrow);
		}

		else {
			// month already has 1 added, so this shows the human month number.
			sb.append(day).append("/").append(month).append("/").append(year);

		}

		return sb.toString();
	}

	/**
	 * Produces a localized weekday name, a space, the unpadded day of month, a slash and the
	 * two-digit month. For example, Monday 5 August gives the monday string followed by " 5/08".
	 * No year is included.
	 */
	public static String DayOfWeekAndDateFromCalendar(Calendar cal,
			Context context) {
		Resources res = context.getResources();
		StringBuilder toReturn = new StringBuilder();
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);

		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		switch (dayOfWeek) {
		case 1:
			toReturn.append(res.getString(R.string.sunday)).append(" ");
			break;
		case 2:
			toReturn.append(res.getString(R.string.monday)).append(" ");
			break;
		case 3:
			toReturn.append(res.getString(R.string.tuesday)).append(" ");
			break;
		case 4:
			toReturn.append(res.getString(R.string.wednesday)).append(" ");
			break;
		case 5:
			toReturn.append(res.getString(R.string.thuersday)).append(" ");
			break;
		case 6:
			toReturn.append(res.getString(R.string.friday)).append(" ");
			break;
		case 7:
			toReturn.append(res.getString(R.string.saturday)).append(" ");
			break;

		}

		// The day is not padded, whereas the month in the next switch always has two digits.
		toReturn.append(dayOfMonth + "/");

		// Calendar months are zero-based, so 0 maps to "01" and 11 maps to "12".
		switch (month) {
		case 0:
			toReturn.append("01");
			break;
		case 1:
			toReturn.append("02");
			break;
		case 2:
			toReturn.append("03");
			break;
		case 3:
			toReturn.append("04");
			break;
		case 4:
			toReturn.append("05");
			break;
		case 5:
			toReturn.append("06");
			break;
		case 6:
			toReturn.append("07");
			break;
		case 7:
			toReturn.append("08");
			break;
		case 8:
			toReturn.append("09");
			break;
		case 9:
			toReturn.append("10");
			break;
		case 10:
			toReturn.append("11");
			break;
		case 11:
			toReturn.append("12");
			break;

		}

		return toReturn.toString();
	}

	/**
	 * Turns a 24-hour hour into an hour number followed by the localized am or pm suffix. For
	 * example, 9 gives 9+am, 12 gives 12+pm, 15 gives 3+pm and 24 gives 12+am.
	 */
	public static String am_pm(int hour, Context context) {
		Resources res = context.getResources();
		String toReturn;
		// Hour 0 is below 12 and therefore gives 0+am. The hour == 24 branch is checked before the
		// general subtraction case so that it gets the am suffix.
		if (hour < 12)
			toReturn = String.valueOf(hour) + res.getString(R.string.am);
		else if (hour == 12)
			toReturn = String.valueOf(hour) + res.getString(R.string.pm);
		else if (hour == 24)
			toReturn = String.valueOf(hour - 12) + res.getString(R.string.am);
		else
			toReturn = String.valueOf(hour - 12) + res.getString(R.string.pm);
		return toReturn;
	}

	/**
	 * Despite the name, returns 24-hour "H:mm" with no am/pm suffix. For example, 9:05 gives
	 * "9:05" and 23:00 gives "23:00".
	 */
	public static String getTimeOfGameAmOrPm(Calendar cal, Context context) {

		context.getResources();
		StringBuilder sb = new StringBuilder();

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minuets = cal.get(Calendar.MINUTE);

		String minuetsString = null;

		// Pads only the minutes to two digits; the hour is left as is.
		if (minuets < 10)
			minuetsString = "0" + minuets;
		else
			minuetsString = String.valueOf(minuets);
		sb.append(hour).append(":").append(minuetsString);
		return sb.toString();

	}

	/**
	 * Blocking network call, so it must not run on the UI thread. Returns whatever BitmapFactory
	 * decodes from the response stream, which is null when the data is not an image.
	 */
	public static Bitmap BitmapFromUrl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.connect();
		InputStream input = connection.getInputStream();

		return BitmapFactory.decodeStream(input);

	}

	/**
	 * 
	 * @param GameId
	 * @param bet
	 * @param scoreHome
	 * @param scoreAway
	 * @return : ""Current Gameid"~"Choosen Option"~"Home team score"~"Away
	 *         team score""
	 */
	public static String generateGambleString(String GameId, PossibleBets bet,
			String scoreHome, String scoreAway) {
		StringBuilder sb = new StringBuilder(50);

		String userBet = "";

		// HOME_TEAM is sent as "1" and AWAY_TEAM as "2". Both TIE and NONE are sent as "3", so the
		// server cannot tell them apart. For example, "77", AWAY_TEAM, "1", "2" gives "77~2~1~2".
		switch (bet) {
		case HOME_TEAM:
			userBet = "1";
			break;
		case TIE:
			userBet = "3";
			break;

		case AWAY_TEAM:
			userBet = "2";
			break;
		case NONE:
			userBet = "3";
			break;
		default:
			break;
		}

		sb.append(GameId).append("~").append(userBet).append("~")
				.append(scoreHome).append("~").append(scoreAway);

		return sb.toString();
	}

	/**
	 * Joins one four-field record per game (id, bet code, home score, away score) into one flat
	 * tilde-separated string, using the same bet codes as generateGambleString. bets, homeScore
	 * and awayScore are read by the same index, so they must be at least as long as Gameids. A
	 * null bet makes the enum switch throw. An empty Gameids gives "".
	 */
	public static String generateGembleStringForTournament(String[] Gameids,
			PossibleBets[] bets, String[] homeScore, String[] awayScore) {
		StringBuilder sb = new StringBuilder(50);

		for (int i = 0; i < Gameids.length; i++) {

			sb.append(Gameids[i]).append("~");

			switch (bets[i]) {
			case HOME_TEAM:
				sb.append("1");

				break;
			case TIE:
				sb.append("3");

				break;
			case AWAY_TEAM:
				sb.append("2");
				break;
			case NONE:
				sb.append("3");
				break;
			default:
				break;
			}
			// Only the last game omits the trailing "~". Two games therefore give
			// "g1~1~2~0~g2~3~1~1".
			if (i != Gameids.length - 1)
				sb.append("~").append(homeScore[i]).append("~")
						.append(awayScore[i]).append("~");
			else
				sb.append("~").append(homeScore[i]).append("~")
						.append(awayScore[i]);

		}

		return sb.toString();
	}

	/**
	 * Drops everything from the first "." and then adds thousands separators. For example,
	 * "1234567.89" gives "1234567" and then "1,234,567". A null input gives "".
	 */
	public static String addComasToNumber(String number) {

		if (number != null) {
			// Truncates rather than rounds, so "999.99" becomes "999".
			if (number.contains(".")) {
				int indexOfDot = number.indexOf(".");
				number = number.substring(0, indexOfDot);
			}
			// A string that already contains a comma is returned truncated but otherwise
			// unchanged, so calling this twice gives the same result.
			if (!number.contains(",")) {
				StringBuilder sb = new StringBuilder();
				// Each case hard-codes the comma positions for one digit count, from 1 to 10
				// characters.
				switch (number.length()) {
				case 1:
					// 1
					sb.append(number);
					break;
				case 2:
					// 20
					sb.append(number);
					break;
				case 3:
					// 100
					sb.append(number);

					break;
				case 4:
					// 1,000
					sb.append(number.charAt(0));
					sb.append(",");
					sb.append(number.charAt(1));
					sb.append(number.charAt(2));
					sb.append(number.charAt(3));
					break;
				case 5:
					// 10,000
					sb.append(number.charAt(0));
					sb.append(number.charAt(1));
					sb.append(",");
					sb.append(number.charAt(2));
					sb.append(number.charAt(3));
					sb.append(number.charAt(4));
					break;
				case 6:
					// 100,000
					sb.append(number.charAt(0));
					sb.append(number.charAt(1));
					sb.append(number.charAt(2));
					sb.append(",");
					sb.append(number.charAt(3));
					sb.append(number.charAt(4));
					sb.append(number.charAt(5));
					break;
				case 7:
					// 1,000,000
					sb.append(number.charAt(0));
					sb.append(",");
					sb.append(number.charAt(1));
					sb.append(number.charAt(2));
					sb.append(number.charAt(3));
					sb.append(",");
					sb.append(number.charAt(4));
					sb.append(number.charAt(5));
					sb.append(number.charAt(6));
					break;
				case 8:
					// 10,000,000
					sb.append(number.charAt(0));
					sb.append(number.charAt(1));
					sb.append(",");
					sb.append(number.charAt(2));
					sb.append(number.charAt(3));
					sb.append(number.charAt(4));
					sb.append(",");
					sb.append(number.charAt(5));
					sb.append(number.charAt(6));
					sb.append(number.charAt(7));
					break;
				case 9:
					// 100,000,000
					sb.append(number.charAt(0));
					sb.append(number.charAt(1));
					sb.append(number.charAt(2));
					sb.append(",");
					sb.append(number.charAt(3));
					sb.append(number.charAt(4));
					sb.append(number.charAt(5));
					sb.append(",");
					sb.append(number.charAt(6));
					sb.append(number.charAt(7));
					sb.append(number.charAt(8));
					break;
				case 10:
					// 1,000,000,000

					sb.append(number.charAt(0));
					sb.append(",");
					sb.append(number.charAt(1));
					sb.append(number.charAt(2));
					sb.append(number.charAt(3));
					sb.append(",");
					sb.append(number.charAt(4));
					sb.append(number.charAt(5));
					sb.append(number.charAt(6));
					sb.append(",");
					sb.append(number.charAt(7));
					sb.append(number.charAt(8));
					sb.append(number.charAt(9));

					break;
				}

				// Lengths with no matching case, such as an empty string or more than 10
				// characters, leave sb empty, so the result is "".
				number = sb.toString();

			}
		} else
			number = "";
		return number;
	}

	/**
	 * Inverse of addComasToNumber's grouping: "1,234,567" gives "1234567". The input must not be
	 * null.
	 */
	public static String removeComasFromNumber(String number) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < number.length(); i++) {
			// Each character is wrapped in a one-character string so it can be compared with ","
			// through equals.
			String newString = new StringBuilder(String.valueOf(number.charAt(i))).toString();
			if (!newString.equals(","))
				sb.append(number.charAt(i));
		}

		return sb.toString();

	}

	/**
	 * Looks up the package named "com.gallemex" rather than context.getPackageName(), then hashes
	 * its signing certificates with SHA and Base64-encodes the digest. On a lookup or algorithm
	 * failure the error is printed and "" is returned.
	 */
	public static String getHashCodeForFB(PackageManager manager) {
		String key = "";

		try {

			PackageInfo info = manager
					.getPackageInfo("com.gallemex",
							PackageManager.GET_SIGNATURES);

			// key is overwritten on each pass, so with several signatures only the last one's hash
			// is returned.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT does not set NO_WRAP, so the encoded text ends with a newline.
				key = Base64.encodeToString(md.digest(), Base64.DEFAULT);

			}

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return key;
	}

	/**
	 * Same hashing as getHashCodeForFB, but it uses only the first signature and swallows failures
	 * silently, returning "".
	 */
	public static String getKeyForFaceBook(PackageManager manager) {
		String sign = "";
		try {
			PackageInfo info = manager
					.getPackageInfo("com.gallemex",
							PackageManager.GET_SIGNATURES);

			// Guards the index below: an empty signature array leaves sign as "".
			if (info.signatures.length != 0) {

				Signature signature = info.signatures[0];
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);

			}

			return sign;

		} catch (PackageManager.NameNotFoundException e1) {

		} catch (NoSuchAlgorithmException e) {

		}

		return sign;

	}

	/**
	 * Returns the localized "today" or "tomorrow" string for those days, and otherwise the weekday
	 * name followed by an unpadded "day/month", for example the monday string followed by " 5/8".
	 */
	public static String CalendarToDateShortVersion(Calendar cal, Context context) {

		Resources res = context.getResources();
		StringBuilder sb = new StringBuilder();
		Calendar now = Calendar.getInstance();

		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		switch (dayOfWeek) {
		case 1:
			sb.append(res.getString(R.string.sunday)).append(" ");
			break;
		case 2:
			sb.append(res.getString(R.string.monday)).append(" ");
			break;
		case 3:
			sb.append(res.getString(R.string.tuesday)).append(" ");
			break;
		case 4:
			sb.append(res.getString(R.string.wednesday)).append(" ");
			break;
		case 5:
			sb.append(res.getString(R.string.thuersday)).append(" ");
			break;
		case 6:
			sb.append(res.getString(R.string.friday)).append(" ");
			break;
		case 7:
			sb.append(res.getString(R.string.saturday)).append(" ");
			break;

		}

		// On the today and tomorrow paths the weekday already appended to sb is dropped, because
		// the resource string is returned on its own.
		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {

			return res.getString(R.string.today);

		}

		else if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& cal.get(Calendar.DAY_OF_MONTH) == now
						.get(Calendar.DAY_OF_MONTH) + 1) {

			return res.getString(R.string.tomorrow);
		}

		else
			sb.append(day).append("/").append(month);

		return sb.toString();
	}

	/**
	 * Joins friend ids with "~" and no trailing separator; for example, ids 11 and 22 give
	 * "11~22". An empty list gives "".
	 */
	public static String generateFacebookAppFriendIdString(
			ArrayList<FBFriend> friends) {
		StringBuilder sb = new StringBuilder(200);

		for (int i = 0; i < friends.size(); i++) {
			if (i + 1 == friends.size())
				sb.append(friends.get(i).getId());
			else {
				sb.append(friends.get(i).getId()).append("~");
			}
		}

		return sb.toString();
	}

	/**
	 * Writes three fields per friend (id, first name, last name) into one flat tilde list, for
	 * example "11~Ann~Lee~22~Bo~Kim". The record boundary is known only by counting fields in
	 * threes.
	 */
	public static String generatFriendIdStringWithNames(
			ArrayList<FBFriend> friends) {
		StringBuilder sb = new StringBuilder(200);

		for (int i = 0; i < friends.size(); i++) {
			if (i + 1 == friends.size())
				sb.append(friends.get(i).getId()).append("~")
						.append(friends.get(i).getName()).append("~")
						.append(friends.get(i).getLastName());

			else {
				sb.append(friends.get(i).getId()).append("~")
						.append(friends.get(i).getName()).append("~")
						.append(friends.get(i).getLastName()).append("~");
			}
		}

		return sb.toString();
	}

	/**
	 * A Function That Loop Throw All The Given Facebook Ids And Build A String
	 * Such As All The Ids Will Be Separated With Comas, At Most 49 Ids Are
	 * Used, Any Ids Beyond That Are Ignored..
	 * 
	 * @param friends
	 * @return A String With The Given Ids
	 */
	public static String generateFacebookIdsStringSeperatedWithComas(
			ArrayList<FBFriend> friends) {
		StringBuilder sb = new StringBuilder(150);

		// With exactly 49 friends the else branch runs and still writes all 49. With 60 friends,
		// indexes 0 to 48 are written and the rest are dropped.
		if (friends.size() < 49) {
			for (int i = 0; i < friends.size(); i++) {
				if (i + 1 == friends.size())
					sb.append(friends.get(i).getId());
				else {
					sb.append(friends.get(i).getId()).append(",");
				}
			}
		} else {
			// First 49 Friends
			for (int i = 0; i < 49; i++) {
				if (i + 1 == 49)
					sb.append(friends.get(i).getId());
				else {
					sb.append(friends.get(i).getId()).append(",");
				}
			}

		}
		return sb.toString();
	}

	/**
	 * A Function That Loop Throw All The Given Facebook Ids And Build A String
	 * Such As All The Ids Will Be Separated With Comas, At Most 49 Ids Are
	 * Used, Any Ids Beyond That Are Ignored..
	 * 
	 * @param friends
	 * @return A String With The Given Ids
	 */
	public static String generateFacebookIdsStringSeperatedWithComas(
			String[] friends) {
		StringBuilder sb = new StringBuilder(150);

		// Same threshold as the list overload, so the output for the same ids is the same.
		if (friends.length < 49) {
			for (int i = 0; i < friends.length; i++) {
				if (i + 1 == friends.length)
					sb.append(friends[i]);
				else {
					sb.append(friends[i]).append(",");
				}
			}
		} else {
			// First 49 Friends
			for (int i = 0; i < 49; i++) {
				if (i + 1 == 49)
					sb.append(friends[i]);
				else {
					sb.append(friends[i]).append(",");
				}
			}

		}
		return sb.toString();
	}

	/**
	 * This Function Receive In This Format{"2013-08-05T23:00:00"},
	 * then produce this Format:{05/08/13}
	 * 
	 * @param timeString
	 * @return
	 */
	public static String plainDateFromTimeString(String timeString) {
		// Reads fixed character positions with no validation, so the input must be at least 10
		// characters in "yyyy-MM-dd..." form or substring throws.
		if (timeString != null) {
			StringBuilder sb = new StringBuilder();
			// Positions 2 to 3 hold the last two digits of the year.
			String year = timeString.substring(2, 4);
			String month = timeString.substring(5, 7);
			String day = timeString.substring(8, 10);

			sb.append(day).append("/").append(month).append("/").append(year);

			return sb.toString();
		}

		return "";
	}

	/**
	 * Positive when cal is in the future and negative when it is past. For example, a calendar one
	 * hour ahead gives about 3600000.
	 */
	public static long diffrenceInMillisBetweenNowAndAGivenCalendar(Calendar cal) {

		Calendar now = Calendar.getInstance();
		long milis1 = now.getTimeInMillis();
		long milis2 = cal.getTimeInMillis();

		return milis2 - milis1;
	}

	/**
	 * A Function That Receive A Friends Array List And Return A String of only
	 * App User Ids
	 * 
	 * @param friends
	 * @return : If No One Found, It Returns An Empty String
	 */
	public static String generateFBStringForOnlyAppFriends(
			ArrayList<FBFriend> friends) {
		ArrayList<FBFriend> justAppFriends = new ArrayList<FBFriend>(50);
		if (friends != null) {
			for (int i = 0; i < friends.size(); i++) {
				// Keeps only friends whose isIsAppUser flag is set; their ids are then joined with
				// "~" by generateFacebookAppFriendIdString.
				if (friends.get(i).isIsAppUser())
					justAppFriends.add(friends.get(i));

			}

			if (justAppFriends.size() > 0) {
				String fbIds = Utils
						.generateFacebookAppFriendIdString(justAppFriends);
				return fbIds;
			}

		} else
			return "";

		return "";
	}

	/**
	 * Produces the same output as CalendarToDateShortVersion: the localized today or tomorrow
	 * string, or the weekday name followed by an unpadded "day/month".
	 */
	public static String CalendarToDateForGamesAdapter(Calendar cal,
			Context context) {

		Resources res = context.getResources();
		StringBuilder sb = new StringBuilder();
		Calendar now = Calendar.getInstance();

		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		switch (dayOfWeek) {
		case 1:
			sb.append(res.getString(R.string.sunday)).append(" ");
			break;
		case 2:
			sb.append(res.getString(R.string.monday)).append(" ");
			break;
		case 3:
			sb.append(res.getString(R.string.tuesday)).append(" ");
			break;
		case 4:
			sb.append(res.getString(R.string.wednesday)).append(" ");
			break;
		case 5:
			sb.append(res.getString(R.string.thuersday)).append(" ");
			break;
		case 6:
			sb.append(res.getString(R.string.friday)).append(" ");
			break;
		case 7:
			sb.append(res.getString(R.string.saturday)).append(" ");
			break;

		}

		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {

			return res.getString(R.string.today);

		}

		else if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& cal.get(Calendar.DAY_OF_MONTH) == now
						.get(Calendar.DAY_OF_MONTH) + 1) {

			return res.getString(R.string.tomorrow);
		}

		else
			sb.append(day).append("/").append(month);

		return sb.toString();
	}

	/**
	 * Returns the versionCode of the running package. A failed lookup is rethrown unchecked, so
	 * callers see no checked exception.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}

	}

	/**
	 * Counts notifications whose status string equals "1" and joins their ids with "~". For
	 * example, statuses "1", "0", "1" with ids 4, 5, 6 give "4~6" with count 2. A null or empty
	 * list gives "" with count 0. Each notification must have a non-null status.
	 */
	public static NtfStringInfo generateNtfStringForAllUnSeen(
			ArrayList<Notification> allNotifications) {
		int counter = 0;
		StringBuilder sb = new StringBuilder();

		if (allNotifications != null && allNotifications.size() > 0) {

			for (int i = 0; i < allNotifications.size(); i++) {
				if (allNotifications.get(i).getNotificationStatus()
						.equals("1")) {
					counter++;
					sb.append(allNotifications.get(i).getNotificationID())
							.append("~");
				}

			}

			// Removes the trailing "~" left after the last match.
			if (sb.length() > 0 && sb.lastIndexOf("~") == sb.length() - 1)
				sb.deleteCharAt(sb.length() - 1);

			return new NtfStringInfo(sb.toString(), counter);
		}

		return new NtfStringInfo(sb.toString(), counter);

	}

	/**
	 * getOffset includes daylight saving at the current instant. Integer division truncates toward
	 * zero, so +5:30 gives 5 and -3:30 gives -3.
	 */
	public static int getTimeZoneOffsetInHours() {
		TimeZone tz = TimeZone.getDefault();
		return tz.getOffset(System.currentTimeMillis()) / 3600000;
	}

	/**
	 * This Function Accept The Enum Type Of The Image You want To Byte Array
	 * 
	 * @param fbEnum
	 * @return
	 */
	public static byte[] getByteArrayToFbFeedFromAssets(FbShareEnum fbEnum,
			Context context) {
		InputStream is = null;

		// Maps each share type to a JPEG in the facebook_pics asset folder. A failed open is only
		// logged and leaves is null, which falls through to the fallback below.
		switch (fbEnum) {
		case LOSE_BETTING_ENG:
			try {
				is = context.getAssets().open(
						"facebook_pics/lose_bettingSlip_eng.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case LOSE_BETTING_HEB:
			try {
				is = context.getAssets().open(
						"facebook_pics/lose_bettingSlip_heb.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case LOSE_TOURNAMENT_HEB:
			try {
				is = context.getAssets().open(
						"facebook_pics/lose_tournament_heb.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case LOSE_TRIVIA_ENG:
			try {
				is = context.getAssets().open(
						"facebook_pics/lose_trivia_eng.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case LOSE_TRIVIA_HEB:
			try {
				is = context.getAssets().open(
						"facebook_pics/lose_trivia_heb.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case WON_BETTINGSLIP_ENG:
			try {
				is = context.getAssets().open(
						"facebook_pics/won_bettingSlip_eng.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case WON_BETTINGSLIP_HEB:
			try {
				is = context.getAssets().open(
						"facebook_pics/won_bettingSlip_heb.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case WON_TOURNAMNET_ENG:
			try {
				is = context.getAssets().open(
						"facebook_pics/won_tournament_eng.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case WON_TOURNAMNET_HEB:
			try {
				is = context.getAssets().open(
						"facebook_pics/won_tournament_heb.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case WON_TRIVIA_ENG:
			try {
				is = context.getAssets().open("facebook_pics/won_trivia_eng.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case WON_TRIVIA_HEB:
			try {
				is = context.getAssets().open("facebook_pics/won_trivia_heb.jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}

		// When no asset was opened, whether through an open error or through an enum value with no
		// case, a new 100-byte array is returned instead of image data.
		if (is != null) {
			ByteArrayOutputStream ous = null;
			try {
				// Copies the stream in 4 KB chunks. A read error stops the copy, and the bytes
				// read up to that point are still returned.
				byte[] buffer = new byte[4096];
				ous = new ByteArrayOutputStream();
				int read = 0;
				try {
					while ((read = is.read(buffer)) != -1) {
						ous.write(buffer, 0, read);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} finally {
				try {
					if (ous != null)
						ous.close();
				} catch (IOException e) {
				}
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}
			// Calling toByteArray after close still works, because closing a ByteArrayOutputStream
			// has no effect on its contents.
			return ous.toByteArray();
		} else
			return new byte[100];

	}

	/**
	 * Returns 3 when context is null. The cast truncates the density, so 1.5 gives 1 and 2.625
	 * gives 2.
	 */
	public static int getDensity(Context context) {
		int density = 3;
		if (context != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			density = (int)metrics.density;
		
		}
		
		return density;
	}

	/**
	 * Returns a new, unstarted animation from fully transparent to opaque. The caller attaches and
	 * starts it.
	 */
	public static AlphaAnimation getFadeInAnim(long duration, boolean fillAfter) {
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(duration);
		alpha.setFillAfter(fillAfter); // Whether it persists after the animation
										// ends
		return alpha;
	}

	/**
	 * Returns a new, unstarted animation from opaque to fully transparent, the reverse of
	 * getFadeInAnim.
	 */
	public static AlphaAnimation getFadeOutAnim(long duration, boolean fillAfter) {
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(duration);
		alpha.setFillAfter(fillAfter); // Whether it persists after the animation
										// ends
		return alpha;
	}

	/**
	 * This Function Receive A String Containing Time In The Format Of(
	 * "##:##"),And Returns That Time Shifted By The Default Time Zone Offset..
	 * 
	 * @param timeString
	 * @return
	 */
	public static String buildTimeStringForLiveResults(String timeString) {

		// Input without a colon, or with non-digit parts, gives "". The result has an unpadded
		// hour and a two-digit minute. For example, "18:30" with a +3 hour default offset gives
		// "21:30", and "23:15" with +2 hours wraps to "1:15".
		if (timeString != null && timeString.contains(":")) {
			TimeZone timezone = TimeZone.getDefault();

			String[] time = timeString.split(":");
			// The offset, in milliseconds, is taken for the current instant, so it includes
			// daylight saving when that is active now.
			long offset = timezone.getOffset(Calendar.getInstance()
					.getTimeInMillis());

			if (TextUtils.isDigitsOnly(time[0])
					&& TextUtils.isDigitsOnly(time[1])) {
				int hour = Integer.parseInt(time[0]);
				int minuets = Integer.parseInt(time[1]);

				// Starts from the current moment and replaces only the hour and minute; seconds
				// carry over but are not shown.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, hour);
				cal.set(Calendar.MINUTE, minuets);

				long timeInMillis = cal.getTimeInMillis();
				Calendar UtcCal = Calendar.getInstance();
				// Adding the offset moves the time forward across midnight when needed, so the day
				// rollover is handled by Calendar.
				UtcCal.setTimeInMillis(timeInMillis + offset);

				return UtcCal.get((Calendar.HOUR_OF_DAY)) + ":"
						+ (UtcCal.get(Calendar.MINUTE) > 9 ? UtcCal
								.get(Calendar.MINUTE) : "0" + UtcCal
								.get(Calendar.MINUTE));

			}

		}
		return "";
	}

	/**
	 * Blocking GET through Apache HttpClient. URI.create throws IllegalArgumentException on a
	 * malformed address. Non-success status codes are not checked, so an error page body is
	 * returned like any other content.
	 */
	public static InputStream fetch(String address) throws MalformedURLException,
    IOException {
        HttpGet httpRequest = new HttpGet(URI.create(address));
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = (HttpResponse) httpclient
                .execute(httpRequest);
        HttpEntity entity = response.getEntity();
        // Buffering reads the entire response into memory, so the returned stream can be read
        // after the request finishes.
        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
        InputStream instream = bufHttpEntity.getContent();
        return instream;
    }
	
	/**
	 * Plays the device's default notification sound once. Any failure, including a null Ringtone,
	 * is caught and printed.
	 */
	public static void playNtfDefuatSound(Context context){
		 try {
	            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
	            r.play();
	        } catch (Exception e) {
	           e.printStackTrace();
	        }
	}

	/**
	 * Plays the raw sound for the given type on a new thread. Types without a case play nothing.
	 */
	public static void playSound(final Context context, final SoundType type) {
		Thread sound = new Thread(new Runnable() {
			
			@Override
			public void run() {
				MediaPlayer mediaPlayer = null;
				int resId = -1;
				switch (type) {
				case TRIVIA_RIGHT_ANSWER:
					resId = R.raw.game_bonus;
					break;
				case TRIVIA_WRONG_ANSWER:
					resId = R.raw.whistle_referee_trivia_bad_answer;
					break;
				case INCOMING_NOTIFICATION:
					resId = R.raw.noti_sound;
					break;
				case SEND_BETTING_SLIP:
					resId = R.raw.slip_sent;
					break;
				default:
					break;
				}
				
				// -1 marks a type with no sound, so no MediaPlayer is created for it.
				if(resId != -1){
					mediaPlayer = MediaPlayer.create(context, resId);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					mediaPlayer.setLooping(false);
					mediaPlayer.start();
					// The thread spins here until playback ends and then releases the player, so
					// each call holds its own thread for the length of the sound.
					while (mediaPlayer.isPlaying()) {

					}
					mediaPlayer.release();
				}
			}
		});
		
		sound.start();
	}

	// The following methods check the API level of the running device.

	/**
	 * This function helps to decide what behavior you should use when manage
	 * the APPS actionbar. returns true if the device is running version KitKat
	 * (4.4) or greater.
	 *@return True If Os Is KitKat Or Above.
	 */
	public static boolean hasKitKat() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	/**
	 * This function helps to decide what behavior you should use when manage
	 * the APPS actionbar. returns true if the device is running version Honeycomb
	 * (3.0) or greater.
	 * 
	 * @return True If Os Is Honeycomb Or Above.
	 */
	public static boolean hasHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * returns true if the device is running version Honeycomb (3.1) or greater. this
	 * function helps to decide what behave you should use when you are using
	 * the AcrionBar.
	 * 
	 * @return True If OS Is Honeycomb MR1 Or Above.
	 */
	public static boolean hasHoneycombMR1() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * returns true if the API version is equal or above Gingerbread(2.3)..
	 * 
	 * @return
	 * True If OS Is Gingerbread Or Above.
	 */
	public static boolean hasGingerbread() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * returns true if the API version is equal or above FroYo(2.2)..
	 * 
	 * @return True If OS Is Froyo Or Above.
	 */
	public static boolean hasFroyo() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed by Java
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}
	

	/**
	 * Applies the language and country held by the Connector singleton to the given Resources. The
	 * change affects every lookup through that Resources object. Nothing changes when no Connector
	 * exists or when either value is null.
	 */
	public static void setResoucesByLocale(Resources res) {
		Connector connectro = Connector.getConnectorIfExist();
		if (connectro != null) {
			String lang = connectro.getLanguage();
			String langLocale = connectro.getLanguageLocal();
			if (lang != null && langLocale != null)

			{
				try {
					DisplayMetrics dm = res.getDisplayMetrics();
					android.content.res.Configuration conf = res
							.getConfiguration();
					// The first argument is used as the language and the second as the country.
					conf.locale = new Locale(lang, langLocale);
					res.updateConfiguration(conf, dm);
				} catch (Exception e) {
					// Any failure while applying the requested locale falls back to "en"/"US".
					DisplayMetrics dm = res.getDisplayMetrics();
					android.content.res.Configuration conf = res
							.getConfiguration();
					conf.locale = new Locale("en", "US");
					res.updateConfiguration(conf, dm);
				}
			}

		}

	}

}
