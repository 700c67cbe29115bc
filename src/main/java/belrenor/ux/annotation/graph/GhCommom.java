/*
 * Collects the fixed sizes, gaps, scale factors and angles used when annotation shapes are drawn,
 * hit-tested, stretched and rotated, plus ModifyType, which names what a touch on a shape does.
 */
package belrenor.ux.annotation.graph;

/**
 * 批注绘制使用的常量声明
 *
 */
public final class GhCommom
{
	// 1.对各个功能按钮规定的宽高，根据资源图片情况合理设定。

	// 其他按键默认宽高
	public static final int ICON_WIDTH = 30; // 其他的默认宽度
	/**
	 * Multiplying by 1 keeps the height equal to ICON_WIDTH, so it is 30.
	 */
	public static final int ICON_HEIGHT = ICON_WIDTH // 其他的默认高度(缺省宽度一致)
			* 1;
	// 缺省高亮拉伸量：为0时使用原按钮宽高
	public static final int TEXT_DRAWRC_WIDTH = 4; // 左侧虚线外框
	public static final int TEXT_STRETCH_WIDTH = 16; // 可拉伸按钮宽度
	public static final int TEXT_STRETCH_HEIGHT = 16;

	// 文本的默认待输入宽高
	public static final int DEFAULT_TEXT_WIDTH = 220;
	public static final int DEFAULT_TEXT_HEIGHT = 100;

	// 用于指定最小文本拉伸后的默认宽高
	public static final int TEXT_MINIRECT_WIDTH = 55;
	public static final int TEXT_MINIRECT_HEIGHT = 60;
	// 针对移动界面按键，移动效果需要按键边框和底图同一尺寸，此处微调
	public static final int TEXT_MOVERECT_WIDTH = TEXT_MINIRECT_WIDTH - 10;
	/**
	 * Both values derive from the minimum text rect, 55 - 10 = 45 wide and 60 - 36 = 24 high, so
	 * changing the minimum shifts them too.
	 */
	public static final int TEXT_MOVERECT_HEIGHT = TEXT_MINIRECT_HEIGHT - 36;

	// 类似于edittext,居中文本内容与输入框间隔
	public static final int TEXT_TEXT_MARGIN = 5;

	public static final int DISPLAY_LABEL_WIDTH = 40;
	public static final int DISPLAY_LABEL_HEIGHT = 15;

	// 2.各类影响绘制时微调效果的细小宽高定义。
	// 绘制时根据下述间隔值，多少对最小宽高做微调，UI调整实际值以达到效果。
	public static final int HOT_RECT_WIDTH = 8; // 绘制图形中央热区的中绘制点指示的矩形，宽高
	public static final int MAX_INFLATE = 32; // 最大热点
	public static final int MICROGAP = 5;// 基本间隔
										// 宽高的微调值
	public static final int MIN_GAP = 20;// 基本间隔
										// 宽高差值
	public static final int LINE_AROUND_DISTANCE = 20;// 绘制线条中间微调热区的宽高
	public static final int LINE_HOT_RADIO = 25; // 直线判定点击区域的半径
	public static final int HOT_CIRCLE_WIDTH = 20; // 其他普通拉伸按钮中绘制将拉伸效果控制点指示的圆的直径
	/**
	 * Unlike the pixel constants above, this is a fraction: 0.005 means 0.5%.
	 */
	public static final float HOT_RECT_BASE_INFLATE = 0.005f; // 点在矩形内的内扩0.5%

	public static final int TEXT_BIGGER_INTERVAL = 15; // 批注文字中的放大按钮调整量：大约经验值
	public static final float STRETCH_RECT_WIDTH = 0.005f; // 最窄矩形框为0.5%

	public static final int ROTATE_INTERVAL = 20; // 旋转实现时精度微调量：大约经验值
	public static final int ROTATE_MARGIN = 30; // 旋转按钮离中心点微移

	public static final float MIN_HOT_RC_WIDTH = 0.04f; // 绘制时控制点的最小宽度（手指菜单）

	public static final float MIN_HOT_RC_HEIGHT = 0.04f; // 绘制时控制点的最小高度（手指菜单）

	public static final float LASER_POINT_WH = 0.03f; // 教鞭点的大小

	public static final float STRETCH_INTERVAL = 0.01f; // 绘制时纵向控制点间隔拉伸的间距

	// 3.各类间隔相关的常量定义
	public static final int HOTINTERVAL = 10; // 指定点下点移动的间隔
	public static final int MININTERVAL = 5; // 拔高该值以舍弃扭动效果的链接坐标点（大约经验值）

	public final static float ARROWCAP_SCALE = 4.242640687f; // 箭头长度比例
	public final static float BEZIER_ARROWCAP_SCALE = 3.f; // 曲线箭头的投影长度
	/**
	 * Pi over four radians, which is 45 degrees.
	 */
	public final static float ARROW_ANGLE = (float) Math.PI / 4;
	public static final float SKEW_X = -0.25f; // 添加文本绘制时的错切
	/**
	 * Each description comment sits after the constant it names; ordinal() follows declaration
	 * order, so MT_FAKE is 0 and MT_NONE is 1, and inserting a constant shifts every later
	 * ordinal.
	 */
	public static enum ModifyType
	{
		MT_FAKE, // 伪类型
		MT_NONE
		/* 点在图形外 */, MT_LT
		/* 拉伸到左上角 */, MT_TC
		/* 拉伸到上部中间 */, MT_RT
		/* 拉伸到右上角 */, MT_LC
		/* 拉伸到左边中间 */, MT_RC
		/* 拉伸到右边中间 */, MT_LB
		/* 拉伸到左下角 */, MT_BC
		/* 拉伸到下边中间 */, MT_RB
		/* 拉伸到右下角 */, MT_MOVE
		/* 移动图形 */, MT_ROTATE
		/* 旋转图形 */, MT_EDIT
		/* 点中编辑处 */, MT_MULTI_STRETCH 
		/* 拉伸到中间的多个点上 */, MT_NO_OPRATION
	}
}
