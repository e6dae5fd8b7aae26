/* Stand-in for the Wear OS watch-face library's RenderParameters (see CanvasComplication). */
package androidx.wear.watchface;

public class RenderParameters {
}
