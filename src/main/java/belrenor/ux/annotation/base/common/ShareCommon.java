/*
 * Groups enums and fixed constants for drawing, packets, commands, touch and canvas state, with no
 * logic. Its STRECH_TYPE, BKPIC_MODE and CANVAS_COMMAND repeat the constant names of the
 * same-named enums in WBShareCommon. They are separate types, though, so a value of one cannot be
 * passed where the other is expected.
 */
package belrenor.ux.annotation.base.common;

public class ShareCommon {

    /**
     * The order of each enum's constants fixes its ordinal(), so inserting or reordering constants
     * changes any value derived from ordinals.
     */
    public enum STRECH_TYPE {

        STRETCH_RESERVE, STRETCH_NONE, STRETCH_LT, STRETCH_LC, STRETCH_LB, STRETCH_BC, STRETCH_RB, STRETCH_RC, STRETCH_RT, STRETCH_TC
    }

    public enum BKPIC_MODE {
        BM_NONE, BM_CENTER, BM_TILE, BM_STRETCH
    }

    public enum DrawType {
        DT_LINE, DT_RECTANGLE, DT_TEXT, DT_TRANSLUCENCE, DT_NORMALPEN, DT_ERASE, DT_FILL, DT_ARROW, DT_DARROW, DT_CURVE, DT_ELLIPSE, DT_POLYGON, DT_CLEAR, DT_UNDO, DT_REDO, DT_BOARD, DT_MAGNIFY, DT_MESSAGE, DT_HAND, DT_NONE,DT_ROUNDLIGHT,DT_RECTANGLELIGHT,DT_POINTLIGHT;
    }

    public enum Data_Type {
        DATA_NONE, DATA_BEGIN, DATA_MIDDLE, DATA_SETCLR, DATA_SETWIDTH, DATA_FINISH, DATA_CLEARRGN, DATA_DELETE, DATA_FILLTEXT, DATA_FINISHTEXT, DATA_INSERTPIC, DATA_SETBKPIC, DATA_INSERTCAPTURE, DATA_SETBKCLR, DATA_EXPANDRECT, DATA_CANCEL, DATA_SETFOREPIC, DATA_SETCANVASFILE, DATA_COMPRESS_MIDDLE, DATA_FEEDBACK, DATA_FLOODFILL_BMP
    }

    public enum Packet_Type {
        PT_NONE, PT_GRAPH, PT_CANVAS_OPTION
    }
    
    public enum Command_Type{
        CMD_NONE,CMD_OPEN_CANVAS,CMD_SHARE_CANVAS,CMD_CLOSE_SHAREBOARD,CMD_SEND_GRAPHID,CMD_LOCK_CANVAS,CMD_STRETCH_CANVAS,CMD_ENABLE_CHANGEBK,CMD_NEED_FEEDBACK,CMD_NEED_LOST_PACKET,CMD_NEED_RESTORE_SHARE_STATE,CMD_SHARE_STATE,CMD_DIS_NAME,CMD_DIS_ICON
    }

    public static final int PREVIEW_FRAME_WIDTH = 12;
    
    public static final boolean CMPC_RESTORE_CUT = true;
    
    /**
     * 2048 * 1024 = 2,097,152 bytes, or 2 MiB.
     */
    public static final int BUFFER_SIZE = 2048 * 1024;
    public static final int COMP_COUNT = 100;

    public final static int MAX_TEXT_COUNT = 1024;

    /**
     * A fixed canvas size in pixels, unlike WBShareCommon, where the same names take the screen
     * size.
     */
    public final static int CANVAS_ORG_WIDTH = 1280;
    public final static int CANVAS_ORG_HEIGHT = 700;

    public final static int PREVIEW_SCOPE_WIDTH = 40;
    public final static int PREVIEW_SCOPE_HEIGHT = 40;
    /**
     * Derived from the scope size: 40 * 4 = 160, and likewise 160 for the height.
     */
    public final static int PREVIEW_WIDTH = PREVIEW_SCOPE_WIDTH * 4;
    public final static int PREVIEW_HEIGHT = PREVIEW_SCOPE_HEIGHT * 4;

    public final static int SCROLL_BAR_MARGIN = 5;
    public final static int SCROLL_BAR_ARROW_WIDTH = 45;
    public final static int STRETCH_RECT_WIDTH = 5;
    
    /**
     * 画笔模式距底部的距离
     */
    public final static int MARGIN_DRAWBAR = 15;
    /**
     * 语音投屏的标题栏
     */
    public final static int MARGIN_TITLE = 60;
    /**
     * 画布底部留有空间缩放使用
     */
    public final static int MARGIN_BOTTOM = 10;


    public static enum TouchState{

        ACTION_DOWN,ACTION_UP,ACTION_MOVE,ACTION_NONE
    }

    public static enum CANVAS_COMMAND{
        CANVAS_NONE, CANVAS_SELECT_VIEW, CANVAS_UPDATE, CANVAS_COLOR_PICKED, CANVAS_RESTORE_DARW_STATE, CANVAS_RESTORE_ORIGIN_STATE, 
        CANVAS_REQUIRE_GRAPHID, CANVAS_STRETCH, CANVAS_OPEN_CANVAS
    }
}
