/*
 * Keeping the eight views found once per inflated row lets a recycled row be refilled without
 * searching its layout again.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.activity.view.AudioLayout;

/**
 * The views of one "ding me" row, kept as the row's tag.
 */
class DingMeViewHolder {
    RelativeLayout titleLayout;
    ImageView avatarView;
    View avatarMask;
    TextView titleView;
    TextView timeView;
    TextView contentView;
    LinearLayout contentLayout;
    AudioLayout voiceLayout;
}
