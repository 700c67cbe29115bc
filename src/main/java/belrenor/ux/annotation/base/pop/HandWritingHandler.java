package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.annotation.base.graph.ShHandWriteText;
import belrenor.ux.annotation.base.iinterface.ISurfaceDrawCanvas;

/**
 * Hosts the handwriting pad (PreHandWriting) in a popup: a head row of buttons over a pad whose
 * strokes are written into the text graph on the canvas.
 */
public class HandWritingHandler implements View.OnClickListener {
    private final ISurfaceDrawCanvas mSurfaceDraw;
    private final PopupWindow mPopupWindow;
    private final PreHandWriting mHandWriting;

    /**
     * @param width  width of the popup and the pad
     * @param height height of the popup: the head row plus the pad
     */
    public HandWritingHandler(Context context, ISurfaceDrawCanvas surfaceDraw, int layoutId,
                              ShHandWriteText graph, int width, int height) {
        mSurfaceDraw = surfaceDraw;
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        int padHeight = Math.max(1, height - context.getResources().getDimensionPixelSize(R.dimen.handwritingboard_head_height));
        mHandWriting = (PreHandWriting) content.findViewById(R.id.hwb_board);
        mHandWriting.setmSDraw(surfaceDraw);
        mHandWriting.setmGraph(graph);
        mHandWriting.setWidthAndHeight(width, padHeight);
        content.findViewById(R.id.hwb_next_line).setOnClickListener(this);
        content.findViewById(R.id.hwb_undo).setOnClickListener(this);
        content.findViewById(R.id.hwb_redo).setOnClickListener(this);
        content.findViewById(R.id.hwb_close).setOnClickListener(this);
        mPopupWindow = new PopupWindow(content, width, height);
    }

    public void show(int x, int y) {
        mPopupWindow.showAtLocation(mSurfaceDraw.getView(), Gravity.NO_GRAVITY, x, y);
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void setHandWritingColor(int color) {
        mHandWriting.setnPenColor(color);
        mHandWriting.setMPaintColor(color);
    }

    public void setHandWritingWidth(int width) {
        mHandWriting.setnPenWidth(width);
        mHandWriting.setMPaintWidth(width);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hwb_next_line) {
            mHandWriting.nextLine();
        } else if (id == R.id.hwb_undo) {
            mHandWriting.undo();
        } else if (id == R.id.hwb_redo) {
            mHandWriting.redo();
        } else if (id == R.id.hwb_close) {
            // Closing finishes the text graph, as the canvas does for any open popup.
            mSurfaceDraw.dismissPopWindow();
        }
    }
}
