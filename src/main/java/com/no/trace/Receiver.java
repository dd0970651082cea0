/*
 * Shows one message from Utils.msg under a countdown, then asks the server to delete it and leaves
 * the screen. onCreate starts a MyCounter of Utils.msgcnt seconds. Each tick rewrites the
 * remaining seconds in red, and onFinish launches deleteasync. That task calls the delete service
 * for Utils.sno off the main thread. Back on the main thread, it resets
 * NotraceService.messagedeleteornot and opens Alert_dialog on success or Enter_userid on failure.
 * Back presses only show a toast, so the countdown is the one way out of this screen.
 */
package com.no.trace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Receiver extends Activity {
	String useridreceive,vanganum,useriddelete;
	HashMap<String, String> notrace;
	private ArrayList<HashMap<String, String>> mylist2;
	ProgressBar pd;
	Button bt;
	

	String nmsg;
	TextView inboxmsg,inboxtim;
	String ncnt;
	int ncnt1;
	
	@Override
	public void onBackPressed() {
		// Not calling super keeps the activity open, so it can only close through deleteasync's
		// onPostExecute.
		Toast.makeText(getApplicationContext(), "Please wait until the time complete", 1000).show();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
		// message is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,  
		        WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.message);
		
		inboxmsg = (TextView) findViewById(R.id.inbox);
		inboxtim = (TextView) findViewById(R.id.inboxtime);
		

		inboxmsg.setText(Utils.msg);
	inboxtim.setText(ncnt);
		inboxtim.setTextColor(Color.RED);
		ncnt1=Utils.msgcnt;
		// Utils.msgcnt is taken as seconds: a value of 10 gives a 10000 ms timer that ticks every
		// 1000 ms.
		MyCounter timer = new MyCounter(ncnt1*1000, 1000);
		timer.start();	
	}

	public class MyCounter extends CountDownTimer {
	       public MyCounter(long millisInFuture, long countDownInterval) {
	          super(millisInFuture, countDownInterval);
	       }
	       @Override
	       public void onFinish() {
	          System.out.println("Timer Completed.");

	          new deleteasync().execute();
	       }

	       @Override
	       public void onTick(long millisUntilFinished) {
	    	// Integer division truncates the remaining time, so 4500 ms left shows as 4.
	    	inboxtim.setText(""+millisUntilFinished / 1000);
	          System.out.println("Timer  : " + (millisUntilFinished / 1000));
	       }
	    }
	
	class deleteasync extends AsyncTask<Void, Void, Void> {

		private String url;
		private ArrayList<HashMap<String, String>> mylist;
		private int tt;
		private JSONArray lookfor;

		private JSONObject e;

		int flag;
		private HashMap<String, String> map;
		private String autovalue[];

		private ProgressDialog dialog = new ProgressDialog(Receiver.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please wait");
			this.dialog.show();
		}
		
		
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				

				mylist = new ArrayList<HashMap<String, String>>();
				
				System.out.println("In Background.....");
				 // sno is appended without encoding, so the two replace calls below escape any
				 // space or plus sign in it.
				 url= "http://www.notrace.example/web_services/sender_message_delete.php?sno="+Utils.sno;
				
				

				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");

				System.out.println(url);

				JSONObject js = JSONfunctions.getJSONfromURL(url);
				
				System.out.println(js);
				// Only a response.Success value of "1" sets flag. A missing key or a failed
				// request throws, is caught below, and leaves flag at 0.
				if (js.getJSONObject("response").get("Success").toString()
						.equals("1")) {

					flag = 1;
					System.out.println("yees");
				} 
			} catch (JSONException e) {
				System.out.println(e);
			} catch (Exception e) {
				System.out.println(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (flag == 1) {
				this.dialog.cancel();
				// Both branches reset this shared flag and finish, so the screen closes whether or
				// not the delete succeeded.
				NotraceService.messagedeleteornot=0;
				Intent i = new Intent(Receiver.this, Alert_dialog.class);
				
				startActivity(i);
				finish();
				return;
			} else {
				this.dialog.cancel();
				NotraceService.messagedeleteornot=0;
				Toast.makeText(getApplicationContext(), "Error", 1000).show();
				Intent i = new Intent(Receiver.this, Enter_userid.class);
			
				startActivity(i);
				finish();
				return;
				
			}
			
		}

	}

}
