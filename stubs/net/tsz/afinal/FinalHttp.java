// Stand-in for the afinal HTTP client (the library is not served): real requests through
// HttpURLConnection on a worker thread, with the callback run on the main thread. The setting
// api.url (a system property, e.g. http://127.0.0.1:8080) sends every request to that origin
// instead of the one its address names: that points the app at the stand-in server.
package net.tsz.afinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);

	static {
		// Like the library's client, it keeps the servers' cookies (the session) between requests.
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
	}

	private final Handler main = new Handler(Looper.getMainLooper());

	private int timeout = 30000;

	private int retries = 0;

	private String charset = "utf-8";

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configRequestExecutionRetryCount(int count) {
		this.retries = count;
	}

	public void configCharset(String charset) {
		this.charset = charset;
	}

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		get(url, null, callBack);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String query = params == null ? "" : params.getParamString();
		String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
		send(full, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send(url, params == null ? new AjaxParams() : params, callBack);
	}

	/** The app's form: the context is the caller's screen. */
	public <T> void post(Context context, String url, AjaxParams params, AjaxCallBack<T> callBack) {
		post(url, params, callBack);
	}

	/** Posts and waits for the reply; null when the request fails. For worker threads only. */
	public String postSync(String url, AjaxParams params) {
		try {
			return request(redirect(url), params);
		} catch (IOException e) {
			return null;
		}
	}

	/** The address with its origin replaced by the api.url setting, when that is set. */
	public static String redirect(String url) {
		String base = System.getProperty("api.url");
		return base == null ? url : url.replaceFirst("^[a-z]+://[^/]+", base);
	}

	private <T> void send(String address, final AjaxParams body, final AjaxCallBack<T> callBack) {
		final String url = redirect(address);
		callBack.onStart();
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				IOException error = null;
				// Every IOException gets another attempt here, up to retries more times, and that
				// includes a reply status of 400 or more, since request throws for it; the
				// library's client is built on Apache HttpClient, whose retry handler sees only
				// I/O errors and never a reply's status.
				for (int i = 0; i <= retries; i++) {
					try {
						final String text = request(url, body);
						main.post(new Runnable() {
							@SuppressWarnings("unchecked")
							@Override
							public void run() {
								callBack.onSuccess((T) text);
							}
						});
						return;
					} catch (IOException e) {
						error = e;
					}
				}
				final IOException failure = error;
				final int code = failure instanceof HttpStatusException ? ((HttpStatusException) failure).code : 0;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(failure, code, failure.getMessage());
					}
				});
			}
		});
	}

	private String request(String url, AjaxParams body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				if (body.fileParams.isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getParamString().getBytes(charset));
					}
				} else {
					writeMultipart(conn, body);
				}
			}
			int status = conn.getResponseCode();
			if (status >= 400) {
				throw new HttpStatusException(status, conn.getResponseMessage());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[8192];
				for (int n; (n = in.read(chunk)) != -1;) {
					buf.write(chunk, 0, n);
				}
				return buf.toString(charset);
			}
		} finally {
			conn.disconnect();
		}
	}

	private void writeMultipart(HttpURLConnection conn, AjaxParams body) throws IOException {
		String boundary = "----afinal" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
			for (Map.Entry<String, String> e : body.urlParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(charset));
			}
			for (Map.Entry<String, File> e : body.fileParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				out.write(Files.readAllBytes(e.getValue().toPath()));
				out.write("\r\n".getBytes(charset));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(charset));
		}
	}

	private static class HttpStatusException extends IOException {
		final int code;

		HttpStatusException(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
