-- Sample settings for the sample day of positional.csv (a stand-in's data, not production's).
-- Vehicle ...0001: sensor one by voltage, sensor two by fuel threshold.
-- Vehicle ...0002: sensor one by fuel fluctuation (baud_cnt 1, threshold 0.5, speed 10).
REPLACE INTO zw_m_work_sensor VALUES
    ('0e8f6a40-0001-4c1a-8b2d-5a1f00000001', 80, 0, 0, 0, 0),
    ('0e8f6a40-0001-4c1a-8b2d-5a1f00000001', 81, 1, 0, 0, 0),
    ('0e8f6a40-0001-4c1a-8b2d-5a1f00000002', 80, 2, 1, 0.5, 10);
