/*
 * Shows a web page in an X5WebView under a back and title bar and lets the page call back into the
 * app. In KEJIE_DETAIL mode setupViewGroup loads the lesson detail page from serverIP, and each
 * completed load injects two JavaScript functions that reach this fragment through the controller
 * interface. The JavaScript-callable methods pop this fragment and then open HDKT screens or log
 * out. The back control first walks the web history and pops the fragment only when none is left.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.X5WebView;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;
import belrenor.ux.form.kt.controller.KTMessage;

public class WebFragment extends BaseFragment implements View.OnClickListener {

	private TextView mTvBack, mTvTitle;
    private FrameLayout mFrameLayout;
    private NetworkService mRefService;
    private X5WebView mWebView;

    /**
     * Mode value compared with mnType to choose the detail page, its title and the injected
     * functions.
     */
    public static final int KEJIE_DETAIL = 1;

    private int mnType;

    private String loginToken;
	private String userId;
	private String serverIP;
	private String interactiveLessonId;
	private int idType;

	public WebFragment(int type) {
		mnType = type;
    }

	public WebFragment(int type, String token, String id, int type2) {
		mnType = type;
		loginToken = token;
		userId = id;
		idType = type2;
	}

	/**
	 * Detail-mode constructor; ip becomes the host and id the interactiveLessonId query value of
	 * the page address, and a null value appears there as the text null.
	 */
	public WebFragment(int type, String ip, String id) {
		mnType = type;
		serverIP = ip;
		interactiveLessonId = id;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ccc", "bundle=" + savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("ccc", "outState=" + outState);
    }

	@Override
	public void setupStrings() {
	}

	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.frm_web_layout, mContainer, false);
        mFrameLayout = (FrameLayout) mView.findViewById(R.id.frameLayout);

        mTvBack = (TextView) mView.findViewById(R.id.textView_back);
        mTvTitle = (TextView) mView.findViewById(R.id.textView_title);

        mWebView = new X5WebView(mActivity, null);
        mWebView.setWebChromeClient(new WebChromeClient(){
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                       JsResult arg3) {
                String str = "mWebView onJsConfirm  " + "arg1:" + arg1 + " arg2:" + arg2 + "  arg3:" + arg3;
                // The toast needs a connected service and is skipped otherwise, while the log line
                // is always written and the default confirm handling still runs.
                if (mRefService != null) mRefService.showToast(str);
				Log.d("xxxx", "WebFragment "+ str);
				return super.onJsConfirm(arg0, arg1, arg2, arg3);
			};

            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
				return super.onJsAlert(null, arg1, arg2, arg3);
			};

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Runs whenever progress reaches 100 in detail mode, so the two global functions
                // are defined again after every completed load; each calls one controller method
                // below.
                if (mnType == KEJIE_DETAIL && newProgress == 100) {
                    view.loadUrl("javascript:eval('function CallNativeJumpQuestion(){window.controller.showCurrentQuestion()}')");
                    view.loadUrl("javascript:eval('function CallNativeJumpSignin(){window.controller.showCurrentSignin()}')");
                }
            }
        });
        mFrameLayout.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The name must match window.controller used by the injected functions.
        mWebView.addJavascriptInterface(this, "controller");

		// Only detail mode sets a title and loads a page; in other modes nothing is loaded here.
		if (mnType == KEJIE_DETAIL) {
            mTvTitle.setText(R.string.course_detail);
			mWebView.loadUrl("http://" + serverIP + ":9072/index.html#/onlineclassdetail?interactiveLessonId=" + interactiveLessonId);
		}
	}

	@Override
	public void setupUiEvents() {
        mTvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onKeybackEvent consumes the press when the web view can go back; only otherwise
                // is this fragment popped.
                if (!onKeybackEvent()) getFragmentManager().popBackStack();
            }
        });
	}

	@Override
	public void setupUiHandlers() {
	}

	@Override
	public void restoreUi() {
	}

	@Override
	public void onServiceConnected(Service refService) {
		mRefService = (NetworkService) refService;
	}

	@Override
	public void onServiceDisconnecting() {
		// Dropping the reference stops the confirm handler from showing toasts after
		// disconnection.
		if (mRefService != null) {
			mRefService = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		Log.v("ccc", "LoginFragment:" + v.getId());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The web view is detached from its frame before destroy, and the field is cleared so
		// onKeybackEvent returns false afterwards.
		if (mWebView != null) {
			if (mFrameLayout != null) mFrameLayout.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
	
	@JavascriptInterface
	public void logout() {
		// The reply is cast to tagOLCRLogoutResponse; Result 0 clears the cached login bean, any
		// other value goes to the shared error handler with its code and reason, and the fragment
		// is popped in both cases.
		FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLogout() , new KTMessage.UICallback() {
			@Override
			public void onEvent(Object obj) {
				LogUtils.v("ccc 自动登出成功处理结果　obj:" + obj);
				OnlineClassroomModuleDefines.tagOLCRLogoutResponse data = (OnlineClassroomModuleDefines.tagOLCRLogoutResponse) obj;
				if(data.Result == 0){
					Common.s_SettingPreferences.SetLoginBeanCache(null);
				} else {
					FrmHDKTUIController.getInstance().handleError(data.errCode, data.reason);
				}
				getFragmentManager().popBackStack();
			}
		});
	}

	@JavascriptInterface
	public void showCurrentQuestion() {

		// JavaScript interface calls do not arrive on the UI thread, so the fragment and layout
		// changes are posted to mView; the fragment is popped before the HDKT layout is shown.
		mView.post(new Runnable() {
			@Override
			public void run() {
				LogUtils.v("ccc showCurrentQuestion　");
				getFragmentManager().popBackStack();
				FrmHDKTUIController.getInstance().showCurrentLayout();
			}
		});
	}

	@JavascriptInterface
	public void showCurrentSignin() {

		// Same posting as showCurrentQuestion, but opens the register view after popping.
		mView.post(new Runnable() {
			@Override
			public void run() {
				LogUtils.v("ccc showCurrentSignin　");
				getFragmentManager().popBackStack();
				FrmHDKTUIController.getInstance().showHDKTLayout(FrmHDKTUIController.Show_Type.ShowRegister);
			}
		});
	}

	@JavascriptInterface
	public void CallNativeExitStatistic() {

		mView.post(new Runnable() {
			@Override
			public void run() {
				LogUtils.v("ccc CallNativeExitStatistic　");
				getFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * Returns true when it moved back one page in web history, false when there is no web view or
	 * no history, which the back control takes as the cue to pop the fragment.
	 */
	public boolean onKeybackEvent() {
        if(null != mWebView && mWebView.canGoBack()) {
        	mWebView.goBack();
        	return true;
        }
        return false;
    }
}
