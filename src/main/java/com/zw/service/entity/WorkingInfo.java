/*
 * Holds one monitor's working-condition statistics for a day: identity and organisation text, the
 * day, and two sets of durations. Each set has working, waiting, stopped and stop-move totals. The
 * class consists only of accessors around fields; nothing here computes or checks the values.
 */
package com.zw.service.entity;

import java.io.Serializable;

/**
 * 工况统计内容
 */
public class WorkingInfo implements Serializable {

    /**
     * 终端ID 明文
     */
    private String monitorId = "";
    /**
     * 在HBASE里的终端ID
     */
    private byte[] monitorIdInHbase = null;
    /**
     * 终端名称
     */
    private String monitorName = "";
    /**
     * 所属组织
     */
    private String orgName = "";
    /**
     * 时间 天
     */
    private long day;
    /**
     * 第一个工作时长（秒）
     */
    private Long workTimeOne;
    /**
     * 第一个等待时长（秒）
     */
    private Long awaitTimeOne;
    /**
     * 第一个停止时长（秒）
     */
    private Long stopTimeOne;
    /**
     * 第一个停止移动状态时长
     */
    private Long stopMoveTimeOne;
    /**
     * 第二个工作时长（秒）
     */
    private Long workTimeTwo;
    /**
     * 第二个等待时长（秒）
     */
    private Long awaitTimeTwo;
    /**
     * 第二个停止时长（秒）
     */
    private Long stopTimeTwo;
    /**
     * 第二个停止状态移动时长
     */
    private Long stopMoveTimeTwo;


    /**
     * Starts as null and returns the stored array itself; the string id, by contrast, defaults to
     * an empty string.
     */
    public byte[] getMonitorIdInHbase() {
        return monitorIdInHbase;
    }

    public void setMonitorIdInHbase(byte[] monitorIdInHbase) {
        this.monitorIdInHbase = monitorIdInHbase;
    }

    /**
     * All eight duration fields are boxed Long with no default, so each getter returns null until
     * its setter runs; callers that unbox them must handle that.
     */
    public Long getWorkTimeOne() {
        return workTimeOne;
    }

    public void setWorkTimeOne(Long workTimeOne) {
        this.workTimeOne = workTimeOne;
    }

    public Long getAwaitTimeOne() {
        return awaitTimeOne;
    }

    public void setAwaitTimeOne(Long awaitTimeOne) {
        this.awaitTimeOne = awaitTimeOne;
    }

    public Long getStopTimeOne() {
        return stopTimeOne;
    }

    public void setStopTimeOne(Long stopTimeOne) {
        this.stopTimeOne = stopTimeOne;
    }

    public Long getWorkTimeTwo() {
        return workTimeTwo;
    }

    public void setWorkTimeTwo(Long workTimeTwo) {
        this.workTimeTwo = workTimeTwo;
    }

    public Long getAwaitTimeTwo() {
        return awaitTimeTwo;
    }

    public void setAwaitTimeTwo(Long awaitTimeTwo) {
        this.awaitTimeTwo = awaitTimeTwo;
    }

    public Long getStopTimeTwo() {
        return stopTimeTwo;
    }

    public void setStopTimeTwo(Long stopTimeTwo) {
        this.stopTimeTwo = stopTimeTwo;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    /**
     * Day is a primitive long, so it reads 0 when never set, unlike the nullable durations.
     */
    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    /**
     * Name and organisation default to empty strings, so these getters return an empty string
     * rather than null unless null is set explicitly.
     */
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Unlike the work, await and stop pairs, the stop-move durations carry no unit in their field
     * comments.
     */
    public Long getStopMoveTimeOne() {
        return stopMoveTimeOne;
    }

    public void setStopMoveTimeOne(Long stopMoveTimeOne) {
        this.stopMoveTimeOne = stopMoveTimeOne;
    }

    public Long getStopMoveTimeTwo() {
        return stopMoveTimeTwo;
    }

    public void setStopMoveTimeTwo(Long stopMoveTimeTwo) {
        this.stopMoveTimeTwo = stopMoveTimeTwo;
    }
}
