/*
 * Wraps Facebook SDK requests and web dialogs for the app, kept on one process-wide instance.
 * getInvitableFriends and getFriends send asynchronous Graph requests. Their callbacks either
 * store the parsed invitable list and notify a listener, or hand the raw friend objects to
 * FBParser with the caller's connector. The two apprequests dialogs read the ids the user picked
 * from the returned "to[n]" keys into one of two lists, then notify an activity or fragment that
 * implements the matching callback interface; callers read those lists through the getters after
 * that callback. The feed and single app-request dialogs only report their outcome by toast or
 * log.
 */
package com.gallemex.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.gallemex.classes.FBFriend;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.jsonparser.GallemexJsonReader;
import com.gallemex.network.Connector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives on the single instance from getFBUtility, so a later request or dialog replaces
 * the listener and list an earlier one left.
 */
public class FBUtilities {

	/**
	 * Created on the first getFBUtility call and never reset in this class.
	 */
	private static FBUtilities theOnlyFbUtility;
	private onInvitablePasingComplete invitableListener;
	ArrayList<FBFriend> friends = new ArrayList<FBFriend>(100);
	/**
	 * Starts empty, so getInvitable returns an empty list until the first invitable_friends
	 * response is parsed.
	 */
	ArrayList<FBFriend> invitable =new ArrayList<FBFriend>();
	/**
	 * Raw friend objects from the last accepted /me/friends response; null until one arrives.
	 */
	private List<JSONObject> allFriends;
	/**
	 * Ids picked in the extractRealIds dialog; a new list replaces it on each completion, so
	 * references taken earlier keep the old ids.
	 */
	private ArrayList<String> m_AddedFriendsIdsLIst= new ArrayList<String>(100);
	/**
	 * Ids picked in the inviteFreinds dialog; cleared in place and refilled on each successful
	 * completion, so a reference from getInvitedIdsList sees the new ids.
	 */
	private ArrayList<String> m_InvitedIdsList= new ArrayList<String>();
	/**
	 * Taken from the fragment passed to the latest extractRealIds call.
	 */
	private onAddFriendsListISReady addFriendsListListaner;
	/**
	 * Taken from the activity passed to the latest inviteFreinds call.
	 */
	private onIdListOfInvitedIsReady invitedListIsReadyListner;
	WebDialog dialog;
	
	public interface onInvitablePasingComplete {
		public void invitableParsingComplete();
	}
	
	public interface onAddFriendsListISReady
	{
		public void addFriendsIdsListIsReady();
	}
	
	public interface onIdListOfInvitedIsReady
	{
		/**
		 * cancelled is true when the user closed the dialog, and false once the picked ids have
		 * been read.
		 */
		public void idListOfInvitedFriendsIsReady(boolean cancelled);
	}
	
	/**
	 * The connector doubles as the invitable listener; if it does not implement the interface, the
	 * error is logged and the listener stays null, so results are still stored but nobody is
	 * notified.
	 */
	private FBUtilities(Connector conector) {
		try {
			
			invitableListener = (onInvitablePasingComplete)conector;
			
		} catch (ClassCastException e) {
			Log.e("ClassCastException", "Connector must implement FBUtility.onInvitableParsingComplete", e);
		}
	}


	/**
	 * Lazily creates the single instance. A later call with another connector (after a log out or
	 * a reconnect) makes that one the invitable-friends listener.
	 */
	public static FBUtilities getFBUtility(Connector conector) {
		if (theOnlyFbUtility == null)
			theOnlyFbUtility = new FBUtilities(conector);
		else if (conector != null)
			theOnlyFbUtility.invitableListener = conector;
		
			return theOnlyFbUtility;
	}
	
