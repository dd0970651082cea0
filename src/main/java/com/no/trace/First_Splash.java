/*
 * Start screen whose button handlers each open one follow-on screen through open(). open() then
 * finishes this screen.
 */
package com.no.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class First_Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_splash);
	}

	public void login(View v) {
		open(new Intent(First_Splash.this, Login.class));
	}

	public void signup(View v) {
		open(new Intent(First_Splash.this, Signup.class));
	}

	// Facebook sign-in is not part of this app: the user types the e-mail on Facebooksignup
	public void facebook(View v) {
		open(new Intent(First_Splash.this, Facebooksignup.class).putExtra("emailin", ""));
	}

	public void terms(View v) {
		open(new Intent(First_Splash.this, Terms.class));
	}

	public void privacy(View v) {
		open(new Intent(First_Splash.this, Privacy.class));
	}

	/**
	 * Finishing after starting keeps this screen out of the back stack, so back from the next
	 * screen does not show it again.
	 */
	private void open(Intent i) {
		startActivity(i);
		finish();
	}
}
