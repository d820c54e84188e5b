/*
 * Shows one post feed, chosen by the topic_type and page_type arguments, in a pull-to-refresh list
 * with a tab header and ads from a shared SDK. onAttach reads the arguments, builds the adapter
 * and caches, may request a position, and registers the ad slot; onViewCreated wires up the list
 * and posts the first refresh. refresh() and loadMore() build their parameters through
 * buildRequest and post them. RefreshCallback or LoadMoreCallback then fill items and currentItems
 * and call requestAdCount, after which AdStatusListener moves the rows into the adapter. The
 * helper classes share state by writing this fragment's package-private fields.
 */
package com.drararel.www.activity.newsfeature;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.activity.video.VideoPlayerManager;
import com.drararel.www.activity.view.TabWidget;
import com.drararel.www.adapter.FeatureAdapter;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.data.CacheManager;
import com.drararel.www.data.ItemCache;
import com.drararel.www.util.AdSdkConfig;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.DebugLog;
import com.drararel.www.util.UserUtil;
import com.drararel.www.widget.PullRefreshListener;
import com.drararel.www.widget.XListView;
import com.neihanjingxuan.www.R;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.List;

public class NewsFeatureFragment extends Fragment
{
    int        topicType;                                   // 贴子的类型
    /**
     * pageType 1 is the nearby feed, which needs coordinates; pageType 2 is the general feed.
     */
    int        pageType;                                    // 页面类型
    /**
     * page is a 1-based page number. refresh() resets it to 1, and loadMore() increments it before
     * sending.
     */
    private int                          page            = 1;
    int                                  total;                                       // 总共数量
    NewsFeatureActivity                  activity;
    private Handler                      handler;
    FeatureAdapter                       adapter;
    XListView                            listView;
    /**
     * maxId is the paging key from the last response: the maxid field, or a parsed time for topics
     * 3 and 4. refresh() resets it to 0.
     */
    long                                 maxId;
    /**
     * items holds every post loaded since the last refresh. Load-more grows it and refresh clears
     * it.
     */
    List<ListItemObject>                 items;
    private PullRefreshListener          refreshListener = new FeedPullListener(this);
    private AjaxCallBack<String>             loadMoreCallback;
    private AjaxCallBack<String>             refreshCallback;
    ItemCache                            itemCache;
    CacheManager                         itemStore;
    public SharedPreferences             prefs;
    private DrararelApplication                   app;
    boolean                              waitingForLocation;                          // 是否等待位置
    List<ListItemObject>                 currentItems;                                // 当前这一页的帖子
    /**
     * appended is true after a load-more and false after a refresh. AdStatusListener.onAdCount
     * uses it to choose between appending and replacing.
     */
    boolean                              appended        = false;
    private TabWidget   tabWidget;
    com.zaldarel.sdk.ListAdCallback                   adCallback;                                  // 广告返回调用
    /**
     * adSlot stays 0 unless initAdSlot assigns a slot for pageType 2, and 0 means no slot is
     * registered.
     */
    int                                  adSlot          = 0;

    public NewsFeatureFragment()
    {
        super();
        // Each callback is created once per fragment and reused for every request, so all
        // responses write into this instance.
        loadMoreCallback = new LoadMoreCallback(this);
        refreshCallback = new RefreshCallback(this);
        adCallback = new AdStatusListener(this);
    }

