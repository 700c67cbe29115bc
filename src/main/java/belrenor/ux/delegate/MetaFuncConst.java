package belrenor.ux.delegate;

/*business/function meta info and data key values*/
public interface MetaFuncConst {
	
	/*meta data key*/
	String DATA_KEY_CALLER                       = "caller";
	
	/*common data key*/
	
	String NOTIFY_FUNC_OPEN                      = "notify_func_open";
	/**
	 * This is the pair of NOTIFY_FUNC_OPEN. Interface fields are public static final compile-time
	 * constants, so their values are copied into every class that reads them. Changing a value
	 * needs those classes recompiled.
	 */
	String NOTIFY_FUNC_CLOSE                     = "notify_func_close";
	
	/**
	 * retransmission status key value when login success
	 */
	String KEY_REMOTE_STATUS_SYNC                = "remote_status_sync";
	/**
	 * fetch remote status before request  record /  cast / more info
	 */
	String KEY_REMOTE_STATUS_SYNC_BEFORE         = "remote_status_sync_before";
	/**
	 * connect to device success, reset controller status
	 */
	String KEY_RESET_CONTROLLER                  = "reset_controller";
	
	String KEY_LOGGED_CONTROLLER                 = "logged_controller";
	String KEY_DISCONNECT_CONTROLLER             = "disconnect_controller";
	
	/**
	 * when user click enter home function view
	 */
	String KEY_ENTER_HOME                        = "enter_home";
	
	/*menu group id*/
	int    META_FUNC_GROUP_MENUS                 = 1;
	/**
	 * Group ids run from 1 to 6, one distinct value per group.
	 */
	int    META_FUNC_GROUP_APPS                  = 2;
	int    META_FUNC_GROUP_TOOLS                 = 3;
	int    META_FUNC_GROUP_SETTINGS              = 4;
	int    META_FUNC_GROUP_DEBUG                 = 5;
	int    META_FUNC_GROUP_OTHER                 = 6;
	
	/*record function data key*/
	interface Record {
		/**
		 * func -> remote request
		 */
		String START_OR_STOP_RECORD                 = "start_or_stop_record";
		/**
		 * func <- remote notification (request result)
		 */
		String NOTIFY_RECORD_STATUS                 = "notify_record_status";
		/**
		 * func -> local program do something
		 */
		String ACTION_DO_CHANGE_RECORD_STORAGE      = "action_do_change_record_storage";
		/**
		 * record or snapshot response with error tips
		 */
		String DEAL_SNAPSHOT_RESPONSE               = "deal_snapshot_response";
		/**
		 * record or snapshot save result
		 */
		String NOTIFY_SNAPSHOT_OR_RECORD_SAVE_RESULT      = "notify_snapshot_or_record_save_result";
		/**
		 * show snapshot error tips
		 */
		String TO_SHOW_SNAPSHOT_ERROR_TIPS         = "to_show_snapshot_error_tips";
	}
	
	/*group function data key*/
	interface Group {
		/**
		 * Nested interfaces group the keys by function. They are implicitly public and static, so
		 * keys are named as MetaFuncConst.Group.START_OR_STOP_SHARING. Most values are the
		 * constant name in lower case.
		 */
		String START_OR_STOP_SHARING                = "start_or_stop_sharing";
		String START_OR_STOP_ITEM_SHARING           = "start_or_stop_item_sharing";
		String TO_SEND_CONTROL                      = "to_send_control";
		String TO_SET_GROUP_LIST                    = "to_set_group_list";
		String NOTIFY_SHARE_STATUS                  = "notify_share_status";
		String NOTIFY_GROUP_STATUS                  = "notify_group_status";
		String SHOW_FILE_SEND_ALL_GROUP_DIALOG      = "show_file_send_all_group_dialog";//立即全群传
		String SHOW_FILE_SEND_SPECIAL_GROUP_DIALOG  = "show_file_send_special_group_dialog";//传其他组
		/*群传*/
		String ACTION_DO_GROUP_SEND_FILE            = "action_do_group_send_file";
		/*见证传*/
		String ACTION_CAN_GROUP_SHARE_SEND_FILE     = "action_can_group_share_send_file";
		String ACTION_DO_GROUP_SHARE_SEND_FILE      = "action_do_group_share_send_file";
	}
	
	/*annotation function data key*/
	interface Anno {
		String NOTIFY_ANNO_OPEN                     = "notify_anno_open";
		String NOTIFY_ANNO_CLOSE                    = "notify_anno_close";
	}
	
	/*application function data key*/
	interface Application {
		String TO_CLOSE_APPLICATION                 = "to_close_application";
	}
	
