/*
 * Caches the views of one row so they are looked up once per inflated row rather than on every
 * bind. The fields fall into three blocks, separated by blank lines, one for each kind of row the
 * class comment names.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.widget.RoundAsyncImageView;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.activity.view.AudioLayout;
import com.drararel.www.activity.view.MediaPlayView;

/**
 * The views of one CommendAdapter row: the post header, the praise wall or a comment.
 */
class CommentViewHolder {

	LinearLayout itemLayout;
	TextView writerName;
	TextView content;
	TextView addTime;
	TextView forwardCount;
	AsyncImageView writerProfile;
	View writerProfileReady;
	TextView commentCount;
	View imageLayout;
	View imgLayout;
	View errorImageLayout;
	View blankImageLayout;
	AsyncImageView mainImage;
	Button adButton;
	Button playButton;
	ImageView videoPlayButton;
	RelativeLayout videoContainer;
	LinearLayout forwardLayout;
	LinearLayout commentLayout;
	RelativeLayout bottomLayout;
	ProgressBar gifProgress;
	LinearLayout progressLayout;
	LinearLayout listItemLayout;
	LinearLayout mindLayout;
	RelativeLayout nameTimeLayout;
	TextView mindTitle;
	ImageView commentImage;
	ImageView forwardImage;
	Button mindIntoShenhe;
	Button mindIntoSuiji;
	LinearLayout dingLayout;
	View imageReady;
	MediaPlayView mediaPlayView;
	TextView playCount;
	TextView playTimeLength;
	View voiceViewFill;
	LinearLayout caiLayout;
	TextView caiCount;
	ImageButton itemMore;
	View itemDivider;
	FrameLayout checkFullPicLayout;
	ImageView checkFullPicBack;

	/**
	 * Views of the praise-wall row: its layout, the praise count and the round avatar.
	 */
	LinearLayout headPortraitLayout;
	TextView praiseNum;
	RoundAsyncImageView headPortrait;

	/**
	 * Views of a comment row, including the voice player, the reply target and the sending
	 * progress bar.
	 */
	AsyncImageView thumbImage;
	View thumbImageReady;
	TextView userName;
	ImageView userSex;
	TextView commentContent;
	LinearLayout commentTitleLayout;
	RelativeLayout commentContentLayout;
	TextView commentTag;
	TextView commentLikeCount;
	FrameLayout commentDingLayout;
	ImageView commentDingIcon;
	ImageView divider;
	AudioLayout commentVoice;
	TextView replyUser;
	ProgressBar sendingProgress;

	/**
	 * The adapter argument is not stored; every field starts null and is filled by the code that
	 * builds the row.
	 */
	CommentViewHolder(CommendAdapter adapter) {
	}
}
