/*
 * Defines the little-endian binary layouts exchanged for shared drawing and annotation commands,
 * plus a few request and response objects and plain value types. Parsing starts at ANNO_PACKET,
 * whose leading int picks either an ELCSB_PACKET drawing packet or an ANNO_CMD_PACKET command.
 * Each container reads its fixed header, then uses one int from it as an enum ordinal to choose
 * which nested packet to allocate and read. Fields are consumed or emitted in the order they
 * appear, so one shared ByteBuffer position advances through all nested packets in a single pass.
 * Enum ordinals are the wire values, so the order of constants in every enum used for dispatch is
 * part of the format. requireAvailable checks counts taken from the stream before arrays or lists
 * are sized from them.
 */
package belrenor.model.annotation;

import android.graphics.PointF;
import android.graphics.Rect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Objects;

import mw.android.utils.ConvertUtils;

import belrenor.nt.Protocol;

/**
 * Acts as a namespace: every member is a nested type, a constant or the static requireAvailable
 * helper, so callers refer to nested classes as AnnotationDefines.X.
 */
public class AnnotationDefines {
    /**
     * Mutable holder with public fields and no behaviour; FrameData below has the same three
     * fields.
     */
    public final static class FRAME_DATA {
        public int dwIpAddress;             // 该帧数据的源IP地址
        public int cbFrame;                 // 当前数据大小
        public byte[] pData;             // 数据缓冲区
    }

    public static final class FrameData {
        public int dwIpAddress;             // 该帧数据的源IP地址
        public int cbFrame;                 // 当前数据大小
        public byte[] pData;             // 数据缓冲区
    }

    public enum ANNOTATION_DATA_TYPE {
        ATDT_DATA,
        ATDT_CMD
    }

    /**
     * Fixes the length of ELCSB_COMPRESS_MIDDLE_PACKET.mPtComp and the number of point pairs it
     * reads and writes. Changing it changes that packet's wire size, which its size() hard-codes
     * as 4 + 100 * 8 = 804.
     */
    public static final int COMP_COUNT = 100;                  // 注释数据压缩的最大点数

    /**
     * Throws BufferUnderflowException before any allocation when count elements of elementSize
     * bytes cannot fit in what is left of bbuf. Dividing remaining by elementSize, instead of
     * multiplying count by it, keeps huge counts from overflowing int. Example: with 20 bytes left
     * and elementSize 8, 20 / 8 = 2, so count 3 throws and count 2 passes. Zero and negative
     * counts always pass this check.
     */
    private static void requireAvailable(ByteBuffer bbuf, int count, int elementSize) {
        if (count > 0 && count > bbuf.remaining() / elementSize) {
            throw new BufferUnderflowException();
        }
    }

    /**
     * Integer x/y pair for coordinates in the wire packets, each coordinate one 4-byte int; the
     * no-argument constructor starts at the origin.
     */
    public static final class POINT {
        public int x;
        public int y;

        public POINT() {
            x = y = 0;
        }

        public POINT(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Ordinals are graph-type values on the wire. ANNO_RECOVERY_PACKET compares nGraphType with
     * DT_DRAW_TEXT.ordinal(), which is 13 here, so inserting or reordering constants before it
     * changes how recovery packets are parsed.
     */
    public enum DrawType {
        DT_NONE,
        DT_NORMALPEN,           //画笔
        DT_HIGHLIGHTPEN,        //荧光笔
        DT_LASERPEN,            //激光笔
        DT_ERASER,              //橡皮
        DT_LINE,                //直线
        DT_LINE_ARROW,          //单箭头直线
        DT_LINE_DARROW,         //双箭头直线
        DT_RECTANGLE,           //矩形
        DT_ELLIPSE,             //圆形
        DT_6SIDES,              //六边形
        DT_5STARS,              //五角形
        DT_6STARS,              //六角星
        DT_DRAW_TEXT,           //文字
        DT_ROUNDRECT,           //圆角矩形
        DT_ITRIANGLE,           //正三角
        DT_LTRIANGLE,           //直角三角
        DT_5SIDES,
    }

    /**
     * Ordinals are the mdwType values read by ELCSB_GRAPHIC_PACKET; for example 1 is DATA_BEGIN,
     * 11 DATA_SETBKPIC and 18 DATA_COMPRESS_MIDDLE. Only eight of these constants select a body
     * there; the rest carry nothing after the tag.
     */
    public enum Data_Type {
        DATA_NONE,              // 待定
        DATA_BEGIN,             // 开始新图形数据
        DATA_MIDDLE,            // 中途数据
        DATA_SETCLR,            // 改变颜色数据
        DATA_SETWIDTH,          // 改变线宽数据
        DATA_FINISH,            // 结束图形数据
        DATA_CLEARRGN,          // 清除区域数据
        DATA_DELETE,            // 删除对象数据
        DATA_FILLTEXT,          // 往对象中添加文字
        DATA_FINISHTEXT,        // 结束添加文字
        DATA_INSERTPIC,         // 插入图片
        DATA_SETBKPIC,          // 设置背景图片
        DATA_INSERTCAPTURE,     // 插入截屏
        DATA_SETBKCLR,          // 设置背景颜色
        DATA_EXPANDRECT,        // 改变画布大小
        DATA_CANCEL,            // 取消上一步操作
        DATA_SETFOREPIC,        // 设置前景图
        DATA_SETCANVASFILE,     // 设置画布源文件
        DATA_COMPRESS_MIDDLE,	// 批量中间点
        DATA_FEEDBACK,			// 备课回写信息数据
        DATA_HWB_MIDDLE,		// 手写板中间点数据
        DATA_FLOODFILL_BMP,		// 填充后生成的bmp
    }

    /**
     * Single 4-byte colour body; size() matches the one int read and written.
     */
    public static final class ELCSB_SETCLR_PACKET {
        public int mcolor;              //设置的画笔颜色

        public void read(ByteBuffer bbuf)//读
        {
            // order() changes the caller's buffer itself, so any reads the caller makes after this
            // returns are little-endian as well.
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mcolor = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mcolor);
        }

        public static int size() {
            return 4;
        }
    }

    public static final class ELCSB_SETWIDTH_PACKET {
        public int mnWidth;             //设置的画笔的宽度

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mnWidth = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mnWidth);
        }

