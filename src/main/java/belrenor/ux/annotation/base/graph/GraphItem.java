/*
 * Holds one annotation shape on a shared whiteboard and rebuilds it from network packets.
 * addPacket splits packets by sender. Packets from another interface are queued by order number in
 * sortPackets. dealPackets then replays the consecutive run through processPacket, which
 * dispatches on the data-type ordinal to the begin, point, width, color, finish and handwriting
 * handlers that drive the ShGraph made by setShgraph. Packets whose sender equals the local
 * interface only finish or mark the existing shape, and every handler widens the dirty rectangle
 * mrcUpdate that callers read with getUpDateRect and clear with resetUpdateRect.
 */
package belrenor.ux.annotation.base.graph;

import static belrenor.model.annotation.AnnotationDefines.Data_Type.DATA_DELETE;
import static belrenor.model.annotation.AnnotationDefines.Data_Type.DATA_SETBKCLR;
import static belrenor.model.annotation.AnnotationDefines.Data_Type.DATA_SETBKPIC;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.common.LogUtils;
import belrenor.model.annotation.AnnotationDefines.ANNO_RECOVERY_PACKET;
import belrenor.model.annotation.AnnotationDefines.Data_Type;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.model.annotation.AnnotationDefines.ELCSB_BEGIN_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_COMPRESS_MIDDLE_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_FINISH_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_GRAPHIC_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_HWB_MIDDLE_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_MIDDLE_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_SETCLR_PACKET;
import belrenor.model.annotation.AnnotationDefines.ELCSB_SETWIDTH_PACKET;
import belrenor.model.annotation.AnnotationDefines.PACKET_INFO;
import belrenor.ux.annotation.base.common.WBShareCommon.HandWB_Type;
import belrenor.ux.annotation.base.common.WBShareCommon.MouseState;
import belrenor.ux.annotation.base.iinterface.ISbCanvas;

public class GraphItem {
	/**
	 * ID of the graph; addPacket overwrites it with each packet's ID, the clean-screen constructor
	 * sets it to -1, and processRecoverPacket treats a recovery ID of -1 as nothing to restore.
	 */
	public int					mnGraphID					= 0;
	public DrawType				mnType						= DrawType.DT_NONE;
	public boolean				mbAutoClean					= false;
	public boolean				mbAutoCleanTimeOut			= false;
	public boolean				mbDelete					= false;
	/**
	 * Finish number copied from packets that carry a finish flag, also settable through
	 * setFinishNo.
	 */
	public int					mnFinishNo					= 0;
	public int					mdwLocalInterface			= 0;
	public int					mdwOwnerInterface			= 0;

	/**
	 * Shape that draws this item; null until setShgraph runs from a begin or recovery packet, and
	 * most handlers return early while it is null.
	 */
	public ShGraph				mShgraph					= null;

	/**
	 * Packets waiting for their turn, kept ascending by packet order; only packets from other
	 * interfaces enter it.
	 */
	public final ArrayList< PACKET_INFO >	mPacketArray		= new ArrayList< PACKET_INFO >();
	/**
	 * Packets already replayed, in the order processPacket handled them.
	 */
	public final ArrayList< PACKET_INFO > 	mDealedPacketArray 	= new ArrayList< PACKET_INFO >();
	/**
	 * Most recent background picture or color packet; these are kept aside and never go through
	 * processPacket.
	 */
	public PACKET_INFO			mSpecialPacketInfo 			= null;

	public int					mnPenWidth;
	/**
	 * Order number of the next packet dealPackets may replay; it starts at 0 and grows by one per
	 * replayed packet.
	 */
	protected int				mnPacketOrder				= 0;
	protected int				mnGraphNo					= 0;
	/**
	 * Dirty area accumulated from shape updates until resetUpdateRect clears it.
	 */
	protected Rect				mrcUpdate					= new Rect();
	/**
	 * Canvas size handed to each shape constructor and used for full refreshes; it stays 0 by 0
	 * until setCanvasSize is called, so that call should come before the first begin packet.
	 */
	protected CSize				mcsCanvas					= new CSize();
	protected Context			mContext					= null;
	protected String			mszDrawerName;

