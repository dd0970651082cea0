/*
 * Runs a polling loop on its own HandlerThread: onCreate posts timedTask, which calls background()
 * and then re-posts itself, and onDestroy removes the pending post and quits the looper. Each poll
 * reads the JSON returned for a URL built from the stored ID. It copies every item of a successful
 * reply into mylist and publishes the last item through Utils static fields and the stored sender.
 * A broadcast goes out only while Utils.NOTIFYFLAG is 0.
 */
package com.no.trace;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BG extends Service
{
    
    private static final String TAG = BG.class.getSimpleName();
    private Handler handler;
    /**
     * Replaced by a new list at the start of every poll, so it holds only the latest reply's
     * items; written on the polling thread.
     */
    public ArrayList<HashMap<String, String>> mylist;
    Share sharedPrefs;
    // Polls the server for new messages and reschedules itself every 6 seconds
    private Runnable timedTask = new Runnable(){

        @Override
        public void run(){
    		System.out.println("Running---");
    	      background();
    	      // Re-posting after background() returns makes the 6000 ms gap start when a poll
    	      // ends, and the single looper thread runs one poll at a time.
    	      handler.postDelayed(timedTask, 6000);
    	   }
    	};

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        System.out.println("BG starting");
        // Created before the first post because background() reads the stored ID from it on the
        // polling thread.
        sharedPrefs = new Share(getBaseContext());
        // poll on a thread of its own, not the main thread
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(timedTask);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacks(timedTask);
        handler.getLooper().quit();
        Log.i(TAG, "Service destroying");
    }
    
    public void background()
    {
     StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
     StrictMode.setThreadPolicy(policy1);
     // Set to 1 only when Success is "Y" and an items array is present; the publishing step below
     // runs only then.
     int flag1=0;
     mylist = new ArrayList<HashMap<String, String>>();
     System.out.println("In Background.....");

     String url = "http://www.service-host.example/web_services/getmessage.php?notraceid="+Uri.encode(sharedPrefs.NOTRACEID_get());

     url = url.replace(" ", "%20");
     url = url.replace("+", "%2B");

     System.out.println(url);
     JSONObject js = JSONfunctions.getJSONfromURL(url);
     System.out.println(js);
     JSONObject res = null;
	try {
		res = js.getJSONObject("response");
	} catch (Exception e1) {
		e1.printStackTrace();
	}
     JSONArray lookfor = null;
     try {
    	 
         if (res.get("Success").toString().equals("Y")) {
          flag1 = 0;

          System.out.println("yees");

        
       	 if(res.has("items")){
       	    lookfor = res.getJSONArray("items");
       	 if (lookfor != null) {

          flag1 = 1;

       	 	}
          // getString throws when an item lacks one of the five keys; the catch below then ends
          // the loop, keeping the items already added.
          for (int i = 0; i < lookfor.length(); i++) {
            HashMap<String, String> map1 = new HashMap<String, String>();
                JSONObject e = lookfor.getJSONObject(i);
                map1.put("sno", e.getString("sno"));
                map1.put("notraceid", e.getString("notraceid"));
                map1.put("msg", e.getString("msg"));
                map1.put("msgcnt", e.getString("msgcnt"));
                map1.put("sender", e.getString("sender"));
                
            mylist.add(map1);

           }
       	}
         }
     } catch (Exception e1) {
         e1.printStackTrace();
     }

     if (flag1 == 1) {
         if (mylist.size() > 0) {
           System.out.println("pingilika");
			// The last array entry is the one published; with three items, index 2 supplies sno,
			// msgcnt, notraceid, msg and sender.
			Utils.sno =mylist.get(mylist.size() - 1).get("sno");
			Utils.msgcnt = Integer.parseInt(mylist.get(mylist.size() - 1).get("msgcnt"));
			Utils.notraceid = mylist.get(mylist.size() - 1).get("notraceid");
			Utils.msg = mylist.get(mylist.size() - 1).get("msg");
			Utils.sender = mylist.get(mylist.size() - 1).get("sender");
			sharedPrefs.sender_put(Utils .sender);
			System.out.println("----->>>>>eppudi"+mylist.get(mylist.size() - 1).get("sno"));
	         // This service never sets NOTIFYFLAG back to 0, so once it is 1 later polls only
	         // refresh the Utils fields.
	         if(Utils.NOTIFYFLAG == 0 && mylist.size() != 0){
	      	   Utils.NOTIFYFLAG = 1;
	      	   Intent intent = new Intent();
              intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
              sendBroadcast(intent);
	         }

         }

	else {

     // Reached when an items array was present but no entry was parsed, for example an empty
     // array.
     System.out.println("no messages");

   }

}

}

}
