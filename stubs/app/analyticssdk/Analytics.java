/*
 * Stand-in for the maker's analytics SDK, which no registry serves. It sends nothing: it keeps the
 * configuration, the logs and the registered setting-status keys it is given, so a caller can see
 * them.
 */
package app.analyticssdk;

import android.app.Application;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public volatile Application application;
    public volatile Map<String, String> configuration;
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    public final List<Map<String, Set<String>>> settingStatuses = new CopyOnWriteArrayList<>();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static void setConfiguration(Application application, Map<String, String> configuration) {
        if (configuration.get("trackingId") == null) {
            throw new IllegalArgumentException("no tracking id");
        }
        INSTANCE.application = application;
        INSTANCE.configuration = configuration;
    }

    public void sendLog(Map<String, String> log) {
        if (configuration == null) {
            throw new IllegalStateException("not configured");
        }
        logs.add(log);
    }

    public void registerSettingStatus(Map<String, Set<String>> status) {
        if (configuration == null) {
            throw new IllegalStateException("not configured");
        }
        settingStatuses.add(status);
    }
}
