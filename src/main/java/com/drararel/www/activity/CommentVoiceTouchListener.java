/*
 * Drives press-and-hold voice comment recording from touch events on a CommendDetail screen. With
 * no network it only shows a toast. With no stored user id it opens the login dialog and returns
 * false. Otherwise a press starts recording, and a release either ends it with a length check
 * against mintime and maxtime, or cancels it when isContainsAtLocation matches the touch. The
 * flags istimeHZ, isCommitVoice and cancelSend carry state from the down event to the up event.
 */
package com.drararel.www.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.drararel.www.activity.video.VideoPlayerManager;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.AudioPlayer;
import com.neihanjingxuan.www.R;

class CommentVoiceTouchListener implements View.OnTouchListener {
    final CommendDetail detail;
    /**
     * Set true on a release that isContainsAtLocation matches, reset by each successful press, and
     * read on a release that does not match.
     */
    boolean cancelSend;

    CommentVoiceTouchListener(CommendDetail activity) {
        this.detail = activity;
        cancelSend = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a network the event is still consumed (returns true), and only a toast is shown.
        if (AppUtils.isNetworkAvailable(detail)) {
            //如果正在播放视频的话，暂停
            if (detail.listItemObject.getVideouri() != null
                    && !"".equals(detail.listItemObject.getVideouri())) {
                VideoPlayerManager.getInstance(detail.instance).pause();
            }
            // The uid is re-read from preferences on every touch event, so a login takes effect on
            // the next event.
            detail.uid = detail.preference.getString("id", "");
            if (!TextUtils.isEmpty(detail.uid)) {
                // 当音乐正在播放，点击录音的时候暂停音乐
                if (AudioPlayer.getInstance(detail.instance).isPlaying()) {
                    AudioPlayer.getInstance(detail.instance).pause();
                }
                // Down and up events are handled here only while the dialog exists and its record
                // time is under maxtime. Otherwise the else branch stops recording, resets the
                // button, and flags the voice for commit if a press was recorded.
                if (detail.recordDialog != null && detail.recordDialog.getRecordTime() < detail.maxtime) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // If prepareRecording returns false nothing changes, but the event is
                        // still consumed.
                        if (detail.recordDialog.prepareRecording()) {
                            detail.isCommitVoice = false;
                            cancelSend = false;
                            detail.istimeHZ = true;
                            // timestamp_hz records when the press started; the second log shows
                            // the gap since the dialog's last time.
                            detail.timestamp_hz = System.currentTimeMillis();
                            Log.i("time", "按下时间" + "-->" + detail.timestamp_hz);
                            Log.i("time", "时间间隔" + "-->" + (detail.timestamp_hz - detail.recordDialog.getLastTime()));
                            // 控件显示
                            detail.recordFrame
                                    .setBackgroundResource(R.drawable.bg_record_state_press);
                            detail.recordButtonText.setText("松手结束");
                            detail.recordButtonText
                                    .setTextColor(detail.getResources()
                                            .getColor(
                                                    R.color.white));
                            // 控件显示，时间计时器等开始
                            detail.recordDialog.startRecording();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A release that isContainsAtLocation does not match ends the recording
                        // normally; a matched one goes to the cancel branch below.
                        if (!detail.isContainsAtLocation(event)) {
                            // istimeHZ is set by a successful press; without it the release leaves
                            // the button and dialog as they are.
                            if (detail.istimeHZ) {

                                // 控件显示
                                if (SensorBaseActivity.themeState == 0) {
                                    detail.recordFrame
                                            .setBackgroundResource(R.drawable.bg_record_state_normal);
                                } else {
                                    detail.recordFrame
                                            .setBackgroundResource(R.drawable.bg_record_state_normal_night);
                                }
                                detail.recordButtonText.setText("按住评论");
                                detail.recordButtonText
                                        .setTextColor(detail.getResources()
                                                .getColor(R.color.black));
                                // 判断时长超过最短录音时间
                                if (detail.recordDialog.getRecordTime() < detail.mintime) {
                                    detail.toast = AppUtils
                                            .makeToast(detail.instance,
                                                    "亲,你的评论过短,请说长一点!",
                                                    -1);
                                    detail.toast.show();
                                } else if (detail.recordDialog.getRecordTime() > detail.maxtime) {
                                    detail.toast = AppUtils
                                            .makeToast(detail.instance,
                                                    "亲,你的评论太长啦!",
                                                    -1);
                                    detail.toast.show();
                                } else {
                                    if (!cancelSend) {
                                        detail.isCommitVoice = true;
                                    } else {
                                        Toast.makeText(detail.instance,
                                                "已取消发送!", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                                // The dialog is cancelled in all three length cases, so recording
                                // stops whether or not the clip is sent.
                                detail.recordDialog.cancel();
                            }
                        } else {
                            // 取消发送
                            cancelSend = true;
                            // 控件显示
                            if (SensorBaseActivity.themeState == 0) {
                                detail.recordFrame
                                        .setBackgroundResource(R.drawable.bg_record_state_normal);
                            } else {
                                detail.recordFrame
                                        .setBackgroundResource(R.drawable.bg_record_state_normal_night);
                            }
                            detail.recordButtonText.setText("按住评论");
                            detail.recordButtonText.setTextColor(detail
                                    .getResources().getColor(R.color.black));

                            // 控件显示，时间计时器等停止
                            detail.recordDialog.cancel();
                        }
                    }
                } else {
                    // 录音停止
                    detail.recordDialog.cancel();
                    // 控件显示
                    if (SensorBaseActivity.themeState == 0) {
                        detail.recordFrame
                                .setBackgroundResource(R.drawable.bg_record_state_normal);
                    } else {
                        detail.recordFrame
                                .setBackgroundResource(R.drawable.bg_record_state_normal_night);
                    }
                    detail.recordButtonText.setText("按住评论");
                    detail.recordButtonText.setTextColor(detail
                            .getResources().getColor(R.color.black));
                    // Reaching maxtime after a press counts the clip as finished. Clearing
                    // istimeHZ means later events in this branch do not flag the commit again.
                    if (detail.istimeHZ) {
                        detail.istimeHZ = false;
                        detail.isCommitVoice = true;
                    }
                }
                // Returning true consumes the event, so the rest of the gesture keeps coming to
                // this listener.
                return true;
            } else {
                AppUtils.showLoginDialog(detail.instance, 0, null, null, 0);
                // Returning false leaves the event unconsumed; after a down event, the rest of the
                // gesture is not delivered here.
                return false;
            }
        } else {
            Toast.makeText(detail, R.string.nonet, Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
