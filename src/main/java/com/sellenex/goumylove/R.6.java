package com.sellenex.goumylove;

public final class R {
	public static final class string {
		public static final int send = 2131231195;
		public static final int send_appdata = 2131231208;
		public static final int send_emoji = 2131231209;
		public static final int send_fail = 2131230737;
		public static final int send_failure_please = 2131230869;
		public static final int send_file = 2131231202;
		public static final int send_file_file_not_exist = 2131231203;
		public static final int send_img = 2131231200;
		public static final int send_img_file_not_exist = 2131231201;
		public static final int send_music = 2131231205;
		public static final int send_pic = 2131231204;
		public static final int send_successful = 2131230843;
		public static final int send_text = 2131231198;
		public static final int send_text_default = 2131231199;
		public static final int send_the_request_is = 2131230907;
		public static final int send_to_wx_title = 2131231181;
		public static final int send_video = 2131231206;
		public static final int send_webpage = 2131231207;
		public static final int session = 2131230792;
		public static final int set = 2131230785;
		public static final int setting = 2131230794;
		public static final int setting_nickname = 2131231001;
		public static final int shake = 2131230788;

		public static final int share_appdata_to_weixin = 2131231216;
		public static final int share_music_to_weixin = 2131231214;
		public static final int share_pic_to_weixin = 2131231213;
		public static final int share_text_default = 2131231211;
		public static final int share_text_to_weixin = 2131231210;
		public static final int share_url_to_weixin = 2131231212;
		public static final int share_video_to_weixin = 2131231215;
		public static final int shop_details = 2131231253;
		public static final int show_from_wx_tip = 2131231220;
		public static final int show_from_wx_title = 2131231183;

		public static final int sure_to_empty_this = 2131230898;
		public static final int tb_munion_tip_download_prefix = 2131231254;
		public static final int temporary_does_not = 2131230910;
		public static final int text_ack_msg = 2131230720;
		public static final int text_delivered_msg = 2131230721;
		public static final int the_current_group = 2131230873;
		public static final int the_current_network = 2131230922;
		public static final int title_activity_apply_shop = 2131231240;
		public static final int title_user_profile = 2131230995;

		public static final int toast_nick_not_isnull = 2131231004;
		public static final int toast_no_support = 2131231000;
		public static final int toast_updatenick_fail = 2131231009;
		public static final int toast_updatenick_success = 2131231008;
		public static final int toast_updatephoto_fail = 2131231011;
		public static final int toast_updatephoto_success = 2131231010;
		public static final int totalprice = 2131231139;
		public static final int tv_gotoshop = 2131231150;
		public static final int tv_xuanren = 2131231151;
		public static final int umeng_common_action_cancel = 2131231259;
		public static final int umeng_common_action_continue = 2131231258;
		public static final int umeng_common_action_info_exist = 2131231255;
		public static final int umeng_common_action_pause = 2131231257;
		public static final int umeng_common_download_failed = 2131231265;
		public static final int umeng_common_download_finish = 2131231266;
		public static final int umeng_common_download_notification_prefix = 2131231260;
		public static final int umeng_common_icon = 2131231269;
		public static final int umeng_common_info_interrupt = 2131231256;
		public static final int umeng_common_network_break_alert = 2131231264;
		public static final int umeng_common_patch_finish = 2131231267;
		public static final int umeng_common_pause_notification_prefix = 2131231261;
		public static final int umeng_common_silent_download_finish = 2131231268;
		public static final int umeng_common_start_download_notification = 2131231262;

		public static final int umeng_common_start_patch_notification = 2131231263;
		public static final int umeng_example_home_btn_plus = 2131231319;
		public static final int umeng_socialize_back = 2131231274;
		public static final int umeng_socialize_cancel_btn_str = 2131231322;
		public static final int umeng_socialize_comment = 2131231272;
		public static final int umeng_socialize_comment_detail = 2131231273;
		public static final int umeng_socialize_content_hint = 2131231321;
		public static final int umeng_socialize_friends = 2131231276;
		public static final int umeng_socialize_img_des = 2131231324;
		public static final int umeng_socialize_login = 2131231287;
		public static final int umeng_socialize_login_qq = 2131231286;
		public static final int umeng_socialize_mail = 2131231326;
		public static final int umeng_socialize_msg_hor = 2131231282;
		public static final int umeng_socialize_msg_min = 2131231281;
		public static final int umeng_socialize_msg_sec = 2131231280;
		public static final int umeng_socialize_near_At = 2131231275;
		public static final int umeng_socialize_network_break_alert = 2131231271;
		public static final int umeng_socialize_send = 2131231277;
		public static final int umeng_socialize_send_btn_str = 2131231323;
		public static final int umeng_socialize_share = 2131231325;

