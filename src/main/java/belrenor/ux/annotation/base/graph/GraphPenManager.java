/*
 * Holds the shared pen settings: the current color as an index into GraphHelper's palette, the
 * current draw type, and one GraphMsg width record each for the normal pen, the highlight pen and
 * all shape types together. Width reads and writes are routed by draw type to the matching record.
 * The eraser has a fixed width and no record. Static helpers sort draw types into pen, colored-pen
 * and shape groups.
 */
package belrenor.ux.annotation.base.graph;

import java.util.List;

import belrenor.common.CollectionUtils;
import belrenor.common.LogUtils;
import belrenor.model.annotation.AnnotationDefines.DrawType;

public class GraphPenManager {

	public static final int DEF_COLOR = GraphHelper.COLOR[0];
	private int mCurrentColorIndex = 0;

	private final GraphMsg mNormalPen;
	private final GraphMsg mLightPen;
	/**
	 * One record serves every shape type listed in isShapeDrawType, so changing the width for a
	 * line also changes it for rectangles and stars.
	 */
	private final GraphMsg mShapePen;

	private DrawType mPenType;

	public GraphPenManager() {
		mNormalPen = new GraphMsg();
		mNormalPen.setMark("mNormalPen");
		mNormalPen.setDrawType(DrawType.DT_NORMALPEN);

		mLightPen = new GraphMsg();
		mLightPen.setMark("mLightPen");
		mLightPen.setDrawType(DrawType.DT_HIGHLIGHTPEN);

		mShapePen = new GraphMsg();
		mShapePen.setMark("mShapePen");
		// DT_LINE only selects the shape width table; any other shape type would give the same
		// default.
		mShapePen.setDrawType(DrawType.DT_LINE);

		mPenType = DrawType.DT_NORMALPEN;
		mPenType = DrawType.DT_NORMALPEN;
	}

	/**
	 * Returns null for types without a width table, such as the eraser or the laser pen.
	 */
	public List<Integer> getPenWidthData(DrawType type) {
		List<Integer> data = null;
		if (type == DrawType.DT_NORMALPEN) {
			data = CollectionUtils.newWrapIntList(GraphHelper.NORMAL_PEN_WIDTH);
		} else if (type == DrawType.DT_HIGHLIGHTPEN) {
			data = CollectionUtils.newWrapIntList(GraphHelper.LIGHT_PEN_WIDTH);
		} else if (isShapeDrawType(type)) {
			data = CollectionUtils.newWrapIntList(GraphHelper.SHAPE_PEN_WIDTH);
		}
		return data;
	}

	public int getPenWidthIndex(DrawType drawType) {
		int selectIndex = -1;
		if (drawType == DrawType.DT_NORMALPEN) {
			selectIndex = mNormalPen.getWidthIndex();
		} else if (drawType == DrawType.DT_HIGHLIGHTPEN) {
			selectIndex = mLightPen.getWidthIndex();
		} else if (isShapeDrawType(drawType)) {
			selectIndex = mShapePen.getWidthIndex();
		}
		return selectIndex;
	}

	public int getPenColor() {
		return GraphHelper.findColorByIndex(mCurrentColorIndex);
	}
	
	public Integer getPenColorIndex(){
		return mCurrentColorIndex;
	}
	
	public void setPenColorIndex(int newIndex){

		LogUtils.v("ccc mCurrentColorIndex:" + mCurrentColorIndex
				+ " ---> " + newIndex);
		mCurrentColorIndex = newIndex;
	}
	
	/**
	 * A color not found in GraphHelper's palette is ignored, and the current index stays as it
	 * was.
	 */
	public void setPenColor(int color) {
		int index = GraphHelper.findColorIndex(color);
		if (index != -1) {
			setPenColorIndex(index);
		}
	}

	public int getNormalPenWidth() {
		return mNormalPen.getWidth();
	}

	public int getShapePenWidth() {
		return mShapePen.getWidth();
	}

