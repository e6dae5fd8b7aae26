/*
 * Helpers for analytics calls: wrap a detail string in a one-entry map and test for the NORMAL
 * status.
 */
package app.samsung.analytics;

import java.util.HashMap;
import java.util.Map;

import config.ComplicationConfig;

public final class StatusUtils {

    public static Map<String, String> createDetailMap(String details) {
        Map<String, String> detailsMap = new HashMap<>();
        detailsMap.put("det", details);
        return detailsMap;
    }

    public static boolean isStatusNormal(ComplicationConfig status) {
        // A null status gives false.
        return status == ComplicationConfig.NORMAL;
    }
}
