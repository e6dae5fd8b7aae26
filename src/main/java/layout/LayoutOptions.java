package layout;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Setting values handed to a face from outside, key to value. The layout holder takes them over
 * its own selection when it applies them.
 */
public class LayoutOptions {
    private final Map<String, String> values;

    public LayoutOptions(Map<String, String> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
