/*
 * Holds one shift's start and end as unparsed strings. Sorting them by getter, as CommonUtil does,
 * compares text, so "08:30" sorts before "14:00" but "8:30" would sort after it.
 */
package com.zw.service.entity;

import java.io.Serializable;

/**
 * One shift of a schedule, with times as "HH:mm" as ScheduledSql.getScheduledItemSql reads them.
 */
public class ScheduledItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String startTime;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
