/* Stand-in for the Wear OS watch-face library's CanvasComplicationFactory (see CanvasComplication). */
package androidx.wear.watchface;

public interface CanvasComplicationFactory {
    CanvasComplication create(WatchState watchState, CanvasComplication.InvalidateCallback invalidateCallback);
}
