package standin;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;

/** The one stand-in server of a test run, and waiting for replies on the main looper. */
public final class StandIn {

	private static StandInServer server;

	public static synchronized StandInServer server() throws Exception {
		if (server == null) {
			server = new StandInServer(Paths.get("stubs/standin/data"), 0);
			System.setProperty("adserver.url", server.base() + "/ad/");
			System.setProperty("api.url", server.base());
		}
		return server;
	}

	/** What a test waits for. */
	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds; fails after five seconds. */
	public static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
