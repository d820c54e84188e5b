/*
 * Keeps one StandInServer for all the tests of a JVM, built on the first server() call from the
 * files under stubs/standin/data, with its address published as the adserver.url and api.url
 * properties. await() polls a condition while moving the main looper's clock forward.
 */
package standin;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;

/** The one stand-in server of a test run, and waiting for replies on the main looper. Call server() in each test's setup. */
public final class StandIn {

	/**
	 * Static and created once, so every test of the run shares the server and whatever it has
	 * recorded.
	 */
	private static StandInServer server;

	public static synchronized StandInServer server() throws Exception {
		// as on a device, the external storage (the ad SDK's cache) is there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (server == null) {
			server = new StandInServer(Paths.get("stubs/standin/data"), 0);
			System.setProperty("adserver.url", server.base() + "/ad/");
			System.setProperty("api.url", server.base());
		}
		return server;
	}

	/** How many requests the app's API has had. */
	public static long apiRequests() throws Exception {
		return server().hits.stream().filter(h -> h.startsWith("/api/")).count();
	}

	/** What a test waits for. */
	public interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Runs the main looper (its clock going on with the time) until the condition holds; fails
	 * after ten seconds.
	 */
	public static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// A condition that already holds returns at once, without idling the looper.
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Moves the main looper's clock on by 10 ms to run due tasks; the sleep gives worker
			// threads time to post their replies.
			ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}
}