    public FeatureAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * 根据页面类型和帖子类型创建请求参数
     * 
     * @param pageType
     * @param topicType
     * @param maxtime
     * @return
     */
    private AjaxParams buildRequest(int pageType, int topicType, String maxtime)
    {
        AjaxParams params = null;
        // For pageType 1 the type code comes from topicType, and the fragment's maxId is sent
        // while maxtime is ignored. Topics 1 and 2 send the current page, and topics 3 and 4
        // always send page 1. For example, topicType 2 with page 3 sends type "10" and page "3".
        if (pageType == 1)
        {
            if (topicType == 1)
            {
                params = buildTopicParams("29", maxId, page);
            }
            else if (topicType == 2)
            {
                params = buildTopicParams("10", maxId, page);
            }
            else if (topicType == 3)
            {
                params = buildTopicParams("31", maxId, 1);
            }
            else if (topicType == 4)
            {
                params = buildTopicParams("41", maxId, 1);
            }
        }
        else if (pageType == 2)
        {
            // For pageType 2 each topic has its own builder, and maxtime is passed through as the
            // paging key.
            if (topicType == 1)
            {
                params = buildFeedRequest(maxtime);
            }
            else if (topicType == 2)
            {
                params = buildAllRequest(maxtime);
            }
            else if (topicType == 3)
            {// 声音
                params = buildVoiceRequest(maxtime);
            }
            else if (topicType == 4)
            {// 视频
                params = buildVideoRequest(maxtime);
            }
        }
        // Any other combination, such as a missing argument read as 0, ends in a RuntimeException.
        if (params == null)
            throw new RuntimeException("没有这个类型");
        return params;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (NewsFeatureActivity) activity;
        // A missing argument key reads as 0, which later makes buildRequest throw.
        topicType = getArguments().getInt("topic_type");
        pageType = getArguments().getInt("page_type");
        DebugLog.log("NewsFeatureFragment", "当前页面类型：" + pageType + ",当前帖子类型：" + topicType);

        adapter = new FeatureAdapter(getActivity(), (NewsFeatureActivity) activity, pageType);
        handler = new Handler();
        items = new ArrayList<ListItemObject>();

        itemCache = new ItemCache(getActivity());
        itemStore = new CacheManager(getActivity());
        app = (DrararelApplication) getActivity().getApplication();

        prefs = getActivity().getSharedPreferences("weiboprefer", Context.MODE_PRIVATE);

        // Only the nearby feed needs coordinates. This request is not marked as waiting, so its
        // result only stores the position.
        if (pageType == 1 && app.coordinates == null)
        {// 还没有坐标
            requestLocation();
        }
        // initAdSlot needs topicType, pageType and adapter to be set, so it runs last.
        initAdSlot(); // 初始化广告位
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.news_featur_pager, null);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (tabWidget != null)
        {
            tabWidget.stop();
        }
        // Video playback stops whenever the fragment pauses, whether or not a tab widget exists.
        VideoPlayerManager.getInstance(getActivity()).stop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (tabWidget != null)
        {
            tabWidget.resume();
            tabWidget.start();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Every row the adapter holds is copied out, synced with itemCache and itemStore, and
        // handed back through refreshItems, so the shown rows reflect the cached state.
        if (adapter != null && adapter.getCount() > 0)
        {
            List<ListItemObject> onStartItems = new ArrayList<ListItemObject>(adapter.getViewTypeCount());
            for (int i = 0; i < adapter.getCount(); i++)
            {
                ListItemObject item = (ListItemObject) adapter.getItem(i);
                onStartItems.add(item);
            }
            AppUtils.syncItemStates(onStartItems, itemCache, itemStore);
            adapter.refreshItems(onStartItems);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        listView = (XListView) view.findViewById(R.id.listview);
        listView.setHeaderTimeEnable(false);
        
        tabWidget = new TabWidget(getActivity());
        // The tab widget is a list header, so it counts in getHeaderViewsCount, which
        // FeedScrollListener passes on.
        listView.addHeader(tabWidget);
        
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Pull-to-load starts off. The callbacks turn it on while the list holds fewer than total
        // posts.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        listView.setOnScrollListener(new FeedScrollListener(this));     

        // The first refresh is posted 200 ms later instead of being called here; a fragment
        // replaced by then asks for nothing.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (isAdded())
                    refresh();
            }
        }, 200L);
    }

    /**
     * 定位
     */
    private void requestLocation()
    {
        // Each call registers a new LocationCallback bound to this fragment and to the
        // application's shared client.
        com.baidu.location.k locationClient = ((DrararelApplication) getActivity().getApplication()).locationClient;
        
        locationClient.b(new LocationCallback(
                this, locationClient));
        locationClient.d();
        if (locationClient.c())
        {
            locationClient.b();
        }
    }

    /**
     * 刷新
     */
    final void refresh()
    {
        // page and maxId are reset before any request is built. For pageType 1, being logged out or
        // offline ends the pull with false and sends nothing. A missing position sets
        // waitingForLocation, so LocationCallback loads the list once a fix arrives.
        page = 1;
        maxId = 0;
        if (pageType == 1)
        {
            if (AppUtils.isLoggedIn(prefs) && AppUtils.isNetworkAvailable(getActivity()))
            {
                if (app.coordinates != null)
                {
                    loadList();
                }
                else
                {
                    if (!isDetached())
                    {
                        waitingForLocation = true;
                        requestLocation();
                    }
                }

            }
            else
            {
                listView.finishRefresh(false);
            }
        }
        else
        {
            loadList();
        }
    }

    /**
     * 加载更多
     */
    final void loadMore()
    {
        // page is incremented first, even when the nearby feed has no coordinates yet and no
        // request follows.
        page++;
        if (pageType == 1 && app.coordinates == null)
        {
            listView.stopLoadMore();
        }
        else
        {
            loadMoreList();
        }
    }

    
    /**
     * 构造 data 列表的参数
     * 
     * @param maxid
     * @return
     */
    public AjaxParams buildFeedRequest(String maxid)
    {
        // Sends fixed type 29 with 10 posts per page, a week's posts ordered by reposts. noimage
        // is added only in no-image mode.
        AjaxParams params = new AjaxParams();
        params.put("c", "data");
        params.put("a", "list");
        params.put("type", "29");
        params.put("per", "10");
        params.put("time", "week");
        params.put("maxid", maxid);// 返回下一页所需的参数
        params.put("page", String.valueOf(page));
        if (AppUtils.isNoImageMode(getActivity()))
        {
            params.put("noimage", "1");// 图片移除
        }
        params.put("order", "repost");// 排序
        return params;
    }

    /**
     * 构造 不分类型的 data 列表的参数
     * 
     * @param maxid
     * @return
     */
    public AjaxParams buildAllRequest(String maxid)
    {
        // Differs from buildFeedRequest only in its type value and in never sending noimage.
        AjaxParams params = new AjaxParams();
        params.put("c", "data");
        params.put("a", "list");
        params.put("type", "");
        params.put("per", "10");
        params.put("time", "week");
        params.put("maxid", maxid);// 返回下一页所需的参数
        params.put("page", String.valueOf(page));
        params.put("order", "repost");// 排序
        return params;
    }

    /**
     * 参数构造 声音
     * 
     * @param maxtime
     * @return
     */
    public AjaxParams buildVoiceRequest(String maxtime)
    {
        // Voice and video send maxtime instead of maxid and always send page 1, so paging rests on
        // maxtime alone.
        AjaxParams params = new AjaxParams();
        params.put("c", "voice");
        params.put("a", "list");
        params.put("per", "10");
        params.put("maxtime", maxtime);
        params.put("page", "1");
        params.put("order", "repost");// 排序
        return params;
    }

    /**
     * 参数构造 视频
     * 
     * @param maxtime
     * @return
     */
    public AjaxParams buildVideoRequest(String maxtime)
    {
        AjaxParams params = new AjaxParams();
        params.put("c", "video");
        params.put("a", "list");
        params.put("per", "10");
        params.put("maxtime", maxtime);
        params.put("page", "1");
        params.put("order", "repost");// 排序
        return params;
    }


    /**
     * 附近的 topic 请求参数
     * 
     * @param type
     * @param maxId
     * @param page
     * @return
     */
    private AjaxParams buildTopicParams(String type, long maxId, int page)
    {
        // Reads both entries of app.coordinates, so it must run only after refresh(), loadMore()
        // or LocationCallback has made sure they are set.
        AjaxParams params = new AjaxParams();
        params.put("c", "topic");
        params.put("a", "fujin");
        params.put("type", type);
        // Asks for 20 posts per page, against 10 in the pageType 2 builders.
        params.put("per", "20");
        params.put("time", "week");
        params.put("maxid", String.valueOf(maxId));
        params.put("page", String.valueOf(page));
        if (AppUtils.isNoImageMode(getActivity()))
        {
            params.put("noimage", "1");// 图片移除
        }
        params.put("userID", UserUtil.getUserId(getActivity()));
        // 附近的参数
        params.put("order", "nearby");
        params.put("longitude", app.coordinates[0]);
        params.put("latitude", app.coordinates[1]);
        return params;
    }

    /**
     * 加载更多请求
     */
    private void loadMoreList()
    {
        // Sends the stored maxId as the paging string, so pageType 2 continues from the last
        // response.
        DrararelApplication.httpClient.post(getActivity(), "http://api.host.example/api/api_open.php", buildRequest(pageType, topicType, String.valueOf(maxId)),
                loadMoreCallback);
    }

    /**
     * 刷新加载请求
     */
    final void loadList()
    {
        // Passing "" makes pageType 2 start from the newest posts. pageType 1 sends the maxId
        // field, which refresh() has reset.
        DrararelApplication.httpClient.post(getActivity(), "http://api.host.example/api/api_open.php", buildRequest(pageType, topicType, ""),
                refreshCallback);
    }


    public XListView getListView()
    {
        return listView;
    }
    
    /**
     * 根据列表大小请求广告
     * @param countList
     */
    void requestAdCount(int countList)
    {
        DebugLog.log("adv", "countList大小" + countList + "," + pageType);
        // The SDK is shared through the application and created on first use. Its answer arrives
        // in adCallback's onAdCount(int), and that is the only place new items reach the adapter.
        if (DrararelApplication.adSdk == null)
        {
            DrararelApplication.adSdk = com.zaldarel.sdk.ListAdManager.getInstance(getActivity(), new AdSdkConfig(getActivity()));
        }
        DrararelApplication.adSdk.requestAdCount(adSlot, countList, adCallback);
    }

    /**
     * 根据帖子类型和页面类型确定广告位
     */
    private void initAdSlot()
    {
        // Only pageType 2 gets a slot: topics 1 to 4 map to 33, 32, 34 and 35. Any other
        // combination leaves adSlot at 0 and registers nothing.
        if (1 == topicType)
        {
            if (2 == pageType)
            {
                adSlot = 33;
            }
        }
        else if (2 == topicType)
        {
            if (2 == pageType)
            {
                adSlot = 32;
            }
        }
        else if (3 == topicType)
        {
            if (2 == pageType)
            {
                adSlot = 34;
            }
        }
        else if (4 == topicType)
        {
            if (2 == pageType)
            {
                adSlot = 35;
            }
        }

        if (adSlot != 0)
        {
            if (DrararelApplication.adSdk == null)
            {
                DrararelApplication.adSdk = com.zaldarel.sdk.ListAdManager.getInstance(getActivity(), new AdSdkConfig(getActivity()));
            }
            // The same slot number is registered with the SDK and given to the adapter.
            DrararelApplication.adSdk.registerSlot(adSlot, getActivity(), adCallback);
            adapter.setAdSlot(adSlot);
        }
    }
}
