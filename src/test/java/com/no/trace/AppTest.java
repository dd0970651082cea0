package com.no.trace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.WebServices;

/** Runs the app under Robolectric against a fresh web-service stand-in, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected WebServices services;
	private final ProxySelector jvmProxies = ProxySelector.getDefault();
	/** Requests the app sent from the main thread, counted where the JVM picks their proxy. */
	protected static int mainThreadRequests;

	@Before
	public void startServices() throws IOException {
		services = WebServices.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(services.port()));
		mainThreadRequests = 0;
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread()) {
					mainThreadRequests++;
				}
				return jvmProxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// the binder that Android hands Enter_userid when it binds NotraceService
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotraceService.class),
				Robolectric.buildService(NotraceService.class).get().onBind(null));
	}

	@After
	public void stopServices() {
		services.stop();
		ProxySelector.setDefault(jvmProxies);
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's AsyncTasks run on a thread of their own, as on a device, not inline on the main thread. */
	protected static ExecutorService backgroundTasks() {
		ExecutorService tasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		return tasks;
	}

	/** Waits for what {@code tasks} holds, then runs what it posted to the main thread. */
	protected static void finish(ExecutorService tasks) throws Exception {
		tasks.submit(() -> { }).get(5, TimeUnit.SECONDS);
		idle();
	}

	/** Clicks the view that reads {@code label}, then runs what the click posted. */
	protected static void click(Activity screen, String label) {
		View view = find(screen.getWindow().getDecorView(), label);
		if (view == null) {
			throw new AssertionError("no view reads " + label);
		}
		view.performClick();
		idle();
	}

	private static View find(View view, String label) {
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Asserts that {@code screen} opened {@code next}, and returns the intent it used. */
	protected static Intent opened(Activity screen, Class<?> next) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(next.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	protected String call(String service, String... keysAndValues) {
		Map<String, String> query = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			query.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return services.answer(service, query);
	}

	protected void register(String id, String email, String password) {
		call("register.php", "notrace_id", id, "email", email, "password", password);
	}
}
