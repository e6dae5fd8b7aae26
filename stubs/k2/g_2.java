/* Stand-in for the Wear OS watch-face library's UserStyleSchema: the face's style settings. */
package k2;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public final List<h_2> userStyleSettings;

    public g_2(List<? extends h_2> userStyleSettings) {
        this.userStyleSettings = new ArrayList<>(userStyleSettings);
    }
}
