/*
 * Alerts the user to a new message and lets them read or drop it. onCreate stops NotifyService,
 * sets the music stream volume, plays a bell sound and shows Utils.sender. Read stops the sound
 * and opens Receiver. Ignore stops it and runs delete, which asks the web service to delete
 * message Utils.sno and then opens Enter_userid whatever the outcome. Only a successful delete
 * resets NotraceService.messagedeleteornot to 0, and the player is released in onDestroy.
 */
package com.no.trace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ignore_message extends Activity{

	Button ignore,read;
	MediaPlayer mediaPlayer;
	String name,vanganum;
	TextView user;

	@Override
	public void onBackPressed()
	{
		// Back does not close the screen, so the user must leave through one of the two buttons,
		// both of which stop the sound.
		Toast.makeText(getApplicationContext(), "Click ignore to go back", 1000).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read);
		

		stopService(new Intent(Ignore_message.this,NotifyService.class));
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 70 is an absolute volume index on the stream, not a percentage; flags 0 show no volume
		// panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 70, 0);
		// create returns an already prepared player, so start can follow directly.
		mediaPlayer = MediaPlayer.create(Ignore_message.this, R.raw.ring_of_bells);
		mediaPlayer.start();

		ignore = (Button) findViewById(R.id.ignorebtn);
		read = (Button) findViewById(R.id.readbtn);
		user = (TextView) findViewById(R.id.username);
		user.setText(Utils.sender);


		ignore.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				mediaPlayer.stop();
				new delete().execute();
			}
		});
		read.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				mediaPlayer.stop();
				Intent i1 = new Intent(getApplicationContext(),Receiver.class);
				startActivity(i1);
				// finish removes this screen so returning from Receiver does not show it again.
				finish();

			}
		});

	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	class delete extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(Ignore_message.this);

		private JSONArray lookfor;
		private JSONObject e;
		private ArrayList<HashMap<String, String>> mylist;
		private HashMap<String, String> map;
		private String[] autovalue;
		private String url;
		private int tt;
		int flag; 

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.setMessage("Please wait");
			// Not cancelable, so the dialog stays until onPostExecute closes it.
			this.dialog.setCancelable(false);

			this.dialog.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = "http://www.webservice.example/web_services/"
						+ "sender_message_delete.php?sno="+Utils.sno;
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				System.out.println(url);
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				System.out.println(json);
				JSONObject subJSON = json.getJSONObject("response");
				if (subJSON.get("Success").toString().equals("1")) {
					flag = 1;
					System.out.println("yees");
					if (subJSON.has("items")) {
						lookfor = subJSON.getJSONArray("items");

						if (lookfor != null) {

							for (int i = 0; i < lookfor.length(); i++) {

							}

						}
					}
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
			// Both branches end on Enter_userid; the failure path only adds an "Error" toast and
			// leaves messagedeleteornot as it was.
			if(flag ==1)
			{
				dialog.cancel();
				NotraceService.messagedeleteornot = 0;
				Intent i1 = new Intent(getApplicationContext(),Enter_userid.class);
				startActivity(i1);
				finish();
			}
			else
			{
				dialog.cancel();
				System.out.println("no");
				Toast.makeText(getApplicationContext(), "Error", 1000).show();
				Intent i1 = new Intent(getApplicationContext(),Enter_userid.class);
				startActivity(i1);
				finish();
			}
		}


	}

}
