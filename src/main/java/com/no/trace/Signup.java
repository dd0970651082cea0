/*
 * Collects an email, its confirmation, a NOTRACE ID, a password and its confirmation, checks them
 * when OK is pressed, and registers the account with a remote web service. Each check method sets
 * one Boolean flag and, on failure, puts an error message on its field. The click handler resets
 * all five flags and runs every check, so each bad field shows its error at once, and it starts
 * RegisterTask only when all five pass. After the server reports success and the user taps OK, the
 * session flag and the NOTRACE ID are saved through Share and Enter_userid opens.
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

public class Signup extends Activity {
	EditText mail, password, notraceid, cpassword, cmail;
	Button ok;
	String trid;
	Boolean emailValid;
	Boolean confirmEmailValid;
	Boolean notraceIdValid;
	Boolean passwordValid;
	Boolean confirmPasswordValid;
	Share share;

	public void emailchk() {
		if ((mail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+"))
				&& (mail.getText().toString().length() > 0)) {
			emailValid = true;
		} else {
			mail.setError(Html
					.fromHtml("<font color='#e14f4f'>Enter a valid Email address </font>"));
			emailValid = false;
		}
	}

	public void cemailchk() {
		// This is an exact string comparison, so any difference in case or spacing counts as a
		// mismatch.
		if (cmail.getText().toString().equals(mail.getText().toString())) {
			confirmEmailValid = true;
		} else {
			cmail.setError(Html
					.fromHtml("<font color='#e14f4f'>Email addresses do not match</font>"));
			confirmEmailValid = false;
		}
	}

	public void notraceid() {
		// length() counts the field's characters, so a single space passes.
		if (notraceid.length() >= 1) {
			notraceIdValid = true;
		} else {
			notraceid
					.setError(Html
							.fromHtml("<font color='#e14f4f'>Your NOTRACE ID should be at least 1 character</font>"));
			notraceIdValid = false;
		}
	}

	public void pwrd() {
		// Only the length is checked, with six characters as the minimum.
		if (password.length() >= 6) {
			passwordValid = true;
		} else {
			password.setError(Html
					.fromHtml("<font color='#e14f4f'>Your password should be a minimum of 6 characters </font>"));
			passwordValid = false;
		}
	}

	public void cfpwrd() {
		if (cpassword.getText().toString().equals(password.getText().toString())) {
			confirmPasswordValid = true;
		} else {
			cpassword
					.setError(Html
							.fromHtml("<font color='#e14f4f'>Your passwords do not match</font>"));
			confirmPasswordValid = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens First_Splash explicitly and finishes this screen, so Signup does not stay on
		// the back stack.
		Intent i = new Intent(Signup.this, First_Splash.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebooksignup);

		mail = (EditText) findViewById(R.id.mailid);
		cmail = (EditText) findViewById(R.id.cmailid);
		password = (EditText) findViewById(R.id.password);
		cpassword = (EditText) findViewById(R.id.cpassword);
		notraceid = (EditText) findViewById(R.id.traceid);
		ok = (Button) findViewById(R.id.okbutton);
		share = new Share(getApplicationContext());

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				emailValid = false;
				confirmEmailValid = false;
				notraceIdValid = false;
				passwordValid = false;
				confirmPasswordValid = false;
				emailchk();
				cemailchk();
				notraceid();
				pwrd();
				cfpwrd();
				// The request starts only when all five flags are true.
				if (emailValid & confirmEmailValid & notraceIdValid
						& passwordValid & confirmPasswordValid) {
					new RegisterTask().execute();

				}

				else {
					Toast.makeText(Signup.this, "Invalid data", 1000).show();

				}

			}
		});

	}

	/**
	 * Runs the registration request off the main thread and records the result in flag. The value
	 * is 1 when the response object's Success value is Y, and -1 when an exception other than
	 * JSONException is thrown. Otherwise flag stays at its default of 0, which includes a caught
	 * JSONException and any other Success value.
	 */
	class RegisterTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(Signup.this);
		private String[] autovalue;
		private int retryCount;

		private ArrayList<HashMap<String, String>> mylist;
		private HashMap<String, String> map;
		private JSONObject jsonResponse;
		private String url;
		private JSONArray lookfor;
		int flag;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setMessage("Please wait");

			dialog.show();

		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String email = mail.getText().toString();
				// The confirmation field is sent as the password; cfpwrd has already required it
				// to match the password field.
				String pass = cpassword.getText().toString();
				trid = notraceid.getText().toString();
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				// Each parameter is URL-encoded as UTF-8, and the + that encoding gives for a
				// space becomes %20. For example, a NOTRACE ID of "my id" is sent as my%20id.
				url = "http://www.service-host.example/web_services/register.php?email="
						+ URLEncoder.encode(email, "UTF-8").replace("+", "%20")
						+ "&password=" + URLEncoder.encode(pass, "UTF-8").replace("+", "%20")
						+ "&notrace_id=" + URLEncoder.encode(trid, "UTF-8").replace("+", "%20");
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				JSONObject js = JSONfunctions.getJSONfromURL(url);

				System.out.println(js);
				// A missing response or Success key throws JSONException, which is caught below
				// and leaves flag at 0. Only the string Y sets success.
				if (js.getJSONObject("response").get("Success").toString()
						.equals("Y")) {
					flag = 1;
					System.out.println("yees");

				}

			} catch (JSONException e) {
				System.out.println(e);
			} catch (Exception e) {
				System.out.println(e);
				flag = -1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The progress dialog is cancelled in both branches before the result dialog appears.
			if (flag == 1) {
				dialog.cancel();
				AlertDialog alertDialog = new AlertDialog.Builder(Signup.this)
						.create();
				alertDialog.setTitle("Success");
				alertDialog.setCancelable(false);
				alertDialog.setMessage("Registration successful");
				// The dialog is not cancelable, so the session and NOTRACE ID are stored only when
				// the user presses OK.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share.session("1");
						share.NOTRACEID_put(trid);
						Intent i = new Intent(Signup.this, Enter_userid.class);
						startActivity(i);
						finish();

					}
				});
				alertDialog.show();

			} else {
				System.out.println("no");
				dialog.cancel();
				AlertDialog alertDialog = new AlertDialog.Builder(Signup.this)
						.create();
				alertDialog.setTitle("Error");
				alertDialog
						.setMessage(flag == -1 ? "Could not reach the server, please try again"
								: "That NOTRACE ID / Email has already been registered please choose another");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.show();

			}
		}
	}

}
