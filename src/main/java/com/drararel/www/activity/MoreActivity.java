/*
 * Routes every row's click to onClick by view id. The update row shows a progress dialog and runs
 * the update agent with UmengUpdateListenerImpl. The feedback row clears the reply flag and badge
 * before opening the thread. Exit confirms through LogoutClickListener, and logout posts through
 * the shared HTTP client. The exit ends in finishExit, which returns RESULT_OK; HomeGroup started
 * this screen for a result and finishes on RESULT_OK, so both screens close.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.helper.AuthHelper;
import com.drararel.www.util.UserUtil;
import com.drararel.www.widget.BadgeView;
import com.neihanjingxuan.www.R;
import com.umeng.fb.model.Conversation;
import com.umeng.update.UmengUpdateAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * The More tab: cache size, update check, friends' feed, "ding me" messages, feedback and exit.
 */
public class MoreActivity extends SensorBaseActivity implements View.OnClickListener {

    final String tag = "MoreActivity";
    Activity context;
    TextView cacheSizeText;
    ProgressDialog progressDialog;
    ProgressDialog updateDialog;
    AuthHelper account;
    Toast toast;
    SharedPreferences preferences;
    BadgeView feedbackBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.more);
        // This is the same "more" file in which ConversationActivity stores
        // firstTimeUsingFeedback; the hasNewReply flag lives here too.
        preferences = getSharedPreferences("more", MODE_PRIVATE);
        account = AuthHelper.getInstance(this, null);
        cacheSizeText = (TextView) findViewById(R.id.cacheSizeText);
        feedbackBadge = (BadgeView) findViewById(R.id.feedbackBadge);
        // Both dialogs are built once here and are only shown when needed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.exiting));
        updateDialog = new ProgressDialog(this);
        updateDialog.setMessage(getString(R.string.update_checking));
        findViewById(R.id.updateLayout).setOnClickListener(this);
        findViewById(R.id.feedbackLayout).setOnClickListener(this);
        findViewById(R.id.exitLayout).setOnClickListener(this);
        findViewById(R.id.dingMeLayout).setOnClickListener(this);
        findViewById(R.id.friendsFeedLayout).setOnClickListener(this);
        // The badge is restored from the saved flag before the feedback sync starts, so a reply
        // that arrived earlier still shows.
        if (preferences.getBoolean("hasNewReply", false)) {
            feedbackBadge.show();
        }
        // CacheSizeTask measures the cache off the main thread.
        new CacheSizeTask(this).execute();
        new Conversation(this).sync(new FeedbackSyncListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.updateLayout) {
            updateDialog.show();
            // The listener is set before update is called, so the agent's answer has somewhere to
            // go; the dialog is already showing by then.
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListenerImpl(this));
            UmengUpdateAgent.update(this);
        } else if (id == R.id.feedbackLayout) {
            // The flag is committed before the thread opens, so the badge does not come back the
            // next time More opens.
            preferences.edit().putBoolean("hasNewReply", false).commit();
            feedbackBadge.hide();
            startActivity(new Intent(this, ConversationActivity.class));
        } else if (id == R.id.friendsFeedLayout) {
            startActivity(new Intent(this, NewsFeedActivity.class));
        } else if (id == R.id.dingMeLayout) {
            startActivity(new Intent(this, DingMeActivity.class));
        } else if (id == R.id.exitLayout) {
            // Cancel has a null listener, so it only dismisses the dialog.
            new AlertDialog.Builder(this).setMessage(R.string.exit_confirm)
                    .setPositiveButton(android.R.string.ok, new LogoutClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    /** Tells the server that this user leaves; ExitResponseCallback finishes the exit. */
    void logout() {
        AjaxParams params = new AjaxParams();
        params.put("c", "user");
        params.put("a", "logout");
        params.put("uid", UserUtil.getUserId(this));
        DrararelApplication.httpClient.post(this, "http://api.host.example/api/api_open.php", params, new ExitResponseCallback(this));
    }

    /** A signed-in user is signed out, then the app closes. */
    void finishLoggedInExit() {
        // Every stored value in "weiboprefer" is cleared before the exit steps run.
        getSharedPreferences("weiboprefer", MODE_PRIVATE).edit().clear().commit();
        finishExit();
    }

    /** Closes More and, through its result, the home screen that opened it. */
    void finishExit() {
        // The result is set before finish so that it reaches HomeGroup's onActivityResult.
        setResult(RESULT_OK);
        finish();
    }
}
