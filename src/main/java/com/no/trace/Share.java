/*
 * Wraps one private SharedPreferences file that stores the account details: the NOTRACE ID, a
 * sender value, the login email and password, and a session flag. Each put method writes through
 * the editor created in the constructor and commits synchronously, so the value is on disk before
 * the method returns. Each get method reads the same file and returns an empty string for a key
 * that was never written.
 */
package com.no.trace;

import android.content.Context;
import android.content.SharedPreferences;

public class Share {
	public static final String NOTRACEID = "notraceid";
	public static final String sender = "sender";
	public static final String loginemail = "loginemail";
	public static final String loginpassword = "loginpassword";
	public static final String SESSION = "";

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	/**
	 * Zero is Context.MODE_PRIVATE, so only this app can open the file.
	 */
	int PRIVATE_MODE = 0;
	private static final String NOTRACE = "notraceDB";

	// Constructor
	public Share(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(NOTRACE, PRIVATE_MODE);
		// One editor is kept for the object's lifetime and reused by every put method.
		editor = pref.edit();
	}

	/*
	 * --------INSERT VALUES--------
	 */
	public void NOTRACEID_put(String userid) {
		editor.putString(NOTRACEID, userid);
		editor.commit();
		System.out.println("inserted citiesname successfully");
	}

	public void session(String i) {
		editor.putString(SESSION, i);
		editor.commit();
	}

	public void sender_put(String userid) {
		editor.putString(sender, userid);

		editor.commit();
		System.out.println("inserted citiesname successfully");
	}

	public void login_put(String email, String pass) {
		// Both values go on the same editor before one commit, so they are saved together.
		editor.putString(loginemail, email);
		editor.putString(loginpassword, pass);
		editor.commit();
		System.out.println("inserted id and pass successfully");

	}

	/*
	 * --------GET VALUES--------
	 */
	public String NOTRACEID_get() {
		return pref.getString(NOTRACEID, "");
	}

	public String getsession() {
		return pref.getString(SESSION, "");
	}

	public String loginidget() {
		return pref.getString(loginemail, "");
	}

	public String loginpassget() {
		return pref.getString(loginpassword, "");
	}

	public String sender_get() {
		return pref.getString(sender, "");
	}

}
