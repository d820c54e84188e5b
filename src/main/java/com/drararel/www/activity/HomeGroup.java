/*
 * Does its setup in setupPage. That method sets the shared image cache directory, builds the tab
 * bar by inflating one indicator per tab, shows "text" and starts the background work. Tab clicks
 * go through showTab, which paints the selected tab, calls showPage with the tab's number and
 * sends a per-tab code to HomeGroupHandler; More opens as a screen for a result instead. Server
 * answers from RequestHelper reach onCallbackSuccessed and are forwarded to the same handler under
 * their request code. The handler is therefore keyed by both request codes (995, 810) and local
 * codes.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidex.util.ImageUtil;
import com.drararel.www.activity.base.ActivityCallback;
import com.drararel.www.activity.newsfeature.NewsFeatureActivity;
import com.drararel.www.activity.posts.PostsActivity;
import com.drararel.www.callback.CallbackListener;
import com.drararel.www.http.RequestHelper;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.DebugLog;
import com.drararel.www.widget.BadgeView;
import com.elves.update.UpdateHelper;
import com.neihanjingxuan.www.R;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.util.Timer;

/**
 * The launcher: tabs for the lists (text, all, voice, video), shown in place with the 精选 / 附近
 * switch of NewsFeatureActivity's page, and More,
 * which opens as its own screen; each tab has the badge that the server's remind counts raise. The remind check runs on a timer and when the network
 * comes back; the update check and the remind data are asked once at start.
 */
public class HomeGroup extends NewsFeatureActivity implements CallbackListener {

    /** How often the remind counts are asked for. */
    static final long REMIND_PERIOD = 10 * 60 * 1000L;

    /**
     * The directory is static so other classes can reach it; it is null until setupPage sets it.
     */
    public static File cacheDir;
    static String friendInfoHeader;
    /**
     * These counts are static, so they outlive this screen and are shared by every instance; they
     * start as null, not 0.
     */
    static Integer sinaRecommendCount;
    static Integer qqRecommendCount;
    static Integer friendInfoCount;
    static Integer msgCenterCount;
    static Integer fansAddCount;
    static Integer recommendCount;

    HomeGroup activity;
    HomeGroupHandler handler;
    RequestHelper requestHelper;
    UpdateHelper updateHelper = new UpdateHelper();
    ProgressDialog progressDialog;
    BroadcastReceiver receiver;
    SharedPreferences preferences;
    Animation badgeAnimation;
    BadgeView imageBadge;
    BadgeView jokeBadge;
    BadgeView soundBadge;
    BadgeView videoBadge;
    BadgeView moreCountBadge;
    BadgeView moreDotBadge;
    /**
     * The per-tab new counts are boxed as well and start as null.
     */
    Integer imgNewCount;
    Integer dzNewCount;
    Integer soundNewCount;
    Integer videoNewCount;
    boolean featureEnabled;
    private Timer timer;
    private LinearLayout tabBar;
    private FrameLayout tabContent;
    String currentTab;

