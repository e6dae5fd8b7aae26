/* Stand-in for the Wear OS watch-face library's CanvasComplicationFactory (see Renderer). */
package c2;

public interface RendererFactory {
    Renderer create(n0_2 watchState, Renderer.Params invalidateCallback);
}
