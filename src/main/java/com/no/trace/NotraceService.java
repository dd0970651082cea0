/*
 * Background service that polls getmessage.php for the stored id every 7 seconds while a network
 * is connected, rebuilding the static mylist that NotifyService reads. When a poll returns
 * messages and the static gate messagedeleteornot is 0, the last entry is copied into Utils and
 * Share. That entry is then broadcast inside the app as action "int", and the gate is set to 1. A
 * second timer resets the gate to 0 every 60 seconds, so after one broadcast the next can follow
 * only after a reset. Both timers start in onCreate and are cancelled in onDestroy.
 */
package com.no.trace;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotraceService extends Service 
{
	public static final String TAKE_MESSAGE = "Take_Message";
	public static final String FRIEND_LIST_UPDATED = "Take Friend List";
	public static final String MESSAGE_LIST_UPDATED = "Take Message List";
	/**
	 * Shared with NotifyService; each poll replaces the list rather than clearing it.
	 */
	public static ArrayList<HashMap<String, String>> mylist;

	public  ConnectivityManager conManager = null;
	private final int UPDATE_TIME_PERIOD = 15000;
	private Timer timer;
	private Timer readTimer;
	private String rawFriendList = new String();
	private String rawMessageList= new String();
	private NotificationManager mNM;
	private final IBinder mBinder = new IMBinder();
	private String username;
	private String password;
	private boolean authenticatedUser = false;
	Share share;
	/**
	 * Broadcast gate. With both timers started together, the poll at 7 s broadcasts and sets the
	 * gate to 1, and the polls from 14 to 56 s skip. The reset at 60 s sets 0, and the poll at 63
	 * s may broadcast again.
	 */
	public static int messagedeleteornot=0;
	public static String USERNAME;
	

	@Override
	public void onCreate() 
	{
		System.out.println("-------------------NotraceService---------------------------->");
		System.out.println("IM service oncreate");
		share=new Share(getBaseContext());	
		BG();
		Messagereadornotcheck();
		
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return mBinder;
	}
	
	/**
	 * Lets a bound client get this service instance directly.
	 */
	public class IMBinder extends Binder 
	{
		public NotraceService getService() 
		{
			return NotraceService.this;
		}
	}
	/**
	 * Polls run on the Timer's own thread, first after 7 seconds and then every 7 seconds. Without
	 * a connection a tick does nothing.
	 */
	public void BG() 
	{
	
		System.out.println("BG started");
		timer = new Timer();
		System.out.println("IM service authenticate");

		timer.schedule(new TimerTask()
			{
				@Override
				public void run() 
				{
					System.out.println("BG timer started-------------->"+isNetworkAvailable());
					if(isNetworkAvailable())
					{
						System.out.println("Connection got ");
						background();
						System.out.println("IM");
					}
					else
					{
						System.out.println("Connection not got ");
						System.out.println("not connected");
						
					}

				}

			}, 7000, 7000);

	}
	/*********************************************messageread or not********************************************/
	public void Messagereadornotcheck() 
	{
		// The reset runs only while connected, so while offline the gate stays at 1 and no further
		// broadcast is sent.
		readTimer = new Timer();
		System.out.println("IM service Messagereadornotcheck");
		readTimer.schedule(new TimerTask()
			{
				@Override
				public void run() 
				{
					
					{
						if(isNetworkAvailable())
						{
							System.out.println("???????????Messagereadornotcheck???????????????????");
							messagedeleteornot=0;
						}
						else
						{
							System.out.println("messageread method not connected");
						}
					}
				}
			}, 60000, 60000);
	}
	
	
	public void background() 
	{
		// Permits the blocking network call on the timer thread.
		StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy1);
		int flag1 = 0;
		mylist = new ArrayList<HashMap<String, String>>();
		
			
			System.out.println("In Background.....");
			// Uri.encode already turns spaces into %20 and plus signs into %2B, so the two
			// replacements after it find nothing.
			String url = "http://www.api-server.example/web_services/getmessage.php?notraceid="
		            + Uri.encode(share.NOTRACEID_get());
			url = url.replace(" ", "%20");
			url = url.replace("+", "%2B");
			System.out.println(url);
			JSONObject js = JSONfunctions.getJSONfromURL(url);
			System.out.println(js);
			JSONObject res = null;
			try 
			{
				// If the fetch yields null or lacks "response", res stays null. The check below
				// then throws into its catch, and the poll ends without a broadcast.
				res = js.getJSONObject("response");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			try 
			{
				// This endpoint signals success with "Y", not the "1" the login endpoint uses.
				if (res.get("Success").toString().equals("Y")) 
				{
					flag1 = 0;
					System.out.println("yees");
					if (res.has("items")) 
					{
						JSONArray lookfor = res.getJSONArray("items");
						if (lookfor != null) 
						{
							// flag1 becomes 1 only when Success is "Y" and "items" exists;
							// otherwise nothing after the parse runs.
							flag1 = 1;
						}
						HashMap<String, String> map;
						for (int i = 0; i < lookfor.length(); i++) 
						{
							map = new HashMap<String, String>();

							JSONObject e = lookfor.getJSONObject(i);
							map.put("sno", e.getString("sno"));
							map.put("notraceid", e.getString("notraceid"));
							map.put("msg", e.getString("msg"));
							map.put("msgcnt", e.getString("msgcnt"));
							map.put("sender", e.getString("sender"));
							mylist.add(map);
						}
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			if (flag1 == 1) 
			{
				if (mylist.size()>0) 
				{
					System.out.println("Inside notraceservice message delete or not status--- "+messagedeleteornot);
					if (messagedeleteornot==0) 
					{
										
					// The last entry in the server's list is the one copied to Share and Utils and
					// broadcast.
					share.sender_put(mylist.get(mylist.size() - 1).get("sender"));
						Utils.sno=mylist.get(mylist.size() - 1).get("sno");
						Utils.notraceid = mylist.get(mylist.size() - 1).get("notraceid");
						Utils.msg = mylist.get(mylist.size() - 1).get("msg");
						Utils.msgcnt = Integer.parseInt(mylist.get(mylist.size() - 1).get("msgcnt"));
						Utils.sender=mylist.get(mylist.size()-1).get("sender");
													
							System.out.println("Inside notraceservice message delete or not status--- "+messagedeleteornot);	
							System.out.println("here intent started notraceservice" +mylist);
							
							// Broadcast the newest message to MessageReceiver
							Intent i = new Intent("int"); 
							// Restricting the broadcast to this package means only this app's
							// receivers get it.
							i.setPackage(getPackageName());
							i.putExtra("Hai", mylist.get(mylist.size() - 1).get("msg"));
							sendBroadcast(i);
							messagedeleteornot=1;
															
						}
				} 
				else
				{
					System.out.println("no messages");
				}
			}	
		
	}

	
	@Override
	public void onDestroy()
	{
		stopService(new Intent(this,NotifyService.class));
		timer.cancel();
		readTimer.cancel();
		// Clears the static gate so that a restarted service can broadcast on its first poll.
		messagedeleteornot=0;
		super.onDestroy();
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	

	

}
