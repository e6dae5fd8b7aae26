package watchface2;

import android.util.Size;

public class WatchFaceInfo {
    public final String buildVersion;
    public final String deviceModel;
    public final String deviceType;
    public final String hardwareId;

    public final WatchFaceBase watchFace;
    public final String serialNumber;

    public final Size surfaceSize;

    /**
     * watchFace and surfaceSize are fixed at construction. The other fields stay null unless their
     * setters are called.
     */
    public static class WatchFaceInfoBuilder {

        public final Size surfaceSize;

        public final WatchFaceBase watchFace;
        public String deviceModel;
        public String deviceType;
        public String hardwareId;
        public String serialNumber;
        public String buildVersion;

        public WatchFaceInfoBuilder(WatchFaceBase watchFace, Size surfaceSize) {
            this.watchFace = watchFace;
            this.surfaceSize = surfaceSize;
        }

        /**
         * Static readers used only by the WatchFaceInfo constructor.
         */
        public static WatchFaceBase getWatchFace(WatchFaceInfoBuilder builder) {
            return builder.watchFace;
        }

        public static Size getSurfaceSize(WatchFaceInfoBuilder builder) {
            return builder.surfaceSize;
        }

        public static String getDeviceModel(WatchFaceInfoBuilder builder) {
            return builder.deviceModel;
        }

        public static String getDeviceType(WatchFaceInfoBuilder builder) {
            return builder.deviceType;
        }

        public static String getHardwareId(WatchFaceInfoBuilder builder) {
            return builder.hardwareId;
        }

        public static String getSerialNumber(WatchFaceInfoBuilder builder) {
            return builder.serialNumber;
        }

        public static String getBuildVersion(WatchFaceInfoBuilder builder) {
            return builder.buildVersion;
        }

        /**
         * Each call makes a new instance with the builder's current values. Later setter calls do
         * not affect instances already built, though they share the same watchFace and Size
         * references.
         */
        public WatchFaceInfo build() {
            return new WatchFaceInfo(this);
        }

        /**
         * Setters return the builder so calls can be chained. They accept null without checks.
         */
        public WatchFaceInfoBuilder setBuildVersion(String str) {
            this.buildVersion = str;
            return this;
        }

        public WatchFaceInfoBuilder setDeviceModel(String str) {
            this.deviceModel = str;
            return this;
        }

        public WatchFaceInfoBuilder setDeviceType(String str) {
            this.deviceType = str;
            return this;
        }

        public WatchFaceInfoBuilder setHardwareId(String str) {
            this.hardwareId = str;
            return this;
        }

        public WatchFaceInfoBuilder setSerialNumber(String str) {
            this.serialNumber = str;
            return this;
        }
    }

    /**
     * Copies every field from the builder. No field is validated, so unset ones stay null.
     */
    public WatchFaceInfo(WatchFaceInfoBuilder builder) {
        this.watchFace = WatchFaceInfoBuilder.getWatchFace(builder);
        this.surfaceSize = WatchFaceInfoBuilder.getSurfaceSize(builder);
        this.deviceModel = WatchFaceInfoBuilder.getDeviceModel(builder);
        this.deviceType = WatchFaceInfoBuilder.getDeviceType(builder);
        this.hardwareId = WatchFaceInfoBuilder.getHardwareId(builder);
        this.serialNumber = WatchFaceInfoBuilder.getSerialNumber(builder);
        this.buildVersion = WatchFaceInfoBuilder.getBuildVersion(builder);
    }

    /**
     * Only four fields have getters; the rest are read through the public final fields.
     */
    public String getBuildVersion() {
        return this.buildVersion;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getHardwareId() {
        return this.hardwareId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }
}
