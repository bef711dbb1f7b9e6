-- Tables the report jobs read and write. WORKING_REPORT and SCHEDULED_REPORT are the templates of
-- the monthly tables (WORKING_REPORT_yyyyMM, SCHEDULED_REPORT_yyyyMM) the job creates when missing.

-- Work sensor settings per vehicle: sensor_out_id 80 is sensor one, 81 sensor two;
-- detection_mode 0 voltage, 1 fuel threshold, 2 fuel fluctuation
CREATE TABLE IF NOT EXISTS zw_m_work_sensor (
    vehicle_id VARCHAR(36) NOT NULL,
    sensor_out_id INT NOT NULL,
    detection_mode INT NOT NULL,
    baud_cnt INT NOT NULL DEFAULT 0,
    baud_threshold DOUBLE NOT NULL DEFAULT 0,
    speed_threshold DOUBLE NOT NULL DEFAULT 0,
    PRIMARY KEY (vehicle_id, sensor_out_id)
);

CREATE TABLE IF NOT EXISTS zw_m_scheduled_info (
    id VARCHAR(36) NOT NULL PRIMARY KEY,
    scheduled_name VARCHAR(100),
    flag INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS zw_m_scheduled_item_info (
    scheduled_info_id VARCHAR(36) NOT NULL,
    start_time VARCHAR(5) NOT NULL,
    end_time VARCHAR(5) NOT NULL,
    flag INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS zw_m_monitor_scheduled_info (
    scheduled_info_id VARCHAR(36) NOT NULL,
    monitor_id VARCHAR(36) NOT NULL,
    flag INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS zw_m_config (
    vehicle_id VARCHAR(36) NOT NULL,
    flag INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS WORKING_REPORT (
    MONITOR_ID VARCHAR(36) NOT NULL,
    DAY BIGINT NOT NULL,
    MONITOR_NAME VARCHAR(100),
    ORG_NAME VARCHAR(100),
    WORK_TIME_ONE BIGINT,
    STOP_TIME_ONE BIGINT,
    AWAIT_TIME_ONE BIGINT,
    STOP_MOVE_TIME_ONE BIGINT,
    WORK_TIME_TWO BIGINT,
    STOP_TIME_TWO BIGINT,
    AWAIT_TIME_TWO BIGINT,
    STOP_MOVE_TIME_TWO BIGINT,
    PRIMARY KEY (MONITOR_ID, DAY)
);

CREATE TABLE IF NOT EXISTS SCHEDULED_REPORT (
    MONITOR_ID VARCHAR(36) NOT NULL,
    SCHEDULED_INFO_ID VARCHAR(36) NOT NULL,
    DAY BIGINT NOT NULL,
    MONITOR_NAME VARCHAR(100),
    GROUP_NAME VARCHAR(100),
    ASSIGNMENT_NAME VARCHAR(100),
    ACTUAL_WORKING_PERIOD TEXT,
    ACTUAL_WORKING_DURATION BIGINT,
    SHOULD_WORK_DURATION BIGINT,
    DAY_EFFECTIVE_MILEAGE DOUBLE,
    PRIMARY KEY (MONITOR_ID, SCHEDULED_INFO_ID, DAY)
);
