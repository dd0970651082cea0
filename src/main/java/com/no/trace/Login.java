/*
 * Signs a user in with an id or e-mail and a password. The sign-in click checks that both fields
 * are non-empty, then LoginTask sends them to the web service. On Success "1" it stores the
 * returned notrace_id through Share, sets session "1" and opens Enter_userid; otherwise it shows
 * an alert that tells a failed request apart from bad credentials. Other buttons open
 * ForgetPassword, or store session "2" or "0" and go to First_Splash. getid makes a blocking
 * lookup that returns the last notrace_id for an e-mail, or an empty string.
 */
package com.no.trace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {

	Button signin;
	EditText id, password;
	/**
	 * Boolean wrappers start as null; the click handler resets them and runs both checks before
	 * the && unboxes them.
	 */
	Boolean idValid, passwordValid;
	String email, pwd, notraceid;
	Share prefs;

	@Override
	public void onBackPressed() {
		finish();
	}

	public void forgetpassword(View v) {
		Intent i = new Intent(Login.this, ForgetPassword.class);
		startActivity(i);

	}

	public void notraceid() {

		// Any non-empty text passes, since either an e-mail or a NOTRACE ID may be typed here.
		if (id.length() >= 1) {
			idValid = true;
		} else {
			id.setError(Html.fromHtml("<font color='#e14f4f'>Invalid Email address</font>"));
			idValid = false;
		}

	}

	public void pwdcheck() {

		if (password.length() == 0) {
			passwordValid = false;

			password.setError("Password field empty");
		} else {
			passwordValid = true;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);

		id = (EditText) findViewById(R.id.trace);

		prefs = new Share(Login.this.getApplicationContext());

		password = (EditText) findViewById(R.id.keyword);
		signin = (Button) findViewById(R.id.signinbtn);
		// These are read before the user types anything; LoginTask reads both fields again before
		// sending them.
		pwd = password.getText().toString();
		notraceid = id.getText().toString();
		signin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				idValid = false;
				passwordValid = false;
				notraceid();
				pwdcheck();
				if (idValid && passwordValid) {
					new LoginTask().execute();
				} else {
					Toast.makeText(getApplicationContext(), "Invalid Credentials", 1000).show();
				}

			}
		});

	}

	public void Regis(View v) {
		// Regis stores session "2" and reggggg stores "0" before opening the same First_Splash
		// screen.
		prefs.session("2");
		Intent i = new Intent(Login.this, First_Splash.class);
		startActivity(i);
		finish();

	}

	public void reggggg(View v) {
		System.out.println("dirr");
		prefs.session("0");
		Intent i = new Intent(getApplicationContext(), First_Splash.class);
		startActivity(i);
		finish();
	}

	public String getid(String email) {
		String ss = "";
		try {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			System.out.println("In Background.....");
			String url = "http://www.webservice.example/web_services/" + "getid.php?email=" + email;
			url = url.replace(" ", "%20");
			url = url.replace("+", "%2B");
			System.out.println(url);

			JSONObject json = JSONfunctions.getJSONfromURL(url);

			System.out.println(json);

			JSONObject subJSON = json.getJSONObject("response");
			if (subJSON.get("Success").toString().equals("1")) {
				System.out.println("yees");
				if (subJSON.has("items")) {
					JSONArray lookfor = subJSON.getJSONArray("items");
					if (lookfor != null) {
						// With several items the last notrace_id wins; an empty or missing list
						// leaves ss empty.
						for (int i = 0; i < lookfor.length(); i++) {
							ss = lookfor.getJSONObject(i).getString("notrace_id");
						}
					}
				}
			}
			return ss;
		}

		catch (JSONException a) {
			System.out.println(a);
		} catch (Exception a) {
			System.out.println(a);
		}

		// Reached only after an exception; ss is still empty unless the loop had already assigned
		// an id.
		return ss;

	}

	class LoginTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog1 = new ProgressDialog(Login.this);

		private JSONArray lookfor;
		private JSONObject item;
		private ArrayList<HashMap<String, String>> mylist;
		private HashMap<String, String> map;
		private String[] autovalue;
		private int count;
		private String url;
		int flag;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog1.setMessage("Please wait");
			this.dialog1.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {

			try {
				pwd = password.getText().toString();

				notraceid = id.getText().toString();

				System.out.println(email + "+++++++++++++++++++++");
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				// URLEncoder turns spaces into "+" and a literal "+" into "%2B", so the first
				// replace makes spaces "%20". For example, "a b+c" becomes "a%20b%2Bc".
				url = "http://www.webservice.example/web_services/" + "admin.php?email="
						+ URLEncoder.encode(notraceid, "UTF-8").replace("+", "%20")
						+ "&password=" + URLEncoder.encode(pwd, "UTF-8").replace("+", "%20");
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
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
								// If the reply carries no items, notraceid keeps the text the user
								// typed, and that is what gets stored.
								item = lookfor.getJSONObject(i);
								// signed in by e-mail or id: the session keeps the NOTRACE ID
								notraceid = item.getString("notrace_id");
							}

						}
					}
				}
			} catch (JSONException e) {
				System.out.println(e);
			} catch (Exception e) {
				System.out.println(e);
				// -1 marks a non-JSON exception; a JSONException or a reply without Success "1"
				// leaves flag 0, which is shown as bad credentials.
				flag = -1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (flag == 1) {
				// The id is stored before session "1" is set, and both happen before Enter_userid
				// starts.
				prefs.NOTRACEID_put(notraceid);
				prefs.session("1");

				dialog1.cancel();
				Intent i = new Intent(Login.this, Enter_userid.class);
				startActivity(i);
				finish();
			} else {
				System.out.println("no");
				dialog1.cancel();
				AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(flag == -1 ? "Could not reach the server, please try again" : "Invalid Email id/Password");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog1.cancel();
					}
				});
				alertDialog.show();
			}
		}

	}

}