    @Override
    protected void setupPage() {
        activity = this;
        handler = new HomeGroupHandler(this);
        requestHelper = new RequestHelper(this);
        preferences = getSharedPreferences("homegroup", MODE_PRIVATE);
        badgeAnimation = AppUtils.getBadgeAnimation(this);
        // The cache lives under the internal files directory. mkdirs does nothing when the
        // directory already exists, and the same directory is handed to ImageUtil so both use one
        // cache.
        cacheDir = new File(getFilesDir(), "imagecache");
        cacheDir.mkdirs();
        ImageUtil.cacheDir = cacheDir;
        setContentView(R.layout.home_group);

        tabBar = (LinearLayout) findViewById(R.id.tabBar);
        tabContent = (FrameLayout) findViewById(R.id.feature_content);
        // A view's height is 0 until it has been laid out, so the read is posted to run later and
        // its result is stored for PostsActivity.
        tabContent.post(() -> PostsActivity.contentAreaHeight = tabContent.getHeight());
        // Tabs are added in this order, so the bar reads text, all, voice, video, more. Every
        // indicator uses the id tab_badge, so each badge is searched for inside its own indicator.
        jokeBadge = (BadgeView) addTab("text", R.string.tab_text).findViewById(R.id.tab_badge);
        imageBadge = (BadgeView) addTab("all", R.string.tab_all).findViewById(R.id.tab_badge);
        soundBadge = (BadgeView) addTab("voice", R.string.tab_voice).findViewById(R.id.tab_badge);
        videoBadge = (BadgeView) addTab("video", R.string.tab_video).findViewById(R.id.tab_badge);
        View more = addTab("more", R.string.tab_more);
        moreCountBadge = (BadgeView) more.findViewById(R.id.tab_badge);
        // Only the More indicator's dot badge is kept.
        moreDotBadge = (BadgeView) more.findViewById(R.id.tab_dot);
        // This call must come after every tab is added, because showTab repaints all children of
        // tabBar.
        showTab("text");

        MobclickAgent.updateOnlineConfig(this);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Reading the version can throw NameNotFoundException; storing it runs on its own
            // thread.
            new Thread(new StoreStringRunnable(this, version)).start();
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.debug("HomeGroup", "no package info");
        }
        new Thread(new LogCountRunnable(this)).start();
        handler.post(new TaskRunnable(this, new ActivityCallback() {
            @Override
            public void run(Activity a) {
                // Request 995 asks for remind_data and 810 for update; the same codes come back
                // through onCallbackSuccessed to the handler.
                requestHelper.request(995, params("remind_data"));
                requestHelper.request(810, params("update"));
            }
        }));
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registering for CONNECTIVITY_ACTION delivers the current sticky state at once.
                // Skipping it means 723 is sent only on a later change that leaves the network up.
                if (!isInitialStickyBroadcast() && AppUtils.isNetworkAvailable(context)) {
                    handler.sendEmptyMessage(723);
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        timer = new Timer();
        // With a delay of 0 the first check runs at once, then every 600000 ms (10 * 60 * 1000,
        // ten minutes), on the Timer's thread rather than the main thread.
        timer.schedule(new UpdateCheckTask(this), 0, REMIND_PERIOD);
    }

    /**
     * Every system request carries c=system, the action and the current user's uid.
     */
    private AjaxParams params(String action) {
        AjaxParams params = new AjaxParams();
        params.put("c", "system");
        params.put("a", action);
        params.put("uid", com.drararel.www.util.UserUtil.getUserId(this));
        return params;
    }

    /**
     * The indicator is inflated without being attached, then added explicitly. Its tag is the key
     * that showTab compares.
     */
    private View addTab(final String tag, int label) {
        View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, tabBar, false);
        ((TextView) indicator.findViewById(R.id.tab_label)).setText(label);
        indicator.setTag(tag);
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(tag);
            }
        });
        tabBar.addView(indicator);
        return indicator;
    }

    /**
     * Shows a tab's page, or opens More over the home screen, and hides the tab's badge, keeping
     * its count as seen.
     */
    void showTab(String tag) {
        // More is never painted as selected, and currentTab keeps the previous list tab, so the
        // bar still marks that tab after returning. Both 9980 and 9981 are sent.
        if ("more".equals(tag)) {
            startActivityForResult(new Intent(this, MoreActivity.class), 0);
            handler.sendEmptyMessage(9980);
            handler.sendEmptyMessage(9981);
            return;
        }
        currentTab = tag;
        // Exactly the child whose tag equals the key gets the selected colour; every other tab
        // goes back to the bar colour.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            tab.setBackgroundResource(tag.equals(tab.getTag()) ? R.color.tab_selected_bg : R.color.tab_bar_bg);
        }
        if ("text".equals(tag)) {
            // Every list tab uses container feature_content with 2, and the last argument runs
            // from 1 to 4 for text, all, voice and video.
            showPage(R.id.feature_content, 2, 1);
            handler.sendEmptyMessage(935);
        } else if ("all".equals(tag)) {
            showPage(R.id.feature_content, 2, 2);
            handler.sendEmptyMessage(822);
        } else if ("voice".equals(tag)) {
            showPage(R.id.feature_content, 2, 3);
            handler.sendEmptyMessage(998);
        } else {
            // Any key other than text, all, voice or more falls through to the video page.
            showPage(R.id.feature_content, 2, 4);
            handler.sendEmptyMessage(9991);
        }
    }

    @Override
    public void onCallbackSuccessed(int requestCode, String result) {
        // The request code becomes the message's what and the response body its obj; failures are
        // only logged.
        handler.obtainMessage(requestCode, result).sendToTarget();
    }

    @Override
    public void onCallbackFailed(int requestCode) {
        DebugLog.debug("HomeGroup", "request failed: " + requestCode);
    }

    /** Back asks before the app exits. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setMessage(R.string.exit_confirm)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.sendEmptyMessage(811))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
            // Returning true consumes Back, so the screen does not close until OK sends 811.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** More answers RESULT_OK when the user has left: the app closes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK from a child closes the home screen;
        // only More is started for a result here, with code 0.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the remind checks once the screen is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
