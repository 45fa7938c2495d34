package org.telvolin.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.telvolin.stubs.AdServer;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.itl.StoreInterstitialManager;

/**
 * A test's ad server (the stand-in from stubs/) with its answers in a fresh folder, and the
 * device state the SDK expects: the phone permission that the manifest asks for is granted, and
 * the SDK's caches and the device's external storage are empty.
 */
public class AdServerRule extends ExternalResource {
	private final TemporaryFolder folder = new TemporaryFolder();
	private AdServer server;

	@Override
	protected void before() throws Throwable {
		// The folder must exist before the server is started on its root.
		folder.create();
		server = AdServer.start(folder.getRoot());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The layouts, the external storage and the interstitials are static state that outlives a
		// test in the same JVM, so each is emptied and every test starts as a first run.
		StoreLayout.clear();
		delete(Environment.getExternalStorageDirectory());
		StoreInterstitialManager.shareInstance().removeAllInterstitialInstance();
	}

	/** Empties a folder of the device, such as its external storage, where the SDK keeps marks. */
	private static void delete(File folder) {
		// listFiles gives null for a plain file or a missing folder, so the recursion ends at
		// files.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
				// Children are emptied first because File.delete fails on a folder that still has
				// entries; the folder passed in is kept.
				file.delete();
			}
		}
	}

	@Override
	protected void after() {
		// The server stops before the folder it answers from is deleted.
		stop();
		folder.delete();
	}

	/**
	 * Can be called more than once, because server is set to null; a test may stop the server
	 * early, and after() then does nothing more to it.
	 */
	public void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Answers path (relative, such as "cf/323/app/us/2") with content. */
	public void answer(String path, String content) throws IOException {
		answer(path, content.getBytes(StandardCharsets.UTF_8));
	}

	public void answer(String path, byte[] content) throws IOException {
		File file = new File(folder.getRoot(), path);
		// Parent folders are made so nested paths can be written; an existing answer is replaced.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	public List<AdServer.Request> requests(String pathPrefix) {
		return server.requests(pathPrefix);
	}

	/** Waits for the first request under pathPrefix, running the main looper meanwhile. */
	public AdServer.Request awaitRequest(String pathPrefix) {
		waitUntil(() -> !requests(pathPrefix).isEmpty(), "a request to " + pathPrefix);
		// The list is fetched again because each call reads it fresh from the server.
		return requests(pathPrefix).get(0);
	}

	/**
	 * Runs the main looper (100 ms of its clock a step) and lets the SDK's threads work, until
	 * condition holds; fails after 20 seconds.
	 */
	public static void waitUntil(BooleanSupplier condition, String what) {
		// The deadline is wall-clock time. Each round moves the looper clock 100 ms but sleeps
		// only 20 ms, so delayed main-thread work comes due about five times sooner than in real
		// time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The sleep lets the SDK's background threads run between looper steps.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Tells the activity's views that its window is shown, as Android does when the window
	 * appears; Robolectric leaves windows invisible to their views.
	 */
	public static void showWindow(Activity activity) {
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
	}

	/**
	 * An S2S answer with the given elements, under the root element that the SDK's S2S parser
	 * reads (taken from the parser's class, as the protocol names it).
	 */
	public static String s2sAnswer(String elements) throws IOException {
		try (InputStream in = AdServerRule.class.getResourceAsStream("/org/telvolin/store/adp/adapters/StoreItlAdapter.class")) {
			// ISO_8859_1 maps each byte to exactly one char, so the class file can be searched as
			// text. The first match is used, and m.group() throws IllegalStateException if nothing
			// matches.
			Matcher m = Pattern.compile("\\w+ADJson").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
			m.find();
			return "<?xml version=\"1.0\"?><" + m.group() + ">" + elements + "</" + m.group() + ">";
		}
	}

	/** The first view of the type in the tree under view, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		// The search is depth-first, with a parent tested before its children, which are tried in
		// child order.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper and the SDK's threads for about the given real time. */
	public static void runFor(long millis) {
		// Unlike waitUntil, there is no condition to stop early: it always runs the whole time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
