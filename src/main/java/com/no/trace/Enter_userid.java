/*
 * Lets the user enter an ID and either save it or send to it, after checking it on the server.
 * save and send clear flag and call checkid, which runs notraceidcheck in an AsyncTask. Unless
 * that returns -1, a continuation then reads flag to open Save_userid or Sender with the ID.
 * onCreate starts NotraceService; onResume binds it and registers messageReceiver, and onPause
 * undoes both, so the two must stay balanced. DisplayActivity.selectedID pre-fills the field and
 * is cleared by send and logout.
 */
package com.no.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Enter_userid extends Activity {
	static Handler handler;
	static Runnable runnable;
	public Share sp;
	EditText id;
	ConnectionDetector cd;
	/**
	 * Written by notraceidcheck on a background thread and read in the continuation; AsyncTask
	 * makes that write visible in onPostExecute.
	 */
	Boolean  flag;
	Boolean b1,b2;
	public static ArrayList<HashMap<String, String>> mylist;
	public MessageReceiver messageReceiver;

	@Override
	public void onBackPressed()
	{
	    // Only the positive button finishes the activity; the negative one has no listener and
	    // just closes the dialog.
	    new AlertDialog.Builder(this)
	    .setTitle("Really Exit?")
	    .setMessage("Are you sure you want to exit?")
	    .setNegativeButton(android.R.string.no, null)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface arg0, int arg1)
	        {
	            Enter_userid.this.finish();
	            
	        }
	    }).create().show();
	}
	public void invite(View v) {
		Intent i = new Intent(Enter_userid.this, Invite.class);
		startActivity(i);
		// invite, ok and viewcont finish this screen after starting the next one, so Back does not
		// return here.
		finish();
	}
	
	public void ok(View v)
	{
		Intent i=new Intent(Enter_userid.this,ForgetPassword.class);
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps this window out of screenshots and non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.enterid);
		System.out.println("-------------------Enter User id started---------------------------->");
		// Started as well as bound, so the service does not rely only on the binding made in
		// onResume.
		startService(new Intent(Enter_userid.this, NotraceService.class));
		
		messageReceiver = new MessageReceiver();
		sp = new Share(getApplicationContext());		
		System.out.println("--------------->"+sp.NOTRACEID_get());
		
		id = (EditText) findViewById(R.id.saveedit);
		handler = new Handler();
		id.setText(DisplayActivity.selectedID);
		id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    public void onFocusChange(View arg0, boolean arg1) {
		        id.setHint("");
		    }
		});
		
		cd = new ConnectionDetector(getApplicationContext());

		// check for Internet status
		if (cd.isConnectingToInternet()) {
			System.out.println(cd + "hi i'm connected");
		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			System.out.println("no");
			AlertDialog alertDialog = new AlertDialog.Builder(Enter_userid.this).create();
	          alertDialog.setTitle("No Data Connection");
	          alertDialog.setMessage("Internet Connection Not Available, Kindly Turn-ON Your Connection");
	          alertDialog.setButton("OK",  new DialogInterface.OnClickListener()
	          {

	            public void  onClick(DialogInterface dialog, int which)
	                {
	                    Enter_userid.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	                }
	                  });

	          alertDialog.show(); 

		}
	}

    // checks the id (on the server, off the main thread), then runs next on the main thread
    public void checkid(final Runnable next) {
	if(id.length()>=1)
	{       
	        final String temp=id.getText().toString();
			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					return notraceidcheck(temp);
				}

				@Override
				protected void onPostExecute(Integer check) {
					// -1 means the check threw or the reply had neither "1" nor "0" as Success;
					// next is skipped, so no other toast follows.
					if (check == -1) {
						Toast.makeText(getApplicationContext(), "Could not reach the server, please try again", 1000).show();
					} else {
						next.run();
					}
				}
			}.execute();
	}
	
		else {
			
              	// An empty field is rejected without a request: flag is false and next runs at
              	// once on this thread, showing the invalid-ID toast.
              	id.setError(Html.fromHtml("<font color='#e14f4f'>Your NOTRACE ID should be at least 1 character  </font>"));
              	flag=false;
              	next.run();
		}
	}
    	
    	
	public void viewcont(View v) {

		Intent i = new Intent(Enter_userid.this, DisplayActivity.class);
		startActivity(i);
		finish();

	}
	public void save(View v) {

		flag=false;
		checkid(new Runnable() {
			public void run() {
				// The text is read again when the continuation runs, after the server check has
				// finished.
				String temp=id.getText().toString();
				if(flag)
				{
					System.out.println("save");
					Intent i = new Intent(Enter_userid.this, Save_userid.class);
					i.putExtra("notraceid",temp);
					startActivity(i);
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Invalid Notraceid", 1000).show();
				}
			}
		});
	}
	public void logout(View v) {

		// Cleared so the next Enter_userid screen starts with an empty field.
		DisplayActivity.selectedID="";
		System.out.println("logout");
		// Facebooksignup stores "1" after a registration; logging out stores "2".
		sp.session("2");
		Intent i = new Intent(Enter_userid.this, Login.class);
		startActivity(i);
		finish();
	}
	
	public void send(View v) {
		DisplayActivity.selectedID="";
		flag=false;
		checkid(new Runnable() {
			public void run() {
				String temp=id.getText().toString();
				if(flag)
				{
					Intent i = new Intent(Enter_userid.this, Sender.class);
					i.putExtra("notraceid",temp);
					startActivity(i);
					// send finishes this screen but save does not, so Back from Save_userid
					// returns here.
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Invalid Notraceid", 1000).show();
				}
			}
		});
	}
	public void stop() {
	}

	/**
	 * Returns 1 when Success is "1" and 0 when it is "0", setting flag to match; any exception or
	 * other Success value leaves -1. Runs off the main thread when called from checkid.
	 */
	public int notraceidcheck(String notraceid) {
		int check=-1;
		try {
		      StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy1);
		      
		      System.out.println("In Background.....");



		      // URLEncoder turns a space into "+", which is then rewritten as %20: "ab c" becomes
		      // "ab+c" and then "ab%20c".
		      String url = "http://www.service-host.example/web_services/checknotraceid.php?notrace_id="
		    		  + URLEncoder.encode(notraceid, "UTF-8").replace("+", "%20");



		      url = url.replace(" ", "%20");

		      url = url.replace("+", "%2B");



		      System.out.println(url);
		      JSONObject js = JSONfunctions.getJSONfromURL(url);



		      System.out.println(js);
		      JSONObject res = js.getJSONObject("response");
		      
		      
		      if (res.get("Success").toString().equals("1")) {
		    	  check=1;
	                flag = true;

	               System.out.println("yees");
	             
	           }
		      
			
			else if (res.get("Success").toString().equals("0")) {
				check=0;
				flag = false;

			}
		      
		} 
		
		catch (JSONException a) {
	        	System.out.println(a);
	        }catch (Exception a){
	        	System.out.println(a);
	        }
		
		return check;
	}
        
        
    protected void onPause(){
		
		// Mirrors onResume: the receiver registered and the service bound there are released here.
		unregisterReceiver(messageReceiver);
		unbindService(mConnection);
		super.onPause();
	
		
	}
	
	protected void onResume(){
		bindService(new Intent(this,NotraceService.class),mConnection, BIND_AUTO_CREATE);
		super.onResume();
		IntentFilter i = new IntentFilter();
		i.addAction("int");
		registerReceiver(messageReceiver, i);	
	}
    
    
    
    
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private NotraceService imService;
	 private ServiceConnection mConnection = new ServiceConnection()
     {
         public void onServiceConnected(ComponentName className, IBinder binder)
         {
             imService = ((NotraceService.IMBinder) binder).getService();
         }

         public void onServiceDisconnected(ComponentName className)
         {
             imService = null;

         }
	   };

}
