/*
 * Converts a UUID to and from its 16-byte big-endian form, which leads the HBase row keys; bytes
 * from getBytesFromUUID read back as an equal UUID.
 */
package com.zw.platform.util.common;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Monitor and schedule ids as the 16 bytes that lead HBase row keys.
 */
public final class UuidUtils {
    private UuidUtils() {}

    /**
     * @return 16 bytes, the most significant half first
     */
    public static byte[] getBytesFromUUID(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }

    /**
     * Reads the 16 bytes at offset back into the UUID that getBytesFromUUID wrote.
     */
    public static UUID getUUIDFromBytes(byte[] bytes, int offset) {
        // Fewer than 16 bytes after offset makes wrap throw IndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, 16);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
