/*
 * Runs a device inspection screen: it sends operate and item-info requests through the module,
 * listens for sync and net-speed notifications, and pushes the parsed values into the view.
 * sendInspectStart subscribes to the sync notify before it sends its request, and sendInspectStop
 * removes that observer before it sends its own. Both reset the shared chart line map. That map is
 * rebuilt only when sendInspectGetInfoByType gets a successful, non-empty response, and until then
 * chart samples from sync notifications are dropped. Number-valued sync entries are grouped per
 * item id before reaching the view, while string entries are pushed one by one.
 */
package belrenor.ux.delegate.inspection;

import android.util.SparseArray;

import java.util.List;

import mw.android.utils.LogUtils;

import belrenor.castbox.controller.pro.R;
import belrenor.core.observer.CastObserver;
import belrenor.libj.CollectionUtils;
import belrenor.nt.model.basic.BoxBasicDefines;
import belrenor.nt.model.basic.BoxBasicDefines.InspectData;
import belrenor.nt.model.basic.BoxBasicDefines.tagRemoteInspectGetItemInfoResponse;
import belrenor.nt.model.basic.BoxBasicDefines.tagRemoteInspectNetSpeedNotify;
import belrenor.nt.model.basic.BoxBasicDefines.tagRemoteInspectOperateResponse;
import belrenor.nt.model.basic.BoxBasicDefines.tagRemoteInspectSyncNotify;
import belrenor.nt.model.basic.BoxBasicModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.inspection.InspectionLineChartDialog.LineItem;

public class InspectionPresenter extends AbsMetaPresenter<InspectionDelegate, BoxBasicModule> {
    /**
     * Passed to CollectionUtils.addCircleArr as the window length for each chart line's samples.
     */
    public static final int QUALITY_COUNT = 30;
    /**
     * Maps a key from InspectionUtility.getDataKeyType to the chart line it feeds. It is null
     * until the first successful info response, and start and stop set it back to null, which
     * turns dealInspectionChartData into a no-op.
     */
    private SparseArray<InspectionLineChartDialog.LineItem> mStatisticsLineIndexMap;

    @Override
    public void subscribeObserves() {
        // Only the net-speed notify is bound here; the sync notify is bound and released by
        // sendInspectStart and sendInspectStop.
        subscribeNetNotify();
    }

