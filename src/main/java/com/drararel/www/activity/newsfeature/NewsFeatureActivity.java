/*
 * Shows one list of posts as a fragment and lets two tabs switch between the featured and nearby
 * lists of the same topic type. setupPage reads the page and topic types from the intent, both
 * defaulting to 2, and calls showPage. showPage rewires the tabs and replaces the container's
 * fragment with a new NewsFeatureFragment that carries the types as arguments. A subclass can
 * override setupPage with its own layout, but that layout must still contain feature_tab and
 * nearby_tab.
 */
package com.drararel.www.activity.newsfeature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drararel.www.activity.CommendDetail;
import com.drararel.www.bean.ListItemObject;
import com.neihanjingxuan.www.R;

/**
 * The lists of one kind of post ("topic_type": 1 text, 2 all, 3 voice, 4 video): the featured list
 * (page type 2) and the nearby list (page type 1). A tap on a post opens it.
 */
public class NewsFeatureActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupPage();
	}

	/** Lays out the screen; the home screen lays out its own. */
	protected void setupPage() {
		setContentView(R.layout.news_feature);
		showPage(R.id.feature_content, getIntent().getIntExtra("page_type", 2), getIntent().getIntExtra("topic_type", 2));
	}

	/** Shows the list of a page type and topic type in the container; the switch shows the topic type's other list. */
	public void showPage(int containerId, int pageType, int topicType) {
		// The listeners are set again on every call, so they capture the current container and
		// topic type.
		findViewById(R.id.feature_tab).setOnClickListener(v -> showPage(containerId, 2, topicType));
		findViewById(R.id.nearby_tab).setOnClickListener(v -> showPage(containerId, 1, topicType));
		NewsFeatureFragment fragment = new NewsFeatureFragment();
		Bundle args = new Bundle();
		args.putInt("page_type", pageType);
		args.putInt("topic_type", topicType);
		fragment.setArguments(args);
		// replace drops the previous list fragment, and nothing is added to the back stack, so
		// Back leaves the screen instead of returning to the other tab.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	/** Opens a post. */
	public void open(ListItemObject item) {
		startActivity(new Intent(this, CommendDetail.class).putExtra("listitem_object", item));
	}
}