	/**
	 * Sends no extra parameters. A response without a graph object, such as an error, is ignored:
	 * the previous invitable list stays and no notification is sent.
	 */
	public void getInvitableFriends(Session Activesession) {
		
	Request reques=
				new Request( 
						Activesession, "/me/invitable_friends", null, HttpMethod.GET, new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								GraphObject gr = response.getGraphObject();
								if (gr != null) {
									JSONObject jso = gr.getInnerJSONObject();
									// Replaces the list instead of appending to it.
									invitable = new GallemexJsonReader().parseInvitableFriends(jso);
									if (null != invitableListener) {
										invitableListener.invitableParsingComplete();
									}
								}	
							}
						}
			);
	
		reques.executeAsync();

	}

	/**
	 * Returns without sending anything when the session is missing or not open.
	 */
	public void getFriends(final Connector conn, final Session Activesession) {
		if (Activesession == null || !Activesession.isOpened()) return;

		Request allFReindsRequest = Request.newGraphPathRequest(Activesession, "/me/friends", new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error != null)
					handleError(error);
				else if (Activesession == Session.getActiveSession() && response != null) {
					// "data" holds one JSON object per friend, carrying the fields requested
					// below.
					JSONArray jArray = (JSONArray)response.getGraphObject().getProperty("data");
					List<JSONObject> parseInvitableFriends = new ArrayList<JSONObject>();
					if (jArray.length() > 0) {
						for (int i = 0; i < jArray.length(); i++) {
							// optJSONObject yields null for an entry that is not an object, so the
							// list can contain nulls.
							parseInvitableFriends.add(jArray.optJSONObject(i));
						}
					}
					
					allFriends = parseInvitableFriends;
					// Parsing and delivery of the friends go to FBParser with the connector passed
					// to this call.
					new FBParser().parseInvitableFriends(conn, allFriends);
				}
			}
		});

		// Limits each friend to these four fields; the parameters must be set before executeAsync.
		Bundle args = new Bundle();
		args.putString("fields", "id,first_name,last_name,picture");
		allFReindsRequest.setParameters(args);
		allFReindsRequest.executeAsync();
	}

	public static void handleError(FacebookRequestError error)
	{
		
	}

	/**
	 * Prefills the request with TheFriends as recipients. The activity must implement
	 * onIdListOfInvitedIsReady to learn which ids were actually invited.
	 */
	public void inviteFreinds(Session Activesession, Activity activity,
			String Message, String Caption, String TheFriends) {
		
		Bundle params = new Bundle();

		params.putString("title", Caption);
		params.putString("to", TheFriends);


		params.putString("message", Message);
		
		params.putString("frictionless", "1");

		showDialogWithoutNotificationBar(Activesession, activity ,"apprequests", params);
	}
	
	/**
	 * Takes the same parameters as inviteFreinds but is driven from a fragment, and the picked ids
	 * go to m_AddedFriendsIdsLIst instead.
	 */
	public void extractRealIds(Session Activesession, Fragment fragment,
			String Message, String Caption, String TheFriends) {
		Bundle params = new Bundle();
		
		params.putString("title", Caption);
		params.putString("to", TheFriends);
		
		
		params.putString("message", Message);
		
		params.putString("frictionless", "1");
		
		extractIdsThroughFbDialog(Activesession, fragment ,"apprequests", params);
	}

	private void showDialogWithoutNotificationBar(Session Activesession,
			Activity activity, String method, Bundle parameters) {
		
		try
		{
			// If the cast fails, the field keeps whatever listener an earlier call set.
			invitedListIsReadyListner=(onIdListOfInvitedIsReady)activity;
		}
		catch(ClassCastException e)
		{
			Log.e("ClassCastException", activity.toString()+" must Implement FBUtilities.onIdListOfInvitedIsReady");
		}
		WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					// The clearing happens only on success, so a cancelled or failed dialog leaves
					// the previous ids in place.
					m_InvitedIdsList.clear();
					if(values != null)
					{
						// the dialog returns the invited ids as "to[0]", "to[1]", ...
						StringBuilder sb=new StringBuilder();
						String userId="";
						int i=0;
						// Reads "to[0]", "to[1]" and so on until the first missing key. With to[0]
						// and to[1] present, i reaches 2, getString returns null and the loop ends
						// with two ids; a gap in the numbering stops the scan there.
						while(userId!=null)
						{
							sb.append("to");
							sb.append("[");
							sb.append(i);
							sb.append("]");
							userId = values.getString(sb.toString());
							// Empties the buffer so the next key is built from scratch.
							sb.delete(0, sb.length());
							i++;
							if(userId!=null)
								m_InvitedIdsList.add(userId);																		
						}
						// Runs only when values is non-null, so a success without values produces
						// no callback.
						if(invitedListIsReadyListner!=null)
							invitedListIsReadyListner.idListOfInvitedFriendsIsReady(false);
					}
				} else {
					// Errors other than a cancel produce no callback at all.
					if(error instanceof FacebookOperationCanceledException)
					{
						if(invitedListIsReadyListner!=null)
							invitedListIsReadyListner.idListOfInvitedFriendsIsReady(true);
					}
				}
			}

		};

		WebDialog requestsDialog = (
				new WebDialog.RequestsDialogBuilder(activity,
						Activesession,
						parameters))
						.setOnCompleteListener(listener)
						.build();
		requestsDialog.show();
	}
	
	
	/**
	 * Uses the active session. The description falls back to fixed text when null, the picture is
	 * sent only when given, and the link is always the fixed share redirect.
	 */
	public void publishFeedDialog(Activity Activity,String PictureLink,String description,String caption,String name) {
        Bundle params = new Bundle();
        params.putString("name", name);
        params.putString("caption", caption);
        params.putString("description",description==null?"check it out !!":description);
        params.putString("link", "https://share.example/External/shareRedirect");
        if(PictureLink!=null)
        params.putString("picture",PictureLink); 

		WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(Activity,
                        Session.getActiveSession(),
                        params))
                        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                            @Override
                            public void onComplete(Bundle values,
                                FacebookException error) {
                                    if (error == null) {
                                        final String postId = values.getString("post_id");
                                        // A completion without error but also without post_id is
                                        // reported as a cancel.
                                        if (postId == null)
                                        	Toast.makeText(Activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
                                       
                                    } else if (error instanceof FacebookOperationCanceledException) {                                    
                                        // User clicked the "x" button
                                    	Toast.makeText(Activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();                                       
                                    } else {
                                        // Generic, ex: network error
                                    	Toast.makeText(Activity.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
                                    }
                            }

                        })
                        .build();
		feedDialog.show();

    }

	/**
	 * Sends an app request to one recipient through the active session; the outcome is only
	 * logged.
	 */
	public void showAppRequestDialog(String message, Activity activity , String toFacebookId)
	{
		Bundle params = new Bundle();
        params.putString("message",message);
        params.putString("to", toFacebookId);
        params.putString("frictionless", "1");
        WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(activity,
        		Session.getActiveSession(),
                params);
        builder.setOnCompleteListener(new WebDialog.OnCompleteListener(){

            @Override
            public void onComplete(Bundle values,
                FacebookException error)
            {
                if (error != null)
                {
                    if (error instanceof FacebookOperationCanceledException)
                    {
                    	Log.i("Request cancelled", "showAppRequestDialog");
                    }
                    else
                    {
                    	Log.i("NetWork Error", "showAppRequestDialog");
                    }
                }
                else
                {
                    final String requestId = values.getString("request");
                    // A completion without a "request" id is logged as a cancel.
                    if (requestId != null)
                    {
                    	Log.i("Request sent", "showAppRequestDialog");
                    }
                    else
                    {
                    	Log.i("Request Canceled", "showAppRequestDialog");
                    
                    }
                }
            }

        });
        WebDialog dialog = builder.build();
        dialog.show();
		
	}

	 /**
	  * Mirrors showDialogWithoutNotificationBar, but the listener comes from the fragment and the
	  * dialog attaches to fragment.getActivity().
	  */
	 private void extractIdsThroughFbDialog(Session Activesession,
				Fragment fragment, String method, Bundle parameters) {
		
		 try
		{
			addFriendsListListaner=(onAddFriendsListISReady)fragment;
			
		}
		catch(ClassCastException e)
		{
			Log.e("ClassCastException", fragment.toString()+" must Implement FBUtilities.onAddFriendsListISReady");
		}
		 
		 WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				// This runs whatever the error is, so a cancelled or failed dialog leaves an empty
				// list, and with null values no callback is sent.
				m_AddedFriendsIdsLIst=new ArrayList<String>();
				if(values != null)
				{
					// the dialog returns the selected ids as "to[0]", "to[1]", ...
					StringBuilder sb=new StringBuilder();
					String userId="";
					int i=0;
					while(userId!=null)
					{
						sb.append("to");
						sb.append("[");
						sb.append(i);
						sb.append("]");
						userId = values.getString(sb.toString());
						sb.delete(0, sb.length());
						i++;
						if(userId!=null)
							m_AddedFriendsIdsLIst.add(userId);																		
					}
					// Notifies only when values was non-null.
					if(addFriendsListListaner!=null)
						addFriendsListListaner.addFriendsIdsListIsReady();
				}

			}
		};

		WebDialog requestsDialog = (
				new WebDialog.RequestsDialogBuilder(fragment.getActivity(),
						Activesession,
						parameters))
						.setOnCompleteListener(listener)
						.build();
			requestsDialog.show();
	}
	 
		/**
		 * Returns the stored list itself, not a copy.
		 */
		public ArrayList<FBFriend> getInvitable() {
			return invitable;
		}

		public void setInvitable(ArrayList<FBFriend> invitable) {
			this.invitable = invitable;
		}

		/**
		 * Returns the live list, which the next successful invite dialog clears and refills.
		 */
		public ArrayList<String> getInvitedIdsList() {
			return m_InvitedIdsList;
		}

		public void setInvitedIdsList(ArrayList<String> invitedIdsList) {
			this.m_InvitedIdsList = invitedIdsList;
		}

		/**
		 * Returns the list current at the time of the call; the next extractRealIds completion
		 * swaps in a new one, so fetch it again after each callback.
		 */
		public ArrayList<String> getM_AddedFriendsIdsLIst() {
			return m_AddedFriendsIdsLIst;
		}

		public void setM_AddedFriendsIdsLIst(ArrayList<String> m_AddedFriendsIdsLIst) {
			this.m_AddedFriendsIdsLIst = m_AddedFriendsIdsLIst;
		}
}
