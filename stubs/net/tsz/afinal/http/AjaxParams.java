// Stand-in for the afinal HTTP library's request parameters (the library is not served): text
// fields, and files that make the request a multipart upload.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	/**
	 * Kept in the order they are put, unlike afinal's params, whose fields sit in a
	 * ConcurrentHashMap with no fixed order.
	 */
	public final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public AjaxParams(Map<String, String> source) {
		urlParams.putAll(source);
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	/** The text fields as an url-encoded query. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
