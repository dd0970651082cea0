/*
 * Lists the saved contacts as two-line rows, name above id. Picking one writes its id to the
 * static selectedID and returns to Enter_userid; back returns there as well. The rows are read
 * once in onCreate into a list that also backs the adapter, so a clicked position indexes straight
 * into it.
 */
package com.no.trace;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayActivity extends ListActivity {

	// the contact picked here, put into Enter_userid's id field
	public static String selectedID = "";
	private ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();

	@Override
	public void onBackPressed() {
		Intent i = new Intent(DisplayActivity.this, Enter_userid.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SQLiteDatabase dataBase = new DbHelper(DisplayActivity.this).getReadableDatabase();
		// There is no ORDER BY, so rows appear in whatever order SQLite returns them.
		Cursor mCursor = dataBase.rawQuery("SELECT fname, notraceid FROM usercontacts", null);
		while (mCursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("fname", mCursor.getString(0));
			map.put("notraceid", mCursor.getString(1));
			contacts.add(map);
		}
		// Both the cursor and the database can be closed before the adapter is set, because every
		// value has already been copied into the maps.
		mCursor.close();
		dataBase.close();
		setListAdapter(new SimpleAdapter(this, contacts, android.R.layout.simple_list_item_2,
				new String[] { "fname", "notraceid" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter was built from this same list in this order, so the position maps directly
		// to the contact clicked.
		selectedID = contacts.get(position).get("notraceid");
		Intent i = new Intent(DisplayActivity.this, Enter_userid.class);
		startActivity(i);
		finish();
	}
}
