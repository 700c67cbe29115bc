/*
 * Static whiteboard constants, enums and small holder classes shared across the program. Many
 * sizes are computed once, when the class initializes, from Common.s_Metric density and pixel
 * sizes. That metric must therefore be filled in before this class is first used, and those values
 * do not follow later changes to it. CANVAS_ORG_WIDTH, CANVAS_ORG_HEIGHT, PHOTO_PATH and
 * bFullScreen are mutable statics that any code can reassign. A static full-screen signal object
 * is also kept here.
 */
package belrenor.ux.annotation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;

import belrenor.common.Common;
import belrenor.libj.SignalSlot;

public final class WBShareCommon {
    public final static int BUFFER_SIZE = 2048 * 1024; //2MB

    /**
     * Converts density-independent units to pixels, rounding to the nearest pixel. Example: 60 at
     * density 2.0 gives 120.5, cast to 120; at 1.5 it gives 90.5, cast to 90.
     */
    public final static int MARGIN_TITLE = (int) (60.0f * Common.s_Metric.density + 0.5);
    public final static int MARGIN_BOTTOM = (int) (10.0f * Common.s_Metric.density + 0.5);
    public final static int MARGIN_DRAWBAR = 15;

    /**
     * Not final: starts as the screen size at class load and can be reassigned later.
     */
    public static int CANVAS_ORG_WIDTH = Common.s_Metric.widthPixels;
    public static int CANVAS_ORG_HEIGHT = Common.s_Metric.heightPixels;
    public static final int COVER_POINT_WIDTH = 25;
    public static final int COVER_POINT_HEIGHT = 25;

    public static final int PREVIEW_SCOPE_WIDTH = (int) (80.0f * Common.s_Metric.density + 0.5);
    public static final int PREVIEW_SCOPE_HEIGHT = (int) (80.0f * Common.s_Metric.density + 0.5);
    /**
     * Previews are four times the scope size. At density 2.0 the scope is (int)160.5 = 160, so the
     * preview is 640.
     */
    public static final int PREVIEW_WIDTH = PREVIEW_SCOPE_WIDTH * 4, PREVIEW_HEIGHT = PREVIEW_SCOPE_HEIGHT * 4;
    public static final int PREVIEW_ROUND_RADIUS = 200;
    public static final int PREVIEW_RECT_WIDTH = 600;
    public static final int PREVIEW_RECT_HEIGHT = 400;
    public static final int HISTORY_THUMBNAIL_WIDTH = 160;
    public static final int HISTORY_THUMBNAIL_HEIGHT = 120;
    public static final int PREVIEW_FRAME_WIDTH = 12;

    /**
     * Both maximums take the screen width and both minimums take the screen height, fixed at class
     * load.
     */
    public static final int MAX_CANVAS_WIDTH = Common.s_Metric.widthPixels;
    public static final int MIN_CANVAS_WIDTH = Common.s_Metric.heightPixels;
    public static final int MAX_CANVAS_HEIGHT = Common.s_Metric.widthPixels;
    public static final int MIN_CANVAS_HEIGHT = Common.s_Metric.heightPixels;

    public static final int STRETCHRECT_WIDTH = (int) (18.0f * Common.s_Metric.density + 0.5);
    public static final int STRETCHRECT_HEIGHT = (int) (18.0f * Common.s_Metric.density + 0.5);
    /**
     * Twice the stretch-rect width. At density 2.0 the rect is 36 and the margin is 72.
     */
    public static final int SCROLL_BAR_MARGIN = STRETCHRECT_WIDTH * 2;
    public static final int SCROLL_BAR_ARROW_WIDTH = 45;

    public static final int SELECT_BK_COLOR = Color.argb(255, 135, 206, 235);//天蓝色
    /**
     * Null until some other code assigns it.
     */
    public static String PHOTO_PATH = null;

    public static final boolean CMPC_RESTORE_CUT = true;
    public final static int COMP_COUNT = 100;
    public final static int MAX_TEXT_COUNT = 1024;

    public static final int MAX_CODRAW_STU_NUM = 5;
    //分组讨论记录
    public static final class Group_Records_Info {
        //组名
        String strGroupName;
        //组所在的record列表
        ArrayList<Integer> arrayListRecords = new ArrayList<Integer>();
    }

    public static enum DrawType {
        DT_NONE, DT_NORMALPEN, DT_HIGHLIGHTPEN, DT_LASERPEN, DT_ERASER,
        DT_LINE, DT_LINE_ARROW, DT_LINE_DARROW, DT_RECTANGLE, DT_ELLIPSE, DT_6SIDES, DT_5STARS, DT_6STARS,
        DT_DRAW_TEXT
    }

