/*
 * Lets a view report its selection changes to one registered listener.
 */
package belrenor.ux.widget;

public interface Selectable
{
    interface OnSelectListener
    {
        void onSelected(boolean isSelect);
    }

    void setOnSelectListener(OnSelectListener listener);
}
