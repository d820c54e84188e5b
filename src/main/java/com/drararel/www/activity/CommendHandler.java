/*
 * Turns result codes posted from CommendDetail's network work into changes on that activity,
 * reading and writing its fields directly through detail. Codes 1, 2, 3 and 7 load the first or a
 * further page of comments. Codes 4, 5 and 10 finish account binding, and 8, 9, 11 and 816 report
 * forwarding. Codes 12 and 13 report a submitted comment, and 930, 931 and 817 update the send
 * notification. Each branch casts msg.obj to what its sender put there; an exception anywhere is
 * caught and printed, leaving the rest of that branch undone.
 */
package com.drararel.www.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drararel.www.bean.CommentItem;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.JsonUtil;
import com.drararel.www.util.UserUtil;
import com.neihanjingxuan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class CommendHandler extends Handler {

	final CommendDetail detail;

	CommendHandler(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		try {
			// Each code matches at most one branch; a code with no branch here does nothing.
			int command = msg.what;

			if (command == 1) {
				// 展示数据
				detail.listview.getFootView().setVisibility(View.GONE);
				// CommendLoadMoreListener only asks for another page while loadState is 3, so
				// every first-page outcome (codes 1, 2 and 3) sets it.
				detail.listview.loadState = 3;
				String json = (String) msg.obj;
				// The newly parsed first page replaces commendList entirely, dropping any earlier
				// rows and placeholders.
				detail.commendList = JsonUtil.parseCommentList(json, true);// 获取评论列表中数据
				detail.listview.onLoadComplete();
				if (!detail.commendList.isEmpty()) {
					detail.removeFooterViewNodata();
					detail.editlistLocalData(detail.commendList);// 对评论的数据处理
					detail.listview.setVisibility(View.VISIBLE);
					// lastcid is taken before the placeholders are inserted, so it comes from the
					// parsed comments alone.
					detail.lastcid = detail.getLastCommentId(detail.commendList);// 获取评论中中最后一个的评论ID.
					Log.i("CommendDetail", "评论请求：刷新成功");

					// Two empty CommentItem rows go in at indexes 0 and 1, pushing the first
					// parsed comment to index 2; hotNum is read from there and the list is
					// scrolled to position 2.
					detail.commendList.add(0, new CommentItem());// 添加空对象占位
					detail.commendList.add(1, new CommentItem());// 添加空对象占位
					// 取热门评论数
					detail.hotNum = detail.commendList.get(2).getHotNum();
					detail.adapterDataChange();
					detail.listview.setSelection(2);
				} else {

					// An empty page shows the no-data footer, and the parse_failed toast appears
					// only when isAction is set.
					detail.addFooterViewNoData();

					if (detail.commendList.isEmpty() && detail.isAction) {
						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.parse_failed),
								-1);
						detail.toast.show();
					}
				}

				// commentCount is text; if it is not a number, comCount stays 0 and only a missing
				// adapter triggers showAddComment. Example: an adapter with 5 rows and
				// commentCount "8" calls showAddComment, while 5 rows and "3" does not.
				int comCount = 0;
				try {
					comCount = Integer.parseInt(detail.commentCount);
				} catch (NumberFormatException e) {
					Log.i("CommentDetail--commentCount", e.toString());
				}
				if (detail.adapter == null
						|| detail.adapter.getCount() < comCount) {
					detail.showAddComment();
					Log.i("CommendDetail",
							"getCount:" + (detail.adapter == null ? 0 : detail.adapter.getCount())
									+ ",comCount:" + comCount);
					Log.i("CommendDetail", "1调用暂无评论");
				}
				// Codes 1, 2 and 3 all end by requesting avatars, whose callback refreshes the
				// adapter and reselects position 2 again.
				detail.initHeadPortraitData();

			} else if (command == 2) {
				// Code 2 means the post has no comments: the list is cut back to just the two
				// placeholder rows and the no-data footer is added.
				detail.listview.getFootView().setVisibility(View.GONE);
				detail.listview.loadState = 3;
				detail.listview.setVisibility(View.VISIBLE);
				detail.listview.onLoadComplete();
				detail.showAddComment();
				Log.i("CommendDetail", "2调用暂无评论");
				detail.commendList.clear();
				detail.commendList.add(0, new CommentItem());// 添加空对象占位
				detail.commendList.add(1, new CommentItem());// 添加空对象占位

				detail.adapterDataChange();
				detail.addFooterViewNoData();
				detail.listview.setSelection(2);

				detail.initHeadPortraitData();

			} else if (command == 3) {
				// Code 3 is a failed first-page request; commendList is left as it is, and the
				// data_failed toast needs both an empty list and isAction.
				detail.listview.getFootView().setVisibility(View.GONE);
				detail.listview.loadState = 3;
				detail.listview.onLoadComplete();
				if (detail.commendList.isEmpty() && detail.isAction) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.data_failed),
							-1);
					detail.toast.show();
				}
				detail.initHeadPortraitData();
			} else if (command == 4) {
				// 手动绑定微博情况

				String result = (String) msg.obj;
				// msg.obj is the bind response text. Empty text fails at once and a number below
				// zero fails. Anything else goes to parseBindResult: a JSON body fails parseInt
				// and leaves icode at 0.
				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.bind_failed),
							-1);
					detail.toast.show();
					MobclickAgent.onEvent(detail.instance, "weibo_bind",
							"sina_faild");
				} else {
					int icode = 0;
					try {
						icode = Integer.parseInt(result);
					} catch (NumberFormatException ne) {
						// 非数字结果按返回数据解析
					}

					if (icode < 0) {
						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.bind_failed),
								-1);
						detail.toast.show();
						MobclickAgent.onEvent(detail.instance, "weibo_bind",
								"sina_faild");
					} else {
						HashMap<String, String> resultMap = JsonUtil
								.parseBindResult(result);

						if (resultMap != null) {
							if (!resultMap.isEmpty()) {
								String signResult = resultMap.get("result");
								String signMsg = resultMap.get("result_msg");
								// Only result "0" counts as bound. The bind state is saved for the
								// returned id, uid is re-read from preferences, and the bind info
								// is stored under that uid before the write-comment account status
								// is refreshed.
								if ("0".equals(signResult)) {
									MobclickAgent.onEvent(detail.instance,
											"weibo_bind", "sina_success");
									UserUtil.saveBindState(detail.instance,
											resultMap.get("id"), "true");
									detail.uid = detail.preference.getString("id",
											"");
									detail.weiboDB.saveBindInfo(detail.uid, resultMap);

									// Only this bind type also stores the token expiry, and only
									// when the static access token is present.
									if (OauthWeiboBaseAct.mAccessToken != null) {
										long expiresTime = OauthWeiboBaseAct.mAccessToken
												.getExpiresTime();
										detail.weiboDB.saveExpiresTime(detail.uid,
												expiresTime);
									}
									detail.initWriteCommentWeiboStatus();
								} else {
									// A parsed result other than "0" shows the server's
									// result_msg; a null or empty map only logs the failure event.
									AppUtils.makeToast(detail.instance, signMsg,
											-1).show();
								}
							} else {
								MobclickAgent.onEvent(detail.instance,
										"weibo_bind", "sina_faild");

							}
						} else {
							MobclickAgent.onEvent(detail.instance, "weibo_bind",
									"sina_faild");

						}

					}

				}
				// The loading dialog closes after every outcome of this branch, unless an
				// exception was thrown earlier.
				detail.loadDialog.dismiss();
			} else if (command == 5) {

				// Code 5 follows the same steps as code 4, with tencent event labels and without
				// storing a token expiry.
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.bind_failed),
							-1);
					detail.toast.show();
					MobclickAgent.onEvent(detail.instance, "weibo_bind",
							"tencent_faild");
				} else {
					int icode = 0;
					try {
						icode = Integer.parseInt(result);
					} catch (NumberFormatException ne) {
						// 非数字结果按返回数据解析
					}

					if (icode < 0) {
						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.bind_failed),
								-1);
						detail.toast.show();
						MobclickAgent.onEvent(detail.instance, "weibo_bind",
								"tencent_faild");
					} else {
						HashMap<String, String> resultMap = JsonUtil
								.parseBindResult(result);

						if (resultMap != null) {
							if (!resultMap.isEmpty()) {
								String signResult = resultMap.get("result");
								String signMsg = resultMap.get("result_msg");
								if ("0".equals(signResult)) {
									MobclickAgent.onEvent(detail.instance,
											"weibo_bind", "tencent_success");
									UserUtil.saveBindState(detail.instance,
											resultMap.get("id"), "true");
									detail.uid = detail.preference.getString("id",
											"");
									detail.weiboDB.saveBindInfo(detail.uid, resultMap);

									detail.initWriteCommentWeiboStatus();
								} else {
									AppUtils.makeToast(detail.instance, signMsg,
											-1).show();
								}
							} else {
								MobclickAgent.onEvent(detail.instance,
										"weibo_bind", "tencent_faild");

							}
						} else {
							MobclickAgent.onEvent(detail.instance, "weibo_bind",
									"tencent_faild");

						}

					}

				}
				detail.loadDialog.dismiss();
			}//绑定空间
			else if(command == 10){
				// Code 10 repeats the same bind flow with qzone event labels and no token expiry.
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.bind_failed),
							-1);
					detail.toast.show();
					MobclickAgent.onEvent(detail.instance, "weibo_bind",
							"qzone_faild");
				} else {
					int icode = 0;
					try {
						icode = Integer.parseInt(result);
					} catch (NumberFormatException ne) {
						// 非数字结果按返回数据解析
					}

					if (icode < 0) {
						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.bind_failed),
								-1);
						detail.toast.show();
						MobclickAgent.onEvent(detail.instance, "weibo_bind",
								"qzone_faild");
					} else {
						HashMap<String, String> resultMap = JsonUtil
								.parseBindResult(result);

						if (resultMap != null) {
							if (!resultMap.isEmpty()) {
								String signResult = resultMap.get("result");
								String signMsg = resultMap.get("result_msg");
								if ("0".equals(signResult)) {
									MobclickAgent.onEvent(detail.instance,
											"weibo_bind", "qzone_success");
									UserUtil.saveBindState(detail.instance,
											resultMap.get("id"), "true");
									detail.uid = detail.preference.getString("id",
											"");
									detail.weiboDB.saveBindInfo(detail.uid, resultMap);

									detail.initWriteCommentWeiboStatus();
								} else {
									AppUtils.makeToast(detail.instance, signMsg,
											-1).show();
								}
							} else {
								MobclickAgent.onEvent(detail.instance,
										"weibo_bind", "qzone_faild");

							}
						} else {
							MobclickAgent.onEvent(detail.instance, "weibo_bind",
									"qzone_faild");

						}

					}

				}
				detail.loadDialog.dismiss();
			}
			else if (command == 7) {
				// 加载更多数据

				String respondData = (String) msg.obj;

				// Code 7 is a further page, parsed with false and appended after the existing
				// rows. lastcid is recomputed over the whole list so the next request continues
				// from the new last comment. An empty page calls showAddComment instead.
				ArrayList<CommentItem> list = JsonUtil.parseCommentList(
						respondData, false);

				Log.i("CommendDetail", "请求更多数据：" + list.size());

				if (!list.isEmpty()) {
					detail.editlistLocalData(list);// 对评论的数据处理
					detail.commendList.addAll(list);

					detail.lastcid = detail.getLastCommentId(detail.commendList);// 获取评论中中最后一个的评论ID.
					detail.adapter.notifyDataSetChanged();
				} else {
					detail.showAddComment();
					Log.i("CommendDetail", "7调用暂无评论");
				}

			} else if (command == 8) {
				// Code 8 reports failure only on empty text; any non-empty result is accepted
				// silently.
				String result = (String) msg.obj;

				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.forwarfail),
							-1);
					detail.toast.show();
				}
			} else if (command == 9) {
				// Codes 9 and 11 treat anything but exactly "0", including empty text, as a failed
				// forward.
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.forwarfail),
							-1);
					detail.toast.show();
				} else if (!"0".equals(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.forwarfail),
							-1);
					detail.toast.show();
				}
			} else if (command == 11) {
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.forwarfail),
							-1);
					detail.toast.show();
				} else if (!"0".equals(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.forwarfail),
							-1);
					detail.toast.show();
				}
			} else if (command == 12) {
				// Code 12 is the voice comment result posted by VoiceCommitCallback. A null parse
				// marks the draft as not sent, toasts operate_fail and falls through to
				// hideNotify(false).
				String result = (String) msg.obj;
				Map<String, String> resultMap = JsonUtil
						.parseVoiceResult(result);
				if (resultMap == null) {
					detail.updateDrafCmt(false);
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.operate_fail),
							-1);
					detail.toast.show();
				} else {

					String code = resultMap.get("code");

					// Only code "1" is success: the writeCommend screen closes, the notification
					// reports success, and the early return skips hideNotify(false).
					if ("1".equals(code)) {
						// 成功
						if ("writeCommend".equals(detail.type)) {
							detail.instance.finish();
						}
						detail.notify.showResult(detail.notifyId, true,
								R.string.sendsuccess);
						detail.hideNotify(true);

						// The text saved for the post prefers commentText and falls back to
						// voiceText. Example: empty commentText with voiceText "hi" saves "hi"; if
						// both are empty, nothing is saved.
						String text = detail.commentText;
						if (TextUtils.isEmpty(text)
								&& !TextUtils.isEmpty(detail.voiceText))
							text = detail.voiceText;
						if (!TextUtils.isEmpty(text))
							detail.commentDb.saveComment(detail.dataid, text);
						return;
					} else {
						// 失败
						detail.toast = AppUtils.makeToast(detail.instance, resultMap
								.get("desc"), -1);
						detail.toast.show();
						detail.updateDrafCmt(false);

					}
				}

				detail.hideNotify(false);
			} else if (command == 13) {
				// 提交评论完毕
				String result = (String) msg.obj;
				// Code 13 is the text comment result. Empty text or anything but "0" toasts
				// commend_fail and ends in hideNotify(false). "0" follows the code 12 success path
				// but saves no text locally.
				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.commend_fail),
							-1);
					detail.toast.show();
				} else {
					if ("0".equals(result)) {
						// 成功

						if ("writeCommend".equals(detail.type)) {
							detail.instance.finish();
						}
						detail.notify.showResult(detail.notifyId, true,
								R.string.sendsuccess);
						detail.hideNotify(true);
						return;
					} else {
						// 失败
						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.commend_fail),
								-1);
						detail.toast.show();
					}
				}
				detail.hideNotify(false);
			} else if (command == 930) {
				// 评论发送失败
				detail.notify.showResult(detail.notifyId, false,
						R.string.sendfail);
				// Code 930 marks the notification as a failed send before hiding it with false.
				detail.hideNotify(false);
			} else if (command == 931) {
				// Cancels the send notification by notifyId, three seconds after
				// DelayedNotifyThread was started.
				detail.notify.cancel(detail.notifyId);
				// msg.obj must be a Boolean, as sent by DelayedNotifyThread. The draft is updated
				// only on success, and never for writeCommend.
				boolean success = (Boolean) msg.obj;
				if (success) {
					if (!"writeCommend".equals(detail.type))
						detail.updateDrafCmt(true);
				}
			} else if (command == 970) {
				// Code 970 closes the comment item popup only if it exists and is showing.
				if (detail.popWindow_commentitem != null
						&& detail.popWindow_commentitem.isShowing()) {
					detail.popWindow_commentitem.dismiss();
				}
			} else if (command == 22) {
				// 有语音正在提交时继续提交
				if (detail.isCommitVoice) {
					// Code 22 sends the voice comment again only while isCommitVoice is still set.
					detail.sendVoiceCommend();
				}
			}
			// 转发结果
			else if (command == 816) {

				// Code 816: the hideForwardTip setting suppresses only the success toast; failure
				// toasts always show.
				Boolean hideForwardTip = ((DrararelApplication) detail.instance
						.getApplication()).getSettings().hideForwardTip
				.get();
				// msg.obj is a Bundle whose "result" string is "0" on success; an empty or any
				// other value is a failure.
				Bundle bundle = (Bundle) msg.obj;
				String result = bundle.getString("result");
				if (TextUtils.isEmpty(result)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.instance.getString(R.string.forwarfail),
							-1);
					detail.toast.show();
				} else {
					if ("0".equals(result)) {
						// 转发成功

						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.forwardsuccess),
								-1);
						if (!hideForwardTip) {
							detail.toast.show();
						}

						// On success an empty code 9 is sent to detailHandler.
						detail.detailHandler
								.sendEmptyMessage(9);
					} else {
						// 转发失败
						detail.toast = AppUtils.makeToast(detail.instance,
								detail.instance.getString(R.string.forwarfail),
								-1);
						detail.toast.show();
					}
				}
			}
			else if (command == 817) {
				// Code 817 carries its own notification id as an Integer in msg.obj, unlike 931,
				// which uses notifyId.
				int id = (Integer) msg.obj;

				detail.notify.cancel(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

}
