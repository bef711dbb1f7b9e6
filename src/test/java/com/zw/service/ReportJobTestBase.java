/*
 * Gives report job tests the job's own setup. It loads application.properties through ReportMain
 * and connects Redis and MySQL once per test class. It also offers small SQL helpers and runs a
 * job end to end after writing positional rows through PositionalCsvLoader. Tests therefore use
 * the same servers and tables as ReportMain, and nothing here clears what they write.
 */
package com.zw.service;

import com.zw.service.util.RedisUtil;
import com.zw.stubs.PositionalCsvLoader;
import com.zw.util.HbaseHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;

/**
 * What the report job tests share: the servers of application.properties, positional rows written
 * through the gateway stand-in, and SQL on the job's MySQL database.
 */
public abstract class ReportJobTestBase {

    protected static Map<String, Object> conf;

    protected static Connection mysql;

    /**
     * Runs once before each test class's tests; the MySQL connection then serves them all.
     */
    @BeforeClass
    public static void connect() throws Exception {
        conf = ReportMain.loadConfig();
        RedisUtil.createRedisConn(conf);
        mysql = ReportMain.openMysql(conf);
    }

    private static PreparedStatement prepare(String sql, Object... params) throws Exception {
        PreparedStatement ps = mysql.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // setObject lets the driver choose each parameter's SQL type from its Java value.
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    protected static void update(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = prepare(sql, params)) {
            ps.executeUpdate();
        }
    }

    /**
     * The first row's values, or null when the query finds none.
     */
    protected static List<Object> firstRow(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = prepare(sql, params)) {
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    // Returns null rather than an empty list, so callers can tell that no row
                    // matched.
                    return null;
                }
                List<Object> values = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    values.add(rs.getObject(i));
                }
                return values;
            }
        }
    }

    protected static long dayStart(String day) {
        // Derives the day's start the same way ReportMain does, in the host's zone, so expected
        // values line up with the job's.
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * Writes the positional rows of the CSV lines ("monitor id,HH:mm:ss,fields") of the day, then
     * runs the job for the day.
     */
    protected static void run(String job, String day, String header, String... points) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add(header);
        for (String point : points) {
            // Puts the day before the time: with day yyyy-MM-dd, "id,08:00:00,5" becomes
            // "id,yyyy-MM-dd 08:00:00,5".
            lines.add(point.replaceFirst(",", "," + day + " "));
        }
        try (HbaseHelper hbase = ReportMain.openHbase(conf)) {
            PositionalCsvLoader.load(hbase, lines);
        }
        // A job name other than working or scheduled makes main call System.exit(2), which ends
        // the test JVM.
        ReportMain.main(new String[]{job, day});
    }
}
