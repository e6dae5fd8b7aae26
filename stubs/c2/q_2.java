/*
 * Stand-in for the Wear OS watch-face library's ListenableCanvasRenderer2 (see v_2). L() is
 * createSharedAssetsFuture, M() initFuture, J() render and K() renderHighlightLayer.
 */
package c2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.time.ZonedDateTime;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

public abstract class q_2<T extends v_2.e_2> extends v_2 {
    public final int canvasType;
    private T sharedAssets;

    public q_2(SurfaceHolder surfaceHolder, k2.a_2 currentUserStyleRepository, n0_2 watchState,
               int canvasType, long interactiveDrawModeUpdateDelayMillis) {
        super(surfaceHolder, currentUserStyleRepository, watchState, interactiveDrawModeUpdateDelayMillis);
        this.canvasType = canvasType;
    }

    public abstract ListenableFuture<T> L();

    public ListenableFuture<Unit> M() {
        return Futures.immediateFuture(Unit.INSTANCE);
    }

    public abstract void J(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime, T sharedAssets);

    public abstract void K(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime, T sharedAssets);

    /** Creates the shared assets and runs the init future, as the library does before the first frame. */
    @Override
    final void init() throws ExecutionException, InterruptedException {
        sharedAssets = L().get();
        M().get();
    }

    @Override
    void renderInternal(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime) {
        J(canvas, bounds, zonedDateTime, sharedAssets);
    }

    @Override
    public void r() {
        super.r();
        if (sharedAssets != null) {
            sharedAssets.a();
        }
    }
}
