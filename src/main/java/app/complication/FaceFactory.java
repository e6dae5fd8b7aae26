package app.complication;

import c2.FaceState;
import c2.Renderer;
import c2.RendererFactory;

public class FaceFactory implements RendererFactory {
    @Override
    public Renderer create(FaceState faceState, Renderer.Params params) {
        // Ignores faceState and params. Every call returns a new DefaultFace.
        return new DefaultFace();
    }
}
