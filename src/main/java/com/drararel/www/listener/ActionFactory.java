/*
 * Builds the click listeners for a post's actions. create opens a user's profile or an in-app web
 * page, taking an ad's URL from the bundle or the picture's URL from the clicked view's tag.
 * createListener shows a share dialog: the choice either posts a forward or weibo share to the
 * API, sends the text to WeChat, or asks the user to sign in when the chosen weibo is not bound.
 * share posts the request and turns the reply's "result" field into a handler message.
 */
package com.drararel.www.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.drararel.www.activity.DetailContentActivity;
import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.activity.PersonalProfileActivity;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.data.WeiboLoader;
import com.drararel.www.http.RequestHelper;
import com.drararel.www.util.AppUtils;
import com.elves.update.UpdateChecker;
import com.neihanjingxuan.www.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.a.a_2;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Makes the click listeners of a post's actions: 1 opens an ad's page, 2 the picture, 5 forwards
 * or shares the post, 7 opens a user's profile.
 */
public class ActionFactory {

	private final Activity activity;

	public ActionFactory(Activity activity) {
		this(activity, null, null, null);
	}

	public ActionFactory(Activity activity, a_2 ssoHandler, Tencent tencent, IUiListener listener) {
		this.activity = activity;
	}

	public View.OnClickListener create(final int type, final Bundle bundle) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 7 hands the whole bundle to the profile screen as extras; types other than
				// 1, 2 and 7 do nothing.
				if (type == 7) {
					activity.startActivity(new Intent(activity, PersonalProfileActivity.class).putExtras(bundle));
				} else if (type == 1) {
					activity.startActivity(new Intent(activity, DetailContentActivity.class).putExtra("pageType", "html5_ad")
							.putExtra("url", bundle.getString("url")).putExtra("title", activity.getString(R.string.app_name)));
				} else if (type == 2) {
					// The post is read from the clicked view's tag under R.string.img_tag, so the
					// view has to be tagged before the click; an untagged view is ignored.
					ListItemObject item = (ListItemObject) v.getTag(R.string.img_tag);
					if (item != null) {
						activity.startActivity(new Intent(activity, DetailContentActivity.class).putExtra("pageType", "htmlUrl")
								.putExtra("url", item.getImgUrl()));
					}
				}
			}
		};
	}

	/**
	 * Type 5: asks where the post in args ("data") goes. Forwarding tells the server, whose answer
	 * reaches handler as 816 (with "result"); WeChat, Sina and QQ shares report to shareHandler (100002 done,
	 * 1001 failed).
	 */
	public View.OnClickListener createListener(int type, final Bundle args, final Handler shareHandler, final IWXAPI wxApi,
			final WeiboLoader weiboLoader, RequestHelper weiboTools, UpdateChecker notify, SharedPreferences prefs,
			final Handler handler) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The post and uid are read from args at each click, so changes made to the bundle
				// after the listener was built are seen.
				final ListItemObject item = (ListItemObject) args.getSerializable("data");
				final String uid = args.getString("uid");
				// Choices in R.array.share_targets are matched by position: 0 forwards, 1 goes to
				// WeChat, 2 is Sina and every later row QQ, so reordering the array changes which
				// action runs.
				new AlertDialog.Builder(activity).setItems(R.array.share_targets, (dialog, which) -> {
					if (which == 0) {
						share(item, uid, "forward", handler, true);
					} else if (which == 1) {
						// A true return reports 100002 to shareHandler; a false one shows the
						// wechat_missing toast instead.
						if (wxApi.sendText(item.getContent())) {
							shareHandler.sendEmptyMessage(100002);
						} else {
							AppUtils.showToast(activity, activity.getString(R.string.wechat_missing));
						}
					} else {
						String weibo = which == 2 ? "sina" : "qq";
						// Only a bound weibo is shared to; the check reads the same stored weibo
						// info RequestHelper parses.
						if (weiboLoader.isBound(uid, weibo)) {
							share(item, uid, weibo, shareHandler, false);
						} else {
							// An unbound weibo opens the sign-in dialog instead of sharing.
							AppUtils.showLoginDialog(activity, 0, null, null, 0);
						}
					}
				}).show();
			}
		};
	}

	/** Sends a forward (816 with a "result" bundle) or a weibo share (100002, or 1001). */
	private void share(ListItemObject item, String uid, String target, final Handler handler, final boolean forward) {
		AjaxParams params = new AjaxParams();
		params.put("c", "data");
		params.put("a", forward ? "forward" : "share");
		params.put("target", target);
		params.put("wid", item.getWid());
		params.put("uid", uid);
		DrararelApplication.httpClient.post(activity, "http://api.host.example/api/api_open.php", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				String result = "";
				try {
					// A reply that is not JSON, or has no "result", leaves result as "".
					result = new org.json.JSONObject(t).optString("result");
				} catch (org.json.JSONException e) {
					result = "";
				}
				// A forward always reaches handler as 816 with a bundle, whose "result" is "" when
				// the reply could not be read.
				if (forward) {
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					handler.obtainMessage(816, bundle).sendToTarget();
				} else {
					// Only a result of exactly "0" counts as a finished share (100002); anything
					// else, including "", is 1001 with the raw reply as the message object.
					handler.obtainMessage("0".equals(result) ? 100002 : 1001, t).sendToTarget();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (forward) {
					// A failed forward sends an empty bundle, so reading "result" from it gives
					// null rather than ""; a failed share sends 1001 with no object.
					handler.obtainMessage(816, new Bundle()).sendToTarget();
				} else {
					handler.obtainMessage(1001, null).sendToTarget();
				}
			}
		});
	}
}
