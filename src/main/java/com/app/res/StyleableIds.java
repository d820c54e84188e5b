/*
 * Maps each custom attribute to a slot in one of seven int arrays. Every int constant named
 * Prefix_attr holds the zero-based position, within the array named Prefix, of that attribute's
 * id. Reading code pairs the two, so X_attr only has meaning as an index into X, and the same
 * number, such as 0, appears under many prefixes for different slots. Nothing is computed at run
 * time: all members are static final, and the class holds no state beyond these tables.
 */
package com.app.res;

/** Attribute id arrays for the custom styleables and the index of each attribute within them. */
public final class StyleableIds {
	/**
	 * Sole slot of the one-entry CustomTheme array, so 0 is its only valid index.
	 */
	public static final int CustomTheme_gifMoviewViewStyle = 0;
	/**
	 * GifMoviewView has two slots, gif at 0 and paused at 1; an index of 2 or more would fall
	 * outside its array.
	 */
	public static final int GifMoviewView_gif = 0;
	public static final int GifMoviewView_paused = 1;
	/**
	 * The Theme_Custom indices below are sorted by name, not by number, so constants listed next
	 * to each other are usually far apart in the array. All 98 values from 0 to 97 occur exactly
	 * once, matching the array's length.
	 */
	public static final int Theme_Custom_audit_bottom_cai_img_bg = 18;
	public static final int Theme_Custom_audit_bottom_ding_img_bg = 17;
	public static final int Theme_Custom_audit_bottom_layout_bg = 13;
	public static final int Theme_Custom_audit_bottom_redmine_text_color = 21;
	public static final int Theme_Custom_audit_bottom_text_color = 15;
	public static final int Theme_Custom_audit_bottom_text_selector = 16;
	public static final int Theme_Custom_audit_bottom_text_size = 14;
	public static final int Theme_Custom_audit_content_bg = 22;
	public static final int Theme_Custom_audit_content_text_color = 23;
	public static final int Theme_Custom_audit_layout_bg = 19;
	public static final int Theme_Custom_audit_start_shenheBtn_bg = 20;
	public static final int Theme_Custom_check_full_pic_back_dark_bg = 41;
	public static final int Theme_Custom_check_full_pic_btn_bg = 42;
	/**
	 * Example: close_btn is 82, so its id is Theme_Custom[82]. That array counts up by one from
	 * its first element, so the id is 2130771981 + 82 = 2130772063.
	 */
	public static final int Theme_Custom_close_btn = 82;
	public static final int Theme_Custom_color_bg = 83;
	public static final int Theme_Custom_commend_detail_bottom_write_cmt_btn = 43;
	public static final int Theme_Custom_comment_item_content_bg = 59;
	public static final int Theme_Custom_comment_item_content_font = 57;
	public static final int Theme_Custom_comment_item_name_font = 56;
	public static final int Theme_Custom_comment_item_title_bg = 58;
	public static final int Theme_Custom_dialog_bg_color = 71;
	public static final int Theme_Custom_ding_topic_head_portrait_bg = 40;
	public static final int Theme_Custom_divider_horizontal_bg = 80;
	public static final int Theme_Custom_divider_v_bg = 81;
	public static final int Theme_Custom_fans_list_bg = 27;
	public static final int Theme_Custom_follow_empty_hint = 53;
	public static final int Theme_Custom_follow_friend_empty_skipbtn_bg = 54;
	public static final int Theme_Custom_friend_empty_hint = 52;
	public static final int Theme_Custom_imageready_bg = 37;
	public static final int Theme_Custom_item_adsense_btn_bg = 38;
	public static final int Theme_Custom_item_content_layout_bg = 33;
	public static final int Theme_Custom_item_content_text_color = 35;
	public static final int Theme_Custom_item_forward_arrow = 93;
	public static final int Theme_Custom_item_forward_bg = 92;
	public static final int Theme_Custom_item_h_divider = 32;
	public static final int Theme_Custom_item_list_content_bg = 95;
	public static final int Theme_Custom_item_title_name_time_color = 34;
	public static final int Theme_Custom_label_details_info_color = 90;
	public static final int Theme_Custom_label_pinner_tabs_bg = 89;
	public static final int Theme_Custom_more_text_color = 91;
	public static final int Theme_Custom_myinfo_attention_color = 68;
	public static final int Theme_Custom_myinfo_friend_color = 69;
	public static final int Theme_Custom_myinfo_night_model_bg = 86;
	public static final int Theme_Custom_myinfo_num_color = 67;
	public static final int Theme_Custom_myinfo_setting_bg = 85;
	public static final int Theme_Custom_new_item_invite_bg = 77;
	public static final int Theme_Custom_new_item_login_phone_bg = 75;
	public static final int Theme_Custom_new_item_login_qq_bg = 73;
	public static final int Theme_Custom_new_item_login_sina_bg = 72;
	public static final int Theme_Custom_new_item_login_tencent_bg = 74;
	public static final int Theme_Custom_new_item_recommend_more_bg = 78;
	public static final int Theme_Custom_new_item_shareFriend_text_color = 79;
	public static final int Theme_Custom_new_item_share_bg = 76;
	public static final int Theme_Custom_new_listview_bg_color = 94;
	public static final int Theme_Custom_personal_popupwindow_bg = 66;
	public static final int Theme_Custom_personal_tabs_bg = 65;
	public static final int Theme_Custom_phone_edittext_bg = 87;
	public static final int Theme_Custom_phone_verify_btn_bg = 88;
	public static final int Theme_Custom_pp_title_right_jubao = 36;
	public static final int Theme_Custom_promptly_attention = 96;
	public static final int Theme_Custom_promptly_attention_bg = 97;
	public static final int Theme_Custom_recommend_checkbox_bg = 48;
	public static final int Theme_Custom_recommend_friend_titlebar_bg = 51;
	public static final int Theme_Custom_recommend_nav_font_selector = 45;
	public static final int Theme_Custom_recommend_nav_listview_bg = 47;
	public static final int Theme_Custom_recommend_nav_tv_bg = 44;
	public static final int Theme_Custom_recommend_social_phone_bg = 55;
	public static final int Theme_Custom_recommend_social_sina_bg = 49;
	public static final int Theme_Custom_recommend_social_tencent_bg = 50;
	public static final int Theme_Custom_recommend_window_bg = 46;
	public static final int Theme_Custom_send_btn_text_color = 84;
	public static final int Theme_Custom_shenhe_suiji_btn_bg = 39;
	public static final int Theme_Custom_shentie_bg = 70;
	public static final int Theme_Custom_title_background = 1;
	public static final int Theme_Custom_title_collect_left_bg = 2;
	public static final int Theme_Custom_title_left_publish_bg = 10;
	public static final int Theme_Custom_title_mid_button_left = 30;
	public static final int Theme_Custom_title_mid_button_mid = 29;
	public static final int Theme_Custom_title_mid_button_right = 28;
	public static final int Theme_Custom_title_right_refresh_bg = 11;
	public static final int Theme_Custom_title_right_suiji_bg = 12;
	public static final int Theme_Custom_title_text_color = 4;
	public static final int Theme_Custom_title_text_selector = 5;
	public static final int Theme_Custom_title_text_selector_news = 31;
	public static final int Theme_Custom_title_text_size = 3;
	public static final int Theme_Custom_tv_background = 6;
	public static final int Theme_Custom_tv_color = 8;
	public static final int Theme_Custom_tv_size = 7;
	public static final int Theme_Custom_tv_text = 9;
	public static final int Theme_Custom_user_ins_layout_bg = 24;
	public static final int Theme_Custom_user_ins_text_color = 25;
	public static final int Theme_Custom_user_ins_text_colorhint = 26;
	/**
	 * window_background takes slot 0, the first id in Theme_Custom, and title_background follows
	 * at 1. Inserting an attribute ahead of them in the array would shift every index after it.
	 */
	public static final int Theme_Custom_window_background = 0;
	public static final int Theme_Custom_write_comments_bottom_reply_bg = 60;
	public static final int Theme_Custom_write_comments_bottom_share_bg = 61;
	public static final int Theme_Custom_write_comments_bottom_share_title_bg = 62;
	public static final int Theme_Custom_write_comments_layout_bg = 64;
	public static final int Theme_Custom_write_comments_textlength_color = 63;
	/**
	 * Indices into the two-entry Theme array, which is separate from Theme_Custom despite the
	 * shared name prefix: background at 0, above-background at 1.
	 */
	public static final int Theme_errorMessageAboveBackground = 1;
	public static final int Theme_errorMessageBackground = 0;
	/**
	 * gifView slots are src 0, delay 1 and stop 2, which cover its three-entry array.
	 */
	public static final int gifView_delay = 1;
	public static final int gifView_src = 0;
	public static final int gifView_stop = 2;
	/**
	 * stepview has a single attribute, at index 0.
	 */
	public static final int stepview_index = 0;
	/**
	 * verticaltextview has four slots: text 0, textColor 1, textSize 2 and direction 3, the last
	 * of which is declared first here.
	 */
	public static final int verticaltextview_direction = 3;
	public static final int verticaltextview_text = 0;
	public static final int verticaltextview_textColor = 1;
	public static final int verticaltextview_textSize = 2;
	/**
	 * The id arrays follow. Each one rises by one per element, and an index constant is valid only
	 * while it stays below the length of its matching array.
	 */
	public static final int[] CustomTheme = { 2130771973 };
	/**
	 * Two consecutive ids, read through GifMoviewView_gif and GifMoviewView_paused.
	 */
	public static final int[] GifMoviewView = { 2130771971, 2130771972 };
	/**
	 * Two consecutive ids, read through Theme_errorMessageBackground and
	 * Theme_errorMessageAboveBackground.
	 */
	public static final int[] Theme = { 2130771979, 2130771980 };
	/**
	 * The largest table: 98 ids, from 2130771981 through 2130772078. Its order fixes the meaning
	 * of every Theme_Custom_ index, so reordering, inserting or removing an entry means
	 * renumbering those constants together.
	 */
	public static final int[] Theme_Custom = { 2130771981, 2130771982,
			2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
			2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
			2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
			2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
			2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
			2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
			2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022,
			2130772023, 2130772024, 2130772025, 2130772026, 2130772027,
			2130772028, 2130772029, 2130772030, 2130772031, 2130772032,
			2130772033, 2130772034, 2130772035, 2130772036, 2130772037,
			2130772038, 2130772039, 2130772040, 2130772041, 2130772042,
			2130772043, 2130772044, 2130772045, 2130772046, 2130772047,
			2130772048, 2130772049, 2130772050, 2130772051, 2130772052,
			2130772053, 2130772054, 2130772055, 2130772056, 2130772057,
			2130772058, 2130772059, 2130772060, 2130772061, 2130772062,
			2130772063, 2130772064, 2130772065, 2130772066, 2130772067,
			2130772068, 2130772069, 2130772070, 2130772071, 2130772072,
			2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
			2130772078 };
	/**
	 * Holds the lowest ids in the class, at the positions gifView_src, gifView_delay and
	 * gifView_stop.
	 */
	public static final int[] gifView = { 2130771968, 2130771969, 2130771970 };
	/**
	 * The one id here is read through stepview_index.
	 */
	public static final int[] stepview = { 2130771974 };
	/**
	 * Position 3 here, 2130771978, is the id read through verticaltextview_direction.
	 */
	public static final int[] verticaltextview = { 2130771975, 2130771976,
			2130771977, 2130771978 };
}
