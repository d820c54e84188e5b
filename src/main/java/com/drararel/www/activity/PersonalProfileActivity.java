/*
 * Fetches one user's profile from the server and shows its name, using the user id passed in the
 * intent under USER_ID. onCreate sends the request through DataTools with this activity as the
 * callback. The reply arrives in onCallbackSuccessed or onCallbackFailed, and a reply that is not
 * JSON with a "name" field falls back to the unknown-profile text.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drararel.www.callback.CallbackListener;
import com.drararel.www.http.DataTools;
import com.neihanjingxuan.www.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile: the name the server gives for the user id in the intent.
 */
public class PersonalProfileActivity extends Activity implements CallbackListener {

    public static final String USER_ID = "uid";

    TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_profile);
        nameView = (TextView) findViewById(R.id.profile_name);
        AjaxParams params = new AjaxParams();
        params.put("c", "user");
        params.put("a", "profile");
        params.put("uid", getIntent().getStringExtra(USER_ID));
        // Request code 1 is the only one this screen sends, so the callbacks never check it.
        new DataTools(this, this).request(1, params);
    }

    @Override
    public void onCallbackSuccessed(int requestCode, String result) {
        try {
            nameView.setText(new JSONObject(result).getString("name"));
        } catch (JSONException e) {
            // A malformed reply is routed to the same fallback text as a failed request.
            onCallbackFailed(requestCode);
        }
    }

    @Override
    public void onCallbackFailed(int requestCode) {
        nameView.setText(R.string.profile_unknown);
    }
}
