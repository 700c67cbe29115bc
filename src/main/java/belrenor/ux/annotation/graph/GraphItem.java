/*
 * Rebuilds one annotation shape from a stream of drawing packets and tracks the screen area it
 * dirties. addPacket is the entry point. Packets from other addresses are queued in mPacketArray
 * by packet order, and dealPackets replays each consecutive run through processPacket into the
 * ShGraph subclass chosen by the begin packet. Packets carrying the local address are not
 * replayed; they finish or flag the shape already built. Coordinates and widths arrive on a
 * 0–65535 scale and are mapped onto board or canvas pixels, and finishing an auto-clean shape
 * starts a timed fade driven through the canvas preview handler.
 */
package belrenor.ux.annotation.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.nt.model.annotation.AnnotationDefines.ANNO_RECOVERY_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_BEGIN_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_COMPRESS_MIDDLE_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_FINISH_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_GRAPHIC_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_HWB_MIDDLE_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_MIDDLE_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_SETCLR_PACKET;
import belrenor.nt.model.annotation.AnnotationDefines.ELCSB_SETWIDTH_PACKET;
import belrenor.ux.annotation.CSize;
import belrenor.ux.annotation.PACKET_INFO;
import belrenor.ux.annotation.SbCanvas;
import belrenor.ux.annotation.WBShareCommon.Data_Type;
import belrenor.ux.annotation.WBShareCommon.DrawType;
import belrenor.ux.annotation.WBShareCommon.HandWB_Type;
import belrenor.ux.annotation.WBShareCommon.MouseState;

public class GraphItem {
	/**
	 * Upper bound on fade steps. With AUTOCLEANDECRESS at 51, an opaque shape at alpha 255 reaches
	 * exactly 0 on the fifth step (255 - 5*51 = 0).
	 */
	public static final int AUTOCLEANTIMES = 5;

	/**自动清除，减淡的渐变值*/
	public static final int AUTOCLEANDECRESS = 51;
	
	/**
	 * Decoded by setShgraph and stays DT_NONE until a begin or recovery packet creates the shape.
	 */
	public DrawType mnType = DrawType.DT_NONE;
	
	/**
	 * Set from the finish packet in finishGraph; mbAutoCleanTimeOut turns true once the fade task
	 * starts running.
	 */
	public boolean mbAutoClean = false;
	public boolean mbAutoCleanTimeOut = false;
	
	/** 是否已经删除*/
    public boolean mbDelete = false;
    
	/**
	 * Copied from every packet whose finish flag is set.
	 */
	public int mnFinishNo = 0;
	
	/**
	 * addPacket compares each packet's mdwIpAddress with this value to decide whether the packet
	 * is replayed or only closes the existing shape.
	 */
	public int mdwLocalInterface = 0;
    public int mdwOwnerInterface = 0;
    /**
     * Board size is the canvas size times the begin packet's scale, set in addBeginGraphPacket.
     * DATA_MIDDLE points are scaled by it, so it stays zero until a begin packet has been
     * processed.
     */
    public int mBoardWidth;
    public int mBoardHeigh;
    /**
     * Not assigned in this class; fillHWBInfo multiplies handwriting-board points by these two
     * values.
     */
    public int mnHWBWidth;//硬件手写板的宽
    public int mnHWBHeight;//硬件手写板的高
    /**
     * Keeps the raw 0–65535 width from the latest begin, width or recovery packet, before it is
     * converted to pixels.
     */
    public int mnPenWidth;//笔的宽度
    public int mCanvasWidth;
    public int mCanvasHeigh;
    /**
     * Created at most once, by setShgraph. Most handlers return early while it is null.
     */
    public ShGraph mShgraph = null;
	/**
	 * Packets waiting for an earlier order to arrive, kept ascending by mnPacketOrder.
	 */
	public final ArrayList<PACKET_INFO> mPacketArray = new ArrayList<PACKET_INFO>();
	/**
	 * Every replayed packet, in replay order; this class only appends to it.
	 */
	public final ArrayList<PACKET_INFO> mDealedPacketArray = new ArrayList<PACKET_INFO>();
	/**
	 * Latest background picture or background colour packet. It is set aside here instead of being
	 * replayed.
	 */
	public PACKET_INFO mSpecialPacketInfo = null;
    /**
     * Dirty area grown by union as packets are applied; resetUpdateRect empties it.
     */
    protected Rect mrcUpdate = new Rect();
    /**
     * Set by setCanvasSize; setShgraph passes its cx and cy to the shape constructors.
     */
    protected CSize mcsCanvas = new CSize();
    protected int mnGraphID = 0;
    /**
     * Order number dealPackets expects next. It starts at 0 and rises by one for each replayed
     * packet.
     */
    protected int mnPacketOrder = 0;
    protected int mnGraphNo = 0;
    protected Context mContext = null;
    protected String mszDrawerName;
    private SbCanvas mSbCanvas;
    /**
     * Only stored and returned through setCompress and hasCompressed.
     */
    private boolean mbCompressed = false;
    /** 是否是清屏操作的数据包*/
    private boolean mbCleanScreen = false;
    
