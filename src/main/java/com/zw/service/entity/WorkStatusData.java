/*
 * Holds one point of one work sensor as plain values with no checks. Primitive fields default to
 * zero, so a point whose status is never set reads as 0, stop, and one with no time set sits at
 * epoch second 0.
 */
package com.zw.service.entity;

import java.io.Serializable;

/**
 * One positional point of one work sensor, as WorkingReportWorker reads it from a positional row.
 */
public class WorkStatusData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String vcId;

    /**
     * The setter stores the array reference, so later changes to the caller's array show here too.
     */
    private byte[] vcIdBytes;

    /**
     * 工作检测方式
     */
    private int workType;

    /**
     * 工作状态: 0 stop, 1 work, 2 await, 3 stop moving
     */
    private int workStatus;

    private long continueTime;

    private double fluctuateValue;

    private double checkData;

    private double speed;

    /**
     * Point time, epoch seconds
     */
    private long vtime;

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public void setVcIdBytes(byte[] vcIdBytes) {
        this.vcIdBytes = vcIdBytes;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Status codes are not checked; any int set is returned unchanged.
     */
    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public void setContinueTime(long continueTime) {
        this.continueTime = continueTime;
    }

    public double getFluctuateValue() {
        return fluctuateValue;
    }

    public void setFluctuateValue(double fluctuateValue) {
        this.fluctuateValue = fluctuateValue;
    }

    public double getCheckData() {
        return checkData;
    }

    public void setCheckData(double checkData) {
        this.checkData = checkData;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public long getVtime() {
        return vtime;
    }

    public void setVtime(long vtime) {
        this.vtime = vtime;
    }
}
