/*
 * Supplies the rows of a comment-detail screen from the state of its owning CommendDetail.
 * Position 0 is the post itself, rebuilt on every call from detail.listItemObject, with its voice,
 * video, picture, ad, counter and vote bindings. Position 1 is a wall of liker avatars. Positions
 * 2 and up are comments taken from detail.commendList and drawn in a recycled layout. Binding both
 * reads and writes detail fields (width, height, isGif, isLongPic, args, headPortraitItems and
 * others), so the picture-sizing step depends on values stored just before it. Clicks are passed
 * to listener objects that take this adapter, with per-row data carried on view tags.
 */
package com.drararel.www.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.util.ImageUtil;
import com.androidex.widget.RoundAsyncImageView;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.activity.posts.PostsActivity;
import com.drararel.www.activity.video.VideoInfo;
import com.drararel.www.activity.video.VideoPlayerManager;
import com.drararel.www.activity.view.AudioLayout;
import com.drararel.www.activity.view.MediaPlayView;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.HeadPortraitItem;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.helper.AuthHelper;
import com.drararel.www.helper.LayoutSizeHelper;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.AudioPlayer;
import com.drararel.www.util.GifLoader;
import com.drararel.www.util.ScreenInfo;
import com.drararel.www.util.ThemeResources;
import com.drararel.www.util.UserUtil;
import com.elves.update.UpdateSwitch;
import com.neihanjingxuan.www.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The owning CommendDetail supplies the list data, screen metrics, handlers and the helpers the
 * listeners need. Every branch of getView reads from it and writes back to it.
 */
class CommendAdapter extends BaseAdapter {
		
		public ProgressDialog progressDialog;
		/**
		 * Owning screen. It is set once in the constructor, and every helper and listener built
		 * here gets its collaborators through it.
		 */
		final CommendDetail detail;
		/**
		 * 操作类型
		 */
		public  String operation = "add";
		
