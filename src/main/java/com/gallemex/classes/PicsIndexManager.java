/*
 * Tracks five separate integer positions, one each for the active, friends, history, invitations
 * and notifications picture lists. Each position has its own getter and setter, and increaseByOne
 * advances the one named by a category constant. All five start at 0 and are neither bounded nor
 * reset by this class.
 */
package com.gallemex.classes;

public class PicsIndexManager {
	
	private int currentIndexActivePics, currentIndexHistoryPics,
	currentIndexFriendsPics, currentIndexInvitationsPics, currentIndexNotificationsPics;
	/**
	 * Category codes accepted by increaseByOne, one for each counter field.
	 */
	public static final int ACTIVE = 1;
	public static final int FRIENDS = 2;
	public static final int HISTORY = 3;
	public static final int INVITATIONS = 4;
	public static final int NOTIFICATIONS = 5;
	
	public int getCurrentIndexFriendsPics()
	{
		return currentIndexFriendsPics;
	}
	
	public int getCurrentIndexActivePics()
	{
		return currentIndexActivePics;
	}
	
	public int getCurrentIndexHistoryPics()
	{
		return currentIndexHistoryPics;
	}
	
	public int getCurrentIndexInvitationsPics()
	{
		return currentIndexInvitationsPics;
	}
	
	public void setCurrentIndexFriendsPics(int num)
	{
		currentIndexFriendsPics = num;
	}
	
	public void setCurrentIndexActivePics(int num)
	{
		currentIndexActivePics = num;
	}
	
	public void setCurrentIndexHistoryPics(int num)
	{
		currentIndexHistoryPics = num;
	}
	
	public void setCurrentIndexInvitationsPics(int num)
	{
		currentIndexInvitationsPics = num;
	}

	public int getCurrentIndexNotificationsPics() {
		return currentIndexNotificationsPics;
	}

	public void setCurrentIndexNotificationsPics(int currentIndexNotificationsPics) {
		this.currentIndexNotificationsPics = currentIndexNotificationsPics;
	}
	
	/**
	 * A value outside 1 to 5 matches no case and changes nothing.
	 */
	public void increaseByOne(int which)
	{
		switch (which)
		{
		case ACTIVE:
			currentIndexActivePics++;
			break;
		case FRIENDS:
			currentIndexFriendsPics++;
			break;
		case HISTORY:
			currentIndexHistoryPics++;
			break;
		case INVITATIONS:
			currentIndexInvitationsPics++;
			break;
		case NOTIFICATIONS:
			currentIndexNotificationsPics++;
			break;
		}
	}

}
