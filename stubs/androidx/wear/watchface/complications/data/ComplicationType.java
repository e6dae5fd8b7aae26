/* Stand-in for the Wear OS complications library's ComplicationType (the types callers name). */
package androidx.wear.watchface.complications.data;

public enum ComplicationType {
    EMPTY
}
