/*
 * Turns message codes for the comment detail screen into UI and data updates on the looper of the
 * thread that created it. These updates are vote and repost counters on the shown item, the
 * progress dialog, collect result toasts, collect syncs through the adapter's auth helper, and a
 * JSON reply shown as a toast. After a branch runs, or when no code matches, the bottom frame
 * state is reset to 10. An exception in any branch is swallowed, which also skips that reset.
 */
package com.drararel.www.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drararel.www.util.AppUtils;
import com.drararel.www.util.CollectUtil;
import com.drararel.www.util.JsonUtil;
import com.drararel.www.util.UserUtil;
import com.neihanjingxuan.www.R;

import java.util.HashMap;

class CommendDetailHandler extends Handler
{
	final CommendDetail detail;

	CommendDetailHandler(CommendDetail detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public void handleMessage(Message msg)
	{
		final int what = msg.what;
		// Only the collect-sync branches fill share_id, and they take it from msg.obj.
		String share_id = "";
		try
		{
			if (what == 4)
			{
				detail.listItemObject.setLove(detail.listItemObject.getLove() + 1);
			}
			else if (what == 5)
			{
				// msg.obj must be the dialog text; the dialog is shown as indeterminate and
				// cancelable.
				String text = (String) msg.obj;
				if (detail.adapter != null)
					detail.adapter.progressDialog = ProgressDialog.show(detail,
							"", text, true, true);

			}
			else if (what == 6)
			{
				// Code 6 expects code 5 to have created the dialog; a missing dialog throws into
				// the catch below.
				if (detail.adapter != null)
					detail.adapter.progressDialog.cancel();
			}
			else if (what == 7)// 已经收藏过了
			{
				AppUtils.makeToast(detail,
						detail.getString(R.string.already_collected), -1).show();
			}
			else if (what == 9)
			{
				// The repost count is kept as a string, so "3" becomes "4"; a non-numeric value
				// throws, and the collect call is then skipped.
				int forward = Integer.parseInt(detail.listItemObject.getRepost()) + 1;
				detail.listItemObject.setRepost(String.valueOf(forward));

				CollectUtil.collect(detail.instance, detail.detailHandler, detail.listItemObject);
			}
			else if (what == 91)
			{
				// Same repost increment as code 9, but without collecting.
				int forward = Integer.parseInt(detail.listItemObject.getRepost()) + 1;
				detail.listItemObject.setRepost(String.valueOf(forward));
			}
			else if (what == 10)// 收藏失败
			{
				AppUtils.makeToast(detail, detail.getString(R.string.collect_failed), -1).show();
			}
			else if (what == 11)// 收藏成功
			{
				String userId = UserUtil.getUserId(detail);
				
				// The prompt appears only for a logged-in user when both prompt checks pass, and
				// code 13 then opens the collect popup; otherwise a plain collected toast is
				// shown.
				if (AppUtils.isCollectPromptEnabled(detail)
						&& AppUtils.isCollectPromptAllowed(detail)
						&& !userId.equals(""))
				{
					AppUtils.showCollectPrompt(detail, false);
					sendEmptyMessage(13);
				}
				else
				{
					AppUtils.makeIconToast(detail,
							R.string.collected, R.drawable.collect_tip).show();
				}

				// For a logged-in user, msg.obj carries the share id and the add is synced to the
				// server.
				if (!TextUtils.isEmpty(userId))
				{
					detail.adapter.operation = "add";
					share_id = (String) msg.obj;
					detail.adapter.authHelper.syncCollect(detail.adapter.operation,
							UserUtil.getUserId(detail), share_id, 971);
				}
			}
			else if (what == 12)// 收藏失败
			{
				AppUtils.makeIconToast(detail,
						R.string.collect_fail, R.drawable.collect_tip).show();
			}
			else if (what == 100001)
			{
				AppUtils.makeToast(detail.instance, detail.instance.getString(R.string.forwardAndCollect_succeed), -1).show();

				String userId = UserUtil.getUserId(detail.instance);

				if (!TextUtils.isEmpty(userId))
				{
					detail.adapter.operation = "add";
					share_id = (String) msg.obj;
					detail.adapter.authHelper.syncCollect(detail.adapter.operation,
							UserUtil.getUserId(detail.instance), share_id, 971);
				}
			}
			else if (what == 829)
			{
				share_id = (String) msg.obj;

				// The local row is removed only when a database helper exists, but the delete sync
				// runs either way.
				if (detail.adapter.dbHelper != null)
					detail.adapter.dbHelper.deleteRow("collectTable", share_id);

				AppUtils.makeToast(detail, detail.getString(R.string.delete_success), -1).show();

				detail.adapter.operation = "delete";
				detail.adapter.authHelper.syncCollect(detail.adapter.operation,
						UserUtil.getUserId(detail), share_id, 971);
			}
			else if (what == 13)
			{
				AppUtils.showCollectPopup(detail, detail.listview);
			}
			else if (what == 1001)
			{
				// 获取json字符串中的数据
				String response_result = (String) msg.obj;
				// A null map and an empty result_desc both fall back to the generic operate-fail
				// text.
				HashMap<String, String> resultMap = JsonUtil.parseResult(response_result);

				if (resultMap != null)
				{
					String resultstr = resultMap.get("result_desc");
					if (!TextUtils.isEmpty(resultstr))
					{
						detail.toast = AppUtils.makeToast(detail.instance, resultstr, -1);
					}
					else
					{
						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.operate_fail), -1);
					}
				}
				else
				{
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.operate_fail), -1);
				}
				if (detail.toast != null)
					detail.toast.show();
			}
			else if (what == 100002)
			{
				AppUtils.makeToast(detail.instance, detail.instance.getString(R.string.forwardsuccess), -1).show();
			}

			// Runs after every branch that finishes without an exception.
			detail.setBottomFramState(10);
		}
		catch (Exception e)
		{
		}
	}
}