    /** 是否需要保存，true表示需要保存该图元，false表示不需要保存该图元*/
    public boolean mbNeedSave = true;
    
 
    /**
     * Canvas pixel size is copied once here, while the scaling methods read mSbCanvas directly
     * each time. sbCanvas must not be null.
     */
    public GraphItem(Context context, String szDrawerName, int nGraphID, int dwLocalInterface, int dwOwnerInterface, SbCanvas sbCanvas)
    {
        mContext = context;
        mszDrawerName = szDrawerName;
        mnGraphID = nGraphID;
        mdwLocalInterface = dwLocalInterface;
        mdwOwnerInterface = dwOwnerInterface;
        mSbCanvas = sbCanvas;
        mCanvasWidth = sbCanvas.mnCanvasWidth;
        mCanvasHeigh = sbCanvas.mnCanvasHeight;
    }
    
    /**
     * 标记为清屏操作的图元构造函数
     * @param bCleanScreen 是否为清屏
     */
    public GraphItem(boolean bCleanScreen) {
    	// A clean-screen item gets graph ID -1, the same value processRecoverPacket treats as
    	// nothing to rebuild. This constructor leaves context, canvas and interface fields at
    	// their defaults.
    	mbCleanScreen = bCleanScreen;
    	if (mbCleanScreen) {
    		mnGraphID = -1;
    	}
    }
    
    /** 
     * @return 是否是清屏的数据包
     */
    public boolean isMbCleanScreen() {
		return mbCleanScreen;
	}
    
    
    /**
     * Maps a canvas pixel onto the 0–65535 scale, truncating to whole units. For example, x = 960
     * on a 1920-wide canvas gives 0.5 * 65535 = 32767.5, stored as 32767.
     */
    public PointF getPointFInScale(PointF Value)
    {
        PointF midPoint = new PointF();
        midPoint.x = (int) ((Value.x / mSbCanvas.mnCanvasWidth) * 65535.0F);
        midPoint.y = (int) ((Value.y / mSbCanvas.mnCanvasHeight) * 65535.0F);
        return midPoint;
    }
    
