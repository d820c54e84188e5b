/*
 * Shows one post's comments and lets the user like, reply to and write comments, either typed or
 * recorded as voice, optionally forwarding to bound Sina or Tencent Weibo accounts. onCreate reads
 * the post from the intent and builds the views. It then either opens the write panel directly or
 * requests the post and the first page of comments. Data callbacks become messages for
 * CommendHandler. commendList backs the adapter and starts with two placeholder rows, so draft
 * rows go in at index 2 or after the hot comments. addDraftCmt inserts a pending row and
 * updateDrafCmt later resolves that same row through the shared position field.
 */
package com.drararel.www.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.ad.AdConfig;
import com.drararel.www.activity.view.ActionListener;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.activity.view.FlingListener;
import com.drararel.www.activity.view.LoadMoreListener;
import com.drararel.www.activity.view.RecordDialog;
import com.drararel.www.activity.video.RecordFrameHelper;
import com.drararel.www.activity.video.VideoPlayerManager;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.HeadPortraitData;
import com.drararel.www.bean.HeadPortraitItem;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.UserItem;
import com.drararel.www.callback.CallbackListener;
import com.drararel.www.data.CommentDb;
import com.drararel.www.data.DataLoader;
import com.drararel.www.http.DataTools;
import com.drararel.www.http.HttpConfig;
import com.drararel.www.http.RequestHelper;
import com.drararel.www.listener.TencentBindListener;
import com.drararel.www.util.AdSdkConfig;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.CollectUtil;
import com.drararel.www.util.CommendTools;
import com.drararel.www.util.JsonUtil;
import com.drararel.www.util.ScreenInfo;
import com.drararel.www.util.ThemeResources;
import com.drararel.www.util.UserUtil;
import com.elves.update.UpdateChecker;
import com.kubility.demo.RecordInfo;
import com.neihanjingxuan.www.R;
import com.zaldarel.sdk.SpriteAdManager;
import com.zaldarel.sdk.net.ReportParams;
import com.zaldarel.sdk.xfinal.HttpClient;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Acts as its own click, touch, list-action, data-callback and Tencent-binding listener, so these
 * events all arrive here and are told apart by view identity or by flag value.
 */
public class CommendDetail extends OauthWeiboBaseAct implements View.OnClickListener,View.OnTouchListener,ActionListener,CallbackListener,TencentBindListener{

	/**
	 * One-based page of the comment list. initCommentData resets it to 1, and requestMoreApp asks
	 * for page + 1 but only onCallbackSuccessed with the load-more flag advances it, so a failed
	 * load-more can be retried for the same page.
	 */
	private int page = 1;
	private RelativeLayout comment_detail_layout , title;
	EditText commendEdit;
	/**
	 * Backs the adapter. initCommentListViews replaces it with a fresh list, then
	 * initTopicAndPortrait puts placeholder rows at indices 0 and 1, and drafts and tags are
	 * positioned relative to them.
	 */
	ArrayList<CommentItem> commendList = new ArrayList<CommentItem>();
	private RelativeLayout bannerAdv;
	CommendAdapter adapter;
	public static final String MSG_WID = "msg_wid";
	public static String mImageUrl;
	public static boolean isReloadGif = false ;
	static boolean CLICKABLE = true;
	CommentDb commentDb;
	
	Bitmap scaleImage;
	Bitmap cutImage;
	
	private Intent pIntent;

	private LinearLayout bottom_opation;
	DataLoader weiboDB;
	ListItemObject listItemObject;

	private View footerViewNoData;
	private TextView center_txt;

	/**
	 * Set to this in onCreate before initTools, because the helpers and many listeners take it as
	 * their Context.
	 */
	CommendDetail instance;
	private TextView sendComment_btn;
	CustomListView listview;
	UpdateChecker notify;
	Toast toast;

	private String cid;
	RequestHelper weiboTools;
	boolean isGif;
	/**
	 * Set to "+1" each time the write panel is hidden after a send.
	 */
	private String data_size = "";
	String commentCount;
	String day;

	int delPosition;
	/**
	 * Values for setBottomFramState: voice recording bar, keyboard input in the bottom bar, or a
	 * plain "write comment" button.
	 */
	public final int BOTTOMFRAME_VOICE_STATE = 0;
	public final int BOTTOMFRAME_VOICE_SWITCH_TEXT_STATE = 1;
	public final int BOTTOMFRAME_TEXTBUTTON_STATE = 2;

	String TAG = "CommendDetail";
	private int deletePosition;
	String type ;
	Button left_btn;
	private Button refresh_btn;

	/**
	 * Read from the remote config parameter "ad_switch" for posts without voice comments.
	 */
	private String adSwitch = "false";
	/**
	 * Screen height in pixels, read in onCreate. It is the slide distance of the write panel and
	 * the vertical limit of the swipe-to-close gesture.
	 */
	int height;
	int width;
	private RelativeLayout wtitle ;
	private TextView wcenter_txt;
	/**
	 * Whether a sent comment is also forwarded to each bound account. initForwardState loads them
	 * from preferences and defaults to true when a key is unset.
	 */
	private boolean shareSina = false,shareTenct = false,shareQzone = false;

	private LinearLayout adLayout;


	private TextView wleft_btn,wsend_btn;
	int screenWidth;
	AsyncImageView gifImageView;
	private InputMethodManager imm;
	private LinearLayout weibolayout;
	private Button wsina_btn;
	private Button wtenct_btn;
	Resources resources;
	RelativeLayout write_layout;

	/**
	 * When true, cancelling, sending or pressing back finishes the activity instead of only
	 * closing the write panel.
	 */
	private boolean isZero = false;

	SharedPreferences preference;
	String uid ;
	private String weiboInfo;
	Dialog loadDialog;
	/**
	 * Account bindings parsed from the stored weibo info as key/value pairs. It is recreated on
	 * each call of initWriteCommentWeiboStatus.
	 */
	private HashMap<String,String> weibomap;

	private LinearLayout leftLayout ;
	private RelativeLayout rightLayout ;
	private boolean isKeyboard = false; //是否在编辑模式下
	boolean gif ;
	String imageUrl;

	HeadPortraitData headPortraitData;
	List<HeadPortraitItem> headPortraitItems;

	private CommendTools commendTools;

	PopupWindow popWindow_commentitem;
	/**
	 * Popup width in dp, converted to pixels in showCmtDialog. It is raised to 340 for super users
	 * so the extra delete and blacklist buttons fit.
	 */
	private int popWidth = 240;

	RecordDialog recordDialog;
	int[] portraits = {R.id.portrait0 , R.id.portrait1 , R.id.portrait2 , R.id.portrait3 , R.id.portrait4 };

	boolean isLongPic = false;//是否是长图
	boolean isBigPic = false;//是否是大图
	String dataid;
	private boolean isAllowVoiceCmt = false; //是否允许语音评论
	private RecordInfo recordInfo;
	/**
	 * Comment id passed with load-more requests. initCommentData sends "" for the first page
	 * instead.
	 */
	String lastcid = "";
	private TextView mReplyTextView;
	/**
	 * Comment being replied to. Its id is sent as precid and its name and content are copied into
	 * the draft row. null means a top-level comment.
	 */
	CommentItem mReplyCommentItem;
	private LinearLayout mReplyLayout;
	private RelativeLayout bottomMultimodeFrame;
	private Button bottom_write_comment_btn;
	private ImageView bottom_collect;
	private ImageView bottom_forward;
	private EditText recordBottomEditText;
	private RelativeLayout recordBottomFrame;
	private ImageView recordOrKeyboard;
	LinearLayout recordFrame;
	private TextView voiceSendBtn; //发送按钮
	TextView recordButtonText;
	int contentHeight;
	int scaleHeight;
	LinearLayout itemReplyLayout;
	TextView itemReplyTextView;
	ImageView itemCancel;

	private TextView commend_forward_text;
	private RelativeLayout bottomLayout;

	/**
	 * Receives request results: the codes passed to weiboTools (12 send, 4 Sina bind, 5 Tencent
	 * bind, 10 Qzone bind) and the list messages posted in onCallbackSuccessed and
	 * onCallbackFailed, plus 970 after likes and deletions.
	 */
	Handler handler = new CommendHandler(this);

	/**
	 * Passed to the collect and forward helpers, so their results are handled apart from the
	 * comment messages.
	 */
	final Handler detailHandler = new CommendDetailHandler(this);



	/**
	 * These listeners are separate classes built at field initialisation with this activity. They
	 * read its fields only when they run, which is after onCreate has filled them.
	 */
	View.OnClickListener deleteCommentListener = new DeleteOnlyListener(this);
    View.OnClickListener blackListListener = new DeleteBlackListListener(this);


