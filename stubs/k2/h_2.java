/*
 * Stand-in for the Wear OS watch-face library's UserStyleSetting; d_2 is its
 * CustomValueUserStyleSetting, one opaque value that affects the given layers.
 */
package k2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class h_2 {
    public final List<j_2> affectedWatchFaceLayers;

    h_2(Collection<j_2> affectedWatchFaceLayers) {
        this.affectedWatchFaceLayers = new ArrayList<>(affectedWatchFaceLayers);
    }

    public static class d_2 extends h_2 {
        public final byte[] defaultValue;

        public d_2(Collection<j_2> affectsWatchFaceLayers, byte[] defaultValue) {
            super(affectsWatchFaceLayers);
            this.defaultValue = defaultValue;
        }
    }
}
