package com.gallemex.classes;

/**
 * Class for tournament history view when open from push notification
 */

public class TournamentFromNotification{

	/**
	 * true for open winners screens
	 */
	boolean openWinners;
	
	/**
	 * keep the notification reference
	 */
	private Notification notification;
	
	/**
	 * The notification is kept by reference, as passed in.
	 */
	public TournamentFromNotification(boolean openWinners,
			Notification notification) {
		super();
		this.openWinners = openWinners;
		this.notification = notification;
	}

	/**
	 * With this constructor the notification is null and open winners is false.
	 */
	public TournamentFromNotification() {
		super();
	}
	
	public boolean isOpenWinners() {
		return openWinners;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setOpenWinners(boolean openWinners) {
		this.openWinners = openWinners;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

}
