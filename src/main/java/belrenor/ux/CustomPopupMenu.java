/*
 * A SimplePopupMenu that also stores an int position, which callers set and read back; the delay
 * goes to the parent constructor.
 */
package belrenor.ux;

import android.content.Context;

import belrenor.ux.widget.SimplePopupMenu;

public class CustomPopupMenu extends SimplePopupMenu{

    private int mPosition;

    public CustomPopupMenu(Context context, int delayTimeMilliSecond) {
        super(context, delayTimeMilliSecond);
    }

    public void setPosition(int position){
        mPosition = position;
    }

    public int getPosition(){
        return mPosition;
    }

}