		public static final int umeng_socialize_share_content = 2131231285;
		public static final int umeng_socialize_sina = 2131231328;
		public static final int umeng_socialize_sms = 2131231327;
		public static final int umeng_socialize_text_add_custom_platform = 2131231318;
		public static final int umeng_socialize_text_alipay_key = 2131231345;
		public static final int umeng_socialize_text_authorize = 2131231289;
		public static final int umeng_socialize_text_choose_account = 2131231288;
		public static final int umeng_socialize_text_comment_hint = 2131231293;
		public static final int umeng_socialize_text_douban_key = 2131231315;
		public static final int umeng_socialize_text_evernote_key = 2131231332;
		public static final int umeng_socialize_text_facebook_key = 2131231334;
		public static final int umeng_socialize_text_flickr_key = 2131231343;
		public static final int umeng_socialize_text_foursquare_key = 2131231340;
		public static final int umeng_socialize_text_friend_list = 2131231294;
		public static final int umeng_socialize_text_googleplus_key = 2131231347;
		public static final int umeng_socialize_text_instagram_key = 2131231336;

		public static final int umeng_socialize_text_kakao_key = 2131231346;
		public static final int umeng_socialize_text_laiwangdynamic_key = 2131231331;
		public static final int umeng_socialize_text_line_key = 2131231342;
		public static final int umeng_socialize_text_linkedin_key = 2131231339;
		public static final int umeng_socialize_text_loading_message = 2131231309;
		public static final int umeng_socialize_text_login_fail = 2131231292;
		public static final int umeng_socialize_text_pinterest_key = 2131231337;
		public static final int umeng_socialize_text_pocket_key = 2131231338;
		public static final int umeng_socialize_text_qq_key = 2131231312;
		public static final int umeng_socialize_text_qq_zone_key = 2131231313;
		public static final int umeng_socialize_text_renren_key = 2131231314;

		public static final int umeng_socialize_text_sina_key = 2131231311;
		public static final int umeng_socialize_text_tencent_key = 2131231310;
		public static final int umeng_socialize_text_tencent_no_connection = 2131231296;
		public static final int umeng_socialize_text_tencent_no_install = 2131231299;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131231297;
		public static final int umeng_socialize_text_tencent_version_no_match = 2131231298;
		public static final int umeng_socialize_text_tumblr_key = 2131231344;
		public static final int umeng_socialize_text_twitter_key = 2131231335;
		public static final int umeng_socialize_text_ucenter = 2131231291;
		public static final int umeng_socialize_text_unauthorize = 2131231290;
		public static final int umeng_socialize_text_visitor = 2131231295;
		public static final int umeng_socialize_text_waitting = 2131231300;
		public static final int umeng_socialize_text_waitting_message = 2131231308;
		public static final int umeng_socialize_text_waitting_qq = 2131231305;
		public static final int umeng_socialize_text_waitting_qzone = 2131231306;
		public static final int umeng_socialize_text_waitting_redirect = 2131231307;
		public static final int umeng_socialize_text_waitting_share = 2131231320;
		public static final int umeng_socialize_text_waitting_weixin = 2131231301;
		public static final int umeng_socialize_text_waitting_weixin_circle = 2131231302;
		public static final int umeng_socialize_text_waitting_yixin = 2131231303;
		public static final int umeng_socialize_text_waitting_yixin_circle = 2131231304;
		public static final int umeng_socialize_text_weixin_circle_key = 2131231317;
		public static final int umeng_socialize_text_weixin_key = 2131231316;
		public static final int umeng_socialize_text_whatsapp_key = 2131231341;
		public static final int umeng_socialize_text_ydnote_key = 2131231333;
		public static final int umeng_socialize_text_yixin_key = 2131231329;

