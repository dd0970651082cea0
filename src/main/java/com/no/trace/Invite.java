/*
 * Builds the invite list from a string array, giving each row its title and a 1-based index, and
 * shows it with LazyAdapter. A click is dispatched by that index. "1" opens QrCode, "11" opens
 * EmailInvite, and any other index opens a share chooser for plain text titled with the row's
 * title. Back returns to Enter_userid.
 */
package com.no.trace;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class Invite extends ListActivity {

	private ArrayList<HashMap<String, String>> channels = new ArrayList<HashMap<String, String>>();

	@Override
	public void onBackPressed() {
		Intent i = new Intent(Invite.this, Enter_userid.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "index" is the position LazyAdapter picks each channel's icon by, from 1
		String[] titles = getResources().getStringArray(R.array.invite_channels);
		// For example, the first title gets index "1" and the eleventh gets "11". Those are the
		// two values the click handler singles out.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dai", titles[i]);
			map.put("index", String.valueOf(i + 1));
			channels.add(map);
		}
		setListAdapter(new LazyAdapter(this, channels));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Dispatch goes by index, not by title, so reordering the string array changes which rows
		// open QrCode and EmailInvite.
		String index = channels.get(position).get("index");
		if (index.equals("1")) {
			startActivity(new Intent(Invite.this, QrCode.class));
		} else if (index.equals("11")) {
			startActivity(new Intent(Invite.this, EmailInvite.class));
		} else {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
			// The chooser title is the row's title, for example "WhatsApp" for the second row.
			startActivity(Intent.createChooser(send, channels.get(position).get("dai")));
		}
	}
}
