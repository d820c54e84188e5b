/*
 * Shows a pull-to-refresh list of friends' feed pages fetched by HTTP POST, and binds the
 * signed-in user to social accounts. onCreate applies the theme, builds views, helpers and the
 * adapter, then loadFriendsFeed posts the current read position. The shared callback either
 * replaces the list or appends a page, depending on isRefreshing, and saves readId and hasMoreFlag
 * for the next request. onRefresh clears that paging state while onLoadMore keeps it. Sign-in
 * results arrive through onComplete, onActivityResult or a redirect intent; they store tokens in
 * the "weiboprefer" preferences and request a bind whose reply is a message code for handler.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.data.ActivityHelper;
import com.drararel.www.data.CacheManager;
import com.drararel.www.data.DataLoader;
import com.drararel.www.data.ItemCache;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.type.FriendsFeedList;
import com.drararel.www.widget.XListView;
import com.drararel.www.adapter.FeedAdapter;
import com.drararel.www.adapter.FeedAdapterListener;
import com.drararel.www.activity.video.RecordFrameHelper;
import com.drararel.www.activity.video.VideoPlayerManager;
import com.drararel.www.helper.AuthHelper;
import com.drararel.www.net.NetHelper;
import com.drararel.www.http.RequestHelper;
import com.drararel.www.callback.CallbackListener;
import com.drararel.www.listener.ActionFactory;
import com.drararel.www.theme.ThemeManager;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.JsonUtil;
import com.drararel.www.util.ThemeResources;
import com.drararel.www.util.UserUtil;
import com.drararel.www.widget.PullRefreshListener;
import com.elves.update.UpdateChecker;
import com.neihanjingxuan.www.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

// 好友动态页面
public class NewsFeedActivity extends OauthWeiboBaseAct implements
		OnClickListener, CallbackListener, PullRefreshListener {

	/**
	 * Spun by refreshAnim while a load runs; the callback clears the animation on success and on
	 * failure. It is made unclickable, so touches on it reach refreshLayout's listener.
	 */
	Button refreshButton;
	private RelativeLayout titleLayout;// 标题
	private LinearLayout leftLayout;// 左侧按钮
	private Button leftButton; // 返回按钮
	ListItemObject selectedItem; // 当前选择评价的Item
	ProgressDialog progressDialog;
	ActivityHelper helper;
	XListView listView;
	private String readId; // 当前读取的位置
	/**
	 * Copied from the last page's info. The string "false" blocks further requests and turns off
	 * pull-to-load; an empty or null value lets a request through.
	 */
	private String hasMoreFlag;
	FeedAdapter feedAdapter;
	/**
	 * Set true by onLoadMore and false by onRefresh. The callback reads it to choose between
	 * appending and replacing.
	 */
	boolean isRefreshing;
	String actionType = "add";
	private Animation refreshAnim;
	public FriendsFeedList.Info feedInfo; // 当前消息读取包含的一些信息
	private RelativeLayout mainLayout;// 应用主布局（用于更换主题）
	Dialog loadingDialog;
	/** 从net层获取数据操作 */
	NetHelper netHelper;
	/** 操作列表点赞数 踩数的类 */
	ItemCache itemStore;
	/** 缓存管理器 */
	CacheManager cacheManager;
	private RelativeLayout refreshLayout; // 标题刷新区域布局
	private TextView titleText;// 标题名称
	LinearLayout emptyLayout;
	private TextView recommendMsgView;

	Activity activity;
	Dialog deleteDialog;
	Toast toast;
	/**
	 * Fetched in initHelpers for the stored id; handler saves it after each successful bind
	 * message.
	 */
	HashMap<String, String> userProfile; // 当前用户个人信息
	DataLoader dataLoader;
	AuthHelper authHelper;
	/**
	 * The "weiboprefer" file. Its "id" entry is read again before each bind, so a bind uses
	 * whatever id was saved last, including one written by the redirect handling in uiHandler.
	 */
	SharedPreferences prefs;
	String userId;
	ActionFactory shareHelper;
	RequestHelper requestHelper;
	UpdateChecker updateChecker;
	ActivityHelper activityHelper;

	IWXAPI wxApi; // 微信SDK接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int themeId = UserUtil.getThemeMode(NewsFeedActivity.this);
		ThemeManager manager = ThemeManager.getInstance();

		// The theme must be set before setContentView so the inflated views take the chosen style.
		setTheme(manager.getThemeStyle(themeId));
		setContentView(R.layout.news_feed_layout);
		initViews();
		activity = this;
		activityHelper=new ActivityHelper(this);
		feedAdapter = new FeedAdapter(this, adapterListener);
		// listView is only assigned inside initViews, so that call must come before this one.
		listView.setAdapter(feedAdapter);

		// A linear interpolator keeps the rotation at a constant speed instead of easing at each
		// end.
		refreshAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_button_rotating);
		refreshAnim.setInterpolator(new LinearInterpolator());

		loadingDialog = new Dialog(this, R.style.dialogTheme);
		loadingDialog.setContentView(R.layout.loaddialog);
		loadingDialog.setCanceledOnTouchOutside(true);

		// itemStore and cacheManager must exist before the first response arrives, because the
		// callback passes both to syncItemStates and hasCachedItems.
		netHelper = new NetHelper(this);
		itemStore = new ItemCache(this);
		cacheManager = new CacheManager(this);

		// 初始化相关的帮助类
		initHelpers();

		// 初始化数据
		initData();
		// A QQ sign-in page that redirects back here hands its token in the address.
		if (getIntent().getData() != null) {
			// The redirect string is posted to uiHandler rather than parsed here, so it is handled
			// after onCreate returns, when prefs and the helpers are already set up.
			uiHandler.obtainMessage(Constant.QQ_BACK, getIntent().getDataString()).sendToTarget();
		}
	}

	// 初始化
	private void initData() {
		loadFriendsFeed();
	}

	/**
	 * Reads the stored user id, defaulting to an empty string, then builds the share, request and
	 * update helpers that the bind methods and handlers below rely on.
	 */
	private void initHelpers() {
		prefs = getSharedPreferences("weiboprefer", MODE_PRIVATE);
		userId = prefs.getString("id", "");
		shareHelper = new ActionFactory(this, mSsoHandler, mTencent, this);
		dataLoader = new DataLoader(this);
		updateChecker = new UpdateChecker(this);
		authHelper = AuthHelper.getInstance(this, this);
		helper = new ActivityHelper(this);
		requestHelper = new RequestHelper(this);

		// 微信分享注册
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		// Loaded for the id read above; the bind replies in handler save this same map.
		userProfile = requestHelper.getUserProfile(userId);

		loadingDialog = new Dialog(this, R.style.dialogTheme);
		loadingDialog.setContentView(R.layout.loaddialog);
		loadingDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Picks the read position in this order: feedInfo's readid, then the saved readId, else an
	 * empty string. After onRefresh both are cleared, so readid is sent empty. After a page
	 * reporting readid "40", onLoadMore sends readid=40.
	 */
	private void loadFriendsFeed() {
		String rId = "";

		if (feedInfo != null) {
			rId = feedInfo.getReadid();
		}
		if (TextUtils.isEmpty(rId) && !TextUtils.isEmpty(readId)) {
			rId = readId;
		}
		// Only a "false" flag stops the request. In that case no callback runs, and the only
		// effect is that pull-to-load is switched off.
		if (!"false".equals(hasMoreFlag)) {
			DrararelApplication.httpClient.post(this, "http://api.feedapp.example/api/api_open.php", buildFeedParams(rId),
					callback);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	private void initViews() {
		titleLayout = (RelativeLayout) this.findViewById(R.id.title);// 整个标题区域
		leftLayout = (LinearLayout) findViewById(R.id.left_layout);// 整个左边区域
		RecordFrameHelper.setupLeftLayout(this, leftLayout);
		leftButton = (Button) this.findViewById(R.id.title_left_btn);// 返回按键
		titleText = (TextView) findViewById(R.id.title_center_txt);
		refreshLayout = (RelativeLayout) this.findViewById(R.id.title_refresh_layout);
		// Taps on the whole title refresh area go through refreshClickListener to onRefresh.
		refreshLayout.setVisibility(View.VISIBLE);
		refreshLayout.setOnClickListener(refreshClickListener);
		leftLayout.setOnClickListener(this);
		refreshButton = (Button) this.findViewById(R.id.refresh_btn);
		refreshButton.setClickable(false);
		mainLayout = (RelativeLayout) findViewById(R.id.new_main_layout);
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		// Pull-to-load stays off until the first response reports that more pages exist.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when the scroll state changes. The hint is shown while the last row
				// is visible and hidden otherwise.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					recommendMsgView.setVisibility(View.VISIBLE);
				} else {
					recommendMsgView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		titleText.setText("\u597d\u53cb\u52a8\u6001");
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		// Assigns recommendMsgView, which the scroll listener above reads only once scrolling
		// starts.
		initEmptyHint();
	}

	private void initEmptyHint() {
		emptyLayout = (LinearLayout) findViewById(R.id.hintEmptyLayout);
		recommendMsgView = (TextView) findViewById(R.id.recommendMsgTextView);
		recommendMsgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	// 是否有缓存的Item，用于提示同步
	final boolean hasCachedItems() {
		ArrayList<String> idList = cacheManager.getCachedIds();
		if (idList != null && !idList.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Only builds the dialog; the callback calls show() right after. Each call makes a new dialog
	 * in deleteDialog. It reuses the delete-comment layout with the sync prompt as its text, and
	 * sets the width to 300dp converted to pixels.
	 */
	final void showSyncDialog() {
		deleteDialog = new Dialog(this, R.style.dialogTheme);
		View contentView = getLayoutInflater().inflate(R.layout.mycomment_delete_dialog, null);
		TextView titleTxt = (TextView) contentView.findViewById(R.id.mycomment_delete_text);
		titleTxt.setText(getString(R.string.mycollect_sync_text));
		Button cancelBtn = (Button) contentView.findViewById(R.id.mycomment_delete_cancelBtn);
		Button sureBtn = (Button) contentView.findViewById(R.id.mycomment_delete_sureBtn);
		cancelBtn.setOnClickListener(dialogClickListener);
		sureBtn.setOnClickListener(dialogClickListener);
		deleteDialog.setContentView(contentView);
		Window dialogWindow = deleteDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = AppUtils.dip2px(this, 300);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Sends c=user, a=friends_feed and readid. The readid key is included even when its value is
	 * empty.
	 */
	public AjaxParams buildFeedParams(String readId) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "friends_feed");
		params.put("readid", readId);
		return params;
	}

	@Override
	public void onRefresh() {
		refreshButton.startAnimation(refreshAnim);
		feedInfo = null;
		readId = "";
		isRefreshing = false;
		hasMoreFlag="";
		loadFriendsFeed();
	}

	@Override
	public void onLoadMore() {
		isRefreshing = true;
		hasMoreFlag = "";
		loadFriendsFeed();
	}

	@Override
	public void onCallbackSuccessed(int requestCode, String body) {

	}

	/**
	 * Shared by every feed request. Both outcomes stop the spinner and both list indicators,
	 * whichever gesture started the request.
	 */
	private AjaxCallBack<String> callback = new AjaxCallBack<String>() {

		/** A page of the feed: isRefreshing marks a load-more page, which is added. */
		@Override
		public void onSuccess(String data) {
			refreshButton.clearAnimation();
			listView.stopRefresh();
			listView.stopLoadMore();
			FriendsFeedList page = new FriendsFeedList(data);
			feedInfo = page.getInfo();
			readId = feedInfo.getReadid();
			hasMoreFlag = feedInfo.getHasMore();
			// Each page passes through syncItemStates with both local stores before the adapter
			// sees it. onResume does the same for rows already shown.
			AppUtils.syncItemStates(page.getItems(), itemStore, cacheManager);
			if (isRefreshing) {
				feedAdapter.addItems(page.getItems());
			} else {
				// Only a replacing load offers the sync prompt when cached ids exist, so appended
				// pages never reopen it.
				feedAdapter.setItems(page.getItems());
				if (hasCachedItems()) {
					showSyncDialog();
					deleteDialog.show();
				}
			}
			emptyLayout.setVisibility(feedAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			// Pull-to-load stays on unless the page reports "false"; a null flag also leaves it
			// on.
			listView.setPullLoadEnable(!"false".equals(hasMoreFlag));
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			refreshButton.clearAnimation();
			listView.stopRefresh();
			listView.stopLoadMore();
			// A failure leaves the current rows in place; the empty hint appears only if nothing
			// was loaded before.
			emptyLayout.setVisibility(feedAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			AppUtils.makeToast(activity, getString(R.string.time_out), -1).show();
		}

	};

	private OnClickListener refreshClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onRefresh();
		}

	};

	/**
	 * Receives bind replies by the codes passed to requestHelper: 812 for the Sina bind, 813 for
	 * the Tencent bind, 929 for the Qzone bind. Each of these saves userProfile. 814 is sent by
	 * onActivityResult to cancel the helper's toast before a Tencent bind.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 812:
				helper.saveUserProfile(activity, userProfile);
				AppUtils.updateUserInfo(userProfile, activity);
				break;
			case 813:
				AppUtils.showToast(activity, "绑定成功");
				helper.saveUserProfile(activity, userProfile);
				break;
			case 814:
				helper.cancelToast(activity);
				break;
			case 929:
				helper.saveUserProfile(activity, userProfile);
				break;
			}
		}
	};

	@Override
	public void bindTencent() {
		userId = prefs.getString("id", "");
		String token = Util.getSharePersistent(this, "ACCESS_TOKEN");
		String userName = Util.getSharePersistent(this, "NAME");
		String openId = Util.getSharePersistent(this, "OPEN_ID");
		requestHelper.bindTencent(userName, token, openId, userId, 813, handler);
	}

	final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.QQ_BACK:
				String backUrl = msg.obj.toString();
				// The token data follows the first '#'. For a data string ending in
				// #access_token=t&openid=o&expires_in=60, splits[1] is
				// access_token=t&openid=o&expires_in=60.
				String[] splits = backUrl.split("[#]");
				String fragment = splits[1];
				Map<String, String> map = AppUtils.parseUrlParams(fragment);

				try {
					String accessToken = map.get("access_token");
					String openId = map.get("openid");
					String expiresTime = map.get("expires_in");
					// Nothing is saved or started unless both the token and the openid are
					// present. expires_in may be missing and is then stored as null.
					if (!TextUtils.isEmpty(openId)
							&& !TextUtils.isEmpty(accessToken)) {

						// The openid is saved as "id", so later binds read it as userId.
						Editor editor = prefs.edit();
						editor.putString("id", openId);
						editor.putBoolean("island", false);
						editor.putString("access_token", accessToken);
						editor.putString("expires_in", expiresTime);
						editor.commit();

						AppUtils.showProgressDialog(activity,
								getString(R.string.sync));
						// The task is given uiHandler, and a progress dialog is shown before it
						// starts.
						new BindQQTask(activity, accessToken, openId,
								expiresTime, uiHandler).execute();
					}
				} catch (Exception e) {
					// Any exception while saving or starting the task ends in the
					// authorization-failed toast.
					AppUtils.makeToast(activity,
							getString(R.string.sina_shouquan_failed), Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case Constant.QQ_BIND:
				AppUtils.showToast(activity, getString(R.string.qq_bind));
				break;
			case Constant.SINA_BIND:
				AppUtils.showToast(activity, getString(R.string.sina_bind));
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only a click on leftButton finishes the activity.
		if (v == leftButton) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 711 first cancels the helper's toast through message 814, then starts a
		// Tencent bind.
		if (resultCode == 711) {
			handler.sendEmptyMessage(814);
			bindTencent();
		}
	}

	private FeedAdapterListener adapterListener = new FeedAdapterListener() {

		@Override
		public void onMoreButtonClick(int position, View v) {
			int itemViewType = feedAdapter.getItemViewType(position);
			if (itemViewType != ListItemObject.ADVERT_DATA) {
				selectedItem = (ListItemObject) feedAdapter.getItem(position);
			}
		}

		@Override
		public void onItemClick(int position, View v) {
			// The position is one ahead of the adapter index; for example, position 3 reads
			// adapter item 2. Details open only for non-advert items whose getHot() is non-null.
			if (position <= feedAdapter.getCount()) {
				int itemViewType = feedAdapter.getItemViewType(position - 1);
				if (itemViewType != ListItemObject.ADVERT_DATA
						&& ((ListItemObject) feedAdapter.getItem(position - 1))
								.getHot() != null) {
					deliverStartActivityFromChild(
							(ListItemObject) feedAdapter.getItem(position - 1),
							ActivityOptions.FROM_DIFF_TO_DETAILS, v);
				}
			}
		}

	};

	/**
	 * 对话框监听器
	 */
	private OnClickListener dialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Both buttons act only while the dialog is showing. Once it is dismissed, a repeated
			// tap on confirm cannot start a second SyncTask.
			switch (view.getId()) {
			case R.id.mycomment_delete_cancelBtn:
				if (deleteDialog != null && deleteDialog.isShowing()) {
					deleteDialog.dismiss();
				}
				break;
			case R.id.mycomment_delete_sureBtn:
				if (deleteDialog != null && deleteDialog.isShowing()) {
					deleteDialog.dismiss();
					AppUtils.showProgressDialog(activity, getString(R.string.please_wait) + "...");
					new SyncTask(activity, itemStore, cacheManager, netHelper,
							false).execute();
				}
				break;
			}
		}
	};

	@Override
	public void onCallbackFailed(int requestCode) {

	}

	@Override
	public void onComplete(Bundle values) {
		if (values != null) {
			String token = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			try {
				userId = prefs.getString("id", "");
				mAccessToken = new Oauth2AccessToken(token, expiresIn);
				if (mAccessToken.isSessionValid()) {
					AccessTokenKeeper.keepAccessToken(this, mAccessToken);
					toast = AppUtils.makeToast(activity, getString(R.string.oauthSuccess), -1);
					toast.show();
					requestHelper.bindSina(mAccessToken, userId, 812, handler);
				}
			} catch (Exception e) {
				AppUtils.makeToast(this, getString(R.string.sina_shouquan_failed), -1).show();
			}
		}
	}

	@Override
	public void onComplete(JSONObject values) {
		super.onComplete(values);
		HashMap userInfo = JsonUtil.toMap(values);
		// expires_in is in seconds from now. A value of 7200 gives currentTimeMillis + 7,200,000
		// ms, which is stored as a decimal string.
		long expirestime = System.currentTimeMillis()
				+ Long.parseLong((String) userInfo.get("expires_in")) * 1000;
		prefs.edit().putString("openid", (String) userInfo.get("qzone_uid"))
				.putString("qzone_token", (String) userInfo.get("qzone_token"))
				.putString("expires_in", expirestime + "").commit();
		userId = prefs.getString("id", "");
		// Binds the Qzone uid and token to the current user; the reply arrives at handler as 929.
		requestHelper.bindQzone((String) userInfo.get("qzone_uid"), userId,
				(String) userInfo.get("qzone_token"), 929, handler);
	}
	@Override
	public void onError(UiError e) {
		super.onError(e);
		// After the base handling, shows the error code, message and detail together in one short
		// toast.
		Toast.makeText(this, "code:" + e.errorCode + ", msg:"+ e.errorMessage + ", detail:" + e.errorDetail, Toast.LENGTH_SHORT).show();
	}

	// 页面切换时停止播放
	@Override
	protected void onPause() {
		super.onPause();
		// 置于后台再自动暂停
		VideoPlayerManager.getInstance(activity).pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when the adapter is missing or empty.
		if(feedAdapter!=null&&feedAdapter.getCount()>0){
			List<ListItemObject> listData=new ArrayList<ListItemObject>(feedAdapter.getViewTypeCount());
			for(int i=0;i<feedAdapter.getCount();i++){
				listData.add((ListItemObject)feedAdapter.getItem(i));
			}
			//更新现在的数据
			AppUtils.syncItemStates(listData, itemStore, cacheManager);
			// Copies every row into a new list, applies the stored state again, and hands the list
			// back to the adapter. This way, state changed while the page was paused shows when it
			// returns.
			feedAdapter.updateItems(listData);
		}
	}

	@Override
	public void onrefreshTheme() {
		// After the base refresh, sets the theme's background, title and refresh resources on the
		// stored views, then applies the title font to the back button.
		super.onrefreshTheme();
		mainLayout.setBackgroundResource(ThemeResources.mainBackground);
		titleLayout.setBackgroundResource(ThemeResources.titleBackground);
		titleText.setTextColor(getResources().getColor(ThemeResources.titleTextColor));
		refreshButton.setBackgroundResource(ThemeResources.refreshButtonBackground);
		onRefreshTitleFontTheme(leftButton, true);
	}
}
