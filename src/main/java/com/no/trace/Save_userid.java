/*
 * Saves a contact by storing the notraceid passed in the launching intent in the usercontacts
 * table, together with a name the user types. savename validates the name through checkname,
 * inserts the row via saveData, then opens Enter_userid. An empty name shows a field error and a
 * toast, and the screen stays open.
 */
package com.no.trace;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class Save_userid extends Activity{
	
	
	private DbHelper mHelper;
	private SQLiteDatabase dataBase;
	EditText name;
	String  username;
	String notraceid;
	private boolean flag;

	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_userid);
		
		mHelper= new DbHelper(Save_userid.this);
		
		// This throws if the activity is started without extras, so callers must supply
		// "notraceid".
		notraceid = this.getIntent().getExtras().getString("notraceid");
		name=(EditText)findViewById(R.id.username);
	
	}
		
		public void checkname() {
			// Any non-empty text passes, including text made only of spaces.
			if (name.length() >=1) {
				flag = true;
			} else {
				name.setError(Html.fromHtml("<font color='#e14f4f'>Your users name should be at least 1 character</font>"));
				flag = false;
			}
		
		}
		public void savename(View v){
			flag=false;
			checkname();
			
			if(flag)
			{
			 username=name.getText().toString();
				saveData();
				Intent i = new Intent(Save_userid.this, Enter_userid.class);				
				startActivity(i);
				finish();
				return;
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Error", 1000).show();
			}
			
		}

	
	private void saveData() {
		
		// The database is opened and closed per call; displayData reopens it afterwards to log
		// every saved fname.
		dataBase = mHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("fname", username);
			values.put("notraceid", notraceid);
			
			dataBase.insert("usercontacts", null, values);
			dataBase.close();
			displayData();
		}

		private void displayData() {
			  dataBase = mHelper.getWritableDatabase();
		        // This reads all rows, not just the one just inserted.
		        Cursor mCursor = dataBase.rawQuery("SELECT * FROM usercontacts", null);
		        if (mCursor.moveToFirst()) {
		            do {
		            	  System.out.println("--->>>?"+mCursor.getString(mCursor.getColumnIndex("fname"))
		                           );
		            } while (mCursor.moveToNext());
		        }
		        mCursor.close();
		        dataBase.close();
			
		}}
