/*
 * Drives the sign-up, Facebook sign-up, sign-in and password-reminder screens under Robolectric.
 * It checks both what the screens show and what the WebServices instance answers afterwards.
 * Helpers type into fields by id and click views by their visible label, so changing a label
 * breaks these tests. Being signed in is judged by three things together: Enter_userid was opened,
 * the session flag reads "1", and the stored id matches. Accounts needed up front are registered
 * straight at the service with register(), without going through the screens.
 */
package com.no.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 7: sign up, sign up with a handed-in e-mail, sign in, password reminder. */
public class AccountTest extends AppTest {

	/**
	 * Share on the test application, read back to check the session flag and stored id that the
	 * screens leave.
	 */
	private final Share share = new Share(RuntimeEnvironment.getApplication());

	/**
	 * Types the same e-mail and password into both the entry and confirmation fields, so only the
	 * case under test can fail, then presses OK.
	 */
	private static void fill(Activity screen, String mail, String password, String id) {
		type(screen, R.id.mailid, mail);
		type(screen, R.id.cmailid, mail);
		type(screen, R.id.password, password);
		type(screen, R.id.cpassword, password);
		type(screen, R.id.traceid, id);
		click(screen, "OK");
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private void assertSignedInAs(Activity screen, String id) {
		opened(screen, Enter_userid.class);
		assertEquals("1", share.getsession());
		assertEquals(id, share.NOTRACEID_get());
	}

	@Test
	public void signupRegistersAndSignsIn() {
		Signup signup = start(Signup.class);
		fill(signup, "ann@mail.com", "secret1", "ann");
		assertEquals("Registration successful", dialogMessage());
		// Signing in happens only once the success dialog's positive button is clicked and the
		// main looper runs that click.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertSignedInAs(signup, "ann");
		// Success "1" from checknotraceid.php means the id now exists at the service.
		assertEquals("{\"response\":{\"Success\":\"1\"}}", call("checknotraceid.php", "notrace_id", "ann"));
	}

	@Test
	public void signupRefusesTakenIdAndBadFields() {
		register("ann", "ann@mail.com", "secret1");
		Signup signup = start(Signup.class);
		fill(signup, "other@mail.com", "secret2", "ann");
		assertTrue(dialogMessage().contains("already been registered"));

		Signup bad = start(Signup.class);
		fill(bad, "bob-at-mail", "secret1", "bob");
		assertNotNull(((EditText) bad.findViewById(R.id.mailid)).getError());
		assertEquals("Invalid data", ShadowToast.getTextOfLatestToast());
		// Success "0" shows that the refused form never registered bob.
		assertEquals("{\"response\":{\"Success\":\"0\"}}", call("checknotraceid.php", "notrace_id", "bob"));

		// With the services stopped the request cannot connect, and the screen must report that in
		// a dialog; stopServices stops them again after the test.
		services.stop();
		fill(start(Signup.class), "dan@mail.com", "secret1", "dan");
		assertEquals("Could not reach the server, please try again", dialogMessage());
	}

	@Test
	public void credentialsKeepReservedCharacters() {
		// The characters '#', '&' and '+' carry meaning in a URL query. Signing in afterwards with
		// the same password shows they were sent intact.
		fill(start(Signup.class), "ann@mail.com", "pa#ss&1+", "ann");
		assertEquals("Registration successful", dialogMessage());
		assertSignedInAs(signIn("ann", "pa#ss&1+"), "ann");
	}

	@Test
	public void facebookSignupTakesHandedInEmail() {
		Facebooksignup signup = start(Facebooksignup.class, new Intent().putExtra("emailin", "cat@mail.com"));
		assertEquals("cat@mail.com", ((EditText) signup.findViewById(R.id.mailid)).getText().toString());
		assertEquals("cat@mail.com", ((EditText) signup.findViewById(R.id.cmailid)).getText().toString());
		type(signup, R.id.password, "secret1");
		type(signup, R.id.cpassword, "secret1");
		type(signup, R.id.traceid, "cat");
		// The four-letter id "cat" is refused with an error on the id field and never registered;
		// "catcat" is then accepted.
		click(signup, "OK");
		assertNotNull(((EditText) signup.findViewById(R.id.traceid)).getError());
		assertEquals("{\"response\":{\"Success\":\"0\"}}", call("checknotraceid.php", "notrace_id", "cat"));
		type(signup, R.id.traceid, "catcat");
		click(signup, "OK");
		assertTrue(dialogMessage().contains("registred"));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertSignedInAs(signup, "catcat");
	}

	private Login signIn(String id, String password) {
		Login login = start(Login.class);
		type(login, R.id.trace, id);
		type(login, R.id.keyword, password);
		click(login, "Sign in");
		return login;
	}

	@Test
	public void loginWithIdAndPassword() {
		register("ann", "ann@mail.com", "secret1");
		assertSignedInAs(signIn("ann", "secret1"), "ann");
		// The same account signs in by id and by e-mail address.
		assertSignedInAs(signIn("ann@mail.com", "secret1"), "ann");
	}

	@Test
	public void loginRefusesWrongAndEmptyCredentials() {
		register("ann", "ann@mail.com", "secret1");
		signIn("ann", "wrong");
		assertEquals("Error", shadowOf(dialog()).getTitle().toString());

		Login empty = signIn("", "");
		assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());
		assertNotNull(((EditText) empty.findViewById(R.id.trace)).getError());
		assertNotNull(((EditText) empty.findViewById(R.id.keyword)).getError());
	}

	@Test
	public void loginButtonsLeadOn() {
		Login login = start(Login.class);
		click(login, "Register");
		opened(login, First_Splash.class);
		// Register leaves the session flag at "2" and Back at "0", and both return to
		// First_Splash.
		assertEquals("2", share.getsession());
		login = start(Login.class);
		click(login, "Back");
		opened(login, First_Splash.class);
		assertEquals("0", share.getsession());
		login = start(Login.class);
		click(login, "Forgot password");
		opened(login, ForgetPassword.class);
	}

	private static String remind(String mail) {
		ForgetPassword screen = start(ForgetPassword.class);
		type(screen, R.id.trace, mail);
		click(screen, "Proceed");
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void passwordReminder() {
		register("ann", "ann@mail.com", "secret1");
		// System.out is swapped for a buffer so the mail the service prints can be checked. The
		// finally block restores it even if the assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("We sent your password to your Email ", remind("ann@mail.com"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("MAIL to ann@mail.com: your NOTRACE password is secret1"));
		// An unknown address and a malformed one give different toasts; the expected texts keep
		// their trailing space.
		assertEquals("Invalid Email ", remind("nobody@mail.com"));
		assertEquals("Failed", remind("ann-at-mail"));
	}

	@Test
	public void passwordReminderAsksOffTheMainThread() throws Exception {
		register("bob", "Bob@Mail.Example.com", "secret2");
		// AsyncTasks run on a separate executor here, so any request made from the main thread
		// would show up in mainThreadRequests.
		ExecutorService tasks = backgroundTasks();
		ForgetPassword screen = start(ForgetPassword.class);
		type(screen, R.id.trace, "Bob@Mail.Example.com");
		click(screen, "Proceed");
		// The second finish runs anything queued onto the executor by the main-thread work that
		// the first finish ran.
		finish(tasks);
		finish(tasks);
		assertEquals("We sent your password to your Email ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mainThreadRequests);
	}
}
