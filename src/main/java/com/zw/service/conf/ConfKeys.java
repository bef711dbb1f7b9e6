/*
 * Names the HBase column family, the positional table and its column qualifiers as constants
 * shared by the report code. Each qualifier is the UTF-8 bytes of a Phoenix column name, matched
 * case-sensitively.
 */
package com.zw.service.conf;

import org.apache.hadoop.hbase.util.Bytes;

/**
 * HBase names shared by the report workers: the column family, the positional table and the
 * positional columns they read.
 */
public final class ConfKeys {
    private ConfKeys() {}

    /**
     * Phoenix's default column family
     */
    public static final byte[] COLUMN_FAMILY = Bytes.toBytes("0");

    /**
     * A bare table name: ReportWorker.beforeEach scans it in the worker's nameSpace, within one
     * monitor's window.
     */
    public static final String ORIGINAL_HBASE_TABLE_POSITIONAL = "POSITIONAL";

    /**
     * A plain range scan of the row key window
     */
    public static final int SCAN_DEFAULT = 0;

    /**
     * All these qualifiers live in COLUMN_FAMILY. When a row has no cell under one of them,
     * Result.getValue returns null for it.
     */
    public static final byte[] POSITIONAL_WORK_STATUS = Bytes.toBytes("WORK_STATUS");
    public static final byte[] POSITIONAL_GPS_MILE = Bytes.toBytes("GPS_MILE");
    public static final byte[] POSITIONAL_SPEED = Bytes.toBytes("SPEED");
    public static final byte[] POSITIONAL_WORK_INSPECTION_METHOD_ONE = Bytes.toBytes("WORK_INSPECTION_METHOD_ONE");
    public static final byte[] POSITIONAL_WORK_INSPECTION_METHOD_TWO = Bytes.toBytes("WORK_INSPECTION_METHOD_TWO");
    public static final byte[] POSITIONAL_WORKING_POSITION_ONE = Bytes.toBytes("WORKING_POSITION_ONE");
    public static final byte[] POSITIONAL_WORKING_POSITION_TWO = Bytes.toBytes("WORKING_POSITION_TWO");
    public static final byte[] POSITIONAL_CONTINUE_TIME_ONE = Bytes.toBytes("CONTINUE_TIME_ONE");
    public static final byte[] POSITIONAL_CONTINUE_TIME_TWO = Bytes.toBytes("CONTINUE_TIME_TWO");
    public static final byte[] POSITIONAL_FLUCTUATE_VALUE_ONE = Bytes.toBytes("FLUCTUATE_VALUE_ONE");
    public static final byte[] POSITIONAL_FLUCTUATE_VALUE_TWO = Bytes.toBytes("FLUCTUATE_VALUE_TWO");
    public static final byte[] POSITIONAL_CHECK_DATA_ONE = Bytes.toBytes("CHECK_DATA_ONE");
    public static final byte[] POSITIONAL_CHECK_DATA_TWO = Bytes.toBytes("CHECK_DATA_TWO");
}
