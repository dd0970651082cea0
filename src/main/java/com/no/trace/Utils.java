/*
 * Holds public mutable static fields that any class in the app can read or set.
 */
package com.no.trace;

public class Utils {
	public static int msgcnt;
	public static String sender;
	public static String sno;
	public static int NOTIFYFLAG;
	public static String msg;
	public static String notraceid;

}