    public void addPacket(ELCSB_PACKET packet)
    {
        // ID and number are overwritten by every packet, local or remote, before the branch.
        mnGraphID = packet.mnGraphID;
        mnGraphNo = packet.mnGraphNo;
        if (packet.mbFinish)
        {
            mnFinishNo = packet.mnFinishNo;
        }
        // Background picture and colour packets skip ordering and only replace mSpecialPacketInfo.
        // All other remote packets are queued and then drained as far as the order allows.
        if (packet.mdwIpAddress != mdwLocalInterface)
        {
            PACKET_INFO packetInfo = new PACKET_INFO(packet, packet.mnPacketSize);
            ELCSB_GRAPHIC_PACKET pGraphicData = packet.mgraphPacket;
            Data_Type dataType = enumAt(Data_Type.values(), pGraphicData.mdwType);
            if (Data_Type.DATA_SETBKPIC == dataType ||
               Data_Type.DATA_SETBKCLR == dataType)
            {
                mSpecialPacketInfo = packetInfo;
            }
            else
            {
                sortPackets(packetInfo);
                dealPackets();
            }
            // A finishing packet that arrives with no shape built invalidates the whole canvas.
            if (null == mShgraph && packet.mbFinish)
            {
                mrcUpdate.set(0, 0, mcsCanvas.cx, mcsCanvas.cy);
            }
        }
        else
        {
            // A local packet is not replayed. It marks the existing shape finished, merges its
            // area, and flags the item deleted when the packet is a delete.
            if (mShgraph != null)
            {
                mShgraph.setFinish(true);
                Rect rect = mShgraph.getUpdateRect();
                mrcUpdate.union(rect);
                if (packet.mgraphPacket != null)
                {
                    ELCSB_GRAPHIC_PACKET pGraphicData = packet.mgraphPacket;
                    if (Data_Type.DATA_DELETE == enumAt(Data_Type.values(), pGraphicData.mdwType))
                    {
                        mbDelete = true;
                    }
                }
            }
            else// 图片和全图背景色都没有Finish
            {
                // With no shape yet, a local background packet is still kept, and the full canvas
                // is marked dirty.
                ELCSB_GRAPHIC_PACKET pGraphicData = packet.mgraphPacket;
                Data_Type dataType = enumAt(Data_Type.values(), pGraphicData.mdwType);
                if (Data_Type.DATA_SETBKPIC == dataType ||
                   Data_Type.DATA_SETBKCLR == dataType)
                {
                    mSpecialPacketInfo = new PACKET_INFO(packet, packet.mnPacketSize);
                }
                mrcUpdate.set(0, 0, mcsCanvas.cx, mcsCanvas.cy);
            }
        }

    }

    /**
     * Looks up an enum constant by ordinal and returns null for negative or too-large codes.
     * Callers can then log and skip unknown values instead of throwing.
     */
    private static <E extends Enum<E>> E enumAt(E[] values, int index)
    {
        return (index >= 0 && index < values.length) ? values[index] : null;
    }

    public Rect getUpDateRect()
    {
        // Once a shape exists, its own rectangle is returned rather than the accumulated
        // mrcUpdate.
        if (null != mShgraph)
        {
            return mShgraph.getUpdateRect();
        }
        return mrcUpdate;
    }

    public void resetUpdateRect()
    {
        mrcUpdate.setEmpty();
    }

    public void setCanvasSize(CSize csCanvas)
    {
       // Forwards the size to an existing shape and records it for a shape created later.
       if (null != mShgraph)
        {
            mShgraph.setCanvasSize(csCanvas);
        }
        mcsCanvas.cx = csCanvas.cx;
        mcsCanvas.cy = csCanvas.cy;
    }

    public void showDrawerName(boolean bShow)
    {
        if (null != mShgraph)
        {
            mShgraph.showDrawerName(bShow);
        }
    }

    public void showDrawerIcon(boolean bShow)
    {
        if (null != mShgraph)
        {
            mShgraph.showDrawerIcon(bShow);
        }
    }

    public int getOwnerInterface()
    {
        return mdwOwnerInterface;
    }

    public int getPacketOrder()
    {
        return mnPacketOrder;
    }

    public int getGraphID()
    {
        return mnGraphID;
    }

    /**
     * 设置图元序号
     */
    public void setGraphNo(int nGraphNo)
    {
        mnGraphNo = nGraphNo;
    }

    /**
     * 获取图元序号
     */
    public int getGraphNo()
    {
        return mnGraphNo;
    }

    public void setFinishNo(int nFinishNo)
    {
        mnFinishNo = nFinishNo;
    }

    public int getFinishNo()
    {
        return mnFinishNo;
    }

