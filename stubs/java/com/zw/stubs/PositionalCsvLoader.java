/*
 * Parses each CSV row and keys a Put by the monitor UUID's bytes followed by the BIGINT
 * epoch-second time. Each non-empty field is encoded by its qualifier's prefix: INTEGER, BIGINT or
 * DOUBLE for the sensor columns, VARCHAR for all others.
 */
package com.zw.stubs;

import com.zw.platform.util.common.UuidUtils;
import com.zw.service.ReportMain;
import com.zw.service.conf.ConfKeys;
import com.zw.service.entity.PhType;
import com.zw.service.util.PhTypeUtil;
import com.zw.util.HbaseHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * Stand-in for the terminals' gateway, which writes the positional rows in production and is not
 * rebuilt here: writes the rows of a CSV into the POSITIONAL table in the layout the workers read.
 * The header names the columns: monitor_id, time (yyyy-MM-dd HH:mm:ss, local time), then
 * positional column qualifiers; an empty field writes no cell.
 */
public class PositionalCsvLoader {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void main(String[] args) throws Exception {
        try (HbaseHelper hbaseHelper = ReportMain.openHbase(ReportMain.loadConfig())) {
            load(hbaseHelper, Files.readAllLines(Paths.get(args[0])));
        }
    }

    /**
     * @param lines the CSV, header first
     */
    public static void load(HbaseHelper hbaseHelper, List<String> lines) throws Exception {
        String[] header = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split(",", -1);
            long time = LocalDateTime.parse(fields[1], TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
            Put put = new Put(Bytes.add(UuidUtils.getBytesFromUUID(UUID.fromString(fields[0])),
                    PhTypeUtil.toBytes(time, PhType.BIGINT)));
            for (int i = 2; i < header.length; i++) {
                if (!fields[i].isEmpty()) {
                    put.addColumn(ConfKeys.COLUMN_FAMILY, Bytes.toBytes(header[i]), encode(header[i], fields[i]));
                }
            }
            hbaseHelper.store(ConfKeys.ORIGINAL_HBASE_TABLE_POSITIONAL, put);
        }
    }

    private static byte[] encode(String column, String value) {
        if (column.startsWith("WORK_INSPECTION_METHOD") || column.startsWith("WORKING_POSITION")) {
            return PhTypeUtil.toBytes(Integer.valueOf(value), PhType.INTEGER);
        } else if (column.startsWith("CONTINUE_TIME")) {
            return PhTypeUtil.toBytes(Long.valueOf(value), PhType.BIGINT);
        } else if (column.startsWith("FLUCTUATE_VALUE") || column.startsWith("CHECK_DATA")) {
            return PhTypeUtil.toBytes(Double.valueOf(value), PhType.DOUBLE);
        }
        return PhTypeUtil.toBytes(value, PhType.VARCHAR);
    }
}
