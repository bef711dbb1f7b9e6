package com.zw.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.zw.service.util.RedisUtil;
import com.zw.stubs.PositionalCsvLoader;
import com.zw.util.HbaseHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The working job through ReportMain: positional rows into HBase, sensors into MySQL, names into
 * Redis, the job run for the day, the report row read back from MySQL. Each test has its own day.
 */
public class WorkingReportTest {

    private static final String HEADER = "monitor_id,time,SPEED,WORK_INSPECTION_METHOD_ONE,WORKING_POSITION_ONE,"
            + "FLUCTUATE_VALUE_ONE,CHECK_DATA_ONE,WORK_INSPECTION_METHOD_TWO,WORKING_POSITION_TWO";

    private static final String COLUMNS = "WORK_TIME_ONE,STOP_TIME_ONE,AWAIT_TIME_ONE,STOP_MOVE_TIME_ONE,"
            + "WORK_TIME_TWO,STOP_TIME_TWO,AWAIT_TIME_TWO,STOP_MOVE_TIME_TWO";

    private static Map<String, Object> conf;

    private static Connection mysql;

    @BeforeClass
    public static void connect() throws Exception {
        conf = ReportMain.loadConfig();
        RedisUtil.createRedisConn(conf);
        Class.forName("com.mysql.cj.jdbc.Driver");
        mysql = DriverManager.getConnection(conf.get("mysql.url").toString(), conf.get("mysql.user").toString(),
                conf.get("mysql.password").toString());
    }

    /**
     * Gives the vehicle its sensors (out id, mode, baudCnt, buadThreshold, speedThreshold) and name.
     */
    private static void vehicle(String id, Object[]... sensors) throws Exception {
        for (Object[] sensor : sensors) {
            try (PreparedStatement ps = mysql.prepareStatement("REPLACE INTO zw_m_work_sensor VALUES (?,?,?,?,?,?)")) {
                ps.setString(1, id);
                for (int i = 0; i < sensor.length; i++) {
                    ps.setObject(i + 2, sensor[i]);
                }
                ps.executeUpdate();
            }
        }
        RedisUtil.hset(ReportMain.MONITOR_INFO_KEY_PREFIX + id, "monitorName", "name-" + id.substring(30), 0);
    }

    /**
     * Loads the points ("HH:mm:ss,rest of the CSV row") of the vehicle for the day and runs the job.
     */
    private static void run(String day, String id, String... points) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add(HEADER);
        for (String point : points) {
            lines.add(id + "," + day + " " + point);
        }
        try (HbaseHelper hbase = new HbaseHelper(conf.get("hbase.zookeeper.quorum").toString(),
                conf.get("hbase.namespace").toString())) {
            PositionalCsvLoader.load(hbase, lines);
        }
        ReportMain.main(new String[]{"working", day});
    }

    /**
     * The eight durations of the vehicle's row for the day, or null when there is none.
     */
    private static long[] durations(String day, String id) throws Exception {
        long dayStart = LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        try (PreparedStatement ps = mysql.prepareStatement("SELECT " + COLUMNS + " FROM WORKING_REPORT_"
                + day.substring(0, 7).replace("-", "") + " WHERE MONITOR_ID = ? AND DAY = ?")) {
            ps.setString(1, id);
            ps.setLong(2, dayStart);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                long[] values = new long[8];
                for (int i = 0; i < 8; i++) {
                    values[i] = rs.getLong(i + 1);
                }
                return values;
            }
        }
    }

    @Test
    public void reportsEachSensorsDurations() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000101";
        vehicle(id, new Object[]{80, 0, 0, 0, 0}, new Object[]{81, 1, 0, 0, 0});
        run("2026-11-02", id, "08:00:00,0,0,1,,,1,1", "08:01:00,0,0,1,,,1,0", "08:02:00,0,0,1,,,1,0",
                "08:03:00,0,0,0,,,1,0", "08:04:00,0,0,0,,,1,2", "08:05:00,0,0,3,,,1,2", "08:06:00,0,0,3,,,1,2");

        assertArrayEquals(new long[]{180, 120, 0, 60, 60, 180, 120, 0}, durations("2026-11-02", id));
    }

    @Test
    public void segmentsCloseOnGapsOverFiveMinutesAndOnStatusChanges() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000102";
        vehicle(id, new Object[]{80, 0, 0, 0, 0}, new Object[]{81, 0, 0, 0, 0});
        // Sensor one works at 0 and 60 s, then after a 440 s gap at 500 and 560 s: two 60 s segments.
        // Sensor two works at 0 s and stops at 200 s and 260 s: the 200 s step goes to work.
        run("2026-11-03", id, "08:00:00,0,0,1,,,0,1", "08:01:00,0,0,1,,,,", "08:03:20,0,,,,,0,0",
                "08:04:20,0,,,,,0,0", "08:08:20,0,0,1,,,,", "08:09:20,0,0,1,,,,");

        assertArrayEquals(new long[]{120, 0, 0, 0, 200, 60, 0, 0}, durations("2026-11-03", id));
    }

    @Test
    public void onlyPointsOfTheSensorsModeCount() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000103";
        String none = "0e8f6a40-0001-4c1a-8b2d-5a1f00000104";
        vehicle(id, new Object[]{80, 0, 0, 0, 0});
        vehicle(none, new Object[]{80, 1, 0, 0, 0});
        run("2026-11-04", none, "08:00:00,0,0,1,,,,", "08:01:00,0,0,1,,,,");
        // The stop point at 120 s was recorded under method 1, not the sensor's mode 0.
        run("2026-11-04", id, "08:00:00,0,0,1,,,,", "08:01:00,0,0,1,,,,", "08:02:00,0,1,0,,,,",
                "08:03:00,0,0,1,,,,");

        assertArrayEquals(new long[]{180, 0, 0, 0, 0, 0, 0, 0}, durations("2026-11-04", id));
        assertNull(durations("2026-11-04", none));
    }

    @Test
    public void fluctuationModeDerivesStatuses() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000105";
        vehicle(id, new Object[]{80, 2, 1, 0.5, 10});
        // Low fluctuation at 120 s marks it and the point before as waiting; speed 15 at 180 s is
        // work; check data 0 from 240 s is stop.
        run("2026-11-05", id, "09:00:00,0,2,,2,20,,", "09:01:00,0,2,,2,21,,", "09:02:00,0,2,,0.2,21,,",
                "09:03:00,15,2,,2,22,,", "09:04:00,0,2,,2,0,,", "09:05:00,0,2,,2,0,,");

        assertArrayEquals(new long[]{120, 60, 120, 0, 0, 0, 0, 0}, durations("2026-11-05", id));
    }
}
