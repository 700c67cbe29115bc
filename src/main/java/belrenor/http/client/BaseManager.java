/*
 * Turns raw server replies into protocol response beans and passes each to an
 * AppUpdateVersionServer.CloudInterface callback, with a status taken from the parse result or the
 * HTTP status code. Subclasses use handleResponseEvent to parse a body and report Succ or Failed
 * by errCode. When parsing fails, it falls back to setErrMsg, which reports ErrorNetwork with a
 * -404 bean. The static helpers build responses, form-encode parameters and lazily create one
 * shared TLS socket factory. DefaultDataManager parses through buildResponse, then routes by
 * status range to overridable handlers that fire the callback.
 */
package belrenor.http.client;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import belrenor.common.LogUtils;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.DataManagerInterface;
import belrenor.http.DataUtils;
import belrenor.nt.Protocol;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;

public abstract class BaseManager {

    /**
     * Filled by getSocketFactor on its first success; it stays null after a failed build, so the
     * next call tries again.
     */
    private static SocketFactory mSocketFactory = null;

    /** header を設置する際に使うパラメータ */
    protected final String HEADER_AUTHORIZATION = "authorization";
    /** 通信に使うHTTPヘッダ */
    protected final String HEADER_TEXT_TYPE = "application/json";

    /**
     * Builds the error bean reflectively through responseCls's public String constructor, passing
     * request.Caller, or uses a plain tagOLCRResponseType when responseCls is null. If that
     * constructor is missing, or request is null while responseCls is not, the exception is caught
     * and ci receives ErrorNetwork with a null bean instead.
     */
    protected void setErrMsg(final AppUpdateVersionServer.CloudInterface ci, Class<? extends OnlineClassroomModuleDefines.tagOLCRResponseType> responseCls, Protocol.tagRequestType request) {
        try {
            OnlineClassroomModuleDefines.tagOLCRResponseType response;
            if (responseCls == null) {
                response = new OnlineClassroomModuleDefines.tagOLCRResponseType();
            } else {
                Constructor<?> constructor = responseCls.getConstructor(String.class);
                response = (OnlineClassroomModuleDefines.tagOLCRResponseType) constructor.newInstance(request.Caller);
            }
            response.Result = -404;
            response.errCode = -404;
            if (ci != null) {
                ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.ErrorNetwork, response);
            }
        } catch (Exception e) {
            if (ci != null) {
                ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.ErrorNetwork, null);
            }
            e.printStackTrace();
        }
    }

    /**
     * body を Response bean へ変換し、レスポンスを返します。
     *
     * @param ci               レスポンスを受けるコールバックインターフェース
     * @param request          リクエスト要望クラス
     * @param body             JSON response body
     * @param responseBeanType 予期のレスポンスの Bean Type
     * @return 予期のレスポンスの Bean
     */
    protected OnlineClassroomModuleDefines.tagOLCRResponseType handleResponseEvent(final AppUpdateVersionServer.CloudInterface ci, final Protocol.tagRequestType request, String body, Class<?> responseBeanType) {
        OnlineClassroomModuleDefines.tagOLCRResponseType response;
        try {
            // A body that fails to parse, or parses to another type, throws; the catch below turns
            // that into a null response instead of an exception.
            response = (OnlineClassroomModuleDefines.tagOLCRResponseType) DataUtils.getObject(responseBeanType, body);
        } catch (Exception e) {
            LogUtils.d("ll1 handleResponseEvent e:" + e);
            response = null;
        }
        if (response == null) {
            // responseBeanType must be a tagOLCRResponseType subclass here, or asSubclass throws;
            // on this path the caller gets null and ci gets the ErrorNetwork report.
            setErrMsg(ci, responseBeanType.asSubclass(OnlineClassroomModuleDefines.tagOLCRResponseType.class), request);
            return null;
        }
        response.Caller = request.Caller;
        // For example, a request MethodName of "Foo" yields "FooResponse".
        response.MethodName = request.MethodName + "Response";
        // Result mirrors the server's errCode, and only errCode 0 counts as success below; errCode
        // 3 gives Result 3 and a Failed callback, but the bean is still returned.
        response.Result = response.errCode;
        LogUtils.d("ll1 Net Res=" + new Gson().toJson(response));
        if (ci != null) {
            if (response.errCode == 0) {
                ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
            } else {
                ci.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, response);
            }
        }
        return response;
    }

    /**
     * REST接口返回一个json类型的数据，可以被 tagXxxResponseType（继承于Protocol.tagResponseType）解析.
     * 该方法将解析出的 errCode 与 errMsg 赋给 Protocol.tagResponseType 中的 Result 与 reason.
     *
     * @param expectation 期望的 response类型
     * @param text        fromJson的json值
     * @return 可返回null.
     */
    public static Protocol.tagResponseType buildResponse(Class<? extends Protocol.tagResponseType> expectation, String text) {
        // Stays null unless parsing succeeds, so each caught failure below returns null.
        Protocol.tagResponseType response = null;
        try {
            if (expectation == null) {
                return new Protocol.tagResponseType();
            }
            if (text == null) {
                // A null body yields a default-constructed bean with Result and reason left unset,
                // since nothing was parsed; a class without a public no-arg constructor ends in
                // the NoSuchMethodException branch and returns null.
                return expectation.getConstructor().newInstance();
            }
            response = (Protocol.tagResponseType) DataUtils.getObject(expectation, text);
            // If getObject returned null, this dereference throws, the generic catch handles it,
            // and null is returned.
            response.Result = response.errCode;
            response.reason = response.errMsg;
        } catch (NoSuchMethodException e) {
            LogUtils.d("ll1 buildResponse NoSuchMethodException e:" + e);
        } catch (JsonSyntaxException e) {
            LogUtils.d("ll1 buildResponse JsonSyntaxException e:" + e);
        } catch (Exception e) {
            LogUtils.d("ll1 buildResponse e:" + e);
        }
        return response;
    }

    /**
     * 根据给定的参数转换成form表单格式
     *
     * @param params 要转换的参数
     * @return 返回转换后的按表单格式的字符串
     */
    public static String convert2FormData(Map<String, Object> params) {
        // Null or empty input gives null, but a map whose values are all null gives an empty
        // string, because those entries are skipped.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Counts appended pairs rather than visited entries, so a skipped null value never leaves
        // a leading "&"; {a=1, b=null, c="x y"} gives "a=1&c=x+y", in the map's iteration order.
        int index = 0;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (index == 0) {
                builder.append(BaseManager.getUrlEncodeString(entry.getKey()) + "="
                        + BaseManager.getUrlEncodeString(entry.getValue().toString()));
            } else {
                builder.append("&" + BaseManager.getUrlEncodeString(entry.getKey()) + "="
                        + BaseManager.getUrlEncodeString(entry.getValue().toString()));
            }
            index++;
        }
        return builder.toString();
    }

    /**
     * UrlEncode 编码
     *
     * @param text
     * @return 返回已经Encode编码的字符串
     */
    public static String getUrlEncodeString(String text) {
        try {
            // URLEncoder turns spaces into "+"; text must not be null.
            return URLEncoder.encode(text, "utf8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("UnsupportedEncodingException " + e);
        }
        return null;
    }

    /**
     * The TLS context gets an empty key manager array, so no client certificate is offered, and
     * null trust managers, which SSLContext.init treats as the platform defaults. Any failure is
     * logged and returns null.
     */
    public static SocketFactory getSocketFactor() {
        if (mSocketFactory != null) {
            return mSocketFactory;
        }
        try {
            final SSLContext tlsContext = SSLContext.getInstance("TLS");
            tlsContext.init(new KeyManager[0], null, new SecureRandom());
            mSocketFactory = tlsContext.getSocketFactory();
            return mSocketFactory;
        } catch (KeyManagementException e) {
            LogUtils.e("KeyManagementException e:" + e);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("NoSuchAlgorithmException e:" + e);
        } catch (Exception e) {
            LogUtils.e("Exception e:" + e);
        }
        return null;
    }


    /**
     * Turns one HTTP status and body into a cloudCallback. If an overriding handle* method returns
     * false, getDataOnResult also sends Failed.
     */
    public static class DefaultDataManager implements DataManagerInterface {

        protected String mLogTag;
        protected Class<? extends Protocol.tagResponseType> mResponseCls;
        protected AppUpdateVersionServer.CloudInterface mCloudInterface;
        protected String mCaller;

        public DefaultDataManager(AppUpdateVersionServer.CloudInterface cloudInterface) {
            this(cloudInterface, null, null);
        }

        public DefaultDataManager(AppUpdateVersionServer.CloudInterface cloudInterface, String caller, Class<? extends Protocol.tagResponseType> responseCls) {
            this.mCloudInterface = cloudInterface;
            this.mCaller = caller;
            this.mResponseCls = responseCls;
            // Defaults the log tag to the runtime class name, so a subclass logs under its own
            // name until setLogTag replaces it.
            mLogTag = getClass().getSimpleName();
        }

        public void setLogTag(String logTag) {
            mLogTag = logTag;
        }

        @Override
        public void getDataOnResult(int httpStatusCode, String responseBody) {
            Log.d(mLogTag, "ll1 getDataOnResult httpStatusCode:" + httpStatusCode + ",responseBody:" + responseBody);
            // Parsing happens before status routing, so error statuses still deliver whatever bean
            // the body produced, or null.
            Protocol.tagResponseType response = BaseManager.buildResponse(mResponseCls, responseBody);
            if (response != null) {
                response.Caller = mCaller;
            }
            Log.d(mLogTag, "ll1 getDataOnResult response:" + DataUtils.beanToJson(response));
            // The four default handlers all return true, so this Failed fallback runs only when an
            // override returns false.
            if (!handleHttpResponse(httpStatusCode, response)) {
                doCloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, response);
            }
        }

        /**
         * 200–299 keeps Result as the parsed errCode. 300–599, and 600 and above, overwrite Result
         * with the status. Anything below 200, such as 0, goes to the unknown handler. For
         * example, 404 sets Result to 404 and sends Failed.
         */
        protected boolean handleHttpResponse(int httpStatusCode, Protocol.tagResponseType response) {
            if (httpStatusCode >= 200 && httpStatusCode < 300) { //http 2xx successful status code
                return handleHttpSuccessfulStatusCode(httpStatusCode, response);
            }
            if (httpStatusCode >= 300 && httpStatusCode < 600) { //http 3xx-5xx errors status code
                setResponseErrorResult(httpStatusCode, response);
                return handleHttpStandardFailureStatusCode(httpStatusCode, response);
            }
            if (httpStatusCode >= 600) { // custom status code
                setResponseErrorResult(httpStatusCode, response);
                return handleHttpCustomStatusCode(httpStatusCode, response);
            }
            // Maybe canceled,and the Status Code == 0;
            // Or some other status code, cause unknown errors!
            setResponseErrorResult(httpStatusCode, response);
            return handleHttpUnknownStatusCode(httpStatusCode, response);
        }

        protected void doCloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object response) {
            if (mCloudInterface != null) {
                mCloudInterface.cloudCallback(status, response);
            }
        }

        protected boolean handleHttpSuccessfulStatusCode(int httpStatusCode, Protocol.tagResponseType response) {
            doCloudCallback(AppUpdateVersionServer.CloudResponseStatus.Succ, response);
            return true;
        }

        /**
         * 601 maps to Canceled, 602 to FileNotFoundException and 604 to ErrorNetwork; any other
         * code of 600 or more, such as 603, stays Failed.
         */
        protected boolean handleHttpCustomStatusCode(int httpStatusCode, Protocol.tagResponseType response) {
            AppUpdateVersionServer.CloudResponseStatus statusReason = AppUpdateVersionServer.CloudResponseStatus.Failed;
            if (httpStatusCode == 601) {
                statusReason = AppUpdateVersionServer.CloudResponseStatus.Canceled;
            } else if (httpStatusCode == 602) {
                statusReason = AppUpdateVersionServer.CloudResponseStatus.FileNotFoundException;
            } else if (httpStatusCode == 604) {
                statusReason = AppUpdateVersionServer.CloudResponseStatus.ErrorNetwork;
            }
            doCloudCallback(statusReason, response);
            return true;
        }

        protected boolean handleHttpStandardFailureStatusCode(int httpStatusCode, Protocol.tagResponseType response) {
            doCloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, response);
            return true;
        }

        protected boolean handleHttpUnknownStatusCode(int httpStatusCode, Protocol.tagResponseType response) {
            doCloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, response);
            return true;
        }

        /**
         * Replaces the errCode that buildResponse copied into Result, so failed calls report the
         * HTTP or custom status; with a null bean only a log line is written.
         */
        protected void setResponseErrorResult(int httpStatusCode, Protocol.tagResponseType response) {
            if (response != null) {
                response.Result = httpStatusCode;
            } else {
                Log.e(mLogTag, "ll1 setResponseErrorResult ,httpStatusCode:" + httpStatusCode + ",response==null");
            }
        }
    }

}
