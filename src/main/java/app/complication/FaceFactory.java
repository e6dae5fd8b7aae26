package app.complication;

import c2.Renderer;
import c2.n0_2;
import c2.RendererFactory;

public class FaceFactory implements RendererFactory {
    @Override
    public Renderer create(n0_2 faceState, Renderer.Params params) {
        // Ignores faceState and params. Every call returns a new DefaultFace.
        return new DefaultFace();
    }
}
