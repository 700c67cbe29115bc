/*
 * Wraps a PopupWindow whose content is an inflated layout holding a ListView, and shows it either
 * at a point kept inside an anchor's visible rectangle or as a dropdown below an anchor. The popup
 * size is cached in mPopWidth and mPopHeight, where 0 means not yet known. The setters, update and
 * resetListViewSize fill it, or showAtLocationWithinBoundView fills it by measuring the content
 * the first time it is needed. showAtLocationWithinBoundView records the final top-left in
 * mCurrentX and mCurrentY, which update(int, ...) later offsets. The dropdown variants record the
 * anchor and its scroll listener so that the next show or the default dismiss listener can
 * unregister them. The expected order is to set the adapter, call resetListViewSize, then show.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import belrenor.castbox.controller.pro.R;

/**
 * 功能：实现popupWindow，完成 show 位置控制
 */
public class CustomListPopupWindow {
    private final static String TAG = "CustomListPopupWindow-zj";
    private PopupWindow mPopupWindow;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ListView mListView;
    private int mPosition;
    /**
     * Top-left position chosen by the last showAtLocationWithinBoundView; the dropdown shows leave
     * these unchanged, and update(int, ...) offsets from them.
     */
    private int mCurrentX;
    private int mCurrentY;
    /**
     * Cached popup height and width; a value of 0 or less makes showAtLocationWithinBoundView
     * measure the content and store the result here.
     */
    private int mPopHeight;
    private int mPopWidth;

    /**
     * The anchor of the last dropdown and the scroll listener added to its ViewTreeObserver, kept
     * as a pair so the listener is removed from the same observer it was added to.
     */
    private View mAnchorView;
    ViewTreeObserver.OnScrollChangedListener mAnchorViewScrollListener;

    /**
     * Uses the default layout and its list id, with both dimensions WRAP_CONTENT.
     */
    public CustomListPopupWindow(Context context) {
        this(context, R.layout.default_custom_list_popup_window, R.id.listview_custom_popup_window);
    }

