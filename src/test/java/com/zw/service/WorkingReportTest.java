/*
 * Each test registers a vehicle's sensors and name through vehicle(), runs the "working" job over
 * CSV positional rows for one November 2026 day, and compares the eight durations that durations()
 * reads back. Sensor 80 reads the ONE columns and sensor 81 the TWO columns. A point counts for a
 * sensor only when its inspection method equals the sensor's mode. Working position 1 is work, 0
 * is stop, 2 is waiting and 3 fills the STOP_MOVE column. Each step between points goes to the
 * status of its earlier point, and a segment closes at a status change or at a gap over 300 s.
 */
package com.zw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zw.service.util.RedisUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The working job through ReportMain: positional rows into HBase, sensors into MySQL, names into
 * Redis, the job run for the day, the report row read back from MySQL. Each test has its own day.
 */
public class WorkingReportTest extends ReportJobTestBase {

    private static final String HEADER = "monitor_id,time,SPEED,WORK_INSPECTION_METHOD_ONE,WORKING_POSITION_ONE,"
            + "FLUCTUATE_VALUE_ONE,CHECK_DATA_ONE,WORK_INSPECTION_METHOD_TWO,WORKING_POSITION_TWO";

    /**
     * Gives the vehicle its sensors (out id, mode, baudCnt, baudThreshold, speedThreshold) and name.
     */
    private static void vehicle(String id, Object[]... sensors) throws Exception {
        for (Object[] sensor : sensors) {
            update("REPLACE INTO zw_m_work_sensor VALUES (?,?,?,?,?,?)", id, sensor[0], sensor[1], sensor[2],
                    sensor[3], sensor[4]);
        }
        // The name goes to Redis database 0; when it is missing, the job leaves MONITOR_NAME null,
        // as the unnamed vehicle in reportsEachSensorsDurations shows.
        RedisUtil.hset(ReportMain.MONITOR_INFO_KEY_PREFIX + id, "monitorName", "name-" + id.substring(30), 0);
    }

    /**
     * The eight durations of the vehicle's row for the day, or null when there is none.
     */
    private static List<Object> durations(String day, String id) throws Exception {
        return firstRow("SELECT WORK_TIME_ONE,STOP_TIME_ONE,AWAIT_TIME_ONE,STOP_MOVE_TIME_ONE,WORK_TIME_TWO,"
                + "STOP_TIME_TWO,AWAIT_TIME_TWO,STOP_MOVE_TIME_TWO FROM WORKING_REPORT_202611 WHERE MONITOR_ID = ? "
                + "AND DAY = ?", id, dayStart(day));
    }

    private static List<Object> seconds(long... values) {
        // Boxes to Long so the list equals the Long values of the report row, as in seconds(180,
        // 120) giving [180L, 120L].
        return Arrays.asList(Arrays.stream(values).boxed().toArray());
    }

    @Test
    public void reportsEachSensorsDurations() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000101";
        vehicle(id, new Object[]{80, 0, 0, 0, 0}, new Object[]{81, 1, 0, 0, 0});
        // Handled first, this vehicle has no names in Redis: its row has none, the next still comes
        String unnamed = "0e8f6a40-0001-4c1a-8b2d-5a1f00000100";
        update("REPLACE INTO zw_m_work_sensor VALUES (?,?,?,?,?,?)", unnamed, 80, 0, 0, 0, 0);
        run("working", "2026-11-02", HEADER, id + ",08:00:00,0,0,1,,,1,1", id + ",08:01:00,0,0,1,,,1,0",
                id + ",08:02:00,0,0,1,,,1,0", id + ",08:03:00,0,0,0,,,1,0", id + ",08:04:00,0,0,0,,,1,2",
                id + ",08:05:00,0,0,3,,,1,2", id + ",08:06:00,0,0,3,,,1,2", unnamed + ",08:00:00,0,0,1,,,,",
                unnamed + ",08:01:00,0,0,1,,,,");

