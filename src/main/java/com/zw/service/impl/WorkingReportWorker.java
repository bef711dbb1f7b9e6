/*
 * Builds a per-vehicle working-hours report from positional rows and writes it to a monthly HBase
 * table. For each vehicle, handle loads its work sensors over the Phoenix connection and keeps the
 * sensors with out ids 80 and 81. It then turns the positional rows whose inspection method
 * matches each sensor's detection mode into status points sorted by time. process may recompute
 * the statuses by fluctuation analysis, and computeDuration sums the seconds spent in each status
 * into one WorkingInfo. Results build up in workingInfos until afterAll calls flush, which stores
 * one Put per vehicle.
 */
package com.zw.service.impl;

import com.zw.platform.domain.basicinfo.MonitorInfo;
import com.zw.service.conf.ConfKeys;
import com.zw.service.entity.GatherMeta;
import com.zw.service.entity.PeopleScheduledInfo;
import com.zw.service.entity.PhType;
import com.zw.service.entity.WorkSensorThresholdInfo;
import com.zw.service.entity.WorkStatusData;
import com.zw.service.entity.WorkingInfo;
import com.zw.service.util.CommonUtil;
import com.zw.service.util.PhTypeUtil;
import com.zw.util.HbaseHelper;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkingReportWorker extends ReportWorker {

	/**
	 * Prefix of the sink table; the constructor appends the gather period's year and month, so
	 * each month has its own table.
	 */
	public static final String SINK_TABLE_NAME = "WORKING_REPORT_";

	private static final byte[] COLUMN_MONITOR_NAME = "MONITOR_NAME".getBytes();
	private static final byte[] COLUMN_ORG_NAME = "ORG_NAME".getBytes();
	private static final byte[] COLUMN_WORK_TIME_ONE = "WORK_TIME_ONE".getBytes();
	private static final byte[] COLUMN_STOP_TIME_ONE = "STOP_TIME_ONE".getBytes();
	private static final byte[] COLUMN_AWAIT_TIME_ONE = "AWAIT_TIME_ONE".getBytes();
	private static final byte[] COLUMN_STOP_MOVE_TIME_ONE = "STOP_MOVE_TIME_ONE".getBytes();
	private static final byte[] COLUMN_WORK_TIME_TWO = "WORK_TIME_TWO".getBytes();
	private static final byte[] COLUMN_STOP_TIME_TWO = "STOP_TIME_TWO".getBytes();
	private static final byte[] COLUMN_AWAIT_TIME_TWO = "AWAIT_TIME_TWO".getBytes();
	private static final byte[] COLUMN_STOP_MOVE_TIME_TWO = "STOP_MOVE_TIME_TWO".getBytes();
	private static final byte[] COLUMN_CONSTRAINT = "CONSTRAINT".getBytes();

	/**
	 * The work sensors of one vehicle
	 */
	private static final String SENSOR_SQL = "SELECT sensor_out_id,detection_mode,baud_cnt,baud_threshold,"
			+ "speed_threshold FROM zw_m_work_sensor WHERE vehicle_id = ?";

	/**
	 * 停止
	 */
	private static final int WORKSTATUS_STOP = 0;
	/**
	 * 工作
	 */
	private static final int WORKSTATUS_WORK = 1;
	/**
	 * 等待
	 */
	private static final int WORKSTATUS_AWAIT = 2;
	/**
	 * 停滞移动
	 */
	private static final int WORKSTATUS_AWAIT_MOVE = 3;
	/**
	 * 检测模式，电压检测
	 */
	private static final int MODE_DIANYA = 0;
	/**
	 * 检测模式，油耗-阈值
	 */
	private static final int MODE_YOUHAO_YUZHI = 1;
	/**
	 * 检测模式，油耗-波动分析
	 */
	private static final int MODE_YOUHAO_BODONG = 2;
	/**
	 * 两次定位时间间隔
	 */
	private static final int DURATION_TO_SPLIT = 300; // 秒

	/**
	 * 1号传感器
	 */
	private static final int SENSOR_SEQ_ONE = 1;
	/**
	 * 2号传感器
	 */
	private static final int SENSOR_SEQ_TWO = 2;

	/**
	 * Holds one entry per vehicle that had matching points; it grows across handle calls and is
	 * only written out by flush.
	 */
	private List<WorkingInfo> workingInfos = new ArrayList<WorkingInfo>();

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Set by handle for the vehicle being processed and read back by process, so one instance must
	 * not run two vehicles at once.
	 */
	private String monitorId;

	private byte[] monitorIdBytes;

	public WorkingReportWorker() {
	}

	public WorkingReportWorker(HbaseHelper hbaseHelper, Connection phoenixConn, Map<String, MonitorInfo> redisConfig,
			Map<String, Map<String, List<Result>>> cachingData, GatherMeta gatherMeta) {
		this.hbaseHelper = hbaseHelper;
		this.phoenixConn = phoenixConn;
		this.redisConfig = redisConfig;
		this.cachingData = cachingData;
		this.gatherMeta = gatherMeta;
		this.nameSpace = this.gatherMeta.nameSpace();
		// Every row this instance writes goes to this one table, chosen from gatherMeta at
		// construction.
		this.sinkTableName = SINK_TABLE_NAME + this.gatherMeta.yearAndMonth();
	}

	@Override
	public boolean handle(String vcId, byte[] vcIdBytes) {
		// This overload reads the vehicle's work sensors through phoenixConn, then runs the
		// three-argument handle.
		List<WorkSensorThresholdInfo> sensorList = new ArrayList<>();
		// A vehicle with no sensor rows gets an empty list; the three-argument handle then finds
		// no sensor, collects no points and returns true without adding a result.
		try (PreparedStatement ps = this.phoenixConn.prepareStatement(SENSOR_SQL)) {
			ps.setString(1, vcId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					WorkSensorThresholdInfo sensor = new WorkSensorThresholdInfo();
					sensor.setSensorOutId(rs.getInt("sensor_out_id"));
					sensor.setDetectionMode(rs.getInt("detection_mode"));
					sensor.setBaudCnt(rs.getInt("baud_cnt"));
					sensor.setBaudThreshold(rs.getDouble("baud_threshold"));
					sensor.setSpeedThreshold(rs.getDouble("speed_threshold"));
					sensorList.add(sensor);
				}
			}
		} catch (SQLException e) {
			this.log.error("工时报表传感器读取异常，vehicleId：" + vcId, e);
			return false;
		}
		return handle(vcId, vcIdBytes, sensorList);
	}

	/**
	 * 工时报表计算
	 *
	 * @param vcId
	 * @param vcIdBytes
	 * @param sensorList
	 * @return
	 */
	public boolean handle(String vcId, byte[] vcIdBytes, List<WorkSensorThresholdInfo> sensorList) {
		try {
			List<WorkStatusData> listOne = new ArrayList<>();
			List<WorkStatusData> listTwo = new ArrayList<>();
			WorkSensorThresholdInfo sensorOne = null;
			WorkSensorThresholdInfo sensorTwo = null;
			for (WorkSensorThresholdInfo wsti : sensorList) {
				// If several rows share an out id, the last one in the list is used.
				if (wsti.getSensorOutId() == 80) { // 一号传感器
					sensorOne = wsti;
				} else if (wsti.getSensorOutId() == 81) {
					sensorTwo = wsti;
				}
			}
			monitorId = vcId;
			monitorIdBytes = vcIdBytes;
			// beforeEach supplies the rows for this vehicle; if the map lacks the positional key,
			// data is null and the size call below throws into the catch, so handle returns false.
			Map<String, List<Result>> datas = beforeEach(vcIdBytes, gatherMeta);
			List<Result> data = datas.get(ConfKeys.ORIGINAL_HBASE_TABLE_POSITIONAL);
			for (int i = 0; i < data.size(); i++) {
				WorkStatusData wdOne = new WorkStatusData();
				WorkStatusData wdTwo = new WorkStatusData();
				wdOne.setVcId(vcId);
				wdOne.setVcIdBytes(vcIdBytes);
				wdTwo.setVcId(vcId);
				wdTwo.setVcIdBytes(vcIdBytes);
				Result result = data.get(i);
				// The location time is read from the last 8 bytes of the row key as a BIGINT, so
				// row keys must end with that 8-byte time.
				long vTime = (long) PhTypeUtil.toObject(Bytes.copy(result.getRow(), result.getRow().length - 8, 8),
						PhType.BIGINT);
				byte[] speed = result.getValue(ConfKeys.COLUMN_FAMILY, ConfKeys.POSITIONAL_SPEED);
				if (sensorOne != null) {
					// 工作检测方式1
					byte[] workInsMethodOne = result.getValue(ConfKeys.COLUMN_FAMILY,
							ConfKeys.POSITIONAL_WORK_INSPECTION_METHOD_ONE);
					Integer workTypeOne = null;
					if (workInsMethodOne != null) {
						workTypeOne = (Integer) PhTypeUtil.toObject(workInsMethodOne, PhType.INTEGER);
					}
					// Rows recorded under a different inspection method than the sensor's
					// configured mode are skipped, so points from two modes never mix in one list.
					if (workTypeOne != null && sensorOne.getDetectionMode() == workTypeOne) {
						wdOne.setWorkType(workTypeOne);
						byte[] workingPositionOne = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_WORKING_POSITION_ONE);
						if (workingPositionOne != null) {
							wdOne.setWorkStatus((int) PhTypeUtil.toObject(workingPositionOne, PhType.INTEGER));
						}
						byte[] continueTimeOne = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_CONTINUE_TIME_ONE);
						if (continueTimeOne != null) {
							wdOne.setContinueTime((long) PhTypeUtil.toObject(continueTimeOne, PhType.BIGINT));
						}
						byte[] fluctuateValueOne = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_FLUCTUATE_VALUE_ONE);
						if (fluctuateValueOne != null) {
							wdOne.setFluctuateValue((double) PhTypeUtil.toObject(fluctuateValueOne, PhType.DOUBLE));
						}

						byte[] checkDataOne = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_CHECK_DATA_ONE);
						if (checkDataOne != null) {
							wdOne.setCheckData((double) PhTypeUtil.toObject(checkDataOne, PhType.DOUBLE));
						}

						// 速度
						if (speed != null) {
							wdOne.setSpeed(NumberUtils.toDouble((String) PhTypeUtil.toObject(speed, PhType.VARCHAR)));
						}
						wdOne.setVtime(vTime);
						listOne.add(wdOne);
					}
				}

				if (sensorTwo != null) {
					// 工作检测方式2
					byte[] workInsMethodTwo = result.getValue(ConfKeys.COLUMN_FAMILY,
							ConfKeys.POSITIONAL_WORK_INSPECTION_METHOD_TWO);
					Integer workTypeTwo = null;
					if (workInsMethodTwo != null) {
						workTypeTwo = (Integer) PhTypeUtil.toObject(workInsMethodTwo, PhType.INTEGER);
					}
					if (workTypeTwo != null && sensorTwo.getDetectionMode() == workTypeTwo) {
						wdTwo.setWorkType(workTypeTwo);
						byte[] workingPositionTwo = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_WORKING_POSITION_TWO);
						if (workingPositionTwo != null) {
							wdTwo.setWorkStatus((int) PhTypeUtil.toObject(workingPositionTwo, PhType.INTEGER));
						}
						byte[] continueTimeTwo = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_CONTINUE_TIME_TWO);
						if (continueTimeTwo != null) {
							wdTwo.setContinueTime((long) PhTypeUtil.toObject(continueTimeTwo, PhType.BIGINT));
						}
						byte[] fluctuateValueTwo = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_FLUCTUATE_VALUE_TWO);
						if (fluctuateValueTwo != null) {
							wdTwo.setFluctuateValue((double) PhTypeUtil.toObject(fluctuateValueTwo, PhType.DOUBLE));
						}

						byte[] checkDataTwo = result.getValue(ConfKeys.COLUMN_FAMILY,
								ConfKeys.POSITIONAL_CHECK_DATA_TWO);
						if (checkDataTwo != null) {
							wdTwo.setCheckData((double) PhTypeUtil.toObject(checkDataTwo, PhType.DOUBLE));
						}
						wdTwo.setVtime(vTime);
						if (speed != null) {
							wdTwo.setSpeed(NumberUtils.toDouble((String) PhTypeUtil.toObject(speed, PhType.VARCHAR)));
						}
						listTwo.add(wdTwo);
					}
				}
			}
			// A vehicle with no matching points for either sensor writes no report row but still
			// counts as handled.
			if (listOne.isEmpty() && listTwo.isEmpty()) {
				return true;
			}
			/**
			 * 数据按时间排序
			 */
			CommonUtil.sortPositionalDetailList(listOne, "Vtime");
			// Both the fluctuation analysis and computeDuration assume ascending Vtime.
			CommonUtil.sortPositionalDetailList(listTwo, "Vtime");
			/**
			 * 处理数据，写入workingInfos
			 */
			WorkingInfo workingInfo = this.process(listOne, listTwo, sensorOne, sensorTwo);
			this.workingInfos.add(workingInfo);
			return true;
		} catch (Exception e) {
			this.log.error("工时报表计算异常，vehicleId：" + vcId, e);
			return false;
		}
	}

	/**
	 * 每辆车循环
	 * 
	 * @param listOne
	 * @param listTwo
	 * @param sensorOne
	 * @param sensorTwo
	 * @return
	 */
	private WorkingInfo process(List<WorkStatusData> listOne, List<WorkStatusData> listTwo,
			WorkSensorThresholdInfo sensorOne, WorkSensorThresholdInfo sensorTwo) {

		// Only the fluctuation mode recomputes status; other modes keep the status read from the
		// working position column.
		if (sensorOne != null && sensorOne.getDetectionMode() == MODE_YOUHAO_BODONG) {
			listOne = this.setBodongWorkStatus(listOne, sensorOne);
		}

		if (sensorTwo != null && sensorTwo.getDetectionMode() == MODE_YOUHAO_BODONG) {
			listTwo = this.setBodongWorkStatus(listTwo, sensorTwo);
		}

		WorkingInfo workingInfo = new WorkingInfo();
		// Each call fills only the fields for its sensor; an empty list returns early and leaves
		// that sensor's fields at the WorkingInfo defaults.
		this.computeDuration(listOne, workingInfo, SENSOR_SEQ_ONE);
		this.computeDuration(listTwo, workingInfo, SENSOR_SEQ_TWO);

		workingInfo.setMonitorId(this.monitorId);
		workingInfo.setMonitorIdInHbase(this.monitorIdBytes);

		return workingInfo;
	}

	/**
	 * 计算时长
	 * 
	 * @param list
	 * @param workingInfo
	 * @param sensorSeq
	 */
	private void computeDuration(List<WorkStatusData> list, WorkingInfo workingInfo, int sensorSeq) {
		// A single point also yields zeros, since a segment is only credited once a later point
		// closes it.
		if (list.size() == 0) {
			return;
		}
		long workTime = 0;
		long stopTime = 0;
		long awaitTime = 0;
		long stopMoveTime = 0;

		long vtimeStart = 0;
		long vtimeBefore = 0;
		long vtimeNow = 0;
		int workStatus = -1;
		boolean first = true;
		int lastNum = list.size() - 1;
		// Walks the points as segments of one status: a gap over DURATION_TO_SPLIT closes the
		// segment at the last point before the gap, and a status change closes it at the new
		// point, so the transition interval counts toward the old status. Example: times
		// 0,60,120,500 with statuses 1,1,0,0; at 120 work gets 120, and at 500 the 380-second gap
		// closes the stop segment at 120 for 0, giving work 120 and stop 0.
		for (int i = 0; i < list.size(); i++) {
			WorkStatusData wsd = list.get(i);
			if (first) {
				first = false;
				workStatus = wsd.getWorkStatus();
				vtimeStart = wsd.getVtime();
			} else {
				vtimeNow = wsd.getVtime();
				// 两次定位点时间间隔超过五分钟，结束当前状态段
				if (vtimeNow - vtimeBefore > DURATION_TO_SPLIT) {
					// Status values outside 0 to 3 match no case, so their time is dropped.
					switch (workStatus) {
					case WORKSTATUS_STOP:
						stopTime += vtimeBefore - vtimeStart;
						break;
					case WORKSTATUS_WORK:
						workTime += vtimeBefore - vtimeStart;
						break;
					case WORKSTATUS_AWAIT:
						awaitTime += vtimeBefore - vtimeStart;
						break;
					case WORKSTATUS_AWAIT_MOVE:
						stopMoveTime += vtimeBefore - vtimeStart;
						break;
					}

					vtimeStart = wsd.getVtime();
					workStatus = wsd.getWorkStatus();
				} else {
					if (workStatus != wsd.getWorkStatus()) {
						// This branch is only reached when the gap is within DURATION_TO_SPLIT, so
						// timeEnd is always vtimeNow here.
						long timeEnd = (vtimeNow - vtimeBefore) <= DURATION_TO_SPLIT ? vtimeNow : vtimeBefore;
						switch (workStatus) {
						case WORKSTATUS_STOP:
							stopTime += timeEnd - vtimeStart;
							break;
						case WORKSTATUS_WORK:
							workTime += timeEnd - vtimeStart;
							break;
						case WORKSTATUS_AWAIT:
							awaitTime += timeEnd - vtimeStart;
							break;
						case WORKSTATUS_AWAIT_MOVE:
							stopMoveTime += timeEnd - vtimeStart;
							break;
						}
						vtimeStart = wsd.getVtime();
						workStatus = wsd.getWorkStatus();
					} else {
						// The final open segment is only credited when the last point continues
						// it; if the last point begins a new segment, that segment spans one point
						// and adds nothing.
						if (i == lastNum) {
							switch (workStatus) {
							case WORKSTATUS_STOP:
								stopTime += vtimeNow - vtimeStart;
								break;
							case WORKSTATUS_WORK:
								workTime += vtimeNow - vtimeStart;
								break;
							case WORKSTATUS_AWAIT:
								awaitTime += vtimeNow - vtimeStart;
								break;
							case WORKSTATUS_AWAIT_MOVE:
								stopMoveTime += vtimeNow - vtimeStart;
								break;
							}
						}
					}
				}
			}
			// Updated for every point, including the first, so the next gap is measured from the
			// previous point.
			vtimeBefore = wsd.getVtime();

		}

		if (sensorSeq == SENSOR_SEQ_ONE) {
			workingInfo.setAwaitTimeOne(awaitTime);
			workingInfo.setStopTimeOne(stopTime);
			workingInfo.setWorkTimeOne(workTime);
			workingInfo.setStopMoveTimeOne(stopMoveTime);
		} else if (sensorSeq == SENSOR_SEQ_TWO) {
			workingInfo.setAwaitTimeTwo(awaitTime);
			workingInfo.setStopTimeTwo(stopTime);
			workingInfo.setWorkTimeTwo(workTime);
			workingInfo.setStopMoveTimeTwo(stopMoveTime);
		}
	}

	/**
	 * 波动分析方式设置工作状态
	 * 
	 * @param list
	 * @param sensorInfo
	 */
	private List<WorkStatusData> setBodongWorkStatus(List<WorkStatusData> list, WorkSensorThresholdInfo sensorInfo) {
		// The new list holds the same WorkStatusData objects, so the statuses set below also
		// change the caller's list.
		List<WorkStatusData> data = new ArrayList<>();
		data.addAll(list);
		int awaitCnt = sensorInfo.getBaudCnt();
		// 先设为工作状态
		data.stream().forEach(x -> x.setWorkStatus(WORKSTATUS_WORK));

		// Walks from latest to earliest point. A point whose fluctuation is below the threshold
		// sets awaitCnt to -1, which marks that point and the baudCnt earlier points as AWAIT;
		// with baudCnt 3 the counter runs -1 to 0, 0 to 1, 1 to 2 and 2 to 3, marking four points.
		// Starting at baudCnt means nothing is marked until a low point is found.
		for (int i = (data.size() - 1); i >= 0; i--) {
			WorkStatusData cp = data.get(i);

			// 波动值小于阈值时，该点及其之前的若干个点设为等待状态
			if (cp.getFluctuateValue() < sensorInfo.getBaudThreshold()) {
				awaitCnt = -1;
			}
			if (awaitCnt < sensorInfo.getBaudCnt()) {
				awaitCnt++;
				data.get(i).setWorkStatus(WORKSTATUS_AWAIT);
			}

			// 与上一点的时间差超过阈值时，重置等待计数
			if (i != 0 && (data.get(i).getVtime() - data.get(i - 1).getVtime()) > DURATION_TO_SPLIT) {
				awaitCnt = sensorInfo.getBaudCnt();
			}

			// 速度判断
			if (data.get(i).getSpeed() > sensorInfo.getSpeedThreshold()) {
				// Speed above the threshold overrides AWAIT but does not reset the counter, so
				// earlier points can still be marked.
				data.get(i).setWorkStatus(WORKSTATUS_WORK);
			}

			// checkData等于0是停止状态
			if (data.get(i).getCheckData() == 0) {
				// Resetting the counter here also stops AWAIT from spreading past a stopped point.
				data.get(i).setWorkStatus(WORKSTATUS_STOP);
				awaitCnt = sensorInfo.getBaudCnt();
			}

			// 波动值为0且检测数据大于5的情况
			if (data.get(i).getFluctuateValue() == 0 && data.get(i).getCheckData() > 5) {
				// When checkData equals the earlier point's value, the status set by the rules
				// above is kept, though the counter still resets.
				if (i == 0) {
					data.get(i).setWorkStatus(WORKSTATUS_WORK);
				} else if (data.get(i).getCheckData() != data.get(i - 1).getCheckData()) {
					data.get(i).setWorkStatus(WORKSTATUS_WORK);
				}
				awaitCnt = sensorInfo.getBaudCnt();
			}

		}
		return data;
	}

	@Override
	public boolean handle(PeopleScheduledInfo peopleScheduledInfo, byte[] peopleIdBytes) {
		return false;
	}

	/**
	 * 所有人处理数据完以后执行
	 */
	@Override
	public void afterAll() throws Exception {
		// 写入Hbase
		this.flush();
	}

	/**
	 * 存储数据到Hbase
	 * 
	 * @throws IOException
	 */
	private void flush() throws IOException {
		for (WorkingInfo wi : this.workingInfos) {
			String vcId = wi.getMonitorId();
			byte[] vcIdBytes = wi.getMonitorIdInHbase();
			// A monitor with no entry in redisConfig gets its row without names.
			MonitorInfo monitorInfo = this.redisConfig.getOrDefault(vcId, new MonitorInfo());
			// The key is the vehicle id followed by the period start time, so a rerun for the same
			// vehicle and period writes to the same row.
			byte[] row = Bytes.add(vcIdBytes, this.gatherMeta.startTimeBytes());
			Put put = new Put(row);
			String monitorName = monitorInfo.getMonitorName();
			// Name columns are left out entirely when the value is missing, rather than written
			// empty.
			if (monitorName != null) {
				put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_MONITOR_NAME, Bytes.toBytes(monitorName));
			}
			String orgName = monitorInfo.getGroupName();
			if (orgName != null) {
				put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_ORG_NAME, Bytes.toBytes(orgName));
			}
			// All eight duration columns are written for every vehicle, including a sensor that
			// had no points.
			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_WORK_TIME_ONE,
					PhTypeUtil.toBytes(wi.getWorkTimeOne(), PhType.BIGINT));
			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_AWAIT_TIME_ONE,
					PhTypeUtil.toBytes(wi.getAwaitTimeOne(), PhType.BIGINT));
			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_STOP_TIME_ONE,
					PhTypeUtil.toBytes(wi.getStopTimeOne(), PhType.BIGINT));
			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_STOP_MOVE_TIME_ONE,
					PhTypeUtil.toBytes(wi.getStopMoveTimeOne(), PhType.BIGINT));

			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_WORK_TIME_TWO,
					PhTypeUtil.toBytes(wi.getWorkTimeTwo(), PhType.BIGINT));
			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_AWAIT_TIME_TWO,
					PhTypeUtil.toBytes(wi.getAwaitTimeTwo(), PhType.BIGINT));
			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_STOP_TIME_TWO,
					PhTypeUtil.toBytes(wi.getStopTimeTwo(), PhType.BIGINT));
			put.addColumn(ConfKeys.COLUMN_FAMILY, COLUMN_STOP_MOVE_TIME_TWO,
					PhTypeUtil.toBytes(wi.getStopMoveTimeTwo(), PhType.BIGINT));
			this.hbaseHelper.store(this.sinkTableName, put);
		}
	}
}
