package com.no.trace;

import android.app.Activity;
import android.os.Bundle;

public class Splash extends Activity {

	private static int SPLASH_TIME_OUT = 3000;
	Boolean log;
	Boolean log1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	}
}
