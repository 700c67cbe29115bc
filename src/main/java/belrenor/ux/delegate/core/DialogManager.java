/*
 * Process-wide singleton that tracks shown dialogs in insertion order, keyed by dialog class and
 * held weakly so a dropped dialog can be collected. Showing a dialog replaces the map entry for
 * its class, and the single variants first dismiss either the same class or every tracked dialog.
 * dismissAllDialog and getDialog prune entries whose dialog was collected. The static helpers
 * dismiss a dialog only if it is showing, and turn a window's y offset into a bottom margin that
 * dismisses on touch.
 */
package belrenor.ux.delegate.core;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 界面Dialog管理
 */
public class DialogManager {

    /**
     * Created lazily on the first show, so every lookup first handles a null map; keys are Class
     * objects, so at most one dialog per class is tracked.
     */
    private LinkedHashMap<Object, WeakReference<Dialog>> mDialogMap;

    private DialogManager() {
    }

    public void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        if (mDialogMap == null) {
            mDialogMap = new LinkedHashMap<>(16);
        }

        // An earlier dialog of the same class is replaced in the map but not dismissed;
        // showSingleDialog covers that case.
        mDialogMap.put(dialog.getClass(), new WeakReference<>(dialog));

        if (!dialog.isShowing()) {
            // A dialog already on screen is not shown again, so re-showing only re-registers it.
            dialog.show();
        }
    }

    /**
     * 显示单例Dialog（移除之前同类的）
     */
    public void showSingleDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        dismissDialog(dialog.getClass());
        showDialog(dialog);
    }

    /**
     * 显示单例Dialog（移除之前所有的）
     */
    public void showSingleTopDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        dismissAllDialog();
        showDialog(dialog);
    }

    /**
     * 隐藏Dialog
     */
    public void dismissDialog(Class<?> aClass) {
        if (mDialogMap == null || aClass == null) {
            return;
        }

        WeakReference<Dialog> reference = mDialogMap.remove(aClass);
        if (reference == null || reference.get() == null) {
            return;
        }

        dismissDialog(reference.get());
        reference.clear();
    }

    /**
     * 隐藏所有Dialog
     */
    public void dismissAllDialog() {
        dismissAllDialog(View.NO_ID);
    }

    /**
     * 隐藏所有Dialog（包含指定控件的除外）
     */
    public void dismissAllDialog(int idRes) {
        if (mDialogMap == null) {
            return;
        }

        // Removal goes through the key iterator, so the map can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Object> iterator = mDialogMap.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            WeakReference<Dialog> reference = mDialogMap.get(key);
            if (reference == null || reference.get() == null) {
                iterator.remove();
                continue;
            }

            // With View.NO_ID every live dialog is dismissed; otherwise a dialog containing a view
            // with that id stays shown and tracked.
            if (idRes != View.NO_ID && reference.get().findViewById(idRes) != null) {
                continue;
            }

            dismissDialog(reference.get());
            iterator.remove();
        }
    }

    public <D extends Dialog> D getDialog(Class<D> aClass) {
        if (mDialogMap == null || aClass == null) {
            return null;
        }

        WeakReference<Dialog> reference = mDialogMap.get(aClass);
        if (reference == null) {
            return null;
        }

        // A collected dialog's entry is removed here, whereas hasDialog only reports it and leaves
        // the entry in place.
        if (reference.get() == null) {
            mDialogMap.remove(aClass);
            return null;
        }

        return (D) reference.get();
    }

    /**
     * 是否存在Dialog
     */
    public boolean hasDialog(Class<?> aClass) {
        if (mDialogMap == null || aClass == null) {
            return false;
        }

        WeakReference<Dialog> reference = mDialogMap.get(aClass);
        if (reference == null) {
            return false;
        }

        return reference.get() != null;
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 将窗口的y偏移改为内容底部边距，点击该边距区域时关闭Dialog
     */
    public static void verifyDialogHeight(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        View contentView = dialogWindow.getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Only a positive y offset is converted, so a second call finds y at 0 and changes
        // nothing.
        if (layoutParams.y <= 0) {
            return;
        }
        int bottomH = layoutParams.y;
        layoutParams.y = 0;
        dialogWindow.setAttributes(layoutParams);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                contentView.getLayoutParams();
        if (params != null) {
            params.bottomMargin = bottomH;
        }

        dialogWindow.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Distance of the touch from the bottom of the decor view. For example, with
                    // height 1000, y 120 and a touch at 900, this gives 100, which is inside the
                    // 120 margin and dismisses the dialog.
                    int touchY = (int) (v.getHeight() - event.getY());
                    if (touchY < bottomH) {
                        dismissDialog(dialog);
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Holder class initialization creates the single instance lazily and thread-safely on the
     * first get().
     */
    private static final class Holder {
        private static final DialogManager HOLDER = new DialogManager();
    }

    public static DialogManager get() {
        return Holder.HOLDER;
    }
}
