/*
 * Binds DingMeActivity's newsList to list rows, reading the list afresh on every call. Replacing
 * or appending to the list and then calling notifyDataSetChanged is therefore enough to refresh.
 * Each bind reuses a DingMeViewHolder from the view tag, reapplies theme colours, shows either an
 * audio player or the text body, loads the avatar through AsyncImageLoader, and attaches an
 * ActionFactory action to the avatar. The holder field is shared between getView and applyTheme,
 * so applyTheme must only run after getView has set it.
 */
package com.drararel.www.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.activity.view.AudioLayout;
import com.drararel.www.bean.DingNewsItem;
import com.drararel.www.listener.ActionFactory;
import com.drararel.www.util.AsyncImageLoader;
import com.drararel.www.util.FrameHelper;
import com.drararel.www.util.ThemeResources;
import com.drararel.www.util.UserUtil;
import com.neihanjingxuan.www.R;

class DingMeAdapter extends BaseAdapter {
    final DingMeActivity activity;
    AsyncImageLoader imageLoader;
    ActionFactory actionFactory;
    /**
     * Holds the row currently being bound; applyTheme reads it instead of taking a parameter.
     */
    DingMeViewHolder holder;

    public DingMeAdapter(DingMeActivity messageActivity) {
        super();
        holder = null;
        imageLoader = new AsyncImageLoader();
        this.activity = messageActivity;
        actionFactory = new ActionFactory(activity.instance);
    }

    @Override
    public int getCount() {
        return this.activity.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not item identities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to recycle; a recycled view brings its holder
        // through the tag.
        if (convertView == null) {
            holder = new DingMeViewHolder();
            convertView = this.activity.instance.getLayoutInflater().inflate(
                    R.layout.mynews_cmt_system_item, null);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.ding_title_layout);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.ding_Profile_imageview);
            holder.avatarMask = convertView
                    .findViewById(R.id.ding_Profile_view);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.news_title);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.news_time);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.newsContent);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.newsContent_layout);
            holder.voiceLayout = (AudioLayout) convertView.findViewById(R.id.newsVoice);
            convertView.setTag(holder);
        } else {
            holder = (DingMeViewHolder) convertView
                    .getTag();
        }
        // The theme is applied on every bind, recycled rows included, so a theme change shows on
        // rows already built.
        this.applyTheme();
        DingNewsItem item = this.activity.newsList.get(position);
        // Name and title are joined with no separator; for example, name "A" and title "B" show
        // "AB".
        holder.titleView.setText(item.getName()
                + item.getTitle());
        holder.timeView.setText(item.getTime());
        
        // 文本或者语音
        if (!TextUtils.isEmpty(item.getVoiceuri())) {
            holder.voiceLayout.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            holder.voiceLayout.setPlayPath(item.getVoiceuri());
            holder.voiceLayout.setAudioTime(item.getVoicetime());
        } else {
            holder.voiceLayout.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(item.getBody());
        }

        String avatarUrl = item.getHeader();
        // The avatar URL is set as the view's tag on each bind, so on a recycled row the tag
        // always names the URL currently wanted.
        holder.avatarView.setTag(avatarUrl);
        // 加载头像
        if(!TextUtils.isEmpty(avatarUrl)) {
            Drawable drawable = imageLoader.loadDrawable(this.activity.instance,
                    avatarUrl, new DingMeAvatarCallback(this));
            // When loadDrawable returns null, default_icon is shown; an empty URL shows
            // system_icon instead.
            if (drawable != null){
                holder.avatarView.setImageDrawable(drawable);
            } else {
                holder.avatarView.setImageResource(R.drawable.default_icon);
            }
        } else {
            holder.avatarView.setImageResource(R.drawable.system_icon);
        }
        // 当点击头像的时候跳转到头像界面
        Bundle args = new Bundle();
        args.putString(PersonalProfileActivity.USER_ID, item.getUid());
        holder.avatarView.setOnClickListener(
                actionFactory.create(
                        7, args));
        return convertView;
    }

    /**
     * Sets backgrounds and text colours on the current holder from ThemeResources' static values.
     * In theme mode 1 it shows the avatar mask at alpha 150 of 255; in any other mode it hides the
     * mask.
     */
    private void applyTheme() {
    	// 头部点击区域
        holder.titleLayout.setBackgroundResource(ThemeResources.titleBackground);
        // 标题文字
        holder.titleView.setTextColor(this.activity.getResources().getColor(
                ThemeResources.titleTextColor));
        // 标题时间文字
        holder.timeView.setTextColor(this.activity.getResources().getColor(
                ThemeResources.timeTextColor));
        // 正文文字
        holder.contentView.setTextColor(this.activity.getResources().getColor(
                ThemeResources.contentTextColor));
        // 正文文字背景
        FrameHelper.applyBackground(this.holder.contentLayout, ThemeResources.contentBackground);
        if(UserUtil.getThemeMode(this.activity.instance) == 1) {
        	holder.avatarMask.getBackground().setAlpha(150);
        	holder.avatarMask.setVisibility(View.VISIBLE);
        } else {
        	holder.avatarMask.setVisibility(View.GONE);
        }
    }
}