    public static enum Data_Type {
        DATA_NONE, DATA_BEGIN, DATA_MIDDLE, DATA_SETCLR, DATA_SETWIDTH, DATA_FINISH,
        DATA_CLEARRGN, DATA_DELETE, DATA_FILLTEXT, DATA_FINISHTEXT, DATA_INSERTPIC,
        DATA_SETBKPIC, DATA_INSERTCAPTURE, DATA_SETBKCLR, DATA_EXPANDRECT, DATA_CANCEL,
        DATA_SETFOREPIC, DATA_SETCANVASFILE, DATA_COMPRESS_MIDDLE, DATA_FEEDBACK,
        DATA_HWB_MIDDLE, DATA_FLOODFILL_BMP
    }

    public static enum Packet_Type {
        PT_NONE, PT_GRAPH, PT_CANVAS_OPTION, PT_CANVAS_THUMBNAIL
    }

    public static enum HandWB_Type {
        HWB_NONE, HWB_DRAW, HWB_REDO, HWB_UNDO, HWB_NEXTOFFSET, HWB_NEXTLINE, HWB_FINISH
    }

    public static enum MouseState {
        MS_NONE, MS_LBTNDOWN, MS_LBTNUP, MS_MOVE, MS_LDCLK, MS_LBTNMOUSE, MS_CLEAR,
        MS_POINTER_DOWN,MS_POINTER_UP
    }

    public static enum BKPIC_MODE {
        BM_NONE, BM_CENTER, BM_TILE, BM_STRETCH;
    }

    public static enum CANVAS_COMMAND {
        CANVAS_NONE, CANVAS_SELECT_VIEW, CANVAS_UPDATE,
        CANVAS_COLOR_PICKED, CANVAS_RESTORE_DARW_STATE, CANVAS_RESTORE_ORIGIN_STATE,
        CANVAS_REQUIRE_GRAPHID, CANVAS_STRETCH, CANVAS_OPEN_CANVAS
    }

    public static enum ERASER_TYPE {
        ERASE8, ERASE16, ERASE25, ERASE30;
    }

    public static enum SHOW_CANVAS{
        SHOW_CODRAW_CANVAS, SHOW_DEMO_CANVAS;
    }

    //预览窗口出现在画布的不同区域
    public static enum PREVIEW_LOCATION_TYPE {
        SHOW_TOP, SHOW_LEFT, SHOW_RIGHT, SHOW_NONE;
    }

    public static enum STRECH_TYPE {
        STRETCH_RESERVE, STRETCH_NONE, STRETCH_LT, STRETCH_LC, STRETCH_LB, STRETCH_BC, STRETCH_RB, STRETCH_RC, STRETCH_RT, STRETCH_TC
    }

    public static final class WhiteboardStudentInfo{
        public boolean bCodraw = false;

        /**
         * The package-private constructor lets only code in this package create instances.
         */
        WhiteboardStudentInfo() {}
    }
    public static final class CANVAS_INFO {
        public Bitmap bmpForeGround;
        public Bitmap bmpBackGround;
    }

    public static final class Comment_Info{
        public int ipComment;
        public boolean bComment;
    }
    public static final class Demo_Info{
        public int ipDemo;
        public boolean bDemo;
    }
    public static final class Detail_Info{
        /**
         * These explicit 0 and false match the Java defaults that Comment_Info and Demo_Info get
         * implicitly.
         */
        public int ipDetail = 0;
        public boolean bDetail = false;
    }

    /**
     * Wraps an android Rect. set takes an origin plus a size: set(10, 20, 100, 50) stores (10, 20,
     * 110, 70).
     */
    public static final class RECT {
        public Rect rect = null;

        public RECT() {
            rect = new Rect(0, 0, 0, 0);
        }

        /**
         * Keeps the caller's Rect by reference, so set and adjust change that same object. If it
         * is null, adjust returns early; set has no such check.
         */
        public RECT(Rect rect) {
            this.rect = rect;
        }

        public void set(int x, int y, int nWidth, int nHeight) {
            rect.set(x, y, x + nWidth, y + nHeight);
        }

        /**
         * Adds each delta to its own edge. For example, (10, 20, 110, 70) adjusted by (-5, -5, 5,
         * 5) becomes (5, 15, 115, 75).
         */
        public void adjust(int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
            if (rect == null) {
                return;
            }
            rect.set(rect.left + deltaLeft, rect.top + deltaTop, rect.right + deltaRight, rect.bottom + deltaBottom);
        }
    }

    public static enum PIC_BROWSE_MARK {
        PBM_NONE, PBM_NEW_CANVAS, PBM_INSERT_FORE_IMAGE, PBM_INSERT_BK_IMAGE
    }

    /**
     * A single static signal object shared by all users of this class. bFullScreen is a separate
     * plain static flag.
     */
    public static final SignalSlot.Signal sigFullScreen = new SignalSlot.Signal();

    public static boolean bFullScreen = false;
}
