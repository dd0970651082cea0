/*
 * Activity that only displays the qr layout and has no logic of its own.
 */
package com.no.trace;

import android.app.Activity;
import android.os.Bundle;

public class QrCode extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr);
	}

	

}