	private ISbCanvas			mSbCanvas;
	
	/**
	 * Canvas size sampled once at construction; the scaling code asks the ISbCanvas again rather
	 * than reading these.
	 */
	public int					mCanvasWidth;
	public int					mCanvasHeigh;
	
	/**
	 * Handwriting pad size used to scale handwriting points; nothing shown here writes them, so
	 * they stay 0 unless set from outside.
	 */
	public int					mnHWBWidth;
	public int					mnHWBHeight;

	private boolean				mbCompressed				= false;
	private boolean				mbCleanScreen				= false;
	public	boolean				mbNeedSave					= true;
	/**
	 * Board size in pixels, set by addBeginGraphPacket from the canvas size and the sender's
	 * scale; point packets are mapped onto it, so points handled before a begin packet land at 0.
	 */
	public int 					mBoardWidth					;
	public int 					mBoardHeigh					;
	
	/**
	 * 构造函数
	 * @param context
	 * @param szDrawerName
	 * @param dwGraphID
	 * @param dwLocalInterface
	 * @param dwOwnerInterface
	 * @param sbCanvas
	 */
	public GraphItem(Context context, String szDrawerName, int dwGraphID, int dwLocalInterface, int dwOwnerInterface, ISbCanvas sbCanvas) {
		mContext = context;
		mszDrawerName = szDrawerName;
		mnGraphID = dwGraphID;
		mdwLocalInterface = dwLocalInterface;
		mdwOwnerInterface = dwOwnerInterface;
		mSbCanvas = sbCanvas;
		// sbCanvas is dereferenced at once, so a null canvas makes the constructor throw.
		mCanvasWidth = sbCanvas.getCanvasWidth();
		mCanvasHeigh = sbCanvas.getCanvasHeight();
	}

	/**
	 * 清屏线条，构建一个清屏的线条的item
	 * @param bCreateForCleanScreen  为true时图形ID为-1
	 */
	public GraphItem(boolean bCreateForCleanScreen) {
		// Only the flag and the ID are set; context, canvas and drawer name stay unset for a
		// clean-screen item.
		mbCleanScreen = bCreateForCleanScreen;
		if (bCreateForCleanScreen) {
			mnGraphID = -1;
		}
	}
	
	public boolean isMbCleanScreen() {
		return mbCleanScreen;
	}
	
	/**
	 * Maps a canvas pixel position to the 0..0xffff wire range by its fraction of the canvas size,
	 * truncated: x 540 on a 1080-wide canvas is 0.5 of 65535, stored as 32767.
	 */
	public PointF getPointFInScale(PointF pointF) {
		PointF pointFIntOffset = new PointF();
		pointFIntOffset.x = (int)((pointF.x / mSbCanvas.getCanvasWidth()) * 0xffff);
		pointFIntOffset.y = (int)((pointF.y / mSbCanvas.getCanvasHeight()) * 0xffff);
		return pointFIntOffset ;
	}

