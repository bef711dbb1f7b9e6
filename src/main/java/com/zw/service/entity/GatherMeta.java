/*
 * Fixes a job's gather window at construction: the namespace, the month suffix, and the start and
 * end seconds as Phoenix BIGINT bytes that ReportWorker appends to an id to bound its scans.
 */
package com.zw.service.entity;

import com.zw.service.util.PhTypeUtil;

/**
 * The window a report job gathers: its HBase namespace, its month ("202401") and its first and
 * last second, each also as the BIGINT bytes that end a positional row key.
 */
public class GatherMeta {

    private final String nameSpace;

    private final String yearAndMonth;

    /**
     * Also kept as a number, for the positional cache key and each person's day.
     */
    private Integer startTime;

    private byte[] startTimeBytes;

    private byte[] endTimeBytes;

    public GatherMeta(String nameSpace, String yearAndMonth, int startTime, int endTime) {
        this.nameSpace = nameSpace;
        this.yearAndMonth = yearAndMonth;
        setStartTimeAndStartTimeBytes(startTime);
        setEndTimeAndEndTimeBytes(endTime);
    }

    public String nameSpace() {
        return nameSpace;
    }

    public String yearAndMonth() {
        return yearAndMonth;
    }

    public Integer startTime() {
        return startTime;
    }

    public byte[] startTimeBytes() {
        return startTimeBytes;
    }

    public byte[] endTimeBytes() {
        return endTimeBytes;
    }

    public void setStartTimeAndStartTimeBytes(int startTime) {
        this.startTime = startTime;
        // Phoenix's BIGINT flips the sign bit of the big-endian long, so byte order follows
        // numeric order and the key range covers exactly the window's seconds.
        this.startTimeBytes = PhTypeUtil.toBytes((long) startTime, PhType.BIGINT);
    }

    public void setEndTimeAndEndTimeBytes(int endTime) {
        this.endTimeBytes = PhTypeUtil.toBytes((long) endTime, PhType.BIGINT);
    }
}
