/*
 * Defines one report over one gather window: the job calls handle once per monitor, passing its id
 * both as a string and as 16 row key bytes, then calls afterAll once. Subclasses fetch positional
 * rows through beforeEach, which scans each monitor's inclusive key range. It caches the result
 * under the id and the window start, so workers sharing one cachingData map scan each monitor only
 * once per window.
 */
package com.zw.service.impl;

import com.zw.platform.domain.basicinfo.MonitorInfo;
import com.zw.service.conf.ConfKeys;
import com.zw.service.entity.GatherMeta;
import com.zw.service.entity.PeopleScheduledInfo;
import com.zw.util.HbaseHelper;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * A report over one gather window: the job feeds it monitors through handle, then calls afterAll
 * once to write what it computed.
 */
public abstract class ReportWorker {

    protected HbaseHelper hbaseHelper;

    protected Connection phoenixConn;

    /**
     * Monitor id to its names, from Redis
     */
    protected Map<String, MonitorInfo> redisConfig;

    /**
     * Monitor id bytes (hex) plus window start to table name to rows, shared by workers of a job
     */
    protected Map<String, Map<String, List<Result>>> cachingData;

    protected GatherMeta gatherMeta;

    protected String nameSpace;

    protected String sinkTableName;

    /**
     * Subclasses implement both handle forms; ReportMain calls only the one that matches its job
     * and ignores the result.
     */
    public abstract boolean handle(String vcId, byte[] vcIdBytes);

    public abstract boolean handle(PeopleScheduledInfo peopleScheduledInfo, byte[] peopleIdBytes);

    public abstract void afterAll() throws Exception;

    /**
     * Scans each named table of nameSpace for the monitor's rows in the window of meta, both ends
     * in.
     *
     * @param scanType ConfKeys.SCAN_DEFAULT, a plain range scan
     * @return table name to rows in row key order
     */
    protected Map<String, List<Result>> beforeEach(byte[] idBytes, GatherMeta meta, String[] tables, int scanType)
            throws IOException {
        Map<String, List<Result>> data = new HashMap<>();
        // Keys are id bytes followed by BIGINT time bytes, so with a 16-byte id both bounds are 24
        // bytes and only that monitor's rows fall between them.
        byte[] startRow = Bytes.add(idBytes, meta.startTimeBytes());
        byte[] stopRow = Bytes.add(idBytes, meta.endTimeBytes());
        for (String table : tables) {
            data.put(table, hbaseHelper.scan(nameSpace, table, startRow, stopRow));
        }
        return data;
    }

    /**
     * The monitor's positional rows in the window of meta, from cachingData when a worker has
     * already scanned them.
     */
    protected Map<String, List<Result>> beforeEach(byte[] idBytes, GatherMeta meta) throws IOException {
        // A 16-byte id gives 32 hex digits, followed by the window's start second in decimal.
        // Nothing here removes entries, so every scanned monitor's rows stay while the map lives.
        String key = Bytes.toHex(idBytes) + meta.startTime();
        Map<String, List<Result>> data = cachingData.get(key);
        if (data == null) {
            data = beforeEach(idBytes, meta, new String[]{ConfKeys.ORIGINAL_HBASE_TABLE_POSITIONAL},
                    ConfKeys.SCAN_DEFAULT);
            cachingData.put(key, data);
        }
        return data;
    }
}
