/*
 * A PopupWindow wrapper that inflates a layout and, when the layout holds a view with id listview
 * that is exactly a ListView, sizes that list to its items. The window can be placed in three
 * ways: at a point kept inside a parent's visible area, centred on an anchor, or dropped from an
 * anchor. Cached sizes and the last position (mPopWidth/mPopHeight, mCurrentX/mCurrentY) link
 * showAtLocationWithinBoundView to the update methods. The anchor and an optional scroll listener
 * registered on the anchor's ViewTreeObserver are tracked so that the default dismiss listener or
 * a later show can unregister it. The static helpers measure adapter items at their natural size.
 */
package belrenor.ux.form.cloudFileSystem.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;

import belrenor.castbox.controller.pro.R;

  public class CustomPopupMenu {

    private  static  final  String TAG = CustomPopupMenu.class.getSimpleName()+"-zj";


    /**
     * Screen position chosen by the last showAtLocationWithinBoundView; update(int, int, int, int,
     * boolean) adds its offsets to these, and they are 0 before any such call.
     */
    private int mCurrentX, mCurrentY;
    /**
     * Scroll listener currently registered on mAnchorView's ViewTreeObserver, kept so it can be
     * removed later; null when none is registered.
     */
    ViewTreeObserver.OnScrollChangedListener mAnchorViewScrollListener;

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    private PopupWindow mPopupWindow;
    private  LayoutInflater mLayoutInflater;
    private Context mContext;//上下文
    private ListView mListView;


    /**
     * Set to -1 in the constructor and not read by the code shown.
     */
    private int  mPosition;

    /**
     * Cached popup size, 0 at construction because the constructor's size goes only to the
     * PopupWindow; a value of 0 or less makes showAtLocationWithinBoundView measure the content
     * and cache the result.
     */
    private int mPopWidth;
    private int mPopHeight;
    private  View mAnchorView;

    public CustomPopupMenu(Context context) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window wraps its content in both
        // directions.
        this(context,R.layout.pop_custom_menu,-2,-2);
    }

    public CustomPopupMenu(Context context, int layoutId) {
        this(context,layoutId,-2,-2);
    }


    public CustomPopupMenu(Context context, int layoutId, int popWidth, int popHeight) {
        mContext=context;
        mLayoutInflater = LayoutInflater.from(context);
        initPopupWindow(layoutId,popWidth,popHeight);
        mPosition=-1;
    }

    void initPopupWindow(int layoutId, int popWidth, int popHeight) {
        mPopupWindow = new PopupWindow(popWidth, popHeight);

        View contentView = mLayoutInflater.inflate(layoutId, null);
        // measure(0,0) passes UNSPECIFIED specs of size 0, so the content is measured at its
        // natural size; the result is only logged here.
        contentView.measure(0,0);
        Log.d(TAG, "contentView.meausreWidth:" + contentView.getMeasuredWidth() + ", measureHeight:" + contentView.getMeasuredHeight());
        View listViewContainer = contentView.findViewById(R.id.listview);
        // The class must equal ListView exactly, so a subclass or any other view leaves mListView
        // null, and setListViewAdapter and the list measuring then do nothing.
        if(listViewContainer!=null&&listViewContainer.getClass().equals(ListView.class)){
            mListView = (ListView) listViewContainer;
        }else{
            mListView = null;
        }
        mPopupWindow.setContentView(contentView);
        // Measures the content and list views again now that the content is attached to the
        // window.
        getPopMeasuredWidthAndHeight();


        //点击空白处时，隐藏掉pop窗口

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));//点击窗口之外的区域能够触发POPUPWINDOW的事件（行之有效的方法是将背景色设为null，在android中取null的表现值为0）
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setTouchable(true);
    }

    public ListView getListView(){
        return mListView;
    }

    /**
     * A null adapter or a missing list view is ignored. The cast requires the list's parent to
     * give it LinearLayout.LayoutParams, otherwise a ClassCastException is thrown.
     */
    public void setListViewAdapter(ListAdapter adapter) {
        if(mListView!=null&&adapter!=null){
            mListView.setAdapter(adapter);
            LinearLayout.LayoutParams listViewLayoutParameters = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            resetListViewSize(mListView, adapter, listViewLayoutParameters);
        }
    }

    /**
     * Fixes the list to an explicit size so it is not clipped in a wrap_content popup. Width is
     * the widest item plus horizontal padding. Height is the sum of all item heights plus the
     * dividers plus vertical padding. Example: items 40, 50 and 40 high, divider 2 and padding 8
     * top and bottom give 130 + 4 + 16 = 150. Nothing happens if any argument is null.
     */
    public void resetListViewSize(ListView listView, ListAdapter adapter, ViewGroup.LayoutParams listViewLayoutParameters) {
        if(listView!=null&&listViewLayoutParameters!=null&&adapter!=null) {
            int[] wh = CustomPopupMenu.measureContentWidthAndHeight(listView);
            int measuredItemWidth = wh[0];
            // Index 2 is the total of all item heights, not the tallest item.
            int measuredItemHeight = wh[2];
            int height = measuredItemHeight + CustomPopupMenu.getListViewTotalDividerHeight(listView, adapter) + listView.getPaddingTop() + listView.getPaddingBottom();
            int width = measuredItemWidth + listView.getPaddingLeft() + listView.getPaddingRight();
            listViewLayoutParameters.height = height;
            listViewLayoutParameters.width = width;
            listView.setLayoutParams(listViewLayoutParameters);
            // Re-measures the content so later measurements reflect the new list size.
            getPopMeasuredWidthAndHeight();
        }
    }

    /**
     * Installs the default dismiss behaviour described below.
     */
    public void setOnDismissListener(){
        setOnDismissListener(null);
    }
    /**
     * Passing null installs a listener that unregisters the stored anchor scroll listener and
     * clears the anchor references on dismiss. A non-null listener replaces that behaviour, so the
     * caller must then remove any scroll listener itself.
     */
    public void setOnDismissListener( PopupWindow.OnDismissListener listener) {
        PopupWindow.OnDismissListener tempListener = listener;
        if(listener==null){
            tempListener = new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    Log.d("zj-test", "onDismiss 111");
                    CustomPopupMenu.this. getPopMeasuredWidthAndHeight();
                    //释放监听

                    if( CustomPopupMenu.this.mAnchorView!=null&&CustomPopupMenu.this.mAnchorViewScrollListener!=null) {
                        CustomPopupMenu.this.mAnchorView.getViewTreeObserver().removeOnScrollChangedListener(CustomPopupMenu.this.mAnchorViewScrollListener);
                        Log.d("zj-test", "onDismiss 222");
                    }
                    CustomPopupMenu.this.mAnchorView=null;
                    CustomPopupMenu.this.mAnchorViewScrollListener =null;

                }
            };
        }
       mPopupWindow.setOnDismissListener(tempListener);
    }

    public int getPopWidth() {
        return mPopWidth;
    }

    public int getPopHeight() {
        return mPopHeight;
    }

    /**
     * Values of 0 or less are ignored, leaving both the cache and the window unchanged.
     */
    public void setPopWidth(int popWidth) {
        if(popWidth>0) {
            mPopWidth=popWidth;
            mPopupWindow.setWidth(popWidth);
        }
    }

    public void setPopHeight(int height) {
        if(height>0){
            mPopHeight=height;
            mPopupWindow.setHeight(height);
        }
    }
    /**
     * Returns {width, height} of the content view measured at its natural size. mListView is also
     * measured, but its size is only logged.
     */
    public  int[] getPopMeasuredWidthAndHeight(){
        int[] measuredWAndHArray = new int[2];
        View contentView = mPopupWindow.getContentView();
        contentView.measure(0, 0);
        measuredWAndHArray[0] = contentView.getMeasuredWidth();
        measuredWAndHArray[1] = contentView.getMeasuredHeight();

        if(mListView!=null) {

            mListView.measure(0,0);

            Log.d(TAG, "PopMeasuredWidth:" + measuredWAndHArray[0] + ",PopMeasuredHeight:" + measuredWAndHArray[1]+
                    ",mListView.getMeasuredWidth():"+mListView.getMeasuredWidth()+",mListView.getMeasuredHeight():"+mListView.getMeasuredHeight());
        }
        else {
            Log.d(TAG, "PopMeasuredWidth:" + measuredWAndHArray[0] + ",PopMeasuredHeight:" + measuredWAndHArray[1]);
        }
        return measuredWAndHArray;
    }


    /**
     * @param parent  实例化pop的父view，其实也就是popWindow的父view，不直接用view做为参数
     */
    public boolean showAtLocationWithinBoundView(View parent, int gravity, int x, int y) {
        Rect boundGlobalRect;
        int showX = x;
        int showY = y;
        boolean result = false;
        if(parent!=null) {
            //求出可见区域
            boundGlobalRect =new Rect();
            parent.getGlobalVisibleRect(boundGlobalRect);
            //获取pop的宽高
            int popWidth = mPopWidth;
            int popHeight = mPopHeight;
            // A size of 0 or less is replaced by the measured size and cached, so later calls
            // reuse it until a setter or update changes it.
            if(popWidth<=0||popHeight<=0) {
                int[] measureWandH = getPopMeasuredWidthAndHeight();
                Log.d(TAG, "showAtLocationWithinBoundView popWidth:" + popWidth + ", popHeight:" + popHeight+",measureWidth:"+measureWandH[0]+", measureHeight:"+measureWandH[1]);

                if(popWidth<=0){
                    popWidth=measureWandH[0];
                    mPopWidth = popWidth;
                }
                if(popHeight<=0){
                    popHeight=measureWandH[1];
                    mPopHeight = popHeight;
                }
            }
            int[] popwindowShowPos = new int[2];

            //超出边界时向上/向左显示
            if((y+popHeight)>boundGlobalRect.bottom){
                popwindowShowPos[1]=y-popHeight;
            }else {
                popwindowShowPos[1] = y;
            }

            if((x+popWidth)>boundGlobalRect.right){
                popwindowShowPos[0]=x-popWidth;
            }else {
                popwindowShowPos[0] = x;
            }
            Log.d(TAG," showAtLocationWithinBoundView  popWidth="+popWidth+",popHeight="+popHeight
            +", popwindowShowPosX="+popwindowShowPos[0]+",popwindowShowPosY="+popwindowShowPos[1]+", boundGlobalRect="+boundGlobalRect);
            // The final position is stored for update(int, int, int, int, boolean), which offsets
            // from it.
            showX=mCurrentX=popwindowShowPos[0];
            showY=mCurrentY=popwindowShowPos[1];

            result =true;

            mPopupWindow.showAtLocation(parent, gravity,
                    showX,showY);
            // A point-positioned popup has no anchor, so any scroll listener left from a dropdown
            // show is unregistered and the anchor is forgotten.
            if( mAnchorView!=null&& mAnchorViewScrollListener !=null) {
                mAnchorView.getViewTreeObserver().removeOnScrollChangedListener( mAnchorViewScrollListener);
            }
            mAnchorView=null;
            mAnchorViewScrollListener =null;
        }else {
            result=false;
        }

        return result;
    }

    /**
     * Places the popup's top-right corner at the anchor's centre. showAsDropDown starts from the
     * anchor's bottom-left. xoff moves left by the popup width less half the anchor width, and
     * yoff moves up by half the anchor height. Example: a popup 300 wide with an anchor 100x60
     * gives xoff -250 and yoff -30. Only mAnchorView is set here, not the scroll listener.
     */
    public void showAsDropDownLeftInAnchorCenter(View anchor) {
        mAnchorView=anchor;
        View contentView = mPopupWindow.getContentView();

        //求出可见区域
        Rect globalRect =new Rect();
        // The visible rectangle and screen location are gathered only for the log.
        contentView.getGlobalVisibleRect(globalRect);

        int w;


        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int xInScreen = location[0];
        int yInScreen = location[1];

        int[] wh = CustomPopupMenu.this. getPopMeasuredWidthAndHeight();
        w= wh[0];

        int poAnchorw = anchor.getWidth();
        int poAnchorh = anchor.getHeight();

        int xoff =-(w-poAnchorw/2);
        int yoff =-(poAnchorh/2);

        Log.d(TAG,  "showAsDropDownLeftInAnchorCenter ,globalRect:" + globalRect + ",location:" + Arrays.toString(location)
                + ",wh:" + Arrays.toString(wh)+",xoff:"+xoff+",yoff:"+yoff+",anchor:"+anchor);
        mPopupWindow.showAsDropDown(anchor,xoff,yoff);

    }

    /**
     * Places the popup's top-left corner at the anchor's centre: xoff moves right by half the
     * anchor width and yoff moves up by half its height. For an anchor 100x60 the offsets are 50
     * and -30.
     */
    public void showAsDropDownRightInAnchorCenter(View anchor) {
        mAnchorView=anchor;
        View contentView = mPopupWindow.getContentView();

        //求出可见区域
        Rect globalRect =new Rect();
        contentView.getGlobalVisibleRect(globalRect);


        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int xInScreen = location[0];
        int yInScreen = location[1];

        // Called for its measuring side effect and the log; the offsets do not depend on the popup
        // size.
        int[] wh = CustomPopupMenu.this. getPopMeasuredWidthAndHeight();

        int poAnchorw = anchor.getWidth();
        int poAnchorh = anchor.getHeight();

        int xoff =poAnchorw/2;
        int yoff =-(poAnchorh/2);

        Log.d(TAG,  "showAsDropDownRightInAnchorCenter ,globalRect:" + globalRect + ",location:" + Arrays.toString(location)
                + ",wh:" + Arrays.toString(wh)+",xoff:"+xoff+",yoff:"+yoff+",anchor:"+anchor);
        mPopupWindow.showAsDropDown(anchor,xoff,yoff);

    }

    /**
     * Centres the popup horizontally on the anchor, with its top at the anchor's vertical middle.
     * Example: popup width 300 and anchor width 100 give xoff -(150 - 50) = -100, so the popup
     * runs from anchor left -100 to +200, centred at +50.
     */
    public void showAsDropDownInAnchorCenter(View anchor) {
        mAnchorView=anchor;
        View contentView = mPopupWindow.getContentView();

        //求出可见区域
        Rect globalRect =new Rect();
        contentView.getGlobalVisibleRect(globalRect);

        int w;


        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int xInScreen = location[0];
        int yInScreen = location[1];

        int[] wh = CustomPopupMenu.this. getPopMeasuredWidthAndHeight();
        w= wh[0];

        int poAnchorw = anchor.getWidth();
        int poAnchorh = anchor.getHeight();

        int xoff =-(w/2-poAnchorw/2);
        int yoff =-(poAnchorh/2);

        Log.d(TAG,  "showAsDropDown ,globalRect:" + globalRect + ",location:" + Arrays.toString(location)
                + ",wh:" + Arrays.toString(wh)+",xoff:"+xoff+",yoff:"+yoff+",anchor:"+anchor);
        mPopupWindow.showAsDropDown(anchor,xoff,yoff);

    }


    /**
     * The listener is added to the anchor's ViewTreeObserver. The default dismiss listener, or the
     * next showAtLocationWithinBoundView, removes it. With a null listener and the same anchor the
     * previously stored reference is kept.
     */
    public boolean showAsDropDown(View anchor, int xoff, int yoff, ViewTreeObserver.OnScrollChangedListener listener) {
        boolean result=false;
        if(anchor!=null) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            result=true;
            if(mAnchorView!=null&&mAnchorViewScrollListener!=null&&(listener!=null||mAnchorView!=anchor)) {
                mAnchorView.getViewTreeObserver().removeOnScrollChangedListener(mAnchorViewScrollListener);
                mAnchorViewScrollListener =null;
            }
            mAnchorView=anchor;
            if(listener!=null) {
                anchor.getViewTreeObserver().addOnScrollChangedListener(listener);
                mAnchorViewScrollListener =listener;
            }
        }
        return result;
    }

    /**
     * Same anchor and listener bookkeeping as the overload above. Gravity is passed through to
     * PopupWindow.showAsDropDown to align the popup against the anchor.
     */
    public boolean showAsDropDown(View anchor, int xoff, int yoff, int gravity, ViewTreeObserver.OnScrollChangedListener listener) {
        boolean result=false;
        if(anchor!=null) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
            result=true;
            // The old listener is removed when a replacement is given or the anchor changes.
            // Otherwise it stays registered on the same anchor.
            if(mAnchorView!=null&&mAnchorViewScrollListener!=null&&(listener!=null||mAnchorView!=anchor)) {
                mAnchorView.getViewTreeObserver().removeOnScrollChangedListener(mAnchorViewScrollListener);
                mAnchorViewScrollListener =null;
            }
            mAnchorView=anchor;
            if(listener!=null) {
                anchor.getViewTreeObserver().addOnScrollChangedListener(listener);
                mAnchorViewScrollListener =listener;
            }
        }
        return result;
    }

    /**
     * Moves the popup to the last bound position plus (showX, showY). Example: mCurrentX 700 and
     * showX 10 give x 710. A width or height of 0 or less becomes -1, which PopupWindow.update
     * treats as keep current. Positive sizes are also cached. Always returns true.
     */
    public boolean update(int showX, int showY, int width, int height, boolean force) {
        int tempWidth = -1;
        int tempHeight = -1;
        if (width <= 0) {
            tempWidth = -1;
        } else {
            tempWidth = width;
            mPopWidth = tempWidth;

        }
        if (height <= 0) {
            tempHeight = -1;
        } else {
            tempHeight = height;
            mPopHeight = tempHeight;
        }
        mPopupWindow.update(mCurrentX + showX, mCurrentY + showY, tempWidth, tempHeight,force);
        return true;
    }

    /**
     * Offsets are relative to the given anchor, or to the stored anchor when null. Returns false
     * only when both are null, but positive sizes have already been cached by then.
     */
    public boolean update(View anchorView, int showX, int showY, int w, int h) {

        int tempWidth = -1;
        int tempHeight = -1;
        if (w <= 0) {
            tempWidth = -1;
        } else {
            tempWidth = w;
            mPopWidth = tempWidth;

        }
        if (h <= 0) {
            tempHeight = -1;
        } else {
            tempHeight = h;
            mPopHeight = tempHeight;
        }
        View theAnchorView = anchorView==null?mAnchorView:anchorView;
        if(theAnchorView==null){
            return false;
        }
        mPopupWindow.update(theAnchorView, showX, showY, tempWidth, tempHeight);
        return true;
    }

    /**
     * 得到listview的宽度
     */
    public static int measureContentWidth(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int itemType = 0;

        int totalHeight = 0;
        int maxWidth = 0;
        View itemView = null;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int positionType = mAdapter.getItemViewType(i);
            Log.d("zj", "i=" + i + ", positionType:" + positionType);
            // A view is reused as convertView only while consecutive items share a view type,
            // because an adapter may not accept a view of another type.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            itemView = mAdapter.getView(i, itemView, listView);
            itemView.measure(measureSpec, measureSpec1);
            totalHeight += itemView.getMeasuredHeight();
            int itemWidth = itemView.getMeasuredWidth();
            Log.d("zj", "itemWidth:" + itemWidth + ",maxWidth:" + maxWidth);
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        Log.d("zj", "height:" + totalHeight + ",maxWidth:" + maxWidth);
        return maxWidth;
    }

    /***
     * 得到listview的宽度,高度,和所有item高度总和
     */
    public static int[] measureContentWidthAndHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int itemType = 0;

        int totalItemsHeight = 0;
        int maxItemWidth = 0;
        int maxItemHeight = 0;
        View itemView = null;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int positionType = mAdapter.getItemViewType(i);
            Log.d("zj", "i=" + i + ", positionType:" + positionType);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            itemView = mAdapter.getView(i, itemView, listView);
            itemView.measure(measureSpec, measureSpec1);

            int itemWidth = itemView.getMeasuredWidth();
            int itemHeight = itemView.getMeasuredHeight();

            totalItemsHeight += itemView.getMeasuredHeight();

            if (itemHeight > maxItemHeight) {
                maxItemHeight = itemHeight;
            }
            if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }
            Log.d("zj", "itemWidth:" + itemWidth + ",maxWidth:" + maxItemWidth + ", itemHeight:" + itemHeight + ", maxHeight:" + maxItemHeight + ",totalHeight:" + totalItemsHeight);

        }
        return new int[]{maxItemWidth, maxItemHeight, totalItemsHeight};
    }


    /**
     * Returns the divider space between items: one divider for each gap, so n items need n-1.
     * Example: 5 items with dividers 2 high give 8. Returns 0 when either argument is null.
     */
    public static int  getListViewTotalDividerHeight(ListView listView ,ListAdapter adapter){
        if(listView ==null){
            return  0;
        }
        if(adapter==null){
            return 0;
        }
        int dividerHeight = listView.getDividerHeight();
        int totalHeight = dividerHeight * (adapter.getCount() - 1);
        return totalHeight;
    }

}
