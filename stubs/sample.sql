-- Sample settings for the sample day of positional.csv (a stand-in's data, not production's).
-- Vehicle ...0001: sensor one by voltage, sensor two by fuel threshold.
-- Vehicle ...0002: sensor one by fuel fluctuation (baud_cnt 1, threshold 0.5, speed 10).
REPLACE INTO zw_m_work_sensor VALUES
    ('0e8f6a40-0001-4c1a-8b2d-5a1f00000001', 80, 0, 0, 0, 0),
    ('0e8f6a40-0001-4c1a-8b2d-5a1f00000001', 81, 1, 0, 0, 0),
    ('0e8f6a40-0001-4c1a-8b2d-5a1f00000002', 80, 2, 1, 0.5, 10);
-- One schedule, shifts 08:00-10:00 and 14:00-16:00, for people ...0003 and ...0004.
REPLACE INTO zw_m_scheduled_info VALUES ('5c1d7e20-0002-4b3a-9c4d-6e2f00000001', 'Day shift', 1);
DELETE FROM zw_m_scheduled_item_info WHERE scheduled_info_id = '5c1d7e20-0002-4b3a-9c4d-6e2f00000001';
INSERT INTO zw_m_scheduled_item_info VALUES
    ('5c1d7e20-0002-4b3a-9c4d-6e2f00000001', '08:00', '10:00', 1),
    ('5c1d7e20-0002-4b3a-9c4d-6e2f00000001', '14:00', '16:00', 1);
DELETE FROM zw_m_monitor_scheduled_info WHERE scheduled_info_id = '5c1d7e20-0002-4b3a-9c4d-6e2f00000001';
INSERT INTO zw_m_monitor_scheduled_info VALUES
    ('5c1d7e20-0002-4b3a-9c4d-6e2f00000001', '0e8f6a40-0001-4c1a-8b2d-5a1f00000003', 1),
    ('5c1d7e20-0002-4b3a-9c4d-6e2f00000001', '0e8f6a40-0001-4c1a-8b2d-5a1f00000004', 1);
DELETE FROM zw_m_config WHERE vehicle_id IN ('0e8f6a40-0001-4c1a-8b2d-5a1f00000003', '0e8f6a40-0001-4c1a-8b2d-5a1f00000004');
INSERT INTO zw_m_config VALUES ('0e8f6a40-0001-4c1a-8b2d-5a1f00000003', 1), ('0e8f6a40-0001-4c1a-8b2d-5a1f00000004', 1);
