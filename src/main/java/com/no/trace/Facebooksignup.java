/*
 * Registration form: the email and its confirmation start from the "emailin" extra. OK resets five
 * validity flags, runs five checks and starts a RegisterTask only when all pass. The task shows a
 * progress dialog, sends email, password and ID in one request and sets its flag from the reply.
 * On success a dialog that cannot be cancelled waits for OK, then stores the session value and the
 * ID and opens Enter_userid; otherwise an error dialog explains the failure.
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

public class Facebooksignup extends Activity {
	
	EditText mail,cmail,password,cpassword,notraceid;
	Button ok;
	/**
	 * Each flag is written by one check method and reset to false on every click.
	 */
	Boolean mailValid,confirmMailValid,notraceIdValid,passwordValid,confirmPasswordValid;
	/**
	 * Set in doInBackground and read in the success dialog to store the registered ID.
	 */
	String trid;
	Share sharedPrefs;
	
	public void emailchk()
	 {
	
        if(mail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")&&mail.getText().toString().length()>0)
		 {
          mailValid=true;
         }
        else
        {
        	mail.setError(Html.fromHtml("<font color='#e14f4f'>Enter a valid Email address </font>"));
        	mailValid=false;
        }
       }
	

public void cemailchk()
{
	if(cmail.getText().toString().equals(mail.getText().toString()))
	{
	confirmMailValid=true;
	}
	else
	{
		cmail.setError(Html.fromHtml("<font color='#e14f4f'>Email addresses do not match</font>"));
		confirmMailValid=false;
		
	}
	
}
public void notraceid()
{
	// At least six characters: "abcde" fails, "abcdef" passes.
	if(notraceid.length()>=6)
	{
	notraceIdValid=true;
	}
	else
	{
		notraceid.setError(Html.fromHtml("<font color='#e14f4f'>Your NOTRACE ID should be at least 6 characters</font>"));
		notraceIdValid=false;
		
	}
	
}
public void pwrd()
{
	
	if (password.length()>= 6)
	{
		passwordValid=true;
	}
	else
	{
		password.setError(Html.fromHtml("<font color='#e14f4f'>Your password should be a minimum of 6 characters /font>"));
		passwordValid=false;
	}
}

public void cfpwrd()
{
	// Exact comparison with the password field.
	if (cpassword.getText().toString().equals(password.getText().toString()))
	{
		confirmPasswordValid=true;
	}
	else
	{
		cpassword.setError(Html.fromHtml("<font color='#e14f4f'>Your passwords do not match</font>"));
		confirmPasswordValid=false;
	}
	
}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.facebooksignup);
		
		mail=(EditText)findViewById(R.id.mailid);
		cmail=(EditText)findViewById(R.id.cmailid);
        password=(EditText)findViewById(R.id.password);
        cpassword=(EditText)findViewById(R.id.cpassword);
        notraceid=(EditText)findViewById(R.id.traceid);
        ok=(Button)findViewById(R.id.okbutton);
        sharedPrefs = new Share(getApplicationContext());
	    
        Bundle extras = getIntent().getExtras();
       
		mail.setText(extras.getString("emailin"));
		cmail.setText(extras.getString("emailin"));
        
	    ok.setOnClickListener(new View.OnClickListener() {
	    	
	            public void onClick(View arg0) {
	            	
	            	mailValid=false;
	        		confirmMailValid=false;
	        		notraceIdValid=false;
	        		passwordValid=false;
	        		confirmPasswordValid=false;
	            	
	                // All five checks run even when an earlier one fails, so every bad field shows
	                // its error at once.
	                emailchk();
	                cemailchk();
		            notraceid();
		            pwrd();
		            cfpwrd();
	        		
	                if(mailValid&&confirmMailValid&&notraceIdValid&&passwordValid&&confirmPasswordValid)
	                {
	                	Toast.makeText(Facebooksignup.this, "correct\t", 1000).show();
	        			// A new task per click, since an AsyncTask instance can be executed only
	        			// once.
	        			new RegisterTask().execute();
	                }
	                else
	                	
	                {
	                	Toast.makeText(Facebooksignup.this, "Not correct\t", 1000).show();
	                }
	            	
	            }
	    });


	}
	class RegisterTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<HashMap<String, String>> mylist;
		private JSONArray lookfor = null;
		private JSONObject e;
		private HashMap<String, String> map;
		private String[] autovalue;
		/**
		 * Built with the activity when the task is created, shown in onPreExecute and cancelled in
		 * both branches of onPostExecute.
		 */
		private ProgressDialog dialog = new ProgressDialog(Facebooksignup.this);
		private String url;
		/**
		 * 0 by default, 1 when Success is "Y", -1 after an exception other than JSONException.
		 */
		int flag;
		private int tt;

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
				// The confirmation fields are read; validation has already made them equal to the
				// originals.
				String  email= cmail.getText().toString();
				
				String  pass = cpassword.getText().toString();
				
				trid = notraceid.getText().toString();
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				// Each value is URL-encoded and its "+" for a space turned into %20, so "a b" is
				// sent as "a%20b".
				url = "http://www.service-host.example/web_services/register.php?email="
						+ URLEncoder.encode(email, "UTF-8").replace("+", "%20")
						+ "&password=" + URLEncoder.encode(pass, "UTF-8").replace("+", "%20")
						+ "&notrace_id=" + URLEncoder.encode(trid, "UTF-8").replace("+", "%20");
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				JSONObject js = JSONfunctions.getJSONfromURL(url);
				System.out.println(js);
				JSONObject res = js.getJSONObject("response");
				// Any other Success value leaves flag at 0, which later shows the
				// already-registered message.
				if (res.get("Success").toString().equals("Y")) {
					flag=1;
					System.out.println("yees");

				}

			} catch (JSONException e) {

				System.out.println(e);

			} catch (Exception e) {
				System.out.println(e);
				flag=-1;
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(flag==1)
			{
				dialog.cancel();
				AlertDialog alertDialog = new AlertDialog.Builder( Facebooksignup.this).create();
				alertDialog.setTitle("Success");
				// Not cancelable, so the session and ID are stored only through the OK button.
				alertDialog.setCancelable(false);
				alertDialog.setMessage("Your No-Trace account has been registred sucessfully");
				alertDialog.setButton("OK",  new DialogInterface.OnClickListener(){
								
						public void  onClick(DialogInterface dialog, int which)
								{
									// Stored before Enter_userid starts, since its onCreate calls
									// NOTRACEID_get.
									sharedPrefs.session("1");
									sharedPrefs.NOTRACEID_put(trid);
									Intent i=new Intent(Facebooksignup.this,Enter_userid.class);
									startActivity(i);
									finish();
								}
				});
						alertDialog.show();

			}
		else 
		{
			System.out.println("no");
			dialog.cancel();
			AlertDialog alertDialog = new AlertDialog.Builder( Facebooksignup.this).create();
			alertDialog.setTitle("Error");
			// -1 shows the server message; a JSONException, such as a reply without "response",
			// keeps flag at 0 and gives the already-registered text.
			alertDialog.setMessage(flag==-1 ? "Could not reach the server, please try again" : "Notrace id/Email is already registered..Try with other Ids");
			alertDialog.setButton("OK",  new DialogInterface.OnClickListener(){
							
					public void  onClick(DialogInterface dialog, int which)
							{}
							 });

			alertDialog.show();
	      }
		}
	}
}
