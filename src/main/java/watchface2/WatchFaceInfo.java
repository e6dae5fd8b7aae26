/*
 * Immutable record of one watch face's class, face and package names, its settings and result file
 * names, and the WatchFaceBase and surface size it belongs to. Instances come from
 * WatchFaceInfoBuilder: the watch face and size go to the builder's constructor, the strings
 * through chained setters. build() then copies every builder field into a new instance through the
 * builder's static getters. Strings never set stay null. Later builder changes do not touch
 * instances already built, because the fields are copied at construction.
 */
package watchface2;

import android.util.Size;

public class WatchFaceInfo {
    public final String className;
    public final String faceName;
    public final String settingsFileName;
    public final String resultFileName;

    public final WatchFaceBase watchFace;
    public final String packageName;

    public final Size surfaceSize;

    /**
     * Mutable builder; only the watch face and surface size are fixed at construction, and the
     * five strings may be set in any order.
     */
    public static class WatchFaceInfoBuilder {

        public final Size surfaceSize;

        public final WatchFaceBase watchFace;
        public String faceName;
        public String settingsFileName;
        public String resultFileName;
        public String packageName;
        public String className;

        /**
         * Neither argument is checked, so null values pass straight into built instances.
         */
        public WatchFaceInfoBuilder(WatchFaceBase watchFace, Size surfaceSize) {
            this.watchFace = watchFace;
            this.surfaceSize = surfaceSize;
        }

        /**
         * These static getters are the path the outer constructor uses to read the builder's
         * fields.
         */
        public static WatchFaceBase getWatchFace(WatchFaceInfoBuilder builder) {
            return builder.watchFace;
        }

        public static Size getSurfaceSize(WatchFaceInfoBuilder builder) {
            return builder.surfaceSize;
        }

        public static String getFaceName(WatchFaceInfoBuilder builder) {
            return builder.faceName;
        }

        public static String getSettingsFileName(WatchFaceInfoBuilder builder) {
            return builder.settingsFileName;
        }

        public static String getResultFileName(WatchFaceInfoBuilder builder) {
            return builder.resultFileName;
        }

        public static String getPackageName(WatchFaceInfoBuilder builder) {
            return builder.packageName;
        }

        public static String getClassName(WatchFaceInfoBuilder builder) {
            return builder.className;
        }

        /**
         * Each call creates a new instance from the current field values, so one builder can
         * produce several differing records.
         */
        public WatchFaceInfo build() {
            return new WatchFaceInfo(this);
        }

        /**
         * Each setter returns the builder for chaining, and a second call overwrites the earlier
         * value.
         */
        public WatchFaceInfoBuilder setClassName(String className) {
            this.className = className;
            return this;
        }

        public WatchFaceInfoBuilder setFaceName(String faceName) {
            this.faceName = faceName;
            return this;
        }

        public WatchFaceInfoBuilder setSettingsFileName(String settingsFileName) {
            this.settingsFileName = settingsFileName;
            return this;
        }

        public WatchFaceInfoBuilder setResultFileName(String resultFileName) {
            this.resultFileName = resultFileName;
            return this;
        }

        public WatchFaceInfoBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }

    /**
     * Public, so it can also be called directly with any builder; it reads every field through the
     * static getters.
     */
    public WatchFaceInfo(WatchFaceInfoBuilder builder) {
        this.watchFace = WatchFaceInfoBuilder.getWatchFace(builder);
        this.surfaceSize = WatchFaceInfoBuilder.getSurfaceSize(builder);
        this.faceName = WatchFaceInfoBuilder.getFaceName(builder);
        this.settingsFileName = WatchFaceInfoBuilder.getSettingsFileName(builder);
        this.resultFileName = WatchFaceInfoBuilder.getResultFileName(builder);
        this.packageName = WatchFaceInfoBuilder.getPackageName(builder);
        this.className = WatchFaceInfoBuilder.getClassName(builder);
    }

    /**
     * faceName has no getter but is readable as a public final field.
     */
    public String getClassName() {
        return this.className;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getResultFileName() {
        return this.resultFileName;
    }

    public String getSettingsFileName() {
        return this.settingsFileName;
    }
}
