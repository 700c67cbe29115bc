/*
 * Runs the in-app update check. requestNewVersion builds a version query for the running app and
 * sends it through the shared CloudUpdateVersionServer. When the first software entry says
 * NEED_UPDATE, it stores the offered version and the APK path and shows a dialog. The dialog's
 * download button starts the download with a progress bar; at 100 it checks the checksum and hands
 * the APK to the installer through a FileProvider URI. The request callback writes mActivity,
 * mNewVersion, APP_PATH and mAbsDialog, and the dialog listeners read them, so requestNewVersion
 * must run before the dialog is used.
 */
package belrenor.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.Md5CaculateUtil;
import mw.android.update.RequestUpdateEntity;
import mw.android.update.ResponseUpdateEntity;
import belrenor.ux.AbsDialog;

public class HttpRequest {
    private static HttpRequest mHttpRequest;
    /**
     * Created lazily; clear() drops the instance, so the next call builds one with no dialog,
     * version or path.
     */
    public static HttpRequest getInstance() {
        if(mHttpRequest == null) {
            mHttpRequest = new HttpRequest();
        }
        return mHttpRequest;
    }
    public void clear(){
        mHttpRequest = null;
    }

    /**
     * Returns -1 when the package info cannot be read.
     */
    public int getAppVersionCode(Context context) {
        int versioncode = -1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versioncode;
    }