	/*layout function data key*/
	interface Layout {
		String SET_SWITCH_LAYOUT_MODE               = "set_switch_layout_mode";
		String SET_SWITCH_SOURCE                    = "set_switch_source";
		
		String TO_CAST_SCREEN_SOURCE                = "to_cast_screen_source";
		String TO_CAST_SCREEN_SOURCE_LIST           = "to_cast_screen_source_list";
		
		String NOTIFY_SCREEN_SWITCH_ID_MODE         = "notify_screen_switch_id_mode";
	}
	
	/*more menu function data key*/
	interface More {
		String SET_MORE_SELECTED                    = "set_more_selected";
		String SET_MORE_ITEM_TEXT                   = "set_more_item_text";
		String SET_MORE_ITEM_ICON                   = "set_more_item_icon";
		
		String TO_REFRESH_ITEM                      = "to_refresh_item";
	}
	
	/*setup function data key*/
	interface Setup {
		String GO_TO_SETTING                        = "go_to_setting";
	}
	
	/*media function data key*/
	interface Media {
		String GET_DISK_AND_LOCAL_LIST              = "get_disk_and_local_list";
		String NOTIFY_DISK_AND_LOCAL_UPDATE         = "notify_disk_and_local_update";
		String GET_DISK_FILE_LIST                   = "get_disk_file_list";
		String NOTIFY_THUMBNAIL_UPDATE              = "notify_thumbnail_update";
		String TO_SEND_FILE_CAST                    = "to_send_file_cast";
		String TO_SEND_DELETE_FILE                  = "to_send_delete_file";
		String NOTIFY_DISK_UPDATE                   = "notify_disk_update";
		String NOTIFY_DISK_FILE_LIST                = "notify_disk_file_list";
		String NOTIFY_DISK_FILE_DELETE_RESULT       = "notify_disk_file_delete_result";
		String TO_START_SYSTEM_CAMERA               = "to_start_system_camera";
		String NOTIFY_DISK_TAKE_CAMERA_RESULT       = "notify_disk_take_camera_result";
		String TO_UPLOAD_SCREEN_FILE                = "to_upload_screen_file";
		String TO_UNMOUNT_FILE                      = "to_unmount_file";
		/**
		 * Unlike the other keys, this value is camelCase "dirPath". Readers must use that exact
		 * string.
		 */
		String DATA_KEY_DIR_PATH                    = "dirPath";
		
		/**
		 * The VAL_DISK_ codes are distinct integers from 3 down to -7. ERROR_DISK_NOT_FOUND, at
		 * -404, lies outside that run and cannot be mistaken for any of them.
		 */
		int    VAL_DISK_UP_SCREEN                   = 0;
		int    VAL_DISK_USB                         = 1;
		int    VAL_DISK_CLOUD                       = 2;
		int    VAL_DISK_HDD                         = 3;
		int    VAL_DISK_GALLERY                     = -1;
		int    VAL_DISK_SUBJECT_WEB                 = -2;
		int    VAL_DISK_CLOUD_FILE                  = -3;
		int    VAL_DISK_LOCAL_FILE                  = -4;
		int    VAL_DISK_LOCAL_GALLERY               = -5;
		int    VAL_DISK_CAMERA                      = -6;
		int    VAL_DISK_VIDEO                       = -7;
		
		int    ERROR_DISK_NOT_FOUND                 = -404;
	}
	
	/*Olcr-Class function data key*/
	interface OlcrClass {
		/*cloud-file send file*/
		String ACTION_CAN_CLOUD_FILE_SEND_FILE      = "action_can_cloud_file_send_file";
		String SHOW_CLOUD_FILE_SEND_DIALOG          = "show_cloud_file_send_dialog";
		
		/*olcr class status*/
		String SET_OLCR_STATUS_CHANGE               = "set_olcr_status_change";
		/*HDKT set classroom status*/
		String SET_HDKT_CLASSROOM_STATUS            = "set_hdkt_classroom_status";
	}
	
	/*Qr scan function data key*/
	interface QrShare {
		String ACTION_CAN_QRSHARE                   = "action_can_qrshare";
	}
	
	interface SubScreen {
		String NOTIFY_SUB_SCREEN_STATUS             = "notify_sub_screen_status";
	}
	
	interface Cast {
		String TO_REMOVE_SCREEN_FOR_CAST            = "to_remove_screen_for_cast";
	}
	
	interface ScreenSwitch{
		String TO_UPDATE_CAST_DATA = "to_update_cast_data";
	}
	
	interface Other {
		/**
		 * This value is upper case, unlike the lower-case values elsewhere. A lookup by string
		 * must match it exactly.
		 */
		String NOTIFY_HDMI_OUTPUT_STATUS            = "NOTIFY_HDMI_OUTPUT_STATUS";
	}
}