    /**
     * 订阅同步体检数据信息
     */
    private void subscribeNotify() {
        // Registered with this presenter as owner, which is the same argument unsubscribeNotify
        // later passes to removeObserver.
        getModule().getInspectSyncNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteInspectSyncNotify>() {
            @Override
            public void onChanged(tagRemoteInspectSyncNotify response) {
                // Both lists come from the same notification: the numeric list is handled first,
                // then the string list.
                dealInspectionData(response.Data);
                dealInspectionDataStr(response.DataStr);
            }
        }));
    }

    private void unsubscribeNotify() {
        getModule().getInspectSyncNotify().removeObserver(this);
    }

    public void sendInspectStart() {
        // Dropping the map makes sync chart samples be ignored until sendInspectGetInfoByType
        // rebuilds it for the new session.
        mStatisticsLineIndexMap = null;
        // Subscribing before the start request means no sync notification that follows the request
        // is missed.
        subscribeNotify();
        // The response is only logged, so a failed start leaves the view and the subscription
        // unchanged.
        getModule().sendInspectOperate(1, 1)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectOperateResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectOperateResponse response) {
                        LogUtils.d("inspection sendInspectStart Result:" + response.Result + " Operate:" + response.Operate);
                    }
                }));
    }

    public void sendInspectStop() {
        mStatisticsLineIndexMap = null;
        // The sync observer is removed before the stop request, so data that arrives late no
        // longer reaches the view.
        unsubscribeNotify();
        getModule().sendInspectOperate(1, 2)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectOperateResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectOperateResponse response) {
                        LogUtils.d("inspection sendInspectStop Result:" + response.Result + " Operate:" + response.Operate);
                    }
                }));
    }

    public void sendInspectNetStart() {
        getModule().sendInspectOperate(2, 1)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectOperateResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectOperateResponse response) {
                        LogUtils.d("inspection sendInspectNetStart Result:" + response.Result + " Operate:" + response.Operate);
                    }
                }));
    }

    public void sendInspectNetStop() {
        getModule().sendInspectOperate(2, 2)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectOperateResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectOperateResponse response) {
                        LogUtils.d("inspection sendInspectNetStop Result:" + response.Result + " Operate:" + response.Operate);
                    }
                }));
    }

    private void subscribeNetNotify() {
        getModule().getInspectNetSpeedNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteInspectNetSpeedNotify>() {
            @Override
            public void onChanged(tagRemoteInspectNetSpeedNotify response) {
                // The level is passed to the view as received, with no mapping.
                getView().showInspectNetSpeedLevel(response.SpeedLevel);
            }
        }));
    }

    /**
     * This is the only place that releases the net-speed observer bound in subscribeObserves.
     */
    public void unsubscribeNetNotify() {
        getModule().getInspectNetSpeedNotify().removeObserver(this);
    }

    /***
     * 订阅信息项通知
     */
    private void sendSubscribeInfoNotify(int infoType) {
        getModule().sendInspectOperate(infoType, 3)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectOperateResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectOperateResponse response) {
                        LogUtils.d("inspection sendUnsubscribeInfoNotify Type:" + response.Type + " Operate:" + response.Operate);
                    }
                }));
    }

    /***
     * 取消订阅信息项通知
     */
    public void sendUnsubscribeInfoNotify(int infoType) {
        getModule().sendInspectOperate(infoType, 4)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectOperateResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectOperateResponse response) {
                        LogUtils.d("inspection sendUnsubscribeInfoNotify Type:" + response.Type + " Operate:" + response.Operate);
                    }
                }));
    }

    public void sendInspectGetVideoInfo() {
        getModule().sendInspectGetItemInfo(BoxBasicDefines.INSPECT_TYPE_VIDEO)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectGetItemInfoResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectGetItemInfoResponse response) {
                        // On failure the view is not touched at all.
                        if (response.isNotSuccess()) {
                            return;
                        }
                        getView().showVideoInfo(InspectionUtility.mapperData2VideoInfo(response.DataStr));
                    }
                }));
    }

    /***
     * 获取视频通道数
     */
    public void sendInspectGetVideoTabList() {
        getModule().sendInspectGetItemInfo(BoxBasicDefines.INSPECT_TYPE_VIDEO_TAB_LIST)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectGetItemInfoResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectGetItemInfoResponse response) {
                        if (response.isNotSuccess()) {
                            return;
                        }
                        // An empty result clears the video tab chart by passing null, unlike the
                        // sound-tab request, which leaves the view as it was.
                        if (CollectionUtils.isEmpty(response.Data)) {
                            getView().showVideoTabChartData(null);
                            return;
                        }
                        // Only the first entry's Value is mapped into tabs; any other entries are
                        // ignored.
                        getView().showVideoTabChartData(InspectionUtility.mapperInfoTabList2Tabs(response.Data.get(0).Value));
                    }
                }));
    }

    /***
     * 获取音频通道数
     */
    public void sendInspectGetSoundTabList() {
        getModule().sendInspectGetItemInfo(BoxBasicDefines.INSPECT_TYPE_VIDEO_SOUND_TAB_LIST)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectGetItemInfoResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectGetItemInfoResponse response) {
                        // Failure and empty data both return without updating the sound tab chart.
                        if (response.isNotSuccess() || CollectionUtils.isEmpty(response.Data)) {
                            return;
                        }
                        getView().showSoundTabChartData(InspectionUtility.mapperInfoTabList2Tabs(response.Data.get(0).Value));
                    }
                }));
    }

    /***
     * 获取信息项数据
     */
    public void sendInspectGetInfoByType(final int infoType) {
        getModule().sendInspectGetItemInfo(infoType)
                .observeOnce(this, warpCastObserver(new CastObserver<tagRemoteInspectGetItemInfoResponse>() {
                    @Override
                    public void onChanged(tagRemoteInspectGetItemInfoResponse response) {
                        if (response.isNotSuccess() || CollectionUtils.isEmpty(response.Data)) {
                            return;
                        }

                        // The map is reused but cleared on every response, so it holds only the
                        // lines filled by the latest mapper call; dealInspectionChartData later
                        // looks samples up in it.
                        if (mStatisticsLineIndexMap == null) {
                            mStatisticsLineIndexMap = new SparseArray<>(8);
                        }
                        mStatisticsLineIndexMap.clear();

                        getView().showChartInfoData(response.InfoType,
                                InspectionUtility.mapperInfoData2ChartGroupList(response.InfoType, mStatisticsLineIndexMap, response.Data));
                        // The check uses the requested infoType, not response.InfoType; sound
                        // types get the chart data once but no live subscription.
                        if (!InspectionUtility.isSoundInfoType(infoType)) {
                            sendSubscribeInfoNotify(infoType);
                        }
                    }
                }));
    }

    /**
     * 处理体检数值信息
     */
    private void dealInspectionData(List<InspectData<Long>> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // -1 means no item has been seen yet. mapperInspectionType2Id also returns -1 for types
        // with no item, and those entries go to the chart path instead.
        int lastInspectItemId = -1;
        Long itemUplinkValue = null;
        Long itemDownlinkValue = null;
        Long itemTitleValue = null;
        int inspectItemId;
        for (InspectData<Long> inspectInfo : data) {
            // Null entries and null values are skipped without affecting the grouping.
            if (inspectInfo == null || inspectInfo.Value == null) {
                continue;
            }
            inspectItemId = InspectionUtility.mapperInspectionType2Id(inspectInfo.Type);
            // When the item id changes, the pending up and down values of the previous item are
            // flushed in one call. For example, [A tx=5, A rx=7, B tx=3] flushes A with (5, 7)
            // when B arrives. A chart-only entry (id -1) also triggers this flush, but it skips
            // the assignment of lastInspectItemId below.
            if (lastInspectItemId != -1 && lastInspectItemId != inspectItemId && (itemUplinkValue != null || itemDownlinkValue != null)) {
                getView().refreshItemData(lastInspectItemId, itemUplinkValue, itemDownlinkValue);
                itemUplinkValue = null;
                itemDownlinkValue = null;
            }

            if (inspectItemId == -1) {
                dealInspectionChartData(inspectInfo.Type, inspectInfo.FieldType, inspectInfo.Value);
                continue;
            }

            // The mic and speaker types choose the side by type and ignore FieldType.
            if (inspectInfo.Type == BoxBasicDefines.INSPECT_TYPE_SOUND_MIC) {
                itemUplinkValue = inspectInfo.Value;
            } else if (inspectInfo.Type == BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER) {
                itemDownlinkValue = inspectInfo.Value;
            } else if (inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TITLE) {
                // Titles are not batched; they go to the view at once in the block below.
                itemTitleValue = inspectInfo.Value;
            } else if (inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_BASIC || inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX) {
                itemUplinkValue = inspectInfo.Value;
            } else if (inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_PERCENT || inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX) {
                itemDownlinkValue = inspectInfo.Value;
            }

            if (itemTitleValue != null) {
                getView().refreshItemTitle(inspectItemId, itemTitleValue);
                itemTitleValue = null;
            }

            // For the sound-quality item, any entry that arrives while an up or down value is
            // pending is also fed to the chart, keyed by that entry's own type and field type.
            if (inspectItemId == R.id.inspect_item_sound_quality && (itemUplinkValue != null || itemDownlinkValue != null)) {
                dealInspectionChartData(inspectInfo.Type, inspectInfo.FieldType, inspectInfo.Value);
            }

            lastInspectItemId = inspectItemId;
        }

        // Flushes the last run, which no following item id change can flush. In the example above,
        // B is sent as (3, null) here.
        if (lastInspectItemId != -1 && (itemUplinkValue != null || itemDownlinkValue != null)) {
            getView().refreshItemData(lastInspectItemId, itemUplinkValue, itemDownlinkValue);
        }
    }

    /**
     * 处理体检字符信息
     */
    private void dealInspectionDataStr(List<InspectData<String>> data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        int inspectItemId;
        String itemTitleValue = null;
        String itemUplinkValue;
        String itemDownlinkValue;
        for (InspectData<String> inspectInfo : data) {
            // Unlike the numeric path, entries are not null-checked here.
            inspectItemId = InspectionUtility.mapperInspectionType2Id(inspectInfo.Type);
            if (inspectItemId == -1) {
                dealInspectionOtherDataStr(inspectInfo);
                continue;
            }
            // Each string entry is sent on its own, so TX and RX for the same item arrive in
            // separate refreshItemData calls, each with the other side null.
            itemUplinkValue = itemDownlinkValue = null;
            if (inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TITLE) {
                itemTitleValue = inspectInfo.Value;
            } else if (inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX) {
                itemUplinkValue = inspectInfo.Value;
            } else if (inspectInfo.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX) {
                itemDownlinkValue = inspectInfo.Value;
            }

            if (itemTitleValue != null) {
                getView().refreshItemTitle(inspectItemId, itemTitleValue);
                itemTitleValue = null;
            }
            if (itemUplinkValue != null || itemDownlinkValue != null) {
                getView().refreshItemData(inspectItemId, itemUplinkValue, itemDownlinkValue);
            }
        }
    }

    private void dealInspectionOtherDataStr(InspectData<String> inspectData) {

    }

    /**
     * 处理体检图表数值信息
     */
    private void dealInspectionChartData(int type, int fieldType, Long data) {
        // Samples are dropped while the map is null, that is, before any successful info fetch and
        // after start or stop.
        if (mStatisticsLineIndexMap == null || data == null) {
            return;
        }

        // Keys with no line in the map (types not charted by the latest info response) are
        // ignored.
        int mapperDataType = InspectionUtility.getDataKeyType(type, fieldType);
        LineItem lineItem = mStatisticsLineIndexMap.get(mapperDataType);
        if (lineItem != null) {
            // The Long is narrowed with intValue, so values outside the int range wrap. The sample
            // is appended with a window of QUALITY_COUNT (30), and the view then gets the line
            // under the info type mapped from the raw type.
            lineItem.data = CollectionUtils.addCircleArr(lineItem.data, QUALITY_COUNT, data.intValue());
            getView().updateChartInfoData(InspectionUtility.mapperDataType2InfoType(type), lineItem);
        }
    }
}
