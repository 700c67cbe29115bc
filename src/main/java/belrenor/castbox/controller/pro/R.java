package belrenor.castbox.controller.pro;

/**
 * Resource identifier constants for the anim, animator, array, attr and bool groups.
 */
public final class R {
	private R() {}

	public static final class anim {
		private anim() {}

		public static final int breathing_alpha = 0x7f01000c;
		public static final int focusview_show = 0x7f01001d;
		public static final int home_view_shake = 0x7f01001e;
		public static final int laserpen_scale_alpha = 0x7f01001f;
		public static final int list_pop_enter = 0x7f010020;
		public static final int list_pop_exit = 0x7f010021;
		public static final int pop_alpha_exit = 0x7f010025;
		public static final int pop_alpha_show = 0x7f010026;
		public static final int pop_translate_bottom_exit = 0x7f010027;
		public static final int pop_translate_bottom_show = 0x7f010028;
		public static final int pop_translate_right_exit = 0x7f010029;
		public static final int pop_translate_right_show = 0x7f01002a;
		public static final int pop_translate_top_exit = 0x7f01002b;
		public static final int pop_translate_top_show = 0x7f01002c;
		public static final int rotate_anim = 0x7f01002d;
		public static final int switch_translate_left = 0x7f01002e;
		public static final int switch_translate_right = 0x7f01002f;
	}

	public static final class animator {
		private animator() {}

		public static final int fragment_slide_bottom_in = 0x7f020003;
		public static final int fragment_slide_bottom_out = 0x7f020004;
		public static final int fragment_slide_left_in = 0x7f020005;
		public static final int fragment_slide_left_out = 0x7f020006;
		public static final int fragment_slide_right_in = 0x7f020007;
		public static final int fragment_slide_right_out = 0x7f020008;
		public static final int fragment_slide_right_up_out = 0x7f020009;
		public static final int fragment_slide_static = 0x7f02000a;
	}

	public static final class array {
		private array() {}

		public static final int add_layout_type = 0x7f030000;
		public static final int anno_more_menu_icons = 0x7f030001;
		public static final int anno_more_menu_ids = 0x7f030002;
		public static final int anno_more_menu_texts = 0x7f030003;
		public static final int anno_pen_colors = 0x7f030004;
		public static final int anno_pen_shape = 0x7f030005;
		public static final int anno_tool_icons = 0x7f030006;
		public static final int anno_tool_ids = 0x7f030007;
		public static final int anno_tool_texts = 0x7f030008;
		public static final int ap_band = 0x7f030009;
		public static final int ap_band_width = 0x7f03000a;
		public static final int ap_bar_show_list = 0x7f03000b;
		public static final int ap_enc_type = 0x7f03000c;
		public static final int ap_ssid_name = 0x7f03000d;
		public static final int ap_ssid_visibility = 0x7f03000e;
		public static final int ap_work_mode = 0x7f03000f;
		public static final int auto_input_address = 0x7f030010;
		public static final int box_group_type = 0x7f030011;
		public static final int byom_resolution = 0x7f030012;
		public static final int camera_source_type = 0x7f030013;
		public static final int classlink_fps = 0x7f030014;
		public static final int classlink_iframe_interval = 0x7f030015;
		public static final int classlink_resolution = 0x7f030016;
		public static final int debug_type = 0x7f030017;
		public static final int document_way_list = 0x7f030018;
		public static final int extend_display = 0x7f030019;
		public static final int frame_from_mode = 0x7f03001a;
		public static final int hdmi_display_mode = 0x7f03001b;
		public static final int hdmi_input_mode = 0x7f03001c;
		public static final int inspection_net_quality_arr = 0x7f03001d;
		public static final int inspection_sound_tab = 0x7f03001e;
		public static final int ip_bar_show_list = 0x7f03001f;
		public static final int layout_list = 0x7f030020;
		public static final int lesson_status = 0x7f030021;
		public static final int network_prompt_protocol = 0x7f030022;
		public static final int olcr_web_ipaddr = 0x7f030023;
		public static final int record_mode = 0x7f030024;
		public static final int record_mode_old = 0x7f030025;
		public static final int relay_status = 0x7f030026;
		public static final int select_source = 0x7f030027;
		public static final int setting_about_item_describe = 0x7f030028;
		public static final int setting_about_item_icon = 0x7f030029;
		public static final int setting_about_item_title = 0x7f03002a;
		public static final int setting_menu_ids = 0x7f03002b;
		public static final int setting_menu_text_icons = 0x7f03002c;
		public static final int setting_menu_text_ids = 0x7f03002d;
		public static final int student_terminal_type = 0x7f03002e;
		public static final int up_screen_type_list = 0x7f03002f;
		public static final int upstream_type = 0x7f030030;
		public static final int usb_camera_decode = 0x7f030031;
		public static final int usb_camera_function = 0x7f030032;
		public static final int usb_camera_resolution = 0x7f030033;
		public static final int vote_options_type = 0x7f030034;
		public static final int wifi_security = 0x7f030035;
		public static final int wifi_security_mwwrt = 0x7f030036;
		public static final int wifi_signal = 0x7f030037;
		public static final int wifi_signal_strength = 0x7f030038;
	}

