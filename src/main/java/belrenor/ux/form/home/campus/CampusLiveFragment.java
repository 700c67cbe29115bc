/*
 * Hosts the campus live web page, served by the box at mServerIP on port 9074, in an X5 WebView.
 * The page asks for native actions by navigating to URLs that shouldOverrideUrlLoading passes to
 * doFunctionFromWeb, which reads the action type and an optional data value and sends a matching
 * request through the campus live module. Responses come back to the slot methods, connected by
 * name in onServiceConnected; on Result 0 each one serializes a RequestWebType with Gson and hands
 * it to the page's nativeInterceptCallback. The WebView is rebuilt 500 ms after every onResume,
 * and onDestroy releases the signal connections.
 */
package belrenor.ux.form.home.campus;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;
import belrenor.nt.model.campuslive.CampusLiveDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.X5WebView;

public class CampusLiveFragment extends BaseFragment implements View.OnClickListener{

    public CampusLiveFragment() {
    }

    /**
     * Android re-creates fragments through the no-argument constructor, so the IP is also saved in
     * onSaveInstanceState and read back in onCreate.
     */
    public CampusLiveFragment(String serverIP) {
        this.mServerIP = serverIP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ccc","bundle="+savedInstanceState);
        // A value given to the constructor wins; the saved bundle is read only when the field is
        // still null.
        if (savedInstanceState != null && mServerIP == null){
            mServerIP = savedInstanceState.getString("serverIP");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putString("serverIP", mServerIP);
        Log.d("ccc","outState="+outState);
    }
    private String mLiveStrId;
    private FrameLayout mFrameLayout;
    private X5WebView mWebView;
    private TextView mTvBack;
    private TextView mTvTitle;
    private String mServerIP;
    /**
     * Each call removes and destroys the previous WebView first, so repeated onResume calls never
     * stack views in the frame; the new view gets an empty cache, both clients, the "controller"
     * bridge and the page URL.
     */
    private void initWebView(){
        if (mWebView != null){
            mFrameLayout.removeView(mWebView);
            mWebView.destroy();
        }
        mWebView = new X5WebView(mActivity,null);
        LogUtils.v("ccc 清webView缓存");
        mWebView.clearCache(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView arg0, String arg1,
                                       String arg2, JsResult arg3) {
                // mRefService is set only in onServiceConnected, so a confirm dialog from the page
                // before that point reaches a null reference.
                mRefService.showToast("mWebView onJsConfirm "+" arg1:"+arg1+" arg2:"+arg2+"  arg3:"+arg3);
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }

        });
        mWebView.setWebViewClient(new WebViewClient(){
            /**
             * 拦截网页跳转，交给doFunctionFromWeb处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.d("ccc 拦截　view="+webView+" url="+url);
                // true consumes the navigation so the page stays put; false, returned for unknown
                // types, lets the WebView load the URL itself.
                return doFunctionFromWeb(mWebView,url);
            }
        });

        mFrameLayout.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //Js中可通过"controller"访问本类的注解方法
        mWebView.addJavascriptInterface(this, "controller");
        // Flags come after getUrl's query, e.g. send supported and receive not gives
        // "...&lang=en&sendEnable=open&receiveEnable=close".
        String loadUrl = getUrl()+"&sendEnable="+(Common.s_bSupportCampusBroadCastSend?"open":"close")+"&receiveEnable="+(Common.s_bSupportCampusBroadCastReceive?"open":"close");
        mWebView.loadUrl(loadUrl);
        //设置背景透明
        mWebView.setBackgroundColor(0);
    }
    @Override
    public void setupViewGroup() {
        // mView must exist before onResume, whose delayed init posts through it.
        mView = mFlater.inflate(R.layout.frm_web_layout, mContainer, false);
        mFrameLayout = (FrameLayout) mView.findViewById(R.id.frameLayout);
        mTvBack = (TextView) mView.findViewById(R.id.textView_back);
        mTvTitle = (TextView) mView.findViewById(R.id.textView_title);
        if (isReocrdLiveMode()){
            mTvTitle.setText(R.string.live_broadcast);
        }else{
            mTvTitle.setText(R.string.live);
        }
    }

    private boolean isReocrdLiveMode(){
        return EBoxSdkHelper.get().isRecordLiveMode();
    }

    @Override
    public void restoreUi() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay defers WebView creation, and any exception is printed and swallowed so
        // a failed setup leaves an empty frame instead of crashing.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    initWebView();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },500);
    }

    /**
     * mCampusLiveCacheEntity must be non-null. Status 0 opens the home route, any other status the
     * detail route for the cached id; token and sn are appended only when a token exists. Any
     * language code containing "zh" maps to "zh" and all others to "en", so with no token and
     * locale "de" the result ends "#/home?screen=sm&lang=en".
     */
    private String getUrl(){
        CampusLiveDefines.CampusLiveCacheEntity cacheEntity = CampusLiveUIController.getInstance().mCampusLiveCacheEntity;
        String token = CampusLiveUIController.getInstance().mToken;
        String sn = CampusLiveUIController.getInstance().mSn;
        String language = Locale.getDefault().getLanguage();
        LogUtils.v("ccc lang:"+language);
        if (!language.contains("zh")){
            language = "en";
        }else{
            language = "zh";
        }
        String url;
        if (cacheEntity.status == 0){
            url = "http://"+mServerIP+":9074/#/home?screen=sm"+(token!=null?"&token="+token+"&sn="+sn:"")+"&lang="+language;
        }else{
            url = "http://"+mServerIP+":9074/#/detail?id="+cacheEntity.id+"&screen=sm"+(token!=null?"&token="+token+"&sn="+sn:"")+"&lang="+language;
        }
        // The token value is masked before logging.
        LogUtils.v("ccc loadUrl:"+url.replaceAll("token=[^&]*", "token=***"));
        return url;
    }

    /**
     * Reloads the current WebView with a fresh URL, picking up a new token or flag change without
     * rebuilding it; valid only after the delayed initWebView has run.
     */
    public void webViewStatusChanged(){
        String loadUrl = getUrl()+"&sendEnable="+(Common.s_bSupportCampusBroadCastSend?"open":"close")+"&receiveEnable="+(Common.s_bSupportCampusBroadCastReceive?"open":"close");
        mWebView.loadUrl(loadUrl);

    }

    /**
     *
     * @param view
     * @param url 例如 http://203.0.113.1:9074/#/home?token=TOKEN&sn=SERIAL
     *            http://203.0.113.1:9074/#/detail?id=ID&screen=open&token=TOKEN&sn=SERIAL
     * @return 是否已拦截处理
     */
    private boolean doFunctionFromWeb(final WebView view, String url){
        /**
         * 拦截类型:
         * live_join_by-room_no 根据房间号加入直播
         * live_exit 退出直播
         * live_finish 结束直播
         * live_pause 暂停直播
         * live_continue 恢复直播
         * live_add 添加直播
         * qrcode_exhibit 展示二维码
         * container_destroy 关闭页面
         * token_none / token_invalid 重新获取token
         */

        String webUrl = url.substring(url.indexOf("/")+2);
        String dataUrl = null;
        if (webUrl.indexOf("?")!=-1){
            String webType = webUrl.substring(0, webUrl.indexOf("?"));
            String keyvalue = webUrl.substring(webUrl.indexOf("?")+1);
            String[] keyvalues = keyvalue.split("&");
            LogUtils.i("keyvalues.length="+keyvalues.length);
            int i = 0;
            for (i=0;i<keyvalues.length;i++){
                if (keyvalues[i].contains("data")){
                    String[] keyvalue2 = keyvalues[i].split("=", -1);
                    LogUtils.i("key="+keyvalue2[0]+" value="+keyvalue2[1]);
                    dataUrl = keyvalue2[1];
                    break;
                }
            }
            webUrl = webType;
        }

        // Every "/" is stripped, so "live_exit/" and "live_exit" map to the same type.
        String type = webUrl.replace("/", "");
        CampusLiveDefines.RequestWebType requestWebType = new CampusLiveDefines.RequestWebType();
        requestWebType.type = type;
        Protocol.tagRequestType request = null;
        switch (type){
            case "token_none":
            case "token_invalid":
                LogUtils.v("ccc 重新获取token");
                request = new CampusLiveDefines.tagCampusLiveGetToken();
                // Caller carries the intercepted type; the slot methods send response.Caller back
                // to the page as the type, so the page can match replies to its requests.
                request.Caller = type;
                break;
            case "container_destroy":
                // Closes this page without sending any request.
                getFragmentManager().popBackStack();
                //結束
                break;
            case "live_join_by-room_no":
                //發送加入直播該請求
                request = new CampusLiveDefines.tagCampusLiveJoinById();
                ((CampusLiveDefines.tagCampusLiveJoinById)request).id = dataUrl;
                ((CampusLiveDefines.tagCampusLiveJoinById)request).requestSource = 1;
                request.Caller = type;
                break;
            case "live_exit":
                request = new CampusLiveDefines.tagCampusLiveLeave();
                ((CampusLiveDefines.tagCampusLiveLeave)request).id = dataUrl;
                request.Caller = type;
                break;
            case "live_finish":
                request = new CampusLiveDefines.tagCampusLiveFinish();
                ((CampusLiveDefines.tagCampusLiveFinish)request).id = dataUrl;
                request.Caller = type;
                break;
            case "live_pause":
                request = new CampusLiveDefines.tagCampusLivePause();
                request.Caller = type;
                break;
            case "live_continue":
                request = new CampusLiveDefines.tagCampusLiveRestore();
                request.Caller = type;
                break;
            case "live_add":
                // Consumed without a request, so the page gets no reply.
                break;
            case "qrcode_exhibit":
                request = new CampusLiveDefines.tagCampusLiveShowQRCode();
                request.Caller = type;
                break;
            default:
                // Unknown types are not intercepted and the WebView loads the URL normally.
                return false;

        }
        // request stays null for container_destroy and live_add, so nothing is sent for them.
        if (request!=null){
            EBoxSdkHelper.get().getCampusLiveModule().send(request,null);
        }


        return true;
    }

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnecting; used only for toasts from
     * onJsConfirm.
     */
    private NetworkService mRefService;
    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiEvents() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc 点击返回");
                getFragmentManager().popBackStack();
            }
        });
    }

    public void dismiss(){
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the disconnect path here as well, so the signal connections are released when the
        // fragment is destroyed.
        onServiceDisconnecting();
    }


    /************************* 各种回调 *******************************************/
    public void slotCampusLiveGetTokenResponse(CampusLiveDefines.tagCampusLiveGetTokenResponse response){
        LogUtils.v("ccc response:"+response);
        // A nonzero Result sends nothing to the page. On success the token and sn are stored in
        // the controller only when the token is non-empty, so later getUrl calls include them,
        // while the response data is forwarded either way.
        if (response.Result == 0){
            CampusLiveDefines.RequestWebType webType = new CampusLiveDefines.RequestWebType();
            webType.type = response.Caller;
            webType.data = response.data;
            if (response.data!=null && response.data.token!=null && !response.data.token.isEmpty()){
                CampusLiveUIController.getInstance().mToken = response.data.token;
                CampusLiveUIController.getInstance().mSn = response.data.sn;
            }
            evaluateJavascript(webType);

        }
    }
    public void slotCampusLiveLeaveResponse(CampusLiveDefines.tagCampusLiveLeaveResponse response){
        LogUtils.v("ccc response:"+response);
        // Leave, finish, pause and restore replies forward only the type, with no data.
        if (response.Result == 0){
            CampusLiveDefines.RequestWebType webType = new CampusLiveDefines.RequestWebType();
            webType.type = response.Caller;
            evaluateJavascript(webType);

        }
    }
    public void slotCampusLiveFinishResponse(CampusLiveDefines.tagCampusLiveFinishResponse response){
        LogUtils.v("ccc response:"+response);
        if (response.Result == 0){
            CampusLiveDefines.RequestWebType webType = new CampusLiveDefines.RequestWebType();
            webType.type = response.Caller;
            evaluateJavascript(webType);

        }
    }
    public void slotCampusLivePauseResponse(CampusLiveDefines.tagCampusLivePauseResponse response){
        LogUtils.v("ccc response:"+response);
        if (response.Result == 0){
            CampusLiveDefines.RequestWebType webType = new CampusLiveDefines.RequestWebType();
            webType.type = response.Caller;
            evaluateJavascript(webType);
        }
    }
    public void slotCampusLiveRestoreResponse(CampusLiveDefines.tagCampusLiveRestoreResponse response){
        LogUtils.v("ccc response:"+response);
        if (response.Result == 0){
            CampusLiveDefines.RequestWebType webType = new CampusLiveDefines.RequestWebType();
            webType.type = response.Caller;
            evaluateJavascript(webType);
        }
    }
    public void slotCampusLiveJoinByIdResponse(CampusLiveDefines.tagCampusLiveJoinByIdResponse response){
        LogUtils.v("ccc response:"+response);
        // Join and QR code replies also forward the response data to the page.
        if (response.Result == 0){
            CampusLiveDefines.RequestWebType webType = new CampusLiveDefines.RequestWebType();
            webType.type = response.Caller;
            webType.data = response.data;
            evaluateJavascript(webType);

        }
    }
    public void slotCampusLiveShowQRCodeResponse(CampusLiveDefines.tagCampusLiveShowQRCodeResponse response){
        LogUtils.v("ccc response:"+response);
        if (response.Result == 0){
            CampusLiveDefines.RequestWebType webType = new CampusLiveDefines.RequestWebType();
            webType.type = response.Caller;
            webType.data = response.data;
            evaluateJavascript(webType);
        }
    }

    public void evaluateJavascript(CampusLiveDefines.RequestWebType webType){
        // Gson omits null fields by default, so a reply with no data becomes
        // javascript:nativeInterceptCallback({"type":"live_pause"}); the page must define
        // nativeInterceptCallback and mWebView must already exist.
        String json = new Gson().toJson(webType);
        String jsonToWeb = "javascript:nativeInterceptCallback("+json+")";
        LogUtils.v("ccc 注入jsonToWeb:"+jsonToWeb);
        mWebView.evaluateJavascript(jsonToWeb, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtils.d("ccc value="+ value);
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        LogUtils.v("ccc onServiceConnected");
        mRefService = (NetworkService) service;

        // Each string must match the name of a public slot method above exactly, since the
        // connection is made by name with this fragment as owner.
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveGetTokenResponse().connect(CampusLiveFragment.this,"slotCampusLiveGetTokenResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveLeaveResponse().connect(CampusLiveFragment.this,"slotCampusLiveLeaveResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveFinishResponse().connect(CampusLiveFragment.this,"slotCampusLiveFinishResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLivePauseResponse().connect(CampusLiveFragment.this,"slotCampusLivePauseResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveRestoreResponse().connect(CampusLiveFragment.this,"slotCampusLiveRestoreResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveJoinByIdResponse().connect(CampusLiveFragment.this,"slotCampusLiveJoinByIdResponse");
        EBoxSdkHelper.get().getCampusLiveModule().getCampusLiveShowQRCodeResponse().connect(CampusLiveFragment.this,"slotCampusLiveShowQRCodeResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        LogUtils.v("ccc onServiceDisconnecting");
        // Passes the same owner object used in the connect calls; this also runs from onDestroy.
        EBoxSdkHelper.get().destroyOwner(CampusLiveFragment.this);
        if (mRefService!=null){
            mRefService = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        Log.v("ccc","LoginFragment:"+v.getId());
    }
    /*********************** 监听事件 *************************************************************/
    public boolean onKeybackEvent(){
        // true means the WebView consumed Back by going back in its history; false, also returned
        // before the WebView exists, leaves Back to the caller.
        if (mWebView!=null && mWebView.canGoBack()){
            mWebView.goBack();//网页退回
            return true;
        }
        return false;
    }
}
