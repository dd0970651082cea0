/*
 * Composes a message for the contact whose notraceid arrives in the launching intent, with a
 * lifetime picked from six labels, and posts it to the insert service. The id is read once in
 * onCreate. The label listeners fill cnt and timeflag, and the send button starts SendTask only
 * when text exists and a label was tapped. SendTask puts the trimmed text, cnt, that id and
 * ss.NOTRACEID_get() into the query. It treats response.Success "Y" as delivered and returns to
 * Enter_userid; otherwise it shows an alert and stays.
 */
package com.no.trace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sender extends Activity {

	Button bt;
	TextView one, two, three, four, five, six;
	String msg, cnt;
	EditText count;
	EditText message;
	public static final int NOTIFY_ME_ID = 1337;
	Button open;
	String ten, twenty, thirty, fourty, fifty, sixty;
	public int textflag;
	public int timeflag;
	String username1;
	int time;
	String useridextra;
	String receiver;
	Share ss;
	String id;

	@Override
	public void onBackPressed() {
		// Back always starts Enter_userid and finishes this activity.
		Intent i = new Intent(Sender.this, Enter_userid.class);

		startActivity(i);
		finish();
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_send);
		ss = new Share(getApplicationContext());

		// This default never reaches the server, because sending needs timeflag 1 and only a label
		// tap sets it.
		cnt = "5";

		// This throws if the activity is started without extras. A missing "notraceid" key leaves
		// id null; URLEncoder.encode then fails inside SendTask, which reports "Sending Failed".
		id = this.getIntent().getExtras().getString("notraceid");

		message = (EditText) findViewById(R.id.texttosend1);
		message.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// The hint is cleared on any focus change, in or out.
				message.setHint("");

			}
		});
		one = (TextView) findViewById(R.id.number10);
		two = (TextView) findViewById(R.id.number20);
		three = (TextView) findViewById(R.id.number30);
		four = (TextView) findViewById(R.id.number40);
		five = (TextView) findViewById(R.id.number50);
		six = (TextView) findViewById(R.id.number60);
		bt = (Button) findViewById(R.id.button3);

		msg = message.getText().toString();
		timeflag = 0;

		System.out.println(useridextra + "{}{}{}{}{}{}{}{}" + username1);

		// Each label listener paints its own label red and the rest black, so one label is
		// highlighted at a time. cnt gets the tapped label's text unchanged.
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				one.setTextColor(Color.RED);
				two.setTextColor(Color.BLACK);
				three.setTextColor(Color.BLACK);
				four.setTextColor(Color.BLACK);
				five.setTextColor(Color.BLACK);
				six.setTextColor(Color.BLACK);
				cnt = one.getText().toString();
				timeflag = 1;
				System.out.println(cnt);

			}
		});

		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				one.setTextColor(Color.BLACK);
				two.setTextColor(Color.RED);
				three.setTextColor(Color.BLACK);
				four.setTextColor(Color.BLACK);
				five.setTextColor(Color.BLACK);
				six.setTextColor(Color.BLACK);
				cnt = two.getText().toString();
				timeflag = 1;
				System.out.println(cnt);

			}
		});

		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				one.setTextColor(Color.BLACK);
				two.setTextColor(Color.BLACK);
				three.setTextColor(Color.RED);
				four.setTextColor(Color.BLACK);
				five.setTextColor(Color.BLACK);
				six.setTextColor(Color.BLACK);
				cnt = three.getText().toString();
				System.out.println(cnt);
				timeflag = 1;

			}
		});

		four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				one.setTextColor(Color.BLACK);
				two.setTextColor(Color.BLACK);
				three.setTextColor(Color.BLACK);
				four.setTextColor(Color.RED);
				five.setTextColor(Color.BLACK);
				six.setTextColor(Color.BLACK);
				cnt = four.getText().toString();
				System.out.println(cnt);
				timeflag = 1;

			}
		});

		five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				one.setTextColor(Color.BLACK);
				two.setTextColor(Color.BLACK);
				three.setTextColor(Color.BLACK);
				four.setTextColor(Color.BLACK);
				five.setTextColor(Color.RED);
				six.setTextColor(Color.BLACK);
				cnt = five.getText().toString();
				System.out.println(cnt);
				timeflag = 1;

			}
		});

		six.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				one.setTextColor(Color.BLACK);
				two.setTextColor(Color.BLACK);
				three.setTextColor(Color.BLACK);
				four.setTextColor(Color.BLACK);
				five.setTextColor(Color.BLACK);
				six.setTextColor(Color.RED);
				cnt = six.getText().toString();
				System.out.println(cnt);
				timeflag = 1;

			}
		});

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This uses the untrimmed length, so text made only of spaces passes here. The
				// toast says "Success" before the request has even started.
				if (message.length() > 0 && timeflag == 1) {
					Toast.makeText(getApplicationContext(), "Success", 1000)
							.show();

					new SendTask().execute();

				} else {
					Toast.makeText(getApplicationContext(), "Missing fields",
							1000).show();
				}

			}
		});

	}

	class SendTask extends AsyncTask<Void, Void, Void> {

		private String url;
		private ArrayList<HashMap<String, String>> mylist;
		private int tt;
		private JSONArray lookfor;

		private JSONObject e;

		int flag;
		private HashMap<String, String> map;
		private String autovalue[];

		/**
		 * The dialog is built with the activity context when the task is created; it is shown in
		 * onPreExecute and cancelled in both onPostExecute branches.
		 */
		private ProgressDialog dialog = new ProgressDialog(Sender.this);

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

				// Whitespace at either end is dropped before encoding.
				msg = message.getText().toString().trim();

				mylist = new ArrayList<HashMap<String, String>>();

				System.out.println("In Background.....");
				// the message text and the ids are percent-encoded so characters like & or % cannot break the query
				url = "http://www.notrace.example/web_services/sender_message_insert.php?msg="
						+ URLEncoder.encode(msg, "UTF-8").replace("+", "%20") + "&msgcnt=" + cnt + "&notraceid="
						+ URLEncoder.encode(id, "UTF-8").replace("+", "%20") + "&sender="
						+ URLEncoder.encode(ss.NOTRACEID_get(), "UTF-8").replace("+", "%20");

				// The encoded pieces contain neither spaces nor plus signs, so only the raw cnt
				// could be altered by these two calls.
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");

				System.out.println(url);

				// The fetch runs here in doInBackground, off the main thread; its outcome is only
				// acted on in onPostExecute.
				JSONObject js = JSONfunctions.getJSONfromURL(url);
				System.out.println(js);

				// flag becomes 1 only for a "Y". A missing response object or key, a fetch that
				// yields no usable object, or a null id throws and is caught below with flag still
				// 0.
				if (js.getJSONObject("response").get("Success").toString()
						.equals("Y")) {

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
			// flag belongs to each task instance, so every tap of the send button starts with 0.
			if (flag == 1) {
				this.dialog.cancel();
				Intent i = new Intent(Sender.this, Enter_userid.class);

				startActivity(i);

				finish();
				return;
			} else {
				System.out.println("no");
				this.dialog.cancel();

				// The alert sits over this activity, which stays open with its text and label
				// intact so the user can send again.
				AlertDialog alertDialog = new AlertDialog.Builder(Sender.this)
						.create();

				// Setting Dialog Title
				alertDialog.setTitle("Sending Failed");

				// Setting Dialog Message
				alertDialog.setMessage("Message not delivered..");

				// Setting OK Button
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							// No action is needed here: tapping OK dismisses the dialog on its
							// own.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				// Showing Alert Message
				alertDialog.show();

			}
		}

	}

}
