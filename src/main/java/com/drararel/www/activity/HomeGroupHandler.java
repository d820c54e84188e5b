/*
 * Dispatches HomeGroup's messages by code. Each code either triggers an action or shows or hides
 * one of HomeGroup's badges; the actions are update handling, notifying, ending the process,
 * storing report or remind data, and starting a remind request. Hiding a content badge also saves
 * the current new-item count under its "*_updateRemind" preference key. That saved value is the
 * threshold a later count must exceed for the badge to come back. Code 723 starts request 722
 * through requestHelper, and the 722 branch parses a counts string that drives the content badges,
 * HomeGroup's static counters, four broadcasts and the "more" dot and number badges.
 */
package com.drararel.www.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.drararel.www.util.AppUtils;
import com.drararel.www.util.DebugLog;
import com.drararel.www.util.JsonUtil;
import com.drararel.www.util.UserUtil;

import java.util.Map;

class HomeGroupHandler extends Handler {
    final HomeGroup homeGroup;
    
    HomeGroupHandler(HomeGroup homegroup) {
        homeGroup = homegroup;
    }

    @Override
    public void handleMessage(Message message)
    {
        int what = message.what;
        // Holds the count last saved for a category; each badge check in the 722 branch reuses it.
        int remembered;
        if(what == 810)
        {
            // 810: the response string goes to the update helper together with this handler.
            if(homeGroup.progressDialog != null)
                homeGroup.progressDialog.cancel();
            String response = (String)message.obj;
            homeGroup.updateHelper.handleUpdate(homeGroup.activity, response, this);
        } else
        if(what == 922)
        {
            AppUtils.notifyUser(homeGroup.activity);
        } else
        if(what == 811)
        {
            try
            {
                // 811: a failed unregister is swallowed so that finish and System.exit still run;
                // System.exit ends the whole process, not just the activity.
                homeGroup.activity.unregisterReceiver(homeGroup.receiver);
            }
            catch(Exception exception) { }
            homeGroup.activity.finish();
            System.exit(0);
        } else
        if(what == 822)
        {
            // 822 and the other hide codes save the current count, so the same count will not
            // re-show the badge on the next 722 reply, which needs a strictly larger number.
            homeGroup.imageBadge.hide();
            if(homeGroup.imgNewCount != null)
                homeGroup.preferences.edit().putInt("imgCount_updateRemind", homeGroup.imgNewCount.intValue()).commit();
        } else
        if(what == 823)
            homeGroup.imageBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
        else
        if(what == 935)
        {
            homeGroup.jokeBadge.hide();
            if(homeGroup.dzNewCount != null)
                homeGroup.preferences.edit().putInt("dzCount_updateRemind", homeGroup.dzNewCount.intValue()).commit();
        } else
        if(what == 936)
            homeGroup.jokeBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
        else
        if(what == 949)
        {
            // 949: only the exact string "1" sets the flag; any other value leaves it as it was
            // rather than clearing it.
            if("1".equals(AppUtils.getSwitchValue(homeGroup.activity)))
                homeGroup.featureEnabled = true;
        } else
        if(what == 998)
        {
            homeGroup.soundBadge.hide();
            if(homeGroup.soundNewCount != null)
                homeGroup.preferences.edit().putInt("soundCount_updateRemind", homeGroup.soundNewCount.intValue()).commit();
        } else
        if(what == 9991)
        {
            homeGroup.videoBadge.hide();
            if(homeGroup.videoNewCount != null)
                homeGroup.preferences.edit().putInt("videoCount_updateRemind", homeGroup.videoNewCount.intValue()).commit();
        } else
        if(what == 9980)
            homeGroup.moreCountBadge.hide();
        else
        if(what == 9981)
            homeGroup.moreDotBadge.hide();
        else
        if(what == 950)
        {
            String report = (String)message.obj;
            DebugLog.debug("reportresult", report);
            // 950: the raw string replaces any earlier saved report.
            homeGroup.preferences.edit().putString("reportdata", report).commit();
        } else
        if(what == 995)
        {
            String data = (String)message.obj;
            // 995: a null or empty payload saves nothing, so the remind time only moves forward
            // when data is also saved.
            if(!TextUtils.isEmpty(data))
            {
                UserUtil.saveRemindTime(homeGroup.activity, System.currentTimeMillis());
                UserUtil.saveRemindData(homeGroup.activity, data);
            }
        } else
        if(what == 723)
        {
            DebugLog.debug("HomeGroup", "\u66F4\u65B0\u63D0\u9192");
            homeGroup.requestHelper.request(722, UserUtil.buildRemindParams(homeGroup.activity));
        } else
        if(what == 722)
        {
            // Refresh the new-content badges from the counts returned by the server
            Map<String, Object> counts = JsonUtil.parseRemindCounts((String)message.obj);
            // When parseRemindCounts returns null, no badge, static field or preference is
            // touched.
            if(counts != null)
            {
                Integer imgCount;
                boolean shenheUpdate;
                Integer dzCount;
                Integer soundCount;
                Integer videoCount;
                Integer msgCenterCount;
                Integer friendInfoNum;
                Integer fansAddCount;
                Integer sinaCount;
                Integer qqCount;
                String header;
                // A missing key counts as 0, and a present value is parsed from its string form,
                // so a non-numeric value throws NumberFormatException out of handleMessage.
                if(counts.get("imgNewCount") == null)
                    imgCount = Integer.valueOf(0);
                else
                    imgCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("imgNewCount"))));
                // The count is kept on HomeGroup even when it is 0, so the 822 hide step saves
                // whatever the latest reply said.
                homeGroup.imgNewCount = imgCount;
                if(homeGroup.imgNewCount != null && homeGroup.imgNewCount.intValue() > 0)
                {
                    remembered = homeGroup.preferences.getInt("imgCount_updateRemind", 0);
                    // Example: with 5 saved, a new count of 7 shows the badge and a count of 5
                    // hides it; a count of 0 skips the block and leaves the badge as it was.
                    if(homeGroup.imgNewCount.intValue() > remembered)
                        homeGroup.imageBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
                    else
                        homeGroup.imageBadge.hide();
                }
                if(counts.get("dzNewCount") == null)
                    dzCount = Integer.valueOf(0);
                else
                    dzCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("dzNewCount"))));
                homeGroup.dzNewCount = dzCount;
                if(homeGroup.dzNewCount != null && homeGroup.dzNewCount.intValue() > 0)
                {
                    remembered = homeGroup.preferences.getInt("dzCount_updateRemind", 0);
                    if(homeGroup.dzNewCount.intValue() > remembered)
                        homeGroup.jokeBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
                    else
                        homeGroup.jokeBadge.hide();
                }
                if(counts.get("soundNewCount") == null)
                    soundCount = Integer.valueOf(0);
                else
                    soundCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("soundNewCount"))));
                homeGroup.soundNewCount = soundCount;
                if(homeGroup.soundNewCount != null && homeGroup.soundNewCount.intValue() > 0)
                {
                    remembered = homeGroup.preferences.getInt("soundCount_updateRemind", 0);
                    if(homeGroup.soundNewCount.intValue() > remembered)
                        homeGroup.soundBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
                    else
                        homeGroup.soundBadge.hide();
                }
                if(counts.get("videoNewCount") == null)
                    videoCount = Integer.valueOf(0);
                else
                    videoCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("videoNewCount"))));
                homeGroup.videoNewCount = videoCount;
                if(homeGroup.videoNewCount != null && homeGroup.videoNewCount.intValue() > 0)
                {
                    remembered = homeGroup.preferences.getInt("videoCount_updateRemind", 0);
                    if(homeGroup.videoNewCount.intValue() > remembered)
                        homeGroup.videoBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
                    else
                        homeGroup.videoBadge.hide();
                }
                // With shenheUpdate false, the "more" area shows only the dot, whatever the
                // counts.
                shenheUpdate = homeGroup.preferences.getBoolean("shenheUpdate", false);
                if(counts.get("msgCenter") == null)
                    msgCenterCount = Integer.valueOf(0);
                else
                    msgCenterCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("msgCenter"))));
                if(counts.get("friendInfoNum") == null)
                    friendInfoNum = Integer.valueOf(0);
                else
                    friendInfoNum = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("friendInfoNum"))));
                if(counts.get("friendInfoHeader") == null)
                    header = "";
                else
                    header = String.valueOf(counts.get("friendInfoHeader"));
                // An empty or missing header keeps the header stored by an earlier reply.
                if(!TextUtils.isEmpty(header))
                    HomeGroup.friendInfoHeader = header;
                if(counts.get("fansAdd") == null)
                    fansAddCount = Integer.valueOf(0);
                else
                    fansAddCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("fansAdd"))));
                if(counts.get("friendRecommendSina") == null)
                    sinaCount = Integer.valueOf(0);
                else
                    sinaCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("friendRecommendSina"))));
                if(counts.get("friendRecommendQQ") == null)
                    qqCount = Integer.valueOf(0);
                else
                    qqCount = Integer.valueOf(Integer.parseInt(String.valueOf(counts.get("friendRecommendQQ"))));
                // Sums the Sina and QQ counts. A zero count neither adds to the sum nor overwrites
                // its static field: with Sina 3 and QQ 0 the sum is 3, and qqRecommendCount keeps
                // its old value.
                Integer recommendCount = Integer.valueOf(0);
                if(sinaCount != null && sinaCount.intValue() != 0)
                {
                    recommendCount = Integer.valueOf(recommendCount.intValue() + sinaCount.intValue());
                    HomeGroup.sinaRecommendCount = sinaCount;
                }
                if(qqCount != null && qqCount.intValue() != 0)
                {
                    recommendCount = Integer.valueOf(recommendCount.intValue() + qqCount.intValue());
                    HomeGroup.qqRecommendCount = qqCount;
                }
                if(friendInfoNum != null)
                    HomeGroup.friendInfoCount = friendInfoNum;
                if(!shenheUpdate)
                {
                    // The number is hidden and the dot shown, even when some counts are nonzero.
                    homeGroup.moreCountBadge.hide();
                    homeGroup.moreDotBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
                } else
                if(msgCenterCount != null && msgCenterCount.intValue() != 0 || fansAddCount != null && fansAddCount.intValue() != 0 || recommendCount != null && recommendCount.intValue() != 0 || friendInfoNum != null && friendInfoNum.intValue() != 0)
                {
                    // The dot gives way to the numeric badge.
                    homeGroup.moreDotBadge.setVisibility(View.GONE);
                    // Example: msgCenter 40, fansAdd 30, recommend 20 and friendInfo 15 total 105,
                    // shown as "99+"; a total of 4 shows "4".
                    int total = (msgCenterCount != null ? msgCenterCount.intValue() : 0) + (fansAddCount != null ? fansAddCount.intValue() : 0);
                    total = (recommendCount != null ? recommendCount.intValue() : 0) + total + (friendInfoNum != null ? friendInfoNum.intValue() : 0);
                    if(total > 99)
                        homeGroup.moreCountBadge.setText("99+");
                    else
                        homeGroup.moreCountBadge.setText(String.valueOf(total));
                    homeGroup.moreCountBadge.show();
                }
                // Every count here was built with Integer.valueOf, so this check and the three
                // below always pass, and all four broadcasts go out on each parsed reply.
                if(msgCenterCount != null)
                {
                    HomeGroup.msgCenterCount = msgCenterCount;
                    homeGroup.activity.sendBroadcast(new Intent("android.drararel.more.NEWS_UPDATE"));
                }
                if(fansAddCount != null)
                {
                    // A negative value keeps the earlier static count but is still broadcast, and
                    // a value above 99 is stored as 99; the badge total above uses the uncapped
                    // numbers.
                    if(fansAddCount.intValue() >= 0)
                        if(fansAddCount.intValue() > 99)
                            HomeGroup.fansAddCount = Integer.valueOf(99);
                        else
                            HomeGroup.fansAddCount = fansAddCount;
                    homeGroup.activity.sendBroadcast(new Intent("android.drararel.more.FANS_ADD_UPDATE"));
                }
                if(friendInfoNum != null)
                {
                    // friendInfoCount was already set earlier in this branch; it is set again just
                    // before the broadcast.
                    HomeGroup.friendInfoCount = friendInfoNum;
                    homeGroup.activity.sendBroadcast(new Intent("android.drararel.more.MYFRIEND_UPDATE"));
                }
                if(recommendCount != null)
                {
                    // Same clamp as fansAdd: negative keeps the old value, and anything above 99
                    // becomes 99.
                    if(recommendCount.intValue() >= 0)
                        if(recommendCount.intValue() > 99)
                            HomeGroup.recommendCount = Integer.valueOf(99);
                        else
                            HomeGroup.recommendCount = recommendCount;
                    homeGroup.activity.sendBroadcast(new Intent("android.drararel.more.RECOMMEND_UPDATE"));
                }
                // When all four counts are zero, the dot shows only if shenheUpdate is false; with
                // it set, the dot and the numeric badge hide.
                if((msgCenterCount == null || msgCenterCount.intValue() == 0) && (friendInfoNum == null || friendInfoNum.intValue() == 0) && (fansAddCount == null || fansAddCount.intValue() == 0) && (recommendCount == null || recommendCount.intValue() == 0))
                {
                    if(!shenheUpdate)
                        homeGroup.moreDotBadge.show(homeGroup.badgeAnimation, homeGroup.badgeAnimation);
                    else {
                        homeGroup.moreDotBadge.hide();
                        homeGroup.moreCountBadge.hide();
                    }
                }
            }
        }
    }
}
