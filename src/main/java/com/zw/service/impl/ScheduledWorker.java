/*
 * Computes a per-person schedule report for one day from positional data and writes the results to
 * a monthly HBase table. For each person, handle moves the shared gatherMeta window to that
 * person's first start and last end time and fetches positional rows through beforeEach.
 * installScheduledReportDetail then splits each schedule item's points into segments of work
 * status "2". The segments give the actual period text, duration and mileage, while the item
 * lengths give the expected duration. Results wait in scheduledReportDetailList until afterAll
 * calls flush.
 */
package com.zw.service.impl;

import com.zw.platform.domain.basicinfo.MonitorInfo;
import com.zw.platform.util.common.UuidUtils;
import com.zw.service.conf.ConfKeys;
import com.zw.service.entity.GatherMeta;
import com.zw.service.entity.PeopleScheduledInfo;
import com.zw.service.entity.PhType;
import com.zw.service.entity.ScheduledItemInfo;
import com.zw.service.entity.ScheduledReportDetail;
import com.zw.service.util.PhTypeUtil;
import com.zw.util.HbaseHelper;

import java.io.IOException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduledWorker extends ReportWorker {

    /**
     * Prefix of the sink table; the constructor appends gatherMeta.yearAndMonth(), so each month
     * goes to its own table.
     */
    public static final String SINK_TABLE_NAME = "SCHEDULED_REPORT_";

    /**
     * Collects one detail per successful handle call; nothing is written until afterAll runs.
     */
    private List<ScheduledReportDetail> scheduledReportDetailList = new ArrayList<>();

    private Logger logger = LoggerFactory.getLogger(ScheduledWorker.class);

    public ScheduledWorker() {
    }

    /**
     * Namespace and table name are read from gatherMeta here, so it must be non-null; later
     * changes to its start and end do not alter the table name.
     */
    public ScheduledWorker(HbaseHelper hbaseHelper,
                           Connection phoenixConn,
                           Map<String, MonitorInfo> redisConfig,
                           Map<String, Map<String, List<Result>>> cachingData,
                           GatherMeta gatherMeta) {
        this.hbaseHelper = hbaseHelper;
        this.phoenixConn = phoenixConn;
        this.redisConfig = redisConfig;
        this.cachingData = cachingData;
        this.gatherMeta = gatherMeta;

        this.nameSpace = this.gatherMeta.nameSpace();
        this.sinkTableName = SINK_TABLE_NAME + this.gatherMeta.yearAndMonth();
    }

    /**
     * Vehicle ids are not processed by this worker; it returns false without doing any work.
     */
    @Override
    public boolean handle(String vcId, byte[] vcIdBytes) {
        return false;
    }

    /**
     * Returns true once a detail is queued and false on any exception. It overwrites gatherMeta's
     * start and end, so this person's window stays in place for whatever runs next.
     */
    @Override
    public boolean handle(PeopleScheduledInfo peopleScheduledInfo, byte[] peopleIdBytes) {
        String peopleId = null;
        try {
            peopleId = peopleScheduledInfo.getPeopleId();
            // 重新设置开始结束时间
            Integer startTime = this.gatherMeta.startTime();
            // A begin time of "08:30" becomes "<day> 08:30:00", is parsed to epoch seconds and is
            // cast to int as the new start; the last end time is handled the same way.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The day is read from gatherMeta.startTime() in epoch seconds before the window is
            // replaced; since the new start lies on that same day, later calls keep the same day.
            // Formatting and parsing both use the JVM default time zone.
            String nowDateStr = sdf.format(startTime * 1000L);
            // 设置开始时间
            this.gatherMeta.setStartTimeAndStartTimeBytes(
                    (int) (DateUtils.parseDate(nowDateStr + " " + peopleScheduledInfo.getBeginStartTime() + ":00"
                            , "yyyy-MM-dd HH:mm:ss").getTime() / 1000L)
            );
            // 设置截至时间
            this.gatherMeta.setEndTimeAndEndTimeBytes(
                    (int) (DateUtils.parseDate(nowDateStr + " " + peopleScheduledInfo.getLastEndTime() + ":00"
                            , "yyyy-MM-dd HH:mm:ss").getTime() / 1000L)
            );
            // The window must be set before this call because gatherMeta is passed in; the
            // returned map is keyed by table name, and only the positional table is read.
            Map<String, List<Result>> originalPositionalData = beforeEach(peopleIdBytes, this.gatherMeta, new String[]{ConfKeys.ORIGINAL_HBASE_TABLE_POSITIONAL}, ConfKeys.SCAN_DEFAULT);
            List<Result> results = originalPositionalData.get(ConfKeys.ORIGINAL_HBASE_TABLE_POSITIONAL);
            installScheduledReportDetail(results, peopleIdBytes, peopleScheduledInfo, nowDateStr);
            return true;
        } catch (Exception e) {
            // Parse failures, a missing config entry and read errors all end here; peopleId stays
            // null if reading it failed.
            logger.error(String.format("排班离线报表计算异常: %s", peopleId), e);
        }
        return false;
    }

    /**
     * 过滤时间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param result    positional
     * @return 是否在时间范围内
     */
    private boolean filterData(Long startTime, Long endTime, Result result) {
        // Bytes 16 to 23 of the row key hold the point time as a BIGINT in epoch seconds. Both
        // bounds are inclusive, so with a window of 1000 to 2000 a point at 2000 passes.
        byte[] row = result.getRow();
        long vTime = (Long) PhTypeUtil.toObject(Bytes.copy(row, 16, 8), PhType.BIGINT);
        if (vTime <= endTime && vTime >= startTime) {
            return true;
        }
        return false;
    }

    /**
     * 计算
     *
     * @param results             原生position数据集合
     * @param peopleIdByte        人员id
     * @param peopleScheduledInfo 排班详情
     * @param nowDateStr          当前日期
     * @throws Exception
     */
    private void installScheduledReportDetail(List<Result> results,
                                              byte[] peopleIdByte,
                                              PeopleScheduledInfo peopleScheduledInfo,
                                              String nowDateStr) throws Exception {
        String peopleId = peopleScheduledInfo.getPeopleId();

        List<ScheduledItemInfo> scheduledItemInfoList = peopleScheduledInfo.getScheduledItemInfoList();
        // 定位数据排序
        List<Result> sortResults = results
                .stream()
                .sorted(Comparator.comparingLong(result -> (Long) PhTypeUtil.toObject(Bytes.copy(result.getRow(), 16, 8), PhType.BIGINT))).collect(Collectors.toList());
        // Formats segment bounds in the JVM default time zone, matching how the window dates were
        // parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // 实际工作时间段
        StringBuilder actualWorkingPeriod = new StringBuilder();
        // 实际工作时长
        Long actualWorkingTime = 0L;
        // 应该工作时长
        Long shouldWorkingTime = 0L;
        // 日有效里程
        Double dayEffectiveMileage = 0.0;

        // 排班时间进行排序
        scheduledItemInfoList.sort(Comparator.comparingInt(info -> Integer.valueOf(info.getStartTime().replace(":", ""))));

        // Items are processed in start-time order: "08:30" and "13:05" compare as 830 and 1305
        // once the colon is dropped.
        for (ScheduledItemInfo scheduledItemInfo : scheduledItemInfoList) {
            String startTimeStr = scheduledItemInfo.getStartTime();
            String endTimeStr = scheduledItemInfo.getEndTime();

            // Each item becomes an epoch-second window on the same day; an item from 08:00 to
            // 12:00 adds 14400 to shouldWorkingTime even if it has no points.
            Long startTimeL = DateUtils.parseDate(nowDateStr + " " + startTimeStr + ":00", "yyyy-MM-dd HH:mm:ss").getTime() / 1000;
            Long endTimeL = DateUtils.parseDate(nowDateStr + " " + endTimeStr + ":00", "yyyy-MM-dd HH:mm:ss").getTime() / 1000;
            List<Result> filterResultList = sortResults.stream().filter(result -> filterData(startTimeL, endTimeL, result)).collect(Collectors.toList());
            shouldWorkingTime = shouldWorkingTime + (endTimeL - startTimeL);

            // Expected time is already counted, so an item with zero or one point adds to
            // shouldWorkingTime but nothing to the actual figures.
            if (!CollectionUtils.isNotEmpty(filterResultList) || filterResultList.size() <= 1) {
                // 数据不足两条，跳过即可
                continue;
            }
            // startIndex marks the first point of the open segment and endIndex its last; both
            // null means no segment is open.
            Integer startIndex = null;
            Integer endIndex = null;
            // 在对过滤的结果进行按照时间的最小 -> 最大 排序
            filterResultList.sort(Comparator.comparingLong(result -> (Long) PhTypeUtil.toObject(Bytes.copy(result.getRow(), 16, 8), PhType.BIGINT)));
            int len = filterResultList.size();
            for (int i = 0; i < len; i++) {
                Result result = filterResultList.get(i);
                // 终端工作状态
                byte[] workStatusByte = result.getValue(ConfKeys.COLUMN_FAMILY, ConfKeys.POSITIONAL_WORK_STATUS);

                long vtime = (Long) PhTypeUtil.toObject(Bytes.copy(result.getRow(), 16, 8), PhType.BIGINT);

                // A segment opens only at a point whose work status reads as the text "2"; a
                // missing status never opens one.
                if (startIndex == null) {
                    if (workStatusByte != null && "2".equals(Bytes.toString(workStatusByte))) {
                        // 代表起始点
                        startIndex = i;
                    }
                }

                // At the last point the index is clamped, so nextResult is the current point
                // itself.
                Result nextResult = filterResultList.get((i + 1) > (len - 1) ? len - 1 : (i + 1));
                byte[] nextWorkStatusByte = nextResult.getValue(ConfKeys.COLUMN_FAMILY, ConfKeys.POSITIONAL_WORK_STATUS);
                long nextVtime = (Long) PhTypeUtil.toObject(Bytes.copy(nextResult.getRow(), 16, 8), PhType.BIGINT);

                if (startIndex != null) {
                    // The segment closes at the current point when the next one is not status 2;
                    // if it opened on this same point, it has zero length and adds no time.
                    if (!(nextWorkStatusByte != null && "2".equals(Bytes.toString(nextWorkStatusByte)))) {
                        // 下一个点不是状态2，当前点作为结束点
                        endIndex = i;
                    }

                    // 与下一个点间隔大于10分钟
                    if (nextWorkStatusByte != null && "2".equals(Bytes.toString(nextWorkStatusByte))) {
                        // A gap of more than 600 seconds between two status-2 points also closes
                        // the segment. With points at 1000 and 1700 the gap is 700, so the segment
                        // ends at 1000 and the point at 1700 opens a new one.
                        if ((nextVtime - vtime) > (60 * 10)) {
                            endIndex = i;
                        }
                    }

                    // Closes a still-open segment at the last point, where nextResult is this
                    // point, so a run reaching the end of the window is still counted.
                    if ((i == len - 1) && "2".equals(Bytes.toString(nextWorkStatusByte))) {
                        endIndex = i;
                    }
                }

                // 记录时长 日有效里程
                if (endIndex != null) {
                    // A closed segment is appended as, for example, "08:00:00 ~ 09:15:00；" and
                    // adds 4500 seconds to the actual duration.
                    Result startResult = filterResultList.get(startIndex);
                    byte[] startRow = startResult.getRow();
                    long startVtime = (Long) PhTypeUtil.toObject(Bytes.copy(startRow, 16, 8), PhType.BIGINT);
                    Double startGpsMile = null;

                    // GPS mileage is stored as text and parsed to Double; a value that is not a
                    // number throws, and the whole person fails.
                    byte[] startGpsMileBytes = startResult.getValue(ConfKeys.COLUMN_FAMILY, ConfKeys.POSITIONAL_GPS_MILE);
                    if (startGpsMileBytes != null) {
                        startGpsMile = Double.valueOf(Bytes.toString(startGpsMileBytes));
                    }

                    actualWorkingPeriod.append(sdf.format(new Date(startVtime * 1000))).append(" ~ ");

                    Result endResult = filterResultList.get(endIndex);
                    byte[] endRow = endResult.getRow();
                    long endVtime = (Long) PhTypeUtil.toObject(Bytes.copy(endRow, 16, 8), PhType.BIGINT);
                    Double endGpsMile = null;
                    byte[] endGpsMileBytes = endResult.getValue(ConfKeys.COLUMN_FAMILY, ConfKeys.POSITIONAL_GPS_MILE);
                    if (endGpsMileBytes != null) {
                        endGpsMile = Double.valueOf(Bytes.toString(endGpsMileBytes));
                    }
                    actualWorkingPeriod.append(sdf.format(new Date(endVtime * 1000))).append("；");
                    actualWorkingTime = actualWorkingTime + (endVtime - startVtime);
                    // Mileage is added only when both ends carry a reading; a start of 120.5 and
                    // an end of 128.0 add 7.5.
                    if (startGpsMile != null && endGpsMile != null) {
                        dayEffectiveMileage = dayEffectiveMileage + (endGpsMile - startGpsMile);
                    }
                    // Reset so the next status-2 point can open a new segment within the same
                    // item.
                    startIndex = null;
                    endIndex = null;
                }
            }
        }
        // A person absent from redisConfig gives null here, so the next lines throw and handle
        // catches it; no detail is kept for that person.
        MonitorInfo peopleInfo = redisConfig.get(peopleId);
        ScheduledReportDetail scheduledReportDetail = new ScheduledReportDetail();
        scheduledReportDetail.setMonitorId(peopleId);
        scheduledReportDetail.setMonitorIdByte(peopleIdByte);
        scheduledReportDetail.setMonitorName(peopleInfo.getMonitorName());
        scheduledReportDetail.setGroupName(peopleInfo.getGroupName());
        scheduledReportDetail.setAssignmentName(peopleInfo.getAssignmentName());
        scheduledReportDetail.setActualWorkingPeriod(actualWorkingPeriod.toString());
        scheduledReportDetail.setActualWorkingDuration(actualWorkingTime);
        scheduledReportDetail.setShouldWorkDuration(shouldWorkingTime);
        scheduledReportDetail.setDayEffectiveMileage(dayEffectiveMileage);
        scheduledReportDetail.setDay(peopleScheduledInfo.getDay());
        scheduledReportDetail.setScheduledInfoId(peopleScheduledInfo.getScheduledInfoId());

        // Held in memory until afterAll; two entries for the same person, schedule id and day map
        // to the same row key in flush.
        scheduledReportDetailList.add(scheduledReportDetail);
    }

    @Override
    public void afterAll() throws Exception {
        flush();
    }


    private static final byte[] MONITOR_NAME = "MONITOR_NAME".getBytes();
    private static final byte[] GROUP_NAME = "GROUP_NAME".getBytes();
    private static final byte[] ASSIGNMENT_NAME = "ASSIGNMENT_NAME".getBytes();
    private static final byte[] ACTUAL_WORKING_PERIOD = "ACTUAL_WORKING_PERIOD".getBytes();
    private static final byte[] ACTUAL_WORKING_DURATION = "ACTUAL_WORKING_DURATION".getBytes();
    private static final byte[] SHOULD_WORK_DURATION = "SHOULD_WORK_DURATION".getBytes();
    private static final byte[] DAY_EFFECTIVE_MILEAGE = "DAY_EFFECTIVE_MILEAGE".getBytes();

    /**
     * The row key is the person id bytes, then the schedule id's UUID bytes, then the day as
     * BIGINT, giving one row per person, schedule and day. Each put is sent to sinkTableName
     * through hbaseHelper.store one at a time.
     */
    private void flush() throws IOException {
        for (ScheduledReportDetail scheduledReportDetail : scheduledReportDetailList) {
            byte[] monitorIdByte = scheduledReportDetail.getMonitorIdByte();
            byte[] rowKey = Bytes.add(
                    monitorIdByte,
                    UuidUtils.getBytesFromUUID(UUID.fromString(scheduledReportDetail.getScheduledInfoId())),
                    PhTypeUtil.toBytes(scheduledReportDetail.getDay(), PhType.BIGINT)
            );
            Put put = new Put(rowKey);
            put.addColumn(ConfKeys.COLUMN_FAMILY, MONITOR_NAME, PhTypeUtil.toBytes(scheduledReportDetail.getMonitorName(), PhType.VARCHAR));
            put.addColumn(ConfKeys.COLUMN_FAMILY, GROUP_NAME, PhTypeUtil.toBytes(scheduledReportDetail.getGroupName(), PhType.VARCHAR));
            put.addColumn(ConfKeys.COLUMN_FAMILY, ASSIGNMENT_NAME, PhTypeUtil.toBytes(scheduledReportDetail.getAssignmentName(), PhType.VARCHAR));
            put.addColumn(ConfKeys.COLUMN_FAMILY, ACTUAL_WORKING_PERIOD, PhTypeUtil.toBytes(scheduledReportDetail.getActualWorkingPeriod(), PhType.VARCHAR));
            put.addColumn(ConfKeys.COLUMN_FAMILY, ACTUAL_WORKING_DURATION, PhTypeUtil.toBytes(scheduledReportDetail.getActualWorkingDuration(), PhType.BIGINT));
            put.addColumn(ConfKeys.COLUMN_FAMILY, SHOULD_WORK_DURATION, PhTypeUtil.toBytes(scheduledReportDetail.getShouldWorkDuration(), PhType.BIGINT));
            put.addColumn(ConfKeys.COLUMN_FAMILY, DAY_EFFECTIVE_MILEAGE, PhTypeUtil.toBytes(scheduledReportDetail.getDayEffectiveMileage(), PhType.DOUBLE));
            this.hbaseHelper.store(sinkTableName, put);
        }
    }
}