	public static final class attr {
		private attr() {}

		public static final int b_badgeColor = 0x7f04003a;
		public static final int b_badgeSize = 0x7f04003b;
		public static final int bl_arrowDirection = 0x7f040059;
		public static final int bl_arrowHeight = 0x7f04005a;
		public static final int bl_arrowPosition = 0x7f04005b;
		public static final int bl_arrowWidth = 0x7f04005c;
		public static final int bl_bubbleColor = 0x7f04005d;
		public static final int bl_cornersRadius = 0x7f04005e;
		public static final int bl_strokeColor = 0x7f04005f;
		public static final int bl_strokeWidth = 0x7f040060;
		public static final int circleColor = 0x7f0400a7;
		public static final int corner = 0x7f0400ec;
		public static final int cv_bgColor = 0x7f04010a;
		public static final int cv_maxProgress = 0x7f04010b;
		public static final int cv_progressColor = 0x7f04010c;
		public static final int cv_rectWidth = 0x7f04010d;
		public static final int def_radius = 0x7f040112;
		public static final int defaultMarkRectScale = 0x7f040114;
		public static final int ds_drawableBottomSize = 0x7f040132;
		public static final int ds_drawableLeftSize = 0x7f040133;
		public static final int ds_drawableRightSize = 0x7f040134;
		public static final int ds_drawableTopSize = 0x7f040135;
		public static final int focus_fail_id = 0x7f04017c;
		public static final int focus_focusing_id = 0x7f04017d;
		public static final int focus_success_id = 0x7f04017e;
		public static final int fp_PromptStringList = 0x7f04018d;
		public static final int iconClear = 0x7f0401a7;
		public static final int img1 = 0x7f0401b1;
		public static final int img2 = 0x7f0401b2;
		public static final int kswAnimationDuration = 0x7f0401d9;
		public static final int kswBackColor = 0x7f0401da;
		public static final int kswBackDrawable = 0x7f0401db;
		public static final int kswBackMeasureRatio = 0x7f0401dc;
		public static final int kswBackRadius = 0x7f0401dd;
		public static final int kswFadeBack = 0x7f0401de;
		public static final int kswThumbColor = 0x7f0401e4;
		public static final int kswThumbDrawable = 0x7f0401e5;
		public static final int kswThumbHeight = 0x7f0401e6;
		public static final int kswThumbMargin = 0x7f0401e7;
		public static final int kswThumbMarginBottom = 0x7f0401e8;
		public static final int kswThumbMarginLeft = 0x7f0401e9;
		public static final int kswThumbMarginRight = 0x7f0401ea;
		public static final int kswThumbMarginTop = 0x7f0401eb;
		public static final int kswThumbRadius = 0x7f0401ec;
		public static final int kswThumbWidth = 0x7f0401ee;
		public static final int kswTintColor = 0x7f0401ef;
		public static final int layout_corner = 0x7f040227;
		public static final int left_bottom_radius = 0x7f040236;
		public static final int left_top_radius = 0x7f040237;
		public static final int lottie_autoPlay = 0x7f040250;
		public static final int lottie_colorFilter = 0x7f040252;
		public static final int lottie_enableMergePathsForKitKatAndAbove = 0x7f040253;
		public static final int lottie_fileName = 0x7f040255;
		public static final int lottie_imageAssetsFolder = 0x7f040257;
		public static final int lottie_loop = 0x7f040258;
		public static final int lottie_progress = 0x7f040259;
		public static final int lottie_rawRes = 0x7f04025a;
		public static final int lottie_repeatCount = 0x7f04025c;
		public static final int lottie_repeatMode = 0x7f04025d;
		public static final int lottie_scale = 0x7f04025e;
		public static final int lottie_url = 0x7f040260;
		public static final int markedColor = 0x7f040261;
		public static final int max_height = 0x7f040287;
		public static final int max_width = 0x7f040288;
		public static final int nb_note = 0x7f0402b3;
		public static final int nb_text = 0x7f0402b4;
		public static final int phl_content = 0x7f0402d8;
		public static final int phl_header = 0x7f0402d9;
		public static final int phl_header_height = 0x7f0402da;
		public static final int phl_header_wrapped = 0x7f0402db;
		public static final int phl_header_wrapped_height = 0x7f0402dc;
		public static final int pressedcolor = 0x7f0402eb;
		public static final int progress_reached_bar_height = 0x7f0402ee;
		public static final int progress_reached_color = 0x7f0402ef;
		public static final int progress_text_color = 0x7f0402f0;
		public static final int progress_text_offset = 0x7f0402f1;
		public static final int progress_text_size = 0x7f0402f2;
		public static final int progress_text_visibility = 0x7f0402f3;
		public static final int progress_unreached_bar_height = 0x7f0402f4;
		public static final int progress_unreached_color = 0x7f0402f5;
		public static final int radius = 0x7f0402f9;
		public static final int rate = 0x7f0402fb;
		public static final int ratio = 0x7f0402ff;
		public static final int right_bottom_radius = 0x7f040306;
		public static final int right_top_radius = 0x7f040307;
		public static final int ringColor = 0x7f040308;
		public static final int roundHeight = 0x7f04030b;
		public static final int roundWidth = 0x7f04030d;
		public static final int shimmer_auto_start = 0x7f04031f;
		public static final int shimmer_base_alpha = 0x7f040320;
		public static final int shimmer_base_color = 0x7f040321;
		public static final int shimmer_clip_to_children = 0x7f040322;
		public static final int shimmer_colored = 0x7f040323;
		public static final int shimmer_direction = 0x7f040324;
		public static final int shimmer_dropoff = 0x7f040325;
		public static final int shimmer_duration = 0x7f040326;
		public static final int shimmer_fixed_height = 0x7f040327;
		public static final int shimmer_fixed_width = 0x7f040328;
		public static final int shimmer_height_ratio = 0x7f040329;
		public static final int shimmer_highlight_alpha = 0x7f04032a;
		public static final int shimmer_highlight_color = 0x7f04032b;
		public static final int shimmer_intensity = 0x7f04032c;
		public static final int shimmer_repeat_count = 0x7f04032d;
		public static final int shimmer_repeat_delay = 0x7f04032e;
		public static final int shimmer_repeat_mode = 0x7f04032f;
		public static final int shimmer_shape = 0x7f040330;
		public static final int shimmer_tilt = 0x7f040331;
		public static final int shimmer_width_ratio = 0x7f040332;
		public static final int simple_item_padding_bottom = 0x7f04033c;
		public static final int simple_item_padding_end = 0x7f04033d;
		public static final int simple_item_padding_start = 0x7f04033e;
		public static final int simple_item_padding_top = 0x7f04033f;
		public static final int strokeColor = 0x7f04035e;
		public static final int strokeWidth = 0x7f04035f;
		public static final int stv_blockBottomMargin = 0x7f040360;
		public static final int stv_blockLeftMargin = 0x7f040361;
		public static final int stv_blockRatio = 0x7f040362;
		public static final int stv_blockRightMargin = 0x7f040363;
		public static final int stv_blockStartEndRatio = 0x7f040364;
		public static final int stv_blockTopBottomRatio = 0x7f040365;
		public static final int stv_blockTopMargin = 0x7f040366;
		public static final int stv_closeText = 0x7f040367;
		public static final int stv_leftOrRightStart = 0x7f040368;
		public static final int stv_openText = 0x7f040369;
		public static final int stv_remain = 0x7f04036a;
		public static final int stv_slideBlock = 0x7f04036b;
		public static final int stv_slideBlockBg = 0x7f04036c;
		public static final int stv_slideBlockWidth = 0x7f04036d;
		public static final int stv_textColor = 0x7f04036e;
		public static final int stv_textShimmer = 0x7f04036f;
		public static final int stv_textSize = 0x7f040370;
		public static final int text = 0x7f04039f;
		public static final int text1 = 0x7f0403a0;
		public static final int text2 = 0x7f0403a1;
		public static final int text_left = 0x7f0403c0;
		public static final int text_middle = 0x7f0403c1;
		public static final int text_middle2 = 0x7f0403c2;
		public static final int text_right = 0x7f0403c3;
		public static final int text_size = 0x7f0403c4;
		public static final int unMarkedColor = 0x7f040402;
		public static final int unpressedcolor = 0x7f040403;
		public static final int vertexColor = 0x7f040407;
		public static final int vertexWidth = 0x7f040408;
	}

	public static final class bool {
		private bool() {}

		public static final int isTablet = 0x7f050003;
	}
}
