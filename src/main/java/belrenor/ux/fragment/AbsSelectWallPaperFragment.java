/*
 * Declares the contract for fragments that show a list of wallpaper ids: callers supply the list
 * and the selected id, enable selection and forward back presses.
 */
package belrenor.ux.fragment;

import java.util.ArrayList;

import belrenor.common.AbsBoxPresenter;
import belrenor.ux.form.BaseFragment;

public abstract class AbsSelectWallPaperFragment<P extends AbsBoxPresenter<?, ?>> extends BaseFragment<P> {
    public final String KEY_DATA_LIST = "data_list";
    public final String KEY_SELECT = "select";


    public abstract void setWallpaperIdList(ArrayList<String> wallpaperIdList);

    public abstract void setWallpaperIdSelected(String wallpaperId);

    public abstract void enableWallPaperSelected();

    public abstract void onBackPressed();

}
