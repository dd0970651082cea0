/*
 * Shows a yes/no dialog as soon as the activity is created. Yes opens Replysender and no returns
 * to Enter_userid. Either button finishes this activity, so it is not left under the next screen.
 */
package com.no.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class Alert_dialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// offers a reply to the sender of the message that was just read and deleted
		new AlertDialog.Builder(Alert_dialog.this)
		.setTitle(R.string.reply_title)
		.setMessage(R.string.reply_question)
		.setCancelable(false)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			// The dialog cannot be cancelled, so one of these two buttons is the only way off this
			// screen.
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Alert_dialog.this, Replysender.class));
				finish();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Alert_dialog.this, Enter_userid.class));
				finish();
			}
		}).create().show();
	}
}