		/**
		 * action类型工厂
		 */
		public com.drararel.www.listener.ActionFactory actionFactory;
		/**
		 * gif加载器
		 */
		private GifLoader gifLoader ;
		/**
		 * 动态布局大小
		 */
		LayoutSizeHelper layoutHelper;
		/**
		 * 屏幕宽
		 */
		int screenWidth;
		AuthHelper authHelper;
	    /**
	     * The constructor pulls mSsoHandler, mTencent, weiboTools, uid and the window manager from
	     * the screen. These must already be set on commendDetail when the adapter is created. The
	     * WX API is registered last, after all the other fields exist.
	     */
	    public CommendAdapter(CommendDetail commendDetail) {
	        super();
	        detail = commendDetail;
	        actionFactory = new com.drararel.www.listener.ActionFactory(detail, detail.mSsoHandler, detail.mTencent, detail);
	        gifLoader = new GifLoader(detail);
	        layoutHelper = new LayoutSizeHelper(detail);
	        // Width in pixels of the default display, read once. Later changes in orientation are
	        // not picked up unless a new adapter is built.
	        screenWidth = detail.getWindowManager().getDefaultDisplay().getWidth();
	        authHelper = AuthHelper.getInstance(detail.instance, detail.instance);
	        dbHelper = new com.drararel.www.data.DbHelper(detail);
	        weiboLoader = new com.drararel.www.data.WeiboLoader(detail);
	        // Map taken from weiboTools for the current uid. Position 0 puts it into the forward
	        // action's Bundle as a Serializable.
	        weiboMap = detail.weiboTools.getWeiboMap(detail.uid);
	        // Private preferences file handed to the forward listener along with the other sharing
	        // collaborators.
	        prefs = detail.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE);
	        registerWxApi();
	    }
	    
	    /**
	     * These fields are declared after the constructor but are still assigned in its body,
	     * because Java runs the constructor code after all field declarations exist.
	     */
	    com.drararel.www.data.DbHelper dbHelper;
		com.drararel.www.data.WeiboLoader weiboLoader;
		IWXAPI wxApi;
		SharedPreferences prefs;
		public HashMap<String, String> weiboMap ;
	    
		/**
		 * 注册微信API
		 */
		private void registerWxApi(){
			// The same id string goes to createWXAPI and registerApp. The resulting instance is
			// passed to the forward listener created for the post row.
			wxApi = WXAPIFactory.createWXAPI(detail, "YOUR_WX_APP_ID", true);
			wxApi.registerApp("YOUR_WX_APP_ID");
		}

		@Override
		public int getCount() {
			// The count includes the two header slots. A list of size 1 shows only the post row,
			// and an empty list shows nothing.
			return detail.commendList.size();
		}

		@Override
		public Object getItem(int position) {
		   // For positions 0 and 1 this returns the placeholder entries of commendList, not
		   // listItemObject or the avatar data.
		   return detail.commendList.get(position);
		}

		@Override
		public long getItemId(int position) {
		    
			// Ids are plain positions, so they are not stable across inserts or removals.
			return position;
		}

		/**
		 * One shared listener serves every video row. It tells rows apart by the Object[] tag
		 * placed on the clicked view.
		 */
		private View.OnClickListener clickListener = new  VideoClickListener(this);
		
		
		
		/**
		 * Wraps the item and a VideoInfo (player singleton, position and the views to update) into
		 * one Object[] tag. It puts that tag on both the play button and the main image, so a
		 * click on either reaches the same data. The container is resized to screen width using
		 * the item's own width and height.
		 */
		final void bindVideoLayout(int position,ListItemObject item,CommentViewHolder holder){
			holder.videoPlayButton.setVisibility(View.VISIBLE);
			VideoInfo info = new VideoInfo(VideoPlayerManager.getInstance(detail.instance), position, holder.videoPlayButton, holder.mainImage, holder.playCount, holder.playTimeLength, holder.videoContainer);
			Object[] objs= {item,info};
			holder.videoPlayButton.setTag(objs);
			layoutHelper.resizeVideoContainer(screenWidth, item.getWidth(), item.getHeight(), holder.videoContainer);
			holder.videoPlayButton.setOnClickListener(clickListener);
			holder.mainImage.setTag(objs);
			holder.mainImage.setOnClickListener(clickListener);
		}
		/**
		 * Colors a comment row from ThemeResources. For user role 1 it shows the thumbnail overlay
		 * with background alpha 150, on the Drawable scale of 0 to 255. Any other role hides it.
		 */
		private void applyTextTheme(CommentViewHolder holder){
			holder.userName.setTextColor(detail.resources.getColor(ThemeResources.commentUserNameColor));
			holder.commentContent.setTextColor(detail.resources.getColor(ThemeResources.commentContentColor));
			holder.commentVoice.setBg(ThemeResources.audioLayoutBg);
	        if(UserUtil.getUserRole(detail.instance)==1){
	        	holder.thumbImageReady.setVisibility(View.VISIBLE);
	        	holder.thumbImageReady.getBackground().setAlpha(150);
	        }else{
	        	holder.thumbImageReady.setVisibility(View.GONE);
	        }

		}
		/**
		 * Applies theme colors and backgrounds to the post row. It is called last in that branch,
		 * so these colors override whatever the layout set.
		 */
		private void applyThemeBackgrounds(CommentViewHolder holder){
			holder.itemDivider.setBackgroundResource(ThemeResources.itemDividerBg);
	        holder.itemLayout.setBackgroundResource(ThemeResources.itemBg);
	        holder.mindLayout.setBackgroundResource(ThemeResources.itemBg);
	        holder.writerName.setTextColor(detail.resources.getColor(ThemeResources.nameTextColor));
	        holder.addTime.setTextColor(detail.resources.getColor(ThemeResources.nameTextColor));
	        holder.content.setTextColor(detail.resources.getColor(ThemeResources.contentTextColor));
	        holder.mindIntoShenhe.setBackgroundResource(ThemeResources.buttonBg);
	        holder.mindIntoShenhe.setTextColor(detail.resources.getColor(ThemeResources.buttonTextColor));
	        holder.mindIntoSuiji.setBackgroundResource(ThemeResources.buttonBg);
	        holder.mindIntoSuiji.setTextColor(detail.resources.getColor(ThemeResources.buttonTextColor));
	        holder.adButton.setBackgroundResource(ThemeResources.buttonBg);
	        // Theme state 1 turns on the dimming overlays for the avatar and the image. Any other
	        // value hides both overlays.
	        if (SensorBaseActivity.themeState == 1) {
	            holder.writerProfileReady.getBackground().setAlpha(150);
	            holder.writerProfileReady.setVisibility(View.VISIBLE);
	            holder.imageReady.getBackground().setAlpha(150);
	            holder.imageReady.setVisibility(View.VISIBLE);
	            // Measured sizes are 0 until the first layout pass. In that case the overlay falls
	            // back to MATCH_PARENT rather than getting a zero-size box.
	            int width = holder.imageLayout.getMeasuredWidth();
	            int height = holder.imageLayout.getMeasuredHeight();
	            if (width > 0 && height > 0) {
	                    android.widget.FrameLayout.LayoutParams param = new android.widget.FrameLayout.LayoutParams(width, height);
	                    holder.imageReady.setLayoutParams(param);
	            } else {
	                    android.widget.FrameLayout.LayoutParams param = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	                    holder.imageReady.setLayoutParams(param);
	            }
	            // Needed so the new overlay params take effect on the next layout pass.
	            holder.imageLayout.requestLayout();
	        } else {
	            holder.writerProfileReady.setVisibility(View.GONE);
	            holder.imageReady.setVisibility(View.GONE);
	        }
	        holder.itemMore.setImageResource(ThemeResources.moreIcon);
		}
	    /**
	     * Holds the comment bound most recently for a position of 2 or above. It is replaced on
	     * every such call, so it describes the last row drawn, not a particular row.
	     */
	    CommentItem currentComment;
	    /**
	     * Computes the displayed height as height/width × (screenWidth − 60). For example,
	     * 500×2000 on a 1080 screen gives 4 × 1020 = 4080. With a contentHeight of 1600 and a
	     * ratio of 2, 4080 > 3200, so the picture is treated as long. A width of 0 makes the float
	     * division infinite: the cast then yields Integer.MAX_VALUE, or 0 if height is also 0.
	     * This method must run after detail.width, height and isGif are set for the current item.
	     */
	    public void bindPicture(CommentViewHolder holder){
	    	detail.scaleHeight = (int) (((float)detail.height / detail.width) * (screenWidth - 60));
            // 为控制图片的高度为屏幕的高度，在此进行过控制
            detail.contentHeight = PostsActivity.contentAreaHeight
                                    + (int) detail.getResources().getDimension(R.dimen.navigation_height)
                                    - (int) detail.getResources().getDimension(R.dimen.commentdetail_bottom);
            // A picture is treated as long only when contentHeight is known (nonzero), differs
            // from detail.screenWidth, is not a gif, and its scaled height exceeds contentHeight times
            // longPicRatio. Its height is then clamped to contentHeight.
            if (detail.contentHeight != 0 && detail.contentHeight!=detail.screenWidth && detail.scaleHeight > detail.contentHeight * PostsActivity.longPicRatio
                            && !detail.isGif) {
                    detail.isLongPic = true;
                    // Overwrites detail.height with the clamped value, so any later reader sees
                    // the clamped height, not the item's own.
                    detail.height = detail.contentHeight;
                    detail.cutImage = null;
                    if (holder.checkFullPicLayout != null) {
                            layoutHelper.resizeFullPicBack(holder.checkFullPicBack, screenWidth);
                    }
                    layoutHelper.resizeLongImage(detail.contentHeight, holder.mainImage, screenWidth,holder.imageReady);
            } else {
                    // Short pictures keep their own aspect and hide the "check full picture" bar.
                    detail.isLongPic = false;
                    layoutHelper.resizeImage(detail.width, detail.height, holder.mainImage, false, screenWidth,holder.imageReady);
                    if (holder.checkFullPicLayout != null) {
                            holder.checkFullPicLayout.setVisibility(View.INVISIBLE);
                    }
                    // isBigPic is only ever set to true here. A value set by an earlier bind stays
                    // in place.
                    if (AppUtils.isBigPicture(detail.width, detail.height)) {
                            detail.scaleImage = null;
                            detail.isBigPic = true;
                    }
            }

            // The flags travel on the tags so later click handling can read them without
            // recomputing.
            holder.checkFullPicLayout.setTag(detail.isLongPic);
            holder.checkFullPicBack.setTag(detail.isBigPic);
	    }
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(position == 0){
				final CommentViewHolder holder = new CommentViewHolder(this);
				View v = detail.instance.getLayoutInflater().inflate(R.layout.new_list_item,  null);
					holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
					holder.writerName = (TextView) v.findViewById(R.id.writerName);
					holder.content = (TextView) v.findViewById(R.id.content);
					holder.addTime = (TextView) v.findViewById(R.id.addtime);
					holder.forwardCount = (TextView) v.findViewById(R.id.forwardCount);	
					holder.writerProfile = (AsyncImageView) v.findViewById(R.id.writerProfile);
					holder.writerProfileReady = v.findViewById(R.id.writerProfile_ready);
					holder.commentCount = (TextView) v.findViewById(R.id.commentCount);
					holder.imageLayout = v.findViewById(R.id.image_layout);
					holder.imgLayout = v.findViewById(R.id.img_layout);
					holder.errorImageLayout = v.findViewById(R.id.error_img_layout);
					holder.blankImageLayout = v.findViewById(R.id.blank_img_layout);
					holder.mainImage = (AsyncImageView) v.findViewById(R.id.main_img);
					// Exposes the post's main image to the screen so it can drive gif playback on
					// it directly.
					detail.gifImageView = holder.mainImage;
					holder.adButton = (Button) v.findViewById(R.id.adButton);
					holder.playButton = (Button) v.findViewById(R.id.play);
					holder.videoPlayButton = (ImageView) v.findViewById(R.id.video_play_btn);
					holder.videoContainer = (RelativeLayout) v.findViewById(R.id.video_container_layout);
					holder.playButton.setVisibility(View.GONE);
					holder.forwardLayout = (LinearLayout) v.findViewById(R.id.forward_layout);
					holder.commentLayout = (LinearLayout) v.findViewById(R.id.comment_layout);
					holder.bottomLayout = (RelativeLayout) v.findViewById(R.id.b_layout);
					holder.gifProgress = (ProgressBar) v.findViewById(R.id.gif_progress);
					holder.progressLayout = (LinearLayout) v.findViewById(R.id.progress_layout);
					holder.listItemLayout = (LinearLayout) v.findViewById(R.id.listitem_layout);
					holder.mindLayout = (LinearLayout) v.findViewById(R.id.mind_layout);
					holder.nameTimeLayout = (RelativeLayout) v.findViewById(R.id.name_time_layout);
					holder.mindTitle = (TextView) v.findViewById(R.id.mind_title_text);
					holder.commentImage = (ImageView) v.findViewById(R.id.comment_img);
					holder.forwardImage = (ImageView) v.findViewById(R.id.forward_img);
					holder.mindIntoShenhe = (Button) v.findViewById(R.id.mind_into_shenhe);
					holder.mindIntoSuiji = (Button) v.findViewById(R.id.mind_into_suiji);
					holder.dingLayout = (LinearLayout) v.findViewById(R.id.ding_layout);
					holder.imageReady = v.findViewById(R.id.imageready);
					holder.mediaPlayView = (MediaPlayView) v.findViewById(R.id.mMPview);
					holder.playCount = (TextView) v.findViewById(R.id.itemPlayCount);
					holder.playTimeLength = (TextView) v.findViewById(R.id.playTimeLength);
					holder.voiceViewFill = v.findViewById(R.id.voiceViewFill);
					holder.caiLayout = (LinearLayout) v.findViewById(R.id.cai_layout);
					holder.caiCount = (TextView) v.findViewById(R.id.caiCount);
					holder.itemMore = (ImageButton) v.findViewById(R.id.itemMore);
					if (AppUtils.isMoreMenuEnabled(detail.instance)) {
						holder.itemMore.setVisibility(View.VISIBLE);
					}
					holder.itemDivider = v.findViewById(R.id.item_h_divider);
					holder.checkFullPicLayout = (FrameLayout) v.findViewById(R.id.checkFullPic_layout);
					holder.checkFullPicBack = (ImageView) v.findViewById(R.id.checkFullPic_back);
					// These final copies are captured by the vote listeners created further down.
					final LinearLayout dingLayout = holder.dingLayout;
					final LinearLayout caiLayout = holder.caiLayout;
					TextView dingCountTextView = (TextView) v.findViewById(R.id.dingCount);
					
					TextView caiCountTextView = holder.caiCount;
					
					// A null post hides the media, name, time and menu views and disables the
					// bottom bar. It returns before any counters or theme colors are applied.
					final ListItemObject listItem = detail.listItemObject;
					
					if (listItem == null) {
						holder.mediaPlayView.setVisibility(View.GONE);
						holder.playTimeLength.setVisibility(View.GONE);
						holder.voiceViewFill.setVisibility(View.GONE);
						holder.playCount.setVisibility(View.GONE);
						holder.mindLayout.setVisibility(View.GONE);
						holder.progressLayout.setVisibility(View.GONE);
						holder.writerName.setVisibility(View.GONE);
						holder.addTime.setVisibility(View.GONE);
						holder.itemMore.setVisibility(View.GONE);
						holder.bottomLayout.setClickable(false);
						holder.bottomLayout.setFocusable(false);
						return v;
					}
					// Any exception here, such as a non-numeric voice or video time, is printed
					// and skips the rest of this block. The counters and vote buttons below are
					// still bound.
					try{
						/**
						 * 处理声音 数据
						 */
						if(listItem.getVoiceUri() != null && !"".equals(listItem.getVoiceUri())){
							holder.mediaPlayView.setVisibility(View.VISIBLE);
							holder.mediaPlayView.setLayoutParams(holder.mediaPlayView.getParams());
							holder.mediaPlayView.setOnMediaPlayerStateListener(new com.drararel.www.listener.MediaPlayStateListener(holder.mediaPlayView));
							holder.mediaPlayView.setPlayPath(listItem.getVoiceUri());
							// The time is stored in seconds and converted to milliseconds, so "15"
							// becomes 15000.
							holder.mediaPlayView.setServerTime((Integer.parseInt(listItem.getVoicetime())*1000));
							holder.mediaPlayView.setDataId(listItem.getWid());
							holder.mediaPlayView.setPlayingListener(new VisibilityListener(this,holder));
							AudioPlayer player=AudioPlayer.getInstance(detail.instance);
							String curAudio = player.getPlayPath();
							// If the shared player is playing or paused on this same uri, the view
							// joins it: it either syncs or starts playback, depending on
							// ScreenInfo. If the player is idle but still holds this uri and is
							// not stopped, the view shows paused. Every other case shows stopped.
							if (player.isPlaying() || player.isPaused()) {
								/**
								 * 首先判断是否存在正在播放或者正在暂停，
								 */
										if (!TextUtils.isEmpty(curAudio)
												&& curAudio.equals(listItem
														.getVoiceUri())) {
											// 声音和所播放的音频是同一个数据源

											if (ScreenInfo.getInstance().syncPlay) {
												holder.mediaPlayView.setSyncPlay(true);
											} else {
												holder.mediaPlayView.startPlay();
											}
										} else {
											// 声音和所播放的音频非同一个数据源
											holder.mediaPlayView.showStopped();
										}
									} else {
										/**
										 * 重新设置播放状态
										 */
										if (!TextUtils.isEmpty(curAudio)
												&& curAudio.equals(listItem
														.getVoiceUri()) && !player.isStopped()) {
											/**
											 * 上次 播放状态为暂停 等待用户继续
											 */
											holder.mediaPlayView.showPaused();
										} else {
											holder.mediaPlayView.showStopped();
										}
									}

									holder.voiceViewFill.setVisibility(View.VISIBLE);
									// The fill width returned here positions the time and
									// play-count labels next to the voice bar.
									int fillWidth=layoutHelper.resizeVoiceFill(holder.voiceViewFill);
									holder.playTimeLength.setVisibility(View.VISIBLE);
									layoutHelper.placePlayTime(holder.playTimeLength, fillWidth);
									holder.playTimeLength.setText(AudioPlayer
											.formatTime((long) (Integer
													.parseInt(listItem
															.getVoicetime()) * 1000)));
									// An empty play count only clears the text; the label keeps
									// the visibility it has in the layout.
									if (!TextUtils.isEmpty(listItem
											.getPlaycount())) {
										holder.playCount.setVisibility(View.VISIBLE);
										layoutHelper.placePlayCount(holder.playCount, fillWidth);
										holder.playCount.setText(listItem
												.getPlaycount() + "次播放");
										
									}else{
										holder.playCount.setText("");
									}

								} else if (listItem.getVideouri() != null
										&& !"".equals(listItem.getVideouri())) {
									// Video rows have no voice fill, so the labels are placed with
									// an offset of 0.
									holder.playTimeLength.setVisibility(View.VISIBLE);
									layoutHelper.placePlayTime(holder.playTimeLength,0);
									holder.playTimeLength.setText(AudioPlayer
											.formatTime((long) (Integer
													.parseInt(listItem
															.getVideotime()) * 1000)));
									
									if (!TextUtils.isEmpty(listItem
											.getPlaycount())) {
										holder.playCount.setVisibility(View.VISIBLE);
										layoutHelper.placePlayCount(holder.playCount, 0);
										holder.playCount.setText(listItem
												.getPlaycount() + "次播放" );
									}else{
										holder.playCount.setText("");
									}
									holder.mediaPlayView.setVisibility(View.GONE);
									holder.voiceViewFill.setVisibility(View.GONE);
								} else {
									holder.mediaPlayView.setVisibility(View.GONE);
									holder.playTimeLength.setVisibility(View.GONE);
									holder.voiceViewFill.setVisibility(View.GONE);
									holder.playCount.setVisibility(View.GONE);
								}

							
						//处理 时间
						String cmdShowTime = listItem.getCmdShowTime();
						// The command show time is preferred, with the add time as fallback. A
						// value shorter than 16 characters leaves the label unset, and a
						// 19-character value keeps its first 16.
						if(TextUtils.isEmpty(cmdShowTime)){
							cmdShowTime = listItem.getAddtime();
						}
						if((cmdShowTime != null) && (!cmdShowTime.equals(""))&& (cmdShowTime.length() >= 16)){
									holder.addTime.setText(cmdShowTime.substring(0, 16));
						}
						//是否有主题
						   if(listItem.getTheme_id() != 0 && !TextUtils.isEmpty(listItem.getTheme_name())){
				                String theme = com.drararel.www.activity.label.ThemeLauncher.getInstance().buildThemeLabel(detail.instance,listItem.getTheme_name());
						   		String content = theme + listItem.getContent();
						   		SpannableStringBuilder builder = new SpannableStringBuilder(content);
						   		//处理点击事件
						   		builder.setSpan(new ThemeClickListener(this,listItem), 0, theme.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
						   		builder.setSpan(new ContentClickSpan(this,holder,listItem), theme.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
						   		//处理主题字体颜色
						   		builder.setSpan(new ForegroundColorSpan(detail.getResources().getColor(R.color.red)), 0,theme.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			                    holder.content.setText(builder);
			                    // Spans receive touches only through a movement method, so this is
			                    // set together with the spanned text.
			                    holder.content.setMovementMethod(com.drararel.www.activity.label.ThemeMovementMethod.getInstance());
			                    
						   }else{
							    // The item is stored on the tag so the long-click listener can
							    // read it back from the view.
							    holder.content.setText(listItem.getContent());
							    holder.content.setTag(listItem);
								holder.content.setOnLongClickListener(new ContentLongClickListener(this,holder));	
						   }
						   //设置字体大小
						  
								holder.content.setTextSize((float) SensorBaseActivity.textSize);
								
								
						// Reminder inserts show only the reminder layout and return early. This
						// skips the image, counters, votes and theme backgrounds.
						if (listItem.isInsertRemind()) {
							holder.mindTitle.setVisibility(View.VISIBLE);
							holder.mindLayout.setVisibility(View.VISIBLE);
							holder.listItemLayout.setVisibility(View.GONE);
							holder.nameTimeLayout.setVisibility(View.GONE);
							holder.writerProfile.setVisibility(View.GONE);
							holder.writerProfileReady.setVisibility(View.GONE);
							return v;
						} else {
							holder.writerName.setText(listItem.getName());
							holder.mindLayout.setVisibility(View.GONE);
							holder.mindTitle.setVisibility(View.GONE);
							holder.listItemLayout.setVisibility(View.VISIBLE);
							holder.nameTimeLayout.setVisibility(View.VISIBLE);
							holder.writerProfile.setVisibility(View.VISIBLE);
						}
						// imgDynUrl stays null for gifs. Only still pictures pass a second url to
						// the async loader.
						String imgUrl,imgDynUrl = null;
						detail.gif = false;
						holder.blankImageLayout.setVisibility(View.INVISIBLE);
						// For "1" the loader starts from the first frame. The main-image action 2
						// gets a null Bundle for gifs and an empty one for stills. This action is
						// only attached when there is no voice.
						if ("1".equals(listItem.getIs_gif())) {
							detail.gif = true;
							imgUrl = listItem.getGifFistFrame();
							holder.playButton.setVisibility(View.VISIBLE);
							if (TextUtils.isEmpty(listItem.getVoiceUri()))
								holder.mainImage.setOnClickListener(actionFactory.create(2,null));
						} else {
							detail.gif = false;
							imgUrl = listItem.getImgUrl();
							imgDynUrl = listItem.getCnd_img();
							holder.playButton.setVisibility(View.INVISIBLE);
							if (TextUtils.isEmpty(listItem.getVoiceUri()))
								holder.mainImage.setOnClickListener(actionFactory.create(2, new Bundle()));
						}
						if (gifLoader!=null)gifLoader.load(imgUrl);
						// When portraitShow is set, author avatars are hidden everywhere,
						// including the dimming overlay.
						if(SensorBaseActivity.portraitShow){
							holder.writerProfile.setVisibility(View.GONE);
							holder.writerProfileReady.setVisibility(View.GONE);
						}else{
							holder.writerProfile.setVisibility(View.VISIBLE);
							holder.writerProfile.setAsyncCacheImage(listItem.getProfile(), R.drawable.default_icon);
						}
						
						// One Bundle with the author's uid is shared by both profile listeners,
						// created with action 7.
						Bundle bd = new Bundle();
						bd.putString(PersonalProfileActivity.USER_ID, listItem.getUid());
						holder.writerProfile.setOnClickListener(actionFactory.create(7, bd));
						holder.nameTimeLayout.setOnClickListener(actionFactory.create(7, bd));
						// With no image url, the whole image area, play button and full-picture
						// bar are hidden.
						if(TextUtils.isEmpty(imgUrl)){
		    				holder.progressLayout.setVisibility(View.GONE);
		    				holder.imgLayout.setVisibility(View.GONE);
		                    holder.playButton.setVisibility(View.GONE);
		                    holder.checkFullPicLayout.setVisibility(View.GONE);
	    				}else{
		    				holder.mainImage.setTag(R.string.img_tag,listItem);
		    				holder.mainImage.setVisibility(View.VISIBLE);
		    				holder.imgLayout.setVisibility(View.VISIBLE);
		    				holder.errorImageLayout.setVisibility(View.GONE);
		    				holder.blankImageLayout.setVisibility(View.GONE);
		    				// These three detail fields must be written before bindPicture, which
		    				// reads them.
		    				detail.width = listItem.getWidth();
	                        detail.height = listItem.getHeight();
	                        detail.isGif = "1".equals(listItem.getIs_gif());
	                        // Plain pictures go through the long-picture check. Video and voice
	                        // items are only resized, using resizeVideoImage or resizeImage.
	                        if(TextUtils.isEmpty(listItem.getVideouri())&&TextUtils.isEmpty(listItem.getVoiceUri()))
	                        	bindPicture(holder);
	                        else if(!TextUtils.isEmpty(listItem.getVideouri()))layoutHelper.resizeVideoImage(detail.width, detail.height, holder.mainImage, false, screenWidth,holder.imageReady);
	                        else
	                        	layoutHelper.resizeImage(detail.width, detail.height, holder.mainImage, false, screenWidth,holder.imageReady);
	                        

							// Ads replace the bottom bar and vote area with a single button. Its
							// text depends on ad_type: "1" means browse and "2" means download.
							// Other values keep the layout's text.
							if (listItem.isIs_ad()) {
								holder.bottomLayout.setVisibility(View.GONE);
								holder.adButton.setVisibility(View.VISIBLE);
								if ("1".equals(listItem.getAd_type())) {
									holder.adButton.setText(R.string.gobrowse);
								} else if ("2".equals(listItem.getAd_type())) {
									holder.adButton.setText(R.string.godownload);
								}
								// detail.args is shared screen state, so these keys overwrite
								// whatever an earlier bind stored there.
								detail.args.putString("url", listItem.getAd_url());
								detail.args.putInt("adId", listItem.getAd_id());
								detail.args.putString("adType", listItem.getAd_type());
								holder.adButton.setOnClickListener(actionFactory.create(1,detail.args));
								holder.dingLayout.setVisibility(View.GONE);
							} else {
								holder.bottomLayout.setVisibility(View.VISIBLE);
								holder.adButton.setVisibility(View.GONE);
								holder.dingLayout.setVisibility(View.VISIBLE);
							}
							
							// If the item is a gif, the gif setting is not "0", and the full image
							// is already cached on disk, the full gif url replaces the first
							// frame. The play button is then tagged true; otherwise it is tagged
							// false.
							File file = ImageUtil.getImageFile(listItem.getImgUrl());
							if (detail.isGif
									&& (!"0".equals(AppUtils.getGifSetting(detail.instance)))&& (file != null)&& file.exists()) {
								
								imgUrl = listItem.getImgUrl();
								holder.playButton.setTag(true);
							}else{
								holder.playButton.setTag(false);
							}
							ImageLoadClickListener imageListener = new ImageLoadClickListener(this,holder, listItem);
							// When UpdateSwitch is off, no image is loaded: the image is blanked,
							// its controls are hidden and its click is removed.
							if (UpdateSwitch.isEnabled()) {
								holder.mainImage.setImageListenerSpare(new ImageLoadListener(this,holder,listItem,position,imageListener));
								holder.mainImage.setAsyncCacheImage(imgUrl,imgDynUrl,R.color.apply_listview_cacahecolor);
								if (detail.isGif) {
									// Records the url being reloaded on the screen so gif handling
									// there knows which image is in flight.
									detail.isReloadGif = true;
									detail.mImageUrl = imgUrl;
									holder.mainImage.reloadAsyncImage(imgUrl);
								}
								
							} else {
								holder.mainImage.setImageResource(android.R.color.transparent);
								holder.playButton.setVisibility(View.GONE);
								holder.progressLayout.setVisibility(View.GONE);
								holder.errorImageLayout.setVisibility(View.GONE);
								holder.mainImage.setOnClickListener(null);
								holder.mediaPlayView.setVisibility(View.GONE);
							}
						}
						
					}catch(Exception e){e.printStackTrace();}
					// The count labels are display-only; taps go to the surrounding layouts.
					holder.forwardCount.setEnabled(false);
					// The literal string "null" and unparsable values both show "0". Values above
					// 9999 show "9999+", so "12345" becomes "9999+".
					if("null".equals(listItem.getRepost())){
						holder.forwardCount.setText("0");
					}else {
						int count = 0;
						try {
							count = Integer.parseInt(listItem.getRepost());
						} catch (NumberFormatException e) {
						}
						if(count > 9999){
							holder.forwardCount.setText("9999+");
						}else{
							holder.forwardCount.setText(String.valueOf(count));
						}
					}
					holder.forwardLayout.setTag(listItem);
                    // The forward action gets the row position, the current user id, the weibo map
                    // and the item itself, plus the screen's handlers and sharing tools.
                    Bundle args = new Bundle();
                    args.putInt("position", position);
                    args.putString("uid", UserUtil.getUserId(detail));
                    args.putSerializable("weiboMap", weiboMap);
                    args.putSerializable("data",listItem);
                    holder.forwardLayout.setOnClickListener(actionFactory.createListener(5, args, detail.detailHandler, wxApi, weiboLoader, detail.weiboTools, detail.notify, prefs, detail.handler));
					holder.commentCount.setEnabled(false);
					
					// Comment counts follow the same rules as reposts: "null" or unparsable values
					// show 0, and anything above 9999 shows "9999+".
					if("null".equals(listItem.getComment())){
						holder.commentCount.setText("0");
					}else{
						int commentNum = 0;
						try {
							commentNum = Integer.parseInt(listItem.getComment());
						} catch (NumberFormatException e) {
						}
						if(  commentNum > 9999){
							holder.commentCount.setText("9999+");
						}else{
							holder.commentCount.setText(commentNum + "");	
						}
						
					}
					holder.commentLayout.setTag(listItem);
						//处理顶和踩
						if(!TextUtils.isEmpty(listItem.getFlag())&&"ding".equals(listItem.getFlag())){
							holder.dingLayout.setSelected(true);
							dingCountTextView.setSelected(true);
						}else{
							holder.dingLayout.setSelected(false);
							dingCountTextView.setSelected(false);
						}
						// The flag rides on the view so the click listener can see the current
						// vote state.
						dingLayout.setTag(listItem.getFlag());
						dingCountTextView.setText(listItem.getLove()+ "");
						holder.dingLayout.setOnClickListener(new DingClickListener(this, holder,listItem, dingCountTextView,dingLayout));
						// The cai button is drawn as selected only when cai_flag is exactly "cai".
						if(!TextUtils.isEmpty(listItem.getCai_flag())&&"cai".equals(listItem.getCai_flag())){
							holder.caiLayout.setSelected(true);
							holder.caiCount.setSelected(true);
						}else{
							holder.caiLayout.setSelected(false);
							holder.caiCount.setSelected(false);
						}
						holder.caiLayout.setTag(listItem.getFlag());
						holder.caiCount.setText(listItem.getCai() + "");
						holder.caiLayout.setOnClickListener(new CaiClickListener(this, holder,listItem, caiCountTextView,caiLayout));
						holder.itemMore.setOnClickListener(new ItemActionClickListener(this, listItem));	
						// The overlay is reset to MATCH_PARENT first; applyThemeBackgrounds may
						// then replace it with the measured image size.
						holder.imageReady.setLayoutParams(new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						applyThemeBackgrounds(holder);
			return v;
			
			}else if(position == 1){
				// Avatar wall row, rebuilt on every call.
				View v = detail.instance.getLayoutInflater().inflate(R.layout.comment_item_head_portrait, null);
				
				final CommentViewHolder holder = new CommentViewHolder(this);
				holder.headPortraitLayout = (LinearLayout) v.findViewById(R.id.comment_head_portrait_layout);
				holder.headPortraitLayout.setVisibility(View.VISIBLE);
				holder.headPortraitLayout.setOnClickListener(null);
				// An analytics event is recorded each time this row is bound, not once per screen.
				MobclickAgent.onEvent(detail.instance, "评论页", "点赞墙头像");
				holder.praiseNum = (TextView) v.findViewById(R.id.tv_praise_num);
				// With no liker data, five empty items are stored on the screen. Five slots then
				// show default drawables, and later binds reuse these items.
				if(detail.headPortraitItems == null || detail.headPortraitItems.size() == 0){
					detail.headPortraitItems = new ArrayList<HeadPortraitItem>();
					detail.headPortraitItems.add(new HeadPortraitItem());
					detail.headPortraitItems.add(new HeadPortraitItem());
					detail.headPortraitItems.add(new HeadPortraitItem());
					detail.headPortraitItems.add(new HeadPortraitItem());
					detail.headPortraitItems.add(new HeadPortraitItem());
				}
				// detail.portraits must hold at least as many view ids as there are items;
				// otherwise the array index throws.
				for (int i = 0; i < detail.headPortraitItems.size(); i++) {
					HeadPortraitItem item = detail.headPortraitItems.get(i);
					holder.headPortrait = (RoundAsyncImageView) v.findViewById(detail.portraits[i]);
					// ARGB color with alpha 0x88, giving a semi-transparent white border.
					holder.headPortrait.setBorderInsideColor(0x88ffffff);
					holder.headPortrait.setBorderThickness(5);
					String url = item.getProfile_image();
					holder.headPortrait.setVisibility(View.VISIBLE);
					// The fallback drawable is female only for sex "f"; every other value,
					// including null, gets the male one.
					holder.headPortrait.setAsyncCacheImage(url, "f".equals(item.getSex())?R.drawable.head_portrait_female:R.drawable.head_portrait_male);
					final String userId = item.getUserid();
					// Slots without a user id get no click listener.
					if(!TextUtils.isEmpty(userId)){
						holder.headPortrait.setOnClickListener(new ToastClickListener(this, userId));
					}
				}
				holder.praiseNum.setOnClickListener(detail.praiseNumClickListener);
				return v;
			}
			else if(position >= 2){
				 View v = null;   
				 CommentViewHolder holder;
				  // Header rows set no holder tag. A header view handed back as convertView
				  // therefore has a null holder and falls through to a fresh inflate below.
				  if (convertView == null) {
					  holder = new CommentViewHolder(this);  
					  v = detail.instance.getLayoutInflater().inflate(  
							  R.layout.comment_item, null);  
					holder.thumbImage = (AsyncImageView) v.findViewById(R.id.thume_img);
					holder.thumbImageReady = v.findViewById(R.id.thume_img_ready);
					holder.userName = (TextView) v.findViewById(R.id.user_name);
					holder.userSex = (ImageView) v.findViewById(R.id.user_sex);
					holder.commentContent = (TextView) v.findViewById(R.id.cmtContent);
					holder.commentTitleLayout = (LinearLayout) v.findViewById(R.id.comment_title_layout);
					holder.commentContentLayout = (RelativeLayout) v.findViewById(R.id.commend_content_layout);
					holder.commentTag = (TextView) v.findViewById(R.id.cmtTagTv);
					holder.commentLikeCount = (TextView) v.findViewById(R.id.commentLikeCount);
					holder.commentDingLayout = (FrameLayout) v.findViewById(R.id.commentDingLayout);
					holder.commentDingIcon = (ImageView) v.findViewById(R.id.commentDingIv);
					holder.divider = (ImageView) v.findViewById(R.id.commend_listview_divider);
					holder.commentVoice = (AudioLayout)v.findViewById(R.id.cmtVoice);
					holder.replyUser = (TextView) v.findViewById(R.id.replyUser);
					holder.sendingProgress = (ProgressBar) v.findViewById(R.id.pb_cmtSending);
					holder.headPortraitLayout = (LinearLayout) v.findViewById(R.id.comment_head_portrait_layout);
					holder.headPortraitLayout.setVisibility(View.GONE);
					v.setTag(R.layout.comment_item, holder);  
		            } else {  

		            	v = convertView;

		               holder = (CommentViewHolder)v.getTag(R.layout.comment_item);
		               if(holder == null){
		            	   holder = new CommentViewHolder(this);
		            	   v = detail.instance.getLayoutInflater().inflate(
								  R.layout.comment_item, null);  
		            	   holder.thumbImage = (AsyncImageView) v.findViewById(R.id.thume_img);
								holder.thumbImageReady = v.findViewById(R.id.thume_img_ready);
								holder.userName = (TextView) v.findViewById(R.id.user_name);
								holder.userSex = (ImageView) v.findViewById(R.id.user_sex);
								holder.commentContent = (TextView) v.findViewById(R.id.cmtContent);
								holder.commentTitleLayout = (LinearLayout) v.findViewById(R.id.comment_title_layout);
								holder.commentContentLayout = (RelativeLayout) v.findViewById(R.id.commend_content_layout);
								holder.commentTag = (TextView) v.findViewById(R.id.cmtTagTv);
								holder.commentLikeCount = (TextView) v.findViewById(R.id.commentLikeCount);
								holder.commentDingLayout = (FrameLayout) v.findViewById(R.id.commentDingLayout);
								holder.commentDingIcon = (ImageView) v.findViewById(R.id.commentDingIv);
								holder.divider = (ImageView) v.findViewById(R.id.commend_listview_divider);
								holder.commentVoice = (AudioLayout)v.findViewById(R.id.cmtVoice);
								holder.replyUser = (TextView) v.findViewById(R.id.replyUser);
								holder.sendingProgress = (ProgressBar) v.findViewById(R.id.pb_cmtSending);
								v.setTag(R.layout.comment_item, holder);
		               }
		               
		            } 
				 holder.commentTitleLayout.setFocusable(false);
				 holder.divider.setVisibility(View.VISIBLE);
				 applyTextTheme(holder);
				 holder.divider.setBackgroundResource(ThemeResources.commentDividerBg);
				  // Indexes 0 and 1 of commendList stand for the two header rows, which is why
				  // getCount returns the full list size.
				  currentComment = detail.commendList.get(position);
					
					// The tag header (hot or new) marks the start of a section. The divider is
					// hidden there so the header replaces it.
					if (currentComment.isTagIsShow()) {
						holder.commentTitleLayout.setVisibility(View.VISIBLE);
						holder.commentTag.setBackgroundResource(ThemeResources.commentTagBg);
						holder.divider.setVisibility(View.GONE);
						if (currentComment.isIshot()) {
							holder.commentTag.setText(R.string.hot_comment);
						} else {
							holder.commentTag.setText(R.string.new_comment);
						}
						holder.commentTitleLayout.setOnClickListener(new TagClickListener(this));
						// Role 1 gets no side padding; other roles get 1dp on each side.
						if(UserUtil.getUserRole(detail.instance)==1){
							holder.commentTitleLayout.setPadding(0, 0, 0, 0);
						}else{
							holder.commentTitleLayout.setPadding(AppUtils.dip2px(detail.instance, 1),
									0, AppUtils.dip2px(detail.instance, 1), 0);
						}
					} else {
						holder.commentTitleLayout.setVisibility(View.GONE);
					}
					holder.userName.setText(currentComment.getUname());
					if ("m".equals(currentComment.getSex())) {
						holder.userSex.setBackgroundResource(R.drawable.sex_man);
					} else {
						holder.userSex.setBackgroundResource(R.drawable.sex_women);
					}

					// A parse failure is logged and leaves the count at 0 while still showing the
					// raw string. A negative value such as "-3" is shown as "0".
					int dingCount = 0;
					String dingCountStr = currentComment.getDingCount();
					try {
						dingCount = Integer.parseInt(dingCountStr);
					} catch (NumberFormatException e) {
						Log.i("Commend-dingCount1", e.toString());
					}
					if (dingCount < 0) {
						dingCountStr = "0";
					}
					holder.commentLikeCount.setText(dingCountStr);

					String commentId = currentComment.getId();
					// A comment marked as dinged but with a count of 0 or less loses its stored
					// ding in commentDb and in memory. This includes unparsable counts, which
					// parse as 0.
					if (currentComment.isDing()) {
						if (dingCount <= 0) {
							detail.commentDb.removeDing(commentId);
							currentComment.setDing(false);
							holder.commentDingIcon
									.setBackgroundResource(R.drawable.ding_not_clicked);
						} else {
							holder.commentDingIcon
									.setBackgroundResource(R.drawable.ding_has_clicked);
						}
					} else {
						holder.commentDingIcon.setBackgroundResource(R.drawable.ding_not_clicked);
					}
                  // The position is stored so the ding listener can find the comment in
                  // commendList.
                  holder.commentDingLayout.setTag(Integer.valueOf(position));
                  holder.commentDingLayout.setOnClickListener(new ClickDingListener(this, holder));

					// A reply shows as "//@name", followed by ":content" when the quoted content
					// is not empty.
					if (currentComment.getMpreName().length() > 0) {
						String replyUserStr = "//@"
								+ currentComment.getMpreName();
						if (!TextUtils.isEmpty(currentComment.getMpreContent())) {
							replyUserStr += (":" + currentComment.getMpreContent());
						}
						holder.replyUser.setVisibility(View.VISIBLE);
						holder.replyUser.setText(replyUserStr);
					} else {
						holder.replyUser.setVisibility(View.GONE);
					}

					// -1 表示评论正在发送
					int state = currentComment.getState();
					if (state != -1) {
						holder.sendingProgress.setVisibility(View.GONE);
						String content = currentComment.getContent();
						if (content != null && !"".equals(content)) {
							holder.commentContent.setVisibility(View.VISIBLE);
							holder.commentContent.setText(content);
						} else {
							holder.commentContent.setVisibility(View.GONE);
						}
					} else {
						holder.sendingProgress.setVisibility(View.VISIBLE);
						holder.commentContent.setVisibility(View.GONE);
					}

					// Sending comments hide the voice bar. Otherwise the bar shows playing only
					// when the shared player is playing this exact uri.
					if (state != -1) {
						if (!TextUtils.isEmpty(currentComment.getVoiceuri())) {
							holder.commentVoice.setVisibility(View.VISIBLE);
							holder.commentVoice.showStopped();
							holder.commentVoice.setPlayPath(currentComment.getVoiceuri());
							holder.commentVoice.setAudioTime(currentComment.getVoicetime());
							
							if (AudioPlayer.getInstance(detail.instance).isPlaying()) {
								if (AudioPlayer.getInstance(detail.instance).getPlayPath().equals(
										currentComment.getVoiceuri())) {
										holder.commentVoice.showPlaying();
								} else {
									holder.commentVoice.showStopped();
								}
							} else {
								holder.commentVoice.showStopped();
							}
						} else {
							holder.commentVoice.setVisibility(View.GONE);
						}
					} else {
						holder.sendingProgress.setVisibility(View.VISIBLE);
						holder.commentVoice.setVisibility(View.GONE);
					}

					
					// 设置用户头像
					final String url = currentComment.getProfile();
					if(SensorBaseActivity.portraitShow){
						holder.thumbImage.setVisibility(View.GONE);
						holder.thumbImageReady.setVisibility(View.GONE);
					}else{
						holder.thumbImage.setVisibility(View.VISIBLE);
						holder.thumbImage.setAsyncCacheImage(url, R.drawable.default_icon);
					}
					
					// Tapping the avatar opens the commenter's profile through action 7.
					Bundle bd = new Bundle();
					bd.putString(PersonalProfileActivity.USER_ID, currentComment.getUid());
					holder.thumbImage.setOnClickListener(actionFactory.create(7, bd));
					// The comment is stored under a separate key from the holder so other code can
					// read the row's comment from the view.
					v.setTag(R.layout.cmt_pop_item, currentComment);
					
					return v;
				
			}
			// Only reached for negative positions; the recycled view is returned unchanged.
			return convertView;
			
		}
	}