        public static int size() {
            return 4;
        }
    }

    /**
     * A boolean sent as a 4-byte int: write emits 1 or 0 and read treats any nonzero value as
     * true, so a 2 read back is written out as 1. The same class carries the ANNOCMD_AUTOCLEAR
     * command body.
     */
    public static final class ELCSB_FINISH_PACKET {
        public boolean mbAutoClean = false;                //是否自动清理


        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mbAutoClean = (bbuf.getInt()!=0);
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mbAutoClean?1:0);
        }

        public static int size() {
            return 4;
        }
    }

    /**
     * Background picture body: a 12-byte header of mode, uncompressed size and compressed size,
     * followed by mnCompressSize data bytes.
     */
    public static final class ELCSB_SETBKPIC_PACKET {
        //设置的背景，jpg文件二进制（可能已压缩）
        public int mnBkMode;                    //背景模式：平铺、居中、拉伸、适应
        public int mnUnCompressSize;        //未压缩前大小 （参数合法性判断）
        public int mnCompressSize;          //备注：压缩后大小于未压缩大小一样，则不用解压处理！
        public byte[] mData;                //文件二进制数据


        /**
         * Checks sizes before allocating: the compressed length must fit in the remaining bytes
         * and the uncompressed length must not be negative, and either failure throws
         * BufferUnderflowException.
         */
        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mnBkMode = bbuf.getInt();
            mnUnCompressSize = bbuf.getInt();
            mnCompressSize = bbuf.getInt();
            requireAvailable(bbuf, mnCompressSize, 1);
            if (mnUnCompressSize < 0)
                throw new BufferUnderflowException();
            // mData is sized to the uncompressed length. Equal sizes mean the payload is stored
            // raw and is copied straight in; otherwise it is expanded. Example: sizes 2000 and
            // 2000 copy 2000 bytes, while uncompressed 2000 with compressed 500 reads 500 bytes
            // into a temporary array and hands both arrays to AnnotationModule.uncompress to fill
            // the 2000-byte mData.
            mData = new byte[mnUnCompressSize];
            //UnCompressSize和compressSize相等，则不用解压处理！
            if(mnCompressSize == mnUnCompressSize) {
                bbuf.get(mData, 0, mnCompressSize);
                return;
            }
            byte[] pData = new byte[mnCompressSize];
            bbuf.get(pData, 0, mnCompressSize);
            AnnotationModule.uncompress(pData, mData);
        }

        /**
         * Writes the three header ints and then the first mnCompressSize bytes of mData exactly as
         * stored. It does no compression, so mData must already hold the bytes to send and be at
         * least mnCompressSize long.
         */
        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mnBkMode);
            bbuf.putInt(mnUnCompressSize);
            bbuf.putInt(mnCompressSize);
            bbuf.put(mData, 0, mnCompressSize);
        }

        public static int size() {
            return 16;
        }
    }

    /**
     * Batch of exactly COMP_COUNT points after one mouse-state int. The constructor fills the
     * array with POINT objects so read can overwrite coordinates in place.
     */
    public static final class ELCSB_COMPRESS_MIDDLE_PACKET {
        public POINT[] mPtComp = new POINT[COMP_COUNT];        //100个点
        public int mnMouseState;                //鼠标状态：待定


        public ELCSB_COMPRESS_MIDDLE_PACKET() {
            for (int i = 0; i < COMP_COUNT; i++) {
                mPtComp[i] = new POINT();
            }
        }

        /**
         * Always consumes 4 + 100 * 8 = 804 bytes, matching size(). There is no count field:
         * mnMouseState comes first, then x and y for slot 0 through slot 99.
         */
        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            mnMouseState = bbuf.getInt();
            for (short i = 0; i < COMP_COUNT; i++) {
                mPtComp[i].x = bbuf.getInt();
                mPtComp[i].y = bbuf.getInt();
            }
        }

        /**
         * All 100 slots are written, so every mPtComp entry must be non-null; replacing one with
         * null makes write throw.
         */
        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            bbuf.putInt(mnMouseState);
            for (short i = 0; i < COMP_COUNT; i++) {
                bbuf.putInt(mPtComp[i].x);
                bbuf.putInt(mPtComp[i].y);
            }
        }

        public static int size() {
            return 804;
        }

    }

    /**
     * Single in-progress point: x, y, then mouse state, 12 bytes. The handwriting-board variant
     * below puts a type int before the point.
     */
    public static final class ELCSB_MIDDLE_PACKET {
        public POINT mpoint = new POINT();               //当前数据的位置信息
        public int mnMouseState;        //当前鼠标状态：按住 or 抬起

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            mpoint.x = bbuf.getInt();
            mpoint.y = bbuf.getInt();
            mnMouseState = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            bbuf.putInt(mpoint.x);
            bbuf.putInt(mpoint.y);
            bbuf.putInt(mnMouseState);
        }

        public static int size() {
            return 12;
        }
    }

    /**
     * Starts a new shape. The nine ints travel in declaration order, 9 * 4 = 36 bytes, which is
     * what size() returns.
     */
    public static final class ELCSB_BEGIN_PACKET {
        public int mnGraphType;             //当前生成的图形类型（画笔、直线、矩形...）
        public int mnMouseState;            //当前鼠标状态
        public int mnWidth;                 //当前画笔宽度
        public int mncolor;                 //当前画笔颜色
        public int nCanvasScale;				//画布缩放比例
        public POINT mPoint = new POINT();  //位置信息
        public int mnHWBWidth;              //手写板输入的宽度
        public int mnHWBHeight;             //手写板输入的高度


        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            mnGraphType = bbuf.getInt();
            mnMouseState = bbuf.getInt();
            mnWidth = bbuf.getInt();
            mncolor = bbuf.getInt();
            nCanvasScale = bbuf.getInt();
            mPoint.x = bbuf.getInt();
            mPoint.y = bbuf.getInt();
            mnHWBWidth = bbuf.getInt();
            mnHWBHeight = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            bbuf.putInt(mnGraphType);
            bbuf.putInt(mnMouseState);
            bbuf.putInt(mnWidth);
            bbuf.putInt(mncolor);
            bbuf.putInt(nCanvasScale);
            bbuf.putInt(mPoint.x);
            bbuf.putInt(mPoint.y);
            bbuf.putInt(mnHWBWidth);
            bbuf.putInt(mnHWBHeight);
        }

        public static int size() {
            return 36;
        }
    }

    /**
     * Handwriting-board point: type, x, y, then mouse state, 16 bytes.
     */
    public static final class ELCSB_HWB_MIDDLE_PACKET {
        public int mnType;
        public POINT mpoint = new POINT();
        public int mnMouseState;

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mnType = bbuf.getInt();
            mpoint.x = bbuf.getInt();
            mpoint.y = bbuf.getInt();
            mnMouseState = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mnType);
            bbuf.putInt(mpoint.x);
            bbuf.putInt(mpoint.y);
            bbuf.putInt(mnMouseState);
        }

        public static int size() {
            return 16;
        }
    }

    public enum ELCSB_GRAPHIC_HWB_TYPE {
        ELCSB_GRAPHIC_HWB_NONE,
        ELCSB_GRAPHIC_HWB_DRAW,
        ELCSB_GRAPHIC_HWB_REDO,
        ELCSB_GRAPHIC_HWB_UNDO,
        ELCSB_GRAPHIC_HWB_OFFSET,
        ELCSB_GRAPHIC_HWB_NEXTLINE,
        ELCSB_GRAPHIC_HWB_DONE,
    }

    /**
     * Tagged union: mdwType selects which nullable sub-packet field is in use, and read allocates
     * only the field matching it.
     */
    public static final class ELCSB_GRAPHIC_PACKET {
        public int mdwType;                                         //图形数据类型
        public ELCSB_BEGIN_PACKET mbeginPacket = null;              //新图形
        public ELCSB_MIDDLE_PACKET mMiddlePacket = null;               //当前数据
        public ELCSB_HWB_MIDDLE_PACKET mHWBMiddlePacket = null; // 手写板中间数据
        public ELCSB_COMPRESS_MIDDLE_PACKET mcomMiddlePacket = null;	//批量点
        public ELCSB_SETCLR_PACKET msetclrPacket = null;            //改变画笔颜色
        public ELCSB_SETWIDTH_PACKET msetWidthPacket = null;        //改变画笔宽度
        public ELCSB_FINISH_PACKET mfinishPacket = null;            //图形结束
        public ELCSB_SETBKPIC_PACKET mSetBkPicPacket = null;        //设置背景图片

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            mdwType = bbuf.getInt();
            // An mdwType outside Data_Type stops after these 4 bytes. A fresh object then has
            // every sub-packet null, while a reused object keeps sub-packets from earlier reads,
            // because nothing here clears them.
            if (mdwType < 0 || mdwType >= Data_Type.values().length)
                return;
            // Types without a case, such as DATA_DELETE (7), have no body here and consume nothing
            // more.
            switch (Data_Type.values()[mdwType]) {
                case DATA_BEGIN: {
                    mbeginPacket = new ELCSB_BEGIN_PACKET();
                    mbeginPacket.read(bbuf);
                }
                break;
                case DATA_MIDDLE: {
                    mMiddlePacket = new ELCSB_MIDDLE_PACKET();
                    mMiddlePacket.read(bbuf);
                }
                break;
                case DATA_COMPRESS_MIDDLE:
                {
                    mcomMiddlePacket= new ELCSB_COMPRESS_MIDDLE_PACKET();
                    mcomMiddlePacket.read(bbuf);
                }
                break;
                case DATA_SETCLR: {
                    msetclrPacket = new ELCSB_SETCLR_PACKET();
                    msetclrPacket.read(bbuf);
                }
                break;
                case DATA_SETWIDTH: {
                    msetWidthPacket = new ELCSB_SETWIDTH_PACKET();
                    msetWidthPacket.read(bbuf);
                }
                break;
                case DATA_FINISH: {
                    mfinishPacket = new ELCSB_FINISH_PACKET();
                    mfinishPacket.read(bbuf);
                }
                break;
                case DATA_HWB_MIDDLE: {
                    mHWBMiddlePacket = new ELCSB_HWB_MIDDLE_PACKET();
                    mHWBMiddlePacket.read(bbuf);
                }
                break;
                case DATA_SETBKPIC:
                {
                    mSetBkPicPacket = new ELCSB_SETBKPIC_PACKET();
                    mSetBkPicPacket.read(bbuf);
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Precondition: mdwType must be a valid Data_Type ordinal, because it indexes values()
         * without a range check, and the sub-packet matching it must be non-null. Types without a
         * case write only the 4-byte tag.
         */
        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mdwType);
            switch (Data_Type.values()[mdwType]) {
                case DATA_BEGIN:
                    mbeginPacket.write(bbuf);
                    break;
                case DATA_MIDDLE:
                    mMiddlePacket.write(bbuf);
                    break;
                case DATA_COMPRESS_MIDDLE:
                    mcomMiddlePacket.write(bbuf);
                    break;
                case DATA_SETCLR:
                    msetclrPacket.write(bbuf);
                    break;
                case DATA_SETWIDTH:
                    msetWidthPacket.write(bbuf);
                    break;
                case DATA_FINISH:
                    mfinishPacket.write(bbuf);
                    break;
                case DATA_HWB_MIDDLE:
                    mHWBMiddlePacket.write(bbuf);
                    break;
                case DATA_SETBKPIC:
                    mSetBkPicPacket.write(bbuf);
                default:
                    break;
            }

        }

        /**
         * Counts only the 4-byte mdwType tag; the body size depends on the chosen sub-packet and
         * is not included.
         */
        public static int size() {
            return 4;
        }
    }


    /**
     * Ordinals are the mdwMagic values in ELCSB_PACKET; only PT_GRAPH (1) leads to a body being
     * parsed.
     */
    public  enum Packet_Type
    {
        PT_NONE,
        PT_GRAPH,
        PT_CANVAS_OPTION,
        PT_CANVAS_THUMBNAIL
    };

    /**
     * Pairs a drawing packet with a byte size. On the read path that size comes from the packet
     * header, not from how many bytes were consumed.
     */
    public static class PACKET_INFO
    {
        public int mcbSize;
        public ELCSB_PACKET mPacket;  // 数据包

        public PACKET_INFO()
        {
            mcbSize=0;
            mPacket=null;
        }

        public PACKET_INFO(ELCSB_PACKET packet,int size)
        {
            mcbSize=size;
            mPacket=packet;
        }

        /**
         * Replaces mPacket with a freshly read packet each time and copies its mnPacketSize into
         * mcbSize; ELCSB_PACKET.read sets the byte order.
         */
        public  void read(ByteBuffer bbuf)//读
        {
            mPacket=new ELCSB_PACKET();
            mPacket.read(bbuf)    ;
            mcbSize=mPacket.mnPacketSize;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"mcbSize\":" + mcbSize +
                    ",\"mPacket\":" + mPacket +
                    '}';
        }
    }

    /**
     * Drawing packet: 12 header ints (48 bytes), optionally followed by a graphic body. Booleans
     * travel as ints: 1 or 0 on write, and any nonzero value is true on read.
     */
    public final  static class ELCSB_PACKET
    {
        public int mdwMagic;           //魔数，被用来标示数据包
        public int mdwCanvasId;        //标识操作发生在的哪块画布上
        public int mdwIpAddress;       //生成该图形数据的IP地址
        public int mnPacketSize;       //数据包包含的内容大小
        public int mnGraphID;             //图形ID 从1开始
        public int mnPacketNo;         //数据包序号 从1开始
        public int mnPacketOrder;      //数据包类型的序号
        public int mnGraphNo;          //同一图形，同一个IP地址，每次生成的图形，从1开始，用于区别同一个IP重复生成的图形
        public boolean mbFinish = false;          //是否该图形最后一个数据包
        public int mnFinishNo;          //图形结束数据包 从1开始
        public boolean mbCompressed = false;      //图形数据包是否压缩过
        public boolean mbSparePacket = false;     //是否为图形经完成以后的数据 比如：图形的颜色改变的数据、移动数据等
        public ELCSB_GRAPHIC_PACKET mgraphPacket = null;

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);

            mdwMagic = bbuf.getInt();
            mdwCanvasId = bbuf.getInt();
            mdwIpAddress = bbuf.getInt();
            mnPacketSize = bbuf.getInt();
            mnGraphID = bbuf.getInt();
            mnPacketNo = bbuf.getInt();
            mnPacketOrder = bbuf.getInt();
            mnGraphNo = bbuf.getInt();
            mbFinish = bbuf.getInt()!=0;
            mnFinishNo = bbuf.getInt();
            mbCompressed = bbuf.getInt()!=0;
            mbSparePacket = bbuf.getInt()!=0;

            // A body is parsed only when the declared size exceeds the 48-byte header and mdwMagic
            // names PT_GRAPH. Otherwise the buffer is left just past the header and mgraphPacket
            // keeps its old value. Example: size 60 with magic 1 reads a graphic body; size 48
            // with magic 1 does not.
            if ((mnPacketSize - 48) > 0 && mdwMagic >= 0 && mdwMagic < Packet_Type.values().length) {
                switch (Packet_Type.values()[mdwMagic]) {
                    case PT_GRAPH:
                        mgraphPacket = new ELCSB_GRAPHIC_PACKET();
                        mgraphPacket.read(bbuf);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Does not compute mnPacketSize; callers set it. The graphic body is written whenever
         * mgraphPacket is non-null, whatever mdwMagic says, so a header-only packet needs
         * mgraphPacket left null.
         */
        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mdwMagic);
            bbuf.putInt(mdwCanvasId);
            bbuf.putInt(mdwIpAddress);
            bbuf.putInt(mnPacketSize);
            bbuf.putInt(mnGraphID);
            bbuf.putInt(mnPacketNo);
            bbuf.putInt(mnPacketOrder);
            bbuf.putInt(mnGraphNo);
            bbuf.putInt(mbFinish?1:0);
            bbuf.putInt(mnFinishNo);
            bbuf.putInt(mbCompressed?1:0);
            bbuf.putInt(mbSparePacket?1:0);
            if (mgraphPacket != null)
                mgraphPacket.write(bbuf);
        }

        /**
         * Header size only, the 48 bytes that read compares mnPacketSize against.
         */
        public static int size() {
            return 48;
        }

        @Override
        public String toString() {
            return "ELCSB_PACKET{" +
                    "mdwMagic=" + mdwMagic +
                    ", mdwCanvasId=" + mdwCanvasId +
                    ", mdwIpAddress=" + mdwIpAddress +
                    ", mnPacketSize=" + mnPacketSize +
                    ", mnGraphID=" + mnGraphID +
                    ", mnPacketNo=" + mnPacketNo +
                    ", mnPacketOrder=" + mnPacketOrder +
                    ", mnGraphNo=" + mnGraphNo +
                    ", mbFinish=" + mbFinish +
                    ", mnFinishNo=" + mnFinishNo +
                    ", mbCompressed=" + mbCompressed +
                    ", mbSparePacket=" + mbSparePacket +
                    ", mgraphPacket=" + mgraphPacket +
                    '}';
        }
    }

    /**
     * tagRemoteAnnotationResponse.isWhiteBoard compares BoardDrawType with
     * ELC_CANVAS_TYPE_WHITEBOARD.ordinal(), which is 2, so this order is part of that message.
     */
    public enum ELCSB_CANVAS_TYPE {
        ELC_CANVAS_TYPE_NONE,
        ELC_CANVAS_TYPE_DRAW,         // 正常标注画布
        ELC_CANVAS_TYPE_WHITEBOARD,   // 白板
        ELC_CANVAS_TYPE_HISTORY,      // 历史画布
        ELC_CANVAS_ID_QUIZ,         // 几分钟画布id
        ELC_CANVAS_ID_PRACTICE,
        ELC_CANVAS_ID_PRACTICE_HANDWIRTE,
        ELC_CANVAS_ID_PRACTICE_DRAFT,
        ELC_CANVAS_ID_PRACTICE_INTERPRET,
    }

    /**
     * Top-level envelope: a 4-byte ANNO_DATA_TYPE tag followed by either a drawing packet or a
     * command packet.
     */
    public static class ANNO_PACKET
    {
        public int nDataType;
        public ELCSB_PACKET mSBPacket = null;
        public ANNO_CMD_PACKET mCMDPacket = null;

        public ANNO_PACKET() {
        }

        /**
         * Shallow copy: the new object shares the same mSBPacket and mCMDPacket instances, so
         * changing a nested packet through either object affects both.
         */
        public ANNO_PACKET(ANNO_PACKET anno) {
            nDataType = anno.nDataType;
            mSBPacket = anno.mSBPacket;
            mCMDPacket = anno.mCMDPacket;
        }

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nDataType = bbuf.getInt();
            // An out-of-range tag stops after the first 4 bytes and leaves both nested fields
            // untouched.
            if (nDataType < 0 || nDataType >= ANNO_DATA_TYPE.values().length)
                return;
            switch (ANNO_DATA_TYPE.values()[nDataType]) {
                case ANNO_DATA: {
                    mSBPacket = new ELCSB_PACKET();
                    mSBPacket.read(bbuf);
                }
                break;
                case ANNO_CMD: {
                    mCMDPacket = new ANNO_CMD_PACKET();
                    mCMDPacket.read(bbuf);
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Indexes ANNO_DATA_TYPE.values() directly, so nDataType must be 0 or 1, and the matching
         * nested packet must be non-null, before calling.
         */
        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nDataType);
            switch (ANNO_DATA_TYPE.values()[nDataType]) {
                case ANNO_DATA:
                    mSBPacket.write(bbuf);
                    break;
                case ANNO_CMD:
                    mCMDPacket.write(bbuf);
                    break;
                default:
                    break;
            }
        }

        /**
         * Only the tag; nested packet sizes are not added.
         */
        public static int size() {
            return 4;
        }

        @Override
        public String toString() {
            return "ANNO_PACKET{" +
                    "nDataType=" + nDataType +
                    ", mSBPacket=" + mSBPacket +
                    ", mCMDPacket=" + mCMDPacket +
                    '}';
        }
    }

    /**
     * Ordinals are nCMDType on the wire, from ANNOCMD_CLEARALL at 0 to
     * ANNOCMD_RECOVERY_RESP_FINISH at 34.
     */
    public enum ANNO_CMD_TYPE {
        ANNOCMD_CLEARALL, // 不用
        ANNOCMD_AUTOCLEAR, // 清屏
        ANNOCMD_MAGNIFIER, // 放大镜
        ANNOCMD_REDO, // 重做
        ANNOCMD_UNDO, // 撤销
        ANNOCMD_COVER_ROUND, // 暂无
        ANNOCMD_COVER_RECT, // 区域轮转
        ANNOCMD_COVER_FOCUS, // 聚焦
        ANNOCMD_COVER_CLOSE, // 取消遮罩
        ANNOCMD_COOPERATE, // 协作
        ANNOCMD_RECOVERY_REQ, // 恢复绘图请求
        ANNOCMD_RECOVERY, // 恢复绘图
        ANNOCMD_SYNC_CANVAS_STATUS, // 同步画布状态
        ANNOCMD_SYNC_PEN_STSTUS, // 同步笔状态
        ANNOCMD_CANVAS_SWITCH, // 画布切换
        ANNOCMD_CANVAS_TRANSFORMATION, // 画布变换
        ANNOCMD_HISTORY_START, // 同步历史画布开始,请求历史画布列表
        ANNOCMD_HISTORY_STOP,
        ANNOCMD_HISTORY_START_REQ,
        ANNOCMD_HISTORY_IMG_NAME,
        ANNOCMD_HISTORY_IMG_REQ,
        ANNOCMD_HISTORY_IMG_RES,
        ANNOCMD_RECONNECT_RECOVERY,
        ANNOCMD_RECONNECT_RECOVERY_OVER,
        ANNOCMD_REDO_SELF,
        ANNOCMD_UNDO_SELF,
        ANNOCMD_CLEARALL_SELF, // 不用
        ANNOCMD_RECOVERY_SELF,
        ANNOCMD_FOCUS_EXPLAIN, // 同步几分钟文件
        ANNOCMD_CANVAS_RESET_SELF, // 不用
        @Deprecated ANNOCMD_CANVAS_EXT_BG_NAME, // 白板内背景图切换
        ANNOCMD_WHITE_PAGE_SYNC, // 同步白板个数
        ANNOCMD_WHITE_PAGE_OPERATE, // 白板操作
        ANNOCMD_LINKAGE, // linkage
        ANNOCMD_FOCUS_STATUS_SYNC, // 同步遮罩状态
        ANNOCMD_RECOVERY_RESP_FINISH, // 是否画布恢复完成 0,未完成,1完成
    }

    public enum ANNO_RECOVERY_TYPE {
        ANNO_RECOVERY_DRAW,
        ANNO_RECOVERY_UNDO,
        ANNO_RECOVERY_REDO
    }

    public enum ANNO_COOPERATE_TYPE {
        ANNO_COOPERATE_START,
        ANNO_COOPERATE_CLOSE
    }

    public enum ANNO_MAGNIFIER_TYPE {
        ANNO_MAGNIFIER_START,
        ANNO_MAGNIFIER_SHOW,
        ANNO_MAGNIFIER_DISMISS
    }

    /**
     * Command envelope: four header ints, then a body chosen by nCMDType. Several types share one
     * field: redo, undo and their _SELF forms use mRedoUndoPacket, the three recovery forms use
     * mRecoveryPacket, and four history commands use mImgNamePacket.
     */
    public static class ANNO_CMD_PACKET {
        public int nCMDType;
        public int nCanvasId;
        public int nSize;
        public int nIPAddr;
        public ELCSB_FINISH_PACKET mAutoCleanPacket = null;
        // Undo和Redo
        public ANNO_REDO_UNDO_PACKET mRedoUndoPacket = null;
        // 聚焦
        public ANNO_COVER_FOCUS_PACKET mCoverFocusPacket = null;
        // 遮罩区域
        public ANNO_COVER_RECT_PACKET mCoverRectPacket = null;
        // 同步笔类型
        public ANNO_CMD_SYNC_PEN_PACKET mSyncPenPacket = null;
        // 协作
        public ANNO_COOPERATE_PACKET mCooperatePacket = null;
        // 放大镜
        public ANNO_MAGNIFIER_PACKET mMagnifierPacket = null;
        // 画布恢复
        public ANNO_RECOVERY_PACKET mRecoveryPacket = null;
        // 画布恢复请求和应答
        public ANNO_RECOVERY_REQ_PACKET mRecoveryReqPacket = null;
        // 画布切换
        public ANNO_CANVAS_SWITCH_PACKET mCanvasSwitchPacket = null;
        // 画布放大与偏移
        public ANNO_CANVAS_STRETCH_PACKET mCanvasStretchPacket = null;
        // 历史画布图片信息
        public ANNO_HISTORY_IMG_NAME_PACKET mImgNamePacket = null;
        // 历史画布图片信息
        public ANNO_HISTORY_IMG_RES_PACKET mImgResPacket = null;
        /** 同步几分钟文件 ***/
        public ANNO_FOCUS_EXPLAIN_PACKET mFocusExplainPacket = null;
        // 同步白板页数
        public ANNO_WHITE_PAGE_SYNC_PACKET mWhitePageSyncPacket = null;
        // 白板内背景图切换
        public ANNO_CANVAS_EXT_BG_NAME mCanvasExtBgName = null;

        //白板操作
        public ANNO_WHITE_PAGE_OPERATE_PACKET mWhitePageOperatePacket = null;

        public ANNO_LINKAGE_PACKET mLinkageEnablePacket;

        public ANNO_FOCUS_STATUS_SYNC_PACKET mFocusStatusSyncPacket;

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nCMDType = bbuf.getInt();
            nCanvasId = bbuf.getInt();
            // nSize is stored as read, but only nCMDType decides how many body bytes are consumed,
            // so a wrong nSize does not change parsing.
            nSize = bbuf.getInt();
            nIPAddr = bbuf.getInt();

            // Unknown command numbers end parsing after the 16-byte header. Known commands without
            // a case do the same, such as ANNOCMD_HISTORY_STOP (16) or
            // ANNOCMD_RECOVERY_RESP_FINISH (34).
            if (nCMDType < 0 || nCMDType >= ANNO_CMD_TYPE.values().length)
                return;
            switch (ANNO_CMD_TYPE.values()[nCMDType]) {
                case ANNOCMD_AUTOCLEAR: {
                    mAutoCleanPacket = new ELCSB_FINISH_PACKET();
                    mAutoCleanPacket.read(bbuf);
                }
                break;
                case ANNOCMD_MAGNIFIER: {
                    mMagnifierPacket = new ANNO_MAGNIFIER_PACKET();
                    mMagnifierPacket.read(bbuf);
                }
                break;
                case ANNOCMD_REDO:
                case ANNOCMD_REDO_SELF:
                {
                    mRedoUndoPacket = new ANNO_REDO_UNDO_PACKET();
                    mRedoUndoPacket.read(bbuf);
                }
                break;
                case ANNOCMD_UNDO:
                case ANNOCMD_UNDO_SELF:
                {
                    mRedoUndoPacket = new ANNO_REDO_UNDO_PACKET();
                    mRedoUndoPacket.read(bbuf);
                }
                break;
                case ANNOCMD_COVER_RECT:
                case ANNOCMD_COVER_ROUND: {
                    mCoverRectPacket = new ANNO_COVER_RECT_PACKET();
                    mCoverRectPacket.read(bbuf);
                }
                break;
                case ANNOCMD_COVER_FOCUS: { // 聚焦
                    mCoverFocusPacket = new ANNO_COVER_FOCUS_PACKET();
                    mCoverFocusPacket.read(bbuf);
                }
                break;
                case ANNOCMD_COOPERATE: {
                    mCooperatePacket = new ANNO_COOPERATE_PACKET();
                    mCooperatePacket.read(bbuf);
                }
                break;
                case ANNOCMD_RECOVERY_SELF:
                case ANNOCMD_RECOVERY:
                case ANNOCMD_RECONNECT_RECOVERY: {
                    mRecoveryPacket = new ANNO_RECOVERY_PACKET();
                    mRecoveryPacket.read(bbuf);
                }
                break;

                case ANNOCMD_SYNC_PEN_STSTUS: {
                    mSyncPenPacket = new ANNO_CMD_SYNC_PEN_PACKET();
                    mSyncPenPacket.read(bbuf);
                }
                break;

                case ANNOCMD_CANVAS_SWITCH: {
                    mCanvasSwitchPacket = new ANNO_CANVAS_SWITCH_PACKET();
                    mCanvasSwitchPacket.read(bbuf);
                }
                break;

                case ANNOCMD_CANVAS_TRANSFORMATION: {
                    mCanvasStretchPacket = new ANNO_CANVAS_STRETCH_PACKET();
                    mCanvasStretchPacket.read(bbuf);
                }
                break;

                case ANNOCMD_HISTORY_START_REQ:
                case ANNOCMD_HISTORY_IMG_REQ:
                case ANNOCMD_HISTORY_START:
                case ANNOCMD_HISTORY_IMG_NAME: {
                    mImgNamePacket = new ANNO_HISTORY_IMG_NAME_PACKET();
                    mImgNamePacket.read(bbuf);
                }
                break;
                case ANNOCMD_HISTORY_IMG_RES: {
                    mImgResPacket = new ANNO_HISTORY_IMG_RES_PACKET();
                    mImgResPacket.read(bbuf);
                }
                break;
                case ANNOCMD_FOCUS_EXPLAIN:
                {
                    mFocusExplainPacket = new ANNO_FOCUS_EXPLAIN_PACKET();
                    mFocusExplainPacket.read(bbuf);
                }
                break;
                case ANNOCMD_WHITE_PAGE_SYNC:
                {
                    mWhitePageSyncPacket = new ANNO_WHITE_PAGE_SYNC_PACKET();
                    mWhitePageSyncPacket.read(bbuf);
                }
                break;
                case ANNOCMD_CANVAS_EXT_BG_NAME:
                {
                    mCanvasExtBgName = new ANNO_CANVAS_EXT_BG_NAME();
                    mCanvasExtBgName.read(bbuf);
                }
                break;
                case ANNOCMD_WHITE_PAGE_OPERATE: {
                    mWhitePageOperatePacket = new ANNO_WHITE_PAGE_OPERATE_PACKET();
                    mWhitePageOperatePacket.read(bbuf);
                }
                break;
                case ANNOCMD_LINKAGE:
                    mLinkageEnablePacket = new ANNO_LINKAGE_PACKET();
                    mLinkageEnablePacket.read(bbuf);
                    break;
                case ANNOCMD_FOCUS_STATUS_SYNC:
                    mFocusStatusSyncPacket = new ANNO_FOCUS_STATUS_SYNC_PACKET();
                    mFocusStatusSyncPacket.read(bbuf);
                    break;
                default:
                    break;
            }
        }

        /**
         * Unlike read, this indexes ANNO_CMD_TYPE.values() without a range check, so nCMDType must
         * be a valid ordinal. A null body for the chosen type is skipped, which leaves a 16-byte
         * header-only command.
         */
        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nCMDType);
            bbuf.putInt(nCanvasId);
            bbuf.putInt(nSize);
            bbuf.putInt(nIPAddr);

            switch (ANNO_CMD_TYPE.values()[nCMDType]) {
                case ANNOCMD_AUTOCLEAR: {
                    if (mAutoCleanPacket != null)
                        mAutoCleanPacket.write(bbuf);
                }
                break;
                case ANNOCMD_MAGNIFIER: {
                    if (mMagnifierPacket != null)
                        mMagnifierPacket.write(bbuf);
                }
                break;
                case ANNOCMD_REDO:
                case ANNOCMD_REDO_SELF:
                {
                    if (mRedoUndoPacket != null)
                        mRedoUndoPacket.write(bbuf);
                }
                break;
                case ANNOCMD_UNDO:
                case ANNOCMD_UNDO_SELF:
                {
                    if (mRedoUndoPacket != null)
                        mRedoUndoPacket.write(bbuf);
                }
                break;
                case ANNOCMD_COVER_RECT:
                case ANNOCMD_COVER_ROUND: {
                    if (mCoverRectPacket != null)
                        mCoverRectPacket.write(bbuf);
                }
                break;
                case ANNOCMD_COVER_FOCUS: { // 聚焦
                    if (mCoverFocusPacket != null)
                        mCoverFocusPacket.write(bbuf);
                }
                break;
                case ANNOCMD_COOPERATE: {
                    if (mCooperatePacket != null)
                        mCooperatePacket.write(bbuf);
                }
                break;
                case ANNOCMD_RECOVERY_SELF:
                case ANNOCMD_RECOVERY:
                case ANNOCMD_RECONNECT_RECOVERY: {
                    if (mRecoveryPacket != null)
                        mRecoveryPacket.write(bbuf);
                }
                break;
                case ANNOCMD_SYNC_PEN_STSTUS: {
                    if (mSyncPenPacket != null)
                        mSyncPenPacket.write(bbuf);
                }
                break;

                case ANNOCMD_CANVAS_SWITCH: {
                    if (mCanvasSwitchPacket != null)
                        mCanvasSwitchPacket.write(bbuf);
                }
                break;

                case ANNOCMD_CANVAS_TRANSFORMATION: {
                    if (mCanvasStretchPacket != null)
                        mCanvasStretchPacket.write(bbuf);
                }
                break;
                case ANNOCMD_HISTORY_START_REQ:
                case ANNOCMD_HISTORY_IMG_REQ:
                case ANNOCMD_HISTORY_START:
                case ANNOCMD_HISTORY_IMG_NAME: {
                    if (mImgNamePacket != null)
                        mImgNamePacket.write(bbuf);
                }
                break;
                case ANNOCMD_HISTORY_IMG_RES: {
                    if (mImgResPacket != null)
                        mImgResPacket.write(bbuf);
                }
                break;
                case ANNOCMD_FOCUS_EXPLAIN:
                {
                    if (mFocusExplainPacket != null)
                        mFocusExplainPacket.write(bbuf);
                }
                break;
                case ANNOCMD_WHITE_PAGE_SYNC :
                {
                    if (mWhitePageSyncPacket != null)
                        mWhitePageSyncPacket.write(bbuf);
                }
                break;
                case ANNOCMD_CANVAS_EXT_BG_NAME:
                {
                    if (mCanvasExtBgName != null)
                        mCanvasExtBgName.write(bbuf);
                }
                break;
                case ANNOCMD_WHITE_PAGE_OPERATE:
                {
                    if (mWhitePageOperatePacket != null)
                        mWhitePageOperatePacket.write(bbuf);
                }
                break;
                case ANNOCMD_LINKAGE:
                {
                    if (mLinkageEnablePacket != null)
                    {
                        mLinkageEnablePacket.write(bbuf);
                    }
                }break;
                case ANNOCMD_FOCUS_STATUS_SYNC:
                {
                    if (mFocusStatusSyncPacket != null)
                    {
                        mFocusStatusSyncPacket.write(bbuf);
                    }
                }break;
                default:
                    break;
            }
        }

        /**
         * Header only: the four ints nCMDType, nCanvasId, nSize and nIPAddr; bodies are not
         * counted.
         */
        public static int size() {
            return 4 * 4;
        }

        /**
         * The command name is shown only when nCanvasId is not -1 and nCMDType is in range;
         * otherwise the text -1 follows the number. Example: 2:ANNOCMD_MAGNIFIER for a normal
         * canvas, and 2:-1 when nCanvasId is -1.
         */
        @Override
        public String toString() {
            return "ANNO_CMD_PACKET{" +
                    "\"nCMDType\":" + nCMDType + ":" + (nCanvasId != -1 && nCMDType >= 0 && nCMDType < ANNO_CMD_TYPE.values().length ? ANNO_CMD_TYPE.values()[nCMDType] : "-1") +
                    ", nCanvasId=" + nCanvasId +
                    ", nSize=" + nSize +
                    ", nIPAddr=" + nIPAddr +
                    ", mAutoCleanPacket=" + mAutoCleanPacket +
                    ", mRedoUndoPacket=" + mRedoUndoPacket +
                    ", mCoverFocusPacket=" + mCoverFocusPacket +
                    ", mCoverRectPacket=" + mCoverRectPacket +
                    ", mSyncPenPacket=" + mSyncPenPacket +
                    ", mCooperatePacket=" + mCooperatePacket +
                    ", mMagnifierPacket=" + mMagnifierPacket +
                    ", mRecoveryPacket=" + mRecoveryPacket +
                    ", mRecoveryReqPacket=" + mRecoveryReqPacket +
                    ", mCanvasSwitchPacket=" + mCanvasSwitchPacket +
                    ", mCanvasStretchPacket=" + mCanvasStretchPacket +
                    ", mImgNamePacket=" + mImgNamePacket +
                    ", mImgResPacket=" + mImgResPacket +
                    ", mFocusExplainPacket=" + mFocusExplainPacket +
                    ", mWhitePageSyncPacket=" + mWhitePageSyncPacket +
                    ", mCanvasExtBgName=" + mCanvasExtBgName +
                    ", mWhitePageOperatePacket=" + mWhitePageOperatePacket +
                    ", mLinkageEnablePacket=" + mLinkageEnablePacket +
                    '}';
        }
    }

    /**
     * Graph ID and address, two ints (8 bytes), shared by redo, undo and their _SELF commands.
     */
    public static class ANNO_REDO_UNDO_PACKET {
        public int nGraphID;
        public int IPAddr;

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nGraphID = bbuf.getInt();
            IPAddr = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nGraphID);
            bbuf.putInt(IPAddr);
        }

        public static int size() {
            return 2 * 4;
        }
    }

    public static class ANNO_COVER_FOCUS_PACKET {
        public POINT mPoint = new POINT(0, 0);        // 聚焦的位置

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mPoint.x = bbuf.getInt();
            mPoint.y = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mPoint.x);
            bbuf.putInt(mPoint.y);
        }

        public static int size() {
            return 2 * 4;
        }
    }

    /**
     * Origin, width and height, 16 bytes; the same body serves both ANNOCMD_COVER_RECT and
     * ANNOCMD_COVER_ROUND.
     */
    public static class ANNO_COVER_RECT_PACKET {
        public POINT mPoint = new POINT(0, 0);        // 聚焦的画布视区
        public int nWidth;             // 宽
        public int nHeigh;             // 高


        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mPoint.x = bbuf.getInt();
            mPoint.y = bbuf.getInt();
            nWidth = bbuf.getInt();
            nHeigh = bbuf.getInt();
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mPoint.x);
            bbuf.putInt(mPoint.y);
            bbuf.putInt(nWidth);
            bbuf.putInt(nHeigh);
        }

        public static int size() {
            return 4 * 4;
        }
    }

    /**
     * Three ints, 12 bytes, in the order type, colour, width.
     */
    public static class ANNO_CMD_SYNC_PEN_PACKET {
        public int nPenType;     // 笔类别
        public int nPenColor;    // 笔颜色
        public int nWidth;       // 笔宽

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nPenType = bbuf.getInt();
            nPenColor = bbuf.getInt();
            nWidth = bbuf.getInt();
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nPenType);
            bbuf.putInt(nPenColor);
            bbuf.putInt(nWidth);
        }

        public static int size() {
            return 3 * 4;
        }

        @Override
        public String toString() {
            return "ANNO_CMD_SYNC_PEN_PACKET{" +
                    "nPenType=" + nPenType +
                    ", nPenColor=" + nPenColor +
                    ", nWidth=" + nWidth +
                    '}';
        }
    }


    /**
     * Ordinals are ANNO_PACKET.nDataType: 0 selects an ELCSB_PACKET body and 1 an ANNO_CMD_PACKET.
     */
    public enum ANNO_DATA_TYPE {
        ANNO_DATA,
        ANNO_CMD
    }

    public static class ANNO_COOPERATE_PACKET {
        public int mnType;

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mnType = bbuf.getInt();
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mnType);
        }

        public static int size() {
            return 4;
        }
    }

    /**
     * nType and then the position, 12 bytes.
     */
    public static class ANNO_MAGNIFIER_PACKET {
        public int nType;
        public POINT mPoint = new POINT(0, 0);        // 放大镜的位置

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nType = bbuf.getInt();
            mPoint.x = bbuf.getInt();
            mPoint.y = bbuf.getInt();
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nType);
            bbuf.putInt(mPoint.x);
            bbuf.putInt(mPoint.y);
        }

        public static int size() {
            return 3 * 4;
        }
    }

    /**
     * Replays one shape: eight header ints (32 bytes), then either a text body for DT_DRAW_TEXT
     * shapes or nPtCount integer point pairs.
     */
    public static class ANNO_RECOVERY_PACKET {
        public int nType;             //0x0大图 0x1退回 0x2重做
        public int nIpAddr;           //Undo, Redo指定某个IP, 大图恢复时，为0
        public int nGraphType;        //见DrawType Undo Redo 此参数无效
        public int nGraphID;             //图形ID 从1开始 Undo Redo 此参数无效
        public int nColor;      // 颜色
        public int nWidth;        //线宽 Undo Redo 此参数无效
        public int nBaseScale;    // 基础的放大倍数（除基础的放大倍数外，服务端只放大所有点的坐标，2的nBaseScale次方）
        public int nPtCount;
        public ANNO_COMPRESS_DRAWTEXT_PACKET mDrawTextPacket;
        public ArrayList<PointF> mList;

        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nType = bbuf.getInt();
            nIpAddr = bbuf.getInt();
            nGraphType = bbuf.getInt();
            nGraphID = bbuf.getInt();
            nColor = bbuf.getInt();
            nWidth = bbuf.getInt();
            nBaseScale = bbuf.getInt();
            nPtCount = bbuf.getInt();
            // Text shapes ignore nPtCount for parsing: their length comes from the nested text
            // packet, and mList keeps its old value.
            if(nGraphType == DrawType.DT_DRAW_TEXT.ordinal()) {
                mDrawTextPacket = new ANNO_COMPRESS_DRAWTEXT_PACKET();
                mDrawTextPacket.read(bbuf);
                return;
            }
            // Each point needs 8 bytes, so with 40 bytes left a count of 6 throws and 5 passes. A
            // negative count passes and yields an empty list.
            requireAvailable(bbuf, nPtCount, 2 * 4);
            mList = new ArrayList<>();
            for(int i = 0; i < nPtCount; i++) {
                PointF pt = new PointF();
                // Coordinates travel as ints and are widened into PointF floats.
                pt.x = bbuf.getInt();
                pt.y = bbuf.getInt();
                mList.add(pt);
            }
        }

        /**
         * Preconditions: text shapes need a non-null mDrawTextPacket, and other shapes need mList
         * to hold at least nPtCount points. Float coordinates are cast to int, which drops the
         * fraction toward zero, so 3.7 is sent as 3 and -3.7 as -3.
         */
        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nType);
            bbuf.putInt(nIpAddr);
            bbuf.putInt(nGraphType);
            bbuf.putInt(nGraphID);
            bbuf.putInt(nColor);
            bbuf.putInt(nWidth);
            bbuf.putInt(nBaseScale);
            bbuf.putInt(nPtCount);
            if(nGraphType == DrawType.DT_DRAW_TEXT.ordinal()) {
                mDrawTextPacket.write(bbuf);
                return;
            }
            for(int i = 0;i < nPtCount;i++) {
                PointF pt = mList.get(i);
                bbuf.putInt((int)pt.x);
                bbuf.putInt((int)pt.y);
            }
        }

        /**
         * An instance method, unlike most size() methods here, because the length depends on
         * content. Example: 5 points give 8 * 4 + 5 * 2 * 4 = 72 bytes.
         */
        public int size() {
            if(nGraphType == DrawType.DT_DRAW_TEXT.ordinal()) {
                return 8 * 4 +  mDrawTextPacket.size();
            }
            return 8 * 4 + nPtCount * 2 * 4;
        }
    }

    /**
     * Text shape body: two corners, scale and item count (24 bytes), then nItemCount
     * variable-length items.
     */
    public static class ANNO_COMPRESS_DRAWTEXT_PACKET {
        public PointF ptLT = new PointF(); // 只有文字用
        public PointF ptRB = new PointF();
        public int nScale;
        public int nItemCount;             // 即有多少行
        public ArrayList<ANNO_DRAWTEXT_ITEM_PACKET> mList;
        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            ptLT.x = bbuf.getInt();
            ptLT.y = bbuf.getInt();
            ptRB.x = bbuf.getInt();
            ptRB.y = bbuf.getInt();
            nScale = bbuf.getInt();
            nItemCount = bbuf.getInt();
            // Uses 8 bytes per item because that is the smallest an item can be, its colour and
            // count ints with no points. Counts that cannot possibly fit are rejected before the
            // loop starts.
            requireAvailable(bbuf, nItemCount, 2 * 4);
            mList = new ArrayList<>();
            for(int i =0;i < nItemCount;i++) {
                ANNO_DRAWTEXT_ITEM_PACKET item = new ANNO_DRAWTEXT_ITEM_PACKET();
                item.read(bbuf);
                mList.add(item);
            }
        }
        /**
         * Corner floats are truncated to ints like the points are, and mList must contain at least
         * nItemCount items.
         */
        public  void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt((int) ptLT.x);
            bbuf.putInt((int) ptLT.y);
            bbuf.putInt((int)ptRB.x);
            bbuf.putInt((int)ptRB.y);
            bbuf.putInt(nScale);
            bbuf.putInt(nItemCount);
            for(int i = 0; i<nItemCount;i++) {
                mList.get(i).write(bbuf);
            }
        }

        /**
         * Adds each item's own size to the 24 header bytes. Example: items with 3 and 1 points
         * give 24 + (8 + 24) + (8 + 8) = 72.
         */
        public int  size() {
            int nSize = 6 * 4;
            for(int i = 0;i <nItemCount; i++)
                nSize += mList.get(i).size();
            return nSize;
        }
    }

    /**
     * On the wire the colour comes before the point count, the reverse of the field order here.
     */
    public static class ANNO_DRAWTEXT_ITEM_PACKET {
        public int nPtCount;
        public int nColor;
        public ArrayList<PointF> mList;
        public void read(ByteBuffer bbuf)//读
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nColor =  bbuf.getInt();
            nPtCount = bbuf.getInt();
            requireAvailable(bbuf, nPtCount, 2 * 4);
            mList = new ArrayList<>();
            for(int i = 0;i < nPtCount; i++) {
                PointF pt = new PointF();
                pt.x = bbuf.getInt();
                pt.y = bbuf.getInt();
                mList.add(pt);
            }
        }

        public void write(ByteBuffer bbuf)//写
        {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nColor);
            bbuf.putInt(nPtCount);
            for(int i = 0;i < nPtCount; i++) {
                PointF pt = mList.get(i);
                bbuf.putInt((int)pt.x);
                bbuf.putInt((int)pt.y);
            }
        }

        /**
         * Example: 4 points give 4 * 8 + 8 = 40 bytes.
         */
        public int size() {
            return nPtCount * 2 * 4 + 4 * 2;
        }
    }

    /**
     * Four ints, 16 bytes. dwAction starts at 1, so a packet built locally and written without
     * setting it sends 1.
     */
    public static class ANNO_CANVAS_SWITCH_PACKET {
        public int dwCanvasId;        //切换的画布
        public int dwAction = 1;        //画布的动作
        public int dwOffsetX;            //画布内容x方向上的偏移, 对整个画布进行平移
        public int dwOffsetY;            //画布内容y方向上的偏移, 对整个画布进行平移

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            dwCanvasId = bbuf.getInt();
            dwAction = bbuf.getInt();
            dwOffsetX = bbuf.getInt();
            dwOffsetY = bbuf.getInt();
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(dwCanvasId);
            bbuf.putInt(dwAction);
            bbuf.putInt(dwOffsetX);
            bbuf.putInt(dwOffsetY);
        }

        public static int size() {
            return 4 * 4;
        }

        @Override
        public String toString() {
            return "ANNO_CANVAS_SWITCH_PACKET{" +
                    "dwCanvasId=" + dwCanvasId +
                    ", dwAction=" + dwAction +
                    ", dwOffsetX=" + dwOffsetX +
                    ", dwOffsetY=" + dwOffsetY +
                    '}';
        }
    }

    /**
     * Six ints, 24 bytes, in declaration order.
     */
    public static class ANNO_CANVAS_STRETCH_PACKET {
        public int dwCanvasId;        //操作画布ID
        public int dwMouseState;        //放大缩小操作
        public int dwScale;            //增量放大倍数
        public int dwTotalScale;        //累计放大倍数
        public int dwOffsetX;            //画布内容x方向上的偏移, 对整个画布进行平移
        public int dwOffsetY;            //画布内容y方向上的偏移, 对整个画布进行平移

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            dwCanvasId = bbuf.getInt();
            dwMouseState = bbuf.getInt();
            dwScale = bbuf.getInt();
            dwTotalScale = bbuf.getInt();
            dwOffsetX = bbuf.getInt();
            dwOffsetY = bbuf.getInt();
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(dwCanvasId);
            bbuf.putInt(dwMouseState);
            bbuf.putInt(dwScale);
            bbuf.putInt(dwTotalScale);
            bbuf.putInt(dwOffsetX);
            bbuf.putInt(dwOffsetY);
        }

        public static int size() {
            return 6 * 4;
        }
    }

    /**
     * A fixed 64-byte name field with no length prefix.
     */
    public static class ANNO_HISTORY_IMG_NAME_PACKET {
        public String sFileName = null;     // 服务器保存的绝对路径

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            // The 64-byte width matches size() and the padded block that write produces.
            sFileName = ConvertUtils.getCStrAsString(bbuf, 64);
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            // Builds a zeroed 64-byte block, copies the encoded name into its start and writes the
            // whole block. Shorter names are padded with zero bytes and a null name sends 64
            // zeros. An encoding longer than 64 bytes makes the inner put throw
            // BufferOverflowException.
            byte[] buf = new byte[64];
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            if(sFileName != null)
                buffer.put(ConvertUtils.stringToUtf16CStr(sFileName));
            // bbuf.put(buf) copies the backing array itself, so the wrapper's position does not
            // change what is written.
            buffer.rewind();
            bbuf.put(buf);
        }

        public static int size() {
            return 64;
        }
    }

    /**
     * One chunk of a history image: a 64-byte name, order, total and chunk length (76 bytes), then
     * nCompressSize raw bytes. size() covers only the fixed part.
     */
    public static class ANNO_HISTORY_IMG_RES_PACKET {
        public String sFileName = null;     // 服务器保存的绝对路径
        public int nOrder;                  // 数据包的顺序， 从1开始
        public int nTotal;                  // 数据包的总个数
        public int nCompressSize;           // 压缩数据大小
        public byte[] mData;                // 数据内容

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            sFileName = ConvertUtils.getCStrAsString(bbuf, 64);
            nOrder = bbuf.getInt();
            nTotal = bbuf.getInt();
            nCompressSize = bbuf.getInt();
            // The declared chunk length is checked against the remaining bytes before mData is
            // allocated.
            requireAvailable(bbuf, nCompressSize, 1);
            mData = new byte[nCompressSize];
            bbuf.get(mData, 0, nCompressSize);
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            byte[] buf = new byte[64];
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            if(sFileName != null)
                buffer.put(ConvertUtils.stringToUtf16CStr(sFileName));
            buffer.rewind();
            bbuf.put(buf);
            bbuf.putInt(nOrder);
            bbuf.putInt(nTotal);
            bbuf.putInt(nCompressSize);
            // mData must hold at least nCompressSize bytes.
            bbuf.put(mData, 0, nCompressSize);
        }

        public static int size() {
            return 64 + 3 * 4;
        }
    }

    /**
     * Graph ID and address, then a 64-byte name, 72 bytes in all.
     */
    public static class ANNO_RECOVERY_REQ_PACKET {
        public int nGraphId;
        public int nIP;
        public String sFileName = null;     // 服务器保存的绝对路径

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            nGraphId = bbuf.getInt();
            nIP = bbuf.getInt();
            sFileName = ConvertUtils.getCStrAsString(bbuf, 64);
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(nGraphId);
            bbuf.putInt(nIP);
            byte[] buf = new byte[64];
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            if(sFileName != null)
                buffer.put(ConvertUtils.stringToUtf16CStr(sFileName));
            buffer.rewind();
            bbuf.put(buf);
        }

        public static int size() {
            return 64 + 2 * 4;
        }
    }

    public static class MarkRect {
        public Rect rect;
        public int viewportWidth;
        public int viewportHeight;

        public MarkRect(Rect rect, int viewportWidth, int viewportHeight) {
            this.rect = rect;
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
        }

        /**
         * Empty means a missing or empty rect, or a viewport whose width or height is zero or
         * negative; Rect.isEmpty is true when left >= right or top >= bottom.
         */
        public boolean isEmpty() {
            return rect == null || rect.isEmpty() || viewportWidth <= 0 || viewportHeight <= 0;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"rect\":" + rect +
                    ",\"viewportWidth\":" + viewportWidth +
                    ",\"viewportHeight\":" + viewportHeight +
                    '}';
        }
    }

    /**
     * bindMethodName ties this object to the METHOD_REMOTE_ANNOTATION_SCREENSHOT_RESPONSE constant
     * declared further down. toString prints Result and Path only, not DiskType.
     */
    public static final class tagRemoteAnnotationScreenshotResponse extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_ANNOTATION_SCREENSHOT_RESPONSE;
        }
        public int Result;
        public String Path;
        public int DiskType;

        @Override
        public String toString() {
            return "tagRemoteAnnotationScreenshotResponse{" +
                    "Result=" + Result +
                    ", Path=" + Path +
                    '}';
        }
    }

    /**
     * Carries the marked rectangle; bindMethodName returns
     * METHOD_REMOTE_ANNOTATION_SCREENSHOT_REQUEST.
     */
    public static final class tagRemoteAnnotationScreenshotRequest extends Protocol.tagRequestType {
        public Rect MarkRect;

        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_ANNOTATION_SCREENSHOT_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteAnnotationScreenshotRequest{" +
                    "MarkRect=" + MarkRect +
                    '}';
        }
    }

    /**
     * Two flag ints followed by an optional rectangle.
     */
    public static final class ANNO_FOCUS_STATUS_SYNC_PACKET {

        public boolean mbDoing;           // 是否正在聚焦

        public boolean mbLightOff;         // 是否正在关灯

        public Rect mRect;                // 当前遮罩的区域

        public static int size() {
            return 4 * 8;
        }

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mbDoing = bbuf.getInt()!=0;
            mbLightOff = bbuf.getInt()!=0;
            // The rectangle is optional on read. If the buffer ends right after the two flags,
            // mRect keeps its value, which is null on a fresh object. Any remaining bytes, even
            // fewer than 16, make it try to read four ints.
            if(!bbuf.hasRemaining())
                return;
            mRect = new Rect();
            mRect.left = bbuf.getInt();
            mRect.top = bbuf.getInt();
            mRect.right = bbuf.getInt();
            mRect.bottom = bbuf.getInt();
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mbDoing?1:0);
            bbuf.putInt(mbLightOff?1:0);
            // write always emits the rectangle and stores an empty Rect in mRect when it was null,
            // so writing changes the object and always produces 24 bytes.
            if(mRect == null) {
                mRect = new Rect();
            }
            bbuf.putInt(mRect.left);
            bbuf.putInt(mRect.top);
            bbuf.putInt(mRect.right);
            bbuf.putInt(mRect.bottom);
        }

        @Override
        public String toString() {
            return "ANNO_FOCUS_STATUS_SYNC_PACKET{" +
                    "mbDoing=" + mbDoing +
                    ", mbLightOff=" + mbLightOff +
                    ", mRect=" + mRect +
                    '}';
        }
    }

    /**
     * State, rectangle and 64-byte name: 4 * 5 + 64 = 84 bytes, matching size().
     */
    public static final class ANNO_FOCUS_EXPLAIN_PACKET {

        public int mnState; // 0为添加 1为删除 2为修改
        public Rect mRect; // 所在画布坐标系的矩形
        public String msFileName; // 逻辑文件名

        public static int size() {
            return 4 * 5 + 64;
        }

        // 读
        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mnState = bbuf.getInt();
            // read always allocates a new Rect and replaces any earlier one.
            mRect = new Rect();
            mRect.left = bbuf.getInt();
            mRect.top = bbuf.getInt();
            mRect.right = bbuf.getInt();
            mRect.bottom = bbuf.getInt();
            msFileName = ConvertUtils.getCStrAsString(bbuf, 64);
        }

        //写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mnState);
            // As in the status packet, a null mRect is replaced by an empty Rect so the layout
            // stays fixed at 84 bytes.
            if(mRect == null) {
                mRect = new Rect();
            }
            bbuf.putInt(mRect.left);
            bbuf.putInt(mRect.top);
            bbuf.putInt(mRect.right);
            bbuf.putInt(mRect.bottom);
            byte[] buf = new byte[64];
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            if(msFileName != null)
                buffer.put(ConvertUtils.stringToUtf16CStr(msFileName));
            buffer.rewind();
            bbuf.put(buf);
        }

        @Override
        public String toString() {
            return "{" +
                    ",\"mnState\":" + mnState +
                    ",\"mRect\":" + mRect +
                    ",\"msFileName\":" + msFileName +
                    '}';
        }
    }

    /**
     * Only a 64-byte name, laid out and padded the same way as in ANNO_HISTORY_IMG_NAME_PACKET.
     */
    public static final class ANNO_CANVAS_EXT_BG_NAME
    {
        public String msFileName;

        public static  int size()
        {
            return 64;
        }

        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            msFileName = ConvertUtils.getCStrAsString(bbuf, 64);
        }

        // 写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            byte[] buf = new byte[64];
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            if(msFileName != null)
                buffer.put(ConvertUtils.stringToUtf16CStr(msFileName));
            buffer.rewind();
            bbuf.put(buf);
        }
    }

    /**
     * Two ints, page then total, 8 bytes.
     */
    public static final class ANNO_WHITE_PAGE_SYNC_PACKET
    {
        public int mnPage;
        public int mnTotal;

        public static  int size()
        {
            return 8;
        }

        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mnPage=bbuf.getInt();
            mnTotal=bbuf.getInt();
        }

        // 写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mnPage);
            bbuf.putInt(mnTotal);
        }

        @Override
        public String toString() {
            return "{" +
                    ",\"mnPage\":" + mnPage +
                    ",\"mnTotal\":" + mnTotal +
                    '}';
        }
    }

    /**
     * The operation ordinal and then the page, 8 bytes.
     */
    public static  final  class ANNO_WHITE_PAGE_OPERATE_PACKET
    {
        // 白板操作

        public  WhitePageOperate mOperate;
        public int mnPage;

        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            int nOprate = bbuf.getInt();
            // Ordinals outside WhitePageOperate leave mOperate unchanged, null on a fresh object.
            // The int is still consumed, so mnPage stays aligned.
            if(nOprate < WhitePageOperate.values().length && nOprate >= 0) {
                mOperate = WhitePageOperate.values()[nOprate];
            }
            mnPage = bbuf.getInt();
        }

        // 写
        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            // null is sent as -1, which read rejects, so a null operation comes back as null.
            if(mOperate == null)
                bbuf.putInt(-1);
            else
                bbuf.putInt(mOperate.ordinal());
            bbuf.putInt(mnPage);
        }

        public static  int size()
        {
            return 2 * 4;
        }

        @Override
        public String toString() {
            return  "{" +
                    ",\"mOperate\":" + mOperate +
                    ",\"mnPage\":" + mnPage +
                    '}';
        }
    }

    /**
     * Two boolean flags sent as ints, 8 bytes, nonzero read as true.
     */
    public static final  class ANNO_LINKAGE_PACKET {

        public boolean mbEnable;
        public boolean mbInLinkageEnable; // mbEnable为false时该值无效

        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mbEnable = bbuf.getInt()!=0;
            mbInLinkageEnable = bbuf.getInt()!=0;
        }

        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mbEnable?1:0);
            bbuf.putInt(mbInLinkageEnable?1:0);
        }

        public static int size() {
            return 4 * 2;
        }
    }

    /**
     * One boolean flag as a 4-byte int, nonzero read as true.
     */
    public final static class ANNO_ENABLE_PACKET {

        public boolean mbEnable;

        public void read(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            mbEnable = bbuf.getInt()!=0;
        }

        public void write(ByteBuffer bbuf) {
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            bbuf.putInt(mbEnable?1:0);
        }

        public static int size() {
            return 4 * 1;
        }
    }

    /**
     * Start is an int flag where 1 means start and 0 stop; any other value makes both isStart and
     * isStop false. BoardDrawType is a nullable Integer.
     */
    public final  static class tagRemoteAnnotationResponse extends Protocol.tagResponseType {

        public int Start;

        public Integer BoardDrawType;

        @Override
        public String bindMethodName() {
            return BIND_METHOD_NAME;
        }

        /**
         * Same text as METHOD_REMOTE_ANNOTAION_RESPONSE, kept privately in this class.
         */
        private static final String BIND_METHOD_NAME = "RemoteAnnotationResponse";

        public boolean isStart(){
            return Start==1;
        }

        public boolean isStop(){
            return Start==0;
        }

        /**
         * Objects.equals boxes the ordinal and handles null, so a missing BoardDrawType gives
         * false rather than an exception. Only the value 2 counts as whiteboard.
         */
        public boolean isWhiteBoard(){
            return Objects.equals(BoardDrawType, ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal());
        }

    }

    /**
     * Request counterpart of tagRemoteAnnotationResponse, using the same Start convention.
     */
    public final static class tagRemoteAnnotation extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return BIND_METHOD_NAME;
        }
        private static final String BIND_METHOD_NAME = "RemoteAnnotation";

        public int Start;
        public Integer BoardDrawType;

        /**
         * The factories set only Start; BoardDrawType stays null.
         */
        public static tagRemoteAnnotation createStart(){
            tagRemoteAnnotation annotation = new tagRemoteAnnotation();
            annotation.Start = 1;
            return annotation;
        }


        public static tagRemoteAnnotation createStop(){
            tagRemoteAnnotation annotation = new tagRemoteAnnotation();
            annotation.Start = 0;
            return annotation;
        }

        public boolean isStart(){
            return Start==1;
        }

        public boolean isStop(){
            return Start==0;
        }
    }

    /**
     * Ordinals are the operation ints in ANNO_WHITE_PAGE_OPERATE_PACKET, from PREV at 0 to CLEAR
     * at 4.
     */
    public enum WhitePageOperate {
        PREV,
        NEXT,
        JUMP,
        ADD,
        CLEAR
    }

    public static final String METHOD_REMOTE_ANNOTAION = "RemoteAnnotation";
    public static final String METHOD_REMOTE_ANNOTAION_RESPONSE = "RemoteAnnotationResponse";
    public static final String METHOD_REMOTE_ANNOTATION_SCREENSHOT_REQUEST = "RemoteAnnotationScreenshotRequest";
    public static final String METHOD_REMOTE_ANNOTATION_SCREENSHOT_RESPONSE = "RemoteAnnotationScreenshotResponse";

    /**
     * Ordinals are the int states that FocusExplainItem stores and tests: ADD 0, DELETE 1, MODIFY
     * 2, STICKY 3.
     */
    public enum FocusExplainState
    {
        ADD,
        DELETE,
        MODIFY,
        STICKY
    }

    // 焦点讲解 对象
    public static class FocusExplainItem {

        /**
         * Rect's copy constructor accepts null and yields a zero rectangle, so this item has state
         * -1, an empty rect and no name, exactly what isEmpty tests. It is one shared instance, so
         * its setters change it for every holder.
         */
        public static FocusExplainItem EMPTY = new FocusExplainItem(-1, null, null);

        private int state;              // 0为添加 1为删除 2为修改 3为置顶
        private final Rect rect;          // 所在画布坐标系的矩形
        private String fileName;        // 前端标识的绑定生成的图片文件名称 标识
        /**
         * Marked transient, so Java serialization and serializers that honour the modifier leave
         * it out; it takes no part in equals or hashCode either.
         */
        private transient String realFile;      // 服务器获取的绝对路径

        public FocusExplainItem(int state, Rect rect, String fileName) {
            this.state = state;
            // Copies the given rectangle, so later changes to the caller's Rect do not reach this
            // item; rect is final and is never null afterwards.
            this.rect = new Rect(rect);
            this.fileName = fileName;
        }

        public int getState() {
            return state;
        }

        public FocusExplainItem setState(int state) {
            this.state = state;
            return this;
        }

        /**
         * Returns the internal Rect itself, so a caller that changes it changes this item.
         */
        public Rect getRect() {
            return rect;
        }

        /**
         * Copies the coordinates into the existing Rect instead of replacing it.
         */
        public FocusExplainItem setRect(Rect rect) {
            this.rect.set(rect);
            return this;
        }

        public String getFileName() {
            return fileName;
        }

        public FocusExplainItem setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public String getRealFile() {
            return realFile;
        }

        public FocusExplainItem setRealFile(String realFile) {
            this.realFile = realFile;
            return this;
        }


        /**
         * All three conditions must hold. A deleted item has state 1, so it is not empty even
         * after deleteItem clears its rect.
         */
        public boolean isEmpty() {
            return state == -1
                    && rect.isEmpty()
                    && fileName == null;
        }

        public boolean isDelete() {
            return getState() == FocusExplainState.DELETE.ordinal();
        }

        public boolean isSticky() {
            return getState() == FocusExplainState.STICKY.ordinal();
        }

        public boolean isModify() {
            return getState() == FocusExplainState.MODIFY.ordinal();
        }

        /**
         * Marks the item deleted and zeroes its rectangle in place. fileName is kept, so the item
         * still equals the original.
         */
        public FocusExplainItem deleteItem() {
            this.state = FocusExplainState.DELETE.ordinal();
            rect.setEmpty();
            return this;
        }

        public FocusExplainItem stickyItem() {
            this.state = FocusExplainState.STICKY.ordinal();
            return this;
        }

        // 如果rect属性更改 则返回true  更新的是rect 以及 状态
        public boolean updateItem(FocusExplainItem item) {
            if (item == null) {
                return false;
            }
            // The state is taken over even when the rectangle is unchanged; the return value
            // reports only a rect change. Example: an identical rect with new state 2 returns
            // false, yet state becomes 2. fileName and realFile are never touched.
            state = item.state;
            if (Objects.equals(rect, item.rect)) return false;
            rect.set(item.rect);
            return true;
        }

        /**
         * Identity rests on fileName alone. Two items with the same name but different state or
         * rect are equal, and so are two items with null names, which matters when items are kept
         * in sets or found with indexOf.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FocusExplainItem that = (FocusExplainItem) o;

            return Objects.equals(fileName, that.fileName);
        }

        /**
         * Consistent with equals; a null name hashes to 0.
         */
        @Override
        public int hashCode() {
            return Objects.hashCode(fileName);
        }

        @Override
        public String toString() {
            return "{" +
                    ",\"state\":" + state +
                    ",\"rect\":" + rect +
                    ",\"fileName\":\"" + fileName + '\"' +
                    ",\"realFile\":\"" + realFile + '\"' +
                    '}';
        }
    }

    public enum NATIVE_EVENT
    {
        NEV_ANNOTATION_FLUSH_DRAW,              // 绘图数据
        NEV_FUNCTION_SET_ANNOTATION_PARAMS,     // 设置外部笔的宽度，颜色，类型

        NEV_ANNOTATION_CMD
    }
}
