package watchface2;

import androidx.wear.watchface.Renderer;

/**
 * Holds no data, and onDestroy() does nothing. createSharedAssetsFuture() returns it as render
 * state.
 */
public class EmptyRenderState implements Renderer.SharedAssets {
    @Override
    public void onDestroy() {
    }
}
