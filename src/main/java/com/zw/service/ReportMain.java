package com.zw.service;

import com.zw.platform.domain.basicinfo.MonitorInfo;
import com.zw.platform.util.common.UuidUtils;
import com.zw.service.conf.ConfKeys;
import com.zw.service.entity.GatherMeta;
import com.zw.service.entity.PhType;
import com.zw.service.entity.WorkSensorThresholdInfo;
import com.zw.service.impl.WorkingReportWorker;
import com.zw.service.transform.newapi.workingreport.WorkingReportMysql;
import com.zw.service.util.PhTypeUtil;
import com.zw.service.util.RedisUtil;
import com.zw.util.HbaseHelper;
import com.zw.util.StaticFunc;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * Starts one report job for one day: {@code <working|scheduled> <yyyy-MM-dd>}. Reads
 * application.properties, loads the monitors' names from Redis, runs the report's worker over the
 * day's monitors, then moves the month's report rows from HBase into MySQL.
 */
public class ReportMain {

    /**
     * Redis hashes of monitor names: key prefix + monitor id, fields monitorName, groupName,
     * assignmentName
     */
    public static final String MONITOR_INFO_KEY_PREFIX = "monitor_info:";

    private static final String SENSOR_SQL = "SELECT vehicle_id,sensor_out_id,detection_mode,baud_cnt,"
            + "baud_threshold,speed_threshold FROM zw_m_work_sensor ORDER BY vehicle_id";

    public static void main(String[] args) throws Exception {
        if (args.length != 2 || !("working".equals(args[0]) || "scheduled".equals(args[0]))) {
            System.err.println("usage: ReportMain <working|scheduled> <yyyy-MM-dd>");
            System.exit(2);
        }
        Map<String, Object> conf = loadConfig();
        RedisUtil.createRedisConn(conf);
        Map<String, MonitorInfo> redisConfig = loadMonitorInfo(Integer.parseInt(conf.get("redis.db").toString()));

        LocalDate day = LocalDate.parse(args[1]);
        ZoneId zone = ZoneId.systemDefault();
        int startTime = (int) day.atStartOfDay(zone).toEpochSecond();
        int endTime = (int) day.plusDays(1).atStartOfDay(zone).toEpochSecond() - 1;
        String nameSpace = conf.get("hbase.namespace").toString();
        GatherMeta gatherMeta = new GatherMeta(nameSpace, day.format(DateTimeFormatter.ofPattern("yyyyMM")),
                startTime, endTime);

        // Phoenix's jar also names a JDBC driver, one that can't load here and stops the lookup
        Class.forName("com.mysql.cj.jdbc.Driver");
        try (HbaseHelper hbaseHelper = new HbaseHelper(conf.get("hbase.zookeeper.quorum").toString(), nameSpace);
             Connection mysql = DriverManager.getConnection(conf.get("mysql.url").toString(),
                     conf.get("mysql.user").toString(), conf.get("mysql.password").toString())) {
            if ("working".equals(args[0])) {
                runWorking(hbaseHelper, mysql, redisConfig, gatherMeta);
            }
        }
    }

