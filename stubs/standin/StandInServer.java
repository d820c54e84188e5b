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

	/** The ad server's data: switch data and templates. */
	public final JSONObject ads;

	/** The app's data: posts, users, versions, online config, developer replies. */
	public final JSONObject app;

	/** Feedback threads by device: the user replies received. */
	public final Map<String, List<String>> feedback = new java.util.concurrent.ConcurrentHashMap<String, List<String>>();

	/** Every report received, single ones and those of batches, as JSON text. */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	/** Comment and user ids handed out. */
	private final java.util.concurrent.atomic.AtomicInteger nextId = new java.util.concurrent.atomic.AtomicInteger();

	/** The votes received, as uid/wid. */
	private final java.util.Set<String> votes = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** The users blacklisted by a superuser's delete. */
	public final List<String> blacklist = Collections.synchronizedList(new ArrayList<String>());

	/** The OAuth tokens given, with the account each signs in. */
	public final Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<String, String>();

	/** The voice files uploaded with comments, by path. */
	public final Map<String, byte[]> media = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

	/** Every path asked for, in order. */
	public final List<String> hits = new java.util.concurrent.CopyOnWriteArrayList<String>();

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
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				byte[] body = ex.getRequestBody().readAllBytes();
				if (type.startsWith("multipart/form-data")) {
					multipart(body, type.substring(type.indexOf("boundary=") + 9), q);
				} else {
					q.putAll(form(new String(body, StandardCharsets.UTF_8)));
				}
			}
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
			} else if (path.startsWith("/media/")) {
				byte[] kept = media.get(path);
				send(ex, 200, kept == null ? "audio/wav" : "audio/amr", kept == null ? silence() : kept);
			} else if (path.startsWith("/page/")) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/ad/appentry.php")) {
				sendJson(ex, switchData(q.get("entrys")));
			} else if (path.equals("/ad/get.php")) {
				sendJson(ex, template(q.get("entrytype")));
			} else if (path.equals("/ad/report.php")) {
				sendJson(ex, report(q));
			} else if (path.equals("/api/api_open.php")) {
				session(ex, q);
				send(ex, 200, "application/json; charset=utf-8", api(q).replace("{{base}}", base()).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/oauth2/sso_authorize")) {
				sendJson(ex, sinaSso(q));
			} else if (path.equals("/oauth2.0/login")) {
				sendJson(ex, qqLogin(q));
			} else if (path.equals("/cgi-bin/oauth2/authorize") || path.equals("/oauth2/authorize")) {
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
		return envelope(templates.getJSONObject(mode));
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
			case "data/list":
				return list(q.get("type"), q.get("maxid"), Integer.parseInt(q.getOrDefault("per", "10")));
			case "voice/list":
				return listByTime("31", q.get("maxtime"), Integer.parseInt(q.getOrDefault("per", "10")));
			case "video/list":
				return listByTime("41", q.get("maxtime"), Integer.parseInt(q.getOrDefault("per", "10")));
			case "topic/fujin":
				return nearby(q);
			case "user/friends_feed":
				return friendsFeed(String.valueOf(q.get("uid")), q.getOrDefault("readid", ""));
			case "data/detail":
				return post(q.get("dataid")) == null ? error("no such post").toString() : post(q.get("dataid")).toString();
			case "data/likers":
				return likers(q);
			case "data/theme":
				return theme(q.get("theme_id"));
			case "data/vote":
				return vote(q);
			case "data/forward":
			case "data/share":
				return share(action, q);
			case "comment/list":
				return comments(q);
			case "comment/like":
			case "comment/unlike":
				return like(q.get("cid"), "comment/like".equals(action) ? 1 : -1);
			case "comment/report":
				reports.add(new JSONObject(q).toString());
				return new JSONObject().put("result", "0").put("result_desc", "举报成功").toString();
			case "comment/add":
				return addComment(q, q.get("content"), "", "");
			case "comment/datacreate":
				String voice = "";
				if (q.containsKey("voice")) {
					voice = "/media/cv" + nextId.incrementAndGet() + ".amr";
					media.put(voice, q.remove("voice").getBytes(StandardCharsets.ISO_8859_1));
					voice = "{{base}}" + voice;
				}
				return addComment(q, q.get("content"), voice, voice.isEmpty() ? "" : q.getOrDefault("voicetime", ""));
			case "superuser/delcomment":
				return deleteComment(q.get("cid"), "1".equals(q.get("black")));
			case "user/collect":
				return collect(user, q.get("op"), q.get("wid"));
			case "user/bind":
				return bind(q);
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
		if (app.getJSONObject("weibo").getJSONObject("sina").getString("client_id").equals(q.get("client_id"))) {
			oauth = app.getJSONObject("weibo").getJSONObject("sina");
		}
		String back = q.getOrDefault("redirect_uri", "");
		if (!oauth.getString("client_id").equals(q.get("client_id"))) {
			return back + "#error=invalid_client";
		}
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		String account = oauth.has("openid") ? oauth.getString("openid") : oauth.getString("uid");
		tokens.put(token, account);
		return back + "#access_token=" + token + "&expires_in=604800&openid=" + account + "&uid=" + account + "&name="
				+ oauth.getString("name");
	}

	/** Sina's single sign-on: a token for the stand-in's Sina account, for the app's key only. */
	private JSONObject sinaSso(Map<String, String> q) throws JSONException {
		JSONObject sina = app.getJSONObject("weibo").getJSONObject("sina");
		if (!sina.getString("client_id").equals(q.get("client_id"))) {
			return new JSONObject().put("error", "invalid_client");
		}
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, sina.getString("uid"));
		return new JSONObject().put("access_token", token).put("expires_in", "604800").put("uid", sina.getString("uid"));
	}

	/** QQ login: the stand-in's QQ account, for the app's id only. */
	private JSONObject qqLogin(Map<String, String> q) throws JSONException {
		JSONObject qq = app.getJSONObject("weibo").getJSONObject("qq");
		if (!qq.getString("appid").equals(q.get("appid"))) {
			return new JSONObject().put("error", 100008).put("message", "client id is illegal");
		}
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, qq.getString("openid"));
		return new JSONObject().put("qzone_uid", qq.getString("openid")).put("qzone_token", token).put("expires_in", "7776000");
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

	// ---- posts and comments ----

	/** A post as the lists show it: with how long ago it came, its "hot" mark and its time (cmdShowTime). */
	private JSONObject listed(JSONObject post) throws JSONException {
		long minutes = Math.max(1, (System.currentTimeMillis() - post.getLong("time")) / 60000);
		return new JSONObject(post.toString()).put("passtime", minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前").put("hot", "1")
				.put("cmdShowTime", post.getString("addtime"));
	}

	/** Posts of a type ("" for all), newest first, from below maxid; "maxid" is the last one given. */
	private String list(String type, String maxid, int per) throws JSONException {
		return page(type, "id", "maxid", maxid, per);
	}

	/** Voice or video posts, newest first, from before maxtime; "maxtime" is the last one's time. */
	private String listByTime(String type, String maxtime, int per) throws JSONException {
		return page(type, "time", "maxtime", maxtime, per);
	}

	/** A page of posts of a type, newest first by key, from below the cursor; name is the next cursor. */
	private String page(String type, String key, String name, String cursor, int per) throws JSONException {
		long before = cursor == null || cursor.isEmpty() || "0".equals(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
		JSONArray posts = app.getJSONArray("posts");
		JSONArray items = new JSONArray();
		int total = 0;
		long last = 0;
		for (int i = posts.length() - 1; i >= 0; i--) {
			JSONObject post = posts.getJSONObject(i);
			if (type == null || type.isEmpty() || type.equals(post.getString("type"))) {
				total++;
				if (post.getLong(key) < before && items.length() < per) {
					items.put(listed(post));
					last = post.getLong(key);
				}
			}
		}
		return new JSONObject().put("total", total).put(name, last).put("items", items).toString();
	}

	/**
	 * Posts of a type within half a degree of the coordinates given, newest first, per a page:
	 * page 1 from the newest, whose id is the "maxid" answered; a later page from the posts up to
	 * the maxid asked, so posts that came since move no page. Voice and video page by time, as
	 * their lists do: a non-zero maxid asks for the posts before it, and "maxtime" is the last one's.
	 */
	private String nearby(Map<String, String> q) throws JSONException {
		double lon = Double.parseDouble(q.get("longitude"));
		double lat = Double.parseDouble(q.get("latitude"));
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		int per = Integer.parseInt(q.getOrDefault("per", "20"));
		String asked = q.getOrDefault("maxid", "0");
		long maxid = page <= 1 || "0".equals(asked) ? Long.MAX_VALUE : Long.parseLong(asked);
		boolean byTime = "31".equals(q.get("type")) || "41".equals(q.get("type"));
		long before = byTime && !"0".equals(asked) ? Long.parseLong(asked) : Long.MAX_VALUE;
		JSONArray posts = app.getJSONArray("posts");
		JSONArray items = new JSONArray();
		int total = 0;
		long newest = 0;
		long last = 0;
		for (int i = posts.length() - 1; i >= 0; i--) {
			JSONObject post = posts.getJSONObject(i);
			if (post.has("lon") && post.getString("type").equals(q.get("type")) && Math.abs(post.getDouble("lon") - lon) < 0.5
					&& Math.abs(post.getDouble("lat") - lat) < 0.5 && post.getLong("id") <= maxid) {
				newest = Math.max(newest, post.getLong("id"));
				if (total++ >= (page - 1) * per && items.length() < per && post.getLong("time") < before) {
					items.put(listed(post));
					last = post.getLong("time");
				}
			}
		}
		return new JSONObject().put("total", total).put("maxid", newest).put("maxtime", last).put("items", items).toString();
	}

	/** The user's friends' posts, ten at a time after readid. */
	private String friendsFeed(String uid, String readid) throws JSONException {
		JSONArray ids = app.getJSONObject("feed").optJSONArray(uid);
		JSONArray items = new JSONArray();
		int start = 0;
		for (int i = 0; ids != null && i < ids.length(); i++) {
			if (ids.getString(i).equals(readid)) {
				start = i + 1;
			}
		}
		String last = readid;
		for (int i = start; ids != null && i < ids.length() && items.length() < 10; i++) {
			items.put(listed(post(ids.getString(i))));
			last = ids.getString(i);
		}
		boolean more = ids != null && start + items.length() < ids.length();
		return new JSONObject().put("info", new JSONObject().put("readid", last).put("hasmore", String.valueOf(more)))
				.put("items", items).toString();
	}

	private JSONObject post(String wid) throws JSONException {
		JSONArray posts = app.getJSONArray("posts");
		for (int i = 0; i < posts.length(); i++) {
			if (posts.getJSONObject(i).getString("wid").equals(wid)) {
				return posts.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONArray commentsOf(String wid) throws JSONException {
		JSONObject all = app.getJSONObject("comments");
		if (!all.has(String.valueOf(wid))) {
			all.put(String.valueOf(wid), new JSONArray());
		}
		return all.getJSONArray(String.valueOf(wid));
	}

	private JSONObject comment(String cid) throws JSONException {
		JSONObject all = app.getJSONObject("comments");
		for (java.util.Iterator<String> it = all.keys(); it.hasNext();) {
			JSONArray list = all.getJSONArray(it.next());
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("id").equals(cid)) {
					return list.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/**
	 * The first page (page 1) is {"hot": [...], "data": [the newest per]}, or [] for a post with no
	 * comments; later pages are {"data": [the per comments older than lastcid]}.
	 */
	private String comments(Map<String, String> q) throws JSONException {
		JSONArray all = commentsOf(q.get("dataid"));
		int per = Integer.parseInt(q.getOrDefault("per", "20"));
		boolean first = "1".equals(q.get("page"));
		if (first && all.length() == 0) {
			return "[]";
		}
		long before = first || q.getOrDefault("lastcid", "").isEmpty() ? Long.MAX_VALUE : Long.parseLong(q.get("lastcid"));
		JSONArray hot = new JSONArray();
		JSONArray data = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject c = all.getJSONObject(i);
			if (first && c.optBoolean("hot")) {
				hot.put(c);
			}
			if (Long.parseLong(c.getString("id")) < before && data.length() < per) {
				data.put(c);
			}
		}
		JSONObject page = new JSONObject().put("data", data);
		return (first ? page.put("hot", hot) : page).toString();
	}

	private String like(String cid, int step) throws JSONException {
		JSONObject c = comment(cid);
		if (c == null) {
			return error("no such comment").toString();
		}
		c.put("dingCount", String.valueOf(Math.max(0, Integer.parseInt(c.getString("dingCount")) + step)));
		return new JSONObject().put("result", "0").put("dingCount", c.getString("dingCount")).toString();
	}

	/** Adds a comment (text, or a voice file kept under /media/) and answers {"code": "1", ...}. */
	private String addComment(Map<String, String> q, String content, String voice, String voiceTime) throws JSONException {
		String wid = q.containsKey("data_id") ? q.get("data_id") : q.get("dataid");
		String uid = q.containsKey("initiator_id") ? q.get("initiator_id") : q.get("uid");
		JSONObject user = app.getJSONObject("users").optJSONObject(String.valueOf(uid));
		if (post(wid) == null || user == null) {
			return new JSONObject().put("code", "0").put("desc", "无法评论").toString();
		}
		if ((content == null || content.trim().isEmpty()) && voice.isEmpty()) {
			return new JSONObject().put("code", "0").put("desc", "评论不能为空").toString();
		}
		JSONArray list = commentsOf(wid);
		String cid = String.valueOf(1000 + nextId.incrementAndGet());
		JSONObject pre = comment(q.getOrDefault("precid", ""));
		list.put(new JSONObject().put("id", cid).put("uid", uid).put("uname", user.getString("name")).put("sex", user.optString("sex"))
				.put("profile", "").put("content", content == null ? "" : content).put("dingCount", "0").put("voiceuri", voice)
				.put("voicetime", voiceTime).put("mpreName", pre == null ? "" : pre.getString("uname"))
				.put("mpreContent", pre == null ? "" : pre.getString("content")).put("hot", false));
		JSONObject post = post(wid);
		post.put("comment", String.valueOf(list.length()));
		return new JSONObject().put("code", "1").put("desc", "评论成功").put("cid", cid).toString();
	}

	private String deleteComment(String cid, boolean black) throws JSONException {
		JSONObject all = app.getJSONObject("comments");
		for (java.util.Iterator<String> it = all.keys(); it.hasNext();) {
			JSONArray list = all.getJSONArray(it.next());
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("id").equals(cid)) {
					JSONObject gone = (JSONObject) list.remove(i);
					if (black) {
						blacklist.add(gone.getString("uid"));
					}
					return new JSONObject().put("result", "0").put("result_desc", black ? "已删除并拉黑" : "已删除").toString();
				}
			}
		}
		return new JSONObject().put("result", "1").put("result_desc", "评论不存在").toString();
	}

	/** {"count": all likers, "list": [count of them from start]}. */
	private String likers(Map<String, String> q) throws JSONException {
		JSONArray all = app.getJSONObject("likers").optJSONArray(String.valueOf(q.get("dataid")));
		all = all == null ? new JSONArray() : all;
		int start = Integer.parseInt(q.getOrDefault("start", "0"));
		int count = Integer.parseInt(q.getOrDefault("count", "5"));
		JSONArray list = new JSONArray();
		for (int i = start; i < all.length() && list.length() < count; i++) {
			list.put(all.get(i));
		}
		return new JSONObject().put("count", all.length()).put("list", list).toString();
	}

	private String theme(String themeId) throws JSONException {
		JSONArray posts = app.getJSONArray("posts");
		JSONArray out = new JSONArray();
		for (int i = 0; i < posts.length(); i++) {
			if (String.valueOf(posts.getJSONObject(i).optInt("theme_id")).equals(themeId)) {
				out.put(posts.getJSONObject(i));
			}
		}
		return out.toString();
	}

	/** One "ding" or "cai" per user and post. */
	private String vote(Map<String, String> q) throws JSONException {
		JSONObject post = post(q.get("wid"));
		if (post == null || !votes.add(q.get("uid") + "/" + q.get("wid"))) {
			return new JSONObject().put("result", "1").toString();
		}
		String key = "ding".equals(q.get("type")) ? "love" : "cai";
		post.put(key, post.getInt(key) + 1);
		return new JSONObject().put("result", "0").toString();
	}

	/** A forward counts on the post; a weibo share needs the user to have bound that weibo. */
	private String share(String action, Map<String, String> q) throws JSONException {
		JSONObject post = post(q.get("wid"));
		JSONObject user = app.getJSONObject("users").optJSONObject(String.valueOf(q.get("uid")));
		if (post == null || ("data/share".equals(action) && (user == null || !user.optString("weibo").contains(q.get("target") + "=")))) {
			return new JSONObject().put("result", "1").toString();
		}
		if ("data/forward".equals(action)) {
			post.put("repost", String.valueOf(Integer.parseInt(post.getString("repost")) + 1));
		}
		return new JSONObject().put("result", "0").toString();
	}

	/**
	 * The user's collected posts ("collect"): op "add" keeps the post wid, "delete" drops it;
	 * answers {"result": "0", "collect": [the wids kept]}, or "1" for no such user, post or kept post.
	 */
	private String collect(JSONObject user, String op, String wid) throws JSONException {
		JSONArray kept = user == null ? null : user.optJSONArray("collect");
		kept = kept == null ? new JSONArray() : kept;
		int at = -1;
		for (int i = 0; i < kept.length(); i++) {
			at = kept.getString(i).equals(wid) ? i : at;
		}
		if (user != null && post(wid) != null && "add".equals(op)) {
			if (at < 0) {
				kept.put(wid);
			}
		} else if (user != null && "delete".equals(op) && at >= 0) {
			kept.remove(at);
		} else {
			return new JSONObject().put("result", "1").put("result_desc", "收藏失败").toString();
		}
		user.put("collect", kept);
		return new JSONObject().put("result", "0").put("collect", kept).toString();
	}

	/**
	 * Binds a weibo account (its token must be one this server gave) to the user uid, or, with no
	 * uid (or the account's own id), signs in the user who bound it before or a new one. The user's
	 * "weibo" keeps each account under its type: sina, qq (Tencent weibo), qzone (QQ).
	 */
	private String bind(Map<String, String> q) throws JSONException {
		String account = tokens.get(String.valueOf(q.get("token")));
		if (account == null) {
			return new JSONObject().put("result", "1").put("result_msg", "授权已失效，请重新授权").toString();
		}
		String type = q.get("type");
		JSONObject users = app.getJSONObject("users");
		String uid = q.getOrDefault("uid", "");
		if (uid.equals(account)) {
			uid = "";
		}
		if (uid.isEmpty()) {
			for (java.util.Iterator<String> it = users.keys(); it.hasNext() && uid.isEmpty();) {
				String id = it.next();
				if (users.getJSONObject(id).optString("weibo").contains(type + "=" + account)) {
					uid = id;
				}
			}
		}
		if (uid.isEmpty()) {
			uid = String.valueOf(3000 + nextId.incrementAndGet());
			users.put(uid, new JSONObject().put("name", q.getOrDefault("name", account)).put("sex", "m").put("role", 1).put("weibo", ""));
		}
		JSONObject user = users.optJSONObject(uid);
		if (user == null) {
			return new JSONObject().put("result", "1").put("result_msg", "用户不存在").toString();
		}
		String weibo = user.optString("weibo");
		if (!weibo.contains(type + "=")) {
			user.put("weibo", weibo.isEmpty() ? type + "=" + account : weibo + ";" + type + "=" + account);
		}
		return new JSONObject().put("result", "0").put("result_msg", "绑定成功").put("id", uid).put("name", user.getString("name"))
				.put("sex", user.optString("sex")).put("profile", user.optString("profile")).put("weibo", user.getString("weibo"))
				.put("role", String.valueOf(user.optInt("role", 1))).toString();
	}

	/**
	 * The session: a request that names its user (uid) keeps it in a cookie; one that does not
	 * is taken as that user's.
	 */
	private static void session(HttpExchange ex, Map<String, String> q) {
		String uid = q.get("uid");
		if (uid != null && !uid.isEmpty()) {
			ex.getResponseHeaders().add("Set-Cookie", "uid=" + uid + "; Path=/");
		} else if (uid == null) {
			String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("uid=([^;]+)").matcher(cookie);
			if (m.find()) {
				q.put("uid", m.group(1));
			}
		}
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

	/** A plain picture for any /img/ path, of the size its name ends with (name_WxH.png, else 64x64). */
	private static byte[] image(String path) throws IOException {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(path);
		int w = m.find() ? Math.min(4000, Integer.parseInt(m.group(1))) : 64;
		int h = m.find(0) ? Math.min(4000, Integer.parseInt(m.group(2))) : 64;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(0x3060A0 ^ (path.hashCode() & 0x7F7F7F));
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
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

	/** The parts of a multipart body: text as it is, a file's bytes as ISO-8859-1 text. */
	private static void multipart(byte[] body, String boundary, Map<String, String> q) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4, part.length() - 2);
			boolean file = part.substring(0, head).contains("filename=");
			q.put(key, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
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

	/** A JSON reply, with this server's address in place of {{base}}. */
	private void sendJson(HttpExchange ex, JSONObject json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.toString().replace("{{base}}", base()).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
