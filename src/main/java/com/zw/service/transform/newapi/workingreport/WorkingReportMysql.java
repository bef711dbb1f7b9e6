/*
 * Holds the upsert text for a daily working summary table and a per-interval working detail table,
 * each with %s completing the table name before use.
 */
package com.zw.service.transform.newapi.workingreport;

public class WorkingReportMysql {
    /**
     * Twelve placeholders bind in the listed column order; on a key clash every non-key column is
     * replaced, so a day can be saved again.
     */
    public static String saveMysql = "INSERT INTO WORKING_REPORT_%s(MONITOR_ID,DAY,MONITOR_NAME,WORK_TIME_ONE,STOP_TIME_ONE,"
            + "AWAIT_TIME_ONE,WORK_TIME_TWO,STOP_TIME_TWO,AWAIT_TIME_TWO,ORG_NAME,STOP_MOVE_TIME_ONE,STOP_MOVE_TIME_TWO)"
            + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?) ON DUPLICATE KEY UPDATE MONITOR_NAME = VALUES(MONITOR_NAME),"
            + "WORK_TIME_ONE = VALUES(WORK_TIME_ONE),STOP_TIME_ONE = VALUES(STOP_TIME_ONE),AWAIT_TIME_ONE = VALUES(AWAIT_TIME_ONE),"
            + "WORK_TIME_TWO = VALUES(WORK_TIME_TWO),STOP_TIME_TWO = VALUES(STOP_TIME_TWO),AWAIT_TIME_TWO = VALUES(AWAIT_TIME_TWO),"
            + "ORG_NAME = VALUES(ORG_NAME),STOP_MOVE_TIME_ONE = VALUES(STOP_MOVE_TIME_ONE),STOP_MOVE_TIME_TWO = VALUES(STOP_MOVE_TIME_TWO)";
    /**
     * On a clash only MONITOR_NAME, END_TIME and DURATION change, so a detail row with the same
     * identifying columns is extended, not duplicated.
     */
    public static String saveDetailMysql = "INSERT INTO WORKING_DETAIL_%s(MONITOR_ID,START_TIME,SENSOR_SEQ,WORK_STATUS,"
            + "MONITOR_NAME,END_TIME,DURATION) VALUES(?,?,?,?,?,?,?) ON DUPLICATE KEY UPDATE MONITOR_NAME = VALUES(MONITOR_NAME),"
            + "END_TIME = VALUES(END_TIME),DURATION = VALUES(DURATION)";
}
