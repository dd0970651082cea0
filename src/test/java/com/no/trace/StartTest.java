package com.no.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;

/** Jobs 1 to 3: Splash, the landing screen, Terms and Privacy. */
public class StartTest extends AppTest {

	private Splash splashUntilTimeout() {
		Splash splash = start(Splash.class);
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		return splash;
	}

	@Test
	public void splashOpensLandingWithoutSession() {
		opened(splashUntilTimeout(), First_Splash.class);
	}

	@Test
	public void splashOpensHomeForSignedInUser() {
		new Share(org.robolectric.RuntimeEnvironment.getApplication()).session("1");
		opened(splashUntilTimeout(), Enter_userid.class);
	}

	@Test
	public void landingButtonsOpenTheirScreens() {
		String[] labels = { "Log in", "Sign up", "Sign up with Facebook", "Terms", "Privacy" };
		Class<?>[] screens = { Login.class, Signup.class, Facebooksignup.class, Terms.class, Privacy.class };
		for (int i = 0; i < labels.length; i++) {
			First_Splash landing = start(First_Splash.class);
			click(landing, labels[i]);
			opened(landing, screens[i]);
			assertTrue(landing.isFinishing());
		}
		First_Splash landing = start(First_Splash.class);
		click(landing, "Sign up with Facebook");
		assertEquals("", opened(landing, Facebooksignup.class).getStringExtra("emailin"));
	}

	@Test
	public void termsAndPrivacyShowTextAndGoBack() {
		for (Class<? extends Activity> page : java.util.Arrays.asList(Terms.class, Privacy.class)) {
			Activity screen = start(page);
			String shown = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView1)).getLastLoadData().data;
			assertTrue(shown.contains(page == Terms.class ? "NOTRACE IS A WORK OF ART" : "NOTRACE Privacy Policy"));
			screen.onBackPressed();
			opened(screen, First_Splash.class);
			assertTrue(screen.isFinishing());
		}
	}
}
