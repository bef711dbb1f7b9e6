/*
 * Carries one work sensor's detection settings as plain fields with no validation. sensorOutId
 * picks the sensor, detectionMode picks how its points are judged, and the three fluctuation
 * fields apply only to the fluctuation mode. Primitive fields default to zero, so an unfilled
 * instance reads as mode 0, voltage, with zero thresholds.
 */
package com.zw.service.entity;

import java.io.Serializable;

/**
 * A vehicle's work sensor settings, one row of the vehicle's sensor table.
 */
public class WorkSensorThresholdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 外设id: 80 is sensor one, 81 sensor two
     */
    private int sensorOutId;

    /**
     * 检测模式: 0 voltage, 1 fuel threshold, 2 fuel fluctuation
     */
    private int detectionMode;

    /**
     * Fluctuation mode: how many points before a low-fluctuation point also count as waiting
     */
    private int baudCnt;

    /**
     * Fluctuation mode: a fluctuation value under this marks waiting
     */
    private double baudThreshold;

    /**
     * Fluctuation mode: a speed over this is work
     */
    private double speedThreshold;

    public int getSensorOutId() {
        return sensorOutId;
    }

    public void setSensorOutId(int sensorOutId) {
        this.sensorOutId = sensorOutId;
    }

    public int getDetectionMode() {
        return detectionMode;
    }

    /**
     * No range check: any int is stored, including codes outside 0 to 2.
     */
    public void setDetectionMode(int detectionMode) {
        this.detectionMode = detectionMode;
    }

    public int getBaudCnt() {
        return baudCnt;
    }

    public void setBaudCnt(int baudCnt) {
        this.baudCnt = baudCnt;
    }

    /**
     * A threshold that is never set stays 0.0.
     */
    public double getBaudThreshold() {
        return baudThreshold;
    }

    public void setBaudThreshold(double baudThreshold) {
        this.baudThreshold = baudThreshold;
    }

    public double getSpeedThreshold() {
        return speedThreshold;
    }

    public void setSpeedThreshold(double speedThreshold) {
        this.speedThreshold = speedThreshold;
    }
}
