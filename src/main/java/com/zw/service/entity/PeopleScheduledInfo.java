/*
 * Bundles what ScheduledWorker needs to judge one person on one day: the person and schedule ids,
 * the day's start second, the shift list and that list's outer bounds. ReportMain builds one per
 * person listed on a schedule, so people on the same schedule get equal values but separate shift
 * lists.
 */
package com.zw.service.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One person's schedule for one day, as ScheduledWorker takes it.
 */
public class PeopleScheduledInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A UUID string, which ReportMain also turns into the row key bytes it passes alongside this
     * info.
     */
    private String peopleId;

    /**
     * 排班信息id, a UUID string
     */
    private String scheduledInfoId;

    /**
     * Epoch seconds of the day's start
     */
    private Long day;

    /**
     * "HH:mm" of the first shift's start
     */
    private String beginStartTime;

    /**
     * "HH:mm" of the last shift's end
     */
    private String lastEndTime;

    /**
     * Mutable: ScheduledWorker sorts it in place
     */
    private List<ScheduledItemInfo> scheduledItemInfoList = new ArrayList<>();

    public String getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(String peopleId) {
        this.peopleId = peopleId;
    }

    public String getScheduledInfoId() {
        return scheduledInfoId;
    }

    public void setScheduledInfoId(String scheduledInfoId) {
        this.scheduledInfoId = scheduledInfoId;
    }

    public Long getDay() {
        return day;
    }

    public void setDay(Long day) {
        this.day = day;
    }

    public String getBeginStartTime() {
        return beginStartTime;
    }

    public void setBeginStartTime(String beginStartTime) {
        this.beginStartTime = beginStartTime;
    }

    public String getLastEndTime() {
        return lastEndTime;
    }

    public void setLastEndTime(String lastEndTime) {
        this.lastEndTime = lastEndTime;
    }

    /**
     * Returns the held list itself, so sorting or editing it changes this object.
     */
    public List<ScheduledItemInfo> getScheduledItemInfoList() {
        return scheduledItemInfoList;
    }

    /**
     * Stores the given reference without copying it; ReportMain hands each info its own copy.
     */
    public void setScheduledItemInfoList(List<ScheduledItemInfo> scheduledItemInfoList) {
        this.scheduledItemInfoList = scheduledItemInfoList;
    }
}
