/*
 * Shows the splash layout for three seconds, then routes on the stored session flag. A value of 1
 * opens Enter_userid; anything else opens First_Splash.
 */
package com.no.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Splash extends Activity {

	private static int SPLASH_TIME_OUT = 3000;
	Boolean log;
	Boolean log1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The delayed Runnable runs on the main thread. finish() then removes the splash from the
		// back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// a signed-in user (session "1") goes straight to the home screen
				log = new Share(getApplicationContext()).getsession().equals("1");
				Intent i = new Intent(Splash.this, log ? Enter_userid.class : First_Splash.class);
				startActivity(i);
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