		public static final int umeng_socialize_text_yixincircle_key = 2131231330;
		public static final int umeng_socialize_tip_blacklist = 2131231278;
		public static final int umeng_socialize_tip_loginfailed = 2131231279;
		public static final int umeng_socialize_ucenter_login_title_guide = 2131231283;
		public static final int umeng_socialize_ucenter_login_title_platform = 2131231284;
		public static final int unable_to_connect = 2131230831;
		public static final int unable_to_get_loaction = 2131230859;
		public static final int unifiedorder_v3_wx = 2131231221;
		public static final int unregister_from_weixin = 2131231219;
		public static final int update_black_list = 2131231015;
		public static final int update_black_list_failed = 2131231018;
		public static final int update_contact_list = 2131231014;
		public static final int update_contact_list_failed = 2131231017;
		public static final int update_groups = 2131231016;
		public static final int update_groups_failed = 2131231019;
		public static final int user_already_in_contactlist = 2131231029;
		public static final int user_card = 2131230734;
		public static final int user_name = 2131230822;
		public static final int verify_password_null_tip = 2131231157;
		public static final int video = 2131230764;
		public static final int voice = 2131230762;
		public static final int voice_call = 2131230768;
		public static final int voice_prefix = 2131230767;
		public static final int website = 2131231144;

		public static final int yangshengqi = 2131230790;
		public static final int you_are_group = 2131230872;
	}

	public static final class style {
		public static final int AnimBottom = 2131296262;
		public static final int AnimFade = 2131296260;
		public static final int AnimFade2 = 2131296261;
		public static final int AnimHead = 2131296265;
		public static final int AnimTop = 2131296263;
		public static final int AnimTop2 = 2131296264;

		public static final int Anim_style = 2131296266;
		public static final int Anim_style2 = 2131296267;
		public static final int AnimationActivity = 2131296278;
		public static final int AppBaseTheme = 2131296277;
		public static final int AppTheme = 2131296256;
		public static final int ChattingUIContent = 2131296331;
		public static final int ChattingUIFMessageText = 2131296327;

		public static final int ChattingUIMailSenderText = 2131296329;
		public static final int ChattingUISenderText = 2131296330;
		public static final int ChattingUISplit = 2131296325;
		public static final int ChattingUISystem = 2131296334;
		public static final int ChattingUIText = 2131296326;
		public static final int ChattingUIThumbnail = 2131296332;
		public static final int ChattingUIVoiceLength = 2131296328;
		public static final int ChattingUIWordCount = 2131296333;

		public static final int ChoicePreferenceButton = 2131296314;
		public static final int DataSheetAnimation = 2131296336;
		public static final int HeadScale = 2131296274;
		public static final int HyperText = 2131296335;
		public static final int MMBlock = 2131296293;
		public static final int MMBody = 2131296291;
		public static final int MMBriefText = 2131296306;
		public static final int MMButton = 2131296301;
		public static final int MMCheckBox = 2131296302;
		public static final int MMDivider = 2131296310;
		public static final int MMEditText = 2131296296;
		public static final int MMFontEmptyMsgLarge = 2131296322;
		public static final int MMFontPreferenceLarge = 2131296319;

		public static final int MMFontPreferenceProfile = 2131296318;
		public static final int MMFontPreferenceSmall = 2131296320;
		public static final int MMFontPreferenceSummary = 2131296321;
		public static final int MMFontTimeInList = 2131296317;
		public static final int MMFontTipInList = 2131296316;
		public static final int MMFontTitleInList = 2131296315;
		public static final int MMFooter = 2131296290;
		public static final int MMFriendListItem = 2131296312;
		public static final int MMLabel = 2131296307;
		public static final int MMLabelSplit = 2131296295;
		public static final int MMLine = 2131296297;
		public static final int MMLineActionButton = 2131296305;
		public static final int MMLineButton = 2131296303;
		public static final int MMLineEditPass = 2131296300;
		public static final int MMLineEditText = 2131296298;
		public static final int MMLineLabel = 2131296308;
		public static final int MMListCatalog = 2131296313;
		public static final int MMListItem = 2131296311;
		public static final int MMListView = 2131296350;
		public static final int MMLogin = 2131296309;
		public static final int MMMultiLineEditText = 2131296299;
		public static final int MMPreference = 2131296340;
		public static final int MMPreferenceScreen = 2131296341;

		public static final int MMPreferenceTextLarge = 2131296323;
		public static final int MMPreferenceTextSmall = 2131296324;
		public static final int MMPreference_Catagory = 2131296344;
		public static final int MMPreference_CheckBoxPreference = 2131296345;
		public static final int MMPreference_Child = 2131296342;
		public static final int MMPreference_DialogPreference = 2131296348;
		public static final int MMPreference_DialogPreference_EditTextPreference = 2131296349;
		public static final int MMPreference_DialogPreference_YesNoPreference = 2131296347;
		public static final int MMPreference_Information = 2131296343;
		public static final int MMPreference_RingtonePreference = 2131296346;
		public static final int MMScroll = 2131296292;
		public static final int MMSplit = 2131296294;
		public static final int MMTheme_Basic = 2131296351;

