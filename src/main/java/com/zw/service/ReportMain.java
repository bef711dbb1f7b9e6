/*
 * Runs one daily report job from the command line. It checks the arguments, reads the properties,
 * connects to Redis and loads every monitor's names, then derives the day's first and last epoch
 * second in the host's zone. With one HBase and one MySQL connection, both closed at the end, it
 * hands the chosen worker each monitor of the day: vehicles from the work sensor table, or people
 * from the active schedules. It then calls afterAll once. Finally moveToMysql copies the month's
 * HBase report table, row by row, into the MySQL table of the same month.
 */
package com.zw.service;

import com.zw.platform.domain.basicinfo.MonitorInfo;
import com.zw.platform.util.common.UuidUtils;
import com.zw.service.conf.ConfKeys;
import com.zw.service.entity.GatherMeta;
import com.zw.service.entity.PeopleScheduledInfo;
import com.zw.service.entity.PhType;
import com.zw.service.entity.ScheduledItemInfo;
import com.zw.service.impl.ScheduledWorker;
import com.zw.service.impl.WorkingReportWorker;
import com.zw.service.source.newapi.scheduled.ScheduledSql;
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
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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

    /**
     * DISTINCT hands each vehicle to the worker once, in id order; every vehicle_id must parse as
     * a UUID.
     */
    private static final String VEHICLE_SQL = "SELECT DISTINCT vehicle_id FROM zw_m_work_sensor ORDER BY vehicle_id";

    /**
     * The flag placeholder is bound to 1 in runScheduled, so only schedules with flag 1 are
     * reported.
     */
    private static final String SCHEDULED_ID_SQL = "SELECT id FROM zw_m_scheduled_info WHERE flag = ?";

    public static void main(String[] args) throws Exception {
        // Needs exactly two arguments, the first one of the two job names; the date itself is
        // checked only later, by LocalDate.parse.
        if (args.length != 2 || !("working".equals(args[0]) || "scheduled".equals(args[0]))) {
            System.err.println("usage: ReportMain <working|scheduled> <yyyy-MM-dd>");
            // Exit status 2 ends the JVM here, so nothing below runs on bad arguments.
            System.exit(2);
        }
        Map<String, Object> conf = loadConfig();
        // Redis must be connected before loadMonitorInfo reads from it.
        RedisUtil.createRedisConn(conf);
        // A missing redis.db fails here with NullPointerException, and a non-number with
        // NumberFormatException.
        Map<String, MonitorInfo> redisConfig = loadMonitorInfo(Integer.parseInt(conf.get("redis.db").toString()));

        // A day not in yyyy-MM-dd form throws DateTimeParseException here, after Redis has already
        // been read.
        LocalDate day = LocalDate.parse(args[1]);
        ZoneId zone = ZoneId.systemDefault();
        int startTime = (int) day.atStartOfDay(zone).toEpochSecond();
        // The stop is next midnight minus one because HbaseHelper.scan includes its stop row. On a
        // 24-hour day endTime is startTime + 86399; on a day with a clock change the span follows
        // the zone.
        int endTime = (int) day.plusDays(1).atStartOfDay(zone).toEpochSecond() - 1;
        String nameSpace = conf.get("hbase.namespace").toString();
        // yyyyMM names the month, so every day of one month writes to and moves from the same pair
        // of tables.
        GatherMeta gatherMeta = new GatherMeta(nameSpace, day.format(DateTimeFormatter.ofPattern("yyyyMM")),
                startTime, endTime);

        // Both connections close in reverse order, MySQL first, also when a worker or the move
        // throws.
        try (HbaseHelper hbaseHelper = openHbase(conf); Connection mysql = openMysql(conf)) {
            if ("working".equals(args[0])) {
                runWorking(hbaseHelper, mysql, redisConfig, gatherMeta);
            } else {
                runScheduled(hbaseHelper, mysql, redisConfig, gatherMeta);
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
        // Values stay the Strings that Properties read, held as Object, so callers convert them
        // with toString; Properties.load reads the stream as ISO 8859-1.
        properties.forEach((key, value) -> conf.put(key.toString(), value));
        return conf;
    }

    public static HbaseHelper openHbase(Map<String, Object> conf) throws Exception {
        // store writes to this namespace; scans take their namespace as an argument.
        return new HbaseHelper(conf.get("hbase.zookeeper.quorum").toString(), conf.get("hbase.namespace").toString());
    }

    public static Connection openMysql(Map<String, Object> conf) throws Exception {
        // Phoenix's jar also names a JDBC driver, one that can't load here and stops the lookup
        Class.forName("com.mysql.cj.jdbc.Driver");
        return DriverManager.getConnection(conf.get("mysql.url").toString(), conf.get("mysql.user").toString(),
                conf.get("mysql.password").toString());
    }

    private static Map<String, MonitorInfo> loadMonitorInfo(int dbIndex) {
        Map<String, MonitorInfo> monitors = new HashMap<>();
        RedisUtil.hGetAll(MONITOR_INFO_KEY_PREFIX + "*", dbIndex).forEach((key, hash) -> {
            MonitorInfo info = new MonitorInfo();
            info.setMonitorName(hash.get("monitorName"));
            info.setGroupName(hash.get("groupName"));
            info.setAssignmentName(hash.get("assignmentName"));
            // Cutting the prefix leaves the id, so the hash at monitor_info:<id> is stored under
            // <id>.
            monitors.put(key.substring(MONITOR_INFO_KEY_PREFIX.length()), info);
        });
        return monitors;
    }

    private static void runWorking(HbaseHelper hbaseHelper, Connection mysql, Map<String, MonitorInfo> redisConfig,
                                   GatherMeta gatherMeta) throws Exception {
        // The worker reads each vehicle's sensors through the connection it is given
        WorkingReportWorker worker = new WorkingReportWorker(hbaseHelper, mysql, redisConfig, new HashMap<>(),
                gatherMeta);
        // handle's result is ignored, so a monitor the worker declines does not stop the loop.
        try (Statement statement = mysql.createStatement(); ResultSet rs = statement.executeQuery(VEHICLE_SQL)) {
            while (rs.next()) {
                String vcId = rs.getString("vehicle_id");
                // The 16 bytes are the vehicle's row key prefix. A vehicle_id that is not a UUID
                // throws IllegalArgumentException and ends the job.
                worker.handle(vcId, UuidUtils.getBytesFromUUID(UUID.fromString(vcId)));
            }
        }
        // afterAll runs once, after the last handle and before moveToMysql, which copies whatever
        // the month's HBase table holds at that point.
        worker.afterAll();

        // Ten name and type pairs, so each moved row binds its key values and then ten column
        // values.
        moveToMysql(hbaseHelper, mysql, gatherMeta, "WORKING_REPORT", WorkingReportMysql.saveMysql,
                "MONITOR_NAME", PhType.VARCHAR, "WORK_TIME_ONE", PhType.BIGINT, "STOP_TIME_ONE", PhType.BIGINT,
                "AWAIT_TIME_ONE", PhType.BIGINT, "WORK_TIME_TWO", PhType.BIGINT, "STOP_TIME_TWO", PhType.BIGINT,
                "AWAIT_TIME_TWO", PhType.BIGINT, "ORG_NAME", PhType.VARCHAR, "STOP_MOVE_TIME_ONE", PhType.BIGINT,
                "STOP_MOVE_TIME_TWO", PhType.BIGINT);
    }

    /**
     * One PeopleScheduledInfo per person and schedule for the day, through ScheduledWorker.
     */
    private static void runScheduled(HbaseHelper hbaseHelper, Connection mysql, Map<String, MonitorInfo> redisConfig,
                                     GatherMeta gatherMeta) throws Exception {
        // The day's start in epoch seconds, widened from gatherMeta's Integer; every person's info
        // gets this same value.
        long day = gatherMeta.startTime();
        List<String> ids = new ArrayList<>();
        try (PreparedStatement ps = mysql.prepareStatement(SCHEDULED_ID_SQL)) {
            ps.setInt(1, 1);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ids.add(rs.getString("id"));
                }
            }
        }
        ScheduledWorker worker = new ScheduledWorker(hbaseHelper, null, redisConfig, new HashMap<>(), gatherMeta);
        // An empty id list would leave the generated placeholder list empty. So both queries are
        // skipped, and afterAll still runs with no people handled.
        if (!ids.isEmpty()) {
            Map<String, List<ScheduledItemInfo>> items = new HashMap<>();
            // Reads every shift of the selected schedules in one query and groups them by schedule
            // id; each list keeps the query's row order.
            try (PreparedStatement ps = prepareWithIds(mysql, ScheduledSql.getScheduledItemSql, ids);
                 ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ScheduledItemInfo item = new ScheduledItemInfo();
                    item.setStartTime(rs.getString("startTime"));
                    item.setEndTime(rs.getString("endTime"));
                    // computeIfAbsent creates a list only to add to it, so no list in items is
                    // ever empty.
                    items.computeIfAbsent(rs.getString("scheduledInfoId"), id -> new ArrayList<>()).add(item);
                }
            }
            // A second query reads the schedules themselves, and each row's id finds its shifts in
            // items.
            try (PreparedStatement ps = prepareWithIds(mysql, ScheduledSql.getScheduledSql, ids);
                 ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Items come ordered by start time: the first start and the last end bound the scan
                    List<ScheduledItemInfo> shifts = items.get(rs.getString("id"));
                    // A schedule with no shifts is skipped; any list found holds at least one
                    // shift, so get(0) and the last index below always exist.
                    if (shifts == null) {
                        continue;
                    }
                    // peopleIds is comma-joined: "a,b" yields two infos. Each part must be a bare
                    // UUID, or UUID.fromString throws and ends the job.
                    for (String peopleId : rs.getString("peopleIds").split(",")) {
                        PeopleScheduledInfo info = new PeopleScheduledInfo();
                        info.setPeopleId(peopleId);
                        info.setScheduledInfoId(rs.getString("id"));
                        info.setDay(day);
                        // Each person gets a fresh copy, so no two infos hold the same list
                        // object.
                        info.setScheduledItemInfoList(new ArrayList<>(shifts));
                        // With shifts 08:00-12:00 and 14:00-18:00 in that order, beginStartTime is
                        // 08:00 and lastEndTime is 18:00.
                        info.setBeginStartTime(shifts.get(0).getStartTime());
                        info.setLastEndTime(shifts.get(shifts.size() - 1).getEndTime());
                        worker.handle(info, UuidUtils.getBytesFromUUID(UUID.fromString(peopleId)));
                    }
                }
            }
        }
        // As in runWorking, afterAll must precede the move.
        worker.afterAll();

        // Seven name and type pairs for the scheduled report's columns, in saveSql's placeholder
        // order.
        moveToMysql(hbaseHelper, mysql, gatherMeta, "SCHEDULED_REPORT", ScheduledSql.saveSql,
                "MONITOR_NAME", PhType.VARCHAR, "GROUP_NAME", PhType.VARCHAR, "ASSIGNMENT_NAME", PhType.VARCHAR,
                "ACTUAL_WORKING_PERIOD", PhType.VARCHAR, "ACTUAL_WORKING_DURATION", PhType.BIGINT,
                "SHOULD_WORK_DURATION", PhType.BIGINT, "DAY_EFFECTIVE_MILEAGE", PhType.DOUBLE);
    }

    /**
     * The SQL with its %s filled with one ? per id, the ids bound.
     */
    private static PreparedStatement prepareWithIds(Connection mysql, String sql, List<String> ids)
            throws SQLException {
        // With three ids, %s becomes ?,?,? and the ids are bound as parameters 1 to 3.
        PreparedStatement ps = mysql.prepareStatement(
                String.format(sql, String.join(",", Collections.nCopies(ids.size(), "?"))));
        for (int i = 0; i < ids.size(); i++) {
            ps.setString(i + 1, ids.get(i));
        }
        return ps;
    }

    /**
     * Moves every row of the month's HBase report table into the month's MySQL table, created from
     * its template when missing. The row key's 16-byte ids and its closing BIGINT day are bound
     * first, then the columns, given as name and type pairs in the order of saveSql.
     */
    private static void moveToMysql(HbaseHelper hbaseHelper, Connection mysql, GatherMeta gatherMeta, String template,
                                    String saveSql, Object... columns) throws Exception {
        // One month suffix names both tables: the HBase table template_suffix and the MySQL table
        // of the same name.
        String suffix = gatherMeta.yearAndMonth();
        try (Statement statement = mysql.createStatement();
             PreparedStatement insert = mysql.prepareStatement(String.format(saveSql, suffix))) {
            // CREATE TABLE ... LIKE copies the template's column definitions and indexes, so a new
            // month's table matches it; an existing table is left as is.
            statement.execute("CREATE TABLE IF NOT EXISTS " + template + "_" + suffix + " LIKE " + template);
            // Empty start and end rows leave both ends open, so the whole month's table is read,
            // not only this day's rows.
            for (Result row : hbaseHelper.scan(gatherMeta.nameSpace(), template + "_" + suffix,
                    HConstants.EMPTY_START_ROW, HConstants.EMPTY_END_ROW)) {
                byte[] key = row.getRow();
                int index = 1;
                // Every 16 bytes before the closing 8 is one id. A 24-byte key binds one UUID at
                // parameter 1 and the day at 2; a 40-byte key binds UUIDs at 1 and 2 and the day
                // at 3.
                for (int offset = 0; offset < key.length - 8; offset += 16) {
                    insert.setString(index++, UuidUtils.getUUIDFromBytes(key, offset).toString());
                }
                insert.setObject(index++, PhTypeUtil.toObject(Bytes.copy(key, key.length - 8, 8), PhType.BIGINT));
                for (int i = 0; i < columns.length; i += 2) {
                    byte[] value = row.getValue(ConfKeys.COLUMN_FAMILY, Bytes.toBytes((String) columns[i]));
                    // A cell missing from the row becomes SQL NULL, not the 0 that
                    // PhTypeUtil.toBytes writes for null numbers. An odd count of column arguments
                    // throws ArrayIndexOutOfBoundsException.
                    insert.setObject(index++, value == null ? null : PhTypeUtil.toObject(value, (PhType) columns[i + 1]));
                }
                // One insert per HBase row; the same statement is reused with every parameter
                // rebound.
                insert.executeUpdate();
            }
        }
    }
}
