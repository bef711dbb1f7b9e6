/*
 * Carries one monitor's three display names as plain strings. ReportMain.loadMonitorInfo fills one
 * per Redis hash, copying the hash fields of the same names without checks, and stores it under
 * the monitor id cut from the key.
 */
package com.zw.platform.domain.basicinfo;

import java.io.Serializable;

/**
 * A monitor's names as the reports print them, loaded from Redis per monitor id.
 */
public class MonitorInfo implements Serializable {
    /**
     * Fixed, so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 监控对象名称
     */
    private String monitorName;

    /**
     * 所属组织
     */
    private String groupName;

    /**
     * 分组
     */
    private String assignmentName;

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
}
