/*
 * Runs a login dialog with two pages in a ViewPager: an education cloud account page at index 0
 * and an ID page at index 1. Either the tab labels or a swipe switches the page. setupUiHandlers
 * binds the views and builds the pager, and setupUiEvents attaches listeners that recompute
 * whether confirm is enabled from the current page's account, password and, once mbShowCaptcha is
 * set, captcha text. Confirm hands a login request for the visible page to mFrmHomeOLCRController.
 * The send...Response overrides then move on to SelectJyy or ShowTodayCourse, return to Idle, or
 * show an error through handleLoginError. Captcha data is fetched per page by loginType 1 or 2 and
 * kept in two fields, and their tokens go into the next login request.
 */
package belrenor.ux.form.home.olcr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.TextWatcherAdapter;

/**
 * 描述：在线课堂登录界面
 */
@SuppressLint("HandlerLeak")
public class FrmDlgOLCRLogin extends FrmDlgOLCR {
    //是否需要输入验证码
    private AtomicBoolean mbShowCaptcha = new AtomicBoolean(false);
    /**
     * Index of the page whose captcha and confirm checks were last applied, 0 or 1. The tab
     * listener and onPageSelected redo those checks only when the new page differs from it, so it
     * must be updated after every switch. show() and setupUiHandlers also set it when they pick a
     * page directly.
     */
    private int mLastTabItem;
    /**
     * Latest captcha for page 0 (loginType 1), stored by sendOLCRGetCaptchaResponse. While it is
     * null, confirm sends no captcha token or value for page 0, and switching to page 0 with
     * captchas required triggers a fetch. A newer reply can replace it, but nothing here clears
     * it.
     */
    private OnlineClassroomModuleDefines.OLCRGetCaptchaData mOLCRJyyCaptchaData = null;
    /**
     * Latest captcha for page 1 (loginType 2), with the same rules as the page 0 field above.
     */
    private OnlineClassroomModuleDefines.OLCRGetCaptchaData mOLCRBelrenorIdCaptchaData = null;
    /**
     * Container of the login form. The forget-password close button makes it visible again and
     * hides mLlForgetPasswordParent.
     */
    private View mLlLoginParent;
    /**
     * mTvConfirm starts disabled, and every text watcher and page switch enables or disables it.
     * mTvCancel dismisses the dialog and returns to Idle.
     */
    private TextView mTvConfirm, mTvCancel;
    private ViewPager mViewPagerLogin;
    private PagerAdapter mPagerAdapterLogin;
    /**
     * Holds the two inflated page views in page order. The adapter reuses these same instances, so
     * text typed into a page survives the pager removing and re-adding it.
     */
    private List<View> mLoginPagerTabsList;
    private TextView mTvLoginEducationCloud, mTvLoginBelrenorID;
    private EditText mEtEducationCloudAccount, mEtEducationCloudPassword, mEtEducationCloudCaptcha;
    /**
     * Captcha row of page 0. It is always shown or hidden in the same step as
     * mLlMythwatreIDCaptchaParent.
     */
    private View mLlEducationCloudCaptchaParent;
    private ImageView mIvEducationCloudCaptcha;
    /**
     * mTvEducationCloudTip shows server errors for page 0, and confirm hides it before each new
     * attempt.
     */
    private TextView mTvEducationCloudForgetPassword, mTvEducationCloudTip;
    private EditText mEtBelrenorIDAccount, mEtBelrenorIDPassword, mEtBelrenorIDCaptcha;
    /**
     * Captcha row of page 1, toggled together with the page 0 row.
     */
    private View mLlMythwatreIDCaptchaParent;
    private ImageView mIvBelrenorIDCaptcha;
    /**
     * mTvBelrenorIDTip shows page 1 errors, including the not-bound message from the page 1 login
     * reply.
     */
    private TextView mTvBelrenorIDForgetPassword, mTvBelrenorIDTip;
    /**
     * Panel shown in place of mLlLoginParent. Its close button swaps the two back.
     */
    private View mLlForgetPasswordParent;
    private TextView mTvFindPassordHelp;
    private TextView mTvFindPasswordHelpWebsite;
    private TextView mTvForgetPasswordClose;
    /**
     * Help texts and site strings for both account kinds, read from resources in setupUiHandlers.
     */
    private String mStrEducationCloudFindHelpText, mStrEducationCloudFindHelpWebsite, mStrBelrenorIDFindHelpText, mStrBelrenorIDFindHelpWebsite;
    private Drawable mTransparentDrawable = new ColorDrawable(Color.TRANSPARENT);

    public FrmDlgOLCRLogin(Activity activity, FrmHomeOLCRController FrmHomeOLCRController) {
        super(activity, FrmHomeOLCRController);
        mDialog.setContentView(getViewGroup());

        // Dismissal adds nothing, so each code path that dismisses the dialog picks the next view
        // itself. Every dismiss() call in this class is followed by a showView call.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Cancelling, for example with the back key, returns the home layout to Idle. A plain
        // dismiss() from code does not fire a cancel listener, which is why the other dismiss
        // paths call showView themselves.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        });
    }

    @Override
    public void show() {
        // getClass().equals accepts only LoginData itself, not a subclass; any other mObject
        // leaves the form as it was. loginType 1 restores the education cloud tab and 2 the
        // Belrenor ID tab. Other values change neither the tab nor the fields.
        if (mObject != null && mObject.getClass().equals(LoginData.class)) {
            LoginData data = (LoginData) mObject;
            resetTabImgs();
            // Confirm is disabled first so it starts off. The setText calls below fire the text
            // watchers, which turn it back on if the restored account and password are both
            // non-empty and, while captchas are required, the captcha field is filled. Example:
            // restoring account "t1" and password "p" with no captcha required ends with confirm
            // enabled.
            mTvConfirm.setEnabled(false);
            // Only the page matching loginType is filled. The other page keeps whatever text it
            // already had.
            switch (data.loginType) {
                case 1:
                    mViewPagerLogin.setCurrentItem(0);
                    mTvLoginEducationCloud.setSelected(true);
                    mTvLoginBelrenorID.setSelected(false);
                    mEtEducationCloudAccount.setText(data.loginAccount);
                    mEtEducationCloudPassword.setText(data.loginPassword);
                    // Set after the fields are filled, so a later tab click on this page counts as
                    // no change and keeps the button state the watchers just computed.
                    mLastTabItem = 0;
                    break;
                case 2:
                    mViewPagerLogin.setCurrentItem(1);
                    mTvLoginEducationCloud.setSelected(false);
                    mTvLoginBelrenorID.setSelected(true);
                    mEtBelrenorIDAccount.setText(data.loginAccount);
                    mEtBelrenorIDPassword.setText(data.loginPassword);
                    // Same as case 1, for page 1.
                    mLastTabItem = 1;
                    break;
            }
        }
        // The form is prepared before the inherited show() runs.
        super.show();
    }

    @Override
    public void setupStrings() {
    }

