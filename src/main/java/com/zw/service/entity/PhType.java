/*
 * Selects which Phoenix codec PhTypeUtil applies; VARCHAR is also the fallback of its switch.
 */
package com.zw.service.entity;

/**
 * Phoenix column types the reports read and write; PhTypeUtil encodes each the way Phoenix does.
 */
public enum PhType {
    BIGINT,
    INTEGER,
    DOUBLE,
    VARCHAR
}