	AjaxCallBack<String> deleteAndBlackListCallBack = new CommendResultCallback(this);



	AdapterView.OnItemClickListener listener = new CommendItemClickListener(this);


	PopupWindow.OnDismissListener onDismissListener = new CommendDismissListener(this);

	TextWatcher watcher = new CommendCountWatcher(this);

	long timestamp_hz;

	private LoadMoreListener loadListener = new CommendLoadMoreListener(this);
	private FlingListener flingListener = new CommendPopupActionListener(this);
	private AbsListView.OnScrollListener mOnScrollListener = new CommendScrollListener(this);

	AdapterView.OnItemClickListener headPortraitItemClick = new CommendTagClickListener(this);

	private boolean mIsTouch = false;

	View.OnClickListener praiseNumClickListener = new MoreLikesClickListener(this);
	
	/**
	 * The first call creates the adapter and attaches it to the list. Later calls only refresh it,
	 * so the adapter is never replaced while rows reference it.
	 */
	final void adapterDataChange() {
		if(adapter == null){
			adapter = new CommendAdapter(this);
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Used after sending from the panel. It scrolls the list to the top, hides the keyboard and
	 * slides the panel down by the screen height over 600 ms. It then clears the text and resets
	 * writeCommendFlag so the panel can be opened again.
	 */
	private void hideWritePage(){
		listview.setSelection(0);
		AppUtils.hideKeyboard(instance);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, height);
		translateAnimation.setDuration(600);
		write_layout.setAnimation(translateAnimation);
		translateAnimation.start();
		commendEdit.setText("");
		write_layout.setVisibility(View.GONE);
		data_size = "+1";
		writeCommendFlag = false;
	}

	/**
	 * Builds the superuser delcomment request for the comment id held in cid, which showCmtDialog
	 * sets from the long-pressed row. black is passed through as given by the delete and blacklist
	 * listeners.
	 */
	private AjaxParams createDeleteAndBlackListAjaxParams(String black) {
		AjaxParams aParams = new AjaxParams();
		aParams.put("c", "superuser");
		aParams.put("a", "delcomment");
		aParams.put("cid", cid);
		aParams.put("black", black);
		return aParams;
	}

	/**
	 * Marks each item whose id is in the local liked-id table as liked, so the like state survives
	 * reloads. It does nothing when the table is empty. The inner loop stops at the first match,
	 * and the local cid hides the field of the same name.
	 */
	final void editlistLocalData(List<CommentItem> items){ // 对列表的点赞数据进行本地化更新
		List<String> cids = commentDb.getDingIds();
		if(cids.size() > 0){
			for(int i = 0 ; i<items.size() ; i++){
				CommentItem commentItem = items.get(i);
				if(commentItem != null && commentItem.getId() != null){
					for(int j = 0 ; j< cids.size();j++){
						String cid = cids.get(j);
						
						if(cid != null && cid.equals(commentItem.getId())){
							commentItem.setDing(true);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * index is the position in commendList, placeholders included. Unliking removes the local
	 * record, sends "unlike" and lowers the count, with a floor of 0; an unparsable count also
	 * becomes 0. Liking sends "like" and adds one, treating an unparsable count as 0, so "5"
	 * becomes "6" and "x" becomes "1". The views are updated directly, and message 970 is sent
	 * last.
	 */
	final void ClickDing(int index, View view){ // 评论点赞与取消赞
		int dingCount = 0;
		mIsShow = !mIsShow;
		ImageView dingIv = (ImageView) view.findViewById(R.id.commentDingIv);
		TextView likeCountTv = (TextView) view.findViewById(R.id.commentLikeCount);
		TextView likeAnimTv = (TextView) view.findViewById(R.id.likeCountAnim);
		String uid = preference.getString("id", "");
		CommentItem item = commendList.get(index);
		String id = item.getId();
		if(item.isDing()){ // 取消赞
			commentDb.removeDing(id);
			dingIv.setBackgroundResource(R.drawable.ding_not_clicked);
			dataTools.dingComment(id, "unlike", uid);
			int count;
			try{
				count = Integer.parseInt(item.getDingCount()) - 1;
			}catch (Exception e) {
				Log.i("Commend-CancelDing", e.toString());
				count = 0;
			}
			if(count < 0){
				count = 0;
			}
			item.setDing(false);
			item.setDingCount("" + count);
			likeCountTv.setText(String.valueOf(count));
		}else{ // 点赞
			commentDb.addDing(id);
			dingIv.setBackgroundResource(R.drawable.ding_has_clicked);
			Animation animation = AnimationUtils.loadAnimation(instance, R.anim.ding_scale);
			likeAnimTv.setAnimation(animation);
			animation.setAnimationListener(new DingAnimationListener(this, likeAnimTv));
			animation.start();
			likeAnimTv.setVisibility(View.VISIBLE);
			dataTools.dingComment(id, "like", uid);
			try{
				dingCount = Integer.parseInt(item.getDingCount());
			}catch (Exception e) {
				Log.i("Commend-Ding", e.toString());
			}
			int count = dingCount + 1;
			item.setDing(true);
			item.setDingCount("" + count);
			likeCountTv.setText(String.valueOf(count));
		}
		handler.sendEmptyMessage(970);
	}

	/**
	 * 获取评论列表中的最后一个评论id
	 * @return 最后一个评论id
	 */
	final String getLastCommentId(ArrayList<CommentItem> list){
		if(!list.isEmpty()){
			CommentItem commentItem = list.get(list.size()-1);
			if(commentItem != null && !TextUtils.isEmpty(commentItem.getId())){
				return commentItem.getId();
			}
		}
		return "";
	}

	/**
	 * Flipped by the comment and like actions. OnAction with action 0 and isShow set clears it.
	 */
	boolean mIsShow = false;

	@Override
	public void OnAction(int action, boolean isShow) {
		switch(action){
		case 0:
			if(isShow){
				mIsShow = false;
			}
			break;
		}
	}

	/**
	 * Does nothing while the panel is already open or when no post object is loaded. It clears the
	 * reply target so the panel writes a top-level comment, refreshes the forward buttons, then
	 * slides the panel up from the screen bottom over 600 ms.
	 */
	private void openWriteCommentPage(){
		if(writeCommendFlag){
			return;
		}
		if(listItemObject == null){
			return;
		}
		mReplyCommentItem = null;
		initWriteCommentViews(false);
		initWriteCommentWeiboStatus();
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
		translateAnimation.setDuration(600);
		write_layout.setAnimation(translateAnimation);
		write_layout.setVisibility(View.VISIBLE);
		translateAnimation.start();
		writeCommendFlag = true;
	}

	/**
	 * Requests the page after the current one, anchored at lastcid. Flag 1111114 routes the answer
	 * to the load-more branch of onCallbackSuccessed, which advances page.
	 */
	final void requestMoreApp(){
		String uid = preference.getString("id", "");
		int nextPage = page+1;
		dataTools.getComments(dataid, commentCount, uid, ""+nextPage,1111114,lastcid);
		Log.i("CommendDetail", "加载更多");
	}

	/**
	 * Posts the delete request with cid as set by showCmtDialog. Message 970 is sent immediately,
	 * without waiting for deleteAndBlackListCallBack.
	 */
	final void requestDeleteAndBlackList(String black){
		DrararelApplication.httpClient.post(this, "https://api.app.example/api/api_open.php", createDeleteAndBlackListAjaxParams(black), deleteAndBlackListCallBack);
		handler.sendEmptyMessage(970);
	}


	/**
	 * Inflates the "no data" footer once and reuses it. Removing it before adding keeps it from
	 * being attached twice. Errors from the list are only printed.
	 */
	final void addFooterViewNoData(){ 
		if(footerViewNoData == null){
			footerViewNoData = instance.getLayoutInflater().inflate(R.layout.comment_item_footer_none_data, null);
		}
		try{
			if(listview.getFooterViewsCount() > 0){
				listview.removeFooterView(footerViewNoData);
			}
			listview.addFooterView(footerViewNoData);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only detaches the shared footer. It is inflated here too, so later calls to
	 * addFooterViewNoData reuse the same view.
	 */
	final void removeFooterViewNodata(){
		if(footerViewNoData == null){
			footerViewNoData = instance.getLayoutInflater().inflate(R.layout.comment_item_footer_none_data, null);
		}
		try{
			if(listview.getFooterViewsCount() > 0){
				listview.removeFooterView(footerViewNoData);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the list's load-more footer and its spinner. It then clears commentOver.
	 */
	final void showAddComment(){
		View addCommentView = listview.getFootView();
		if(addCommentView != null){
			((ProgressBar)addCommentView.findViewById(R.id.message_list_more_progressbar)).setVisibility(View.GONE);
			addCommentView.setVisibility(View.GONE);
			commentOver = false;
		}
	}

	/**
	 * A second tap while the popup is showing only dismisses it. Otherwise cid comes from the
	 * CommentItem tagged on the row. Report and reply receive deletePosition - 1, while the like
	 * action, delPosition and this.deletePosition keep deletePosition itself. Super users also get
	 * the delete and blacklist buttons.
	 */
	final void showCmtDialog(View view, int deletePosition){ // 评论操作弹窗
		if(popWindow_commentitem != null && popWindow_commentitem.isShowing()){
			popWindow_commentitem.dismiss();
		}else{
			CommentItem tag = (CommentItem) view.getTag(R.layout.cmt_pop_item);
			if(tag != null){
				cid = tag.getId();
			}
			View popView = instance.getLayoutInflater().inflate(R.layout.cmt_pop_item, null);
			TextView dingTv = (TextView) popView.findViewById(R.id.cmt_pop_ding);
			TextView likeAnimTv = (TextView) popView.findViewById(R.id.likeCountAnim);
			TextView replyTv = (TextView) popView.findViewById(R.id.cmt_pop_reply);
			if(AppUtils.isSuperUser(instance)){ // 显示删除与拉黑按钮
				this.deletePosition = deletePosition;
				ImageView divider0 = (ImageView) popView.findViewById(R.id.cmt_iv_d0);
				ImageView divider1 = (ImageView) popView.findViewById(R.id.cmt_iv_d1);
				TextView deleteTv = (TextView) popView.findViewById(R.id.cmt_pop_delete);
				TextView blackListTv = (TextView) popView.findViewById(R.id.cmt_pop_blacklist);
				divider0.setVisibility(View.VISIBLE);
				divider1.setVisibility(View.VISIBLE);
				deleteTv.setVisibility(View.VISIBLE);
				blackListTv.setVisibility(View.VISIBLE);
				deleteTv.setOnClickListener(deleteCommentListener);
				blackListTv.setOnClickListener(blackListListener);
				popWidth = 340;
			}
			TextView reportTv = (TextView) popView.findViewById(R.id.cmt_pop_report);
			reportTv.setText("举报");
			reportTv.setOnClickListener(new CommentActionClickListener(this, deletePosition - 1));
			dingTv.setOnClickListener(new DingRetryClickListener(this, cid, likeAnimTv, dingTv, deletePosition, view));
			replyTv.setTag(tag);
			replyTv.setOnClickListener(new ReplyClickListener(this, deletePosition - 1));
			delPosition = deletePosition;
			int popW = AppUtils.dip2px(instance, popWidth);
			int popH = AppUtils.dip2px(instance, 50);
			popWindow_commentitem = new PopupWindow(instance);
			// The like label gets the prefix "已" when the comment id is in the local liked table.
			String dingText = instance.getString(R.string.cmt_pop_ding, tag == null ? "" : tag.getDingCount());
			dingTv.setText(commentDb.isDing(cid) ? "已" + dingText : dingText);
			replyTv.setText(instance.getString(R.string.cmt_pop_repley, tag == null ? "" : tag.getDingCount()));
			int[] location = new int[2];
			view.getLocationInWindow(location);
			int viewHeight = view.getHeight();
			// 弹窗显示在评论项上方并水平居中
			int yOff = -(location[1] < 0 ? viewHeight + location[1] : viewHeight) / 2 - popH * 3 / 4;
			// Centres the popup horizontally. A 720 px row and a 480 px popup give an offset of
			// 120.
			int xOff = (view.getWidth() - popW) / 2;
			popWindow_commentitem.setWidth(popW);
			popWindow_commentitem.setHeight(popH);
			popWindow_commentitem.setBackgroundDrawable(resources.getDrawable(ThemeResources.popupBg));
			popWindow_commentitem.setContentView(popView);
			popWindow_commentitem.setOnDismissListener(onDismissListener);
			popWindow_commentitem.showAsDropDown(view, xOff, yOff);
		}
	}

	/**
	 * Number of portraits added locally. While it is 0, addDraftHeadPortrait also inserts the
	 * portrait row.
	 */
	int praiseCount;


	/**
	 * Missing keys default to true, so forwarding is on until the user turns it off.
	 */
	private void initForwardState(){
		shareSina = preference.getBoolean("sharesina", true);
		shareTenct = preference.getBoolean("sharetenct", true);
		shareQzone = preference.getBoolean("shareqzone", true);
	}

	/**
	 * Looks up the list page views and wires their listeners to this activity. It must run before
	 * initTopicAndPortrait and the theme refresh, which use the list. It also replaces commendList
	 * and creates the shared ad manager once before showing a banner in slot 2.
	 */
	private void initCommentListViews(){
		left_btn = (Button)findViewById(R.id.title_left_btn);
		left_btn.setVisibility(View.VISIBLE);
		center_txt = (TextView) findViewById(R.id.title_center_txt);

		refresh_btn = (Button)findViewById(R.id.refresh_btn);
		refresh_btn.setVisibility(View.GONE);


		sendComment_btn = (TextView)findViewById(R.id.title_right_btn);
		sendComment_btn.setVisibility(View.VISIBLE);
		sendComment_btn.setText(R.string.write_comment);
		// The button is made visible, given its text and theme, and then hidden again.
		sendComment_btn.setVisibility(View.GONE);
		onRefreshTitleFontTheme(sendComment_btn,false);
		leftLayout = (LinearLayout) findViewById(R.id.left_layout);
		rightLayout = (RelativeLayout) findViewById(R.id.title_refresh_layout);
		listview = (CustomListView) findViewById(R.id.listview);
		comment_detail_layout = (RelativeLayout) findViewById(R.id.comment_detail_layout);
		title = (RelativeLayout)findViewById(R.id.title);
		adLayout = (LinearLayout) findViewById(R.id.adLayout); 
		
		
		center_txt.setText(R.string.comments_detail);


		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);

		left_btn.setOnClickListener(instance);
		sendComment_btn.setOnClickListener(instance);
		leftLayout.setOnClickListener(instance);
		rightLayout.setOnClickListener(instance);
		listview.setOnRefreshListener(this);
		listview.setonLoadListener(this.loadListener);
		listview.setOnItemClickListener(listener);
		listview.setOnTouchListener(instance);
		listview.setActionListener(this);
		listview.setonFlingListener(this.flingListener);
		listview.setOnScrollListener(mOnScrollListener);
		
		commendList  = new ArrayList<CommentItem>();
		
		recordBottomEditText = (EditText) findViewById(R.id.recordBottomEditText);
		recordBottomFrame = (RelativeLayout) findViewById(R.id.recordBottomFrame);// 语音布局
		RecordFrameHelper.setup(this, recordBottomFrame);
		recordOrKeyboard = (ImageView) findViewById(R.id.recordOrKeyboard);
		recordOrKeyboard.setOnClickListener(instance);
		
		recordFrame = (LinearLayout) findViewById(R.id.recordFrame);
		// Presses on the record bar are handled by a separate listener that drives recording.
		recordFrame.setOnTouchListener(new CommentVoiceTouchListener(this));
		recordButtonText = (TextView) findViewById(R.id.recordButtonText);
		voiceSendBtn = (TextView) findViewById(R.id.voiceSendBtn);
		voiceSendBtn.setOnClickListener(instance);
		
		itemReplyLayout = (LinearLayout) findViewById(R.id.itemReplyLayout);
		itemReplyTextView = (TextView) findViewById(R.id.itemReplyTextView);
		itemCancel = (ImageView) findViewById(R.id.itemCancel);
		itemReplyLayout.setVisibility(View.GONE);
		
		bottomMultimodeFrame = (RelativeLayout) findViewById(R.id.bottomMultimodeFrame);
		bottom_opation = (LinearLayout) findViewById(R.id.bottom_opation);
		//转发
		bottom_forward = (ImageView) findViewById(R.id.bottom_forward);
		bottom_forward.setOnClickListener(instance);
		//收藏
		bottom_collect = (ImageView) findViewById(R.id.bottom_collect);
		bottom_collect.setOnClickListener(instance); 
		
		bottom_write_comment_btn = (Button) findViewById(R.id.bottom_write_comment_btn);
		bottom_write_comment_btn.setOnClickListener(instance);
		

		notify = new UpdateChecker(instance);
		bannerAdv = (RelativeLayout) findViewById(R.id.bannerAdv);
		if(DrararelApplication.adManager == null){
			DrararelApplication.adManager = SpriteAdManager.create(this, new AdSdkConfig(this));
		}
	    DrararelApplication.adManager.showAd(this, 2, bannerAdv, new AdConfig());
	}


	/**
	 * Inserts the two placeholder rows at indices 0 and 1 and refreshes the adapter, creating it
	 * on first use. onCreate calls this last in every mode.
	 */
	private void initTopicAndPortrait(){
		commendList.add(0, new CommentItem());
		commendList.add(1, new CommentItem());
		adapterDataChange();
	}

	
	/**
	 * Used when the intent carried only a post id. CommendDetailCallback receives the post.
	 */
	private void initPostDetail(){
		dataTools.getPostDetail(dataid, "0", new CommendDetailCallback(this));
	}

	private UserItem currentUser ;

	/**
	 * The post id comes from the serialized post when one was passed, otherwise from the MSG_WID
	 * extra. mintime and maxtime come from remote config with defaults 2 and 60. Integer.parseInt
	 * throws on a non-numeric config value.
	 */
	private void initParentData() {
		pIntent = getIntent();
		type = pIntent.getStringExtra("flag");
		listItemObject = (ListItemObject) pIntent.getSerializableExtra("listitem_object");
		if(listItemObject != null){
			dataid = listItemObject.getWid();
		}else{
			dataid = pIntent.getStringExtra(MSG_WID);
		}

		String minTimeConfig = MobclickAgent.getConfigParams(this, "mintime");
		if(TextUtils.isEmpty(minTimeConfig)){
			minTimeConfig ="2";
		}
		mintime = Integer.parseInt(minTimeConfig);

		String maxTimeConfig = MobclickAgent.getConfigParams(this, "maxtime");
		if(TextUtils.isEmpty(maxTimeConfig)){
			maxTimeConfig ="60";
		}
		maxtime = Integer.parseInt(maxTimeConfig);
	}

	/**
	 * Creates the helpers that later steps depend on: the "weiboprefer" preferences, the request
	 * helpers, the local comment database and the loading dialog shown while an account is being
	 * bound.
	 */
	private void initTools() {
		preference = getSharedPreferences("weiboprefer", MODE_PRIVATE);
		weiboTools = new RequestHelper(instance);
		commendTools = new CommendTools();
		commentDb = new CommentDb(instance);
		dataTools = new DataTools(instance,this);
		loadDialog = new Dialog(instance,R.style.dialogTheme);
		loadDialog.setContentView(R.layout.loaddialog);
		loadDialog.setCanceledOnTouchOutside(true);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/*************************************************评论部分*********************************************************/

	int mintime = 2;
	int maxtime = 60;

	boolean istimeHZ = true;
	boolean isCommitVoice = false;
	
	/**
	 * The cast applies to the millisecond count before the division by 100. The send result
	 * arrives at handler as code 12. In writeCommend mode the panel is kept open. A draft of type
	 * 0, built from commentText, is inserted right away.
	 */
	private void sendCommend(String weibo,String content) {
		notifyId = (int) System.currentTimeMillis() / 100;
		notify.showNotification(notifyId, getString(R.string.commend_sending));
		String preCID = (mReplyCommentItem != null ? mReplyCommentItem.getId() : "");
		weiboTools.sendComment(dataid, content, weibo, uid, handler, 12,preCID);
		if(!"writeCommend".equals(type)){
			hideWritePage();

		}
		addDraftCmt(0);
	}

	/**
	 * 评论请求参数
	 * @param dataId 帖子id
	 * @param content 评论内容
	 * @param voiceFile 语音文件
	 * @param timeString 语音时长
	 * @param id 用户Id
	 * @param precid 回复的评论id
	 * @return
	 */
	public AjaxParams getParams(String dataId,String content,File voiceFile,String timeString,String id,Handler handler,int btnFlag,String precid){
		AjaxParams aParams = new AjaxParams();
		aParams.put("format", "json");
		aParams.put("data_type", "10");
		aParams.put("initiator_id", id);
		aParams.put("data_id", dataId);
		aParams.put("content", content);
		aParams.put("return_type", "2");
		if(voiceFile!=null){
			try {
				aParams.put("voice", voiceFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if(timeString!=null){
			aParams.put("voicetime", timeString);
		}
		aParams.put("precid", precid);//上一条评论id
		
		return aParams;
	}

	int notifyId;

	/**
	 * Shows the loading dialog and starts the login flow of the chosen service. Sina uses SSO;
	 * Tencent Weibo uses the app key and secret from the SDK config; Qzone logs in with the listed
	 * scopes and this activity as listener. Results come back through onComplete(Bundle),
	 * onActivityResult and onComplete(JSONObject).
	 */
	private void startWeibo(String type){ // 绑定第三方微博
		loadDialog.show();
		if("sina".equals(type)){
			MobclickAgent.onEvent(instance, "weibo_bind","sina_start");
			if(mSsoHandler == null)
				mSsoHandler = new com.weibo.sdk.android.a.a_2(instance, mWeibo);
			mSsoHandler.a(instance);
		}else if("tenct".equals(type)){
			MobclickAgent.onEvent(instance, "weibo_bind","tencent_start");
			auth(Long.valueOf(Util.getConfig().getProperty("APP_KEY")), Util.getConfig().getProperty("APP_KEY_SEC"));
		}else if("qzone".equals(type)){
			MobclickAgent.onEvent(instance, "weibo_bind","qzone_start");
			mTencent.login(instance, "get_simple_userinfo,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album", this);
		}
	}

	int maxNum = 140;


	boolean writeCommendFlag = false;

	String voiceText = "";
	
	/**
	 * The write panel views exist only after initWriteCommentViews, so they are themed only when
	 * write_layout is set. The list views and the bottom bar are always themed, which requires
	 * initCommentListViews to have run.
	 */
	@Override
	public void onrefreshTheme() {
		super.onrefreshTheme();
		title.setBackgroundResource(ThemeResources.titleBg);
		center_txt.setTextColor(resources.getColor(ThemeResources.titleTextColor));
		onRefreshTitleFontTheme(sendComment_btn,false);
		comment_detail_layout.setBackgroundResource(ThemeResources.commentDetailBg);
		if(write_layout != null){//评论面板-背景
			write_layout.setBackgroundResource(ThemeResources.writeLayoutBg);
			wtitle.setBackgroundResource(ThemeResources.titleBg);

			bottomLayout.setBackgroundResource(ThemeResources.bottomBarBg);		
			//字数提示
			commend_forward_text.setTextColor(resources.getColor(ThemeResources.forwardTextColor)); 
			countTips.setTextColor(resources.getColor(ThemeResources.countTipsColor)); 
			mReplyLayout.setBackgroundColor(resources.getColor(ThemeResources.replyBgColor)); //评论回复

			onRefreshTitleFontTheme(wleft_btn,false);
			onRefreshTitleFontTheme(wsend_btn,false);
		}

		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		//评论列表面板背景
		listview.getHeaderView().setBackgroundResource(ThemeResources.listBg);
		listview.setBackgroundResource(ThemeResources.listBg);
		//底部操作面板
		recordBottomFrame.setBackgroundResource(ThemeResources.bottomBarBg);
		recordFrame.setBackgroundResource(ThemeResources.recordFrameBg);
		recordBottomEditText.setBackgroundResource(ThemeResources.recordEditBg);

		onRefreshTitleFontTheme(left_btn,true);
	}


	
	/**
	 * Cleared by showAddComment when the load-more footer is hidden.
	 */
	boolean commentOver = true;

	TextView countTips;

	private final String DING = "like";
	private final String CAMCELDING = "unlike";
	/**
	 * Page size used when the remote config gives none.
	 */
	private final String COMMENTCOUNT = "20";

	/**
	 * Index in commendList of the newest draft row. updateDrafCmt relies on it still pointing at
	 * that row.
	 */
	private int position;
	/**
	 * Index of the previous draft row, or -1 when none has been added.
	 */
	private int lastPosition = -1;

	/**
	 * 添加一条草稿评论
	 */
	protected void addDraftCmt(int typeCmt) {
		try{
			removeFooterViewNodata();
			if(currentUser == null)
				currentUser = weiboDB.getUser(uid);
			CommentItem cmtItem = new CommentItem();
			cmtItem.setUname(currentUser.getName());
			cmtItem.setSex(currentUser.getSex());
			cmtItem.setProfile(currentUser.getProfile());
			cmtItem.setDingCount("0");
			cmtItem.setDing(false);
			cmtItem.setState(-1);
			cmtItem.setTagIsShow(true);
			cmtItem.setIshot(false);

			if(mReplyCommentItem != null){
				if(!TextUtils.isEmpty(mReplyCommentItem.getUname())){
					cmtItem.setMpreName(mReplyCommentItem.getUname());
				}
				if(!TextUtils.isEmpty(mReplyCommentItem.getContent())){
					cmtItem.setMpreContent(mReplyCommentItem.getContent());
				}
			}

			if(typeCmt == 1){ //语音评论
				if(recordInfo != null && recordDialog != null){
					cmtItem.setVoicetime(String.valueOf(recordDialog.getVoiceTime()));
					cmtItem.setVoiceuri(recordInfo.getFile().getAbsolutePath());
				}
			}else if(typeCmt == 0){
				cmtItem.setContent(commentText);
			}else if(typeCmt == 2){
				cmtItem.setContent(voiceText);
			}
			position = 0;
			if(hotNum == 0){ //无热门评论
				position = 2;
				// The section tag is hidden on the row that gets pushed down, so the tag stays
				// only on the draft.
				if(commendList != null &&  commendList.size() > position){
					commendList.get(position).setTagIsShow(false); //处理草稿与最新Tag的冲突
				}
			}
			else{ //含有热门评论
				position = 2+hotNum;
				if(commendList != null){
					// A previous draft's tag is hidden first. Otherwise the tag is hidden on the
					// row at the insert point.
					if(lastPosition != -1 && commendList.size() > lastPosition){
						commendList.get(lastPosition).setTagIsShow(false); // 隐藏显示的tag
					}else{
						if(commendList.size() > position){
							commendList.get(position).setTagIsShow(false);
						}
					}
				}
			}

			// With only one row left, a filler row is added when portraits exist so the draft
			// lands after it. Without portraits the draft goes at index 1.
			if(commendList != null && commendList.size() == 1){
				if(headPortraitItems != null && headPortraitItems.size() > 0){//有头像列表
					commendList.add(new CommentItem());
				}else{
					position = 1;
				}
			}
			if(commendList != null){
				commendList.add(position, cmtItem);
				adapter.notifyDataSetChanged();
				listview.setSelection(position+1);
				lastPosition = position;
			}
		}catch (Exception e) {
		}
	}

	boolean requestMore = false;
	
	/**
	 * Creates a new client per call, configured with the app's HTTP settings, and posts the
	 * multipart form to the comment create endpoint. It carries both voice and bottom-bar text
	 * comments, and VoiceCommitCallback handles the answer.
	 */
	public void commitVoice(AjaxParams mParams){ //将评论传到服务器
		HttpClient httpClient = new HttpClient(this, new ReportParams(new AdSdkConfig(this)));
		HttpConfig.create(getApplicationContext()).applyTo(httpClient);
		httpClient.post("https://api.app.example/api/api_open.php?c=comment&a=datacreate", mParams, new VoiceCommitCallback(this));
	}
	/**
	 * 初始化评论列表数据
	 */
	final void initCommentData() {
		listview.getFootView().setVisibility(View.VISIBLE);
		listview.footState = 4;
		commentOver = true;
		listview.getFootView().findViewById(R.id.message_list_bottom_btn).setVisibility(View.GONE);
		String uid = preference.getString("id", "");
		page = 1;
		dataTools.getComments(dataid, commentCount, uid, ""+page,1111113,"");
		Log.i("CommendDetail", "加载第一页");
	}
	
	/**
	 * Splits the stored string on ';' and then '=', so "a=1;b=2" becomes {a=1, b=2}. Empty and
	 * "null" entries are skipped.
	 */
	private void initWeiboInfo(String uid){
		weiboInfo = weiboDB.getWeiboInfo(uid);
		String[] allWeibo = weiboInfo.split(";");
		if(!TextUtils.isEmpty(weiboInfo) && allWeibo.length != 0 && !"null".equals(weiboInfo)){
			for(int i=0; i<allWeibo.length; i++){
				String weibo = allWeibo[i];
				if(!TextUtils.isEmpty(weibo) && !"null".equals(weibo)){
					String [] keyValue= allWeibo[i].split("=");
					weibomap.put(keyValue[0], keyValue[1]);
				}
			}
		}
	}
	/**
	 * 编辑模框体
	 */
	final void initWriteCommentViews(boolean show) {
		write_layout = (RelativeLayout) findViewById(R.id.comment_write_layout);
		wtitle = (RelativeLayout) write_layout.findViewById(R.id.title); //顶部标题
		wcenter_txt = (TextView)findViewById(R.id.write_comment_txt);
		wleft_btn = (TextView)findViewById(R.id.write_left_btn);
		wsend_btn = (TextView)findViewById(R.id.comment_send);
		weibolayout = (LinearLayout) findViewById(R.id.write_weibo_layout);
		wsina_btn = commendTools.createWeiboButton(instance);
		wtenct_btn = commendTools.createWeiboButton(instance);
		commendEdit = (EditText) findViewById(R.id.commend);
		mReplyLayout = (LinearLayout) findViewById(R.id.ReplyLayout);
		mReplyTextView =  (TextView) findViewById(R.id.ReplyTextView);
		commend_forward_text = (TextView) findViewById(R.id.commend_forward_text); //转发 微博
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		countTips = (TextView) findViewById(R.id.textview);
		commendEdit.setText(""); // 输入框置空
		countTips.setTextColor(Color.BLACK);
		adLayout.setVisibility(View.GONE);

		wleft_btn.setText(R.string.cancel);

		if(show){
			mReplyLayout.setVisibility(View.VISIBLE);
			if(mReplyCommentItem != null){
				mReplyTextView.setText("//@"+mReplyCommentItem.getUname()+":"+mReplyCommentItem.getContent());
			}
		}else{
			mReplyLayout.setVisibility(View.GONE);
		}
		onrefreshTheme();

		wleft_btn.setOnClickListener(instance);
		wsend_btn.setOnClickListener(instance);
		wsina_btn.setOnClickListener(instance);
		wtenct_btn.setOnClickListener(instance);
		commendEdit.addTextChangedListener(watcher);
		commendEdit.setFocusableInTouchMode(true);
		commendEdit.requestFocus();


		weiboDB = new DataLoader(this);
		notify = new UpdateChecker(instance);
	}

	/**
	 * Number of hot comments above the newest ones. Draft and tag positions are offset by it.
	 */
	int hotNum = 0;


	/**
	 * Requests the first five portraits, starting at offset 0, only when a network is available.
	 */
	final void initHeadPortraitData(){ // 获取头像列表数据
		if(AppUtils.isNetworkAvailable(instance)){
			dataTools.getHeadPortraits(dataid, 0, 5, new HeadPortraitCallback(this));
		}
	}

	/**
	 * Switches the bottom bar between recording, keyboard input and the plain write button.
	 * Leaving keyboard mode hides the soft keyboard and clears unsent text. The collect icon is
	 * refreshed from the post in every state.
	 */
	final void setBottomFramState(int state) {
		switch (state) {
		case BOTTOMFRAME_VOICE_STATE:
			imm.hideSoftInputFromWindow(recordBottomEditText.getWindowToken() ,0);
			isKeyboard = false;
			recordOrKeyboard.setVisibility(View.VISIBLE);
			recordOrKeyboard.setImageResource(R.drawable.keyboard_state);
			recordBottomEditText.setText("");
			recordBottomEditText.setVisibility(View.GONE);
			voiceSendBtn.setVisibility(View.GONE);
			bottomMultimodeFrame.setVisibility(View.VISIBLE);
			bottom_opation.setVisibility(View.VISIBLE);
			bottom_write_comment_btn.setVisibility(View.GONE);
			recordFrame.setVisibility(View.VISIBLE);
			break;
		case BOTTOMFRAME_VOICE_SWITCH_TEXT_STATE:	//变为键盘输入
			isKeyboard = true;
			recordOrKeyboard.setVisibility(View.VISIBLE);
			recordOrKeyboard.setImageResource(R.drawable.keyboard_record_state);
			recordBottomEditText.setVisibility(View.VISIBLE);
			recordBottomEditText.setFocusable(true);
			recordBottomEditText.requestFocus();
			voiceSendBtn.setVisibility(View.VISIBLE);
			bottomMultimodeFrame.setVisibility(View.GONE);
			imm.showSoftInput(recordBottomEditText, InputMethodManager.SHOW_FORCED);	
			break;
		case BOTTOMFRAME_TEXTBUTTON_STATE:
			recordOrKeyboard.setVisibility(View.GONE);
			recordBottomEditText.setVisibility(View.GONE);
			voiceSendBtn.setVisibility(View.GONE);
			bottomMultimodeFrame.setVisibility(View.VISIBLE);
			bottom_opation.setVisibility(View.VISIBLE);
			bottom_write_comment_btn.setVisibility(View.VISIBLE);
			recordFrame.setVisibility(View.GONE);
			break;
		}
		if(listItemObject != null){//收藏状态
			if(listItemObject.isCollect()){
				bottom_collect.setImageResource(R.drawable.commend_detail_bottom_collect_selected);
			}else{
				bottom_collect.setImageResource(R.drawable.commend_detail_bottom_collect_normal);
			}
		}
	}

	/**
	 * The minimum length comes from remote config "comment_size", default 2, and the maximum is
	 * 140. For example, 1 character is rejected, and 150 characters report 10 too many. Text
	 * already stored for this post is rejected as a duplicate. voiceText is read before the box is
	 * cleared, because addDraftCmt(2) builds the draft from it.
	 */
	private void sendTextCommend() {//发送文本评论
		voiceText = recordBottomEditText.getText().toString().trim();
		if(!TextUtils.isEmpty(voiceText)){
			int commendCount = voiceText.length();
			String minLengthConfig = MobclickAgent.getConfigParams(instance,"comment_size");
			int minLength = 2;
			if(!TextUtils.isEmpty(minLengthConfig)){
				minLength = Integer.parseInt(minLengthConfig);
			}
			if(commendCount < minLength){//字数不足
				toast = AppUtils.makeToast(this, instance.getString(R.string.commend_limit,minLength), -1);
				toast.show();
				return;
			}else if(commendCount > 140){ // 超过字符了
				toast = AppUtils.makeToast(this, instance.getString(R.string.text_beyond) + (commendCount - 140) + instance.getString(R.string.again_input), -1);
				toast.show();
				return;
			}else if(commentDb.hasComment(dataid,voiceText)){ // 本地化数据判断
				toast = AppUtils.makeToast(this, getString(R.string.commentExist), -1);
				toast.show();
				return;
			}
			imm.hideSoftInputFromWindow(recordBottomEditText.getWindowToken() ,0);
			notifyId = (int) System.currentTimeMillis() / 100;
			notify.showNotification(notifyId, getString(R.string.commend_sending));
			
			String preCID = (mReplyCommentItem != null ? mReplyCommentItem.getId() : "");

			recordBottomEditText.setText("");
			commitVoice(getParams(dataid, voiceText, null, null, uid, handler, 12,preCID));
			addDraftCmt(2);
		}else{
			//没有任何输入显示 发送失败
			Toast.makeText(instance, R.string.none_comment_content, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Needs recordInfo and recordDialog, which are created only for posts that allow voice comments.
	 * The dialog is reset after addDraftCmt because the draft reads the voice time from it.
	 */
	final void sendVoiceCommend() {
		notifyId = (int) System.currentTimeMillis() / 100;
		notify.showNotification(notifyId, getString(R.string.commend_sending));
		
		// Text typed in the bottom bar goes with the recording as its content, untrimmed.
		voiceText = recordBottomEditText.getText().toString();
		String preCID = (mReplyCommentItem != null ? mReplyCommentItem.getId() : "");

		commitVoice(getParams(dataid, voiceText , recordInfo.getFile(), ""+recordDialog.getVoiceTime(), uid,handler, 12,preCID));
		addDraftCmt(1);
		recordDialog.setState(0);
	}
	
	/**
	 * Share flags and uid are reloaded only for local logins. Each forward button shows three
	 * states: bound and forwarding, bound but off, or not bound. It ends by ordering the buttons
	 * and showing the keyboard on the comment box.
	 */
	final void initWriteCommentWeiboStatus(){
		String locallogin = preference.getString("locallogin", "");
		weibomap = new HashMap<String, String>();
		if("true".equals(locallogin)){
			initForwardState();
			uid = preference.getString("id", "");
			initWeiboInfo(uid);
		}
		if(weiboTools.isSinaBound(instance)){
			if(shareSina){
				wsina_btn.setBackgroundResource(R.drawable.comment_sina_forward);
			}else{
				wsina_btn.setBackgroundResource(R.drawable.comment_sina_light);
			}
				
		}else{
			wsina_btn.setBackgroundResource(R.drawable.comment_sina_normal);
		}
						
		if(weiboTools.isTencentBound(instance)){
			if(shareTenct)
				wtenct_btn.setBackgroundResource(R.drawable.comment_tenct_forward);
			else
				wtenct_btn.setBackgroundResource(R.drawable.comment_tenct_light);
		}else{
			wtenct_btn.setBackgroundResource(R.drawable.comment_tenct_normal);
		}
		initWeiboOrder();
		AppUtils.showKeyboard(this, commendEdit);
	}
	
	
	/**
	 * Bound accounts come before unbound ones, and Sina precedes Tencent within each group.
	 */
	private void initWeiboOrder(){
		weibolayout.removeAllViews();
		List<Button> binds = new ArrayList<Button>();
		List<Button> weibos = new ArrayList<Button>();
		if(weiboTools.isSinaBound(instance)){
			binds.add(wsina_btn);
		}else{
			weibos.add(wsina_btn);
		}
		if(weiboTools.isTencentBound(instance)){
			binds.add(wtenct_btn);
		}else{
			weibos.add(wtenct_btn);
		}
		for(Button item:binds){
			weibolayout.addView(item);
		}
		for(Button item:weibos){
			weibolayout.addView(item);
		}
	}

	/**
	 * Views are matched by identity. Every branch that sends first checks for a stored user id and
	 * shows the login dialog when it is missing.
	 */
	@Override
	public void onClick(View v) {
		// Back only finishes the activity while the write panel is closed. While it is open, the
		// click only hides the keyboard.
		if(v == left_btn || v == leftLayout ){
			if(!writeCommendFlag){
				ScreenInfo.getInstance().adEnabled = false;
				instance.finish();
			}
			if (isKeyboard && imm != null) {
				imm.hideSoftInputFromWindow(recordBottomEditText.getWindowToken(), 0);
			}
		}else if(v == sendComment_btn || v== rightLayout){
			mIsShow = !mIsShow;
			openWriteCommentPage();
		}else if(v == wleft_btn){

			AppUtils.hideKeyboard(instance);
			if(isZero){
				finish();
			}else{
				if("writeCommend".equals(type)){
					instance.finish();
				}else{
					if(writeCommendFlag){
						AppUtils.hideKeyboard(instance);
						TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, height);
						translateAnimation.setDuration(600);
						write_layout.setAnimation(translateAnimation);
						translateAnimation.start();
						write_layout.setVisibility(View.GONE);
					}
					writeCommendFlag = false;
					adLayout.setVisibility(View.VISIBLE);
				}
			}
		}else if(v == wsend_btn){
			// The same length rules as sendTextCommend apply, using the panel text. The forward
			// list is built from bound accounts with forwarding on, and each flag is saved back,
			// false when the account is unbound. Both on gives "sina,qq," and the trailing comma
			// is trimmed to "sina,qq".
			if(AppUtils.isNetworkAvailable(this)){
				commentText = commendEdit.getText().toString().trim();
				int commendCount = commentText.length();
				String minLengthConfig = MobclickAgent.getConfigParams(instance,"comment_size");
				int minLength = 2;
				if(!TextUtils.isEmpty(minLengthConfig)){
					minLength = Integer.parseInt(minLengthConfig);
				}
				if(commendCount < minLength){//字数不足
					toast = AppUtils.makeToast(this, instance.getString(R.string.commend_limit,minLength), -1);
					toast.show();
					return;
				}else if(commendCount > 140){ // 超过字符了
					toast = AppUtils.makeToast(this, instance.getString(R.string.text_beyond) + (commendCount - 140) + instance.getString(R.string.again_input), -1);
					toast.show();
					return;
				}
					
					
				uid = preference.getString("id", "");
				if(!TextUtils.isEmpty(uid)){
					if(commentDb.hasComment(dataid,commentText)){ // 本地化数据判断
						toast = AppUtils.makeToast(this, getString(R.string.commentExist), -1);
						toast.show();
					}else{
						initForwardState();
						StringBuffer sb = new StringBuffer();
						if(weiboTools.isSinaBound(instance) && shareSina ){
							sb.append("sina,");
							preference.edit().putBoolean("sharesina", true).commit();
						}else{
							preference.edit().putBoolean("sharesina", false).commit();
						}
						if(weiboTools.isTencentBound(instance) && shareTenct ){
							sb.append("qq,");
							preference.edit().putBoolean("sharetenct", true).commit();
						}else{
							preference.edit().putBoolean("sharetenct", false).commit();
						}
						String weibo = sb.toString();
						if(weibo.endsWith(","))
							weibo = weibo.substring(0 , sb.length()-1);
						sendCommend(weibo,commentText) ;
						if(isZero){
							finish();
						}
					}
				}else{
					AppUtils.showLoginDialog(instance, 0, null, null, 0);
				}
			}else{
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		}else if(v == wsina_btn){
			// For a bound account this toggles forwarding and saves the choice. Otherwise it
			// starts the binding flow.
			if(weiboTools.isSinaBound(instance)){
				initForwardState();
				if(shareSina){
					wsina_btn.setBackgroundResource(R.drawable.comment_sina_light);
					preference.edit().putBoolean("sharesina", false).commit();
				}else{
					wsina_btn.setBackgroundResource(R.drawable.comment_sina_forward);
					preference.edit().putBoolean("sharesina", true).commit();
				}
			}else{
				startWeibo("sina");
			}
		}else if(v == wtenct_btn){
			if(weiboTools.isTencentBound(instance)){
				initForwardState();
				if(shareTenct){
					wtenct_btn.setBackgroundResource(R.drawable.comment_tenct_light);
					preference.edit().putBoolean("sharetenct", false).commit();
				}else{
					wtenct_btn.setBackgroundResource(R.drawable.comment_tenct_forward);
					preference.edit().putBoolean("sharetenct", true).commit();
				}
			}else{
				startWeibo("tenct");
			}
		}	
		else if(v == recordOrKeyboard){
			if(isKeyboard){
				setBottomFramState(BOTTOMFRAME_VOICE_STATE);
			}else{
				setBottomFramState(BOTTOMFRAME_VOICE_SWITCH_TEXT_STATE);
			}
		}else if(v == voiceSendBtn){ // 处理发送评论行
			uid = preference.getString("id", "");
			if(!TextUtils.isEmpty(uid)){
				sendTextCommend();
			}else{
				AppUtils.showLoginDialog(instance, 0, null, null, 0);
			}
		}else if(v == bottom_write_comment_btn){
			mIsShow = !mIsShow;
			openWriteCommentPage();
		}else if(v == bottom_forward){
			setForwardClick(bottom_forward);
			MobclickAgent.onEvent(instance, "评论页", "底部评论条转发");
			Log.i("CommendDetail", "底部评论条转发");
		}else if(v == bottom_collect){
			setCollectClick();
			MobclickAgent.onEvent(instance, "评论页", "底部评论条收藏");
			Log.i("CommendDetail", "底部评论条收藏");
		}
	}

	/**
	 * Forwarding needs the adapter, because it supplies the share objects used by the action
	 * factory, whose listener type 5 performs the forward. The post is set as the view's tag
	 * before the listener runs.
	 */
	private void setForwardClick(View view){
		int position = 0;
		if(listItemObject != null && adapter != null){
			view.setTag(listItemObject); 
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putString("uid", UserUtil.getUserId(this));
			bundle.putSerializable("weiboMap", adapter.weiboMap);
			bundle.putSerializable("data", listItemObject);
			adapter.actionFactory.createListener(5, bundle, detailHandler,adapter.wxApi, adapter.weiboLoader, weiboTools,notify,adapter.prefs,handler).onClick(view);
		}
	}
	
	String commentText = "";

	/**
	 * true marks the draft row at position as sent (state 1). false removes it and shows the
	 * section tag on the row that moved into its place. Index errors are printed rather than
	 * thrown.
	 */
	protected void updateDrafCmt(boolean b) { //刷新草稿状态
		if(b){
			commendList.get(position).setState(1);
		}else{
			try{
				commendList.remove(position);
				commendList.get(position).setTagIsShow(true);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter.notifyDataSetChanged();
	}



	DataTools dataTools;


	/**
	 * Back always returns true and finishes only when isZero is set. Key-down back events are
	 * already consumed by dispatchKeyEvent, so they do not reach this method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle=true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isZero){ 
				finish();
			}
		}
		else{
			isHandle=super.onKeyDown(keyCode, event);

		}
		return isHandle;
	}

	private float xDown , yDown , xUp, yUp;

	/**
	 * A horizontal right swipe of at least a quarter of the screen width closes the page, provided
	 * the vertical drift stays under a tenth of the height. On a 1080x1920 screen that means at
	 * least 270 px across and under 192 px of drift. Shorter right moves only set mIsTouch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			xUp = event.getRawX();
			yUp = event.getRawY();
			float xMargin = xUp - xDown;
			float yMargin = yUp - yDown;
			if(xMargin > 0.0f && xMargin < screenWidth/4.0f){
				mIsTouch = true;
				break;
			}
			if(xMargin >= screenWidth/4.0f && Math.abs(yMargin) < height /10){ // 右滑关闭页面
				mIsTouch = false;
				instance.finish();
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	
	
	/**
	 * The token, name and open id are read from the Tencent SDK's persisted values. The binding
	 * result reaches handler as code 5.
	 */
	@Override
	public void bindTencent(){
		uid = preference.getString("id", "");
		String token = Util.getSharePersistent(instance, "ACCESS_TOKEN");
		String name = Util.getSharePersistent(instance, "NAME");
		String openId = Util.getSharePersistent(instance, "OPEN_ID");
		weiboTools.bindTencent(name, token, openId, uid, 5, handler);
	}


	Bundle args = new Bundle();
	
	/**
	 * Screen size is read first because the slide animations and swipe thresholds use it. instance
	 * must be set before initTools, which hands it to the helpers. writeCommend mode builds the
	 * list views too and opens the write panel directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm =getWindowManager();
		height = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
		setContentView(R.layout.commentdetail);
		resources = getResources();
		instance = this;
		uid = UserUtil.getUserId(this);
		
		weiboDB = new DataLoader(this);
		currentUser = weiboDB.getUser(uid);
		
		initParentData();
		initTools();
		// The remote config sets the number of comments per request, with COMMENTCOUNT as the
		// fallback.
		commentCount = MobclickAgent.getConfigParams(this,"评论列表-请求条数");
		if(TextUtils.isEmpty(commentCount)){// 获取评论请求条数，默认为20
			commentCount = COMMENTCOUNT;
		}
		
		if("writeCommend".equals(type)){ // 直接写评论
			initCommentListViews(); // the write panel, the theme and the placeholder rows use the list's views
			mReplyCommentItem = null;
			initWriteCommentViews(false);
			initWriteCommentWeiboStatus();
			write_layout.setVisibility(View.VISIBLE);
		}else{//评论按钮点击：获取评论列表数据
			initCommentListViews();
			if(listItemObject == null){ // 没有item数据，请求帖子详情
				initPostDetail();
			}else{
				initCommendDetailType(); // 初始化文章类型区分
				initCommentData(); // 请求评论数据
			}
		}
		initTopicAndPortrait(); // 添加话题与头像占位项
	}

	/**
	 * 初始化底部操作条状态
	 */
	final void initCommendDetailType(){
		if(AppUtils.isNetworkAvailable(this)){//判断网络
			isAllowVoiceCmt =  (
					((listItemObject != null && listItemObject.getVoiceUri() != null && !"".equals(listItemObject.getVoiceUri()))//.mp3
							|| 
							(listItemObject != null &&  !TextUtils.isEmpty(listItemObject.getVideouri()))//.mp4
							)
							);
			if(isAllowVoiceCmt){ // 判断是否为语音评论文章
				sendComment_btn.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.GONE);
				setBottomFramState(BOTTOMFRAME_VOICE_STATE); // 设置底部操作条状态
				if(TextUtils.isEmpty(listItemObject.getNoVoiceCmt()) || "0".equals(listItemObject.getNoVoiceCmt())){
					recordBottomFrame.setVisibility(View.VISIBLE);
					recordDialog = new RecordDialog(this ,2);
					recordDialog.setHandler(handler);
					recordDialog.setMaxTime(maxtime);
					recordDialog.init();
					String mDes = MobclickAgent.getConfigParams(instance, "sound_commend_msg");
					if(TextUtils.isEmpty(mDes)){
						mDes ="骂人会被封号哦";
					}
					recordDialog.setTip(mDes);
					recordInfo = recordDialog.getRecordInfo();
				}else{
					if("1".equals(listItemObject.getNoVoiceCmt())){
						recordBottomFrame.setVisibility(View.GONE);
					}
				}
			}else{
				setBottomFramState(BOTTOMFRAME_TEXTBUTTON_STATE); // 设置底部操作条状态
				adSwitch = MobclickAgent.getConfigParams(this,"ad_switch");
				new Timer().schedule(new CommendDelayTask(this), 300);
			}
			// The flag matters only inside this call, so it is cleared afterwards.
			isAllowVoiceCmt = false;
		}else{
			toast = AppUtils.makeToast(this, getString(R.string.nonet), -1);
			toast.show();
		}
	}

	/**
	 * Cancelling also sends the post id and image path. Both paths report back through
	 * detailHandler.
	 */
	private void setCollectClick(){//收藏
		if(listItemObject != null ) {
			if(listItemObject.isCollect()){//已经收藏,进行取消收藏
				Bundle bundle = new Bundle();
				bundle.putString("wid", listItemObject.getWid());
				bundle.putString("imgPath", listItemObject.getImgPath());
				bundle.putSerializable("data", listItemObject);
				CollectUtil.cancelCollect(instance,detailHandler,bundle);
			}else{
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", listItemObject);
				CollectUtil.addCollect(instance,detailHandler,bundle);
			}
		}
	}


	/**
	 * Puts the current user's portrait first while keeping the list the same size: n items grow to
	 * n + 1, then the last one is dropped. Only an empty list grows, to one item. The first
	 * portrait (praiseCount 0) also inserts a portrait row at index 1, which shifts the comments,
	 * so the hot flag and the section tag are set again on the shifted rows. currentUser is loaded
	 * here when the user signed in on the page.
	 */
	final void addDraftHeadPortrait(){ //草稿头像
		if(AppUtils.isLoggedIn(preference)){
			if(currentUser == null)
				currentUser = weiboDB.getUser(uid);
			if(headPortraitItems == null){
				headPortraitItems = new ArrayList<HeadPortraitItem>();
			}
			HeadPortraitItem item = new HeadPortraitItem();
			item.setProfile_image(currentUser.getProfile());
			item.setUserid(uid);
			headPortraitItems.add(0, item);

			if(headPortraitItems.size() >1){
				headPortraitItems.remove(headPortraitItems.size()-1);
			}
			if(praiseCount == 0){ // 没有头像时添加头像行
				commendList.add(1, new CommentItem());
				if(commendList.size()>2){
					if(hotNum>0){ //含有热门,Tag位置后移
						commendList.get(2).setIshot(true);
						commendList.get(hotNum+2).setTagIsShow(true);
					}else{
						commendList.get(2).setTagIsShow(true);
					}
				}
			}
			praiseCount ++ ;
			adapter.notifyDataSetChanged();
			// Playback is stopped because the inserted portrait row shifts the rows below it.
			VideoPlayerManager.getInstance(instance).stop(); //停止视频播放
		}
	}


	/**
	 * Returns true when the touch is above the top edge of the record bar, at any x within the
	 * screen width. Rect.contains excludes the bottom edge, so with the bar at y 1700 a touch at
	 * 1650 counts and one at 1700 does not.
	 */
	final boolean isContainsAtLocation(MotionEvent event){ //判断触摸区域为列表还是录音上面 
		int x = (int) event.getRawX();  
		int y = (int) event.getRawY();  
		int top[] = new int[2];
		recordBottomFrame.getLocationOnScreen(top);	//获取控件在屏幕中的位置
		int bottom = top[1];
		int screenWidth = ScreenInfo.getInstance().getScreenWidth(instance);
		//矩形范围 
		Rect rect = new Rect(0, 0, screenWidth, bottom); 
		if (rect.contains(x, y)) {   
			//判断触摸区域是在控件的区域内 
			return true; 
		} 
		return false;
	}

	/**
	 * Result code 711 completes the Tencent binding. A cancelled login closes the loading dialog
	 * opened by startWeibo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 711){
			bindTencent();
		}else if(resultCode == RESULT_CANCELED){
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * Sina authorisation result. A valid token is stored and bound to the local user with code 4.
	 * Any exception shows the authorisation-failed toast.
	 */
	@Override
	public void onComplete(Bundle values) {
		if (values != null) { 
			String token = values.getString("access_token"); 
			String expires_in = values.getString("expires_in"); 
			try{
				uid = preference.getString("id", "");
				mAccessToken = new Oauth2AccessToken(token, expires_in);     
				if (mAccessToken.isSessionValid()) { 
					AccessTokenKeeper.keepAccessToken(instance, mAccessToken);
					Toast.makeText(instance, "认证成功", Toast.LENGTH_SHORT).show();
					weiboTools.bindSina(mAccessToken, uid, 4, handler);
				} 
			}catch (Exception e) {
				toast = AppUtils.makeToast(instance, instance.getString(R.string.sina_shouquan_failed), -1);
				toast.show();
			}
		} 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}



	

	/**
	 * Stops work that must not continue in the background: the toast, an open recording dialog,
	 * video playback and GIF animation. The record bar is reset to its idle look for the current
	 * theme. Errors are only printed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	try{
		isAction = false;
		if(toast != null){
			toast.cancel();
		}
		if(recordDialog != null && recordDialog.isShowing()){
			recordDialog.cancel();
			if(themeState == 0){
				recordFrame.setBackgroundResource(R.drawable.bg_record_state_normal);
			}else{
				recordFrame.setBackgroundResource(R.drawable.bg_record_state_normal_night);
			}
			recordButtonText.setText("按住评论");
			recordButtonText.setTextColor(getResources().getColor(R.color.black));
		}
		VideoPlayerManager.getInstance(this).stop();
		if(gifImageView != null){
			gifImageView.clearAnimation();
			AsyncImageView.clearCache();
			gifImageView.invalidate();
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
		
	}



	/**
	 * Pull-to-refresh reloads from page 1.
	 */
	@Override
	public void onRefresh() {
		initCommentData();
	}

	boolean isAction = true;

	/**
	 * Binding may have finished while the page was paused, so an open write panel refreshes its
	 * forward buttons.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isAction = true;
		if(writeCommendFlag){
			initWriteCommentWeiboStatus();
		}
	}
	
	final void hideNotify(boolean success){
		new DelayedNotifyThread(this,success).start(); 
	}

	/**
	 * A two-character answer is an empty JSON array or object and maps to message 2. Otherwise the
	 * JSON goes out as message 1 for the first page, or as message 7 after advancing page for
	 * load-more.
	 */
	@Override
	public void onCallbackSuccessed(int flag,String json) {
		if(1111113 == flag){ // 获取评论第一页
			VideoPlayerManager.getInstance(instance).stop(); // 加载评论，停止播放
			if(json.length() == 2){ //返回空数据
				handler.sendEmptyMessage(2);
			}else {
				handler.sendMessage(handler.obtainMessage(1, json));
			}
		}else if(1111114 == flag){ // 加载更多
			page++;
			requestMore = false;
			handler.sendMessage(handler.obtainMessage(7, json));
		}
	}

	/**
	 * Both requests report failure as message 3. Load-more also clears requestMore so another load
	 * can start.
	 */
	@Override
	public void onCallbackFailed(int flag) {
		if(1111113 == flag){
			handler.sendEmptyMessage(3);
		}else if(1111114 == flag){
			requestMore = false;
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Qzone login result. expires_in is in seconds and is stored as an absolute time in
	 * milliseconds, so 7776000 is saved as now + 7,776,000,000. parseLong throws when the field is
	 * missing.
	 */
	@Override
	public void onComplete(JSONObject response) {
		super.onComplete(response);
		HashMap map =JsonUtil.toMap(response);
		long followTime = System.currentTimeMillis();
		followTime = followTime + Long.parseLong((String) map.get("expires_in"))*1000;
		preference.edit().putString("openid",(String) map.get("qzone_uid")).putString("qzone_token",(String) map.get("qzone_token")).putString("expires_in", ""+followTime).commit();
		uid = preference.getString("id", "");
		weiboTools.bindQzone((String) map.get("qzone_uid"), uid,(String) map.get("qzone_token") , 10, handler);
	}




	/**
	 * Shows the SDK error code, message and detail as a toast.
	 */
	@Override
	public void onError(UiError e) {
		super.onError(e);
		String errorMsg =  "code:" + e.errorCode + ", msg:"
				+ e.errorMessage + ", detail:" + e.errorDetail;
		Toast.makeText(instance, errorMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Key-down back closes an open write panel and keeps the page. Otherwise it calls
	 * onBackPressed and finish. Either way the event is consumed. Exceptions fall through to the
	 * default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	
	try{
		if(event.getAction()==KeyEvent.ACTION_DOWN)
		{
			switch(event.getKeyCode())
			{
			case KeyEvent.KEYCODE_BACK:
				if(write_layout != null  && writeCommendFlag){
					AppUtils.hideKeyboard(instance);
					TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, height);
					translateAnimation.setDuration(600);
					write_layout.setAnimation(translateAnimation);
					translateAnimation.start();
					write_layout.setVisibility(View.GONE);
					writeCommendFlag = false;
					adLayout.setVisibility(View.VISIBLE);
				}else{
					onBackPressed();
					finish();
				}
				return true;
			}
		}
	}catch (Exception e) {
	}

		return super.dispatchKeyEvent(event);

	}
}
