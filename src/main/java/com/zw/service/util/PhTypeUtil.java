/*
 * Maps each PhType to its Phoenix codec and converts through that codec in both directions.
 */
package com.zw.service.util;

import com.zw.service.entity.PhType;

import org.apache.phoenix.schema.types.PDataType;
import org.apache.phoenix.schema.types.PDouble;
import org.apache.phoenix.schema.types.PInteger;
import org.apache.phoenix.schema.types.PLong;
import org.apache.phoenix.schema.types.PVarchar;

/**
 * Converts between Java values and HBase cell or key bytes in Phoenix's encoding, so that rows
 * stay readable by Phoenix tables of the same layout.
 */
public final class PhTypeUtil {
    private PhTypeUtil() {}

    public static Object toObject(byte[] bytes, PhType type) {
        // Decodes the whole array as one value, so key parts must first be cut out, as moveToMysql
        // does with Bytes.copy.
        return dataType(type).toObject(bytes);
    }

    /**
     * A null number is written as 0, as the report columns take a duration that was not computed.
     */
    public static byte[] toBytes(Object value, PhType type) {
        // A null VARCHAR goes to the codec unchanged; a null of any other type becomes 0, so
        // toBytes(null, BIGINT) encodes zero rather than nothing.
        if (value == null && type != PhType.VARCHAR) {
            value = 0;
        }
        return dataType(type).toBytes(value);
    }

    private static PDataType dataType(PhType type) {
        switch (type) {
            case BIGINT:
                return PLong.INSTANCE;
            case INTEGER:
                return PInteger.INSTANCE;
            case DOUBLE:
                return PDouble.INSTANCE;
            default:
                return PVarchar.INSTANCE;
        }
    }
}