    public CustomListPopupWindow(Context context, int layoutID, int listViewID){
        this(context, layoutID, listViewID, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * 构造函数
     * 1.完成PopupWindow的初始化
     * 2.popupwindow全部以对齐左方、上方作为显示的基准。(范例：：popwindow.showAsDropDown(anchor, 8, -anchor.getHeight()), 是以锚点View的右下角作为参考点的)
     *  2.1 (待改进）展现在右侧：从锚点view的起始点位置+anchor.getWidth()偏移 开始, 最右侧可以到达屏幕右侧。
     *  2.2 展现在右侧： 将定位点定在Anchor的左侧的情况下，往右预留足够大的空间。
     *  2.3 展现在左侧：用最简单的方法就是调用showAtLocation()方法，然后传入计算好的左上角的x，y，就可以将pop准确的定位到参考锚点View的左侧
     * @param context 上下文
     * @param layoutID 展示的类表layout id
     * @param listViewID listView的id
     * @param width
     * @param height
     */
    public CustomListPopupWindow(Context context, int layoutID, int listViewID, int width, int height) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Must follow the inflater assignment because initPopupWindow inflates through
        // mLayoutInflater.
        initPopupWindow(layoutID, listViewID, width, height);
        mPosition = -1;
    }

    /**
     * 生成PopupWindow,包括其中的ListView
     * @param layoutID popUp和dropdown时，显示的具体view布局
     * @param listViewID popUp和dropdown时，实际显示数据的listview的id
     * @param width popwindow的width
     * @param height popwindow的height
     */
    void initPopupWindow(int layoutID, int listViewID, int width, int height) {
         // The window is created with only a size; its content is attached further down.
         mPopupWindow = new PopupWindow(width, height);

        View viewCustom = mLayoutInflater.inflate(layoutID, null);//布置mViewPopUp
          // A spec of 0 is UNSPECIFIED mode, so the view reports its natural size; here the result
          // is only logged.
          viewCustom.measure(0, 0);

        Log.d(TAG, "contentView.meausreWidth:" + viewCustom.getMeasuredWidth() + ", measureHeight:" + viewCustom.getMeasuredHeight());

        View view = viewCustom.findViewById(listViewID);
        // Matches the exact class only, so a ListView subclass leaves mListView null, and
        // setListViewAdapter and the list logging then skip it.
        if (view != null && view.getClass().equals(ListView.class)) {
            mListView = (ListView) view;
        }else {
            mListView = null;
        }

        // The content must be set before getPopMeasuredWidthAndHeight runs, because that method
        // reads getContentView; its returned size is not stored here, so the cached size stays 0
        // until it is set or the first show measures it.
        mPopupWindow.setContentView(viewCustom);
        getPopMeasuredWidthAndHeight();
        // A fully transparent background, with outside touches dismissing the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
    }

    /**
     * 获取pop window
     * @return pop window
     */
    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * 获取pop view中核心的内容， listview
     * @return mListView
     */
    public ListView getListView() {
        return mListView;
    }

    public void setListViewAdapter(ListAdapter adapter) {
        // A null list or adapter is ignored silently.
        if (mListView == null || adapter == null) return;
        mListView.setAdapter(adapter);
    }

    /**
     * 关于ListView设逻辑大致为：
     * 1.在activity进行popUpWindow前进行listView数据adapter的设置（动态更新关键步骤）
     * 2.调用measureContentWidthAndHeight() ，计算listView的adapter中，所有数据项实际需要的width和height
     * 2.根据width、height，popupwindow.set(),调整popupWindow的width和height，当然此步骤不是必须，看具体需求
     * 3.显示
     * @param listView 原来的listView
     * @param givenAdapter 需要设置至listView中adapter
     * @param layoutParams listView原来的LayoutParams
     */
    public void resetListViewSize(ListView listView, ListAdapter givenAdapter, android.view.ViewGroup.LayoutParams layoutParams) {
        // If any argument is null, neither the list nor the cached popup size changes.
        if (listView == null || layoutParams == null || givenAdapter == null) return;

        // The list width is the widest item; its height is the summed item heights plus the
        // dividers. Example: items 40, 40 and 40 px high with a 2 px divider give 120 + 4 = 124,
        // and 8 px top and bottom padding make the height 140.
        int[] measureAry = measureContentWidthAndHeight(givenAdapter,mContext);
        int maxWidth = measureAry[0];
        int contentHeight = measureAry[2] + getListViewTotalDividerHeight(listView, givenAdapter); //当前Popupwindow所需显示的高度。此高度与list中数据项的数量正相关

        // Padding is added on top because the item measurement covers only the item views.
        layoutParams.height = contentHeight + listView.getPaddingTop() + listView.getPaddingBottom();
        layoutParams.width = maxWidth + listView.getPaddingLeft() + listView.getPaddingRight();

        //重新设置listView的高度
        listView.setLayoutParams(layoutParams);

        //根据listview的adapter当前所拥有的数据，重新测量popupwindow的宽度和高度
        int[] popMeasureAry = getPopMeasuredWidthAndHeight();
        // The whole content view is measured again after the new list size, so the cached popup
        // size used for placement includes the resized list.
        mPopWidth = popMeasureAry[0];
        mPopHeight = popMeasureAry[1];
    }

    /**
     * 设置pop消失时的监听
     */
    public void setOnDismissListener() {
        // Passing null installs the default listener below.
        setOnDismissListener(null);
    }
    /**
     * 设置pop消失时的监听
     * 作用：1.移除对View的监听
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if(listener == null) {
            // The default listener unregisters the anchor scroll listener and clears both anchor
            // fields when the popup closes. A listener supplied by the caller replaces it, and
            // then the scroll listener stays registered until the next show.
            listener = new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Log.d("zj-test", "onDismiss 111");
                    getPopMeasuredWidthAndHeight();   //每次dismiss后，重新测量pop的width、height
                    if (mAnchorView !=null && mAnchorViewScrollListener!=null) {
                        // Removal goes through the stored anchor because the listener was added to
                        // that anchor's observer.
                        mAnchorView.getViewTreeObserver().removeOnScrollChangedListener(mAnchorViewScrollListener);
                        Log.d("zj-test", "onDismiss 222");
                    }

                    mAnchorView = null;
                    mAnchorViewScrollListener = null;
                }
            };
        }
        // This replaces any dismiss listener set earlier; until one of these methods is called,
        // this class sets none.
        mPopupWindow.setOnDismissListener(listener);
    }

    /**
     * 返回当前POPUPwindow的宽度
     */
    public int getPopWidth() {
        return mPopWidth;
    }

    /**
     * 获取当前POPUPwindow的长度
     */
    public int getPopHeight() {
        return mPopHeight;
    }

    /**
     * 设置当前POPUPwindow的宽度，同时记录用于计算show的位置
     * @param popWidth 需要设置的Width，<=0时不做任何修改
     */
    public void setPopWidth(int popWidth) {
        // Values of 0 or less are ignored, so WRAP_CONTENT (-2) and MATCH_PARENT (-1) cannot be
        // set here. A popup that is already showing keeps its size until the next show or an
        // update call.
        if(popWidth<=0) return;
       this.mPopWidth = popWidth;
        mPopupWindow.setWidth(popWidth);
    }

    /**
     * 设置当前POPUPwindow的长度
     * @param popHeight 需要设置的Height
     */
    public void setPopHeight(int popHeight) {
        // As with setPopWidth, values of 0 or less leave both the cached height and the window
        // unchanged.
        if(popHeight<=0) return;
        mPopHeight =popHeight;
        mPopupWindow.setHeight(popHeight);
    }
    /**
     * 获取当前POPUPwindow的实际宽度和高度
     */
    public int[] getPopMeasuredWidthAndHeight() {
        // Returns {width, height} of the content view measured in UNSPECIFIED mode, without
        // touching the cached size.
        int[] measureAry = new int[2];

        View view = mPopupWindow.getContentView();
        Log.d(TAG,"getPopMeasuredWidthAndHeight: view.id:" + view.getId() + ".R.id.myRoot:2131297597");

        view.measure(0,0);
        measureAry[0] = view.getMeasuredWidth();
        measureAry[1] = view.getMeasuredHeight();

        Log.d(TAG, "getPopMeasuredWidthAndHeight: ,paddingLeft:" + view.getPaddingLeft() + ",top:" + view.getPaddingTop() + ".right:" + view.getPaddingRight() + ",bottom:" + view.getPaddingBottom());

        // The list is measured only so that its size can be logged.
        if(mListView != null) {
            mListView.measure(0,0);
            Log.d(TAG,"PopMeasuredWidth:" + measureAry[0] + ",PopMeasuredHeight:" + measureAry[1]
                    + ",mListView.getMeasuredWidth():" + mListView.getMeasuredWidth() + ",mListView.getMeasuredHeight():" + mListView.getMeasuredHeight()
            );
        } else {
            Log.d(TAG,"PopMeasuredWidth:" + measureAry[0] + ",PopMeasuredHeight:" + measureAry[1]);
        }

        return measureAry;
    }

    /**
     * 在窗口区域内，显示POPwindow，如果显示区域内放不下，则以弹出视图显示在触发的视图的左边或者上方。
     * 换句话说，只要判断窗口区域的x，y， 是否比pop显示的xy大便可以了。
     * @param anchorView    触发的View，其全局可见区域作为显示的边界
     * @param gravity       指定的显示gravity 位置
     * @param popWindowShowPosX   期望显示的x坐标
     * @param popWindowShowPosY   期望显示的y坐标
     * @return anchorView为空时返回false
     */
    public boolean showAtLocationWithinBoundView(View anchorView, int gravity, int popWindowShowPosX, int popWindowShowPosY) {
        Rect boundGlobalVisibleRect = new Rect();
        // A null anchor shows nothing and returns false.
        if(anchorView == null) return false;

        // These bounds are the part of the anchor that is visible, in the root view's coordinates;
        // the requested point is checked against their right and bottom edges.
        anchorView.getGlobalVisibleRect(boundGlobalVisibleRect);
        int popWidth = mPopWidth;
        int popHeight = mPopHeight;

        // Only a dimension that is not set is measured. The measured value is cached, so later
        // calls reuse it until a setter, update or resetListViewSize changes it.
        if(popWidth <= 0 || popHeight <= 0) {  //如果用户定义了新的PopWidth和PopHeight，则优先使用用户定义的。否则就需要测量
            int[] measureWH = getPopMeasuredWidthAndHeight();
            Log.d(TAG,"showAtLocationWithinBoundView popWidth:" + popWidth + ", popHeight:" + popHeight + ",measureWidth:" + measureWH[0] + ", measureHeight:" + measureWH[1]);

            if(popWidth <= 0) {
                popWidth = measureWH[0];
                mPopWidth = popWidth; //保存当前展示的popwidth
            }
            if(popHeight <= 0) {
                popHeight = measureWH[1];
                mPopHeight = popHeight;//保存当前展示的popheight
            }
        }

        /*最后我们来确定一下pop的显示位置，先初始化为传入的x,y；然后判断如果放不下，就往左或者往上移；两个维度都要检查
        * */
        int[] popwindowShowPos = new int[2]; //初始化为将要显示的xy的初始值
            // If the popup would pass the bottom, it is flipped so that it ends at the requested
            // y. Example: y = 900 and height 300 against bottom 1000 give 1200 > 1000, so y
            // becomes 600. The flipped value is not checked against the top, so y = 200 gives
            // -100.
            if (popWindowShowPosY + popHeight > boundGlobalVisibleRect.bottom) { //超出了显示区域底部，则往上移
                popwindowShowPos[1] =  popWindowShowPosY - popHeight;
            } else {
                popwindowShowPos[1] = popWindowShowPosY;
            }

            // The same check applies horizontally. Example: x = 700 and width 400 against right
            // 1080 give 1100 > 1080, so x becomes 300 and the popup ends at the requested x.
            if (popWindowShowPosX + popWidth > boundGlobalVisibleRect.right) { //超出了显示区域右边，则往左移
                popwindowShowPos[0] =  popWindowShowPosX - popWidth;
            } else {
                popwindowShowPos[0] = popWindowShowPosX;
            }

        Log.d(TAG," showAtLocationWithinBoundView  popWidth="+popWidth+",popHeight="+popHeight+", popwindowShowPosX="
                + popwindowShowPos[0] + ",popwindowShowPosY=" + popwindowShowPos[1] + ", boundGlobalRect="+boundGlobalVisibleRect);

        // Stored so that update(int, ...) moves relative to this position.
        mCurrentX = popwindowShowPos[0];
        mCurrentY = popwindowShowPos[1];

        // The overflow checks treat x and y as left and top positions, which matches a gravity of
        // top and left.
        mPopupWindow.showAtLocation(anchorView, gravity, popwindowShowPos[0], popwindowShowPos[1]);

        //将原来的监听去除
        if (mAnchorView !=null && mAnchorViewScrollListener!=null) {
            mAnchorView.getViewTreeObserver().removeOnScrollChangedListener(mAnchorViewScrollListener);
        }
        mAnchorView = null;
        mAnchorViewScrollListener = null;

        return true;
    }

    /**
     * Display a popup view, so the popupView appear beneath the anchorView.
     * 记录锚点View，并在其上添加滚动监听
     * @param anchorView the position of view you appear on
     */
    public boolean showAsDropDown(View anchorView, int x, int y, ViewTreeObserver.OnScrollChangedListener listener) {
        // A null anchor shows nothing and returns false.
        if(anchorView == null ) return false;

        mPopupWindow.showAsDropDown(anchorView, x, y);

        // The anchor is recorded after showing. The listener stays registered on its
        // ViewTreeObserver until the default dismiss listener, showAtLocationWithinBoundView
        // or a later showAsDropDown removes it.
        if (mAnchorView != null && mAnchorViewScrollListener != null) {
            mAnchorView.getViewTreeObserver().removeOnScrollChangedListener(mAnchorViewScrollListener);
        }
        mAnchorViewScrollListener = null;
        // The anchor is recorded even without a listener, so update(View, ...) with a null anchor
        // can reposition against it.
        mAnchorView = anchorView;
        if (listener != null) {
            mAnchorView.getViewTreeObserver().addOnScrollChangedListener(listener);
            mAnchorViewScrollListener = listener;
        }
        return true;
    }

    /*** Display a popup view, so the popupView appear beneath the anchorView.
     * 记录锚点View，并在其上添加滚动监听
     * @param anchorView the position of view you appear on
     */
    public boolean showAsDropDown(View anchorView, int x, int y, int gravity, ViewTreeObserver.OnScrollChangedListener listener) {
        // Same as the overload above, with gravity passed through to choose which anchor edge the
        // popup aligns to.
        if(anchorView == null) return false;

        mPopupWindow.showAsDropDown(anchorView, x, y, gravity);

        // Drops the previous anchor and listener pair before recording the new one, as in the
        // other overload.
        if (mAnchorView != null && mAnchorViewScrollListener != null) {
            mAnchorView.getViewTreeObserver().removeOnScrollChangedListener(mAnchorViewScrollListener);
        }
        mAnchorViewScrollListener = null;
        mAnchorView = anchorView;
        if (listener != null) {
            mAnchorView.getViewTreeObserver().addOnScrollChangedListener(listener);
            mAnchorViewScrollListener = listener;
        }
        return true;
    }

    /**设置当前pop的宽度和高度
     设置新值，并根据新值更新位置
     *
     * @param x         相对上次显示位置的x偏移
     * @param y         相对上次显示位置的y偏移
     * @param width     新的宽度，<=0就为不修改
     * @param height    新的高度，<=0就为不修改
     * @param force     是否强制更新
     * @return     总是返回true
     */
    public boolean update(int x, int y, int width, int height, boolean force) {
        // MATCH_PARENT is -1, which PopupWindow.update treats as leaving that dimension unchanged;
        // only positive values also update the cache.
        if (width <= 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mPopWidth = width;
        }

        if (height <= 0) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mPopHeight = height;
        }

        // The offsets apply to the stored position, and mCurrentX and mCurrentY are not updated.
        // Calling update(10, 0, ...) twice therefore leaves the popup 10 px right of mCurrentX,
        // not 20.
        int resultX = mCurrentX + x;
        int resultY = mCurrentY + y;

        mPopupWindow.update(resultX, resultY, width, height, force);

        return true;
    }

    /**设置当前pop的宽度和高度
     设置新值，并根据新值更新位置
     * @param anchor    可以为空，为空时将会以上次锚点View位置为基点
     * @param x         相对锚点View的x偏移
     * @param y         相对锚点View的y偏移
     * @param width     新的宽度，<=0就为不修改
     * @param height    新的高度，<=0就为不修改
     * @return     总是返回true
     */
    public boolean update(View anchor, int x, int y, int width, int height) {
        boolean result = true;
        int resultWidth = width;
        int resultHeight = height;
        View anchorView = anchor;

        // Non-positive sizes become -1 so that the window keeps its current dimension, as in the
        // other update.
        if (width <= 0) {
            resultWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mPopWidth = width;
        }

        if (height <= 0) {
            resultHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mPopHeight = height;
        }

        // A null anchor falls back to the last dropdown anchor. That anchor is null after
        // showAtLocationWithinBoundView or the default dismiss, and then the move is relative to
        // mCurrentX and mCurrentY.
        if (anchor == null ) {
            anchorView = mAnchorView;
        }

        if (anchorView == null) {
            mPopupWindow.update(mCurrentX + x, mCurrentY + y, resultWidth, resultHeight);
        } else {
            // Moves the popup as a dropdown offset by x and y from the anchor.
            mPopupWindow.update(anchorView, x, y, resultWidth, resultHeight);
        }

        return result;
    }
    /**
     * 测量adapter中所有元素的最大宽度（UNSPECIFIED模式）
     * 通过遍历所有元素的adapter，获得所有item中最宽的宽度
     */
    public static int measureContentWidth(ListAdapter adapter, Context ctx) {
        // Returns the widest item width measured in UNSPECIFIED mode; the summed height is only
        // logged. An empty adapter returns 0.
        int maxWidth = 0;
        int height = 0;
        int itemWidth = 0;

        View itemView = null;
        int lastItemViewType = 0;

        FrameLayout frameLayout = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            int positionType = adapter.getItemViewType(i);
            Log.d("zj", "i=" + i + ", positionType:" + positionType);
            // A view is passed back as convertView only while the view type stays the same.
            // Example: types 0, 0, 1, 1, 0 create new views for items 0, 2 and 4 and reuse views
            // for items 1 and 3.
            if (lastItemViewType!=positionType) {
                lastItemViewType= positionType;
                itemView = null;
            }
            // One FrameLayout is created lazily and serves as the parent for every getView call,
            // so items that inflate against a parent get layout params.
            if(frameLayout==null) {
               frameLayout = new FrameLayout(ctx);
            }
            itemView = adapter.getView(i, itemView, frameLayout);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            height += itemView.getMeasuredHeight();
            itemWidth = itemView.getMeasuredWidth();
            Log.d("zj", "itemWidth:" + itemWidth + ",maxWidth:" + maxWidth);
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        Log.d("zj", "height:" + height + ",maxWidth:" + maxWidth);
        return maxWidth;
    }

    /**测量adapter中所有元素的最大宽度、最大高度和总高度（UNSPECIFIED模式）
    * 通过遍历所有元素的adapter，获得所有item中最宽的宽度
    * */
    public static int[] measureContentWidthAndHeight(ListAdapter adapter, Context ctx) {
        // Returns {maxWidth, maxHeight, totalHeight}, and resetListViewSize reads entries 0 and 2.
        // Example: items sized 120x40, 200x60 and 90x40 give {200, 60, 140}, and an empty adapter
        // gives {0, 0, 0}. View reuse works as in measureContentWidth.
        int maxWidth = 0;
        int maxHeight = 0;
        int itemHeight = 0;
        int itemWidth = 0;
        int totalHeight = 0;

        View itemView = null;
        int lastItemViewType = 0;

        FrameLayout frameLayout = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            int positionType = adapter.getItemViewType(i);
            Log.d("zj", "i=" + i + ", positionType:" + positionType);
            if (lastItemViewType!=positionType) {
                lastItemViewType= positionType;
                itemView = null;
            }
            if(frameLayout==null) {
                frameLayout = new FrameLayout(ctx);
            }
            itemView = adapter.getView(i, itemView, frameLayout);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            itemWidth = itemView.getMeasuredWidth();
            itemHeight = itemView.getMeasuredHeight();
            totalHeight += itemView.getMeasuredHeight();

            if(itemHeight > maxHeight) {
                maxHeight = itemHeight;
            }
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }

            Log.d("zj", "itemWidth:" + itemWidth + ",maxWidth:" + maxWidth + ", itemHeight:" + itemHeight + ", maxHeight:" + maxHeight+ ",totalHeight:" + totalHeight);
        }
        int[] measureAry = new int[]{maxWidth, maxHeight, totalHeight};

        return measureAry;
    }

    /**
     * 计算整个ListView中，所需显示的总dividerHeight（但不计算padding距离)
     * @param listView 需要计算
     * @param listAdapter listView对应的adapter
     * @return 所有divider的总高度
     */
    public static int getListViewTotalDividerHeight( ListView listView,  ListAdapter listAdapter  ) {
        // A null list or adapter contributes no divider height.
        if(listView==null) return 0;
        if (listAdapter == null) return 0;

        // Dividers sit only between items, so there are count - 1 of them. Five items with a 2 px
        // divider give 8, and an empty adapter gives max(0, -1) = 0.
        int totalHeight = (listView.getDividerHeight() * Math.max(0, listAdapter.getCount()-1) );
        return totalHeight; //padding放在外面计算
    }
}
