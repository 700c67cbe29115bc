/*
 * Extends the base shell with a title, a back button, a student grid, and thumbnail and
 * orientation buttons, using the grid base layout as the content above the bottom bar. Views are
 * looked up after super.setupViewGroup, because that call inflates the content that holds them.
 * Only the back button gets a listener here, routed to an empty clickBackButton that subclasses
 * override.
 */
package belrenor.ux.form.home.hdkt;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.OnMultiClickListener;

/**
 * 功能:基于FrmHDKTBaseLayout的再次继承，需要继承这个的有GridLayout
 *      需要修改的是，标题，返回按钮，还有内容模块，底部的情况是基本没有修改的。
 */
public abstract class FrmHDKTGridLayout extends FrmHDKTBaseLayout {


    protected TextView mTvTitle;
    protected TextView mTvBtBack;
    protected GridView mGvStudent;
    //改变屏幕方向的按钮
    protected TextView mTvBtOrientation;

    //右上角调整图标大小的按钮
    protected TextView mTvBtThumbnail;

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        // The title id comes from androidx.loader's R class, not the app's R used for the other
        // views.
        mTvTitle = (TextView) mView.findViewById(androidx.loader.R.id.title);
        mTvBtBack = (TextView) mView.findViewById(R.id.back);
        // This lookup works only because getContentLayout below returns the grid layout that
        // super.setupViewGroup inflates into mView.
        mGvStudent = (GridView) mView.findViewById(R.id.student_gridview);
        /*********************上边的情况*****************/
        //改变图片大小的按钮
        mTvBtThumbnail = (TextView) mView.findViewById(R.id.tv_thumbnail);
        //改变屏幕方向的按钮
        mTvBtOrientation = (TextView) mView.findViewById(R.id.tv_orientation);


        // This private buildListener is separate from the base class's private one, so the back
        // button gets its own dispatcher and the bottom-bar buttons keep theirs.
        View.OnClickListener listener = buildListener();
        mTvBtBack.setOnClickListener(listener);
    }

    //处理点击结果
    private View.OnClickListener buildListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                switch (view.getId()) {
                    case R.id.back:
                        clickBackButton();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    //点击返回按钮
    protected void clickBackButton() {

    }

    public int getEmptyViewLayout() {
        // Returns 0, the value Android uses for no resource; subclasses override it to supply a
        // real layout.
        return 0;
    }

    @Override
    public int getContentLayout() {
        // Subclasses of this class inherit this content layout instead of choosing their own.
        return R.layout.frm_home_hdkt_grid_base_layout;
    }
}
