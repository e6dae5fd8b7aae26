/* Stand-in for the analytics SDK's setting-status builder (see Analytics). */
package app.analyticssdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SettingStatusBuilder {
    private final Map<String, Set<String>> preferences = new HashMap<>();

    public SettingStatusBuilder addPreference(String preferenceName, Set<String> keys) {
        preferences.computeIfAbsent(preferenceName, name -> new HashSet<>()).addAll(keys);
        return this;
    }

    public Map<String, Set<String>> build() {
        return new HashMap<>(preferences);
    }
}
