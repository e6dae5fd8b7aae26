/* Stand-in for the analytics SDK's configuration builder (see Analytics). */
package app.analyticssdk;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationBuilder {
    private final Map<String, String> values = new HashMap<>();

    public ConfigurationBuilder setTrackingId(String trackingId) {
        values.put("trackingId", trackingId);
        return this;
    }

    public ConfigurationBuilder setVersion(String version) {
        values.put("version", version);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(values);
    }
}
