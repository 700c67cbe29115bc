/*
 * Provides the shared shell for setting screens. setupViewGroup inflates the root layout, finds
 * the parent and title containers and lets the subclass add its content through addChildView.
 * setupUiHandlers finds the return button and title text, and setupUiEvents sets the title from
 * getTitleStringId and wires the return button. Later steps use views found by earlier ones, so
 * setupViewGroup and setupUiHandlers must run first. The title bar's right-hand slot can hold an
 * image, a text or both.
 */
package belrenor.ux.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxPresenter;
import belrenor.nt.NetworkService;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

public abstract class BaseSettingFragment<P extends AbsBoxPresenter<?, ?>> extends BaseFragment<P> {
    private LinearLayout mLlParent;
    private RelativeLayout mLlTitle;
    private TextView mTextViewFunc;
    private ImageView mImageViewFunc;
    private ImageView mIvReturn;
    protected TextView mTvTitle;

    protected NetworkService mRefService;

    public void hideTitleView() {
        mLlTitle.setVisibility(View.GONE);
    }

    /**
     * Removes any earlier right-hand view, then picks a layout by which ids are non-zero. Both ids
     * give an image-and-text layout whose outer view takes the click; only resId gives an image,
     * and only stringResId gives a text. If both are zero the slot stays empty.
     */
    public void setupTitleRightView(int resId, int stringResId, View.OnClickListener listener) {
        if (mImageViewFunc != null) {
            mLlTitle.removeView(mImageViewFunc);
            mImageViewFunc = null;
        }

        if (mTextViewFunc != null) {
            mLlTitle.removeView(mTextViewFunc);
        }

        if (resId != 0 && stringResId != 0) {
            // Inflates with attachToRoot true, so the new views are then found by id inside
            // mLlTitle.
            mFlater.inflate(R.layout.base_fragment_image_and_text_view, mLlTitle, true);
            final View layoutFunc = mLlTitle.findViewById(R.id.layout_func);

            mTextViewFunc = (TextView) mLlTitle.findViewById(R.id.textView_func);
            mTextViewFunc.setText(stringResId);
            mImageViewFunc = (ImageView) mLlTitle.findViewById(R.id.imageView_func);
            mImageViewFunc.setImageResource(resId);
            layoutFunc.setOnClickListener(listener);
        } else if (resId != 0) {
            mFlater.inflate(R.layout.base_fragment_image_view, mLlTitle, true);
            mImageViewFunc = (ImageView) mLlTitle.findViewById(R.id.imageView_func);
            mImageViewFunc.setImageResource(resId);
            mImageViewFunc.setOnClickListener(listener);
        } else if (stringResId != 0) {
            mFlater.inflate(R.layout.base_fragment_text_view, mLlTitle, true);
            mTextViewFunc = (TextView) mLlTitle.findViewById(R.id.textView_func);
            mTextViewFunc.setText(stringResId);
            mTextViewFunc.setOnClickListener(listener);
        }
    }

    /**
     * The image takes precedence: padding goes to the text view only when no image view exists.
     */
    public void setupTitleRightViewPadding(int left, int top, int right, int bottom) {
        if (mImageViewFunc != null) {
            mImageViewFunc.setPadding(left,top,right,bottom);
        }else if (mTextViewFunc != null ) {
            mTextViewFunc.setPadding(left,top,right,bottom);
        }
    }

    /**
     * Adds the layout without removing views added by the other overload.
     */
    public void setupTitleRightView(int layoutResId) {
        mFlater.inflate(layoutResId, mLlTitle, true);
    }

    public void refreshTitleContent(final String title) {
        if (mTvTitle != null) {
            // On the main thread the title is set directly; from any other thread the change is
            // posted to mView so that it runs on the UI thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mTvTitle.setText(title);
            } else {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvTitle.setText(title);
                    }
                });
            }

        }
    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(getRootLayout(), mContainer, false);
        mLlParent = (LinearLayout) mView.findViewById(R.id.ll_parent);
        mLlTitle = (RelativeLayout) mView.findViewById(R.id.ll_title);
        // addChildView runs before setParentBg paints the parent white; a subclass can override
        // setParentBg to change the colour.
        addChildView(mLlParent);
        setParentBg(mLlParent);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
    }

    @Override
    public void setupUiEvents() {
        if (getTitleStringId() != 0) {
            mTvTitle.setText(getTitleStringId());
        }
        // Subclasses can override getReturnListener to replace the default return handling.
        mIvReturn.setOnClickListener(getReturnListener());
    }

    protected View.OnClickListener getReturnListener() {
        // Runs the onImageViewReturnPressed hook first, then pops the back stack.
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                onImageViewReturnPressed();
                getFragmentManager().popBackStack();
            }
        };
    }

    public void setReturnVisibility(int visibility) {
        mIvReturn.setVisibility(visibility);
    }


    @Override
    public void restoreUi() {
    }

    public void setParentBg(View view){
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onServiceDisconnecting runs after the base class's onDestroy.
        onServiceDisconnecting();
    }


    /**
     * A replacement layout must keep the ll_parent, ll_title, imageView_return and tv_title ids,
     * because the setup methods cast and use those views without null checks.
     */
    protected int getRootLayout() {
        return R.layout.base_setting_fragment;
    }

    /**
     * Returning 0 leaves the title text as it was inflated.
     */
    public abstract int getTitleStringId();

    protected void onImageViewReturnPressed() {
    }

    public abstract void addChildView(ViewGroup parent);
}
