/*
 * Static helpers for the device inspection screen turn raw inspection readings into display text,
 * tab lists and MPAndroidChart line charts. For charts, mapperInfoData2ChartGroupList uses the
 * STATISTICS_KEY_DATA_MAP table and the combined keys from getDataKeyType to group readings into
 * lines, and updateLineChartIntData fills or refreshes the data sets and picks a Y maximum from
 * thresholds the caller supplies. Summary cards go through updateEntityData and
 * mapperItemTitleObj, keyed by the view ids from mapperInspectionType2Id, with byte counts scaled
 * by the binary-unit constants. The class holds no state beyond the static lookup tables filled at
 * class load.
 */
package belrenor.ux.delegate.inspection;

import android.util.SparseArray;
import android.view.Gravity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.ThreeTuple;
import belrenor.common.TwoTuple;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.libj.StringUtils;
import belrenor.nt.model.basic.BoxBasicDefines;

public class InspectionUtility {

    /**
     * Binary byte-unit multipliers used by the size formatters, each 1024 times the one before; B
     * is 1, so the byte branch divides like the others do.
     */
    public static final long KB = 1024, MB = KB * 1024, GB = MB * 1024, TB = GB * 1024, B = 1;
    /**
     * Maps a chart info type to the data keys whose series it shows, in the order lines are built.
     * Sound types list their raw type, and video types list combined type-and-direction keys. The
     * group builder returns null for any info type that has no entry here.
     */
    static final SparseArray<int[]> STATISTICS_KEY_DATA_MAP = new SparseArray<>(8);
    /**
     * Row labels for the video-quality table, indexed by row position in the upload and download
     * arrays; positions past the fifth get a null label.
     */
    private static final int[] VIDEO_QUALITY_STR_ARR = new int[]{R.string.sync_classroom, R.string.live, R.string.group_broadcast, R.string.push_pull_flow, R.string.buyun3_recorded_lesson};

