/*
 * Fetches a URL with a blocking HTTP GET on the calling thread and parses the whole body as one
 * JSON object. Because Android refuses network use on the main thread, callers must run it
 * elsewhere.
 */
package com.no.trace;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONfunctions {

	// GETs the url and parses its body as a JSON object; null when either fails
	public static JSONObject getJSONfromURL(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line endings, so a newline is put back between lines; the JSON
				// parser ignores it.
				body.append(line).append("\n");
			}
			reader.close();
			return new JSONObject(body.toString());
		} catch (Exception e) {
			// The error is printed and not rethrown, so callers must check for null.
			System.out.println("Error in JSONfunctions " + e);
			return null;
		}
	}
}
