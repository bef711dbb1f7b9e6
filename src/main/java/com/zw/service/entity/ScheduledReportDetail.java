/*
 * Carries one person's computed schedule report for a day, built by ScheduledWorker and later
 * turned into a single HBase put. The text fields come from the monitor configuration. The
 * durations are sums of epoch-second differences, and the mileage is a sum of GPS mileage
 * differences. The raw id bytes, the schedule id and the day together form the row key, so those
 * three must be set before the record is written.
 */
package com.zw.service.entity;

import java.io.Serializable;

public class ScheduledReportDetail implements Serializable {
    private static final long serialVersionUID = -791638656052389986L;

    /**
     * 终端id
     */
    private String monitorId;


    /**
     * 终端id byte 数组
     */
    private byte[] monitorIdByte;

    /**
     * 终端名称
     */
    private String monitorName;

    /**
     * 归属组织
     */
    private String groupName;

    /**
     * 行政区域
     */
    private String assignmentName;

    /**
     * 实际工作时间段
     */
    private String actualWorkingPeriod;

    /**
     * 实际工作时长
     */
    private Long actualWorkingDuration;

    /**
     * 应该工作时长
     */
    private Long shouldWorkDuration;

    /**
     * 日有效里程
     */
    private Double dayEffectiveMileage;

    /**
     * 天
     */
    private Long day;

    /**
     * 排班信息id
     */
    private String scheduledInfoId;

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    /**
     * Returns the stored array itself, so changing its contents changes the row key prefix used
     * when this record is flushed.
     */
    public byte[] getMonitorIdByte() {
        return monitorIdByte;
    }

    public void setMonitorIdByte(byte[] monitorIdByte) {
        this.monitorIdByte = monitorIdByte;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public String getActualWorkingPeriod() {
        return actualWorkingPeriod;
    }

    public void setActualWorkingPeriod(String actualWorkingPeriod) {
        this.actualWorkingPeriod = actualWorkingPeriod;
    }

    /**
     * Sum of end minus start over all work segments, in seconds, so 0 when no segment was found.
     */
    public Long getActualWorkingDuration() {
        return actualWorkingDuration;
    }

    public void setActualWorkingDuration(Long actualWorkingDuration) {
        this.actualWorkingDuration = actualWorkingDuration;
    }

    public Long getShouldWorkDuration() {
        return shouldWorkDuration;
    }

    public void setShouldWorkDuration(Long shouldWorkDuration) {
        this.shouldWorkDuration = shouldWorkDuration;
    }

    /**
     * Sum over all work segments of end GPS mileage minus start mileage; a segment missing either
     * reading adds nothing.
     */
    public Double getDayEffectiveMileage() {
        return dayEffectiveMileage;
    }

    public void setDayEffectiveMileage(Double dayEffectiveMileage) {
        this.dayEffectiveMileage = dayEffectiveMileage;
    }

    public Long getDay() {
        return day;
    }

    public void setDay(Long day) {
        this.day = day;
    }

    /**
     * Must be a UUID string, because the flush parses it with UUID.fromString to build the row
     * key.
     */
    public String getScheduledInfoId() {
        return scheduledInfoId;
    }

    public void setScheduledInfoId(String scheduledInfoId) {
        this.scheduledInfoId = scheduledInfoId;
    }
}
