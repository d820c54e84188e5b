/*
 * Builds its list in code, without a layout, and asks DataTools for the head portraits of the post
 * given by "dataid", passing the arguments 0 and 100. On success it parses the JSON answer and
 * shows each item's name in a plain one-line list.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drararel.www.bean.HeadPortraitData;
import com.drararel.www.bean.HeadPortraitItem;
import com.drararel.www.http.DataTools;
import com.drararel.www.util.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Everyone who liked a post ("dataid"), by name.
 */
public class DingTopicListActivity extends Activity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        // DataTools gets a null listener because the answer comes through this AjaxCallBack. Only
        // onSuccess is overridden, so a failure leaves the list without an adapter.
        new DataTools(this, null).getHeadPortraits(getIntent().getStringExtra("dataid"), 0, 100, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                // The answer is cast to String.
                HeadPortraitData data = JsonUtil.parseHeadPortraits((String) t);
                List<String> names = new ArrayList<String>();
                // An answer that parses to null still sets an adapter, giving an empty list.
                if (data != null) {
                    for (HeadPortraitItem item : data.getLists()) {
                        names.add(item.getName());
                    }
                }
                listView.setAdapter(new ArrayAdapter<String>(DingTopicListActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
