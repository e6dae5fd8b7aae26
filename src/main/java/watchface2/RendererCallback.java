package watchface2;

/**
 * Passed to watchFace.setConfig in the renderer's initFuture() and holds only that renderer.
 */
public final class RendererCallback implements WatchFaceBase.ConfigHolder {

    public final CanvasWatchFaceRenderer renderer;

    public RendererCallback(CanvasWatchFaceRenderer canvasWatchFaceRenderer) {
        this.renderer = canvasWatchFaceRenderer;
    }
}
