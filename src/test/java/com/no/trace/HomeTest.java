/*
 * Exercises the home screen Enter_userid and what it leads to. This covers the id check before
 * Save or Send, its buttons and exit dialog, the no-connection warning, the saved-contact table,
 * the contacts list, the invite channels, the QR screen and the e-mail invitation. Each test
 * starts signed in as ann, with ann and bob registered at the WebServices instance. Screens are
 * driven by typing into fields by id and clicking views by label. What a screen opened is read
 * from Robolectric's record of started activities.
 */
package com.no.trace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 13: the home screen, contacts, invitations, QR code, e-mail invitation. */
public class HomeTest extends AppTest {

	/**
	 * selectedID is static and survives from one test to the next. Clearing it keeps an earlier
	 * pick out of the home screen's id field.
	 */
	@Before
	public void signIn() {
		register("ann", "ann@mail.com", "secret1");
		register("bob", "bob@mail.com", "secret2");
		new Share(RuntimeEnvironment.getApplication()).NOTRACEID_put("ann");
		DisplayActivity.selectedID = "";
	}

	private static Enter_userid home(String id) {
		Enter_userid home = start(Enter_userid.class);
		type(home, R.id.saveedit, id);
		return home;
	}

	@Test
	public void homeChecksIdThenSavesOrSends() {
		// An id that exists is passed on as the "notraceid" extra to Save_userid for Save and to
		// Sender for Send.
		Enter_userid home = home("bob");
		click(home, "Save");
		assertEquals("bob", opened(home, Save_userid.class).getStringExtra("notraceid"));
		click(home, "Send");
		assertEquals("bob", opened(home, Sender.class).getStringExtra("notraceid"));

		// An unknown id and an empty one are each refused by both buttons with the same toast, and
		// no screen opens.
		for (String id : new String[] { "nobody", "" }) {
			home = home(id);
			click(home, "Save");
			click(home, "Send");
			assertEquals("Invalid Notraceid", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(home).getNextStartedActivity());
		}
		// This is checked after the loop, so it covers the empty id.
		assertNotNull(((EditText) home.findViewById(R.id.saveedit)).getError());
	}

	@Test
	public void homeChecksIdOffTheMainThread() throws Exception {
		// With AsyncTasks on their own thread, the id check must still open Sender once finish has
		// drained the executor, and no request may come from the main thread.
		ExecutorService tasks = backgroundTasks();
		Enter_userid home = home("bob");
		click(home, "Send");
		finish(tasks);
		assertEquals("bob", opened(home, Sender.class).getStringExtra("notraceid"));
		assertEquals(0, mainThreadRequests);
	}

	@Test
	public void homeButtonsAndExit() {
		String[] labels = { "Contacts", "Invite", "Forgot password", "Log out" };
		Class<?>[] screens = { DisplayActivity.class, Invite.class, ForgetPassword.class, Login.class };
		for (int i = 0; i < labels.length; i++) {
			// A fresh home screen is started for each label, because each button finishes the
			// screen it is on.
			Enter_userid home = home("");
			click(home, labels[i]);
			opened(home, screens[i]);
			assertTrue(home.isFinishing());
		}
		// Once all four buttons have run, the session flag reads "2".
		assertEquals("2", new Share(RuntimeEnvironment.getApplication()).getsession());

		Enter_userid home = home("");
		// Back does not finish the screen at once. It asks with a "Really Exit?" dialog, and only
		// that dialog's positive button finishes the screen.
		home.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Really Exit?", shadowOf(exit).getTitle().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeWarnsWithoutConnection() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what ConnectionDetector treats as offline; the home screen must
		// then warn as it starts.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		start(Enter_userid.class);
		assertEquals("No Data Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	private static Save_userid save(String id, String name) {
		Save_userid save = start(Save_userid.class, new Intent().putExtra("notraceid", id));
		type(save, R.id.username, name);
		click(save, "Save");
		return save;
	}

	@Test
	public void saveContact() {
		// The saved row is read back from the usercontacts table that DisplayActivity lists, and
		// one save gives exactly one row.
		opened(save("bob", "Bob"), Enter_userid.class);
		Cursor row = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT fname, notraceid FROM usercontacts", null);
		assertTrue(row.moveToFirst());
		assertEquals("Bob", row.getString(0));
		assertEquals("bob", row.getString(1));
		assertEquals(1, row.getCount());

		// An empty name shows a field error and an "Error" toast, and the screen stays where it
		// is.
		Save_userid empty = save("bob", "");
		assertNotNull(((EditText) empty.findViewById(R.id.username)).getError());
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(empty).getNextStartedActivity());
	}

	@Test
	public void contactsListAndPick() {
		save("bob", "Bob");
		save("ann", "Ann");
		DisplayActivity contacts = start(DisplayActivity.class);
		ListView list = contacts.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is ann, the second contact saved. The query has no ORDER BY, so this relies
		// on rows coming back in insertion order.
		list.performItemClick(null, 1, 1);
		opened(contacts, Enter_userid.class);
		// A new home screen shows the picked id, handed over through the static selectedID.
		Enter_userid home = start(Enter_userid.class);
		assertEquals("ann", ((EditText) home.findViewById(R.id.saveedit)).getText().toString());

		contacts = start(DisplayActivity.class);
		contacts.onBackPressed();
		opened(contacts, Enter_userid.class);
	}

	@Test
	public void inviteChannels() {
		Invite invite = start(Invite.class);
		ListView list = invite.getListView();
		assertEquals(11, list.getAdapter().getCount());
		// These are the expected icons per row, in list order; the fb icon is used for two rows.
		int[] icons = { R.drawable.qr, R.drawable.whatsapp, R.drawable.fb, R.drawable.tw, R.drawable.linkedin,
				R.drawable.pin, R.drawable.gplus, R.drawable.skype, R.drawable.fb, R.drawable.phone, R.drawable.email };
		for (int i = 0; i < icons.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			ImageView icon = (ImageView) row.findViewById(R.id.list_image);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("WhatsApp", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText());

		// Row 0 carries index "1" and opens QrCode, and row 10 carries "11" and opens EmailInvite.
		// Any other row, here row 1, opens a chooser wrapping a plain-text ACTION_SEND.
		list.performItemClick(null, 0, 0);
		opened(invite, QrCode.class);
		list.performItemClick(null, 10, 10);
		opened(invite, EmailInvite.class);
		list.performItemClick(null, 1, 1);
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("NOTRACE"));
		invite.onBackPressed();
		opened(invite, Enter_userid.class);
	}

	@Test
	public void qrCodeShowsImage() {
		Activity qr = start(QrCode.class);
		// The screen's own layout is the first child of the content frame, and its first child
		// must be the QR image.
		ViewGroup layout = (ViewGroup) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.qr, shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emailInvitation() {
		EmailInvite invite = start(EmailInvite.class);
		type(invite, R.id.mailid1, "dan@mail.com");
		click(invite, "OK");
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The address array holds the typed address followed by three empty strings.
		assertArrayEquals(new String[] { "dan@mail.com", "", "", "" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("I now use NOTRACE"));

		// A malformed address marks the field with an error and opens nothing.
		type(invite, R.id.mailid1, "dan-at-mail");
		click(invite, "OK");
		assertNotNull(((EditText) invite.findViewById(R.id.mailid1)).getError());
		assertNull(shadowOf(invite).getNextStartedActivity());
	}
}
