/*
 * Checks whether the server address from Common can be reached, and reports one CheckResult to a
 * callback supplied by the caller. doNetCheck strips a URL scheme from the address and arms a
 * 4-second timeout on a static Handler. It then hands the host to NetworkReachable, whose five
 * outcomes each map to one enum value. The timeout runnable and the five reachability callbacks
 * share a TimeOutDeal flag, so whichever result arrives first is delivered and later ones are
 * dropped.
 */
package belrenor.nt.module;

import android.os.Handler;

import java.util.Arrays;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkReachable;

/**
 * 用于检测HDKT服务器的网络环境好坏情况，根据结果分析返回原因
 */
public class NetStatusCheck
{
    /**
     * TimeOut comes from the local timer; each of the other five comes from the matching
     * NetworkReachable callback.
     */
    public enum CheckResult {
        TimeOut,    // 超时
        InvalidAddress, // 无效地址
        DnsFailure, // DNS解析失败
        IpUnReachable,  // IP地址不可达
        PortUnReachable,  // 端口不可达
        Congratulations,    // 正常
    }
    public interface CheckResultCallback {
        void CheckResultNoUIThread(CheckResult result);
    }

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that first
     * initializes this class, and the timeout runnable runs there.
     */
    private static final Handler mHandler = new Handler();

    /**
     * 发起网络检测
     * @param callback 检测结果回调
     */
    public static void doNetCheck(final CheckResultCallback callback){
        String ip = Common.getHDKTEduServerIpAddress();
        if (ip.contains("http")){
            String[] arr = ip.split("//");
            ip = arr[1];
            LogUtils.v("ccc arr:" + Arrays.toString(arr));
        }
        LogUtils.v("ccc 探测Ip连接:"+ip);
        // Final copy so the anonymous callbacks below can log it.
        final String unifyIp = ip;

        // 对超时进行处理
        final TimeOutDeal timeOutDeal = new TimeOutDeal();
        timeOutDeal.callback = callback;
        final Runnable timeOutRunable = new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 连接超时！");
                if (!timeOutDeal.isAlreadCallBack){
                    timeOutDeal.isAlreadCallBack = true;
                    callback.CheckResultNoUIThread(CheckResult.TimeOut);
                }
            }
        };
        // Armed before the check starts, so it covers the whole check; if no result arrives within
        // 4000 ms, the caller gets TimeOut.
        mHandler.postDelayed(timeOutRunable,4000);

        NetworkReachable.isHostReachable(ip,new NetworkReachable.Callback() {
            @Override
            public void onInvalidAddress() {
                LogUtils.v("ccc 无效地址！" + unifyIp);
                // Cancels the pending timeout before reporting. The flag check is still needed in
                // case the timer already fired.
                mHandler.removeCallbacks(timeOutRunable);
                if (!timeOutDeal.isAlreadCallBack){
                    timeOutDeal.isAlreadCallBack = true;
                    callback.CheckResultNoUIThread(CheckResult.InvalidAddress);
                }
            }

            @Override
            public void onDnsFailure() {
                LogUtils.v("ccc DNS解析失败！" + unifyIp);
                mHandler.removeCallbacks(timeOutRunable);
                if (!timeOutDeal.isAlreadCallBack){
                    timeOutDeal.isAlreadCallBack = true;
                    callback.CheckResultNoUIThread(CheckResult.DnsFailure);
                }
            }

            @Override
            public void onIpUnReachable() {
                LogUtils.v("ccc IP地址不可达！" + unifyIp);
                mHandler.removeCallbacks(timeOutRunable);
                if (!timeOutDeal.isAlreadCallBack){
                    timeOutDeal.isAlreadCallBack = true;
                    callback.CheckResultNoUIThread(CheckResult.IpUnReachable);
                }
            }

            @Override
            public void onPortUnReachable() {
                LogUtils.v("ccc 端口不可达！" + unifyIp);
                mHandler.removeCallbacks(timeOutRunable);
                if (!timeOutDeal.isAlreadCallBack){
                    timeOutDeal.isAlreadCallBack = true;
                    callback.CheckResultNoUIThread(CheckResult.PortUnReachable);
                }
            }

            @Override
            public void onCongratulations() {
                LogUtils.v("ccc 连接成功！" + unifyIp);
                mHandler.removeCallbacks(timeOutRunable);
                if (!timeOutDeal.isAlreadCallBack){
                    timeOutDeal.isAlreadCallBack = true;
                    callback.CheckResultNoUIThread(CheckResult.Congratulations);
                }
            }
        });
    }

    /**
     * Mutable holder shared by the timeout runnable and the reachability callbacks, since locals
     * captured by anonymous classes must be final.
     */
    public static class TimeOutDeal
    {
        boolean isAlreadCallBack = false;
        CheckResultCallback callback;
    }
}