    /**
     * Attaches all listeners. It dereferences every field bound in setupUiHandlers, so it must run
     * after that method, or the first setOnClickListener fails on a null view.
     */
    @Override
    public void setupUiEvents() {
        //登录
        mTvConfirm.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                String account;
                String password;
                int currentItem = mViewPagerLogin.getCurrentItem();

                // Index 0 sends an education cloud login and index 1 an ID login. Any other index
                // sends nothing.
                switch (currentItem) {
                    case 0:
                        account = mEtEducationCloudAccount.getText().toString().trim();
                        password = mEtEducationCloudPassword.getText().toString().trim();
                        OnlineClassroomModuleDefines.tagOLCRLogin tag = new OnlineClassroomModuleDefines.tagOLCRLogin();
                        tag.loginName = account;
                        tag.password = password;
                        // Both request kinds carry the same fixed source string and a single
                        // "teacher" role.
                        tag.source = "CastController";
                        // The captcha token and typed value are attached only once a captcha for
                        // this page has arrived. Before that both stay unset, even if the captcha
                        // row is visible.
                        if (mOLCRJyyCaptchaData != null) {
                            tag.captchaToken = mOLCRJyyCaptchaData.captchaToken;
                            tag.captchaValue = mEtEducationCloudCaptcha.getText().toString().trim();
                        }
                        tag.role = new ArrayList<>();
                        tag.role.add("teacher");

                        // Hides the previous error, so any tip handleLoginError shows afterwards
                        // belongs to this attempt.
                        mTvEducationCloudTip.setVisibility(View.GONE);
                        mFrmHomeOLCRController.slotOLCRLogin(tag, null);
                        break;
                    case 1:
                        // Mirror of case 0, reading page 1's fields and using
                        // mOLCRBelrenorIdCaptchaData.
                        account = mEtBelrenorIDAccount.getText().toString().trim();
                        password = mEtBelrenorIDPassword.getText().toString().trim();
                        OnlineClassroomModuleDefines.tagOLCRBelrenorIdLogin belrenorIdLoginTag = new OnlineClassroomModuleDefines.tagOLCRBelrenorIdLogin();
                        belrenorIdLoginTag.loginName = account;
                        belrenorIdLoginTag.password = password;
                        belrenorIdLoginTag.source = "CastController";
                        if (mOLCRBelrenorIdCaptchaData != null) {
                            belrenorIdLoginTag.captchaToken = mOLCRBelrenorIdCaptchaData.captchaToken;
                            belrenorIdLoginTag.captchaValue = mEtBelrenorIDCaptcha.getText().toString().trim();
                        }
                        belrenorIdLoginTag.role = new ArrayList<>();
                        belrenorIdLoginTag.role.add("teacher");

                        // Clears the page 1 tip before the new attempt, as case 0 does for its own
                        // tip.
                        mTvBelrenorIDTip.setVisibility(View.GONE);
                        mFrmHomeOLCRController.slotOLCRBelrenorIdLogin(belrenorIdLoginTag, null);
                        break;
                    default:
                        break;
                }
            }
        });
        mTvCancel.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // Dismiss first, then tell the home layout to go back to Idle, the same end state
                // as cancelling the dialog.
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        });

        // Shared by both tab labels and told apart by view ID. It clears both labels, moves the
        // pager and marks the clicked label. Only when the page actually changes does it reapply
        // the captcha rule and recompute confirm from that page's fields. Clicking the tab already
        // shown just reselects its label.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabImgs();
                switch (v.getId()) {
                    case R.id.id_tab_belrenor_education_cloud:
                        mViewPagerLogin.setCurrentItem(0);
                        mTvLoginEducationCloud.setSelected(true);
                        if (mLastTabItem != 0) {
                            // Once captchas are required, switching to a page that has no captcha
                            // yet fetches one (loginType 1 for page 0), and both captcha rows are
                            // shown.
                            if (mbShowCaptcha.get()) {
                                if (mOLCRJyyCaptchaData == null) {
                                    sendCaptchaRequest(1);
                                }
                                mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                            } else {
                                mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                            }
                            // Confirm rule: account and password both non-empty after trimming,
                            // plus a non-empty captcha while mbShowCaptcha is set. Example:
                            // account "a", password "b" and captcha "" give disabled when captchas
                            // are required, and enabled when they are not.
                            if (mEtEducationCloudAccount.getText().toString().trim().length() > 0 && mEtEducationCloudPassword.getText().toString().trim().length() > 0) {
                                //现在必须输入验证码,否则忽略
                                if (mbShowCaptcha.get()) {
                                    if (mEtEducationCloudCaptcha.getText().toString().trim().length() > 0) {
                                        mTvConfirm.setEnabled(true);
                                    } else {
                                        mTvConfirm.setEnabled(false);
                                    }
                                }
                                //其他情况可点击
                                else {
                                    mTvConfirm.setEnabled(true);
                                }
                            }
                            //都不满足
                            else {
                                mTvConfirm.setEnabled(false);
                            }
                        }
                        // Updated last, so the guard above compares against the page that was
                        // shown before the click.
                        mLastTabItem = 0;
                        break;
                    // Mirror of case 0 for page 1: it fetches with loginType 2 and checks page 1's
                    // fields.
                    case R.id.id_tab_belrenor_id:
                        mViewPagerLogin.setCurrentItem(1);
                        mTvLoginBelrenorID.setSelected(true);
                        if (mLastTabItem != 1) {
                            if (mbShowCaptcha.get()) {
                                if (mOLCRBelrenorIdCaptchaData == null) {
                                    sendCaptchaRequest(2);
                                }
                                mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                            } else {
                                mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                            }
                            if (mEtBelrenorIDAccount.getText().toString().trim().length() > 0 && mEtBelrenorIDPassword.getText().toString().trim().length() > 0) {
                                //现在必须输入验证码,否则忽略
                                if (mbShowCaptcha.get()) {
                                    if (mEtBelrenorIDCaptcha.getText().toString().trim().length() > 0) {
                                        mTvConfirm.setEnabled(true);
                                    } else {
                                        mTvConfirm.setEnabled(false);
                                    }
                                }
                                //其他情况可点击
                                else {
                                    mTvConfirm.setEnabled(true);
                                }
                            }
                            //都不满足
                            else {
                                mTvConfirm.setEnabled(false);
                            }
                        }
                        mLastTabItem = 1;
                        break;
                }
            }
        };
        //教育云账号登录
        mTvLoginEducationCloud.setOnClickListener(tabClickListener);
        //Belrenor ID登录
        mTvLoginBelrenorID.setOnClickListener(tabClickListener);

        // Also covers swipes, which never touch the tab labels. It reads getCurrentItem() and
        // repeats the tab listener's logic. Both guard on mLastTabItem, so when a single switch
        // reaches both listeners, only the first to run reapplies the checks.
        mViewPagerLogin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page index other than 0 or 1 leaves both labels unselected and changes nothing
                // else.
                int currentItem = mViewPagerLogin.getCurrentItem();
                resetTabImgs();
                switch (currentItem) {
                    case 0:
                        mTvLoginEducationCloud.setSelected(true);
                        // The guard keeps a repeated selection of page 0 from refetching a captcha
                        // or overwriting the button state.
                        if (mLastTabItem != 0) {
                            if (mbShowCaptcha.get()) {
                                if (mOLCRJyyCaptchaData == null) {
                                    sendCaptchaRequest(1);
                                }
                                mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                            } else {
                                mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                            }
                            if (mEtEducationCloudAccount.getText().toString().trim().length() > 0 && mEtEducationCloudPassword.getText().toString().trim().length() > 0) {
                                //现在必须输入验证码,否则忽略
                                if (mbShowCaptcha.get()) {
                                    if (mEtEducationCloudCaptcha.getText().toString().trim().length() > 0) {
                                        mTvConfirm.setEnabled(true);
                                    } else {
                                        mTvConfirm.setEnabled(false);
                                    }
                                }
                                //其他情况可点击
                                else {
                                    mTvConfirm.setEnabled(true);
                                }
                            }
                            //都不满足
                            else {
                                mTvConfirm.setEnabled(false);
                            }
                        }
                        mLastTabItem = 0;
                        break;
                    case 1:
                        // Page 1 branch: loginType 2 fetch and page 1 fields, otherwise identical
                        // to case 0.
                        mTvLoginBelrenorID.setSelected(true);
                        if (mLastTabItem != 1) {
                            if (mbShowCaptcha.get()) {
                                if (mOLCRBelrenorIdCaptchaData == null) {
                                    sendCaptchaRequest(2);
                                }
                                mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                            } else {
                                mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                                mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                            }
                            if (mEtBelrenorIDAccount.getText().toString().trim().length() > 0 && mEtBelrenorIDPassword.getText().toString().trim().length() > 0) {
                                //现在必须输入验证码,否则忽略
                                if (mbShowCaptcha.get()) {
                                    if (mEtBelrenorIDCaptcha.getText().toString().trim().length() > 0) {
                                        mTvConfirm.setEnabled(true);
                                    } else {
                                        mTvConfirm.setEnabled(false);
                                    }
                                }
                                //其他情况可点击
                                else {
                                    mTvConfirm.setEnabled(true);
                                }
                            }
                            //都不满足
                            else {
                                mTvConfirm.setEnabled(false);
                            }
                        }
                        // Recorded after the checks, as in the tab listener, so both listeners see
                        // the same page history.
                        mLastTabItem = 1;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Each page 0 watcher marks its own field as selected when it holds trimmed text, then
        // recomputes confirm from all three page 0 fields. Only when account and password are both
        // filled does it also show or hide both captcha rows to match mbShowCaptcha. With either
        // field empty the rows keep their visibility and confirm is simply disabled.
        mEtEducationCloudAccount.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Length after trimming, so a field holding only spaces counts as empty.
                int mEducationCloudAccountLength = s.toString().trim().length();
                int mEducationCloudPasswordLength = mEtEducationCloudPassword.getText().toString().trim().length();

                // The selected state only marks that the field has text. It plays no part in the
                // confirm check.
                if (mEducationCloudAccountLength > 0) {
                    mEtEducationCloudAccount.setSelected(true);
                } else {
                    mEtEducationCloudAccount.setSelected(false);
                }
                if (mEducationCloudAccountLength > 0 && mEducationCloudPasswordLength > 0) {
                    if (mbShowCaptcha.get()) {
                        mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                        if (mEtEducationCloudCaptcha.getText().toString().trim().length() > 0) {
                            mTvConfirm.setEnabled(true);
                        } else {
                            mTvConfirm.setEnabled(false);
                        }
                    } else {
                        mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                        mTvConfirm.setEnabled(true);
                    }
                }
                //都不满足
                else {
                    mTvConfirm.setEnabled(false);
                }
            }
        });
        // Same rule as the account watcher, with the live text now being the password and the
        // account read from its field.
        mEtEducationCloudPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int mEducationCloudAccountLength = mEtEducationCloudAccount.getText().toString().trim().length();
                int mEducationCloudPasswordLength = s.toString().trim().length();

                // Example: clearing the password to "" unselects this field and disables confirm,
                // whatever the account or captcha hold.
                if (mEducationCloudPasswordLength > 0) {
                    mEtEducationCloudPassword.setSelected(true);
                } else {
                    mEtEducationCloudPassword.setSelected(false);
                }
                if (mEducationCloudAccountLength > 0 && mEducationCloudPasswordLength > 0) {
                    if (mbShowCaptcha.get()) {
                        mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                        if (mEtEducationCloudCaptcha.getText().toString().trim().length() > 0) {
                            mTvConfirm.setEnabled(true);
                        } else {
                            mTvConfirm.setEnabled(false);
                        }
                    } else {
                        mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                        mTvConfirm.setEnabled(true);
                    }
                }
                //都不满足
                else {
                    mTvConfirm.setEnabled(false);
                }
            }
        });
        // Uses the new captcha text directly. While captchas are not required, editing this field
        // still enables confirm once account and password are filled, because the captcha is then
        // ignored.
        mEtEducationCloudCaptcha.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int mEducationCloudAccountLength = mEtEducationCloudAccount.getText().toString().trim().length();
                int mEducationCloudPasswordLength = mEtEducationCloudPassword.getText().toString().trim().length();
                int mEducationCloudCaptchaLength = s.toString().trim().length();

                if (mEducationCloudCaptchaLength > 0) {
                    mEtEducationCloudCaptcha.setSelected(true);
                } else {
                    mEtEducationCloudCaptcha.setSelected(false);
                }
                if (mEducationCloudAccountLength > 0 && mEducationCloudPasswordLength > 0) {
                    if (mbShowCaptcha.get()) {
                        mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                        // With captchas required, a captcha of even one non-space character is
                        // enough for the button. Its correctness is judged only by the server
                        // reply.
                        if (mEducationCloudCaptchaLength > 0) {
                            mTvConfirm.setEnabled(true);
                        } else {
                            mTvConfirm.setEnabled(false);
                        }
                    } else {
                        mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                        mTvConfirm.setEnabled(true);
                    }
                }
                //都不满足
                else {
                    mTvConfirm.setEnabled(false);
                }
            }
        });
        // Tapping the image fetches a fresh page 0 captcha. When the reply arrives it replaces
        // mOLCRJyyCaptchaData, so any value typed for the old image is then sent with the new
        // token.
        mIvEducationCloudCaptcha.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                sendCaptchaRequest(1);
            }
        });

        // Opens page 0's password help in an external viewer. The address cached in
        // mFrmHomeOLCRController.mLoginCacheEntity is substituted into a format string resource,
        // and the result is parsed as a URI for ACTION_VIEW.
        mTvEducationCloudForgetPassword.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                String educationCloudWebsite = mActivity.getString(R.string.www_education_cloud_website);
                Uri uri = Uri.parse(String.format(educationCloudWebsite, mFrmHomeOLCRController.mLoginCacheEntity.jyyForgetPasswordAddr));
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                mActivity.startActivity(intent);
            }
        });

        // The Belrenor ID fields follow the same rule as the education cloud ones, each watcher
        // checking only its own tab.
        mEtBelrenorIDAccount.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int mBelrenorIDAccountLength = s.toString().trim().length();
                int mBelrenorIDPasswordLength = mEtBelrenorIDPassword.getText().toString().trim().length();

                if (mBelrenorIDAccountLength > 0) {
                    mEtBelrenorIDAccount.setSelected(true);
                } else {
                    mEtBelrenorIDAccount.setSelected(false);
                }
                if (mBelrenorIDAccountLength > 0 && mBelrenorIDPasswordLength > 0) {
                    if (mbShowCaptcha.get()) {
                        mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                        if (mEtBelrenorIDCaptcha.getText().toString().trim().length() > 0) {
                            mTvConfirm.setEnabled(true);
                        } else {
                            mTvConfirm.setEnabled(false);
                        }
                    } else {
                        mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                        mTvConfirm.setEnabled(true);
                    }
                }
                //都不满足
                else {
                    mTvConfirm.setEnabled(false);
                }
            }
        });
        mEtBelrenorIDPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int mBelrenorIDAccountLength = mEtBelrenorIDAccount.getText().toString().trim().length();
                int mBelrenorIDPasswordLength = s.toString().trim().length();

                if (mBelrenorIDPasswordLength > 0) {
                    mEtBelrenorIDPassword.setSelected(true);
                } else {
                    mEtBelrenorIDPassword.setSelected(false);
                }
                if (mBelrenorIDAccountLength > 0 && mBelrenorIDPasswordLength > 0) {
                    if (mbShowCaptcha.get()) {
                        mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                        if (mEtBelrenorIDCaptcha.getText().toString().trim().length() > 0) {
                            mTvConfirm.setEnabled(true);
                        } else {
                            mTvConfirm.setEnabled(false);
                        }
                    } else {
                        mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                        mTvConfirm.setEnabled(true);
                    }
                }
                //都不满足
                else {
                    mTvConfirm.setEnabled(false);
                }
            }
        });
        // Same captcha rule as the page 0 captcha watcher, applied to page 1's fields.
        mEtBelrenorIDCaptcha.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int mBelrenorIDAccountLength = mEtBelrenorIDAccount.getText().toString().trim().length();
                int mBelrenorIDPasswordLength = mEtBelrenorIDPassword.getText().toString().trim().length();
                int mBelrenorIDCaptchaLength = s.toString().trim().length();

                if (mBelrenorIDCaptchaLength > 0) {
                    mEtBelrenorIDCaptcha.setSelected(true);
                } else {
                    mEtBelrenorIDCaptcha.setSelected(false);
                }
                if (mBelrenorIDAccountLength > 0 && mBelrenorIDPasswordLength > 0) {
                    if (mbShowCaptcha.get()) {
                        mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                        if (mBelrenorIDCaptchaLength > 0) {
                            mTvConfirm.setEnabled(true);
                        } else {
                            mTvConfirm.setEnabled(false);
                        }
                    } else {
                        mLlEducationCloudCaptchaParent.setVisibility(View.GONE);
                        mLlMythwatreIDCaptchaParent.setVisibility(View.GONE);
                        mTvConfirm.setEnabled(true);
                    }
                }
                //都不满足
                else {
                    mTvConfirm.setEnabled(false);
                }
            }
        });
        // Tapping the image requests a new captcha for the Belrenor ID tab.
        mIvBelrenorIDCaptcha.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                sendCaptchaRequest(2);
            }
        });

        // Same as the page 0 link, but using page 1's format string and its own cached address
        // field.
        mTvBelrenorIDForgetPassword.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                String belrenorIDWebsite = mActivity.getString(R.string.www_mythwareid_cloud_website);
                Uri uri = Uri.parse(String.format(belrenorIDWebsite, mFrmHomeOLCRController.mLoginCacheEntity.belrenorIdForgetPasswordAddr));
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                mActivity.startActivity(intent);
            }
        });

        // Returns from the forget-password panel to the login form without touching any field.
        mTvForgetPasswordClose.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                mLlLoginParent.setVisibility(View.VISIBLE);
                mLlForgetPasswordParent.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Binds views and builds the pager. The lookups read mView, so setupViewGroup must already
     * have inflated it, and setupUiEvents relies on every field assigned here.
     */
    @Override
    public void setupUiHandlers() {
        mLlLoginParent = mView.findViewById(R.id.ll_login_parent);

        mTvConfirm = (TextView) mView.findViewById(R.id.textView_confirm);
        //初始禁用
        mTvConfirm.setEnabled(false);
        mTvCancel = (TextView) mView.findViewById(R.id.textView_cancle);

        // The pager and both tab labels live in the outer dialog layout. The page contents come
        // from two separately inflated layouts below.
        mViewPagerLogin = (ViewPager) mView.findViewById(R.id.onlineClassroom_login_viewpager);
        mTvLoginEducationCloud = (TextView) mView.findViewById(R.id.id_tab_belrenor_education_cloud);
        mTvLoginBelrenorID = (TextView) mView.findViewById(R.id.id_tab_belrenor_id);

        //教育云账号登录
        View tabEducationCloud = mFlater.inflate(R.layout.frm_home_dlg_olcr_login_tab_education_cloud, null);
        //Belrenor ID登录
        View tabBelrenorID = mFlater.inflate(R.layout.frm_home_dlg_olcr_login_tab_belrenor_id, null);

        //教育云账号登录
        mEtEducationCloudAccount = (EditText) tabEducationCloud.findViewById(R.id.accountEt);
        // The two page layouts reuse the same IDs (accountEt, passwordEt, ll_captcha_parent and so
        // on). Each lookup is therefore made on its own inflated page, not on mView, or both sets
        // of fields would resolve to the same views.
        mEtEducationCloudPassword = (EditText) tabEducationCloud.findViewById(R.id.passwordEt);
        mLlEducationCloudCaptchaParent = (View) tabEducationCloud.findViewById(R.id.ll_captcha_parent);
        mEtEducationCloudCaptcha = (EditText) tabEducationCloud.findViewById(R.id.captchaEt);
        mIvEducationCloudCaptcha = (ImageView) tabEducationCloud.findViewById(R.id.captchaIv);
        mTvEducationCloudTip = (TextView) tabEducationCloud.findViewById(R.id.tv_tip);
        mTvEducationCloudForgetPassword = (TextView) tabEducationCloud.findViewById(R.id.tv_forget_password);
        //Belrenor ID登录
        mEtBelrenorIDAccount = (EditText) tabBelrenorID.findViewById(R.id.accountEt);
        mEtBelrenorIDPassword = (EditText) tabBelrenorID.findViewById(R.id.passwordEt);
        mLlMythwatreIDCaptchaParent = (View) tabBelrenorID.findViewById(R.id.ll_captcha_parent);
        mEtBelrenorIDCaptcha = (EditText) tabBelrenorID.findViewById(R.id.captchaEt);
        mIvBelrenorIDCaptcha = (ImageView) tabBelrenorID.findViewById(R.id.captchaIv);
        mTvBelrenorIDTip = (TextView) tabBelrenorID.findViewById(R.id.tv_tip);
        mTvBelrenorIDForgetPassword = (TextView) tabBelrenorID.findViewById(R.id.tv_forget_password);

        // Index 0 is education cloud and index 1 is Belrenor ID everywhere. Pager positions,
        // mLastTabItem and every currentItem check depend on this order.
        mLoginPagerTabsList = new ArrayList<View>();
        mLoginPagerTabsList.add(tabEducationCloud);
        mLoginPagerTabsList.add(tabBelrenorID);

        // The adapter never creates views. instantiateItem adds the pre-inflated page for the
        // position and returns that view as its key, isViewFromObject matches by identity, and
        // destroyItem detaches the same instance. getCount is the list size, which is 2.
        mPagerAdapterLogin = new PagerAdapter() {
            // 得到所有的view的数量
            @Override
            public int getCount() {
                return mLoginPagerTabsList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            // 填充
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the same instance each time. It relies on destroyItem having removed it
                // first, since a view can have only one parent.
                View view = mLoginPagerTabsList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            // 销毁
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Looks the view up by position. This is the same instance as the object argument,
                // because instantiateItem returned it.
                container.removeView(mLoginPagerTabsList.get(position));
            }

        };
        // Page 0 is the starting page. The label and mLastTabItem are set to match, and the first
        // switch check depends on that.
        mViewPagerLogin.setAdapter(mPagerAdapterLogin);
        mViewPagerLogin.setCurrentItem(0);
        mTvLoginEducationCloud.setSelected(true);
        mTvLoginBelrenorID.setSelected(false);
        mLastTabItem = 0;

        mLlForgetPasswordParent = mView.findViewById(R.id.ll_forget_password_parent);
        mTvFindPassordHelp = (TextView) mView.findViewById(R.id.tv_find_password_help);
        mTvFindPasswordHelpWebsite = (TextView) mView.findViewById(R.id.tv_find_password_help_website);
        mTvForgetPasswordClose = (TextView) mView.findViewById(R.id.textView_close);

        // Help texts and site strings for both account kinds, kept for the forget-password panel.
        mStrEducationCloudFindHelpText = mActivity.getString(R.string.find_password_education_cloud_help);
        mStrEducationCloudFindHelpWebsite = mActivity.getString(R.string.education_cloud_website);
        mStrBelrenorIDFindHelpText = mActivity.getString(R.string.find_password_mythwareid_cloud_help);
        mStrBelrenorIDFindHelpWebsite = mActivity.getString(R.string.mythwareid_cloud_website);


        //首次布局完成后重新请求布局
        mViewPagerLogin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once. The extra requestLayout then
                // measures the pager again after the first layout pass.
                mViewPagerLogin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mViewPagerLogin.requestLayout();
            }
        });
    }

    /**
     * Handles the education cloud login reply. On success with a non-null token and data, the
     * teacher list decides the outcome. One teacher with exactly one school, or with none, goes
     * straight to ShowTodayCourse. One teacher with two or more schools opens SelectJyy. More than
     * one teacher is treated as an error and leaves the dialog open.
     */
    @Override
    public void sendOLCRLoginResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse response, String token) {
        if (response.errCode == 0) {
            // A success with a null token or null data does nothing at all, and the dialog stays
            // as it is.
            if (token != null && response.data != null) {
                boolean isError = false;
                boolean isShowSelectSchoolView = true;
                List<OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers> teacherUserInfo = response.data.teachers;
                // A null or empty teacher list on success is only logged, and the dialog stays
                // open.
                if (teacherUserInfo != null && teacherUserInfo.size() > 0) {
                    int teacherUserSize = teacherUserInfo.size();
                    LogUtils.d("使用教育云账号登录响应 teacherAccountSize:" + teacherUserSize);

                    //1.个数为1 && 已经加入的学校列表个数<=1,使用教育云账号登录成功后直接跳转到他的学校
                    if (teacherUserSize == 1) {
                        //该教育云账户下已加入的学校列表
                        List<OnlineClassroomModuleDefines.OLCRSchoolData> schools = teacherUserInfo.get(0).schools;
                        if (schools != null && schools.size() > 0) {
                            int schoolSize = schools.size();
                            LogUtils.d("教育云账号 teacherAccountSchoolSize:" + schoolSize);
                            // Example: one teacher with schools [S1] skips the picker. With [S1,
                            // S2] the flag stays true, and SelectJyy lists that single teacher.
                            if (schoolSize == 1) {
                                isShowSelectSchoolView = false;
                            }
                        } else {
                            LogUtils.e("该教育云账户下(" + teacherUserInfo.get(0).eduName + ") 已加入的学校列表为空");
                            // An empty or null school list also skips the picker, so the flow goes
                            // to ShowTodayCourse.
                            isShowSelectSchoolView = false;
                        }
                    }
                    //2.个数 > 1,视为错误
                    else if (teacherUserSize > 1) {
                        LogUtils.e("使用教育云账号登录响应 教师账号个数(" + teacherUserSize + ") 超过1");
                        // With isError set neither view is shown, and the dialog stays up with its
                        // fields intact.
                        isError = true;
                    }

                    if (!isError) {
                        if (isShowSelectSchoolView) {
                            // Each teacher entry becomes one picker entry. Its id, mail, mobile
                            // and name go into a new OLCRLoginUser, and its schools list becomes
                            // joinSchoolsList.
                            List<FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo> eduCloudAccounts = new ArrayList<>();
                            OnlineClassroomModuleDefines.OLCRLoginUser loginUserBaseInfo;
                            FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo account;
                            for (OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers belrenorIdLoginDataUser : teacherUserInfo) {
                                loginUserBaseInfo = new OnlineClassroomModuleDefines.OLCRLoginUser();
                                loginUserBaseInfo.userId = belrenorIdLoginDataUser.userId;
                                loginUserBaseInfo.eduMail = belrenorIdLoginDataUser.eduMail;
                                loginUserBaseInfo.eduMobile = belrenorIdLoginDataUser.eduMobile;
                                loginUserBaseInfo.eduName = belrenorIdLoginDataUser.eduName;

                                account = new FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo();
                                account.userBaseInfo = loginUserBaseInfo;
                                account.joinSchoolsList = belrenorIdLoginDataUser.schools;

                                eduCloudAccounts.add(account);

                            }

                            // The LoginData carries page 0's trimmed credentials with loginType 1,
                            // matching the case in show() that refills page 0.
                            mDialog.dismiss();
                            LoginData loginData = new LoginData();
                            loginData.loginType = 1;
                            loginData.loginAccount = mEtEducationCloudAccount.getText().toString().trim();
                            loginData.loginPassword = mEtEducationCloudPassword.getText().toString().trim();
                            loginData.olcrEduCloudAccountDetailsInfoList = eduCloudAccounts;
                            showView(FrmHomeOLCRLayout.ViewType.SelectJyy, loginData);
                        } else {
                            mDialog.dismiss();
                            showView(FrmHomeOLCRLayout.ViewType.ShowTodayCourse);
                        }
                    }
                } else {
                    LogUtils.e("使用教育云账号为空");
                }
            }
        } else if (response.errCode == 101) {
            // 101 is only logged here. handleLoginError's toast for 101 is never reached from this
            // method.
            LogUtils.e("使用教育云账号登录时,其他终端正在登录.token=" + token);
        } else {
            LogUtils.e("使用教育云账号登录失败 errCode:" + response.errCode + ",token=" + token);
            // Errors reach the form only when token is non-null. With a null token the failure is
            // logged and nothing changes.
            if (token != null) {
                handleLoginError(response.errCode);
            }
        }
    }

    //收到获取当前老师已加入的学校列表成功响应
    @Override
    public void sendOLCRJoinSchoolResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse response, String token) {
        // The base handler runs first. The decisions then follow the login reply with stricter
        // cases: no teachers, or one teacher with an empty school list, counts as an error. One
        // teacher whose school list is null keeps the picker flag and opens SelectJyy with that
        // teacher.
        super.sendOLCRJoinSchoolResponse(response, token);
        if (response.errCode == 0) {
            if (token != null) {
                if (response.data != null) {
                    boolean isError = false;
                    boolean isShowSelectSchoolView = true;

                    List<OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers> teacherUserInfo = response.data.teachers;
                    // Size defaults to 0 only for the log line. A null list is skipped by the
                    // check below, so nothing is shown.
                    int teacherUserSize = teacherUserInfo != null ? teacherUserInfo.size() : 0;
                    LogUtils.d("使用教育云账号登录获取老师列表 teacherAccountSize:" + teacherUserSize);

                    if (teacherUserInfo != null) {
                        if (teacherUserSize <= 0) {
                            LogUtils.e("使用教育云账号为空");
                            isError = true;
                        }
                        //1.个数为1 && 已经加入的学校列表个数<=1,使用教育云账号登录成功后直接跳转到他的学校
                        else if (teacherUserSize == 1) {
                            //获取当前老师(已加入)的学校列表
                            List<OnlineClassroomModuleDefines.OLCRSchoolData> schools = teacherUserInfo.get(0).schools;
                            if (schools != null) {
                                int schoolSize = schools.size();
                                LogUtils.d("教育云账号 teacherAccountSchoolSize:" + schoolSize);
                                // Example: one teacher with an empty list sets isError, so the
                                // dialog stays open. With [S1] the flow goes straight to
                                // ShowTodayCourse.
                                if (schoolSize <= 0) {
                                    LogUtils.e("该教育云账户下(" + teacherUserInfo.get(0).eduName + ") 已加入的学校列表为空");
                                    isError = true;
                                } else if (schoolSize == 1) {
                                    isShowSelectSchoolView = false;
                                }
                            }
                        }
                        //2.个数 > 1,视为错误
                        else if (teacherUserSize > 1) {
                            LogUtils.e("使用教育云账号登录获取老师列表 账号个数(" + teacherUserSize + ") 超过1");
                            // Several teacher entries are rejected here, unlike the ID login
                            // reply, which accepts them.
                            isError = true;
                        }

                        if (!isError) {
                            if (isShowSelectSchoolView) {
                                List<FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo> eduCloudAccounts = new ArrayList<>();
                                OnlineClassroomModuleDefines.OLCRLoginUser loginUserBaseInfo;
                                FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo account;
                                for (OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers belrenorIdLoginDataUser : teacherUserInfo) {
                                    loginUserBaseInfo = new OnlineClassroomModuleDefines.OLCRLoginUser();
                                    loginUserBaseInfo.userId = belrenorIdLoginDataUser.userId;
                                    loginUserBaseInfo.eduMail = belrenorIdLoginDataUser.eduMail;
                                    loginUserBaseInfo.eduMobile = belrenorIdLoginDataUser.eduMobile;
                                    loginUserBaseInfo.eduName = belrenorIdLoginDataUser.eduName;

                                    account = new FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo();
                                    account.userBaseInfo = loginUserBaseInfo;
                                    account.joinSchoolsList = belrenorIdLoginDataUser.schools;

                                    eduCloudAccounts.add(account);
                                }

                                // Same hand-off as the login reply, with page 0's credentials and
                                // loginType 1.
                                mDialog.dismiss();
                                LoginData loginData = new LoginData();
                                loginData.loginType = 1;
                                loginData.loginAccount = mEtEducationCloudAccount.getText().toString().trim();
                                loginData.loginPassword = mEtEducationCloudPassword.getText().toString().trim();
                                loginData.olcrEduCloudAccountDetailsInfoList = eduCloudAccounts;
                                showView(FrmHomeOLCRLayout.ViewType.SelectJyy, loginData);
                            } else {
                                mDialog.dismiss();
                                showView(FrmHomeOLCRLayout.ViewType.ShowTodayCourse);
                            }
                        }
                    }
                }
            } else {
                //收到非自己主动请求的响应时，回到空闲界面
                LogUtils.e("使用教育云账号登录成功后收到已加入学校列表成功响应 但是其他终端(token:" + token + ")的响应");
                // On this path the token is null. Unlike the login replies, which ignore a null
                // token, it closes the dialog and returns to Idle.
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        } else {
            // A failed school-list request is only logged, and the dialog stays open.
            LogUtils.e("获取当前老师已加入的学校列表失败");
        }
    }

    //收到请求使用Mythware ID账号登录响应
    @Override
    public void sendOLCRBelrenorIdLoginResponse(OnlineClassroomModuleDefines.tagOLCRJoinSchoolResponse response, String token) {
        // Handles the ID login reply. It differs from the education cloud reply in two ways.
        // Several teacher entries are accepted, and the picker opens only when their schools add
        // up to more than one. An empty teacher list shows a not-bound tip on page 1 instead of
        // only logging.
        if (response.errCode == 0) {
            if (token != null && response.data != null) {
                boolean isError = false;
                boolean isShowSelectSchoolView = true;
                List<OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers> teacherUserInfo = response.data.teachers;
                if (teacherUserInfo != null && teacherUserInfo.size() > 0) {
                    int teacherUserSize = teacherUserInfo.size();
                    LogUtils.d("Belrenor ID teacherAccountSize:" + teacherUserSize);

                    //1.个数为1 && 已经加入的学校列表个数<=1,使用教育云账号登录成功后直接跳转到他的学校
                    if (teacherUserSize == 1) {
                        //该教育云账户下已加入的学校列表
                        List<OnlineClassroomModuleDefines.OLCRSchoolData> schools = teacherUserInfo.get(0).schools;
                        if (schools != null && schools.size() > 0) {
                            int schoolSize = schools.size();
                            LogUtils.d("Belrenor ID teacherAccountSchoolSize:" + schoolSize);
                            // One entry with exactly one school, or with none, skips the picker.
                            if (schoolSize == 1) {
                                isShowSelectSchoolView = false;
                            }
                        } else {
                            LogUtils.e("Belrenor ID绑定的该教育云账户下(" + teacherUserInfo.get(0).eduName + ") 已加入的学校列表为空");
                            isShowSelectSchoolView = false;
                        }
                    }
                    //2.个数 > 1,学校总数超过1时弹出切换教育云账号对话框
                    else if (teacherUserSize > 1) {
                        // Counts schools across all entries and stops once the total exceeds 1,
                        // since only 0, 1 or "more" matters. Example: entries with 0, 1 and 3
                        // schools give running totals 0, 1 and 4, so the picker opens. Two entries
                        // with null lists total 0, and the flow goes straight to ShowTodayCourse.
                        int wholeSchoolSize = 0;
                        for (OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers olcrBelrenorIdLoginDataUsers : teacherUserInfo) {
                            if (olcrBelrenorIdLoginDataUsers.schools != null) {
                                wholeSchoolSize += olcrBelrenorIdLoginDataUsers.schools.size();
                            }
                            if (wholeSchoolSize > 1) {
                                //学校总数已超过1,无需继续统计
                                break;
                            }
                        }
                        // A total of 0 or 1 skips the picker and goes to ShowTodayCourse.
                        if (wholeSchoolSize < 1) {
                            isShowSelectSchoolView = false;
                            LogUtils.e("Belrenor ID下所有教育云账号中加入的学校数目(" + wholeSchoolSize + ") < 1");
                        } else if (wholeSchoolSize == 1) {
                            isShowSelectSchoolView = false;
                        }
                    }

                    // isError is never set in this method, so a success with at least one teacher
                    // always ends in SelectJyy or ShowTodayCourse.
                    if (!isError) {
                        if (isShowSelectSchoolView) {
                            List<FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo> eduCloudAccounts = new ArrayList<>();
                            OnlineClassroomModuleDefines.OLCRLoginUser loginUserBaseInfo;
                            FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo account;
                            for (OnlineClassroomModuleDefines.OLCRBelrenorIdLoginDataUsers belrenorIdLoginDataUser : teacherUserInfo) {
                                loginUserBaseInfo = new OnlineClassroomModuleDefines.OLCRLoginUser();
                                loginUserBaseInfo.userId = belrenorIdLoginDataUser.userId;
                                loginUserBaseInfo.eduMail = belrenorIdLoginDataUser.eduMail;
                                loginUserBaseInfo.eduMobile = belrenorIdLoginDataUser.eduMobile;
                                loginUserBaseInfo.eduName = belrenorIdLoginDataUser.eduName;

                                account = new FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo();
                                account.userBaseInfo = loginUserBaseInfo;
                                account.joinSchoolsList = belrenorIdLoginDataUser.schools;

                                eduCloudAccounts.add(account);

                            }

                            mDialog.dismiss();
                            LoginData loginData = new LoginData();
                            // loginType 2 tells the picker and a later show() that these
                            // credentials belong to the Belrenor ID tab.
                            loginData.loginType = 2;
                            loginData.loginAccount = mEtBelrenorIDAccount.getText().toString().trim();
                            loginData.loginPassword = mEtBelrenorIDPassword.getText().toString().trim();
                            loginData.olcrEduCloudAccountDetailsInfoList = eduCloudAccounts;
                            showView(FrmHomeOLCRLayout.ViewType.SelectJyy, loginData);
                        } else {
                            mDialog.dismiss();
                            showView(FrmHomeOLCRLayout.ViewType.ShowTodayCourse);
                        }
                    }
                } else {
                    // The not-bound tip is shown on page 1 whichever page is current, and the
                    // dialog stays open.
                    LogUtils.e("使用Mythware ID 获取的教育云账户为空");
                    //教育云账号为空的情况下，提示“未绑定教育云账号”
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.olcr_mythwareid_not_bind_jyy_account);
                }
            }
        } else if (response.errCode == 101) {
            LogUtils.e("使用Mythware ID账号登录时,其他终端正在登录. token=" + token);
        } else {
            LogUtils.e("使用 Belrenor ID 账号登录失败 errCode:" + response.errCode + ",token=" + token);
            // As with page 0, only a non-null token lets the error reach the form.
            if (token != null) {
                handleLoginError(response.errCode);
            }
        }
    }

    //收到使用教育云账号登录(只有一个学校直接去设置账户请求)响应
    @Override
    public void sendOLCRSetAccountResponse(OnlineClassroomModuleDefines.tagOLCRSetAccountResponse response, String token) {
        // The base handler runs first. Success with a token closes the dialog and opens
        // ShowTodayCourse. Success with a null token closes it and returns to Idle. 101 and every
        // other failure are only logged and leave the dialog open.
        super.sendOLCRSetAccountResponse(response, token);
        if (response.errCode == 0) {
            if (token != null) {
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.ShowTodayCourse);
            } else {
                LogUtils.e("登录成功后只有一个学校时收到直接设置账户成功响应 但是其他终端(token:" + token + ")的响应");
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        } else if (response.errCode == 101) {
            LogUtils.e("登录时(只有一个学校直接去设置账户),其他终端正在登录");
        } else {
            LogUtils.e("登录时(只有一个学校), 设置账户失败");
        }
    }

    //收到请求获取验证码响应
    @Override
    public void sendOLCRGetCaptchaResponse(OnlineClassroomModuleDefines.tagOLCRGetCaptchaResponse response, String token) {
        // The base handler runs first. Only a success with a non-null token, non-null data and
        // non-empty imageContent updates anything. The base64 image is decoded to a bitmap, the
        // data object is stored for the page given by response.loginType, and that page's image
        // view gets a transparent background before the bitmap is set.
        super.sendOLCRGetCaptchaResponse(response, token);
        if (response.errCode == 0) {
            if (token != null) {
                OnlineClassroomModuleDefines.OLCRGetCaptchaData olcrGetCaptchaData = response.data;
                if (olcrGetCaptchaData != null) {
                    if (olcrGetCaptchaData.imageContent != null && !olcrGetCaptchaData.imageContent.isEmpty()) {
                        // Decoding happens before the type check, so an image whose type is
                        // neither 1 nor 2 is decoded and then dropped.
                        Bitmap captchaBitmap = Common.decodeBase64(olcrGetCaptchaData.imageContent);
                        // response.loginType 1 goes to the education cloud tab and 2 to Belrenor
                        // ID, matching the value passed to sendCaptchaRequest. Any other value is
                        // dropped.
                        if (response.loginType == 1) {
                            // Storing the data here is what makes confirm send this captcha's
                            // token with the page 0 login.
                            this.mOLCRJyyCaptchaData = olcrGetCaptchaData;
                            mIvEducationCloudCaptcha.setBackgroundColor(Color.TRANSPARENT);
                            mIvEducationCloudCaptcha.setImageBitmap(captchaBitmap);
                        } else if (response.loginType == 2) {
                            // Same for page 1. Its token then goes into the ID login request.
                            this.mOLCRBelrenorIdCaptchaData = olcrGetCaptchaData;
                            mIvBelrenorIDCaptcha.setBackgroundColor(Color.TRANSPARENT);
                            mIvBelrenorIDCaptcha.setImageBitmap(captchaBitmap);
                        }
                    }
                }
            }
        } else if (response.errCode == 101) {
            LogUtils.e("登录时获取验证码,其他终端正在登录");
        } else {
            // A failed captcha fetch keeps the previous image and token in place.
            LogUtils.e("登录时获取验证码失败");
        }
    }

    //请求当前登录转态,LoginStatus
    @Override
    public void sendOLCRStatusNotify(LoginCacheEntity.LoginStatus response, int bBoxSend) {
        // Beyond the base handling, only notifications with bBoxSend equal to 1 act here. Logined,
        // SelectAccounted and SelectSchooled each dismiss the dialog and go to Idle. Any other
        // status, a null status or another bBoxSend value gets only the base handling.
        super.sendOLCRStatusNotify(response, bBoxSend);
        if (response != null && bBoxSend == 1) {
            if (response == LoginCacheEntity.LoginStatus.Logined || response == LoginCacheEntity.LoginStatus.SelectAccounted) {
                //已登录或已选择教育云账号
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            } else if (response == LoginCacheEntity.LoginStatus.SelectSchooled) {
                //已选择学校
                mDialog.dismiss();
                showView(FrmHomeOLCRLayout.ViewType.Idle);
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void setupViewGroup() {
        // Inflated without a parent, so the layout root's own layout params are not resolved
        // against any container.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_olcr_login, null);
    }

    /**
     * 处理登录错误直接的提示
     *
     * @param errCode
     */
    private void handleLoginError(int errCode) {
        // currentItem picks which tab's tip shows the error, and pages other than 0 or 1 get no
        // tip. 4047 always uses the Belrenor ID tip, and 101 and 401 use a toast instead.
        int currentItem = mViewPagerLogin.getCurrentItem();
        // A tip on an unknown page, or an unlisted errCode, leaves the form unchanged.
        switch (errCode) {
            //远程网络连接异常
            case -404:
                // Network errors are shown on the current page's tip. This pattern is reused by
                // the 3000, 4009, 4010, 4011, 4028 and 4041 cases below.
                if (currentItem == 0) {
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.remote_network_exception);
                } else if (currentItem == 1) {
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.remote_network_exception);
                }
                break;

            //其他用户正在对连接端操作
            case 101:
                // 101 shows a toast instead of a tip and leaves the form as it is.
                mRefService.showToast(R.string.error_other_device_operate);
                break;

            //在线课堂登录状态失效，需要重新登录
            case 401:
                // 401 ends the attempt: a toast, a dismiss if the dialog exists, then back to
                // Idle.
                mRefService.showToast(R.string.olcr_login_invalid);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                showView(FrmHomeOLCRLayout.ViewType.Idle);
                break;

            //账户未修改默认密码
            case 3000:
                if (currentItem == 0) {
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.olcr_first_login_to_modify_password_tip);
                } else if (currentItem == 1) {
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.olcr_first_login_to_modify_password_tip);
                }
                break;

            //账户不存在
            case 4009:
                if (currentItem == 0) {
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.accunt_not_exist);
                } else if (currentItem == 1) {
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.accunt_not_exist);
                }
                break;

            //已绑定的教育云账户不存在，请重新绑定
            case 4047:
                // Always written to page 1's tip, even when page 0 is current.
                mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                mTvBelrenorIDTip.setText(R.string.accunt_not_exist_and_relogin);
                break;

            //账户已被禁用
            case 4010:
                if (currentItem == 0) {
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.accunt_forbiddened);
                } else if (currentItem == 1) {
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.accunt_forbiddened);
                }
                break;

            //用户密码错误
            case 4011:
                if (currentItem == 0) {
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.password_error);
                } else if (currentItem == 1) {
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.password_error);
                }
                break;

            //学生账号不支持登录
            case 4028:
                if (currentItem == 0) {
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.olcr_student_login_not_support);
                } else if (currentItem == 1) {
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.olcr_student_login_not_support);
                }
                break;

            //学校管理员账号不支持登录
            case 4041:
                if (currentItem == 0) {
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.olcr_school_administrator_login_not_support);
                } else if (currentItem == 1) {
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.olcr_school_administrator_login_not_support);
                }
                break;

            //需要输入验证码
            case 4200:
                // compareAndSet flips the flag only once. The first 4200 also disables confirm so
                // a captcha must be typed, and later 4200s skip that step. Only this line ever
                // sets the flag, so from then on every watcher and page switch requires a captcha.
                if (mbShowCaptcha.compareAndSet(false, true)) {
                    mTvConfirm.setEnabled(false);
                }
                // loginType starts at 1, so a current page other than 0 or 1 still fetches a page
                // 0 captcha.
                int loginType = 1;
                if (currentItem == 0) {
                    loginType = 1;
                } else if (currentItem == 1) {
                    loginType = 2;
                }
                sendCaptchaRequest(loginType);
                // Both rows are shown whatever the page, so the other page's row is already
                // visible after a later switch.
                mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                break;

            //验证码错误
            case 4002:
                // A wrong captcha shows a tip on the current page and fetches a new captcha for
                // it. The old token stays in use until the reply replaces it.
                loginType = 1;
                if (currentItem == 0) {
                    loginType = 1;
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.captcha_error);
                } else if (currentItem == 1) {
                    loginType = 2;
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.captcha_error);
                }
                sendCaptchaRequest(loginType);
                mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                break;

            //验证码失效
            case 4001:
                // An expired captcha follows the same steps as a wrong one: a tip, a new fetch and
                // both rows shown.
                loginType = 1;
                if (currentItem == 0) {
                    loginType = 1;
                    mTvEducationCloudTip.setVisibility(View.VISIBLE);
                    mTvEducationCloudTip.setText(R.string.captcha_invalid);
                } else if (currentItem == 1) {
                    loginType = 2;
                    mTvBelrenorIDTip.setVisibility(View.VISIBLE);
                    mTvBelrenorIDTip.setText(R.string.captcha_invalid);
                }
                sendCaptchaRequest(loginType);
                mLlEducationCloudCaptchaParent.setVisibility(View.VISIBLE);
                mLlMythwatreIDCaptchaParent.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Clears the selected state of both tab labels. Every caller then selects one, except
     * onPageSelected for a page other than 0 or 1.
     */
    private void resetTabImgs() {
        mTvLoginEducationCloud.setSelected(false);
        mTvLoginBelrenorID.setSelected(false);
    }

    //发送获取验证码请求
    private void sendCaptchaRequest(int loginType) {
        // sendCaptchaRequest asks for a captcha for loginType (1 for page 0, 2 for page 1).
        // sendOLCRGetCaptchaResponse applies a reply according to its own loginType, so the value
        // sent here must use the same 1 and 2 numbering.
        final OnlineClassroomModuleDefines.tagOLCRGetCaptcha tag = new OnlineClassroomModuleDefines.tagOLCRGetCaptcha();
        tag.loginType = loginType;
        mFrmHomeOLCRController.slotOLCRGetCaptcha(tag, null);
    }


    /**
     * Carries login form values into show() and on to the SelectJyy view. loginType 1 is education
     * cloud, 2 is Belrenor ID.
     */
    public static class LoginData {
        /**
         * Decides which page show() selects and fills, and is set to 1 or 2 by the login replies
         * before SelectJyy opens.
         */
        public int loginType;
        /**
         * Trimmed account and password copied from the matching page when the reply that opened
         * SelectJyy arrived.
         */
        public String loginAccount;
        public String loginPassword;
        public String loginCaptchaValue;
        public OnlineClassroomModuleDefines.OLCRGetCaptchaData olcrGetCaptchaData;
        //登录成功后的教育云账号列表
        List<FrmDlgOLCRSelectJyy.OLCREduCloudAccountDetailsInfo> olcrEduCloudAccountDetailsInfoList;
    }
}
