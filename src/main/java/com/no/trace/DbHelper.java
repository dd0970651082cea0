/*
 * Opens, or creates on first use, the local SQLite database of saved contacts: one table of
 * display name and id with an auto-numbered key.
 */
package com.no.trace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "notracecontacts";
	private static final int DATABASE_VERSION = 1;

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. DisplayActivity reads the fname and
		// notraceid columns made here.
		db.execSQL("CREATE TABLE usercontacts (id INTEGER PRIMARY KEY AUTOINCREMENT, fname TEXT, notraceid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// one version of the schema so far
	}
}
