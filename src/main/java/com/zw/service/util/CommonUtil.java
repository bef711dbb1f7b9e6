/*
 * Sorts beans by one property that is read by reflection at sort time.
 */
package com.zw.service.util;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers shared by the report workers.
 */
public final class CommonUtil {
    private CommonUtil() {}

    /**
     * Sorts the list in place, ascending, by the property whose getter is "get" + property.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void sortPositionalDetailList(List<T> list, String property) {
        // Each comparison looks the getter up again. A missing or non-public getter throws
        // IllegalArgumentException, and a null value throws NullPointerException. With
        // "StartTime", ScheduledItemInfo lists sort by their getStartTime text.
        list.sort(Comparator.comparing(item -> {
            try {
                Method getter = item.getClass().getMethod("get" + property);
                return (Comparable) getter.invoke(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No readable property " + property, e);
            }
        }));
    }
}
