// Stand-in for the app's API server and the ad server, which can't be had here: one small HTTP
// server on this machine that works on its own data (the files in data/) and keeps what it is
// sent. Start (README): mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer
// -Dexec.classpathScope=compile -Dstandin.port=8080
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInServer {

	/** The ad server's report secret: the rule that the SDK's report signature follows. */
	private static final String REPORT_SECRET = "zaldarel_report";

	private final HttpServer server;

	private final JSONObject ads;

	/** The app's data: posts, users, versions, online config, developer replies. */
	public final JSONObject app;

	/** Feedback threads by device: the user replies received. */
	public final Map<String, List<String>> feedback = new java.util.concurrent.ConcurrentHashMap<String, List<String>>();

	/** Every report received, single ones and those of batches, as JSON text. */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	/** The OAuth tokens given, with the account each signs in. */
	public final Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<String, String>();

	/** Every path asked for, in order. */
	public final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(Path dataDir, int port) throws IOException, JSONException {
		ads = new JSONObject(new String(Files.readAllBytes(dataDir.resolve("ads.json")), StandardCharsets.UTF_8));
		app = new JSONObject(new String(Files.readAllBytes(dataDir.resolve("app.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("standin.port", "8080"));
		StandInServer s = new StandInServer(Paths.get("stubs/standin/data"), port);
		System.out.println("stand-in server on " + s.base());
		Thread.currentThread().join();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			hits.add(path);
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				q.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			}
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
			} else if (path.startsWith("/media/")) {
				send(ex, 200, "audio/wav", silence());
			} else if (path.startsWith("/page/")) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/ad/appentry.php")) {
				sendJson(ex, switchData(q.get("entrys")));
			} else if (path.equals("/ad/get.php")) {
				sendJson(ex, template(q.get("entrytype")));
			} else if (path.equals("/ad/report.php")) {
				sendJson(ex, report(q));
			} else if (path.equals("/api/api_open.php")) {
				send(ex, 200, "application/json; charset=utf-8", api(q).replace("{{base}}", base()).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/cgi-bin/oauth2/authorize")) {
				ex.getResponseHeaders().set("Location", authorize(q));
				send(ex, 302, "text/plain", new byte[0]);
			} else if (path.equals("/umeng/config")) {
				sendJson(ex, app.getJSONObject("config"));
			} else if (path.equals("/umeng/update")) {
				sendJson(ex, app.getJSONObject("version"));
			} else if (path.equals("/umeng/fb")) {
				send(ex, 200, "application/json; charset=utf-8", feedbackSync(q).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(ex, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- the ad server ----

	private static JSONObject envelope(Object data) throws JSONException {
		return new JSONObject().put("status", "99").put("return", new JSONObject().put("data", data));
	}

	private static JSONObject error(String message) throws JSONException {
		return new JSONObject().put("status", "0").put("return", new JSONObject().put("message", message));
	}

	/** The switch data with the entries that were asked for. */
	private JSONObject switchData(String ids) throws JSONException {
		JSONObject sw = new JSONObject(ads.getJSONObject("switch").toString());
		JSONObject all = sw.getJSONObject("entry");
		JSONObject entry = new JSONObject();
		for (String id : (ids == null ? "" : ids).split(",")) {
			if (all.has(id.trim())) {
				entry.put(id.trim(), all.get(id.trim()));
			}
		}
		return envelope(sw.put("entry", entry));
	}

	private JSONObject template(String mode) throws JSONException {
		JSONObject templates = ads.getJSONObject("templates");
		if (mode == null || !templates.has(mode)) {
			return error("no template for entry type " + mode);
		}
		return envelope(new JSONObject(templates.getJSONObject(mode).toString().replace("{{base}}", base())));
	}

	/** A single report comes as its query; a batch as batchdata, signed by uniquetotal and auth. */
	private JSONObject report(Map<String, String> q) throws JSONException {
		if (!"1".equals(q.get("batchreport"))) {
			reports.add(new JSONObject(q).toString());
			return envelope("ok");
		}
		if (!md5("uniquetotal=" + q.get("uniquetotal") + REPORT_SECRET).equals(q.get("auth"))) {
			return error("bad auth");
		}
		JSONArray batch = new JSONArray(q.get("batchdata"));
		for (int i = 0; i < batch.length(); i++) {
			reports.add(batch.getJSONObject(i).toString());
		}
		return envelope(batch.length());
	}

	// ---- the app's API ----

	private String api(Map<String, String> q) throws JSONException {
		String action = q.get("c") + "/" + q.get("a");
		JSONObject user = app.getJSONObject("users").optJSONObject(String.valueOf(q.get("uid")));
		switch (action) {
			case "system/remind":
				return remind(user, Long.parseLong(q.getOrDefault("since", "0"))).toString();
			case "system/remind_data":
				return user == null ? "" : user.optString("remind");
			case "system/update":
				return app.getJSONObject("version").toString();
			case "user/dingme":
				return dingMe(q.get("uid"), q.get("lastid"));
			case "user/profile":
				return user == null ? error("no such user").toString() : new JSONObject().put("name", user.getString("name")).toString();
			case "user/logout":
				return "".equals(q.getOrDefault("uid", "")) || user != null ? new JSONObject().put("result", "0").toString()
						: new JSONObject().put("result", "1").put("result_desc", "unknown user").toString();
			default:
				return error("unknown request " + action).toString();
		}
	}

	/** The weibo's OAuth page: it signs in the stand-in's account and redirects back with a token. */
	private String authorize(Map<String, String> q) throws JSONException {
		JSONObject oauth = app.getJSONObject("oauth");
		String back = q.getOrDefault("redirect_uri", "");
		if (!oauth.getString("client_id").equals(q.get("client_id"))) {
			return back + "#error=invalid_client";
		}
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, oauth.getString("openid"));
		return back + "#access_token=" + token + "&expires_in=604800&openid=" + oauth.getString("openid") + "&name=" + oauth.getString("name");
	}

	/** Ten "ding me" messages of the user older than lastid, newest first, and the last id given. */
	private String dingMe(String uid, String lastId) throws JSONException {
		JSONArray all = app.getJSONObject("dingme").optJSONArray(String.valueOf(uid));
		long before = lastId == null || lastId.isEmpty() ? Long.MAX_VALUE : Long.parseLong(lastId);
		JSONArray page = new JSONArray();
		String last = lastId == null ? "" : lastId;
		for (int i = all == null ? -1 : all.length() - 1; i >= 0 && page.length() < 10; i--) {
			JSONObject m = all.getJSONObject(i);
			if (m.getLong("id") < before) {
				page.put(m);
				last = String.valueOf(m.getLong("id"));
			}
		}
		return new JSONObject().put("lastid", last).put("list", page).toString();
	}

	/** Posts of each kind newer than since, and the user's own counts. */
	private JSONObject remind(JSONObject user, long since) throws JSONException {
		int[] counts = new int[4];
		String[] types = { "10", "29", "31", "41" };
		JSONArray posts = app.getJSONArray("posts");
		for (int i = 0; i < posts.length(); i++) {
			JSONObject post = posts.getJSONObject(i);
			if (post.getLong("time") > since) {
				counts[java.util.Arrays.asList(types).indexOf(post.getString("type"))]++;
			}
		}
		JSONObject reply = new JSONObject().put("imgNewCount", counts[0]).put("dzNewCount", counts[1])
				.put("soundNewCount", counts[2]).put("videoNewCount", counts[3]);
		if (user != null) {
			for (String key : new String[] { "msgCenter", "friendInfoNum", "friendInfoHeader", "fansAdd", "friendRecommendSina", "friendRecommendQQ" }) {
				reply.put(key, user.opt(key));
			}
		}
		return reply;
	}

	/** Keeps the user replies sent and answers with the developer replies newer than since. */
	private JSONArray feedbackSync(Map<String, String> q) throws JSONException {
		String device = q.getOrDefault("device", "");
		JSONArray sent = new JSONArray(q.getOrDefault("replies", "[]"));
		List<String> thread = feedback.computeIfAbsent(device, d -> Collections.synchronizedList(new ArrayList<String>()));
		for (int i = 0; i < sent.length(); i++) {
			thread.add(sent.getString(i));
		}
		JSONArray dev = app.getJSONArray("feedback");
		long since = Long.parseLong(q.getOrDefault("since", "0"));
		JSONArray out = new JSONArray();
		for (int i = 0; i < dev.length(); i++) {
			if (dev.getJSONObject(i).getLong("time") > since) {
				out.put(dev.get(i));
			}
		}
		return out;
	}

	// ---- plumbing ----

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A plain picture for any /img/ path: its colour comes from the name. */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(0x3060A0 ^ (path.hashCode() & 0x7F7F7F));
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A second of silence as a WAV file (8 kHz, 8 bit, mono), for any /media/ path. */
	private static byte[] silence() {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 8000).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(8000);
		while (b.hasRemaining()) {
			b.put((byte) 128);
		}
		return b.array();
	}

	static Map<String, String> form(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;) {
			buf.write(chunk, 0, n);
		}
		return buf.toByteArray();
	}

	private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
