/*
 * Holds whiteboard constants, enums and small data holders shared across the annotation code. Most
 * sizes are computed from Common.s_Metric in the static initializer. They are fixed when the class
 * is first loaded, so s_Metric must already hold the screen metrics by then. CANVAS_ORG_WIDTH,
 * CANVAS_ORG_HEIGHT, PHOTO_PATH and bFullScreen are the only non-final static fields, so they are
 * the only values code can change later.
 */
package belrenor.ux.annotation.base.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.common.Common;
import belrenor.libj.SignalSlot;

public final class WBShareCommon {

	public static final int BUFFER_SIZE = 2048 * 1024;
	public static final int COMP_COUNT = 100;

	public final static int MAX_TEXT_COUNT = 1024;
	/**
	 * A fully opaque color built from the given red, green and blue components.
	 */
	public final static int SELECT_BK_COLOR = Color.argb(0xff, 0x87, 0xce, 0xeb);

	public final static int COVER_POINT_WIDTH = 25;
	public final static int COVER_POINT_HEIGHT = 25;

	public final static int MARGIN_DRAWBAR = 15;
	/**
	 * Converts dp to pixels with rounding: at density 2.0, 60 * 2 + 0.5 = 120.5, which truncates
	 * to 120.
	 */
	public final static int MARGIN_TITLE = (int)(Common.s_Metric.density * 60 + 0.5);
	public final static int MARGIN_BOTTOM = (int)(Common.s_Metric.density * 10 + 0.5);

	public static int CANVAS_ORG_WIDTH = Common.s_Metric.widthPixels;
	public static int CANVAS_ORG_HEIGHT = Common.s_Metric.heightPixels;

	/**
	 * At density 3.0 this is 240 px, which makes PREVIEW_WIDTH and PREVIEW_HEIGHT 960 px.
	 */
	public final static int PREVIEW_SCOPE_WIDTH = (int)(Common.s_Metric.density * 80 + 0.5);
	public final static int PREVIEW_SCOPE_HEIGHT = (int)(Common.s_Metric.density * 80 + 0.5);

	public final static int PREVIEW_WIDTH = PREVIEW_SCOPE_WIDTH * 4;
	public final static int PREVIEW_HEIGHT = PREVIEW_SCOPE_HEIGHT * 4;

	public final static int MAX_CANVAS_WIDTH = Common.s_Metric.widthPixels;
	public final static int MIN_CANVAS_WIDTH = Common.s_Metric.heightPixels;
	public final static int MAX_CANVAS_HEIGHT = Common.s_Metric.widthPixels;
	public final static int MIN_CANVAS_HEIGHT = Common.s_Metric.heightPixels;

	public final static int STRETCHRECT_WIDTH = (int)(Common.s_Metric.density * 18 + 0.5);
	public final static int STRETCHRECT_HEIGHT = (int)(Common.s_Metric.density * 18 + 0.5);

	/**
	 * Twice the stretch handle width: at density 2.0, 18 * 2 + 0.5 truncates to 36, so the margin
	 * is 72.
	 */
	public final static int SCROLL_BAR_MARGIN = 2 * STRETCHRECT_WIDTH;
	public final static int SCROLL_BAR_ARROW_WIDTH = 45;

	/** 最多只能有5个学生同时协作*/
	public final static int MAX_CODRAW_STU_NUM = 5;

	public static String PHOTO_PATH = null;

	public final static int HISTORY_THUMBNAIL_WIDTH = 160;
	public final static int HISTORY_THUMBNAIL_HEIGHT = 120;

	//半径
	public final static int PREVIEW_ROUND_RADIUS = 200;
	public final static int PREVIEW_FRAME_WIDTH = 12;
	//矩形框
	public final static int PREVIEW_RECT_WIDTH = 600;
	public final static int PREVIEW_RECT_HEIGHT = 400;
	
	public final static boolean CMPC_RESTORE_CUT = true;
	
	public static enum CANVAS_COMMAND{
		/** 空*/
		CANVAS_NONE,
		/**
		 * 选择新的对象 eg,空中摁下
		 */
		CANVAS_SELECT_VIEW,
		/**
		 * 更新画布
		 */
		CANVAS_UPDATE,
		/** 改变画板颜色 */
		CANVAS_COLOR_PICKED,
		/**
		 * 进入绘图模式
		 */
		CANVAS_RESTORE_DARW_STATE,
		/**
		 * 进入初始状态
		 */
		CANVAS_RESTORE_ORIGIN_STATE,
		/** 再画布中索求标识ID*/
		CANVAS_REQUIRE_GRAPHID,
		/** 拉伸画布*/
		CANVAS_STRETCH,

