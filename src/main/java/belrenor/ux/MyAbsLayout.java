/*
 * An absolute-position layout that holds a NetworkService reference supplied by the caller. It
 * also exposes two public signals, one carrying a boolean for zoom start or end and one carrying
 * three ints for zoom or move. Nothing in this class emits the signals or reads its two flags;
 * other code connects to the public fields.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import belrenor.libj.SignalSlot;
import belrenor.nt.NetworkService;

public class MyAbsLayout extends AbsoluteLayout{
    public NetworkService mRefService;

    private boolean mbZoom2Show;
    private boolean mbdraw;

    public SignalSlot.Signal sigZoomStartOrEnd = new SignalSlot.Signal(boolean.class);
    public SignalSlot.Signal sigZoomOrMove = new SignalSlot.Signal(int.class, int.class, int.class);

    public MyAbsLayout(Context context) {
        super(context);
    }

    public MyAbsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAbsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyAbsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setNetService(NetworkService rs){
        mRefService = rs;
    }
}
