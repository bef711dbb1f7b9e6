/*
 * Holds running state for statistics over a time window: the window bounds, the first and last
 * timestamp and mileage seen, a point counter, the schedule item, an end flag and the report
 * accumulators. The window and first/last fields are boxed and start as null, so null means
 * nothing has been recorded yet. init() clears only those six fields. The counter, end flag, item
 * and accumulated totals therefore carry over between windows and must be reset separately if a
 * fresh start is needed.
 */
package com.zw.service.entity;

import java.io.Serializable;

public class ScheduledStatInfo implements Serializable {

    private static final long serialVersionUID = 7808126778536034895L;

    /**
     * 入窗开始时间
     */
    private Long startTime;

    /**
     * 入窗结束时间
     */
    private Long endTime;

    /**
     * Null until a first timestamp is set, and null again after init().
     */
    private Long firstTime;

    private Long lastTime;

    private Double firstMile;

    private Double lastMile;

    /**
     * Starts at 0 and is not touched by init(), so it keeps counting across windows.
     */
    private int point = 0;

    private ScheduledItemInfo itemInfo;
    /**
     * 统计是否结束
     */
    private boolean statEnd = false;

    /**
     * 实际工作时间段
     */
    private StringBuilder actualWorkingPeriod = new StringBuilder();

    /**
     * 实际工作时长
     */
    private long actualWorkingDuration = 0L;

    /**
     * 应该工作时长
     */
    private long shouldWorkDuration = 0L;

    /**
     * 日有效里程
     */
    private double dayEffectiveMileage = 0.0;

    /**
     * Resets the window bounds and the first/last time and mileage to null; point, itemInfo,
     * statEnd and the duration, period text and mileage accumulators stay as they are.
     */
    public void init() {
        this.startTime = null;
        this.endTime = null;
        this.firstTime = null;
        this.lastTime = null;
        this.firstMile = null;
        this.lastMile = null;
    }

    public Long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(Long firstTime) {
        this.firstTime = firstTime;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public Double getFirstMile() {
        return firstMile;
    }

    public void setFirstMile(Double firstMile) {
        this.firstMile = firstMile;
    }

    public Double getLastMile() {
        return lastMile;
    }

    public void setLastMile(Double lastMile) {
        this.lastMile = lastMile;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public ScheduledItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ScheduledItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    /**
     * Returns the live builder, so text appended through the result goes into this object without
     * calling the setter.
     */
    public StringBuilder getActualWorkingPeriod() {
        return actualWorkingPeriod;
    }

    public void setActualWorkingPeriod(StringBuilder actualWorkingPeriod) {
        this.actualWorkingPeriod = actualWorkingPeriod;
    }

    public long getActualWorkingDuration() {
        return actualWorkingDuration;
    }

    public void setActualWorkingDuration(long actualWorkingDuration) {
        this.actualWorkingDuration = actualWorkingDuration;
    }

    public long getShouldWorkDuration() {
        return shouldWorkDuration;
    }

    public void setShouldWorkDuration(long shouldWorkDuration) {
        this.shouldWorkDuration = shouldWorkDuration;
    }

    public double getDayEffectiveMileage() {
        return dayEffectiveMileage;
    }

    public void setDayEffectiveMileage(double dayEffectiveMileage) {
        this.dayEffectiveMileage = dayEffectiveMileage;
    }

    public boolean isStatEnd() {
        return statEnd;
    }

    public void setStatEnd(boolean statEnd) {
        this.statEnd = statEnd;
    }
}
