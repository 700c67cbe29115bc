/*
 * Keeps the shared group and screen-share state in Common up to date from group notifications, and
 * relays group actions to the group module. subscribeObserves registers observers for group
 * status, share changes and file-to-member transfers. Share notifications change the three static
 * fields only when at least one of them differs, and then pick a guest or host display. Share
 * requests forward only failures to the delegate, control requests forward only successes, and
 * file transfer replies are passed on in full.
 */
package belrenor.ux.presenter;

import static belrenor.common.Common.s_nGroupStatus;
import static belrenor.common.Common.s_nShareScreenRole;
import static belrenor.common.Common.s_nSharing;

import android.util.Log;

import java.util.List;

import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.group.GroupDefines;
import belrenor.model.group.GroupDefines.tagOptionGroupStatusGetResponse;
import belrenor.model.group.GroupDefines.tagRemoteGroupControlRequest;
import belrenor.model.group.GroupDefines.tagRemoteGroupControlResponse;
import belrenor.model.group.GroupDefines.tagRemoteSendFileToMember;
import belrenor.model.group.GroupDefines.tagRemoteSendFileToMemberNotify;
import belrenor.model.group.GroupDefines.tagRemoteSendFileToMemberResponse;
import belrenor.model.group.GroupDefines.tagRemoteShareNotify;
import belrenor.model.group.GroupDefines.tagRemoteShareResponse;
import belrenor.model.group.GroupModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.GroupDelegate;

public class GroupPresenter extends AbsMetaPresenter<GroupDelegate, GroupModule> {
	@Override
	public void subscribeObserves() {
		// A status notification overwrites the shared s_nGroupStatus before the view is told, so
		// the view's group and share refreshes read the new value.
		getModule().getStatusNotify().observe(this, warpCastObserver(new CastObserver<tagOptionGroupStatusGetResponse>() {
			@Override
			public void onChanged(tagOptionGroupStatusGetResponse bean) {
				s_nGroupStatus = bean.GroupStutas;
				Log.d("ccc", "ControllerFragment  slotGetGroupStatusResponse  GroupStatus:" + bean.GroupStutas);
				getView().notifyGroupStatus();
				//投屏icon状态更新
				getView().notifyShareStatus();
			}
		}));

		getModule().getShareNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteShareNotify>() {
			@Override
			public void onChanged(tagRemoteShareNotify bean) {
				dealRemoteShareNotify(bean);
			}
		}));

		getModule().getFileToMemberNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteSendFileToMemberNotify>() {
			@Override
			public void onChanged(tagRemoteSendFileToMemberNotify bean) {
				getView().slotRemoteSendFileToMemberNotify(bean);
			}
		}));
	}

	/**
	 * @param shareType
	 * @param memberIDList
	 */
	public void sendShareRequest(int shareType, List<String> memberIDList) {
		getModule().sendShareRequest(shareType, memberIDList).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteShareResponse>() {
			@Override
			public void onChanged(tagRemoteShareResponse bean) {
				LogUtils.v("ccc slotShareScreenResponse resp:" + bean);
				// Only failures reach the delegate, carrying the Result code; a successful share
				// sends nothing to it.
				if (bean.isNotSuccess()) {
					getView().showShareScreenError(bean.Result);
				}
			}
		}));
	}

	/**
	 * 分组控制请求
	 *
	 * @param bean
	 */
	public void sendControlRequest(tagRemoteGroupControlRequest bean) {
		getModule().sendControlRequest(bean).observeOnce(this, warpCastObserver(new CastObserver<tagRemoteGroupControlResponse>() {
			@Override
			public void onChanged(tagRemoteGroupControlResponse bean) {
				// Only successful control replies reach the delegate, and failures are dropped
				// without a callback.
				if (bean.isSuccess()) {
					getView().slotGroupControlResponse();
				}
			}
		}));
	}

	/**
	 * @param bean
	 */
	public void sendFileToMember(tagRemoteSendFileToMember bean) {
		getModule().sendFileToMember(bean).observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagRemoteSendFileToMemberResponse>() {
			@Override
			public void onChanged(tagRemoteSendFileToMemberResponse bean) {
				getView().slotRemoteSendFileToMemberResponse(bean);
			}
		}));
	}

	/**
	 * @param taskID
	 */
	public void sendFileStopToMember(int taskID) {
		getModule().sendFileStopToMember(taskID).observeOnce(this, warpCastObserver(new CastObserver<GroupDefines.tagRemoteStopSendFileToMemberResponse>() {
			@Override
			public void onChanged(GroupDefines.tagRemoteStopSendFileToMemberResponse bean) {
				getView().slotRemoteStopSendFileToMemberResponse(bean);
			}
		}));
	}

	private void dealRemoteShareNotify(tagRemoteShareNotify bean) {
		LogUtils.v("ccc slotRemoteShareNotify  notify:" + bean + " Common.s_nSharing:" + s_nSharing);

		// Returns early when group status, role and share type all equal the stored values, so
		// repeated identical notifications trigger no view updates.
		if (s_nGroupStatus == bean.GroupStatus && s_nShareScreenRole == bean.Role && s_nSharing == bean.Type) {
			//状态无变化，不处理
			LogUtils.v("ccc 状态无变化，不处理");
			return;
		}

		// The previous share type is kept before the fields are overwritten, so the host display
		// can tell whether the type changed.
		int oldSharing = s_nSharing;
		s_nGroupStatus = bean.GroupStatus;
		s_nShareScreenRole = bean.Role;
		s_nSharing = bean.Type;

		// Status 2 takes the guest path using the role; otherwise the host path is used. For
		// example, with stored type 0, an incoming type of 1 and status 1, the call is
		// showHostShareStatus(true, true).
		if (bean.GroupStatus == 2) {
			getView().showGuestShareStatus(bean.Role);
		} else {
			getView().showHostShareStatus(bean.Type == 1, oldSharing != bean.Type);
		}

		getView().notifyShareStatus();
		getView().notifyGroupStatus();
	}

}
