/*
 * Builds ad-server URLs and sends requests through one shared HttpClient. A lazily created
 * singleton owns the client, which is configured once with the common parameters from
 * ReportParams. GET calls go through execute, and the batch report is POSTed through sendRequest.
 * Every URL starts from rootUrl, which is read once when the class loads.
 */
package com.zaldarel.sdk.net;

import android.content.Context;

import com.zaldarel.sdk.ClientInfo;
import com.zaldarel.sdk.SdkConfig;
import com.zaldarel.sdk.report.ReportAuth;
import com.zaldarel.sdk.utils.Logger;
import com.zaldarel.sdk.xfinal.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	private static HttpManager manager;

	// The setting "adserver.url" points the SDK at another ad server.
	private static String rootUrl = System.getProperty("adserver.url", "http://adserver.example/ad/");

	private HttpClient client;

	private HttpManager(Context context, ClientInfo config) {

		// A null config falls back to SdkConfig.clientInfo at construction time.
		if (config == null)
			config = SdkConfig.clientInfo;
		client = new HttpClient(context, new ReportParams(config));
		// 设置请求超时时间
		client.setRetryCount(1);
		client.setTimeout(30000);
		client.setCharset("utf-8");
	}

	/**
	 * Only the first call's context and config build the client; arguments to later calls are
	 * ignored.
	 */
	public static HttpManager getInstance(Context context, ClientInfo config) {

		if (manager == null) {
			manager = new HttpManager(context, config);
		}

		return manager;
	}

	private void execute(String url, com.zaldarel.sdk.xfinal.HttpCallback<?> callBack) {
		client.get(url, callBack);
	}


	private void sendRequest(String url, com.zaldarel.sdk.xfinal.RequestParams params, com.zaldarel.sdk.xfinal.HttpCallback<?> callBack) {
		Logger.info(true, "HttpManager", "  广告汇报--->合并汇报参数URL" + ":" + (url));
		client.post(url, params, callBack);

		
	}

	/**
	 * 请求入口数据
	 */
	public void loadEntries(com.zaldarel.sdk.xfinal.HttpCallback<?> callBack, String ids) {
		// ids is appended as given, so "3,4" yields appentry.php?entrys=3,4.
		String url = rootUrl.concat("appentry.php").concat("?entrys=" + ids);
		execute(url, callBack);
	}

	/**
	 * 合并汇报
	 * 
	 * @param jsonList
	 * @param callBack
	 */
	public void sendBatchReport(List<String> jsonList, com.zaldarel.sdk.xfinal.HttpCallback<?> callBack) {

		StringBuilder sb = new StringBuilder();

		sb.append("[");
		// Strings that fail to parse are skipped after their stack trace is printed; each valid
		// one is re-serialised and followed by a comma.
		for (String json : jsonList) {
			JSONObject jo;
			try {
				jo = new JSONObject(json);
				sb.append(jo.toString()).append(",");
				Logger.info(true, "HttpManager", "jo = " + jo + "      \n  String = " + sb);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Dropping the last character removes the trailing comma, so two entries give
		// [{"a":1},{"b":2}].
		String batchData = sb.substring(0, sb.length() - 1).concat("]");

		// uniquetotal is the current time in milliseconds; the same value goes into the query
		// string and into the map signed by ReportAuth.sign.
		long uniquetotal = System.currentTimeMillis();

		Map<String, String> map = new HashMap<String, String>();
		map.put("batchreport", "1");
		Logger.info(true, "HttpManager", "  广告汇报--->合并汇报参数batchdata" + ":" + (batchData));

		map.put("batchdata", batchData);
		com.zaldarel.sdk.xfinal.RequestParams params = new com.zaldarel.sdk.xfinal.RequestParams(map);
		Logger.info(true, "HttpManager", "  广告汇报--->合并汇报参数params" + ":" + (params));
		TreeMap<String, String> treeMap = new TreeMap<String, String>();

		treeMap.put("uniquetotal", String.valueOf(uniquetotal));

		String auth = ReportAuth.sign(treeMap);
		String url = rootUrl.concat("report.php").concat("?uniquetotal=" + uniquetotal + "&auth=" + auth);
		sendRequest(url, params, callBack);

	}

	/**
	 * 请求模板
	 * @param callBack
	 * @param entryType
	 */
	public void getTemplate(com.zaldarel.sdk.xfinal.HttpCallback<?> callBack,  String entryType) {
		String url = rootUrl.concat("get.php").concat("?gettemp=1&entrytype=".concat(entryType));

		Logger.info(true, "HttpManager", "请求URL = " + url);
		execute(url, callBack);

	}

	/**
	 * 单条汇报
	 * 
	 * @param callBack
	 */
	public void sendReport(com.zaldarel.sdk.xfinal.HttpCallback<?> callBack, String params) {

		// params must already be a query string, because it is appended directly after
		// "report.php?".
		String url = rootUrl.concat("report.php?".concat(params));
		Logger.verbose(true, "HttpManager", "汇报完整URL: " + url);

		execute(url, callBack);

	}



}
