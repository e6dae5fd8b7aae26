package config;

/**
 * The kind of instance a face or item runs in: the live watch face, the customize screen's
 * preview, or a headless instance the system renders for editor previews.
 */
public enum ComplicationConfig {
    NORMAL,
    CUSTOMIZATION,
    ANDROIDX_HEADLESS
}
