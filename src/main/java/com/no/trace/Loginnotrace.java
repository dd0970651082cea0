/*
 * Login screen that checks the id and password fields are not empty, then runs LoginTask off the
 * UI thread. LoginTask sends both values to the web service's admin endpoint and reads a JSON
 * "response" object. A "Success" of "1" stores the id through Share, marks the session "1" and
 * opens Enter_userid. Any other outcome shows an error dialog whose text depends on whether a
 * request failure was caught. Regis instead marks the session "2" and opens Enter_userid without a
 * server call, and getid separately looks up an id for an email.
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

public class Loginnotrace extends Activity
{
	EditText id, password;
	Button signin;
	String email,pwd,notraceid;
	/**
	 * Set by notraceid() and pwdcheck(). Both are reset to false on each sign-in tap so that a
	 * result from an earlier tap cannot let the request through.
	 */
	Boolean idValid,passwordValid;
	Share share;
	
	public void onBackPressed() {
		finish();
	}
	public  void forgetpassword(View v)
	{
		Intent i=new Intent(this,ForgetPassword.class);
		startActivity(i);
	}
	
	
	
	
	/**
	 * Marks the id valid when it holds at least one character. An empty field gets a red error
	 * message and a false flag; no email format check is made.
	 */
	public void notraceid()
	{
		if (id.length()>=1) 
		{
			idValid=true;
		}
		else
		{
			id.setError(Html.fromHtml("<font color='#e14f4f'>Invalid Email address</font>"));
			idValid = false;
		}
	}
	
	/**
	 * Checks the password only for emptiness, so a single space counts as valid.
	 */
	public void pwdcheck()
	{
		if (password.length()==0) 
		{
			passwordValid=false; 
			password.setError("Password field empty");
		}
		else 
		{
			passwordValid=true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);
		id=(EditText)findViewById(R.id.trace);
		share = new Share(getApplicationContext());
		password=(EditText)findViewById(R.id.keyword);
		signin=(Button)findViewById(R.id.signinbtn);
		// These values are read before the user has typed anything; LoginTask reads both fields
		// again before building its request.
		pwd=password.getText().toString();
		notraceid=id.getText().toString();
		
		
		signin.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				idValid=false;
				passwordValid=false;
				
				// Both checks run even when the first fails, so each empty field shows its own
				// error.
				notraceid();
				pwdcheck();
				if (idValid&&passwordValid) 
				{
					
					new LoginTask().execute();
					
				}
				else
				{
					
					Toast.makeText(getApplicationContext(), "Invalid Credentials", 1000).show();
				}
			}
		});
	}
	
	public void Regis(View v)
	{
		// Marks the session through Share with "2", the value the successful login path does not
		// use, before leaving this screen.
		share.session("2");
		Intent i=new Intent(this,Enter_userid.class);
		startActivity(i);
		finish();
	}
	public void reggggg(View v)
	{
		System.out.println("dirrr");
	}
	
	 /**
	  * Asks getid.php for the id linked to an email and returns the notrace_id of the last entry
	  * in "items", because the loop overwrites ss on each pass. It returns an empty string when
	  * Success is not "1", when items is missing or empty, or when any exception is caught. The
	  * email is not URL-encoded; only spaces and plus signs are replaced, so "a b+c@x" becomes
	  * "a%20b%2Bc@x".
	  */
	 public String getid(String email)
	    {
			String ss = "";
	    	try 
			{
				// Lifts StrictMode limits on the calling thread so the blocking network fetch is
				// allowed even if getid runs on the main thread.
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StrictMode.setThreadPolicy(policy1);
				String url;
				System.out.println("In Background.....");
				url="http://www.api-server.example/web_services/getid.php?email="+email;
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				System.out.println(url);
				JSONObject js = JSONfunctions.getJSONfromURL(url);
				System.out.println(js);
				JSONObject res=js.getJSONObject("response");
				try 
				{
					if(res.get("Success").toString().equals("1"))
					{
						System.out.println("yees");
						if(res.has("items"))
						{			
							JSONArray lookfor = res.getJSONArray("items");
							if(lookfor!=null)
							{
							for (int i = 0; i < lookfor.length(); i++) 
							{
								ss = lookfor.getJSONObject(i).getString("notrace_id");
							}
							return ss;
							}
						}
					}
				} 
				catch (JSONException e) 
				{
					System.out.println(e);
				}
				return ss;
			} 
			catch (JSONException e) 
			{
				System.out.println(e);
			}
			
			catch (Exception e) 
	        {
				System.out.println(e);
	        }
	    	return ss;
	    
	    }

	/**
	 * flag carries the outcome from doInBackground to onPostExecute: 1 when Success is "1", -1
	 * when a non-JSON exception was caught, and 0 otherwise, including a malformed response or a
	 * refused login.
	 */
	class LoginTask extends AsyncTask<Void, Void, Void> 
	{
		private ArrayList<HashMap<String, String>> mylist;
		private String[] autovalue;
		private HashMap<String, String> map;
		private JSONArray lookfor;
		private JSONObject currentItem;
		private String url;
		private int tempCount;
		/**
		 * Created when the task object is built, which happens on the UI thread inside the click
		 * handler.
		 */
		private ProgressDialog dialog1 = new ProgressDialog(Loginnotrace.this);
		int flag;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog1.setMessage("Please wait");
			dialog1.show();
		} 

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				pwd=password.getText().toString();
				notraceid=id.getText().toString();
				System.out.println(email+"+++++++++++++++++++++");
				StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StrictMode.setThreadPolicy(policy1);
				mylist = new ArrayList<HashMap<String, String>>();
				System.out.println("In Background.....");
				// encode the credentials so characters like & or # stay inside the parameter values
				url = "http://www.api-server.example/web_services/admin.php?email="+ URLEncoder.encode(notraceid, "UTF-8").replace("+", "%20")
						+ "&password=" + URLEncoder.encode(pwd, "UTF-8").replace("+", "%20");
				// These replacements find nothing in the encoded values, since the encoding step
				// leaves no spaces or plus signs. For example "a b+c" encodes to "a+b%2Bc" and
				// becomes "a%20b%2Bc".
				url = url.replace(" ", "%20");
				url = url.replace("+", "%2B");
				JSONObject js = JSONfunctions.getJSONfromURL(url);
				System.out.println(js);
				// If the fetch yields null, this call throws a NullPointerException, which is
				// caught below with flag set to -1. A missing "response" key raises JSONException
				// and leaves flag at 0.
				JSONObject res = js.getJSONObject("response");
				try 
				{
					if (res.get("Success").toString().equals("1")) 
					{
						// Set before items are read, so a success reply without items still logs
						// the user in.
						flag=1;
						System.out.println("yees");
						if (res.has("items")) 
						{
							lookfor = res.getJSONArray("items");
							if (lookfor != null) 
							{
								for (int i = 0; i < lookfor.length(); i++) 
								{
									currentItem = lookfor.getJSONObject(i);
								}
							}
						}
					}
				} 
				catch (JSONException e) 
				{
					System.out.println(e);
				}
			}

			catch (JSONException e) 
			{
				System.out.println(e);
			}
			catch (Exception e) 
			{
				System.out.println(e);
				flag=-1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(flag==1)
			{
				// Saves the id text read in doInBackground, not a value returned by the server.
				share.NOTRACEID_put(notraceid);
				share.session("1");
				dialog1.cancel();
				Intent i=new Intent (Loginnotrace.this,Enter_userid.class);
				startActivity(i);
				finish();
			}
			else
			{
				System.out.println("no");
				dialog1.cancel();
				AlertDialog alertDialog = new AlertDialog.Builder(Loginnotrace.this).create();
				alertDialog.setTitle("Error");
				// flag -1 means an exception other than JSONException occurred. Flag 0 covers a
				// refused login or a malformed reply.
				alertDialog.setMessage(flag==-1 ? "Could not reach the server, please try again" : "Invalid Email id/Password");
				alertDialog.setButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
					dialog1.cancel();
					} 
				});
				alertDialog.show();
			}
		}

	}
	
	
}