	/**
	 * 添加包到Packet中
	 * 
	 * @param pData
	 *            要取得数据的指针
	 */
	public void addPacket(ELCSB_PACKET pData) {
		// ID and graph number follow every packet, local or remote, before any filtering.
		mnGraphID = pData.mnGraphID;
		mnGraphNo = pData.mnGraphNo;
		if (pData.mbFinish) {
			mnFinishNo = pData.mnFinishNo;
		}

		// A sender other than the local interface means the packet is someone else's drawing and
		// has to be replayed here.
		if (pData.mdwIpAddress != mdwLocalInterface) {
			PACKET_INFO packetinfo = new PACKET_INFO(pData, pData.mnPacketSize);
			ELCSB_GRAPHIC_PACKET graphicPacket = pData.mgraphPacket;
			// mdwType is a Data_Type ordinal; an out-of-range value gives null, which matches
			// neither background type and so goes to the queue.
			Data_Type dataType = enumAt(Data_Type.values(), graphicPacket.mdwType);
			if(DATA_SETBKPIC == dataType ||
				DATA_SETBKCLR == dataType){
				mSpecialPacketInfo = packetinfo;
			}else{
				sortPackets(packetinfo);
				dealPackets();
			}

			// 保证至少可以刷新
			if (null == mShgraph && pData.mbFinish) {
				// With no shape yet, a finished remote item still asks for a full-canvas refresh
				// so it gets repainted.
				mrcUpdate.set(0, 0, mcsCanvas.cx, mcsCanvas.cy);
			}
		} else {
			// Local packets are not replayed; they only record a background packet, or finish and
			// mark the shape already drawn.
			if (null == mShgraph) {
				ELCSB_GRAPHIC_PACKET graphicPacket = pData.mgraphPacket;
				Data_Type dataType = enumAt(Data_Type.values(), graphicPacket.mdwType);
				if(DATA_SETBKPIC == dataType ||
					DATA_SETBKCLR == dataType){
					mSpecialPacketInfo = new PACKET_INFO(pData, pData.mnPacketSize);
				}
				// 保证刷新
				mrcUpdate.set(0, 0, mcsCanvas.cx, mcsCanvas.cy);
			} else if (null != mShgraph) {
				// Finishes the shape and merges its area; a delete type also marks the whole item
				// deleted.
				mShgraph.setFinish(true);
				mrcUpdate.union(mShgraph.getUpdateRect());
				if (null != pData.mgraphPacket) {
					ELCSB_GRAPHIC_PACKET graphicPacket = pData.mgraphPacket;
					if (DATA_DELETE == enumAt(Data_Type.values(), graphicPacket.mdwType)) {
						mbDelete = true;
					}
				}
			}
		}
	}

	/**
	 * 获得版面刷新区域
	 * 
	 * @return 返回刷新区域的指针
	 */
	public Rect getUpDateRect() {
		// Once a shape exists its own rectangle is returned, so mrcUpdate only reaches callers
		// while mShgraph is null.
		if (null != mShgraph) {
			return mShgraph.getUpdateRect();
		}
		return mrcUpdate;
	}

	/**
	 * 重置刷新区域
	 */
	public void resetUpdateRect() {
		mrcUpdate.setEmpty();
	}

	/**
	 * 设置画布大小
	 * 
	 * @param csCanvas
	 *            画布大小
	 */
	public void setCanvasSize(CSize csCanvas) {
		// The shape is resized as well; setShgraph passes mcsCanvas to new shapes, so the stored
		// size must be set before creation.
		if (null != mShgraph) {
			mShgraph.setCanvasSize(csCanvas);
		}
		mcsCanvas.cx = csCanvas.cx;
		mcsCanvas.cy = csCanvas.cy;
	}

	/**
	 * 是否在对应的坐标显示“某某正在标注”
	 * 
	 * @param bShow
	 *            是否显示
	 */
	public void showDrawerName(boolean bShow) {
		if (null != mShgraph) {
			mShgraph.showDrawerName(bShow);
		}
	}

	/**
	 * 设置是否显示“某某正在更改标注”
	 * 
	 * @param bShow
	 */
	public void showDrawerIcon(boolean bShow) {
		if (null != mShgraph) {
			mShgraph.showDrawerIcon(bShow);
		}
	}

	/**
	 * 获得创建者IP地址
	 * 
	 * @return IP地址
	 */
	public int getOwnerInterface() {
		return mdwOwnerInterface;
	}

	/**
	 * 获得包的顺序号
	 * 
	 * @return 返回包的顺序号
	 */
	public int getPacketOrder() {
		return mnPacketOrder;
	}

	/**
	 * 获得画图ID
	 * 
	 * @return 返回画图ID
	 */
	public int getGraphID() {
		return mnGraphID;
	}

	/**
	 * 设置图形编号
	 */
	public void setGraphNo(int number) {
		mnGraphNo = number;
	}

	/**
	 * 获得图形编号
	 */
	public int getGraphNo() {
		return mnGraphNo;
	}

	/**
	 * 设置这条线的结束号码 用于擦除时
	 * @param number
	 */
	public void setFinishNo(int number) {
		mnFinishNo = number;
	}
	
	/*
	 * 获得结束号
	 */
	public int getFinishNo() {
		return mnFinishNo;
	}
	