	public int getLightPenWidth() {
		return mLightPen.getWidth();
	}

	public void setNormalPenWidth(int width) {
		mNormalPen.setWidth(width);
	}

	public void setLightPenWidth(int width) {
		mLightPen.setWidth(width);
	}

	public void setShapePenWidth(int width) {
		mShapePen.setWidth(width);
	}

	/**
	 * Returns null for types that have no width, such as the laser pen. The eraser always reports
	 * 30.
	 */
	public Integer getPenWidth(DrawType type){
		Integer result=null;
		if (type == DrawType.DT_NORMALPEN) {
			result= getNormalPenWidth();
		} else if (type == DrawType.DT_HIGHLIGHTPEN) {
			result=getLightPenWidth();
		} else if (type == DrawType.DT_ERASER) {
			result=getEarsePenWidth();
		} else if (isShapeDrawType(type)) {
			result=(Integer)getShapePenWidth();
		}
		return result;
	}
	
	public int getPenWidth(DrawType type,int def){
		Integer result=getPenWidth(type);
		if(result==null){
			result=def;
		}
		return result;
	}
	
	/**
	 * The eraser, and any other type without a record, is ignored.
	 */
	public void setPenWidth(DrawType type,int width){
		
		if (type == DrawType.DT_NORMALPEN) {
			setNormalPenWidth(width);
		}
		
		if (type == DrawType.DT_HIGHLIGHTPEN) {
			setLightPenWidth(width);
		}
		
		if(isShapeDrawType(type)){
			setShapePenWidth(width);
		}
		
	}
	
	/**
	 * Restores the normal pen type, color index 0, and each record's default width for its own
	 * draw type.
	 */
	public void reset() {
		LogUtils.v("ccc ----------------开始Reset manager----------------");
		LogUtils.v("ccc mPenType:" + mPenType
				+ " ---> DrawType.DT_NORMALPEN");
		mPenType = DrawType.DT_NORMALPEN;
		LogUtils.v("ccc mCurrentColorIndex:" + mCurrentColorIndex
				+ " ---> 0");
		mCurrentColorIndex = 0;
		mNormalPen.resetWidth();
		mLightPen.resetWidth();
		mShapePen.resetWidth();
		LogUtils.v("ccc ----------------结束Reset manager----------------");
	}

	public void setPenType(DrawType type) {
		this.mPenType = type;
	}

	public int getPenTypeInt() {
		// Falls back to the normal pen's ordinal while no type is set.
		return mPenType == null ? DrawType.DT_NORMALPEN.ordinal() : mPenType
				.ordinal();
	}

	/**
	 * Includes the laser pen, which isColorPenDrawType leaves out.
	 */
	public static boolean isPenDrawType(DrawType type) {
		if (type == DrawType.DT_NORMALPEN) {
			return true;
		} else if (type == DrawType.DT_HIGHLIGHTPEN) {
			return true;
		} else if (type == DrawType.DT_LASERPEN) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isColorPenDrawType(DrawType type) {
		if (type == DrawType.DT_NORMALPEN) {
			return true;
		} else if (type == DrawType.DT_HIGHLIGHTPEN) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isShapeDrawType(DrawType type) {
		if (type == DrawType.DT_LINE
				|| type == DrawType.DT_ELLIPSE
				|| type == DrawType.DT_RECTANGLE
				|| type == DrawType.DT_ROUNDRECT
				|| type == DrawType.DT_LINE_ARROW
				|| type == DrawType.DT_ITRIANGLE
				|| type == DrawType.DT_LTRIANGLE
				|| type == DrawType.DT_5SIDES
				|| type == DrawType.DT_6SIDES
				|| type == DrawType.DT_6STARS
				|| type == DrawType.DT_5STARS
		) {
			return true;
		} else {
			return false;
		}
	}

	public int getEarsePenWidth(){
		return 30;
	}
}
