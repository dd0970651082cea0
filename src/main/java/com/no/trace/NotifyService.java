/*
 * Posts a status-bar notification when NotraceService's shared static message list is non-empty.
 * Each start re-checks the list and posts again. Tapping the notification opens Ignore_message and
 * removes the notification.
 */
package com.no.trace;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotifyService extends Service 
{
	static final String ACTION = "NotifyServiceAction";
	static final int STOPNOTIFICATION  = 0;

	static final String STOP_SERVICE = "";
	static final int RQS_STOP_SERVICE = 1;
	private static final int MY_NOTIFICATION_ID=1;

	private Notification myNotification;
	private NotificationManager notificationManager;

	@Override
	public void onCreate() 
	{
		super.onCreate();

	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// NotraceService replaces mylist at the start of every poll, so this check sees the
		// entries from the latest poll.
		if(NotraceService.mylist.size()!=0)
		{
	
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			myNotification = new Notification(R.drawable.notracetext,"Notification!",System.currentTimeMillis());
			Context context = getApplicationContext();
			String notificationTitle = "You have received a message from NOTRACE";
			String notificationText = "Click here to open";

			//when user clicks, open Ignore_message
			Intent myIntent = new Intent(getBaseContext(), Ignore_message.class);
			// A new-task flag is required to start an activity from a service context.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(),
					0, myIntent, 0);
			myNotification.defaults |= Notification.DEFAULT_SOUND;
			// Auto-cancel removes the notification once it is tapped.
			myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			//Providing "content intent", the pending intent to be launched once the notification is clicked
			myNotification.setLatestEventInfo(context, notificationTitle,notificationText, pendingIntent);
			// The fixed id 1 makes each post replace the previous notification instead of adding
			// another.
			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() 
	{
		this.stopSelf();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
}
