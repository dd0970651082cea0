/*
 * Requests a password reminder for an e-mail address. Proceed runs emailchk on the text field and
 * stores the trimmed address in email. A background task then calls usercheck, and only a result
 * of 1 starts SendPasswordTask, which makes a second request and reports success or "Error" in a
 * toast. usercheck returns 1 for a known address, -1 when a non-JSON exception ends the request,
 * and 0 in every other case, and each of these has its own toast. Both requests read the shared
 * email field, so it must be set before either task starts.
 */
package com.no.trace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends Activity {

	EditText ed1;
	/**
	 * Written by emailchk and read by Proceed straight after, so emailchk has to run first.
	 */
	boolean emailValid;
	String email;

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		
		ed1 = (EditText) findViewById(R.id.trace);

		
	}

	public void emailchk() {

		if (ed1.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+") && ed1.getText().toString().length() > 0) {
			emailValid = true;
		} else {
			ed1.setError(Html.fromHtml("<font color='#e14f4f'>Enter a valid Email address</font>"));
			emailValid = false;
		}

	}


	public void Proceed(View v)
	{
		emailchk();
		email = ed1.getText().toString().trim();
		if(emailValid)
		{
			// the server check runs off the main thread, then the answer comes back to it
			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					return usercheck(email);
				}

				@Override
				protected void onPostExecute(Integer c) {
					// c is one of the three values usercheck can return; the toasts tell an
					// unreachable server (-1) apart from an unknown address (0).
					if(c == 1)
					{
						new SendPasswordTask().execute();
					}
					else if(c == -1)
					{
						Toast.makeText(getApplicationContext(), "Could not reach the server, please try again", 1000).show();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Invalid Email ", 1000).show();
					}
				}
			}.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Failed", 1000).show();
		}
		
	}
	public int usercheck(String email)
	{
		// Stays 0 when the reply parses but does not say Success "Y", including when a
		// JSONException is thrown because a key is missing.
		int flagcheck = 0;
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			System.out.println("In Background.....");
			String url = "http://www.webservice.example/web_services/"
					+ "usercheck.php?email=" + email;
			url = url.replace(" ", "%20");
			url = url.replace("+", "%2B");
			System.out.println(url);

			JSONObject json = JSONfunctions.getJSONfromURL(url);

			System.out.println(json);

			JSONObject subJSON = json.getJSONObject("response");
			if (subJSON.get("Success").toString().equals("Y")) {
				flagcheck = 1;
				System.out.println("yees");

			}
			else if(subJSON.get("Failure").toString().equals("N"))
			{
				flagcheck = 0;
			}

		} catch (JSONException e) {
			System.out.println(e);
		} catch (Exception e) {
			System.out.println(e);
			// Any non-JSON exception returns -1, which onPostExecute reports as an unreachable
			// server.
			flagcheck = -1;
		}

		return flagcheck;
	}


	class SendPasswordTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(ForgetPassword.this);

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
			this.dialog.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			try {
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				url = "http://www.webservice.example/web_services/"
						+ "dummy.php?email=" + email;
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				System.out.println(url);
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				System.out.println(json);
				JSONObject subJSON = json.getJSONObject("response");
				// Here success is the string "1", not the "Y" that usercheck expects; flag stays 0
				// on any other reply or any exception.
				if (subJSON.get("Success").toString().equals("1")) {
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
			// The dialog is dismissed on both outcomes before the toast.
			dialog.cancel();
			if(flag == 1)
			{


				Toast.makeText(getApplicationContext(), "We sent your password to your Email ", 1000).show();

			}
			else
			{
				Toast.makeText(getApplicationContext(), "Error", 1000).show();
			}
		}

	}

}
