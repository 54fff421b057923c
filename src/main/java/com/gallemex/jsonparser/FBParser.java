package com.gallemex.jsonparser;

import android.util.Log;

import com.gallemex.classes.FBFriend;
import com.gallemex.network.Connector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the invitable-friends response into FBFriend objects and passes the whole list to the
 * listener in one call.
 */
public class FBParser {

	private onFriendParsingIsComplete friendParseCompleteListener;

	public FBParser() {
	}

	/**
	 * This will parse the response of FaceBook Graph API after we send a request for invitable friends.
	 * @param comp - the object that implements the onFriendParsingIsComplete interface 
	 * 			(the object that we are going to notify when we have finished parsing.)
	 * @param jsonResponsesFromGraph - this is a List of JSONObject, one for each friend, 
	 * 			each holding "id", "first_name", "last_name" and "picture" -> "data" -> "url". */
	public void parseInvitableFriends(Connector comp, List<JSONObject> jsonResponsesFromGraph) {

		try {
			this.friendParseCompleteListener = comp;
		} catch (ClassCastException e) {
			Log.e("CLassCastException in FBParse", "Connector must implement onFriendParsingIsComplete");
			e.printStackTrace();
		}

		ArrayList<FBFriend> resultFriendList = new ArrayList<>();
		FBFriend currentFriendObject = null;

		// An entry missing any of the four fields is skipped. The rest are still delivered, so the
		// listener can receive an empty list.
		for (int i = 0; i < jsonResponsesFromGraph.size(); i++) {
			JSONObject response = jsonResponsesFromGraph.get(i);
			try {
				JSONObject data = response.getJSONObject("picture").getJSONObject("data");
				
				currentFriendObject = new FBFriend(response.getString("id"),
													response.getString("first_name"), 
													response.getString("last_name"), 
													data.getString("url"));

				// Every friend parsed here is marked as an app user.
				currentFriendObject.setIsAppUser(true);

			} catch (JSONException e) {
				e.printStackTrace();
				// The continue stops the add below, so a failed entry never adds the friend left
				// over from the previous entry.
				continue;
			}

			// adds the friends
			resultFriendList.add(currentFriendObject); //TODO: can currentFriendObject be null? if so we need to create it...
		}

		// This is called exactly once per parse, after all entries, even when the input list is
		// empty.
		this.friendParseCompleteListener.friendsParseCompleted(resultFriendList);

	}


	// this interface using by the class that implements it by calling it and send an ArrayList of FBFriend objects after parse is complete.
	public interface onFriendParsingIsComplete {
		void friendsParseCompleted(ArrayList<FBFriend> friends);
	}


}