    /**
     * application.properties, found with StaticFunc.getFilePath
     */
    public static Map<String, Object> loadConfig() throws Exception {
        Map<String, Object> conf = new HashMap<>();
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(StaticFunc.getFilePath("application.properties"))) {
            properties.load(in);
        }
        properties.forEach((key, value) -> conf.put(key.toString(), value));
        return conf;
    }

    private static Map<String, MonitorInfo> loadMonitorInfo(int dbIndex) {
        Map<String, MonitorInfo> monitors = new HashMap<>();
        RedisUtil.hGetAll(MONITOR_INFO_KEY_PREFIX + "*", dbIndex).forEach((key, hash) -> {
            MonitorInfo info = new MonitorInfo();
            info.setMonitorName(hash.get("monitorName"));
            info.setGroupName(hash.get("groupName"));
            info.setAssignmentName(hash.get("assignmentName"));
            monitors.put(key.substring(MONITOR_INFO_KEY_PREFIX.length()), info);
        });
        return monitors;
    }

    private static void runWorking(HbaseHelper hbaseHelper, Connection mysql, Map<String, MonitorInfo> redisConfig,
                                   GatherMeta gatherMeta) throws Exception {
        Map<String, List<WorkSensorThresholdInfo>> sensors = new LinkedHashMap<>();
        try (Statement statement = mysql.createStatement(); ResultSet rs = statement.executeQuery(SENSOR_SQL)) {
            while (rs.next()) {
                WorkSensorThresholdInfo sensor = new WorkSensorThresholdInfo();
                sensor.setSensorOutId(rs.getInt("sensor_out_id"));
                sensor.setDetectionMode(rs.getInt("detection_mode"));
                sensor.setBaudCnt(rs.getInt("baud_cnt"));
                sensor.setBuadThreshold(rs.getDouble("baud_threshold"));
                sensor.setSpeedThreshold(rs.getDouble("speed_threshold"));
                sensors.computeIfAbsent(rs.getString("vehicle_id"), id -> new ArrayList<>()).add(sensor);
            }
        }
        WorkingReportWorker worker = new WorkingReportWorker(hbaseHelper, null, redisConfig, new HashMap<>(),
                gatherMeta);
        sensors.forEach((vcId, sensorList) ->
                worker.handle(vcId, UuidUtils.getBytesFromUUID(UUID.fromString(vcId)), sensorList));
        worker.afterAll();

        String suffix = gatherMeta.yearAndMonth();
        try (Statement statement = mysql.createStatement();
             PreparedStatement insert = mysql.prepareStatement(String.format(WorkingReportMysql.saveMysql, suffix))) {
            statement.execute("CREATE TABLE IF NOT EXISTS WORKING_REPORT_" + suffix + " LIKE WORKING_REPORT");
            String[] durations = {"WORK_TIME_ONE", "STOP_TIME_ONE", "AWAIT_TIME_ONE", "WORK_TIME_TWO",
                "STOP_TIME_TWO", "AWAIT_TIME_TWO"};
            for (Result row : scanAll(hbaseHelper, gatherMeta, WorkingReportWorker.SINK_TABLE_NAME + suffix)) {
                byte[] key = row.getRow();
                insert.setString(1, UuidUtils.getUUIDFromBytes(key, 0).toString());
                insert.setObject(2, PhTypeUtil.toObject(Bytes.copy(key, key.length - 8, 8), PhType.BIGINT));
                insert.setObject(3, cell(row, "MONITOR_NAME", PhType.VARCHAR));
                for (int i = 0; i < durations.length; i++) {
                    insert.setObject(4 + i, cell(row, durations[i], PhType.BIGINT));
                }
                insert.setObject(10, cell(row, "ORG_NAME", PhType.VARCHAR));
                insert.setObject(11, cell(row, "STOP_MOVE_TIME_ONE", PhType.BIGINT));
                insert.setObject(12, cell(row, "STOP_MOVE_TIME_TWO", PhType.BIGINT));
                insert.executeUpdate();
            }
        }
    }

    /**
     * Every row of a report table of the job's namespace.
     */
    private static List<Result> scanAll(HbaseHelper hbaseHelper, GatherMeta gatherMeta, String table)
            throws Exception {
        return hbaseHelper.scan(gatherMeta.nameSpace(), table, HConstants.EMPTY_START_ROW, HConstants.EMPTY_END_ROW);
    }

    /**
     * A report cell decoded with PhTypeUtil; null when the row lacks it.
     */
    private static Object cell(Result row, String column, PhType type) {
        byte[] value = row.getValue(ConfKeys.COLUMN_FAMILY, Bytes.toBytes(column));
        return value == null ? null : PhTypeUtil.toObject(value, type);
    }
}