    public void setCompress(boolean bCompressed)
    {
        mbCompressed = bCompressed;
    }

    public boolean hasCompressed()
    {
        return mbCompressed;
    }

    /**
     * Inserts a packet into mPacketArray so the list stays ascending by order. For example, with 3
     * expected and [5,7] queued, order 6 lands between them to give [5,6,7], and order 3 goes to
     * the front.
     */
    protected void sortPackets(PACKET_INFO packetInfo)
    {
        ELCSB_PACKET packet = packetInfo.mPacket;
        int nPacketCount = mPacketArray.size();
        if (0 == nPacketCount)
        {
            // An empty queue only takes packets not yet replayed; an order below mnPacketOrder is
            // dropped.
            if (packet.mnPacketOrder >= mnPacketOrder)
            {
                mPacketArray.add(packetInfo);
            }
        }
        else
        {
            // The front slot only takes orders at or after the expected one and strictly before
            // the current head.
            if (packet.mnPacketOrder >= mnPacketOrder && packet.mnPacketOrder < mPacketArray.get(0).mPacket.mnPacketOrder)
            {
                mPacketArray.add(0, packetInfo);
            }
            else if (packet.mnPacketOrder > mPacketArray.get(nPacketCount - 1).mPacket.mnPacketOrder)
            {
                mPacketArray.add(nPacketCount, packetInfo);
            }
            else
            {
                // Only a strict gap between two neighbours takes the packet. An order equal to one
                // already queued matches no branch and is dropped.
                for (int nIndex = 0; nIndex < nPacketCount - 1; nIndex++)
                {
                    if (packet.mnPacketOrder > mPacketArray.get(nIndex).mPacket.mnPacketOrder && packet.mnPacketOrder < mPacketArray.get(nIndex + 1).mPacket.mnPacketOrder)
                    {
                        mPacketArray.add(nIndex + 1, packetInfo);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replays packets from the head while each one's order equals the expected order. For example,
     * with 3 expected and [3,4,6] queued, 3 and 4 are processed, 5 becomes expected, the loop
     * stops at 6, and [6] remains.
     */
    protected void dealPackets()
    {
        int nPacketArraySize = mPacketArray.size();
        if (nPacketArraySize <= 0)
        {
            return;
        }
      	int nIndex = 0;
        for (nIndex = 0; nIndex < nPacketArraySize; nIndex++)
        {
            ELCSB_PACKET packet = mPacketArray.get(nIndex).mPacket;

            if (packet.mnPacketOrder == mnPacketOrder)
            {
                processPacket(packet);
                mnPacketOrder++;
                mDealedPacketArray.add(mPacketArray.get(nIndex));

            }
            else
            {
                break;
            }
        }
        if (nIndex > 0)
        {
            for (int nDealedIndex = 0; nDealedIndex < nIndex; nDealedIndex++)
            {
                mPacketArray.remove(0);
            }
        }
    }

    protected void processPacket(ELCSB_PACKET packet)
    {
        // An unknown type code is logged and skipped, but the caller still advances mnPacketOrder
        // past it.
        Data_Type dataType = enumAt(Data_Type.values(), packet.mgraphPacket.mdwType);
        if (null == dataType)
        {
            Log.e("<<Annotation>>", "GraphItem processPacket unknown type " + packet.mgraphPacket.mdwType);
            return;
        }
        switch (dataType)
        {
            case DATA_BEGIN:
                addBeginGraphPacket(packet.mgraphPacket.mbeginPacket);
                break;
            case DATA_MIDDLE:
            {
                ELCSB_MIDDLE_PACKET midPacket = new ELCSB_MIDDLE_PACKET();
                // Middle points are scaled from 0–65535 onto the board size set by the begin
                // packet. For example, x = 32768 on a 960-wide board gives 480.
                midPacket.mpoint.x = (int) ((packet.mgraphPacket.mMiddlePacket.mpoint.x / 65535.0F * mBoardWidth));
                midPacket.mpoint.y = (int) ((packet.mgraphPacket.mMiddlePacket.mpoint.y / 65535.0F * mBoardHeigh));
                midPacket.mnMouseState = packet.mgraphPacket.mMiddlePacket.mnMouseState;
                addMiddlePacket(midPacket);
                break;
            }
            case DATA_AFTER:
                finishGraph(packet.mgraphPacket.mfinishPacket);
                break;
            case DATA_SETCLR:
                setGraphColor(packet.mgraphPacket.msetclrPacket);
                break;
            case DATA_SETWIDTH:
                setGraphWidth(packet.mgraphPacket.msetWidthPacket);
                break;
            case DATA_COMPRESS_MIDDLE:
                addCompressMiddlePacket(packet.mgraphPacket.mcomMiddlePacket);
                break;
            case DATA_DELETE:
            {
                // Delete needs an existing shape. Without one, the packet is logged and nothing is
                // flagged.
                if (null == mShgraph)
                {
                    Log.e("<<Annotation>>", "GraphItem processPacket erro");
                    return;
                }
                mbDelete = true;
                mShgraph.setFinish(true);
                Rect rect = mShgraph.getUpdateRect();
                mrcUpdate.union(rect);
                break;
            }
            case DATA_HWBDRAW:
            {
                fillHWBInfo(packet.mgraphPacket.mHWBMiddlePacket);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds the shape for a draw type code only once; a second call logs and keeps the existing
     * shape. An unknown code leaves mShgraph null.
     */
    public void setShgraph(int graphtype)
    {
        if (mShgraph != null)
        {
            Log.e("<<Annotation>>", "graphitem addBeginGraphPacket erro");
            return;
        }

        // An out-of-range code gives no shape, so later middle, width and colour packets are
        // ignored.
        DrawType drawType = enumAt(DrawType.values(), graphtype);
        if (null == drawType)
        {
            Log.e("<<Annotation>>", "graphitem addBeginGraphPacket erro");
            Log.e("<<Annotation>>", "pData.mnGraphType = " + graphtype);
            return;
        }
        mnType = drawType;
        switch (mnType)
        {
            case DT_NORMALPEN:
                mShgraph = new ShPencil(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_ERASER:
                mShgraph = new ShTransparentEraser(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_HIGHLIGHTPEN:
                mShgraph = new ShHighLightPen(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_LINE:
                mShgraph = new ShLine(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_ELLIPSE:
                mShgraph = new ShEllipse(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_RECTANGLE:
                mShgraph = new ShRectangle(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_LINE_DARROW:
                mShgraph = new ShDArrow(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_LINE_ARROW:
                mShgraph = new ShArrow(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_DRAW_TEXT:
                mShgraph = new ShHandWriteText(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_5STARS:
                mShgraph = new Sh5Stars(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_6STARS:
                mShgraph = new Sh6Stars(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            case DT_6SIDES:
                mShgraph = new Sh6Side(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
            // Any other valid draw type, including DT_NONE, gets a pencil.
            default:
                mShgraph = new ShPencil(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
                break;
        }
        if (mShgraph == null)
        {
            Log.e("<<Annotation>>", "graphitem addBeginGraphPacket erro");
            Log.e("<<Annotation>>", "pData.mnGraphType = " + graphtype);
            return;
        }

        // Highlighter shapes start at alpha 100 and all others start opaque. The fade in
        // startAutoCleanTimer counts down from this value.
        if (DrawType.DT_HIGHLIGHTPEN == mnType)
        {
            mShgraph.mnalpha = 100;
        }
        else
        {
            mShgraph.mnalpha = 255;
        }
    }

    public void processRecoverPacket(ANNO_RECOVERY_PACKET packet)
    {
        // Graph ID -1 means no shape to rebuild, so nothing is created.
        if (packet.nGraphID == -1)
        {
            return;
        }
        setShgraph(packet.nGraphType);
        if (mShgraph == null)
        {
            return;
        }
        mnPenWidth = packet.nWidth;
        // Width is rounded to the nearest pixel, unlike the truncation used for live packets. For
        // example, 655 on a 1000-wide canvas gives 9.99 + 0.5, stored as 10.
        int width = (int) (packet.nWidth / 65535.0F * mSbCanvas.mnCanvasWidth + 0.5);
        mShgraph.setWidth(width);

        // Scale arrives in millionths, so 1500000 becomes 1.5.
        mShgraph.setBaseScale(packet.nBaseScale /1000000f);

        int red = Color.red(packet.nColor);
        int green = Color.green(packet.nColor);
        int blue = Color.blue(packet.nColor);
        // Red and blue are swapped before use. For example, an input of 0x0000FF has blue 0xFF and
        // becomes opaque red.
        mShgraph.setColor(Color.argb(255, blue, green, red));

        mShgraph.setOwnerIP(mdwOwnerInterface);
        mShgraph.setDrawerIP(mdwLocalInterface);
        mShgraph.setDrawerName(mszDrawerName);
        // Recovered shapes always carry the owner name "client".
        mShgraph.setOwnerName("client");

        // The whole stored shape is restored and finished in one step, with no packet ordering
        // involved.
        mShgraph.addRecoveryPoint(packet);
        mShgraph.finishRecoveryGraph();
    }

    public void startAutoCleanTimer()
    {
        // Does nothing unless the finish packet turned auto-clean on.
        if (!mbAutoClean)
        {
            Log.e("Annotation", "GraphItem startAutoCleanTimer not AUtoClean return");
            return;
        }
        Log.d("Annotation", "GraphItem startAutoCleanTimer");
        // One-shot task: after one second it cancels its own timer and fades the shape in up to
        // five steps, 50 ms apart.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask()
        {

            @Override
            public void run()
            {
                // 逐步减淡透明度，直到图元完全透明
                timer.cancel();
                mbAutoCleanTimeOut = true;
                for (int i = 0; i < AUTOCLEANTIMES; i++)
                {
                    Message message = new Message();
                    message.what = 5;
                    // Pen shapes send a null rectangle and other shapes send their update area. In
                    // both cases the message code is 5.
                    if( mShgraph instanceof ShPenGraph)
                    {
                        message.obj = null;
                    }else {
                        message.obj = mShgraph.getUpdateRect();
                    }

                    mShgraph.mnalpha -= AUTOCLEANDECRESS;

                    // handleMessage is called directly, so each redraw runs on the timer thread
                    // rather than being queued.
                    mSbCanvas.mPreViewHandler.handleMessage(message);
                    // A highlighter at 100 stops after two steps (100, 49, -2); an opaque shape
                    // stops on the fifth.
                    if (mShgraph.mnalpha <= 0)
                    {
                        break;
                    }
                    try
                    {
                        Thread.sleep(50);
                    }
                    catch (Exception e)
                    {
                        // If the sleep is interrupted, alpha is forced to 0 and one extra refresh
                        // is pushed.
                        mShgraph.mnalpha = 0;
                        Message tmpmessage = new Message();
                        tmpmessage.what = 5;
                        if( mShgraph instanceof ShPenGraph)
                        {
                            tmpmessage.obj = null;
                        }else {
                            tmpmessage.obj = mShgraph.getUpdateRect();
                        }
                        mSbCanvas.mPreViewHandler.handleMessage(tmpmessage);
                    }

                }
            }

        };
        timer.schedule(task, 1000);
    }

    protected void addBeginGraphPacket(ELCSB_BEGIN_PACKET pData)
    {
        // Shape, width, colour, identity and board size must all be set before the begin point is
        // added, because addMiddlePacket uses the shape and the point is scaled by the board.
        setShgraph(pData.mnGraphType);

        if (mShgraph == null)
        {
            Log.e("<<Annotation>>", "graphitem addBeginGraphPacket erro");
            Log.e("<<Annotation>>", "pData.mnGraphType = " + pData.mnGraphType);
            return;
        }

        mnPenWidth = pData.mnWidth;
        // Width is truncated to whole pixels. For example, 655 on a 1000-wide canvas gives 9.99,
        // stored as 9.
        int width = (int) (pData.mnWidth / 65535.0F * mSbCanvas.mnCanvasWidth);
        mShgraph.setWidth(width);
        int red = Color.red(pData.mncolor);
        int green = Color.green(pData.mncolor);
        int blue = Color.blue(pData.mncolor);
        // Same red and blue swap as in the recovery and colour handlers.
        mShgraph.setColor(Color.argb(255, blue, green, red));
        mShgraph.setOwnerIP(mdwOwnerInterface);
        mShgraph.setDrawerIP(mdwLocalInterface);
        mShgraph.setDrawerName(mszDrawerName);
        
        // Scale is in millionths. For example, 500000 gives 0.5, so a 1920 by 1080 canvas becomes
        // a 960 by 540 board for this shape's middle points.
        float scale = pData.nCanvasScale / 1000000f;
        mBoardWidth = (int) (mSbCanvas.mnCanvasWidth * scale);
        mBoardHeigh = (int) (mSbCanvas.mnCanvasHeight * scale);
        mShgraph.setBaseScale(scale);
        
        ELCSB_MIDDLE_PACKET midPacket = new ELCSB_MIDDLE_PACKET();
        // The begin packet's own point is fed in as the first middle point, scaled onto the new
        // board.
        midPacket.mpoint.x = (int) ((pData.mPoint.x / 65535.0F * mBoardWidth));
        midPacket.mpoint.y = (int) ((pData.mPoint.y / 65535.0F * mBoardHeigh));
        midPacket.mnMouseState = pData.mnMouseState;
        addMiddlePacket(midPacket);
    }

    protected void addMiddlePacket(ELCSB_MIDDLE_PACKET pData)
    {
        // rect starts empty, and whatever addPoint leaves in it is merged into mrcUpdate.
        Rect rect = new Rect(0, 0, 0, 0);
        if (null == mShgraph)
        {
            Log.e("<<Annotation>>", "GraphItem addMiddlePacket  mShgraph  NULL ");
            return;
        }
        // An unknown mouse state drops the point with a log entry.
        MouseState mouseState = enumAt(MouseState.values(), pData.mnMouseState);
        if (null == mouseState)
        {
            Log.e("<<Annotation>>", "GraphItem addMiddlePacket unknown mouse state " + pData.mnMouseState);
            return;
        }
        Point midPoint = new Point(pData.mpoint.x, pData.mpoint.y);
        mShgraph.addPoint(mouseState, midPoint, rect, false);
        mrcUpdate.union(rect);
    }

    protected void addCompressMiddlePacket(ELCSB_COMPRESS_MIDDLE_PACKET comData)
    {
        if (null == mShgraph)
        {
            return;
        }
        MouseState mouseState = enumAt(MouseState.values(), comData.mnMouseState);
        if (null == mouseState)
        {
            Log.e("<<Annotation>>", "GraphItem addCompressMiddlePacket unknown mouse state " + comData.mnMouseState);
            return;
        }
        Rect rect = new Rect(0, 0, 0, 0);
        Point ptOne = new Point(0, 0);
        // Exactly 100 entries are read, so mPtComp must hold at least that many. These points are
        // passed on without board scaling, unlike plain middle packets.
        for (int i = 0; i < 100; i++)
        {
            ptOne.x = comData.mPtComp[i].x;
            ptOne.y = comData.mPtComp[i].y;

            mShgraph.addPoint(mouseState, ptOne, rect, false);
            mrcUpdate.union(rect);

        }
    }

    protected void setGraphWidth(ELCSB_SETWIDTH_PACKET widthData)
    {
        if (null == mShgraph)
        {
            return;
        }
        mnPenWidth = widthData.mnWidth;
        // Width is converted with the canvas width and truncated, as in the begin packet.
        int width = (int) (widthData.mnWidth / 65535.0F * mSbCanvas.mnCanvasWidth);
        mShgraph.setWidth(width);
        Rect rect = mShgraph.getUpdateRect();
        mrcUpdate.union(rect);
    }

    protected void setGraphColor(ELCSB_SETCLR_PACKET colorData)
    {
        if (null == mShgraph)
        {
            return;
        }
        int red = Color.red(colorData.mcolor);
        int green = Color.green(colorData.mcolor);
        int blue = Color.blue(colorData.mcolor);
        // Same red and blue swap as in the begin packet.
        mShgraph.setColor(Color.argb(255, blue, green, red));
        Rect rect = mShgraph.getUpdateRect();
        mrcUpdate.union(rect);
    }

    protected void finishGraph(ELCSB_FINISH_PACKET finishData)
    {
        if (null == mShgraph)
        {
            return;
        }

        // A finish packet can only switch auto-clean on, never off.
        if (finishData.mbAutoClean)
        {
            mbAutoClean = true;
            mShgraph.mbAutoClean = true;
        }

        // The shape's area is merged before finishGraph runs; the fade timer is started
        // afterwards.
        Rect rect = mShgraph.getUpdateRect();
        mrcUpdate.union(rect);
        mShgraph.finishGraph();

        startAutoCleanTimer();
    }

    protected void fillHWBInfo(ELCSB_HWB_MIDDLE_PACKET PointData)
    {
        if (null == mShgraph)
        {
            return;
        }
        // Handwriting-board data is only applied when the shape is an ShRectangle; otherwise it is
        // logged and ignored.
        if (mShgraph instanceof ShRectangle)
        {
            Point ptValue = new Point(0, 0);
            PathMSG addpath = null;
            HandWB_Type hwbType = enumAt(HandWB_Type.values(), PointData.mnType);
            if (null == hwbType)
            {
                Log.e("<<Annotation>>", "graphitem filltextinfo erro");
                return;
            }
            switch (hwbType)
            {
                case HWB_DRAW:
                {
                    // Points are scaled onto the handwriting-board size, not the canvas or board
                    // size.
                    ptValue.x = (int) ((PointData.mpoint.x / 65535.0F * mnHWBWidth));
                    ptValue.y = (int) ((PointData.mpoint.y / 65535.0F * mnHWBHeight));
                    // A point whose mouse state is unknown is dropped without a log entry.
                    MouseState mousestate = enumAt(MouseState.values(), PointData.mnMouseState);
                    if (null != mousestate)
                    {
                        ((ShHandWriteText) mShgraph).addPointFromHandWritingBoard(mousestate, ptValue, true);
                    }
                }
                break;
                case HWB_FINISH:
                {
                    ((ShHandWriteText) mShgraph).setFinish(true);
                }
                break;
                case HWB_NEXTLINE:
                {
                    // The PathMSG flag is true for a new line here and false for a new offset
                    // below.
                    addpath = new PathMSG(true, null);
                    ((ShHandWriteText) mShgraph).addOnePath(addpath);
                }
                break;
                case HWB_NEXTOFFSET:
                {
                    addpath = new PathMSG(false, null);
                    ((ShHandWriteText) mShgraph).addOnePath(addpath);
                }
                break;
                case HWB_UNDO:
                {
                    ((ShHandWriteText) mShgraph).undo();
                }
                break;
                case HWB_REDO:
                {
                    ((ShHandWriteText) mShgraph).redo();
                }
                break;
                default:
                    break;
            }
            // After any handwriting command, the shape's area is merged into the dirty rectangle.
            Rect rect = mShgraph.getUpdateRect();
            mrcUpdate.union(rect);
        }
        else
        {
            Log.e("<<Annotation>>", "graphitem filltextinfo erro");
        }
    }

    public boolean isDeleted()
    {
        // Becomes true from a replayed delete packet or a local delete packet, and is never reset
        // here.
        return mbDelete;
    }
}
