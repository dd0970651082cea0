/*
 * Shows a fixed terms-of-use page in a WebView with zoom controls. The Back key returns to
 * First_Splash.
 */
package com.no.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class Terms extends Activity {
	@Override
	public void onBackPressed() {
		// Back opens First_Splash explicitly instead of returning to whatever screen launched
		// Terms. finish() then removes this screen from the stack, so pressing Back there does not
		// bring the terms page back.
		Intent i = new Intent(Terms.this, First_Splash.class);
		startActivity(i);
		finish();
		
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webv);
		// String.format puts the paragraphs in place of %s, and the body style justifies the text
		// on both margins.
		String text = "<html><body style=\"text-align:justify\"> %s </body></Html>";
		// The terms are built as one string of HTML paragraphs joined with +. The string goes
		// through String.format, so a literal % added to it would be read as a format specifier
		// and could make the call throw. A percent sign must be written as %% to show as text.
		String data = "<p>NOTRACE is a freedom of speech friendly application that does not impose any terms and conditions on to any of our users, you are free to send messages to other NOTRACE users FREE of charge.</p>"
						+"<p>The NOTRACE management kindly request that all of our users are civil in their communications to each other although we cannot and will not restrict your God given right to speech even if your speech is offensive, we ask you not to abuse our service or other NOTRACE users.</p>"
						+"<p>NOTRACE is a work of art, a live commercial art concept created by the online commercial concept artist Jordan Example.</p>"
						+"<p>Historically, works created online have to-date been classified as mathematics due to the unfounded notion that to produce any shape or color within the realms of a computer; coding algorithms or mathematics have had to have been used.</p>"
						+"<p>Those notions no longer apply, a digital canvas can now be painted using a pre-existing digital pallet that exists without the online artist knowing the make up of how colors or shapes are made, the same as an artist that uses paints and brushes, whom have never been required to know the mathematics or the chemistry that produces the colors or materials of their more traditional mediums or tools.</p>"
						+"<p>Unlike online artists, traditional artists have never been subject to the restrictions that mathematics have plagued online artists with, especially when it comes down to protecting their creative works, online artists no longer adhere to these restrictions, they no longer apply.</p>"
						+"<p>Online art, especially commercial art, offers the creative commercially adapt mind the ability to express to the viewer, or user, (as appreciators of online commercial art are more commonly known) a far more in-depth artistic experience, offering interactive opportunities and opportunities to contribute to fulfill the desired artistic and benefit commercially or to allow the art to service them; unprecedented in the art world.</p>"
						+"<p>TO CONTINUE USING NOTRACE YOU ARE AGREEING TO THE FOLLOWING WITHOUT ANY RESTRICTIONS REAL OR IMPLIED:</p>"
						+"<p>* NOTRACE IS A WORK OF ART * THE USER INTERFACE OF NOTRACE IS ART * THE FLOW OF THE NOTRACE APPLICATION IS ART * THE CODING DEVELOPED BY ENGINEERS EMPLOYED BY THE ARTIST TO FULILL THE ART IS ART AND AN INTENTIONAL AND NECESSARY PART OF NOTRACE * THE COMMERCIAL PROCESSES CONTAINED WITHIN NOTRACE ARE ART * NOTRACE AS YOU SEE IT TODAY IS AN UNFINISHED ARTWORK * ANY ADDITIONAL ART OR PROCESS ADDED TO NOTRACE IN THE FUTURE IS PART OF THE ORIGINAL ARTWORK BY DESIGN * YOU WILL NOT COPY ANY PART OR PROCESS OF NOTRACE WITHOUT WRITTEN PERMISSION GIVEN IN WRITING BY THE ARTIST AND LEGALLY NOTARISED BY BOTH PARTIES IF YOU DO NOT AGREE WITH THE FOLLOWING PLEASE DO NOT USE NOTRACE, PLEASE UN-INSTAL NOTRACE NOW.</p>"
						+"<p>Thank you for visiting NOTRACE.</p>";

		// The view with id webView1 in the webv layout hosts the page.
		WebView webView = (WebView) findViewById(R.id.webView1);
		// Built-in zoom controls let the user enlarge the long justified text on small screens.
		webView.getSettings().setBuiltInZoomControls(true);
		// The formatted HTML string itself is passed in, with text/html as its MIME type and utf-8
		// as its encoding, instead of a URL to load.
		webView.loadData(String.format(text, data), "text/html", "utf-8");

	}

}
