/*
 * Shows a fragment in a container through one FragmentTransaction. The transaction shows the
 * fragment if it is already added and adds it otherwise, optionally hides another fragment, and
 * optionally sets slide animations. It is then pushed on the back stack and committed with state
 * loss allowed. The shorter overloads fill in the layoutCenterFrame container, a null tag and
 * animation on, then delegate to the six-argument method. addToBackStackDistinct is a separate
 * helper that adds a back-stack name to a caller's transaction only if no entry already has that
 * name.
 */
package belrenor.ux;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.home.hdkt.StringUtils;

public class FragmentHelper {

    /**
     * 显示 Fragment
     */
    public static void showFragment(Activity activity, Fragment fragmentToShow, Fragment fragmentToHide) {
        // The argument order differs: this overload takes the fragment to show before the one to
        // hide, while the full method takes the hidden one first.
        showFragment(activity, fragmentToHide, R.id.layoutCenterFrame, fragmentToShow, null, true);
    }

    public static void showFragment(Activity activity, Fragment fragmentToShow, Fragment fragmentToHide,
                                    String tag) {
        // The tag names both the added fragment and the back-stack entry.
        showFragment(activity, fragmentToHide, R.id.layoutCenterFrame, fragmentToShow, tag, true);
    }

    /**
     * 显示 Fragment
     */
    public static void showFragment(Activity activity, Fragment fragmentToShow) {
        showFragment(activity, null, R.id.layoutCenterFrame, fragmentToShow, null, true);
    }

    /**
     * 显示fragment
     *
     * @param containerViewId 容器id
     */
    public static void showFragment(Activity activity, Fragment fragmentToShow, int containerViewId) {
        showFragment(activity, null, containerViewId, fragmentToShow, null, true);
    }

    public static void showFragment(Activity activity, Fragment fragmentToShow, int containerViewId, boolean isAnim) {
        showFragment(activity, null, containerViewId, fragmentToShow, null, isAnim);
    }

    /**
     * 显示fragment
     *
     * @param fragmentToHide  要隐藏的fragment
     * @param containerViewId 容器id
     * @param fragmentToShow  要显示的fragment
     * @param isAnim          是否显示动画效果
     */
    public static void showFragment(Activity activity, Fragment fragmentToHide, int containerViewId,
                                    Fragment fragmentToShow, String fragmentTag, boolean isAnim) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //执行动画
        if (isAnim) {
            // The first pair animates this transaction's enter and exit, and the second pair is
            // used when Back pops it.
            ft.setCustomAnimations(
                    R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out,
                    R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
        }
        // 需要显示的 Fragment
        if (fragmentToShow.isAdded()) {
            // Adding a fragment that is already added throws IllegalStateException, so an added
            // fragment is only shown.
            ft.show(fragmentToShow);
        } else {
            ft.add(containerViewId, fragmentToShow, fragmentTag);
        }
        // 需要隐藏的 Fragment
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        // Every call adds a back-stack entry, so Back undoes the show and the hide together.
        // Allowing state loss lets this run after the activity saved its state, but then the
        // change may be missing if the activity is recreated.
        ft.addToBackStack(fragmentTag).commitAllowingStateLoss();
    }

    /**
     * Scans the existing entries, from the bottom of the stack up, for one with the same name. The
     * caller still has to commit ft.
     */
    public static void addToBackStackDistinct(FragmentManager fragmentManager, FragmentTransaction ft, String name) {
        boolean contains = false;
        //遍历已经add栈中的记录,进行判断是否存在
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            if (null != entry && StringUtils.equals(name, entry.getName())) {
                //此处说明Transaction已经add过了,不再继续添加到Transaction的栈中
                contains = true;
                break;
            }
        }
        if (!contains) {
            ft.addToBackStack(name);
        }
    }

}
