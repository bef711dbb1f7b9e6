/*
 * Each test seeds one schedule through schedule(), which writes its shifts, people, config rows
 * and Redis names, then runs the "scheduled" job over CSV positional rows for one October 2026 day
 * and checks the row that report() reads back. A stretch is a run of WORK_STATUS 2 points inside a
 * shift, and it splits when two points are more than 600 s apart. Actual duration sums the
 * stretches, expected duration sums the shift lengths, and mileage sums end minus start GPS_MILE
 * for each stretch.
 */
package com.zw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zw.service.util.RedisUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The scheduled job through ReportMain: positional rows into HBase, schedules into MySQL, names
 * into Redis, the job run for the day, the report row read back from MySQL. Each test has its own
 * day and schedule.
 */
public class ScheduledReportTest extends ReportJobTestBase {

    private static final String HEADER = "monitor_id,time,WORK_STATUS,GPS_MILE";

    /**
     * A schedule with shifts ("08:00-10:00") for people, each named in Redis.
     */
    private static void schedule(String id, String[] shifts, String... people) throws Exception {
        // The deletes below clear items and links left by an earlier run, since REPLACE only
        // renews the schedule row itself; the schedule name takes the id's last six characters.
        update("REPLACE INTO zw_m_scheduled_info VALUES (?, ?, 1)", id, "schedule " + id.substring(30));
        update("DELETE FROM zw_m_scheduled_item_info WHERE scheduled_info_id = ?", id);
        update("DELETE FROM zw_m_monitor_scheduled_info WHERE scheduled_info_id = ?", id);
        for (String shift : shifts) {
            // A shift "08:00-10:00" splits into start "08:00" (characters 0 to 5) and end "10:00"
            // (from character 6), so every shift must keep exactly this form.
            update("INSERT INTO zw_m_scheduled_item_info VALUES (?, ?, ?, 1)", id, shift.substring(0, 5),
                    shift.substring(6));
        }
        for (String person : people) {
            update("INSERT INTO zw_m_monitor_scheduled_info VALUES (?, ?, 1)", id, person);
            update("DELETE FROM zw_m_config WHERE vehicle_id = ?", person);
            update("INSERT INTO zw_m_config VALUES (?, 1)", person);
            // The name goes to Redis database 0, and the job copies it into MONITOR_NAME; without
            // it no row is written, as personWithoutMonitorInfoWritesNoRow shows.
            RedisUtil.hset(ReportMain.MONITOR_INFO_KEY_PREFIX + person, "monitorName", "name-" + person.substring(30), 0);
        }
    }

    /**
     * Period, actual and expected seconds, and mileage of the person's row for the day, or null.
     */
    private static List<Object> report(String day, String person) throws Exception {
        // Rows live in a table named for the month, so every test day must fall in October 2026.
        return firstRow("SELECT ACTUAL_WORKING_PERIOD,ACTUAL_WORKING_DURATION,SHOULD_WORK_DURATION,"
                + "DAY_EFFECTIVE_MILEAGE FROM SCHEDULED_REPORT_202610 WHERE MONITOR_ID = ? AND DAY = ?",
                person, dayStart(day));
    }

    @Test
    public void reportsWorkInsideShifts() throws Exception {
        String person = "0e8f6a40-0001-4c1a-8b2d-5a1f00000201";
        schedule("5c1d7e20-0002-4b3a-9c4d-6e2f00000201", new String[]{"14:00-16:00", "08:00-10:00"}, person);
        run("scheduled", "2026-10-02", HEADER, person + ",08:10:00,2,100.0", person + ",08:20:00,2,102.5",
                person + ",08:25:00,1,103.0", person + ",14:00:00,2,110.0", person + ",14:10:00,2,112.5");

        // The 08:25 point has status 1 and closes the morning stretch, so actual is 600 + 600 s.
        // Two two-hour shifts give 14400 s expected, and mileage is (102.5 - 100) + (112.5 - 110)
        // = 5.0. Periods come out in time order even though the afternoon shift was given first.
        assertEquals(Arrays.asList("08:10:00 ~ 08:20:00；14:00:00 ~ 14:10:00；", 1200L, 14400L, 5.0),
                report("2026-10-02", person));
        assertEquals("name-000201", firstRow("SELECT MONITOR_NAME FROM SCHEDULED_REPORT_202610 WHERE MONITOR_ID = ?",
                person).get(0));
    }

    @Test
    public void stretchesSplitOnGapsOverTenMinutesAndShiftEdgesAreIn() throws Exception {
        String person = "0e8f6a40-0001-4c1a-8b2d-5a1f00000202";
        schedule("5c1d7e20-0002-4b3a-9c4d-6e2f00000202", new String[]{"08:00-10:00"}, person);
        // 600 s apart keeps a stretch going, 601 s apart splits it.
        run("scheduled", "2026-10-03", HEADER, person + ",08:00:00,2,1", person + ",08:10:00,2,2",
                person + ",08:20:01,2,3", person + ",08:25:00,2,4", person + ",09:55:00,2,5",
                person + ",10:00:00,2,6");

        // Stretches 08:00-08:10, 08:20:01-08:25:00 and 09:55-10:00 give 600 + 299 + 300 = 1199 s,
        // and each adds 1 to the mileage.
        assertEquals(Arrays.asList("08:00:00 ~ 08:10:00；08:20:01 ~ 08:25:00；09:55:00 ~ 10:00:00；", 1199L, 7200L, 3.0),
                report("2026-10-03", person));
    }

    @Test
    public void thinShiftsAddOnlyExpectedTimeAndMileageNeedsBothEnds() throws Exception {
        String person = "0e8f6a40-0001-4c1a-8b2d-5a1f00000203";
        schedule("5c1d7e20-0002-4b3a-9c4d-6e2f00000203", new String[]{"08:00-09:00", "10:00-11:00", "12:00-13:00"},
                person);
        // No point in the first shift, one in the second; the last shift's second stretch has no
        // start mileage.
        run("scheduled", "2026-10-04", HEADER, person + ",10:30:00,2,5.0", person + ",12:00:00,2,10.0",
                person + ",12:10:00,2,12.5", person + ",12:30:00,2,", person + ",12:40:00,2,20.0");

        // The lone 10:30 point forms no period and adds nothing. Three one-hour shifts give 10800
        // s expected, and only 12:10 minus 12:00 counts as mileage, which is 2.5.
        assertEquals(Arrays.asList("12:00:00 ~ 12:10:00；12:30:00 ~ 12:40:00；", 1200L, 10800L, 2.5),
                report("2026-10-04", person));
    }

    @Test
    public void personWithoutMonitorInfoWritesNoRow() throws Exception {
        String named = "0e8f6a40-0001-4c1a-8b2d-5a1f00000204";
        String unnamed = "0e8f6a40-0001-4c1a-8b2d-5a1f00000205";
        schedule("5c1d7e20-0002-4b3a-9c4d-6e2f00000204", new String[]{"08:00-09:00"}, unnamed, named);
        RedisUtil.del(ReportMain.MONITOR_INFO_KEY_PREFIX + unnamed, 0);
        run("scheduled", "2026-10-05", HEADER, unnamed + ",08:00:00,2,1.0", unnamed + ",08:05:00,2,2.0",
                named + ",08:00:00,2,1.0", named + ",08:05:00,2,2.0");

        assertEquals(Arrays.asList("08:00:00 ~ 08:05:00；", 300L, 3600L, 1.0), report("2026-10-05", named));
        assertNull(report("2026-10-05", unnamed));
    }
}
