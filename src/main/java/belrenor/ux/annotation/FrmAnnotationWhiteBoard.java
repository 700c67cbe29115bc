package belrenor.ux.annotation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.model.annotation.AnnotationDefines.FocusExplainItem;
import belrenor.model.annotation.AnnotationDefines.WhitePageOperate;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;
import belrenor.ux.annotation.base.pop.WhiteBoardFocusExplainView;
import belrenor.ux.annotation.graph.CanvasSaveInfo;

/**
 * The whiteboard: a board with pages and focus explains. Each page keeps its own graphs: a swap
 * takes the current page's graphs off the canvas (upLoadGraphs) and puts the target's back
 * (downLoadGraphs). Every page operation is sent to the box, which answers with a page sync.
 */
public class FrmAnnotationWhiteBoard extends FrmAnnotationBoard
        implements WhiteBoardFocusExplainView.OnFocusExplainItemCallback {
    /**
     * The most pages a whiteboard keeps.
     */
    public static final int MAX_PAGE = 50;

    private final List<CanvasSaveInfo> mPages = new ArrayList<>();
    private int mnCurPage = 0;
    private WhiteBoardFocusExplainView mExplainView;

    public FrmAnnotationWhiteBoard(Activity activity, int type, IGetFrmAnnotionAbout frmAnnotionAbout) {
        super(activity, type, frmAnnotionAbout);
        mPages.add(null);
    }

    public int getCurPage() {
        return mnCurPage;
    }

    public int getTotalPage() {
        return mPages.size();
    }

    public boolean checkCanAdd() {
        return mPages.size() < MAX_PAGE;
    }

    public void swapPrevPage() {
        if (mnCurPage > 0) {
            swapPage(mnCurPage - 1, WhitePageOperate.PREV);
        }
    }

    public void swapNextPage() {
        if (mnCurPage < mPages.size() - 1) {
            swapPage(mnCurPage + 1, WhitePageOperate.NEXT);
        }
    }

    public void swapPageByIndex(int index) {
        if (index >= 0 && index < mPages.size() && index != mnCurPage) {
            swapPage(index, WhitePageOperate.JUMP);
        }
    }

    public void addPage() {
        if (!checkCanAdd()) {
            return;
        }
        mPages.add(null);
        swapPage(mPages.size() - 1, WhitePageOperate.ADD);
    }

    public void clearAllPage() {
        resetSelfBoard();
        mPages.clear();
        mPages.add(null);
        mnCurPage = 0;
        if (mExplainView != null) {
            mExplainView.clearAll();
        }
        sendPageOperate(WhitePageOperate.CLEAR, 0);
    }

    /**
     * The box's page sync: the page count follows the box's total and the box's page is shown.
     */
    public void setPageNum(int page, int total) {
        if (total <= 0 || page < 0 || page >= total) {
            return;
        }
        while (mPages.size() < total) {
            mPages.add(null);
        }
        if (page != mnCurPage) {
            loadPage(page);
        }
        while (mPages.size() > total) {
            mPages.remove(mPages.size() - 1);
        }
    }

    private void swapPage(int index, WhitePageOperate operate) {
        loadPage(index);
        sendPageOperate(operate, index);
    }

    private void loadPage(int index) {
        LogUtils.d("anno-whiteboard page " + mnCurPage + " -> " + index + " of " + mPages.size());
        mPages.set(mnCurPage, upLoadGraphs());
        CanvasSaveInfo info = mPages.get(index);
        mPages.set(index, null);
        mnCurPage = index;
        // upLoadGraphs left the canvas clean; a page not drawn on yet stays so.
        if (info != null) {
            downLoadGraphs(info);
        }
    }

    private void sendPageOperate(WhitePageOperate operate, int page) {
        slotSendAnnotationData(AnnotationPacketFactory.createWhiteBoardPageOperate(getCanvasId(),
                getMdwLocalIpAddress(), operate, page));
    }

    /**
     * A focus explain the box added; the rect is on the 0..65535 scale.
     */
    public void addFocusExplain(String fileName, Rect rect) {
        FocusExplainItem item = createItem(WBShareCommon.FocusExplainState.ADD.ordinal(), fileName, rect);
        if (item != null) {
            getExplainView().addExplainImageView(item);
        }
    }

    /**
     * A focus explain the box moved, raised or deleted; the rect is on the 0..65535 scale.
     */
    public void modifyFocusExplain(String fileName, Rect rect, int state) {
        FocusExplainItem item = createItem(state, fileName, rect);
        if (item != null) {
            getExplainView().updateExplainImageView(item);
        }
    }

    private FocusExplainItem createItem(int state, String fileName, Rect rect) {
        if (fileName == null) {
            return null;
        }
        Rect realRect = new Rect();
        if (rect != null) {
            realRect.set(rect);
            AnnotationPacketFactory.computeRealRect(realRect, getExplainView().getWidth(),
                    getExplainView().getHeight(), 1.f);
        }
        return new FocusExplainItem(state, realRect, fileName)
                .setRealFile(getExplainFile(fileName).getAbsolutePath());
    }

    /**
     * Makes the marked area of the whiteboard a focus explain: the area is saved as an image, shown
     * on this board and sent to the box.
     */
    public void sendAddWhiteBoardFocusExplain(AnnotationDefines.MarkRect markRect) {
        if (markRect == null || markRect.isEmpty()) {
            return;
        }
        WhiteBoardFocusExplainView view = getExplainView();
        int width = view.getWidth() > 0 ? view.getWidth() : markRect.viewportWidth;
        int height = view.getHeight() > 0 ? view.getHeight() : markRect.viewportHeight;
        Rect rect = new Rect(markRect.rect.left * width / markRect.viewportWidth,
                markRect.rect.top * height / markRect.viewportHeight,
                markRect.rect.right * width / markRect.viewportWidth,
                markRect.rect.bottom * height / markRect.viewportHeight);
        String fileName = "explain_" + System.currentTimeMillis() + ".png";
        File file = getExplainFile(fileName);
        if (!saveExplainImage(file, rect, width, height)) {
            return;
        }
        FocusExplainItem item = new FocusExplainItem(WBShareCommon.FocusExplainState.ADD.ordinal(), rect, fileName)
                .setRealFile(file.getAbsolutePath());
        view.addExplainImageView(item);
        sendFocusExplain(item, width, height);
    }

    private boolean saveExplainImage(File file, Rect rect, int width, int height) {
        Bitmap shot = getCurScreenshot();
        if (shot == null || rect.isEmpty()) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The shot is the content size; the rect is in the view's pixels.
        Rect src = new Rect(rect.left * shot.getWidth() / width, rect.top * shot.getHeight() / height,
                rect.right * shot.getWidth() / width, rect.bottom * shot.getHeight() / height);
        canvas.drawBitmap(shot, src, new Rect(0, 0, rect.width(), rect.height()), null);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtils.e("anno-whiteboard explain image " + file, e);
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    private File getExplainFile(String fileName) {
        return new File(getFilePath() + "explain", fileName);
    }

    private WhiteBoardFocusExplainView getExplainView() {
        if (mExplainView == null) {
            mExplainView = new WhiteBoardFocusExplainView(mActivity);
            mExplainView.setOnFocusExplainItemCallback(this);
            mFrameLayout.addView(mExplainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return mExplainView;
    }

    /**
     * A focus explain added, moved, raised or deleted on this board is sent to the box.
     */
    @Override
    public void onItemChanged(FocusExplainItem item) {
        sendFocusExplain(item, getExplainView().getWidth(), getExplainView().getHeight());
    }

    private void sendFocusExplain(FocusExplainItem item, int width, int height) {
        slotSendAnnotationData(AnnotationPacketFactory.createWhiteBoardFocusExplain(getCanvasId(),
                getMdwLocalIpAddress(), item, width, height));
    }

    @Override
    public void onItemChanging(FocusExplainItem item, Rect rect) {
    }
}