    /**
     * Appends "R" to the installed version name, e.g. "1.2.3" becomes "1.2.3R"; this string is
     * sent as the software version.
     */
    public String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName+"R";
    }



    /**
     * Set on each requestNewVersion call that passes the locale check; used to inflate the dialog
     * and to start the installer.
     */
    private Activity mActivity;
    /**
     * Offer from the latest NEED_UPDATE reply; the download listener reads its URL, size and
     * checksum when the button is pressed.
     */
    private ResponseUpdateEntity.ResponseSoftware.NewVersion mNewVersion;
    /**
     * Built once and reused, so later offers show this same dialog.
     */
    private AbsDialog mAbsDialog;


    /**
     * Target APK and also the resume file: a partial file already at this path is continued, not
     * restarted.
     */
    private String APP_PATH;

    /**
     * The version label and change log are fixed when the dialog is first built, while the
     * download listener reads mNewVersion and APP_PATH at click time.
     */
    private View getFindNewVersionView(String version){
        View root = LayoutInflater.from(mActivity).inflate(R.layout.pop_find_new_version, null);
        final TextView tv_new = (TextView) root.findViewById(R.id.textView_new_version);
        TextView tv_cancle = (TextView) root.findViewById(R.id.textView_cancle);
        TextView tv_confirm = (TextView) root.findViewById(R.id.textView_confirm);
        TextView tv_content = (TextView) root.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_content.setText(mNewVersion.getChange_log());


        tv_confirm.setText(R.string.download);

        final ProgressBar progressbar = (ProgressBar) root.findViewById(R.id.progressbar);
        tv_new.setText(version);

        // Only hides the dialog and bar; a download already started keeps running, and pressing
        // download again just adds another listener to it.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             mAbsDialog.dismiss();
                                             progressbar.setVisibility(View.GONE);
                                         }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.VISIBLE);
                LogUtils.v("ccc 开始下载！APP_PATH："+ APP_PATH+" mNewVersion.getUrl():"+mNewVersion.getUrl()+" mNewVersion.getSize():"+mNewVersion.getSize());

                // Uses the overload without a CloudInterface, so only progress arrives here;
                // failures and cancels reach this dialog only as progress that stops.
                CloudUpdateVersionServer.getInstance().downloadFile(new INotifyProgress() {
                    @Override
                    public void notifyProgress(int progress, int speed) {
                        // Values are already rescaled to the whole file by the server object.
                        progressbar.setProgress(progress);
                        LogUtils.d("dbg progress:" + progress);
                        // A 100 also arrives at once when the file is already complete, so the
                        // install starts without a new transfer.
                        if (progress == 100) {
                            // 切换到UI线程启动安装
                            mActivity.runOnUiThread( new Runnable(){
                                @Override
                                public void run() {
                                    LogUtils.v("ccc 下载完成，启动安装！！");
                                    mAbsDialog.dismiss();
                                    progressbar.setVisibility(View.GONE);
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        File file = new File(APP_PATH);
                                        // A package whose MD5 differs from the offered checksum is not installed; it goes, so a retry downloads it anew
                                        String checksum = mNewVersion.getChecksum();
                                        // The comparison ignores case, and a null or empty
                                        // checksum skips it; a missing file throws
                                        // FileNotFoundException, which the catch turns into a
                                        // toast.
                                        if (checksum != null && !checksum.isEmpty() && !checksum.equalsIgnoreCase(Md5CaculateUtil.getHash(new FileInputStream(file)))) {
                                            file.delete();
                                            Toast.makeText(mActivity, R.string.apk_install_failed, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // getUriForFile throws IllegalArgumentException when the
                                        // file lies outside the provider's configured paths, which
                                        // the catch also handles.
                                        Uri uri = FileProvider.getUriForFile(mActivity, "belrenor.castbox.controller.pro.provider", file);
                                        // Lets the installer read the content URI, which it could
                                        // not open otherwise.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                        mActivity.startActivity(intent);

                                    } catch (IllegalArgumentException | FileNotFoundException e) {
                                        Log.e("belrenor", "install failed, APP_PATH:" + APP_PATH, e);
                                        Toast.makeText(mActivity, R.string.apk_install_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    }

                }, APP_PATH, mNewVersion.getUrl(), mNewVersion.getSize());
            }
        });
        return root;
    }

    /**
     * 请求新版本
     *
     * @param activity
     */
    public void requestNewVersion(Activity activity, View root, AppUpdateVersionServer.CloudInterface callback) {

        // Any language without "zh" gets Failed at once, with no network request and no dialog.
        if (!Locale.getDefault().getLanguage().contains("zh")) {
            callback.cloudCallback(AppUpdateVersionServer.CloudResponseStatus.Failed, null);
            return;
        }

        mActivity = activity;
        RequestUpdateEntity requestUpdateImageEntity = new RequestUpdateEntity();
        requestUpdateImageEntity.setVersion("2.0"); // 协议版本，不关心本身功能

        // 设备信息
        RequestUpdateEntity.DeviceInfo devinfo = new RequestUpdateEntity.DeviceInfo();
        // Only sn and lang carry values; the other device fields are sent empty.
        devinfo.setEthmac("");
        devinfo.setHwid("");
        devinfo.setPn("");
        devinfo.setSecret("");
        devinfo.setSn("android-ClassHub");
        devinfo.setSpn("");
        devinfo.setLang(Locale.getDefault().toString().contains("zh") ? "zh-cn" : "en-us");
        requestUpdateImageEntity.setDevinfo(devinfo);

        // 固件信息
        ArrayList<RequestUpdateEntity.RequestSoftware> arrayList = new ArrayList<>();
        RequestUpdateEntity.RequestSoftware requestSoftware = new RequestUpdateEntity.RequestSoftware();

        if (Common.isGeeControl()) {
            //魔迩
            requestSoftware.setId("1617");
        } else {
            //强网机
            requestSoftware.setId("1217");
        }
        requestSoftware.setBranch("01");// 固定01
        requestSoftware.setName("belrenor");
        // Sent with the "R" suffix, e.g. "1.2.3R".
        String version = getAppVersionName(activity);
        Log.d("belrenor","version:"+version);
        requestSoftware.setVersion(version);// 固件版本号
        arrayList.add(requestSoftware);
        requestUpdateImageEntity.setSoftware(arrayList);


        // 请求最新图像
        CloudUpdateVersionServer.getInstance().setServerAddress("http://update.example:9090/");
        CloudUpdateVersionServer.getInstance().requestUpdateImage(new AppUpdateVersionServer.CloudInterface() {
                                                                      @Override
                                                                      public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object obj) {
                                                                          Log.d("belrenor", "请求更新image obj:" + obj + " status:" + status);
                                                                          // Stays Failed for errors, for replies that are not
                                                                          // Succ and for replies that need no update.
                                                                          AppUpdateVersionServer.CloudResponseStatus cloudResponseStatus = AppUpdateVersionServer.CloudResponseStatus.Failed;
                                                                          // 根据响应决定
                                                                          if (status.equals(AppUpdateVersionServer.CloudResponseStatus.Succ)) {
                                                                              ResponseUpdateEntity responseUpdateImageEntity = (ResponseUpdateEntity) obj;
                                                                              // Only the first software entry is read, so a
                                                                              // successful reply must hold at least one.
                                                                              if (responseUpdateImageEntity.getSoftware().get(0).getUpdate_type() != null && responseUpdateImageEntity.getSoftware().get(0).getUpdate_type().equals("NEED_UPDATE")) {
                                                                                  // 有新版本，弹出下载对话框
                                                                                  mNewVersion = responseUpdateImageEntity.getSoftware().get(0).getNew_version();
                                                                                  String fileName = mNewVersion.getNumber();
                                                                                  String defaultIpPath = mActivity.getExternalFilesDir("").getPath();
                                                                                  // Slashes and backslashes in the version number
                                                                                  // become '_', keeping the name a single path
                                                                                  // segment. Example: "2.1/3" gives
                                                                                  // "CastController-2.1_3.apk".
                                                                                  APP_PATH = defaultIpPath + "/CastController-" + fileName.replace('/', '_').replace('\\', '_') + ".apk";

                                                                                  Log.d("belrenor","APP_PATH:"+APP_PATH+ " mAbsDialog:"+mAbsDialog);
                                                                                  // The dialog and its view are built only on the
                                                                                  // first offer; later offers call show on the same
                                                                                  // instance.
                                                                                  if (mAbsDialog == null) {
                                                                                      mAbsDialog = new AbsDialog(mActivity, R.style.customDialog);
                                                                                      mAbsDialog.setContentView(getFindNewVersionView(fileName));
                                                                                  }
                                                                                  mAbsDialog.show();
                                                                                  cloudResponseStatus = AppUpdateVersionServer.CloudResponseStatus.Succ;

                                                                              }
                                                                          }
                                                                          // The caller gets only the status, never the
                                                                          // response object.
                                                                          callback.cloudCallback(cloudResponseStatus, null);
                                                                      }
                                                                  },

                requestUpdateImageEntity
        );
    }
}
