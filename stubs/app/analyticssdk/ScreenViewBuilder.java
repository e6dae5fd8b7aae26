/* Stand-in for the analytics SDK's screen-view log builder (see Analytics). */
package app.analyticssdk;

import java.util.HashMap;
import java.util.Map;

public class ScreenViewBuilder {
    private final Map<String, String> log = new HashMap<>();

    public ScreenViewBuilder setScreenView(String screenId) {
        log.put("pn", screenId);
        return this;
    }

    public Map<String, String> build() {
        log.put("t", "pv");
        return new HashMap<>(log);
    }
}
