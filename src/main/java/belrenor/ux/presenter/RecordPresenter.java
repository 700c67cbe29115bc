/*
 * Bridges a record view delegate and RecordModule: persistent observers forward record and
 * record-strategy notifications to the view, and each send method issues one module request whose
 * single reply goes back to the view through observeOnce. Snapshot replies take the longest path.
 * Through dealSnapshotResponse they either decode inline image data or download one or two image
 * files over HTTP into a local snapshot folder, and they end in exactly one showSnapshotSuccess
 * call, or in showSnapshotError if the reply reports failure.
 */
package belrenor.ux.presenter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.CloudUpdateVersionServer;
import belrenor.model.camera.CameraDefines;
import belrenor.model.media.MediaDefines;
import belrenor.model.record.RecordDefines;
import belrenor.model.record.RecordModule;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.FileHelper;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.RecordDelegate;

public class RecordPresenter extends AbsMetaPresenter<RecordDelegate, RecordModule> {
	/**
	 * Singleton used here only for its downloadFile call, which fetches the snapshot images named
	 * in HTTP-style snapshot replies.
	 */
	private final CloudUpdateVersionServer mUpdateVersionServer = CloudUpdateVersionServer.getInstance();

	/**
	 * Registers long-lived observers, unlike the send methods below, so every later record or
	 * strategy notification reaches the view until this presenter stops observing.
	 */
	@Override
    public void subscribeObserves() {
		getModule().getRecordNotify().observe(this, warpCastObserver(new CastObserver<RecordDefines.tagRemoteRecordNotify>(){
			@Override
			public void onChanged(RecordDefines.tagRemoteRecordNotify notify) {
				getView().slotRecordNotify(notify);
			}}));
		getModule().getRecordModeNotify().observe(this, warpCastObserver(new CastObserver<RecordDefines.tagRecordStrategyInfoNotify>(){
			@Override
			public void onChanged(RecordDefines.tagRecordStrategyInfoNotify notify) {
				getView().slotRecordStrategyNotify(notify);
			}}));
	}
	
