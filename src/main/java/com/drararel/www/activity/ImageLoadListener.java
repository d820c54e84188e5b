/*
 * Drives the image area of a comment detail row through the async image view's load callbacks. The
 * pre callbacks hide the image and show the progress bar, and remote progress updates move the gif
 * progress bar. onImageLocalBitmap may swap the decoded bitmap for a cut long picture or a scaled
 * big picture, and onImageLocalCompleted shows and sizes the image. On failure the error layout is
 * shown with a retry listener: a local failure deletes the cached file first, a remote failure
 * only reloads. The long and big picture flags and the cut image live on the detail screen.
 */
package com.drararel.www.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.androidex.util.ImageUtil;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;

class ImageLoadListener implements AsyncImageView.ImageListener {

	final com.drararel.www.activity.CommentViewHolder holder;
	private final ListItemObject item;
	final CommendAdapter binder;
	private final int position;
	private final View.OnClickListener listener;

	ImageLoadListener(CommendAdapter binder, CommentViewHolder holder, ListItemObject listItemObject,
					  int position, View.OnClickListener listener) {
		this.binder =binder;
		this.holder = holder;
		this.item = listItemObject;
		this.position = position;
		this.listener = listener;
	}

	@Override
	public void onImageLocalCompleted(String imgUrl, boolean isSucc) {

		if (isSucc) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.mainImage.setVisibility(View.VISIBLE);

			// video with image

			if (!TextUtils.isEmpty(item.getVideouri())) {
				binder.bindVideoLayout(position, item, holder);
			}

			if (TextUtils.isEmpty(item.getVoiceUri())) {
				// The play-button tag must be a Boolean; true means ImageLoadClickListener already
				// started the load, so the button is removed.
				if (!(Boolean) holder.playButton.getTag() && binder.detail.isGif) {// 如果是gif则显示启动按钮
					holder.playButton.setVisibility(View.VISIBLE);
					holder.playButton.setOnClickListener(listener);
				} else {
					holder.playButton.setVisibility(View.GONE);
				}
			}

			holder.progressLayout.setVisibility(View.GONE);// 加载滚动条消失
			holder.errorImageLayout.setVisibility(View.GONE);
			// The image is tagged under R.string.bigimg as loaded; the failure paths tag it false.
			holder.mainImage.setTag(R.string.bigimg, true);

			// 判断是不是长图
			if (!TextUtils.isEmpty(item.getImgUrl()) &&
					TextUtils.isEmpty(item.getVideouri()) && TextUtils.isEmpty(item.getVoiceUri())) {

				// Long-picture handling applies only to plain image rows with no video or voice
				// uri; the flag comes from the Boolean tag on checkFullPicLayout.
				binder.detail.isLongPic = (Boolean) holder.checkFullPicLayout.getTag();

				if (binder.detail.isLongPic) {
					Log.i("CollectActivity", "长图");
					if (holder.checkFullPicLayout != null) {
						holder.checkFullPicLayout.setVisibility(View.VISIBLE);
					}
					// A cut image made earlier by onImageLocalBitmap is reused. The ratio is
					// content height over screen width minus 50, for example 800 / (1080 - 50) ≈
					// 0.78.
					if (binder.detail.cutImage == null) {
						binder.detail.cutImage = AppUtils.cutBitmap(
								ImageUtil.getImageFile(imgUrl).getPath(),
								((float) binder.detail.contentHeight) / (binder.screenWidth - 50)
								);
					}

					if(binder.detail.cutImage != null){
						binder.layoutHelper.resizeImageView(binder.detail.cutImage.getWidth(),binder.detail.cutImage.getHeight() ,holder.mainImage, false, binder.screenWidth,holder.imageReady);
					}else{
						// If cutting gave no bitmap, the image is reloaded instead of sized.
						holder.mainImage.reloadAsyncImage(imgUrl);
					}
				} else {
					if (holder.checkFullPicLayout != null) {
						holder.checkFullPicLayout.setVisibility(View.INVISIBLE);
					}

					// video with image
					if (!TextUtils.isEmpty(item.getVideouri())) {
						binder.bindVideoLayout(position, item, holder);
					} else {
						// Ordinary pictures are sized from the detail screen's width and height.
						binder.layoutHelper.resizeImageView(binder.detail.width, binder.detail.height, holder.mainImage, false, binder.screenWidth,holder.imageReady);
					}
				}
			}
		} else {// 加载图片失败
			Log.i(binder.detail.TAG, "加载图片失败：" + imgUrl);
			holder.playButton.setVisibility(View.GONE);//播放按钮隐藏
			holder.progressLayout.setVisibility(View.GONE);//加载滚动条消失
			holder.imageLayout.setVisibility(View.INVISIBLE);
			holder.errorImageLayout.setVisibility(View.VISIBLE);//显示重新加载图片按钮
			// The retry area is sized from the same width and height the picture would take.
			binder.layoutHelper.resizeReloadView(binder.detail.width, binder.detail.height, holder.errorImageLayout, binder.screenWidth);
			// 点击时删除本地文件后重新加载
			holder.errorImageLayout.setOnClickListener(new DeleteImageClickListener(this, imgUrl));
			holder.mainImage.setTag(R.string.bigimg, false);
		}
	}

	@Override
	public void onImageRemoteProgressUpdate(String imgUrl, int progress) {
		// Drives the gif progress bar while a remote image downloads.
		holder.gifProgress.setProgress(progress);
	}

	@Override
	public Bitmap onImageLocalBitmap(String imgUrl, Bitmap bitmap) {
		Log.i(binder.detail.TAG, "onImageLocalBitmap:" + imgUrl);

		if (!TextUtils.isEmpty(item.getImgUrl()) &&
				TextUtils.isEmpty(item.getVideouri()) && TextUtils.isEmpty(item.getVoiceUri())) {
			// Both flags come from Boolean view tags, and a long picture is checked before a big
			// one.
			binder.detail.isLongPic = (Boolean) holder.checkFullPicLayout.getTag();
			binder.detail.isBigPic = (Boolean) holder.checkFullPicBack.getTag();
			if (binder.detail.isLongPic) {
				Log.i(binder.detail.TAG, "图片被剪切：width:" + binder.detail.width + "height:" + binder.detail.height);

				// Cut with the same ratio as in onImageLocalCompleted and stored so that method
				// can reuse it.
				binder.detail.cutImage = AppUtils.cutBitmap(
						ImageUtil.getImageFile(imgUrl).getPath(),
						((float) binder.detail.contentHeight) / (binder.screenWidth - 50)
						);
				return binder.detail.cutImage;
			} else if (binder.detail.isBigPic) {
				// Big pictures are decoded again from the cached file, scaled for the detail
				// screen and kept on it.
				binder.detail.scaleImage = AppUtils.scaleBitmap(ImageUtil.getImageFile(imgUrl).getPath(), binder.detail.instance);
				return binder.detail.scaleImage;
			} else {
				// Other pictures keep the bitmap the loader decoded.
				return bitmap;
			}
		} else {
			return bitmap;
		}

	}

	@Override
	public void onImageLocalPre(String imgUrl) {
		holder.errorImageLayout.setVisibility(View.GONE);
		holder.playButton.setVisibility(View.INVISIBLE);
		holder.mainImage.setVisibility(View.INVISIBLE);
		holder.progressLayout.setVisibility(View.VISIBLE);//显示加载滚动条
		// A local load shows the bar at 100, while a remote load starts it at 0 and moves it
		// through onImageRemoteProgressUpdate.
		holder.gifProgress.setProgress(100);
	}

	@Override
	public void onImageRemoteCompleted(String imgUrl, boolean isSucc) {
		// A remote success does nothing here; only a failure shows the error layout, whose retry
		// reloads without deleting the cached file.
		if (!isSucc) {// 加载图片失败
			Log.i(binder.detail.TAG, "加载图片失败：" + imgUrl);
			holder.playButton.setVisibility(View.GONE);//播放按钮隐藏
			holder.progressLayout.setVisibility(View.GONE);//加载滚动条消失
			holder.imageLayout.setVisibility(View.INVISIBLE);
			holder.errorImageLayout.setVisibility(View.VISIBLE);//显示重新加载图片按钮
			binder.layoutHelper.resizeReloadView(binder.detail.width, binder.detail.height, holder.errorImageLayout, binder.screenWidth);
			holder.errorImageLayout.setOnClickListener(new ReloadImageClickListener(this, imgUrl));// 点击时重新加载
			holder.mainImage.setTag(R.string.bigimg, false);
		}

	}

	@Override
	public void onImageRemotePre(String imgUrl, int totalPkgCount) {
		holder.playButton.setVisibility(View.INVISIBLE);
		holder.mainImage.setVisibility(View.INVISIBLE);
		holder.progressLayout.setVisibility(View.VISIBLE);//显示加载滚动条
		holder.gifProgress.setProgress(0);
	}
}
