/*
 * Stand-in for the Wear OS watch-face library's ListenableCanvasRenderer2 (see Renderer).
 */
package androidx.wear.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import androidx.wear.watchface.style.CurrentUserStyleRepository;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.time.ZonedDateTime;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

public abstract class ListenableCanvasRenderer2<SharedAssetsT extends Renderer.SharedAssets> extends Renderer {
    public final int canvasType;
    private SharedAssetsT sharedAssets;

    public ListenableCanvasRenderer2(SurfaceHolder surfaceHolder, CurrentUserStyleRepository currentUserStyleRepository,
                                     WatchState watchState, int canvasType, long interactiveDrawModeUpdateDelayMillis) {
        super(surfaceHolder, currentUserStyleRepository, watchState, interactiveDrawModeUpdateDelayMillis);
        this.canvasType = canvasType;
    }

    public abstract ListenableFuture<SharedAssetsT> createSharedAssetsFuture();

    public ListenableFuture<Unit> initFuture() {
        return Futures.immediateFuture(Unit.INSTANCE);
    }

    public abstract void render(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime, SharedAssetsT sharedAssets);

    public abstract void renderHighlightLayer(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime, SharedAssetsT sharedAssets);

    /** Creates the shared assets and runs the init future, as the library does before the first frame. */
    @Override
    final void init() throws ExecutionException, InterruptedException {
        // Blocks the calling thread on both futures in turn, shared assets first, where the
        // library awaits them without blocking.
        sharedAssets = createSharedAssetsFuture().get();
        initFuture().get();
    }

    @Override
    void renderInternal(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime) {
        render(canvas, bounds, zonedDateTime, sharedAssets);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sharedAssets != null) {
            sharedAssets.onDestroy();
        }
    }
}
