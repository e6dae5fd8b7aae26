/*
 * Stand-in for the Wear OS watch-face library's Renderer (androidx.wear.watchface), which no
 * registry serves. A frame is drawn on the main looper into the surface the host gave; while
 * shouldAnimate holds, the next frame follows after the interactive update delay.
 */
package androidx.wear.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.wear.watchface.style.CurrentUserStyleRepository;

import java.io.PrintWriter;
import java.time.ZonedDateTime;

public abstract class Renderer {
    public interface SharedAssets {
        void onDestroy();
    }

    public final SurfaceHolder surfaceHolder;
    public final CurrentUserStyleRepository currentUserStyleRepository;
    public final WatchState watchState;
    public final long interactiveDrawModeUpdateDelayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::drawFrame;
    private boolean framePending;
    private boolean destroyed;
    private int frames;

    public Renderer(SurfaceHolder surfaceHolder, CurrentUserStyleRepository currentUserStyleRepository, WatchState watchState,
                    long interactiveDrawModeUpdateDelayMillis) {
        this.surfaceHolder = surfaceHolder;
        this.currentUserStyleRepository = currentUserStyleRepository;
        this.watchState = watchState;
        this.interactiveDrawModeUpdateDelayMillis = interactiveDrawModeUpdateDelayMillis;
    }

    /** Schedules one frame. */
    public void invalidate() {
        if (!destroyed && !framePending) {
            framePending = true;
            handler.removeCallbacks(frame);
            handler.post(frame);
        }
    }

    /** By default, visible and not ambient. */
    public boolean shouldAnimate() {
        return Boolean.TRUE.equals(watchState.isVisible().getValue()) && !Boolean.TRUE.equals(watchState.isAmbient().getValue());
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(frame);
    }

    public void onDump(PrintWriter writer) {
        writer.println("Renderer: frames=" + frames + " interactiveDrawModeUpdateDelayMillis="
                + interactiveDrawModeUpdateDelayMillis + " destroyed=" + destroyed);
    }

    /** Runs the renderer's own setup before the first frame. */
    void init() throws Exception {
    }

    /** Draws one frame of the face at the given time into the canvas. */
    abstract void renderInternal(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime);

    /** Renders the face at the given time into a new bitmap the size of the surface. */
    public Bitmap takeScreenshot(ZonedDateTime zonedDateTime) {
        Rect bounds = surfaceHolder.getSurfaceFrame();
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        renderInternal(new Canvas(bitmap), bounds, zonedDateTime);
        return bitmap;
    }

    private void drawFrame() {
        framePending = false;
        if (destroyed) {
            return;
        }
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            try {
                renderInternal(canvas, surfaceHolder.getSurfaceFrame(), ZonedDateTime.now());
                frames++;
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        if (shouldAnimate() && !framePending) {
            long delay = interactiveDrawModeUpdateDelayMillis
                    - System.currentTimeMillis() % interactiveDrawModeUpdateDelayMillis;
            handler.postDelayed(frame, delay);
        }
    }
}
