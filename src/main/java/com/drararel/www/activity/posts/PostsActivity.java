/*
 * Shows a theme's posts as plain text rows. onCreate titles the screen with the theme name from
 * the intent and asks the server for that theme's posts through DataTools. The reply, a JSON array
 * of objects with a "content" field, becomes the list's adapter. contentAreaHeight and
 * longPicRatio are static values shared with other screens.
 */
package com.drararel.www.activity.posts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drararel.www.callback.CallbackListener;
import com.drararel.www.http.DataTools;
import com.neihanjingxuan.www.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme's screen: its name and the texts of its posts from the server.
 */
public class PostsActivity extends Activity implements CallbackListener {

	public static final String THEME_ID = "theme_id";
	public static final String THEME_NAME = "theme_name";

	/** The height of the lists' content area, measured by the home screen; 0 until then. */
	public static int contentAreaHeight;

	/** A picture taller than this many content heights is a long picture. */
	public static float longPicRatio = 1.5f;

	TextView titleView;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posts);
		titleView = (TextView) findViewById(R.id.posts_title);
		listView = (ListView) findViewById(R.id.posts_list);
		// A missing name extra is shown as "#null#", because string concatenation turns null into
		// "null".
		titleView.setText("#" + getIntent().getStringExtra(THEME_NAME) + "#");
		AjaxParams params = new AjaxParams();
		params.put("c", "data");
		params.put("a", "theme");
		// A missing id extra is sent as "0".
		params.put("theme_id", String.valueOf(getIntent().getIntExtra(THEME_ID, 0)));
		new DataTools(this, this).request(1, params);
	}

	@Override
	public void onCallbackSuccessed(int requestCode, String result) {
		List<String> texts = new ArrayList<String>();
		try {
			JSONArray posts = new JSONArray(result);
			// One bad element aborts the whole reply: no list is set and the title changes to the
			// failure text.
			for (int i = 0; i < posts.length(); i++) {
				texts.add(posts.getJSONObject(i).getString("content"));
			}
		} catch (JSONException e) {
			onCallbackFailed(requestCode);
			return;
		}
		// The rows keep the server's order; an empty array gives an empty list.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
	}

	@Override
	public void onCallbackFailed(int requestCode) {
		// A failure replaces the title rather than the list.
		titleView.setText(R.string.data_failed);
	}
}
