/* Stand-in for the analytics SDK's event log builder (see Analytics). */
package app.analyticssdk;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
    private final Map<String, String> log = new HashMap<>();

    public EventBuilder setScreenView(String screenId) {
        log.put("pn", screenId);
        return this;
    }

    public EventBuilder setEventName(String eventId) {
        log.put("en", eventId);
        return this;
    }

    public EventBuilder setDetails(Map<String, String> details) {
        log.put("cd", details.toString());
        return this;
    }

    public Map<String, String> build() {
        log.put("t", "ev");
        return new HashMap<>(log);
    }
}
