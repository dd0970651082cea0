/*
 * Covers the message path end to end: posting, polling, notifying, the incoming screen, the timed
 * read screen, the reply offer and the ringtone. Messages are planted straight at the WebServices
 * instance with post() and inspected with inbox(). Screens and services share state through static
 * fields on Utils and NotraceService and through Share. Those statics carry over between tests,
 * which is why signIn resets them. Polling services are either built with Robolectric and have
 * background() called directly, or run on their own threads and are waited on with await(). Timed
 * screens are advanced by moving the paused main looper's clock.
 */
package com.no.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 to 20: send, receive, notify, the incoming and read screens, reply, the background poller, Mp3. */
public class MessageTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Share share = new Share(app);

	@Before
	public void signIn() {
		register("ann", "ann@mail.com", "secret1");
		register("bob", "bob@mail.com", "secret2");
		share.NOTRACEID_put("ann");
		// These static flags survive between tests in one JVM, so each test starts them at 0.
		Utils.NOTIFYFLAG = 0;
		NotraceService.messagedeleteornot = 0;
		// Robolectric's MediaPlayer plays a resource only once the host describes it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * Puts a message for the given recipient straight into the service's inbox; seconds is how
	 * long it may be shown and is sent as msgcnt.
	 */
	private void post(String from, String to, String text, String seconds) {
		call("sender_message_insert.php", "sender", from, "notraceid", to, "msg", text, "msgcnt", seconds);
	}

	/**
	 * What getmessage.php answers for an inbox with nothing in it.
	 */
	private static final String EMPTY = "{\"response\":{\"Success\":\"N\"}}";

	private String inbox(String id) {
		return call("getmessage.php", "notraceid", id);
	}

	/** Asserts that bob's inbox at the stand-in holds just {@code text} from ann, to show for {@code seconds}. */
	private void assertOnlyMessageToBob(String text, String seconds) {
		// The whole reply is compared as one string, so field order and the sno of "1" are part of
		// the match, and the text is inserted without escaping.
		assertEquals("{\"response\":{\"Success\":\"Y\",\"items\":[{\"sno\":\"1\",\"notraceid\":\"bob\","
				+ "\"msg\":\"" + text + "\",\"msgcnt\":\"" + seconds + "\",\"sender\":\"ann\"}]}}", inbox("bob"));
	}

	/**
	 * A null seconds leaves the duration unchosen, which exercises the missing-field check;
	 * otherwise the button labeled with that number is clicked.
	 */
	private static void send(android.app.Activity screen, String text, String seconds) {
		type(screen, R.id.texttosend1, text);
		if (seconds != null) {
			click(screen, seconds);
		}
		click(screen, "Send");
	}

	@Test
	public void senderStoresMessage() {
		Sender sender = start(Sender.class, new Intent().putExtra("notraceid", "bob"));
		// The '&' in the text checks that the message reaches the query intact. Afterwards the
		// sender screen returns home.
		send(sender, "hi & bye", "30");
		assertOnlyMessageToBob("hi & bye", "30");
		opened(sender, Enter_userid.class);
	}

	@Test
	public void senderRefusesMissingFieldsAndReportsFailure() {
		Sender sender = start(Sender.class, new Intent().putExtra("notraceid", "bob"));
		send(sender, "hi", null);
		assertEquals("Missing fields", ShadowToast.getTextOfLatestToast());
		send(sender, "", "10");
		assertEquals("Missing fields", ShadowToast.getTextOfLatestToast());
		assertEquals(EMPTY, inbox("bob"));

		// Sending to an unregistered id ends in a "Sending Failed" dialog, and the screen stays
		// where it is.
		Sender lost = start(Sender.class, new Intent().putExtra("notraceid", "nobody"));
		send(lost, "hi", "10");
		assertEquals("Sending Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(lost).getNextStartedActivity());
	}

	/**
	 * Filters every broadcast the application has sent so far by action.
	 */
	private List<Intent> broadcasts(String action) {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	/**
	 * Pops started-service intents until one targets the given class. Intents popped on the way
	 * are dropped, so a later call sees only later starts.
	 */
	private Intent startedService(Class<?> service) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(service.getName())) {
				return intent;
			}
		}
		throw new AssertionError(service.getSimpleName() + " was not started");
	}

	@Test
	public void receiveNotifiesAndOpensIncoming() {
		// Two messages wait for ann. The later one, from cat with 20 seconds, is the one expected
		// to be picked up.
		post("bob", "ann", "first", "10");
		post("cat", "ann", "newest", "20");
		start(Enter_userid.class);
		NotraceService service = Robolectric.buildService(NotraceService.class).get();
		service.share = share;
		service.background();
		assertEquals("newest", Utils.msg);
		assertEquals(20, Utils.msgcnt);
		assertEquals("cat", share.sender_get());
		// The broadcast appears only after idle runs the main looper. It names the app's package,
		// so only this app receives it.
		idle();
		assertEquals("newest", broadcasts("int").get(0).getStringExtra("Hai"));
		assertEquals(app.getPackageName(), broadcasts("int").get(0).getPackage());
		// A second poll with the same message still waiting sends no further "int" broadcast.
		service.background();
		assertEquals(1, broadcasts("int").size());

		Intent notify = startedService(NotifyService.class);
		// NotifyService is run with the intent the poll started it with, and its notification must
		// open Ignore_message.
		Robolectric.buildService(NotifyService.class, notify).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(R.drawable.notracetext, notification.icon);
		assertEquals(Ignore_message.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void incomingRingsThenIgnoreOrRead() {
		post("bob", "ann", "hello", "10");
		// Ignore_message reads the sender and the message number from these statics.
		Utils.sender = "bob";
		Utils.sno = "1";
		Ignore_message incoming = start(Ignore_message.class);
		assertTrue(incoming.mediaPlayer.isPlaying());
		assertEquals("bob", ((TextView) incoming.findViewById(R.id.username)).getText().toString());
		click(incoming, "Ignore");
		assertFalse(incoming.mediaPlayer.isPlaying());
		// Ignoring deletes message 1, so ann's inbox is empty afterwards.
		assertEquals(EMPTY, inbox("ann"));
		opened(incoming, Enter_userid.class);

		// Ignoring again with the same number, now deleted, gives an "Error" toast yet still
		// returns home.
		incoming = start(Ignore_message.class);
		click(incoming, "Ignore");
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		opened(incoming, Enter_userid.class);

		incoming = start(Ignore_message.class);
		click(incoming, "Read");
		opened(incoming, Receiver.class);
	}

	@Test
	public void readCountsDownThenDeletes() {
		post("bob", "ann", "hello", "10");
		Utils.msg = "hello";
		Utils.msgcnt = 10;
		Utils.sno = "1";
		Receiver read = start(Receiver.class);
		assertEquals("hello", ((TextView) read.findViewById(R.id.inbox)).getText().toString());
		// Four seconds in, the countdown shows "5" and the message is still at the service. Once
		// ten seconds in total have passed, the message is gone and Alert_dialog opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("5", ((TextView) read.findViewById(R.id.inboxtime)).getText().toString());
		assertTrue(inbox("ann").contains("hello"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(EMPTY, inbox("ann"));
		opened(read, Alert_dialog.class);

		// A second read of the already deleted message ends in an "Error" toast and a return home.
		Receiver again = start(Receiver.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		opened(again, Enter_userid.class);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the reply offer, clicks one of its buttons and checks which screen follows.
	 */
	private static void answer(int button, Class<?> next) {
		Alert_dialog offer = start(Alert_dialog.class);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
		opened(offer, next);
	}

	@Test
	public void replyGoesToLastSender() {
		answer(AlertDialog.BUTTON_NEGATIVE, Enter_userid.class);
		answer(AlertDialog.BUTTON_POSITIVE, Replysender.class);
		// Replysender sends to the last sender kept in Share, here bob, and the stored message
		// names ann as its sender.
		share.sender_put("bob");
		Replysender reply = start(Replysender.class);
		send(reply, "thanks", "20");
		assertOnlyMessageToBob("thanks", "20");
		opened(reply, Enter_userid.class);
	}

	/** Waits up to five seconds for {@code done}, without running the main thread. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Checks up to 250 times, 20 ms apart. On timeout it just returns, and the assertion after
		// it fails. Work posted to the main looper does not run meanwhile, so only background
		// threads can meet the condition.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void backgroundPollerStoresAndSignalsOnce() throws InterruptedException {
		post("bob", "ann", "first", "10");
		// The custom broadcast must lead to a start request for BG. startedService fails the test
		// otherwise, and the service is built from that very intent.
		app.sendBroadcast(new Intent("com.notrace.CUSTOM_INTENT"));
		idle();
		ServiceController<BG> poller = Robolectric.buildService(BG.class, startedService(BG.class)).create();
		// The wait runs off the main looper. idle then runs what was posted there, before the
		// stored message and sender are checked.
		await(() -> broadcasts("com.tutorialspoint.CUSTOM_INTENT").size() == 1);
		idle();
		assertEquals("first", Utils.msg);
		assertEquals("bob", share.sender_get());
		assertEquals(1, broadcasts("com.tutorialspoint.CUSTOM_INTENT").size());
		startedService(NotraceService.class);

		// A second message, six looper-seconds later, must be picked up too. The signal broadcast
		// count stays at one, and no request may have come from the main thread.
		post("cat", "ann", "second", "10");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		await(() -> "cat".equals(share.sender_get()));
		assertEquals("second", Utils.msg);
		assertEquals(1, broadcasts("com.tutorialspoint.CUSTOM_INTENT").size());
		assertEquals(0, mainThreadRequests);
		poller.destroy();
	}

	@Test
	public void pollersOutliveServerFailure() {
		// With the services stopped, each poll must return without throwing and without sending an
		// "int" broadcast.
		services.stop();
		NotraceService service = Robolectric.buildService(NotraceService.class).get();
		service.share = share;
		// The services are only built with get() and never created, so their Share fields are set
		// by hand.
		service.background();
		BG poller = Robolectric.buildService(BG.class).get();
		poller.sharedPrefs = share;
		poller.background();
		assertTrue(broadcasts("int").isEmpty());
	}

	/**
	 * java.util.Timer names its threads "Timer-" followed by a number, so this counts the threads
	 * of live timers.
	 */
	private static int timerThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void serviceStopsPollingWhenDestroyed() throws InterruptedException {
		int before = timerThreads();
		ServiceController<NotraceService> service = Robolectric.buildService(NotraceService.class).create();
		// Creating NotraceService starts two timer threads, and destroying it must end both. await
		// allows for them to stop after destroy returns.
		assertEquals(before + 2, timerThreads());
		service.destroy();
		await(() -> timerThreads() == before);
		assertEquals(before, timerThreads());
	}

	@Test
	public void mp3PlaysAndStops() {
		// The shadow MediaPlayer reports playing only because the media info provider set in
		// signIn describes the source.
		Mp3 ring = new Mp3(app);
		ring.play();
		assertTrue(ring.mediaPlayer.isPlaying());
		ring.stop();
		assertFalse(ring.mediaPlayer.isPlaying());
	}
}