	/**
	 * 设置压缩状态下的笔迹宽填充
	 * @param bCompressed
	 */
	public void setCompress(boolean bCompressed) {
		mbCompressed = bCompressed;
	}
	
	/**
	 * 获得是否经历过了压缩的过程
	 * @return
	 */
	public boolean hasCompressed() {
		return mbCompressed;
	}
	
	/**
	 * 增加包到排序列表中
	 * 
	 * @param packetinfo
	 *            要插入的包
	 */
	protected void sortPackets(PACKET_INFO packetinfo) {
		// Keeps mPacketArray sorted ascending by mnPacketOrder. A packet whose order equals one
		// already queued is not inserted. A packet older than mnPacketOrder is dropped.
		ELCSB_PACKET pPacket = packetinfo.mPacket;
		int dwSize = mPacketArray.size();
		if (0 == dwSize) {
			if (pPacket.mnPacketOrder >= mnPacketOrder) {
				mPacketArray.add(packetinfo);
			}
			return;
		}
		if (pPacket.mnPacketOrder >= mnPacketOrder && pPacket.mnPacketOrder < mPacketArray.get(0).mPacket.mnPacketOrder) {
			mPacketArray.add(0, packetinfo);
			return;
		}
		if (pPacket.mnPacketOrder > mPacketArray.get(dwSize - 1).mPacket.mnPacketOrder) {
			mPacketArray.add(dwSize, packetinfo);
			return;
		}
		// Example: with queued orders 4 and 7 and mnPacketOrder 3, a packet with order 5 passes
		// neither end check and lands at index 1, giving 4, 5, 7.
		for (int i = 0; i < (dwSize - 1); i++) {
			if (pPacket.mnPacketOrder > mPacketArray.get(i).mPacket.mnPacketOrder
					&& pPacket.mnPacketOrder < mPacketArray.get(i + 1).mPacket.mnPacketOrder) {
				mPacketArray.add(i + 1, packetinfo);
				return;
			}
		}
	}

	/**
	 * 处理已排序的包
	 */
	protected void dealPackets() {
		int dwSize = mPacketArray.size();
		if (dwSize <= 0) {
			return;
		}
		int i = 0;
		// Replays the leading run whose orders count up from mnPacketOrder. Example: mnPacketOrder
		// 3 and queue 3, 4, 6 replay 3 and 4, leave mnPacketOrder at 5, and keep 6 waiting until
		// order 5 arrives.
		for (i = 0; i < dwSize; i++) {
			ELCSB_PACKET pPacket = mPacketArray.get(i).mPacket;
			if (pPacket.mnPacketOrder != mnPacketOrder) {
				break;
			}
			processPacket(pPacket);
			mnPacketOrder++;
			mDealedPacketArray.add(mPacketArray.get(i));
		}
		if (i > 0) {
			// The replayed packets were all at the front, so removing index 0 i times drops
			// exactly them.
			for (int j = 0; j < i; j++) {
				mPacketArray.remove(0);
			}
		}
	}