    static {
        // Keys are made with getDataKeyType, so they match the keys computed from incoming
        // readings in mapperInfoData2ChartGroupList; the two sides must keep the same key scheme.
        STATISTICS_KEY_DATA_MAP.put(BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER, new int[]{BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER});
        STATISTICS_KEY_DATA_MAP.put(BoxBasicDefines.INSPECT_TYPE_SOUND_MIC, new int[]{BoxBasicDefines.INSPECT_TYPE_SOUND_MIC});
        // The classroom type covers three sources, each with a send key and a receive key. Their
        // order here decides group creation: camera and compound come first and share one group,
        // and cast comes last and gets its own.
        STATISTICS_KEY_DATA_MAP.put(BoxBasicDefines.INSPECT_TYPE_VIDEO_KT, new int[]{getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAST, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAST, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX)});
        STATISTICS_KEY_DATA_MAP.put(BoxBasicDefines.INSPECT_TYPE_VIDEO_LIVE, new int[]{getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_LIVE, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_LIVE, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX)});
        STATISTICS_KEY_DATA_MAP.put(BoxBasicDefines.INSPECT_TYPE_VIDEO_GROUP, new int[]{getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_GROUP, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_GROUP, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX)});
        STATISTICS_KEY_DATA_MAP.put(BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3, new int[]{getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3_TOUR, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3_TOUR, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX)});
        STATISTICS_KEY_DATA_MAP.put(BoxBasicDefines.INSPECT_TYPE_VIDEO_PUSH_PULL, new int[]{getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_PUSH_PULL, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX), getDataKeyType(BoxBasicDefines.INSPECT_TYPE_VIDEO_PUSH_PULL, BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX)});
    }


    /**
     * Builds chart groups for one info type and records in dataKey2LineItemAry the line item made
     * for each data key, so callers can find a line by key later. Entries for the same keys are
     * overwritten, and the array is never cleared here. Returns null when either argument is null
     * or the info type is not in STATISTICS_KEY_DATA_MAP, and returns an empty list when no listed
     * key has data.
     */
    public static List<InspectionLineChartDialog.GroupItem> mapperInfoData2ChartGroupList(int infoType,
                                              SparseArray<InspectionLineChartDialog.LineItem> dataKey2LineItemAry, List<BoxBasicDefines.InspectData<Integer[]>> allDataList) {
        if (allDataList == null || dataKey2LineItemAry == null) return null;
        int[] types = STATISTICS_KEY_DATA_MAP.get(infoType);
        if (types == null) return null;
        List<InspectionLineChartDialog.GroupItem> groupItemList = new ArrayList<>(2);
        // Indexes readings by combined key. Null readings are skipped, and a repeated key keeps
        // the last reading in the list. Output order follows the static key table, not this input
        // list.
        Map<Integer, BoxBasicDefines.InspectData<Integer[]>> dataMap = new HashMap<>(allDataList.size());
        for (BoxBasicDefines.InspectData<Integer[]> data : allDataList) {
            if (data == null) continue;
            dataMap.put(getDataKeyType(data.Type, data.FieldType), data);
        }

        int lineItemIndex = 0;
        boolean hasCast = false;
        InspectionLineChartDialog.GroupItem groupItem = null;
        InspectionLineChartDialog.LineItem lineItem;
        for (int i = 0; i < types.length; i++) {
            BoxBasicDefines.InspectData<Integer[]> data = dataMap.get(types[i]);
            if (data != null) {
                // Each sound series gets its own untitled right-aligned group. The index is not
                // advanced, so every sound line carries index 0, and sound lines get tint -1 and
                // no divisor.
                if (infoType == BoxBasicDefines.INSPECT_TYPE_SOUND_MIC || infoType == BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER) {
                    lineItem = new InspectionLineChartDialog.LineItem()
                            .setIndex(lineItemIndex)
                            .setGroupId(0)
                            .setLineColor(getLineColorByType(data.Type, data.FieldType))
                            .setLegendId(getLineLegendIconByType(data.Type, data.FieldType))
                            .setTintColor(-1)
                            .setData(data.Value);
                    groupItemList.add(InspectionLineChartDialog.GroupItem.create(null, Gravity.END).addLine(lineItem));
                } else {
                    // Classroom lines go into at most two titled groups: group 0 for camera and
                    // compound lines, created on the first of either, and group 1 for cast lines.
                    // Because cast keys come last in the table, once the cast group exists
                    // groupItem points at it, and both cast directions land there.
                    if (infoType == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT) {
                        if (groupItem == null && (data.Type == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA ||
                                                  data.Type == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND)) {
                            groupItem = InspectionLineChartDialog.GroupItem.create(ResUtils.getString(R.string.inspection_rate_camera), Gravity.START).setId(0);
                            groupItemList.add(groupItem);
                        }
                        if (!hasCast && data.Type == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAST) {
                            groupItem = InspectionLineChartDialog.GroupItem.create(ResUtils.getString(R.string.inspection_rate_cast), Gravity.START).setId(1);
                            groupItemList.add(groupItem); hasCast = true;
                        }
                        if (groupItem == null) continue; // 冗余
                        // The index counts across both groups, so camera send, camera receive and
                        // cast send data give indexes 0, 1 and 2. The tint uses the same color as
                        // the line.
                        lineItem = new InspectionLineChartDialog.LineItem()
                                .setGroupId(groupItem.id)
                                .setIndex(lineItemIndex++)
                                .setLineColor(getLineColorByType(data.Type, data.FieldType))
                                .setLegendId(getLineLegendIconByType(data.Type, data.FieldType))
                                .setTintColor(getLineColorByType(data.Type, data.FieldType))
                                .setDivisor(1000)
                                .setData(data.Value);
                        groupItem.addLine(lineItem);
                    } else {
                        // Every other video type puts each series in its own untitled
                        // right-aligned group with group id 0, with indexes counting up in table
                        // order.
                        lineItem = new InspectionLineChartDialog.LineItem()
                                .setIndex(lineItemIndex++)
                                .setGroupId(0)
                                .setLineColor(getLineColorByType(data.Type, data.FieldType))
                                .setLegendId(getLineLegendIconByType(data.Type, data.FieldType))
                                .setTintColor(getLineColorByType(data.Type, data.FieldType))
                                .setDivisor(1000)
                                .setData(data.Value);
                        groupItemList.add(InspectionLineChartDialog.GroupItem.create(null, Gravity.END).addLine(lineItem));
                    }
                }
                if (lineItem != null) {
                    // The key is the table key, which equals the combined key used to find the
                    // data, so a later lookup with getDataKeyType(type, field) finds this line.
                    dataKey2LineItemAry.put(types[i], lineItem);
                }

            }
        }
        return groupItemList;
    }

    /**
     * Pairs each tab type with its label, and a type without a label gets a null string; a null
     * array gives null.
     */
    public static List<TwoTuple<Integer, String>> mapperInfoTabList2Tabs(Integer[] tabList) {
        if (tabList == null) return null;
        List<TwoTuple<Integer, String>> tabs = new ArrayList<>();
        for (Integer type : tabList) {
            tabs.add(TwoTuple.create(type, mapperInfoTab2String(type)));
        }
        return tabs;
    }

    /**
     * Only the listed tab types resolve. Any other type leaves resId at -1 and yields null instead
     * of a resource lookup.
     */
    private static String mapperInfoTab2String(int type) {
        int resId = -1;
        switch (type) {
            case BoxBasicDefines.INSPECT_TYPE_VIDEO_KT: resId = R.string.sync_classroom; break;
            case BoxBasicDefines.INSPECT_TYPE_VIDEO_LIVE: resId = R.string.live; break;
            case BoxBasicDefines.INSPECT_TYPE_VIDEO_GROUP: resId = R.string.group_broadcast; break;
            case BoxBasicDefines.INSPECT_TYPE_VIDEO_PUSH_PULL: resId = R.string.push_pull_flow; break;
            case BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER: resId = R.string.inspection_speaker_collection; break;
            case BoxBasicDefines.INSPECT_TYPE_SOUND_MIC: resId = R.string.inspection_microphone_collection; break;
            case BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3: resId = R.string.buyun3_recorded_lesson; break;
        }
        return resId == -1 ? null : ResUtils.getString(resId);
    }




    /**
     * Builds video-quality rows of label, upload text and download text. Null or empty input gives
     * null. Input without both a non-empty send array and a non-empty receive array, or with
     * arrays of different lengths, gives an empty list.
     */
    public static List<ThreeTuple<String, String, String>> mapperData2VideoInfo(List<BoxBasicDefines.InspectData<String[]>> dataList) {
        if (CollectionUtils.isEmpty(dataList)) return null;
        List<ThreeTuple<String, String, String>> result = new ArrayList<>();
        String[] upwardValArr = null;
        String[] downValArr = null;
        for (BoxBasicDefines.InspectData<String[]> data : dataList) {
            // When several readings share a direction, the last non-empty one wins.
            if (data.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX && !CollectionUtils.isEmpty(data.Value)) upwardValArr = data.Value;
            if (data.FieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX && !CollectionUtils.isEmpty(data.Value)) downValArr = data.Value;
        }
        if (upwardValArr == null || downValArr == null || CollectionUtils.size(upwardValArr) != CollectionUtils.size(downValArr)) {
            return result;
        }
        String notCollectVideoHolder = ResUtils.getString(R.string.inspection_placeholder);
        for (int i = 0; i < upwardValArr.length; i++) {
            String upwardRes = upwardValArr[i];
            String downRes = downValArr[i];
            // Rows with neither side are dropped, but each label still comes from position i, so
            // labels stay tied to their array slot. For example, if slot 1 is empty on both sides,
            // slot 2 still gets the third label.
            if (upwardRes == null && downRes == null) { continue; }
            // A side missing on its own gets the placeholder text as its default, so the row still
            // shows.
            upwardRes = StringUtils.defaultEmptyString(upwardRes, notCollectVideoHolder);
            downRes = StringUtils.defaultEmptyString(downRes, notCollectVideoHolder);
            String typeString = getVideoQualityItemString(i);
            result.add(ThreeTuple.create(typeString, upwardRes, downRes));
        }
        return result;
    }

    /**
     * The bounds check maps indexes outside the label table to null instead of reading past the
     * array.
     */
    private static String getVideoQualityItemString(int index) {
        int resId = index >= 0 && index < VIDEO_QUALITY_STR_ARR.length ?
        VIDEO_QUALITY_STR_ARR[index] : -1;
        return resId == -1 ? null : ResUtils.getString(resId);
    }



    /**
     * 更新图表 ~
     * @param itemEntity item 的数据
     * @param data1 数据1 ~ 特殊类型不需要;
     * @param data2 数据2 ~ 特殊类型不需要;
     */
    public static void updateEntityData(InspectionEntity itemEntity, Object data1, Object data2) { if (itemEntity != null) {
        // Dispatches on the item's view id, and a null entity does nothing. Memory and disk items
        // need data1 as a Long byte count, shown as a bold used size; for example, 1610612736
        // shows as "1.5 GB". data2 is stored as an int only when data1 passed that check.
        if (itemEntity.id == R.id.inspect_item_mem || itemEntity.id == R.id.inspect_item_hard) {
            boolean supportData = data1 instanceof Long;
            if (supportData) {
                TwoTuple<Float, String> data = byteToSizeIntString((Long) data1);
                itemEntity.setData1(ViewUtils.setupTextBlackBoldSpan(R.string.inspection_used, data.first + " " + data.second));
            }
            if (supportData) itemEntity.setData2((int) (long) data2);
        } else if (itemEntity.id == R.id.inspect_item_cpu && data1 instanceof Long) {
            // CPU load is a Long shown with a percent sign. It is pushed onto the item's existing
            // 20-point series, which is created on first use when data2 is null, and the same list
            // is stored back, so the chart keeps the last 20 readings.
            int data = (int) (long) data1;
            List<Entry> lineEntryArray = addLineDataEntryY((List<Entry>) itemEntity.data2, 20, data);
            itemEntity.setData1(ViewUtils.setupTextBlackBoldSpan(R.string.inspection_load, data + "%"))
                      .setData2(lineEntryArray);
        } else if (itemEntity.id == R.id.inspect_item_network) {
            // The network item takes two byte rates. Both are formatted only when data1 is a Long,
            // each giving a value and a per-second unit; for example, 2048 becomes "2.0" with unit
            // text built from "KB".
            boolean supportData = data1 instanceof Long;
            if (supportData) {
                TwoTuple<Float, String> data = byteToSizeIntString((Long) data1);
                itemEntity.setData1(String.valueOf(data.first)).setUnit1(ResUtils.getString(R.string.inspection_speed_second, data.second));
            }
            if (supportData) {
                TwoTuple<Float, String> data = byteToSizeIntString((Long) data2);
                itemEntity.setData2(String.valueOf(data.first)).setUnit2(ResUtils.getString(R.string.inspection_speed_second, data.second));
            }
        } else if (itemEntity.id == R.id.inspect_item_video_quality) {
            // The video item expects String arguments, and any other type fails the cast. Null or
            // empty strings show the placeholder.
            String data1Str = (String) data1;
            String data2Str = (String) data2;
            data1Str = StringUtils.isEmpty(data1Str) ? ResUtils.getString(R.string.inspection_placeholder) : data1Str;
            data2Str = StringUtils.isEmpty(data2Str) ? ResUtils.getString(R.string.inspection_placeholder) : data2Str;
            itemEntity.setData1(ViewUtils.setupTextBlackBoldSpan(-1, data1Str))
                      .setData2(ViewUtils.setupTextBlackBoldSpan(-1, data2Str));
        } else if (itemEntity.id == R.id.inspect_item_sound_quality) {
            // Sound values are Longs where -1 means no reading. Each side updates on its own, so a
            // -1 leaves that side's previous text in place.
            boolean supportData = data1 instanceof Long && (int) (long) data1 != -1;
            if (supportData) {
                String dataStr = String.valueOf((int) (long) data1);
                itemEntity.setData1(ViewUtils.setupTextBlackBoldSpan(ResUtils.getString(R.string.inspection_microphone, dataStr), dataStr));
            }
            supportData = data2 instanceof Long && (int) (long) data2 != -1;
            if (supportData) {
                String dataStr = String.valueOf((int) (long) data2);
                itemEntity.setData2(ViewUtils.setupTextBlackBoldSpan(ResUtils.getString(R.string.inspection_speaker, dataStr), dataStr));
            }
        }
    }}

    /**
     * 添加一组值到图表最后 , 老值自动左移
     * @param lineDataArray 原始数据
     * @param maxSize 图表最大个数
     * @param dataY 添加的值
     * @return 图表数据
     */
    public static List<Entry> addLineDataEntryY(List<Entry> lineDataArray, int maxSize, float dataY) {
        // Updates the given list in place, or starts from maxSize zero points when there is none;
        // maxSize is ignored for an existing list.
        if (lineDataArray == null) {
            lineDataArray = createLineData(maxSize);
        }
        float preData = -1;
        // Walks from the end, moving each old value one slot left. The last point takes dataY,
        // point i takes the old value of point i+1, and the oldest value drops off; for example,
        // [1, 2, 3] plus 9 gives [2, 3, 9]. The -1 in preData marks the first step of the walk.
        for (int i = lineDataArray.size() - 1; i >= 0; i--) {
            Entry lineEntryData = lineDataArray.get(i);
            float temp = lineEntryData.getY();
            lineEntryData.setY(preData == -1 ? preData = dataY : preData);
            preData = temp;
        }
        return lineDataArray;
    }

    /**
     * 创建一组Y轴值为0的图表数据
     * @param maxSize 图表最大个数
     * @return 图表数据
     */
    public static List<Entry> createLineData(int maxSize) {
        // X values are the slot indexes 0 to maxSize-1 and never change, since the shifting only
        // rewrites Y.
        List<Entry> preLineDataArray = new ArrayList<>(maxSize);
        for (int i = 0; i < maxSize; i++) { preLineDataArray.add(new Entry(i, 0)); }
        return preLineDataArray;
    }


    /**
     * Styles a bare sparkline with no axes, labels, grid, legend shape or touch, and with every
     * offset zeroed so the line fills the view. A null chart does nothing.
     */
    public static void setupNoneLineChartMark(LineChart lineChart) { if (lineChart != null) {
        lineChart.setNoDataText(ResUtils.getString(R.string.inspection_no_data));
        lineChart.setNoDataTextColor(ResUtils.getColor(R.color.gray_6));
        lineChart.setDrawGridBackground(false);
        lineChart.setDescription(null);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.setExtraOffsets(0, 0, 0, 0);
        lineChart.setMinOffset(0);
        // Fixed zero viewport offsets stop the chart from calculating its own, so no space is
        // reserved for labels.
        lineChart.setViewPortOffsets(0, 0, 0, 0);
        lineChart.getLegend().setForm(Legend.LegendForm.NONE);
        setupNoneXAxisBase(lineChart.getXAxis());
        setupNoneYAxisBase(lineChart.getAxisLeft());
        setupNoneYAxisBase(lineChart.getAxisRight());
    }}

    public static void setupNoneXAxisBase(XAxis xAxis) { if (xAxis == null) return;
        setupNoneAxisBase(xAxis);
        // The position is set even though the axis is disabled, so the labels sit at the bottom if
        // the axis is re-enabled later.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    }
    public static void setupNoneYAxisBase(YAxis yAxis) { if (yAxis == null) return;
        setupNoneAxisBase(yAxis);
    }


    /**
     * Common baseline for every axis: it starts at 0, steps in whole units and is fully hidden.
     * The simple Y setup builds on it and switches parts back on.
     */
    public static void setupNoneAxisBase(AxisBase axis) { if (axis == null) return;
        axis.setXOffset(0);
        axis.setYOffset(0);
        axis.setAxisMinimum(0);
        axis.setGranularity(1);
        axis.setDrawAxisLine(false);
        axis.setDrawGridLines(false);
        axis.setDrawLabels(false);
        axis.setDrawGridLinesBehindData(false);
        axis.setEnabled(false);
    }

    /**
     * Same as the bare style, except the left axis shows integer labels and grid lines; the right
     * axis stays hidden.
     */
    public static void setupSimpleLineChartMark(LineChart lineChart) { if (lineChart != null) {
        lineChart.setNoDataText(ResUtils.getString(R.string.inspection_no_data));
        lineChart.setNoDataTextColor(ResUtils.getColor(R.color.gray_6));
        lineChart.setDrawGridBackground(false);
        lineChart.setDescription(null);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.getLegend().setForm(Legend.LegendForm.NONE);
        setupNoneXAxisBase(lineChart.getXAxis());
        setupSimpleYAxisBase(lineChart.getAxisLeft());
        setupNoneAxisBase(lineChart.getAxisRight());
        // Restores automatic offset calculation so room is made for the left labels. This undoes
        // fixed offsets set earlier, for example by resetMaxViewPortOffsets or the bare style.
        lineChart.resetViewPortOffsets();
        lineChart.setExtraOffsets(0, 0, 0, 0);
        lineChart.setMinOffset(0);
    }}
    public static void setupSimpleYAxisBase(YAxis yAxis) { if (yAxis == null) return;
        setupNoneAxisBase(yAxis);
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(ResUtils.getColor(R.color.gray_d));
        yAxis.setDrawGridLines(true);
        yAxis.setDrawLabels(true);
        yAxis.setDrawGridLinesBehindData(true);
        yAxis.setTextSize(ResUtils.getDimensionDb(R.dimen.sp10));
        yAxis.setTextColor(ResUtils.getColor(R.color.black_text));
        yAxis.setDrawTopYLabelEntry(true); // 允许绘制顶部的Y轴值
        yAxis.setEnabled(true);
        // Labels drop the fraction by casting, so 7.9 shows as "7", and add two trailing spaces as
        // a gap before the plot.
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return (int) value + "  ";
            }
        });
    }



    /**
     * Here the color is a color resource id, resolved when the set is created, and the line gets
     * no fill.
     */
    public static void updateLineChartData(LineChart lineChart, int dataColor, int entryNeedIndex, List<Entry> entryList) {
        updateLineChartData(lineChart, dataColor, false, entryNeedIndex, entryList);
    }
    /**
     * Default overload: the first data set, the blue resource color, and the blue fill drawable.
     */
    public static void updateLineChartData(LineChart lineChart, List<Entry> entryList) {
        updateLineChartData(lineChart, R.color.graph_blue_0078, true, 0, entryList);
    }
    /**
     * Reuses the chart's data when present. A set is created only when none exists at
     * entryNeedIndex, and it is appended at the end, so it lands at that index only if all lower
     * indexes already exist. An existing set just receives the new entries and keeps its styling.
     */
    public static void updateLineChartData(LineChart lineChart, int dataColor, boolean needFill, int entryNeedIndex, List<Entry> entryList) { if (lineChart != null && entryList != null) {
        LineData lineData = lineChart.getLineData();
        if (lineData == null) lineData = new LineData();

        LineDataSet lineDataSet = (LineDataSet) lineData.getDataSetByIndex(entryNeedIndex);
        if (lineDataSet == null) {
            lineDataSet = new LineDataSet(entryList, null);
            lineDataSet.setColor(ResUtils.getColor(dataColor));
            if (needFill) lineDataSet.setFillDrawable(ResUtils.getDrawable(R.drawable.shape_line_chart_fill_blue_bg));
            lineDataSet.setDrawFilled(needFill);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(false);

            lineData.addDataSet(lineDataSet);
        } else {
            lineDataSet.setValues(entryList);
        }
        lineData.notifyDataChanged();
        // Clearing and then setting the data makes the chart take the updated data and redraw.
        lineChart.clear();
        lineChart.setData(lineData);
    }}


    /**
     * Sets the same top on both Y axes so the left and right scales agree; a null chart does
     * nothing.
     */
    public static void setupAxisYMaximum(LineChart lineChart, int maximum) { if (lineChart != null) {
        if (lineChart.getAxisLeft() != null) lineChart.getAxisLeft().setAxisMaximum(maximum);
        if (lineChart.getAxisRight() != null) lineChart.getAxisRight().setAxisMaximum(maximum);
    }}

    /**
     * Does nothing when the chart has no data, and does not refresh the chart.
     */
    public static void removeDataSet(LineChart lineChart, int index) { if (lineChart != null) {
        LineData lineData = lineChart.getLineData();
        if (lineData != null) lineData.removeDataSet(index);
    }}

    /**
     * Same flow as updateLineChartData, but from Integer values. Each value becomes
     * value/precision, null becomes 0, and a precision of 0 or less counts as 1; for example, 2500
     * with precision 1000 plots 2.5. lineDataColor is a color int, not a resource id.
     */
    public static void updateLineChartIntData(LineChart lineChart, int lineDataColor, int entryNeedIndex, Integer[] valArr, int precision, int[] separator) {
        if (lineChart == null || valArr == null) return;
        LineData lineData = lineChart.getLineData();
        if (lineData == null) lineData = new LineData();

        LineDataSet lineDataSet = (LineDataSet) lineData.getDataSetByIndex(entryNeedIndex);
        if (lineDataSet == null) {
            List<Entry> entryList = new ArrayList<>();
            for (Integer val : valArr) {
                float entryY = val == null ? 0 : val * 1f / (precision > 0 ? precision : 1);
                // X is the position in the array, counting up from 0.
                entryList.add(new Entry(entryList.size(), entryY));
            }
            lineDataSet = new LineDataSet(entryList, null);
            LogUtils.d("test ======= " + entryNeedIndex + "  " +  ResUtils.parseColorInt(lineDataColor));
            lineDataSet.setColor(lineDataColor);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineData.addDataSet(lineDataSet);
        } else {
            // Existing points are rewritten in place by position, so valArr must not be longer
            // than the set. Points past the end of valArr keep their old Y.
            List<Entry> entryArr = lineDataSet.getValues();
            for (int i = 0; i < valArr.length; i++) {
                Entry entry = entryArr.get(i);
                Integer val = valArr[i];
                float entryY = val == null ? 0 : val * 1f / (precision > 0 ? precision : 1);
                if (entry != null) entry.setY(entryY);
            }
            lineDataSet.setValues(entryArr);
        }

        // Takes the first threshold above the largest Y in the chart as the axis top and sizes the
        // left offset for its label; for example, thresholds {5, 10, 20} with max 7.3 give 10. If
        // no threshold is above the max, the axis top and offsets stay as they were. The max is
        // read from the chart's current data, so when the chart had no data yet it reads -1 and
        // the first threshold is taken.
        float maxValue = getLineDataMaxY(lineChart);
        if (separator != null) {
            for (int sep : separator) {
                if (maxValue >= sep) continue;
                setupAxisYMaximum(lineChart, sep);
                resetMaxViewPortOffsets(lineChart, sep);
                break;
            }
        }
        lineData.notifyDataChanged();
        lineChart.clear();
        lineChart.setData(lineData);
    }

    /**
     * Scans every point of every set and returns -1 for a null chart or a chart without data.
     */
    public static float getLineDataMaxY(LineChart lineChart) { if (lineChart == null) return -1;
        LineData lineData = lineChart.getLineData();
        if (lineData == null) return -1;
        float max = -1;
        for (int e = 0; e < lineData.getDataSetCount(); e++) {
            LineDataSet lineDataSet = (LineDataSet) lineData.getDataSetByIndex(e);
            if (lineDataSet == null || lineDataSet.getValues() == null) continue;
            for (Entry entry : lineDataSet.getValues()) {
                if (entry == null) continue;
                if (entry.getY() > max) max = entry.getY();
            }
        }
        return max;
    }

    /**
     * Measures, with the left axis paint, the label text the formatter makes for the new maximum,
     * and uses its width as the left offset with a small fixed top and bottom margin. Fixed
     * offsets turn off automatic sizing until resetViewPortOffsets. The chart must not be null.
     */
    private static void resetMaxViewPortOffsets(LineChart lineChart, int size) {
        YAxis yAxis = lineChart.getAxisLeft();
        String labelStr = yAxis.getValueFormatter().getAxisLabel(size, yAxis);
        float maxLabelWith = lineChart.getRendererLeftYAxis().getPaintAxisLabels().measureText(labelStr);
        float maxlabelHeight = ResUtils.getDimension(R.dimen.dp5);
        lineChart.setViewPortOffsets(maxLabelWith, maxlabelHeight, 0, maxlabelHeight);
    }

    /**
     * The first match wins. Cast is yellow in both directions, and camera splits by direction.
     * Compound and INSPECT_TYPE_VIDEO_BUYUN3_TOUR share one blue. Any other type falls back to
     * direction colors or the default blue. Returns a resolved color int, not a resource id.
     */
    private static int getLineColorByType(int type, int fieldType) {
        int color;
        color = type == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAST ? R.color.yellow_ffd :
                 (type == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA && fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX) ? R.color.blue_00a :
                  (type == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA && fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX) ? R.color.green_41 :
                   type == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND ? R.color.blue_006 :
                    type == BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3 ? R.color.blue_00a :
                     type == BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3_TOUR ? R.color.blue_006 :
                      fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX ? R.color.blue_00a :
                       fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX ? R.color.green_41 :
                        R.color.graph_blue_0078;
        return ResUtils.getColor(color);
    }

    /**
     * Send and receive readings get the combined key dataType*1000+fieldType, so both directions
     * of one type can sit in one map; other field types use the bare type.
     */
    public static int getDataKeyType(int dataType, int fieldType) {
        return fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX || fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX ? InspectionUtility.addInt3Flag(dataType, fieldType) : dataType;
    }

    /**
     * Inverse helpers for the key scheme, valid while the flag stays within 0 to 999. For 12003,
     * removeInt3Flag gives 12, and hasInt3Flag(12003, 3) and isInt3Flag(12003, 12) are both true.
     */
    public static int removeInt3Flag(int int3) {
        return int3 / 1000;
    }
    public static boolean hasInt3Flag(int int3, int flag) {
        return int3 % 1000 == flag;
    }

    public static boolean isInt3Flag(int int3, int flag) {
        return int3 / 1000 == flag;
    }
    /**
     * Packs int1 into the low three decimal digits, so addInt3Flag(12, 3) gives 12003; an int1
     * above 999 would spill into the int2 part.
     */
    public static int addInt3Flag(int int2, int int1) {
        return int2 * 1000 + int1;
    }

    /**
     * The type is not used: the icon depends only on direction, with a default drawable for other
     * fields.
     */
    private static int getLineLegendIconByType(int type, int fieldType) {
        return fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX ? R.drawable.icon_inspect_upward :
                fieldType == BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX ? R.drawable.icon_inspect_down :
                R.drawable.bg_ovil_solid_ff0078ff_size_5;
    }



    /**
     * Text for the network type. A String passes through unchanged, and a Long code of 1, 2 or 3
     * selects its own label. Null, other codes and other object types fall back to the
     * disconnected label.
     */
    public static String getNetTypeStr(Object data) {
        if (data == null) {
            return  ResUtils.getString(R.string.disconnected);
        } else if (data instanceof String) {
            return (String) data;
        } else if (data instanceof Long) {
            int dataInt = (int) (long) data;
            int disconnected = 1 == dataInt ? R.string.inspection_net_ethernet :
                                2 == dataInt ? R.string.inspection_net_brlan :
                                 3 == dataInt ? R.string.connecting :
                                  R.string.disconnected;
            return  ResUtils.getString(disconnected);
        } else {
            return  ResUtils.getString(R.string.disconnected);
        }
    }

    /**
     * These type predicates match the same groupings that mapperDataType2InfoType collapses,
     * except the sound types, which that method leaves separate.
     */
    public static boolean isBuyun3InfoType(int infoType) {
        return infoType == BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3 || infoType == BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3_TOUR;
    }

    public static boolean isHdktInfoType(int infoType) {
        return infoType == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA ||
               infoType == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAST ||
               infoType == BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND;
    }

    public static boolean isSoundInfoType(int infoType) {
        return  infoType == BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER ||
                infoType == BoxBasicDefines.INSPECT_TYPE_SOUND_MIC;
    }
    /**
     * 数据类型 转 (不同类型共用一套折线图系列)
     */
    public static int mapperDataType2InfoType(int dataType) {
        // Collapses sub-types onto the info type that keys STATISTICS_KEY_DATA_MAP; for example, a
        // cast reading maps to the classroom type. Any other type is returned as is.
        switch (dataType) {
            case BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA: case BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND: case BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAST: return BoxBasicDefines.INSPECT_TYPE_VIDEO_KT;
            case BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3: case BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3_TOUR: return BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3;
        }
        return dataType;
    }

    /**
     * Returns the same view ids that updateEntityData and mapperItemTitleObj branch on.
     */
    public static int mapperInspectionType2Id(int inspectionType) {
        int inspect_data_id;
        switch (inspectionType) {
            case BoxBasicDefines.INSPECT_TYPE_MEM: inspect_data_id = R.id.inspect_item_mem; break;
            case BoxBasicDefines.INSPECT_TYPE_CPU: inspect_data_id = R.id.inspect_item_cpu; break;
            case BoxBasicDefines.INSPECT_TYPE_HDD: inspect_data_id = R.id.inspect_item_hard; break;
            case BoxBasicDefines.INSPECT_TYPE_NET: inspect_data_id = R.id.inspect_item_network; break;
            case BoxBasicDefines.INSPECT_TYPE_VIDEO: inspect_data_id = R.id.inspect_item_video_quality; break;
            case BoxBasicDefines.INSPECT_TYPE_SOUND: inspect_data_id = R.id.inspect_item_sound_quality; break;
            // The sound, mic and speaker types all feed the sound-quality item; unknown types give -1.
            case BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER: case BoxBasicDefines.INSPECT_TYPE_SOUND_MIC: inspect_data_id = R.id.inspect_item_sound_quality; break;
            default: inspect_data_id = -1;
        }
        return inspect_data_id;
    }

    /**
     * Turns a raw title value into display form by item id. Memory and disk byte counts become
     * strings like "1.50KB", and null counts as 0, giving "0.00B". Network uses getNetTypeStr.
     * Video ignores the value and returns a fixed label. Other ids pass the object through.
     * Non-null values for the numeric ids must be Long.
     */
    public static Object mapperItemTitleObj(int key, Object dataObj) {
        if (key == R.id.inspect_item_mem) {
            dataObj = byteToSizeString(dataObj == null ? 0 : (long) dataObj);
        } else if (key == R.id.inspect_item_cpu) {
            // The CPU value is divided by one million and turned into a float string; for example,
            // 2400000000 gives "2400.0", and null gives "0.0".
            dataObj = (dataObj == null ? 0f : (long) dataObj * 1f / 1000 / 1000) + "";
        } else if (key == R.id.inspect_item_hard) {
            dataObj = byteToSizeString(dataObj == null ? 0 : (long) dataObj);
        } else if (key == R.id.inspect_item_network) {
            dataObj = getNetTypeStr(dataObj);
        } else if (key == R.id.inspect_item_video_quality) {
            dataObj = ResUtils.getString(R.string.resolution);
        }
        return dataObj;
    }


    /**
     * Picks the largest binary unit not above the size and rounds half-up to two places, with no
     * space before the unit: 1536 gives "1.50KB", and 500 gives "500.00B". Negative sizes fall
     * into the byte branch.
     */
    public static String byteToSizeString(long size) {
        float resultVal;
        String unit;
        // 是否小于KB
        if (size < KB) {
            resultVal = size * 1f / B;
            unit = "B";
        } else if (size < MB) {
            resultVal = size * 1f / KB;
            unit = "KB";
        } else if (size < GB) {
            resultVal = size * 1f / MB;
            unit = "MB";
        } else if (size < TB) {
            resultVal = size * 1f / GB;
            unit = "GB";
        } else {
            resultVal = size * 1f / TB;
            unit = "TB";
        }
        // The float is widened exactly into BigDecimal, so rounding acts on the float's binary
        // value.
        return new BigDecimal(resultVal).setScale(2, RoundingMode.HALF_UP) + unit;
    }

    // 返回size 和 单位
    public static TwoTuple<Float, String> byteToSizeIntString(long size) {
        // Same scaling as byteToSizeString, but returns the rounded value and the unit separately.
        // As a float the value loses trailing zeros, so 1536 gives 1.5 and "KB", and callers join
        // the two themselves.
        float resultVal;
        String unit;
        // 是否小于KB
        if (size < KB) {
            resultVal = size * 1f / B;
            unit = "B";
        } else if (size < MB) {
            resultVal = size * 1f / KB;
            unit = "KB";
        } else if (size < GB) {
            resultVal = size * 1f / MB;
            unit = "MB";
        } else if (size < TB) {
            resultVal = size * 1f / GB;
            unit = "GB";
        } else {
            resultVal = size * 1f / TB;
            unit = "TB";
        }
        return TwoTuple.create(new BigDecimal(resultVal).setScale(2, RoundingMode.HALF_UP).floatValue(), unit);
    }
}