		CANVAS_OPEN_CANVAS
	}


	public static enum MouseState{
		MS_NONE,
		MS_LBTNDOWN,
		MS_LBTNUP,
		MS_MOVE,
		MS_LDCLK,
		MS_LBTNMOUSE,
		MS_CLEAR,
		MS_POINTER_DOWN,
		MS_POINTER_UP
		
	}

	//HandWrite WhiteBoard Type
	public enum HandWB_Type  {
			HWB_NONE,
			HWB_DRAW,
			HWB_REDO,
			HWB_UNDO,
			HWB_NEXTOFFSET,
			HWB_NEXTLINE,
			HWB_FINISH
	}

	public static enum STRECH_TYPE {

		STRETCH_RESERVE, STRETCH_NONE, STRETCH_LT, STRETCH_LC, STRETCH_LB, STRETCH_BC, STRETCH_RB, STRETCH_RC, STRETCH_RT, STRETCH_TC
	}

	// 白板显示在哪个画布
	public static enum SHOW_CANVAS{
		SHOW_CODRAW_CANVAS, SHOW_DEMO_CANVAS
	}

	// 白板标识显示的位置
	public static enum PREVIEW_LOCATION_TYPE{
		SHOW_TOP, SHOW_LEFT, SHOW_RIGHT, SHOW_NONE
	}

	// 痕迹md
	public static enum FocusExplainState {
		// 在创建新的痕迹
		ADD,
		// 删除某个痕迹
		DELETE,
		// 修改某个痕迹,如改变点样式、痕迹显示的隐藏或显示
		MODIFY,
		// 粘滞显示痕迹
		STICKY
	}

	// 背景图像摆放方式
	public static enum BKPIC_MODE {
		BM_NONE, BM_CENTER, BM_TILE, BM_STRETCH

	}
	// 橡皮擦类型
	public static enum ERASER_TYPE{
		ERASE8, ERASE16, ERASE25, ERASE30
	}
	
	public static enum PIC_BROWSE_MARK{//图片浏览标识 0 无， 1 新建批注， 2 插入前景， 3 插入背景
		PBM_NONE, PBM_NEW_CANVAS, PBM_INSERT_FORE_IMAGE, PBM_INSERT_BK_IMAGE

	}


	public static final class CANVAS_INFO {
        public Bitmap bmpBackGround = null;
        public Bitmap bmpForeGround = null;
	}

    //复杂类型，矩形
	public static final class RECT {
		public Rect rect = null;

		public RECT() {
			rect = new Rect(0, 0, 0, 0);
		}

		/**
		 * Keeps the given Rect itself rather than a copy, so set and adjust also change the
		 * caller's Rect. Only adjust guards against a null Rect.
		 */
		public RECT(Rect r) {
			rect = r;
		}

		/**
		 * Takes a position and a size, not two corners: set(10, 20, 100, 50) gives left 10, top
		 * 20, right 110 and bottom 70.
		 */
		public void set(int x, int y, int cx, int cy) {
			rect.set(x, y, x + cx, y + cy);
		}

        /**
         * 调整矩形框
         * @param dx 左侧微移
         * @param dy 顶部微移
         * @param rx 右侧微移
         * @param ry 底部微移
         */
		public void adjust(int dx, int dy, int rx, int ry) {
			if (rect == null) {
				return;
			}
			// Each edge moves on its own: adjust(-5, -5, 5, 5) on (10, 20, 110, 70) grows the
			// rectangle to (5, 15, 115, 75).
			rect.set(rect.left + dx, rect.top + dy, rect.right + rx, rect.bottom + ry);
		}

	}
	
	public static final class Group_Records_Info {
		String strGroupName;
		ArrayList<Integer> arrayListRecords = new ArrayList<Integer>();
	}	

	public static final class WhiteboardStudentInfo {
		public boolean bCodraw = false;// 当前页是否处于协作状态

		/**
		 * Package-private, so only code in this package can create instances.
		 */
		WhiteboardStudentInfo() {
		}
	}


	public static final class Detail_Info {
		public int ipDetail = 0;
		public boolean bDetail = false;
	}

	public static final class Demo_Info {
		public boolean bDemo;
		public int ipDemo; //所点击讲台记录
	}

	public static final class Comment_Info {
		public boolean bComment;
		public int ipComment; //所点击讲台记录
	}
	/**
	 * A single static instance, shared by every user of this class in the process.
	 */
	public static final SignalSlot.Signal sigFullScreen = new SignalSlot.Signal();
	public static boolean bFullScreen = false;// 是否处于全屏状态

}