		public static final int MMTheme_DataSheet = 2131296355;
		public static final int MMTheme_Launcher = 2131296354;
		public static final int MMTheme_Preference = 2131296352;
		public static final int MMTheme_Search = 2131296353;
		public static final int MMTitle = 2131296288;

		public static final int MMTitleButton = 2131296289;
		public static final int MMToolbarButton = 2131296304;
		public static final int MyAlertDialog = 2131296271;
		public static final int MyCheckBox = 2131296285;
		public static final int MyDialog = 2131296338;
		public static final int MyDialog2 = 2131296339;
		public static final int MyDialogStyle = 2131296270;
		public static final int MyDialogStyleBottom = 2131296272;
		public static final int MyDialogStyleTop = 2131296273;
		public static final int NavPage = 2131296287;

		public static final int Theme_UMDefault = 2131296366;
		public static final int Theme_UMDialog = 2131296365;
		public static final int TitleText = 2131296337;
		public static final int blackdialog = 2131296283;
		public static final int bottom_line_edit_text_style = 2131296276;
		public static final int chat_content_date_style = 2131296257;
		public static final int chat_text_date_style = 2131296259;
		public static final int chat_text_name_style = 2131296258;
		public static final int devide_line_eee = 2131296275;
		public static final int dialog = 2131296279;
		public static final int horizontal_slide = 2131296268;

		public static final int line = 2131296286;
		public static final int mypopwindow_anim_style = 2131296284;
		public static final int nornal_style = 2131296269;
		public static final int noBgFullScreen = 2131296356;
		public static final int selectdialog = 2131296280;
		public static final int selectdialog2 = 2131296282;
		public static final int selectdialog6 = 2131296281;
		public static final int umeng_socialize_action_bar_item_im = 2131296358;
		public static final int umeng_socialize_action_bar_item_tv = 2131296359;
		public static final int umeng_socialize_action_bar_itemlayout = 2131296357;

		public static final int umeng_socialize_dialog_anim_fade = 2131296363;
		public static final int umeng_socialize_dialog_animations = 2131296362;
		public static final int umeng_socialize_divider = 2131296367;
		public static final int umeng_socialize_edit_padding = 2131296369;
		public static final int umeng_socialize_list_item = 2131296368;
		public static final int umeng_socialize_popup_dialog = 2131296361;
		public static final int umeng_socialize_popup_dialog_anim = 2131296360;
		public static final int umeng_socialize_shareboard_animation = 2131296364;
	}

	public static final class styleable {
		public static final int[] ContactItemView = {2130772012, 2130772013};
		public static final int ContactItemView_contactItemImage = 0;
		public static final int ContactItemView_contactItemName = 1;

		public static final int[] EaseChatExtendMenu = {2130771985};
		public static final int EaseChatExtendMenu_numColumns = 0;
		public static final int[] EaseChatMessageList = {2130771968, 2130771969, 2130771970, 2130771971};
		public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
		public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
		public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
		public static final int EaseChatMessageList_msgListShowUserNick = 3;

		public static final int[] EaseContactList = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
		public static final int EaseContactList_ctsListInitialLetterBg = 3;
		public static final int EaseContactList_ctsListInitialLetterColor = 4;
		public static final int EaseContactList_ctsListPrimaryTextColor = 0;
		public static final int EaseContactList_ctsListPrimaryTextSize = 1;
		public static final int EaseContactList_ctsListShowSiderBar = 2;
		public static final int[] EaseConversationList = {2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
				2130771977};
		public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
		public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
		public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
		public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
		public static final int EaseConversationList_cvsListTimeTextColor = 2;
		public static final int EaseConversationList_cvsListTimeTextSize = 5;

		public static final int[] EaseEmojiconMenu = {2130771983, 2130771984};
		public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
		public static final int EaseEmojiconMenu_emojiconColumns = 1;
		public static final int[] EaseSwitchButton = {2130771990, 2130771991, 2130771992};
		public static final int EaseSwitchButton_switchCloseImage = 1;

		public static final int EaseSwitchButton_switchOpenImage = 0;
		public static final int EaseSwitchButton_switchStatus = 2;
		public static final int[] EaseTitleBar = {2130771986, 2130771987, 2130771988, 2130771989};
		public static final int EaseTitleBar_titleBarBackground = 3;
		public static final int EaseTitleBar_titleBarLeftImage = 1;
		public static final int EaseTitleBar_titleBarRightImage = 2;
		public static final int EaseTitleBar_titleBarTitle = 0;
		public static final int[] PullToRefresh = {2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
				2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
				2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011};
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}
}
