/* Stand-in for the Wear OS watch-face library's UserStyleSchema: the face's style settings. */
package androidx.wear.watchface.style;

import java.util.ArrayList;
import java.util.List;

public class UserStyleSchema {
    public final List<UserStyleSetting> userStyleSettings;

    public UserStyleSchema(List<? extends UserStyleSetting> userStyleSettings) {
        this.userStyleSettings = new ArrayList<>(userStyleSettings);
    }
}