	/**
	 * The reply is handled once and handed to dealSnapshotResponse, which decides between inline
	 * data and file download.
	 */
	public void sendSnapshotRequest() {
        getModule().sendSnapshotRequest().observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagRemoteSnapshotResponse>(){
            @Override
            public void onChanged(final RecordDefines.tagRemoteSnapshotResponse respond) {
            	dealSnapshotResponse(respond);
            }}));
    }
	
	/**
	 * Inside the callback, status is the response object, shadowing the int argument sent as the
	 * request value.
	 */
	public void sendRecordStatusRequest(int status) {
        getModule().sendRecordStatusRequest(status).observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagRemoteRecordResponse>(){
            @Override
            public void onChanged(RecordDefines.tagRemoteRecordResponse status) {
            	Log.v("ccc", "slotRecordResponse status:" + status);
            	getView().slotRecordResponse(status);
            }}));
    }

	/**
	 * A null reply is ignored, a failed one shows an error, and a successful one is split on
	 * FilePath: null means the image is carried inline as base64 data, otherwise it is downloaded.
	 */
	public void dealSnapshotResponse(final RecordDefines.tagRemoteSnapshotResponse rsp) {
		if(rsp == null) return; 
		final int result = rsp.Result;
		LogUtils.v("ccc " + rsp);
		if(rsp.isNotSuccess()){
			getView().showSnapshotError(result);
			
		}else{
			if(rsp.FilePath == null){
				LogUtils.v("ccc FilePath为null, 说明是JPG版的V5V6, 使用老版本的截图逻辑");
				dealSnapshotResponseForV5(rsp);
			}else{
				LogUtils.v("ccc FilePath不为Null, 是Http版的V5V6V7, 分别按路径下载截图图片");
				// The key is a timestamp such as yyyy-MM-dd HH_mm_ss, with underscores so the file
				// name holds no colons; both primary and secondary files reuse this one key.
				Date curDate = new Date(System.currentTimeMillis());
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
	            final String key=df.format(curDate);
	            Log.v("ccc", "即将请求下载主屏截图:" + rsp.FilePath);
				final String downloadPath = Environment.getExternalStorageDirectory().getPath()+ "/CastController/ScreenCast/snapshot/";
				final File folder = new File(downloadPath);
				// The folder is created before the first download, and the secondary download
				// writes into the same folder without checking again.
				if(!folder.exists()){
					folder.mkdirs();
				}
				final String downloadPathFinal = downloadPath + "snapshot_"+ key +".png";
				// The remote path is appended as the path query parameter on port 9072 of the
				// address from getConnectClassRoomInfo().
				String requestUri ="http://"+ EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4+":9072/file?path="+rsp.FilePath;
				LogUtils.v("ccc downloadPath:" + downloadPathFinal);
				LogUtils.v("ccc requestUri:" + requestUri);
				// The secondary download starts only inside this callback, after the primary
				// succeeds, so the two downloads never overlap.
				mUpdateVersionServer.downloadFile(new AppUpdateVersionServer.CloudInterface() {
					@Override
					public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object data) {
						LogUtils.v("ccc 主屏 arg0:" + status );
						if(status == AppUpdateVersionServer.CloudResponseStatus.Succ){
							getView().showDownloadThumbnail(downloadPathFinal, rsp.FilePath);
							//如果有副屏数据,那么,主屏下载完, 尝试下载副屏 , 如果没有副屏数据, 那么通知截图完成.
							if(rsp.FilePathSec == null){
								LogUtils.v("ccc 没有副屏, 直接弹成功提示, 若在图库界面还需刷新数据");
								// Only this branch calls notifySnapshotOrRecordSaveComplete; the
								// secondary branch reports success but does not send that
								// notification.
								getView().showSnapshotSuccess(result, true, rsp);
								getView().notifySnapshotOrRecordSaveComplete(false);
							}else{
								Log.v("ccc", "即将请求下载副屏截图:" + rsp.FilePathSec);
								// The secondary image gets the same key plus a -1 suffix, for
								// example snapshot_KEY.png and snapshot_KEY-1.png, so the pair can
								// be matched by name.
								final String downloadPathSdFinal = Environment.getExternalStorageDirectory().getPath()
										+ "/CastController/ScreenCast/snapshot/snapshot_" + key + "-1.png";
								String requestUriSd ="http://"+ EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4+":9072/file?path="+rsp.FilePathSec;
								LogUtils.v("ccc downloadPathSec:" + downloadPathSdFinal);
								LogUtils.v("ccc requestUriSec:" + requestUriSd);
								mUpdateVersionServer.downloadFile(new AppUpdateVersionServer.CloudInterface() {
									@Override
									public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus statusSec, Object dataSec) {
										LogUtils.v("ccc 副屏 arg0:" + statusSec );
										// Success here reflects only the secondary download, since
										// the primary is known to have succeeded to reach this
										// point.
										getView().showSnapshotSuccess(result, statusSec == AppUpdateVersionServer.CloudResponseStatus.Succ, rsp);
									}
								}, null, downloadPathSdFinal, requestUriSd, (int) rsp.FileSizeSec);
							}
						}else{
							LogUtils.v("ccc 主屏下载失败, 直接判为失败");
							// When the primary download fails, the secondary file is never
							// attempted.
							getView().showSnapshotSuccess(result, false, rsp);
						}
					}
				}, null, downloadPathFinal, requestUri, (int) rsp.FileSize);
			}
		}
	}

	/**
	 * Takes no null check of its own; it relies on dealSnapshotResponse having already rejected
	 * null and failed replies.
	 */
	public void dealSnapshotResponseForV5(final RecordDefines.tagRemoteSnapshotResponse rsp){
		LogUtils.v("ccc v5版本的截图处理");
		int result = rsp.Result;
		Bitmap snapShotBitmap = Common.decodeBase64(rsp.JpegData);
		Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        String key =df.format(curDate);
        final String fileName = "snapshot_"+key+".png";
        // Success is reported as soon as the base64 data decodes to a bitmap, before the file save
        // finishes; a null bitmap reports failure and nothing is saved.
        getView().showSnapshotSuccess(result, snapShotBitmap != null, rsp);
        if(snapShotBitmap != null){
        	Log.v("ccc", "即将存储bitmap:" + snapShotBitmap.getWidth() + "x" + snapShotBitmap.getHeight());
        	String path = Environment.getExternalStorageDirectory().getPath() + "/CastController/ScreenCast/snapshot/";
    		FileHelper.saveBitmap2File(snapShotBitmap, fileName,	path, new FileHelper.OnSaveSuccessFileCallback() {
				@Override
				public void onSuccess(String localPath) {
					// There is no remote path for inline snapshots, so the saved local path is
					// passed as both arguments.
					getView().showDownloadThumbnail(localPath, localPath);
				}
			});
        }
	}
	
	/**
	 * The caller's View is passed back to the view with the reply, so the view knows which widget
	 * triggered the request.
	 */
	public void sendRecordGetRequest(final View view) {
        getModule().sendRecordGetRequest().observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagOptionRecordGetResponse>(){
            @Override
            public void onChanged(final RecordDefines.tagOptionRecordGetResponse respond) {
            	getView().slotRecordingGetResponse(respond, view);
            }}));
    }
	
	public void sendRecordStorageRequest() {
		getModule().sendRecordStorageRequest().observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagRemoteDiskResponse>(){
            @Override
            public void onChanged(MediaDefines.tagRemoteDiskResponse status) {
            	getView().slotRecordStorageResponse(status);
            }}));
    }
	
	public void sendRecordStrategyInfoRequest() {
		getModule().sendRecordStrategyInfoRequest().observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagRecordStrategyInfoResponse>(){
            @Override
            public void onChanged(RecordDefines.tagRecordStrategyInfoResponse status) {
            	getView().slotRecordStrategyResponse(status);
            }}));
    }
	
	/**
	 * Fire-and-forget: replies are only seen through the observer registered by
	 * getThumbnailGetNotify.
	 */
	public void sendThumbnailGetRequestNormal(String macAddress){
		getModule().sendThumbnailGetRequestNormal(macAddress);
	}

    /**
     * Uses observe rather than observeOnce, so each thumbnail notification reaches the view after
     * registration.
     */
    public void getThumbnailGetNotify(){
        getModule().getThumbnailGetNotify().observe(this, warpCastObserver(new CastObserver<CameraDefines.tagOptionIPCCameraThumbnailResponse>(){
            @Override
            public void onChanged(CameraDefines.tagOptionIPCCameraThumbnailResponse status) {
                getView().slotThumbnailGetNotify(status);
            }}));
    }
	
	public void sendChangeRecordModeRequest(int mode){
		getModule().sendChangeRecordModeRequest(mode).observeOnce(this, warpCastObserver(new CastObserver<RecordDefines.tagChangeRecordModeResponse>(){
            @Override
            public void onChanged(RecordDefines.tagChangeRecordModeResponse rsp) {
            	getView().slotRecordModeChange(rsp);
            }}));
	}
	
	public void sendEjectUsbDeviceRequest(){
		getModule().sendEjectUsbDeviceRequest().observeOnce(this, warpCastObserver(new CastObserver<MediaDefines.tagEjectUsbDeviceResponse>(){
            @Override
            public void onChanged(MediaDefines.tagEjectUsbDeviceResponse status) {
            	getView().slotEjectUsbDevice(status);
            }}));
	}


}