        // Sensor one has positions 1,1,1,0,0,3,3 a minute apart: work 0-180 s, stop 180-300 s and
        // stop-move 300-360 s. Sensor two has positions 1,0,0,0,2,2,2: work 60, stop 180 and
        // waiting 120.
        assertEquals(seconds(180, 120, 0, 60, 60, 180, 120, 0), durations("2026-11-02", id));
        assertEquals(Arrays.asList(null, 60L), firstRow("SELECT MONITOR_NAME,WORK_TIME_ONE FROM "
                + "WORKING_REPORT_202611 WHERE MONITOR_ID = ?", unnamed));
        assertEquals("name-000101", firstRow("SELECT MONITOR_NAME FROM WORKING_REPORT_202611 WHERE MONITOR_ID = ?",
                id).get(0));
    }

    @Test
    public void segmentsCloseOnGapsOverFiveMinutesAndOnStatusChanges() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000102";
        vehicle(id, new Object[]{80, 0, 0, 0, 0}, new Object[]{81, 0, 0, 0, 0});
        // Sensor one works at 0 and 60 s, then after a 440 s gap at 500 and 560 s: two 60 s segments.
        // Sensor two works at 0 s and stops at 200 s and 260 s: the 200 s step goes to work.
        run("working", "2026-11-03", HEADER, id + ",08:00:00,0,0,1,,,0,1", id + ",08:01:00,0,0,1,,,,",
                id + ",08:03:20,0,,,,,0,0", id + ",08:04:20,0,,,,,0,0", id + ",08:08:20,0,0,1,,,,",
                id + ",08:09:20,0,0,1,,,,");

        // Sensor one closes its segment at the 440 s gap, so it gets 60 + 60 s of work. Sensor
        // two's 200 s gap stays under 300 s, giving 200 s of work and 60 s of stop.
        assertEquals(seconds(120, 0, 0, 0, 200, 60, 0, 0), durations("2026-11-03", id));
    }

    @Test
    public void onlyPointsOfTheSensorsModeCount() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000103";
        String none = "0e8f6a40-0001-4c1a-8b2d-5a1f00000104";
        vehicle(id, new Object[]{80, 0, 0, 0, 0});
        vehicle(none, new Object[]{80, 1, 0, 0, 0});
        // The stop point at 120 s was recorded under method 1, not the sensor's mode 0.
        run("working", "2026-11-04", HEADER, none + ",08:00:00,0,0,1,,,,", none + ",08:01:00,0,0,1,,,,",
                id + ",08:00:00,0,0,1,,,,", id + ",08:01:00,0,0,1,,,,", id + ",08:02:00,0,1,0,,,,",
                id + ",08:03:00,0,0,1,,,,");

        // Steps 0-60 and 60-180 s both count as work, because the skipped point leaves only a 120
        // s gap. The other vehicle has mode 1 but only method-0 points, so it gets no row.
        assertEquals(seconds(180, 0, 0, 0, 0, 0, 0, 0), durations("2026-11-04", id));
        assertNull(durations("2026-11-04", none));
    }

    @Test
    public void fluctuationModeDerivesStatuses() throws Exception {
        String id = "0e8f6a40-0001-4c1a-8b2d-5a1f00000105";
        vehicle(id, new Object[]{80, 2, 1, 0.5, 10});
        // Low fluctuation at 120 s marks it and the point before as waiting; speed 15 at 180 s is
        // work; check data 0 from 240 s is stop.
        run("working", "2026-11-05", HEADER, id + ",09:00:00,0,2,,2,20,,", id + ",09:01:00,0,2,,2,21,,",
                id + ",09:02:00,0,2,,0.2,21,,", id + ",09:03:00,15,2,,2,22,,", id + ",09:04:00,0,2,,2,0,,",
                id + ",09:05:00,0,2,,2,0,,");

        // The statuses trace as work at 0 s, waiting at 60 and 120 s, work at 180 s and stop at
        // 240 and 300 s: work 60 + 60, waiting 120, stop 60.
        assertEquals(seconds(120, 60, 120, 0, 0, 0, 0, 0), durations("2026-11-05", id));
    }
}
