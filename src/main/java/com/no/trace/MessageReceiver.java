/*
 * Handles broadcasts by starting NotraceService each time. For action "int" with extras, it logs
 * the "Hai" text and starts NotifyService to post the notification.
 */
package com.no.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MessageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		 // Runs for every delivered broadcast, whatever its action.
		 Intent in=new Intent(context,NotraceService.class);
		 context.startService(in);
		
		Log.i("Broadcast receiver ", "received a message");
		Bundle In = intent.getExtras();
		if(In != null)
		{

			if(intent.getAction().equals("int"))
			{
				String rawFriendList = In.getString("Hai");  
				System.out.println("GOT------------>"+rawFriendList); 
				System.out.println("Notify start");
				Intent myIntent = new Intent(context, NotifyService.class);
				context.startService(myIntent);
			}
		}
	}

}
