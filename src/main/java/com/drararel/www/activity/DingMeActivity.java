/*
 * Loads the signed-in user's pages through DataTools, which is given DingMeCallbackListener as its
 * listener. Paging state lives in the fields lastId, page, hasMore and isLoading.
 * DingMeLoadMoreListener is attached to the list to ask for more, and loadMoreData issues that
 * request.
 */
package com.drararel.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.bean.DingMeData;
import com.drararel.www.bean.DingNewsItem;
import com.drararel.www.http.DataTools;
import com.neihanjingxuan.www.R;

import java.util.ArrayList;

/**
 * The "ding me" messages of the signed-in user: the newest page first (988), then older pages
 * (991) while the list is scrolled to its end, until a page comes back empty.
 */
public class DingMeActivity extends SensorBaseActivity {

    DingMeActivity instance;
    DingMeHandler handler;
    View loadingView;
    View footerView;
    CustomListView listView;
    DingMeAdapter adapter;
    DingMeData dingMeData;
    ArrayList<DingNewsItem> newsList;
    /**
     * The first request sends an empty lastId together with page 1.
     */
    String lastId = "";
    int page = 1;
    boolean hasMore = true;
    boolean isLoading;
    Toast toast;
    private DataTools dataTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.ding_me);
        handler = new DingMeHandler(this);
        dataTools = new DataTools(this, new DingMeCallbackListener(this));
        loadingView = findViewById(R.id.ding_loading);
        findViewById(R.id.ding_back_btn).setOnClickListener(new DingMeBackClickListener(this));
        listView = (CustomListView) findViewById(R.id.ding_list);
        // The footer is taken from the list itself rather than inflated here.
        footerView = listView.getFootView();
        listView.setonLoadListener(new DingMeLoadMoreListener(this));
        // The first page is asked for in onCreate, using the field defaults.
        dataTools.getDingMe(lastId, page, 988);
    }

    void loadMoreData() {
        // Page + 1 is requested, but page and lastId are not changed here. The code that handles
        // the answer has to advance them, or the same page is asked for again.
        dataTools.getDingMe(lastId, page + 1, 991);
    }
}