	/**
	 * 处理包内数据
	 * 
	 * @param pData
	 *            要处理的包
	 */
	protected void processPacket(ELCSB_PACKET pData) {
		ELCSB_GRAPHIC_PACKET pGraphic = pData.mgraphPacket;
		// 按数据类型的序号分发
		Data_Type dataType = enumAt(Data_Type.values(), pGraphic.mdwType);
		// Unknown type values map to -1 and fall into default, so they are ignored without error.
		int nType = (null == dataType) ? -1 : dataType.ordinal();
		switch (nType) {
		case 7: {
			// 标记删除并结束图形
			if (null == mShgraph) {
				Log.e("<<Annotation>>", "GraphItem processPacket erro");
				return;
			}
			mbDelete = true;
			mShgraph.setFinish(true);
			mrcUpdate.union(mShgraph.getUpdateRect());
			break;
		}
		case 1:
			addBeginGraphPacket(pGraphic.mbeginPacket);
			break;
		case 2: {
			ELCSB_MIDDLE_PACKET p = new ELCSB_MIDDLE_PACKET();
			// Point coordinates arrive in 0..65535 and are scaled to the board size set by the
			// begin packet: x 32768 on a 1000-pixel board gives 500.
			p.mpoint.x = (int) ((pGraphic.mMiddlePacket.mpoint.x / 65535.0f) * mBoardWidth);
			p.mpoint.y = (int) ((pGraphic.mMiddlePacket.mpoint.y / 65535.0f) * mBoardHeigh);
			p.mnMouseState = pGraphic.mMiddlePacket.mnMouseState;
			addMiddlePacket(p);
			break;
		}
		case 5:
			finishGraph(pGraphic.mfinishPacket);
			break;
		case 3:
			setGraphColor(pGraphic.msetclrPacket);
			break;
		case 4:
			setGraphWidth(pGraphic.msetWidthPacket);
			break;
		case 18:
			// Compressed points are passed on as they arrive, without the board scaling applied to
			// single points.
			addCompressMiddlePacket(pGraphic.mcomMiddlePacket);
			break;
		case 20:
			fillHWBInfo(pGraphic.mHWBMiddlePacket);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置图形类型
	 * 
	 * @param dwGraphType
	 *            图形类型
	 */
	public void setShgraph(int dwGraphType) {
		// A second call keeps the existing shape and its settings.
		if (null != mShgraph) {
			Log.e("<<Annotation>>", "graphitem addBeginGraphPacket erro");
			return;
		}
		DrawType drawType = enumAt(DrawType.values(), dwGraphType);
		// An unknown type becomes DT_NONE, which reaches default and is drawn as a plain pencil.
		mnType = (null == drawType) ? DrawType.DT_NONE : drawType;

		switch (mnType) {
		case DT_NORMALPEN:
			mShgraph = new ShPencil(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_HIGHLIGHTPEN:
			mShgraph = new ShHighLightPen(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_ERASER:
			mShgraph = new ShTransparentEraser(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_LINE:
			mShgraph = new ShLine(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_LINE_ARROW:
			mShgraph = new ShArrow(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_LINE_DARROW:
			mShgraph = new ShDArrow(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_RECTANGLE:
			mShgraph = new ShRectangle(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_ELLIPSE:
			mShgraph = new ShEllipse(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_6SIDES:
			mShgraph = new Sh6Side(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_ITRIANGLE:
			mShgraph = new ShITriangle(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_LTRIANGLE:
			mShgraph = new ShLTriangle(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_ROUNDRECT:
			mShgraph = new ShRoundRect(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_6STARS:
			mShgraph = new Sh6Stars(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_5STARS:
			mShgraph = new Sh5Stars(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		case DT_DRAW_TEXT:
			mShgraph = new ShHandWriteText(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		default:
			mShgraph = new ShPencil(mContext, mcsCanvas.cx, mcsCanvas.cy, mSbCanvas);
			break;
		}
		if (null == mShgraph) {
			Log.e("<<Annotation>>", "graphitem addBeginGraphPacket erro");
			Log.e("<<Annotation>>", "pData.mnGraphType = " + dwGraphType);
			return;
		}
		// Highlighter shapes start at alpha 100 of 255 and others are fully opaque; the auto-clean
		// fade subtracts from this value.
		if (DrawType.DT_HIGHLIGHTPEN == mnType) {
			mShgraph.mnalpha = 100;
		} else {
			mShgraph.mnalpha = 255;
		}
	}

	/**
	 * 作为用于恢复使用的GraphItems
	 * 
	 * @param pData
	 */
	public void processRecoverPacket(ANNO_RECOVERY_PACKET pData) {
		if (pData.nGraphID == -1) {
			return;
		}
		// Unlike the begin-packet path, mBoardWidth and mBoardHeigh are not updated here.
		setShgraph(pData.nGraphType);
		mnPenWidth = pData.nWidth;
		
		//宽度  此处和 addBeginGraphPacket 不一样
		int dwWidth = (int)(pData.nWidth / 65535f * mSbCanvas.getCanvasWidth() +0.5);
		mShgraph.setWidth(dwWidth);

		// The scale arrives in millionths, so 1000000 means 1.0.
		mShgraph.setBaseScale(pData.nBaseScale / 1000000f);
		// Swaps red and blue: red 0x10, green 0x20, blue 0x30 become argb(255, 0x30, 0x20, 0x10),
		// because dwTempClr still holds blue when argb is called.
		int dwTempClr = Color.red(pData.nColor);
		int dwColor = (dwTempClr << 16);
		dwTempClr = Color.green(pData.nColor);
		dwColor += (dwTempClr << 8);
		dwTempClr = Color.blue(pData.nColor);
		dwColor += dwTempClr;
		mShgraph.setColor(Color.argb(255, dwTempClr, (dwColor >> 8) & 0xff, (dwColor >> 16) & 0xff));
		mShgraph.setOwnerIP(mdwOwnerInterface);
		mShgraph.setDrawerIP(mdwLocalInterface);
		mShgraph.setDrawerName(mszDrawerName);
		mShgraph.setOwnerName("client");
		mShgraph.addRecoveryPoint(pData);
		
		//使用遮罩，仅仅用于恢复使用
		mShgraph.finishRecoveryGraph();
	}

	/**
	 * 启动自动清除定时器
	 */
	public void startAutoCleanTimer() {
		// Only items whose finish packet asked for auto clean fade out.
		if (!mbAutoClean) {
			Log.e("Annotation", "GraphItem startAutoCleanTimer not AUtoClean return");
			return;
		}
		Log.d("Annotation", "GraphItem startAutoCleanTimer");
		final Timer timer = new Timer();
		// The task runs once on the timer's own thread after one second and changes
		// mShgraph.mnalpha from there.
		timer.schedule(new TimerTask() {
			public void run() {
				mbAutoCleanTimeOut = true;
				// 逐步降低透明度淡出
				for (int i = 0; i < AUTOCLEANTIMES; i++) {
					Rect rRect = null;
					// Pen graphs send a null rectangle; other shapes send their own update area.
					if(!(mShgraph instanceof ShPenGraph)) {
						rRect = mShgraph.getUpdateRect();
					}
					mShgraph.mnalpha -= AUTOCLEANDECRESS;
					mSbCanvas.sendRefreshCanvas(mShgraph.mnalpha, rRect);
					if (mShgraph.mnalpha <= 0) {
						break;
					}
					try {
						Thread.sleep(50);
					} catch (Exception e) {
						// An interrupted sleep forces alpha to 0 and refreshes at once.
						mShgraph.mnalpha = 0;
						Rect rectUpdate = null;
						if (!(mShgraph instanceof ShPenGraph)) {
							rectUpdate = mShgraph.getUpdateRect();
						}
						mSbCanvas.sendRefreshCanvas(mShgraph.mnalpha, rectUpdate);
					}
				}
				// Cancelling ends the timer thread, since each timer serves a single fade.
				timer.cancel();
			}

		}, 1000);
	}

	/**
	 * Five steps of 51 remove exactly 255, full opacity.
	 */
	public static final int AUTOCLEANTIMES = 5;
	public static final int AUTOCLEANDECRESS = 51;

	/**
	 * 增加开始包
	 * 
	 * @param pData
	 *            开始包数据
	 */
	protected void addBeginGraphPacket(ELCSB_BEGIN_PACKET pData) {
		Gson gson = new Gson();
		LogUtils.v("ccc ------------------------------------------------------------------------------"
				+ gson.toJson(pData));
		// The shape is created from the begin packet's type before any width or color is applied.
		setShgraph(pData.mnGraphType);
		if (null == mShgraph) {
			Log.e("<<Annotation>>", "graphitem addBeginGraphPacket erro");
			Log.e("<<Annotation>>", "pData.mnGraphType = " + pData.mnGraphType);
			return;
		}
		mnPenWidth = pData.mnWidth;
		
		//宽度
		int dwWidth = (int)(pData.mnWidth / 65535f * mSbCanvas.getCanvasWidth() );
		mShgraph.setWidth(dwWidth);

		int dwTempClr = Color.red(pData.mncolor);
		int dwColor = (dwTempClr << 16);
		dwTempClr = Color.green(pData.mncolor);
		dwColor += (dwTempClr << 8);
		dwTempClr = Color.blue(pData.mncolor);
		dwColor += dwTempClr;
		mShgraph.setColor(Color.argb(255, dwTempClr, (dwColor >> 8) & 0xff, (dwColor >> 16) & 0xff));

		mShgraph.setOwnerIP(mdwOwnerInterface);
		mShgraph.setDrawerIP(mdwLocalInterface);
		mShgraph.setDrawerName(mszDrawerName);
		// 设置缩放比率 
		float baseScale = pData.nCanvasScale / 1000000f ;
		
		//比例
		mBoardWidth  = (int) (mSbCanvas.getCanvasWidth() *  baseScale);
		mBoardHeigh  = (int) (mSbCanvas.getCanvasHeight() *  baseScale);
		
		mShgraph.setBaseScale(baseScale);
		// The begin point goes through addMiddlePacket like any other point, scaled the same way
		// as ordinal 2 packets.
		ELCSB_MIDDLE_PACKET p = new ELCSB_MIDDLE_PACKET();
		p.mpoint.x = (int) ((pData.mPoint.x / 65535.0f) *mBoardWidth );
		p.mpoint.y = (int) ((pData.mPoint.y / 65535.0f) *mBoardHeigh );
		p.mnMouseState = pData.mnMouseState;
		addMiddlePacket(p);
	}

	/**
	 * 增加中间包
	 * 
	 * @param pData
	 *            中间包数据
	 */
	protected void addMiddlePacket(ELCSB_MIDDLE_PACKET pData) {
		// rRect is handed to addPoint and then merged into mrcUpdate.
		Rect rRect = new Rect(0, 0, 0, 0);
		if (null == mShgraph) {
			Log.e("<<Annotation>>", "GraphItem addMiddlePacket  mShgraph  NULL ");
			return;
		}
		MouseState mouseState = enumAt(MouseState.values(), pData.mnMouseState);
		// Points with an unknown mouse state are dropped.
		if (null == mouseState) {
			return;
		}
		Point pt = new Point(pData.mpoint.x, pData.mpoint.y);
		mShgraph.addPoint(mouseState, pt, rRect, false);
		mrcUpdate.union(rRect);
	}

	/**
	 * 批量添加点数据
	 * 
	 * @param pData
	 */
	protected void addCompressMiddlePacket(ELCSB_COMPRESS_MIDDLE_PACKET pData) {
		Rect rRect = new Rect(0, 0, 0, 0);
		Point pt = new Point(0, 0);
		MouseState mouseState = enumAt(MouseState.values(), pData.mnMouseState);
		if (null == mShgraph || null == mouseState || null == pData.mPtComp) {
			return;
		}
		// At most 100 points are taken from one packet even if the array is longer, and the same
		// Point and Rect objects are passed on each call.
		for (int i = 0; i < 100 && i < pData.mPtComp.length; i++) {
			pt.x = pData.mPtComp[i].x;
			pt.y = pData.mPtComp[i].y;
			mShgraph.addPoint(mouseState, pt, rRect, false);
			mrcUpdate.union(rRect);
		}
	}

	/**
	 * 设置图形宽度
	 * 
	 * @param pData
	 *            图形宽度信息包
	 */
	protected void setGraphWidth(ELCSB_SETWIDTH_PACKET pData) {
		if (null == mShgraph) {
			return;
		}
		mnPenWidth = pData.mnWidth;
		// Uses the same 65535ths-of-canvas-width truncation as the begin packet.
		int dwWidth = (int)(pData.mnWidth / 65535f * mSbCanvas.getCanvasWidth());
		mShgraph.setWidth(dwWidth);
	
		mrcUpdate.union(mShgraph.getUpdateRect());
	}

	/**
	 * 设置图形颜色 红蓝分量互换
	 * 
	 * @param pData
	 *            图形颜色信息包
	 */
	protected void setGraphColor(ELCSB_SETCLR_PACKET pData) {
		if (null == mShgraph) {
			return;
		}
		
		// Uses the same red and blue swap as the begin packet, always with full alpha.
		int dwTempClr = Color.red(pData.mcolor);
		int dwColor = (dwTempClr << 16);
		dwTempClr = Color.green(pData.mcolor);
		dwColor += (dwTempClr << 8);
		dwTempClr = Color.blue(pData.mcolor);
		dwColor += dwTempClr;
		mShgraph.setColor(Color.argb(255, dwTempClr, (dwColor >> 8) & 0xff, (dwColor >> 16) & 0xff));
		
		mrcUpdate.union(mShgraph.getUpdateRect());
	}

	/**
	 * 结束绘图
	 * 
	 * @param pData
	 */
	protected void finishGraph(ELCSB_FINISH_PACKET pData) {
		if (null != mShgraph) {
			// The auto-clean flag is only ever set here and never cleared.
			if (pData.mbAutoClean) {
				mbAutoClean = true;
				mShgraph.mbAutoClean = true;
			}
			// The shape's area goes into mrcUpdate before the shape is finished, then the fade
			// starts if requested.
			mrcUpdate.union(mShgraph.getUpdateRect());
			mShgraph.finishGraph();
			if (mbAutoClean) {
				startAutoCleanTimer();
			}
		}
	}

	/**
	 * 填充文本中间包
	 * 
	 * @param pData
	 *            包信息
	 */
	protected void fillHWBInfo(ELCSB_HWB_MIDDLE_PACKET pData) {
		if (null == mShgraph) {
			return;
		}

		HandWB_Type hwbType = enumAt(HandWB_Type.values(), pData.mnType);
		if (null == hwbType) {
			Log.e("<<Annotation>>", "graphitem filltextinfo erro");
			return;
		}

		// Only shapes of class ShRectangle take handwriting actions; anything else logs an error
		// and leaves mrcUpdate unchanged.
		if (mShgraph instanceof ShRectangle) {
			switch (hwbType) {
			case HWB_NEXTOFFSET: {
				PathMSG pMsg = new PathMSG(false, null);
				((ShHandWriteText) mShgraph).addOnePath(pMsg);
				break;
			}
			case HWB_NEXTLINE: {
				PathMSG pMsg = new PathMSG(true, null);
				((ShHandWriteText) mShgraph).addOnePath(pMsg);
				break;
			}
			case HWB_DRAW: {
				// Pad coordinates in 0..65535 are scaled by mnHWBWidth and mnHWBHeight, so they
				// collapse to 0 while those are unset.
				Point pt = new Point((int) ((pData.mpoint.x / 65535.0f) * mnHWBWidth),
						(int) ((pData.mpoint.y / 65535.0f) * mnHWBHeight));
				MouseState mouseState = enumAt(MouseState.values(), pData.mnMouseState);
				if (null != mouseState) {
					((ShHandWriteText) mShgraph).addPointFromHandWritingBoard(mouseState, pt, true);
				}
				break;
			}
			case HWB_FINISH:
				((ShHandWriteText) mShgraph).setFinish(true);
				break;
			case HWB_REDO:
				((ShHandWriteText) mShgraph).redo();
				break;
			case HWB_UNDO:
				((ShHandWriteText) mShgraph).undo();
				break;
			default:
				break;
			}

			Rect rUpdRect = mShgraph.getUpdateRect();
			mrcUpdate.union(rUpdRect);
		} else {
			Log.e("<<Annotation>>", "graphitem filltextinfo erro");
		}
	}

	/**
	 * 判断是否已删除
	 * 
	 * @return
	 */
	public boolean isDeleted() {
		return mbDelete;
	}

	/**
	 * Bounds-checked ordinal lookup: negative or too large indices give null instead of throwing,
	 * and callers treat null as unknown.
	 */
	private static <T> T enumAt(T[] values, int index) {
		return (index >= 0 && index < values.length) ? values[index] : null;
	}

	/*
	 * 日志打印
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Builds a JSON-like string for logging, with mShgraph added through its own toString.
		StringBuilder sb = new StringBuilder("{"); 
		sb.append("\"mnGraphID\":").append(mnGraphID);
		sb.append("\"mnGraphNo\":").append(mnGraphNo);
		sb.append("\"mnType\":").append(mnType);
		sb.append(",\"mnPenWidth\":").append(mnPenWidth);
		sb.append(",\"mShgraph\":").append(mShgraph);
		sb.append('}');
		String moeLog = sb.toString() ;
		return moeLog;
	}


}
