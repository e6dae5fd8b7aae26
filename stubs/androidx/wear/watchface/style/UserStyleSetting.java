/*
 * Stand-in for the Wear OS watch-face library's UserStyleSetting, with its
 * CustomValueUserStyleSetting: one opaque value that affects the given layers.
 */
package androidx.wear.watchface.style;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class UserStyleSetting {
    public final List<WatchFaceLayer> affectedWatchFaceLayers;

    UserStyleSetting(Collection<WatchFaceLayer> affectedWatchFaceLayers) {
        this.affectedWatchFaceLayers = new ArrayList<>(affectedWatchFaceLayers);
    }

    public static class CustomValueUserStyleSetting extends UserStyleSetting {
        public final byte[] defaultValue;

        public CustomValueUserStyleSetting(Collection<WatchFaceLayer> affectsWatchFaceLayers, byte[] defaultValue) {
            super(affectsWatchFaceLayers);
            this.defaultValue = defaultValue;
        }
    }
}
